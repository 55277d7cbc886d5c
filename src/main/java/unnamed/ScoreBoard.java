package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Score screen panel implementation
 */
public class ScoreBoard
extends Panel
{
    int margin = 18;
    int rows = 5;
    TextView headerPanel;
    TextView nameColumn;
    TextView valueColumn1,
            valueColumn2,
            valueColumn3,
            valueColumn4,
            valueColumn5,
            valueColumn6;
    int itemIds[];
    int itemValues[][];
    public boolean alternate;
    Panel toggleButton;
    int toggleBounds[];

    public ScoreBoard(int bounds[])
    {
        setCapacity(6);
        addSprite(8205, 8198, 1, 320,
                bounds[1] + bounds[3] + margin);
        int rowBounds[] = getRect(0, 0);
        addSprite(8205, 8198, 2, 320,
                rowBounds[1] + rowBounds[3]);
        rowBounds = getRect(1, 0);
        for(int i = 1; i < 5; i++)
        {
            if(i % 2 == 0)
                addSprite(8205, 8198, 2, 320,
                        rowBounds[1] + rowBounds[3] * i);
            else
                addSprite(8205, 8198, 3, 320,
                        rowBounds[1] + rowBounds[3] * i);
        }

        headerPanel = new TextView();
        headerPanel.setCapacity(7);
        int panelBounds[] = getRect(0, 1);
        int columnBounds[] = getRect(0, 4);
        int nameBounds[] = getRect(0, 5);
        int itemBounds[] = getRect(0, 6);
        int valuesBounds[] = getRect(0, 7);
        int countBounds[] = getRect(0, 8);
        int guesses6Bounds[] = getRect(0, 9);
        headerPanel.addTextFullId(117,
                panelBounds[0], panelBounds[1],
                panelBounds[2], panelBounds[3]);
        headerPanel.addTextFullId(131,
                columnBounds[0], columnBounds[1],
                columnBounds[2], columnBounds[3]);
        headerPanel.addTextFullId(132,
                nameBounds[0], nameBounds[1],
                nameBounds[2], nameBounds[3]);
        headerPanel.addTextFullId(133,
                itemBounds[0], itemBounds[1],
                itemBounds[2], itemBounds[3]);
        headerPanel.addTextFullId(134,
                valuesBounds[0], valuesBounds[1],
                valuesBounds[2], valuesBounds[3]);
        headerPanel.addTextFullId(135,
                countBounds[0], countBounds[1],
                countBounds[2], countBounds[3]);
        headerPanel.addTextFullId(136,
                guesses6Bounds[0], guesses6Bounds[1],
                guesses6Bounds[2], guesses6Bounds[3]);
        for(int i = 0; i < 7; i++)
            headerPanel.setSlot(i, 1);

        itemIds = GameBoard.sortedOrder();
        itemValues = GameBoard.sortedStats();
        nameColumn = new TextView();
        nameColumn.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int nameBoundsT[] = getRect(i + 1, 3);
            nameColumn.addTextFull("",
                    nameBoundsT[0], nameBoundsT[1],
                    nameBoundsT[2], nameBoundsT[3]);
            if(i % 2 == 0)
                nameColumn.setSlot(i, 1);
            else
                nameColumn.setSlot(i, 2);
        }

        valueColumn1 = new TextView();
        valueColumn1.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int itemBoundsT[] = getRect(i + 1, 6);
            valueColumn1.addTextFull("",
                    itemBoundsT[0], itemBoundsT[1],
                    itemBoundsT[2], itemBoundsT[3]);
            if(i % 2 == 0)
                valueColumn1.setSlot(i, 1);
            else
                valueColumn1.setSlot(i, 2);
        }

        valueColumn2 = new TextView();
        valueColumn2.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int valuesBoundsT[] = getRect(i + 1, 7);
            valueColumn2.addTextFull("",
                    valuesBoundsT[0], valuesBoundsT[1],
                    valuesBoundsT[2], valuesBoundsT[3]);
            if(i % 2 == 0)
                valueColumn2.setSlot(i, 1);
            else
                valueColumn2.setSlot(i, 2);
        }

        valueColumn3 = new TextView();
        valueColumn3.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int countBoundsT[] = getRect(i + 1, 8);
            valueColumn3.addTextFull("",
                    countBoundsT[0], countBoundsT[1],
                    countBoundsT[2], countBoundsT[3]);
            if(i % 2 == 0)
                valueColumn3.setSlot(i, 1);
            else
                valueColumn3.setSlot(i, 2);
        }

        valueColumn4= new TextView();
        valueColumn4.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int cellBounds[] = getRect(i + 1, 9);
            valueColumn4.addTextFull("",
                    cellBounds[0], cellBounds[1],
                    cellBounds[2], cellBounds[3]);
            if(i % 2 == 0)
                valueColumn4.setSlot(i, 1);
            else
                valueColumn4.setSlot(i, 2);
        }

        valueColumn5 = new TextView();
        valueColumn5.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int cellBounds[] = getRect(i + 1, 10);
            valueColumn5.addTextFull("",
                    cellBounds[0], cellBounds[1],
                    cellBounds[2], cellBounds[3]);
            if(i % 2 == 0)
                valueColumn5.setSlot(i, 1);
            else
                valueColumn5.setSlot(i, 2);
        }

        valueColumn6 = new TextView();
        valueColumn6.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int cellBounds[] = getRect(i + 1, 11);
            valueColumn6.addTextFull("",
                    cellBounds[0], cellBounds[1],
                    cellBounds[2], cellBounds[3]);
            if(i % 2 == 0)
                valueColumn6.setSlot(i, 1);
            else
                valueColumn6.setSlot(i, 2);
        }

        refreshValues();
        toggleBounds = getRect(5, 0);
        toggleButton = new Panel();
        toggleButton.setCapacity(1);
        toggleButton.addSprite(8199, 8192, 2, 320,
                toggleBounds[1] + toggleBounds[3]);
        toggleBounds[0] = 320;
        toggleBounds[1] += toggleBounds[3];
    }

    public void refreshValues()
    {
        int offset  = !alternate ? 0 : 3;
        for(int i = 0; i < 5; i++)
        {
            int namePos[] = getRect(i + 1, 3);
            int val1Pos[] = getRect(i + 1, 6);
            int val2Pos[] = getRect(i + 1, 7);
            int val3Pos[] = getRect(i + 1, 8);
            int val4Pos[] = getRect(i + 1, 9);
            int val5Pos[] = getRect(i + 1, 10);
            int val6Pos[] = getRect(i + 1, 11);

            nameColumn.setTextPosAll(i, LabelTable.labels[itemIds[i + offset]],
                    namePos[0], namePos[1],
                    namePos[2], namePos[3]);
            valueColumn1.setTextPosAll(i, (new StringBuffer())
                    .append(itemValues[i + offset][0])
                    .toString(),
                    val1Pos[0], val1Pos[1],
                    val1Pos[2], val1Pos[3]);
            valueColumn2.setTextPosAll(i, (new StringBuffer())
                    .append(itemValues[i + offset][1])
                    .toString(),
                    val2Pos[0], val2Pos[1],
                    val2Pos[2], val2Pos[3]);
            valueColumn3.setTextPosAll(i, (new StringBuffer())
                    .append(itemValues[i + offset][2])
                    .toString(),
                    val3Pos[0], val3Pos[1],
                    val3Pos[2], val3Pos[3]);
            valueColumn4.setTextPosAll(i, (new StringBuffer())
                    .append(itemValues[i + offset][3])
                    .toString(),
                    val4Pos[0], val4Pos[1],
                    val4Pos[2], val4Pos[3]);
            valueColumn5.setTextPosAll(i, (new StringBuffer())
                    .append(itemValues[i + offset][4])
                    .toString(),
                    val5Pos[0], val5Pos[1],
                    val5Pos[2], val5Pos[3]);
            valueColumn6.setTextPosAll(i, (new StringBuffer())
                    .append(itemValues[i + offset][5])
                    .toString(),
                    val6Pos[0], val6Pos[1],
                    val6Pos[2], val6Pos[3]);
        }

    }

    public int[] getToggleBounds()
    {
        return toggleButton.getRect(0, 0);
    }

    public void toggleAlternate()
    {
        if(alternate)
        {
            alternate = false;
            toggleButton.setFrame(0, 2);
        } else
        {
            alternate = true;
            toggleButton.setFrame(0, 3);
        }
        toggleButton.setPosition(0, toggleBounds[0], toggleBounds[1]);
        refreshValues();
    }

    public void draw(Graphics g)
    {
        super.draw(g);
        headerPanel.paintItems(g);
        nameColumn.paintItems(g);
        valueColumn1.paintItems(g);
        valueColumn2.paintItems(g);
        valueColumn3.paintItems(g);
        valueColumn4.paintItems(g);
        valueColumn5.paintItems(g);
        valueColumn6.paintItems(g);
        toggleButton.draw(g);
    }

    public void update()
    {
        super.update();
        toggleButton.update();
    }
}
