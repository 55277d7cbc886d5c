package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapScreen extends Panel
{

    TextView textView;

    public MapScreen()
    {
        setSlots(3);
        initLayer(10243, 10241, 0, 320, 180);
        int ai[] = getLayerRect(0, 1);
        int ai1[] = getLayerRect(0, 2);
        initLayer(10243, 10241, 4, ai[0], ai[1]);
        initLayer(10243, 10241, 2, ai1[0], ai1[1]);
        textView = new TextView();
        textView.setCapacity(1);
        ai = getLayerRect(0, 0);
        textView.addTextFullId(8, ai[0], ai[1], ai[2], ai[3]);
        textView.setSlot(0, 2);
    }

    public void setLayerA()
    {
        setLayerFrame(1, 5);
    }

    public void setLayerB()
    {
        setLayerFrame(2, 3);
    }

    public void setLayerC()
    {
        setLayerFrame(1, 4);
    }

    public void setLayerD()
    {
        setLayerFrame(2, 2);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        if (textView.isVisible())
        {
            textView.paintItems(g);
        }
    }

    public int[] getRectA()
    {
        return getLayerRect(0, 1);
    }

    public int[] getRectB()
    {
        return getLayerRect(0, 2);
    }
}
