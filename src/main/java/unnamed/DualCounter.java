/*
 * Holds one or two button sprites, at x 0 and x 640 on y 360. It shows a pressed look by switching
 * a slot to the animation after its base one. firstAnim and secondAnim keep the base values so
 * that release can restore them, and the bounds getters feed hit tests.
 */
package unnamed;

public class DualCounter
extends Panel
{
    int firstAnim;
    int secondAnim;

    public DualCounter(int defsId, int sheetId, int anim)
    {
        setCapacity(1);
        addSprite(defsId, sheetId, anim, 0, 360);
        firstAnim = anim;
    }

    public DualCounter(int defsId, int sheetId, int anim, boolean right)
    {
        setCapacity(1);
        addSprite(defsId, sheetId, anim, 640, 360);
        firstAnim = anim;
    }

    public DualCounter(int defsIds[], int sheetIds[], int anims[])
    {
        setCapacity(2);
        addSprite(defsIds[0], sheetIds[0], anims[0], 0, 360);
        addSprite(defsIds[1], sheetIds[1], anims[1], 640, 360);
        firstAnim = anims[0];
        secondAnim = anims[1];
    }

    public void pressFirst()
    {
        // firstAnim + 1 is the pressed look.
        setFrame(0, firstAnim + 1);
    }

    public void pressSecond()
    {
        // Needs the two-slot constructor; the one-slot constructors add no slot 1.
        setFrame(1, secondAnim + 1);
    }

    public void releaseFirst()
    {
        setFrame(0, firstAnim);
    }

    public void releaseSecond()
    {
        setFrame(1, secondAnim);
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
