package unnamed;

public class SpriteData
{

    public int frame;
    public int time;
    public int kind;
    public int sizeX;
    public int sizeY;
    public int offsetX;
    public int offsetY;
    public int xs[];
    public int ys[];
    public int count;

    public SpriteData()
    {
    }

    public void reset()
    {
    }

    public void setPosition(int i, int j)
    {
    }
}
