package unnamed;

public class DualCounter
extends Panel
{
    int counterA;
    int counterB;

    public DualCounter(int i, int j, int k)
    {
        setCapacity(1);
        addSprite(i, j, k, 0, 360);
        counterA = k;
    }

    public DualCounter(int i, int j, int k, boolean flag)
    {
        boolean xScale = flag;
        setCapacity(1);
        addSprite(i, j, k, 640, 360);
        counterA = k;
    }

    public DualCounter(int ai[], int ai1[], int ai2[])
    {
        setCapacity(2);
        addSprite(ai[0], ai1[0], ai2[0], 0, 360);
        addSprite(ai[1], ai1[1], ai2[1], 640, 360);
        counterA = ai2[0];
        counterB = ai2[1];
    }

    public void incrementFirst()
    {
        setFrame(0, counterA + 1);
    }

    public void incrementSecond()
    {
        setFrame(1, counterB + 1);
    }

    public void restoreFirst()
    {
        setFrame(0, counterA);
    }

    public void restoreSecond()
    {
        setFrame(1, counterB);
    }

    public int[] getFirstBounds()
    {
        return getRect(0, 0);
    }

    public int[] getSecondBounds()
    {
        return getRect(1, 0);
    }
}
