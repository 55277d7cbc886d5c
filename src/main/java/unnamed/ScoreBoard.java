/*
 * Builds a five-row league table from GameBoard's rankings. The constructor stacks a header sprite
 * and five row sprites below the given bounds, then places text views in rectangles read from
 * those sprites' frames. refreshValues writes names and six numbers per row from an offset of 0 or
 * 3, chosen by alternate, which toggleAlternate flips alongside the toggle button's frame. draw
 * paints the sprites, then the text, then the toggle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Score screen panel implementation
 */
public class ScoreBoard
extends Panel
{
    /**
     * Added to the bottom of the constructor's bounds to place the header sprite.
     */
    int margin = 18;
    int rows = 5;
    TextView headerPanel;
    TextView nameColumn;
    TextView playedColumn,
            wonColumn,
            drawnColumn,
            lostColumn,
            diffColumn,
            pointsColumn;
    /**
     * rankOrder maps table position to a LabelTable.playerNames index; rankedStats is already in
     * table order, with six values per row.
     */
    int rankOrder[];
    int rankedStats[][];
    /**
     * When true, the table shows positions 3 to 7 instead of 0 to 4.
     */
    public boolean alternate;
    Panel toggleButton;
    /**
     * Anchor the toggle sprite is put back to after each frame change.
     */
    int toggleBounds[];

    public ScoreBoard(int bounds[])
    {
        setCapacity(6);
        // Slot 0 is the header row, anchored at x 320, margin pixels below the bottom of bounds.
        addSprite(8205, 8198, 1, 320,
                bounds[1] + bounds[3] + margin);
        int rowBounds[] = getRect(0, 0);
        // Slot 1 is the first data row, anchored at the header's bottom.
        addSprite(8205, 8198, 2, 320,
                rowBounds[1] + rowBounds[3]);
        rowBounds = getRect(1, 0);
        // Four more rows are stacked by slot 1's height: with y 100 and height 30 they are
        // anchored at 130, 160, 190 and 220. Odd i uses anim 3 and even i anim 2, so the rows
        // alternate.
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
        // Header cells are rectangles 1 and 4 to 9 of the header sprite's frame.
        int playerHeader[] = getRect(0, 1);
        int playedHeader[] = getRect(0, 4);
        int wonHeader[] = getRect(0, 5);
        int drawnHeader[] = getRect(0, 6);
        int lostHeader[] = getRect(0, 7);
        int diffHeader[] = getRect(0, 8);
        int pointsHeader[] = getRect(0, 9);
        // Text ids 117 and 131 to 136 head the name column and the six number columns, in order.
        headerPanel.addTextFullId(117,
                playerHeader[0], playerHeader[1],
                playerHeader[2], playerHeader[3]);
        headerPanel.addTextFullId(131,
                playedHeader[0], playedHeader[1],
                playedHeader[2], playedHeader[3]);
        headerPanel.addTextFullId(132,
                wonHeader[0], wonHeader[1],
                wonHeader[2], wonHeader[3]);
        headerPanel.addTextFullId(133,
                drawnHeader[0], drawnHeader[1],
                drawnHeader[2], drawnHeader[3]);
        headerPanel.addTextFullId(134,
                lostHeader[0], lostHeader[1],
                lostHeader[2], lostHeader[3]);
        headerPanel.addTextFullId(135,
                diffHeader[0], diffHeader[1],
                diffHeader[2], diffHeader[3]);
        headerPanel.addTextFullId(136,
                pointsHeader[0], pointsHeader[1],
                pointsHeader[2], pointsHeader[3]);
        for(int i = 0; i < 7; i++)
            headerPanel.setItemFont(i, 1);

        // Rankings are read once here; toggling later reuses them.
        rankOrder = GameBoard.sortedOrder();
        rankedStats = GameBoard.sortedStats();
        nameColumn = new TextView();
        nameColumn.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            // Rectangle 3 of each row frame is the name cell; the numbers use rectangles 6 to 11.
            int cellRect[] = getRect(i + 1, 3);
            // Cells start empty; refreshValues at the end of the constructor fills them.
            nameColumn.addTextFull("",
                    cellRect[0], cellRect[1],
                    cellRect[2], cellRect[3]);
            // Even i sits on an anim 2 row and gets font 1; odd i sits on an anim 3 row and gets
            // font 2.
            if(i % 2 == 0)
                nameColumn.setItemFont(i, 1);
            else
                nameColumn.setItemFont(i, 2);
        }

        // Each number column repeats the name column's pattern with its own rectangle and stats
        // index.
        playedColumn = new TextView();
        playedColumn.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int cellRect[] = getRect(i + 1, 6);
            playedColumn.addTextFull("",
                    cellRect[0], cellRect[1],
                    cellRect[2], cellRect[3]);
            if(i % 2 == 0)
                playedColumn.setItemFont(i, 1);
            else
                playedColumn.setItemFont(i, 2);
        }

        wonColumn = new TextView();
        wonColumn.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int cellRect[] = getRect(i + 1, 7);
            wonColumn.addTextFull("",
                    cellRect[0], cellRect[1],
                    cellRect[2], cellRect[3]);
            if(i % 2 == 0)
                wonColumn.setItemFont(i, 1);
            else
                wonColumn.setItemFont(i, 2);
        }

        drawnColumn = new TextView();
        drawnColumn.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int cellRect[] = getRect(i + 1, 8);
            drawnColumn.addTextFull("",
                    cellRect[0], cellRect[1],
                    cellRect[2], cellRect[3]);
            if(i % 2 == 0)
                drawnColumn.setItemFont(i, 1);
            else
                drawnColumn.setItemFont(i, 2);
        }

        lostColumn= new TextView();
        lostColumn.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int cellRect[] = getRect(i + 1, 9);
            lostColumn.addTextFull("",
                    cellRect[0], cellRect[1],
                    cellRect[2], cellRect[3]);
            if(i % 2 == 0)
                lostColumn.setItemFont(i, 1);
            else
                lostColumn.setItemFont(i, 2);
        }

        diffColumn = new TextView();
        diffColumn.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int cellRect[] = getRect(i + 1, 10);
            diffColumn.addTextFull("",
                    cellRect[0], cellRect[1],
                    cellRect[2], cellRect[3]);
            if(i % 2 == 0)
                diffColumn.setItemFont(i, 1);
            else
                diffColumn.setItemFont(i, 2);
        }

        pointsColumn = new TextView();
        pointsColumn.setCapacity(5);
        for(int i = 0; i < 5; i++)
        {
            int cellRect[] = getRect(i + 1, 11);
            pointsColumn.addTextFull("",
                    cellRect[0], cellRect[1],
                    cellRect[2], cellRect[3]);
            if(i % 2 == 0)
                pointsColumn.setItemFont(i, 1);
            else
                pointsColumn.setItemFont(i, 2);
        }

        // Must follow the creation of every column view, since it writes into all of them.
        refreshValues();
        // The last row's rectangle places the toggle just below the table.
        toggleBounds = getRect(5, 0);
        toggleButton = new Panel();
        toggleButton.setCapacity(1);
        toggleButton.addSprite(8199, 8192, 2, 320,
                toggleBounds[1] + toggleBounds[3]);
        // toggleBounds then holds the toggle's anchor (320, bottom of the last row) for
        // toggleAlternate.
        toggleBounds[0] = 320;
        toggleBounds[1] += toggleBounds[3];
    }

    public void refreshValues()
    {
        // Offset 3 shows ranks 3 to 7, so rankOrder and rankedStats need at least 8 entries in
        // that view.
        int offset  = !alternate ? 0 : 3;
        for(int i = 0; i < 5; i++)
        {
            // Cell rectangles are read again on each refresh and passed along with the text.
            int namePos[] = getRect(i + 1, 3);
            int playedPos[] = getRect(i + 1, 6);
            int wonPos[] = getRect(i + 1, 7);
            int drawnPos[] = getRect(i + 1, 8);
            int lostPos[] = getRect(i + 1, 9);
            int diffPos[] = getRect(i + 1, 10);
            int pointsPos[] = getRect(i + 1, 11);

            // Names go through rankOrder, while the numbers index rankedStats by position
            // directly.
            nameColumn.setTextPosAll(i, LabelTable.playerNames[rankOrder[i + offset]],
                    namePos[0], namePos[1],
                    namePos[2], namePos[3]);
            // Stats indices 0 to 5 fill the played, won, drawn, lost, diff and points columns, in
            // that order.
            playedColumn.setTextPosAll(i, (new StringBuffer())
                    .append(rankedStats[i + offset][0])
                    .toString(),
                    playedPos[0], playedPos[1],
                    playedPos[2], playedPos[3]);
            wonColumn.setTextPosAll(i, (new StringBuffer())
                    .append(rankedStats[i + offset][1])
                    .toString(),
                    wonPos[0], wonPos[1],
                    wonPos[2], wonPos[3]);
            drawnColumn.setTextPosAll(i, (new StringBuffer())
                    .append(rankedStats[i + offset][2])
                    .toString(),
                    drawnPos[0], drawnPos[1],
                    drawnPos[2], drawnPos[3]);
            lostColumn.setTextPosAll(i, (new StringBuffer())
                    .append(rankedStats[i + offset][3])
                    .toString(),
                    lostPos[0], lostPos[1],
                    lostPos[2], lostPos[3]);
            diffColumn.setTextPosAll(i, (new StringBuffer())
                    .append(rankedStats[i + offset][4])
                    .toString(),
                    diffPos[0], diffPos[1],
                    diffPos[2], diffPos[3]);
            pointsColumn.setTextPosAll(i, (new StringBuffer())
                    .append(rankedStats[i + offset][5])
                    .toString(),
                    pointsPos[0], pointsPos[1],
                    pointsPos[2], pointsPos[3]);
        }

    }

    public int[] getToggleBounds()
    {
        // Current rectangle of the toggle sprite, for hit tests.
        return toggleButton.getRect(0, 0);
    }

    public void toggleAlternate()
    {
        if(alternate)
        {
            alternate = false;
            // Frame 2 marks the first view and frame 3 the alternate one.
            toggleButton.setFrame(0, 2);
        } else
        {
            alternate = true;
            toggleButton.setFrame(0, 3);
        }
        // Re-applies the stored anchor after the frame change.
        toggleButton.setPosition(0, toggleBounds[0], toggleBounds[1]);
        refreshValues();
    }

    public void draw(Graphics g)
    {
        super.draw(g);
        // Text is painted after the row sprites so it lies on top.
        headerPanel.paintItems(g);
        nameColumn.paintItems(g);
        playedColumn.paintItems(g);
        wonColumn.paintItems(g);
        drawnColumn.paintItems(g);
        lostColumn.paintItems(g);
        diffColumn.paintItems(g);
        pointsColumn.paintItems(g);
        toggleButton.draw(g);
    }

    public void update()
    {
        super.update();
        // The toggle is a separate Panel, so it needs its own update call.
        toggleButton.update();
    }
}
