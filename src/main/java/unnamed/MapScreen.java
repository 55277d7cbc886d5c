/*
 * Shows a yes/no dialog: a background sprite, two button sprites placed at layout rectangles 1 and
 * 2 of frame 0, and a one-item text view in rectangle 0 that is drawn over them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapScreen extends Panel
{

    TextView textView;

    public MapScreen()
    {
        setCapacity(3);
        addSprite(10243, 10241, 0, 320, 180);
        int rect[] = getRect(0, 1);
        int noRect[] = getRect(0, 2);
        addSprite(10243, 10241, 4, rect[0], rect[1]);
        addSprite(10243, 10241, 2, noRect[0], noRect[1]);
        textView = new TextView();
        textView.setCapacity(1);
        rect = getRect(0, 0);
        textView.addTextFullId(8, rect[0], rect[1], rect[2], rect[3]);
        textView.setItemFont(0, 2);
    }

    /**
     * Item 1 is the yes button, with frame 5 when pressed and 4 when released; item 2, the no
     * button, uses 3 and 2.
     */
    public void pressYes()
    {
        setFrame(1, 5);
    }

    public void pressNo()
    {
        setFrame(2, 3);
    }

    public void releaseYes()
    {
        setFrame(1, 4);
    }

    public void releaseNo()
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

    public int[] getYesRect()
    {
        return getRect(0, 1);
    }

    public int[] getNoRect()
    {
        return getRect(0, 2);
    }
}
