package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapScreen extends Panel
{

    TextView textView;

    public MapScreen()
    {
        setCapacity(3);
        addSprite(10243, 10241, 0, 320, 180);
        int ai[] = getRect(0, 1);
        int ai1[] = getRect(0, 2);
        addSprite(10243, 10241, 4, ai[0], ai[1]);
        addSprite(10243, 10241, 2, ai1[0], ai1[1]);
        textView = new TextView();
        textView.setCapacity(1);
        ai = getRect(0, 0);
        textView.addTextFullId(8, ai[0], ai[1], ai[2], ai[3]);
        textView.setSlot(0, 2);
    }

    public void setLayerA()
    {
        setFrame(1, 5);
    }

    public void setLayerB()
    {
        setFrame(2, 3);
    }

    public void setLayerC()
    {
        setFrame(1, 4);
    }

    public void setLayerD()
    {
        setFrame(2, 2);
    }

    public void draw(Graphics g)
    {
        super.draw(g);
        if (textView.isVisible())
        {
            textView.paintItems(g);
        }
    }

    public int[] getRectA()
    {
        return getRect(0, 1);
    }

    public int[] getRectB()
    {
        return getRect(0, 2);
    }
}
