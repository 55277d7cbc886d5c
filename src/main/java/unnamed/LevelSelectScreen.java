/*
 * Shows a table of pairings and scores for one stage and lets the player page between stage 1 and
 * the furthest stage reached, held in GameBoard.stage. The constructor lays out background
 * sprites, two eight-entry sprite lists, a header TextView and a score TextView, then calls
 * updateLevel. updateLevel moves list entries into table cells according to GameBoard.fixtures and
 * rewrites the stage title and the four score strings from GameBoard.legsWon. prevLevel and
 * nextLevel keep level inside that range and refresh the table, and draw paints the arrows last,
 * only when visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LevelSelectScreen extends Layer {
    /**
     * Vertical spacing in pixels between stacked background sprites; the subtitle uses half of it.
     */
    int gap = 18;
    int margin = 5;

    Layer leftList;
    Layer rightList;

    TextView headerLabel;
    TextView valueLabel;

    StringTable strings = FrameManager.getInstance().strings;
    /**
     * Stage being shown, counted from 1 because it indexes fixtures and legsWon as level - 1; it
     * stays between 1 and GameBoard.stage.
     */
    int level;
    Layer prevArrow;
    Layer nextArrow;

    public LevelSelectScreen(int[] titleRect) {
        this.level = GameBoard.stage;
        // Six background items: the title-area sprite, the subtitle sprite, the table sprite and
        // three row sprites added below it.
        setCapacity(6);

        // Each sprite is stacked under the one before it by reading that sprite's rect 0 (x, y, w,
        // h) and using y + h, so these calls must stay in this order.
        addSprite(8205, 8198, 0, 320, titleRect[1] + titleRect[3] + this.gap);

        int[] subtitleRect = getRect(0, 0);
        addSprite(8205, 8198, 1, 320, subtitleRect[1] + subtitleRect[3] + this.gap / 2);
        int[] tableRect = getRect(1, 0);
        addSprite(8205, 8198, 9, 320, tableRect[1] + tableRect[3]);

        // Rect 8 of the table sprite gives the row start and height; rows i = 1..3 sit at that y
        // plus i row heights.
        int[] rowRect = getRect(2, 8);
        for (int i = 1; i < 4; i++) {
            addSprite(8205, 8198, 9, 320, rowRect[1] + rowRect[3] * i);
        }
        this.leftList = new Layer();
        this.leftList.setCapacity(8);

        // Slots are initialised before the lists are built and before updateLevel reads the
        // fixtures.
        GameBoard.initSlots();
        // One texture per player index 0..7; updateLevel later treats a fixture value as the item
        // index in this list.
        for (int i = 0; i < this.leftList.capacity; i++) {
            this.leftList.addTexture(getTileId(i));
            this.leftList.setLayer(getLayer() - 1);
        }
        this.rightList = new Layer();
        this.rightList.setCapacity(8);

        for (int i = 0; i < this.rightList.capacity; i++) {
            this.rightList.addTexture(getTileType(i));
        }
        // Item 0 is the stage title; items 1 to 3 are column headers placed at rects 1..3 of the
        // table sprite.
        this.headerLabel = new TextView();
        this.headerLabel.setCapacity(4);

        this.headerLabel.addTextFull(strings.getString(153) + " " + this.level, subtitleRect[0], subtitleRect[1], subtitleRect[2], subtitleRect[3]);

        int[] playerHeaderRect = getRect(1, 1);
        int[] resultHeaderRect = getRect(1, 2);
        int[] opponentHeaderRect = getRect(1, 3);
        this.headerLabel.addTextFull(strings.getString(117), playerHeaderRect[0], playerHeaderRect[1], playerHeaderRect[2], playerHeaderRect[3]);
        this.headerLabel.addTextFull(strings.getString(119), resultHeaderRect[0], resultHeaderRect[1], resultHeaderRect[2], resultHeaderRect[3]);
        this.headerLabel.addTextFull(strings.getString(117), opponentHeaderRect[0], opponentHeaderRect[1], opponentHeaderRect[2], opponentHeaderRect[3]);

        // Font 2 for the stage title, font 1 for the three headers.
        this.headerLabel.setItemFont(0, 2);
        this.headerLabel.setItemFont(1, 1);
        this.headerLabel.setItemFont(2, 1);
        this.headerLabel.setItemFont(3, 1);

        this.headerLabel.setLayer(getLayer() + 1);
        this.valueLabel = new TextView();
        this.valueLabel.setCapacity(4);

        int[] resultRect1 = getRect(2, 6);
        int[] resultRect2 = getRect(3, 6);
        int[] resultRect3 = getRect(4, 6);
        int[] resultRect4 = getRect(5, 6);


         // Row k shows legsWon entries 2k and 2k+1 joined by a dash. Level equals GameBoard.stage
         // at this point, and updateLevel rewrites these texts for whichever level is shown.
         this.valueLabel.addTextFull((GameBoard.legsWon[GameBoard.stage - 1][0]) + "-" + (GameBoard.legsWon[GameBoard.stage - 1][1]), resultRect1[0], resultRect1[1], resultRect1[2], resultRect1[3]);
        this.valueLabel.addTextFull((GameBoard.legsWon[GameBoard.stage - 1][2]) + "-" + (GameBoard.legsWon[GameBoard.stage - 1][3]), resultRect2[0], resultRect2[1], resultRect2[2], resultRect2[3]);
        this.valueLabel.addTextFull((GameBoard.legsWon[GameBoard.stage - 1][4]) + "-" + (GameBoard.legsWon[GameBoard.stage - 1][5]), resultRect3[0], resultRect3[1], resultRect3[2], resultRect3[3]);
        this.valueLabel.addTextFull((GameBoard.legsWon[GameBoard.stage - 1][6]) + "-" + (GameBoard.legsWon[GameBoard.stage - 1][7]), resultRect4[0], resultRect4[1], resultRect4[2], resultRect4[3]);

        this.valueLabel.setItemFont(0, 1);
        this.valueLabel.setItemFont(1, 1);
        this.valueLabel.setItemFont(2, 1);
        this.valueLabel.setItemFont(3, 1);

        this.valueLabel.setLayer(getLayer() + 1);



        this.prevArrow = new Layer();

        this.prevArrow.setCapacity(1);
        this.prevArrow.addSprite(8199, 8192, 0, 0, 0);
        // Initial visibility only; updateLevel at the end of the constructor sets the final state
        // of both arrows.
        if (this.level == 1) {
            this.prevArrow.setVisible(false);
        }
        this.nextArrow = new Layer();
        this.nextArrow.setCapacity(1);
        this.nextArrow.addSprite(8199, 8192, 1, 0, 0);
        if (GameBoard.stage > 1) {
            this.nextArrow.setVisible(true);
        }
        //set up arrows.
        int[] prevRect = this.prevArrow.getRect(0, 0);
        // Both arrows are centred vertically on y 180. The previous arrow is inset half its width
        // from the left edge; the next arrow sits 640 minus one and a half widths of the previous
        // arrow's sprite.
        this.prevArrow.setPosition(0, prevRect[2] / 2, 180 - prevRect[3] / 2);
        int[] nextRect = this.nextArrow.getRect(0, 0);
        this.nextArrow.setPosition(0, 640 - prevRect[2] - prevRect[2] / 2, 180 - nextRect[3] / 2);
        updateLevel();
    }

    public void updateLevel() {
        // Refreshes GameBoard.fixtures before the loops below read them.
        GameBoard.fillFixtures();

        if (this.level == 1) {
            this.prevArrow.setVisible(false);
        } else {
            this.prevArrow.setVisible(true);
        }
        // The next arrow shows only when a higher stage exists (level below stage); with stage 1
        // or less it stays hidden.
        if (GameBoard.stage > 1) {
            if (this.level == GameBoard.stage) {
                this.nextArrow.setVisible(false);
            }
            if (this.level != GameBoard.stage) {
                this.nextArrow.setVisible(true);
            }
        } else {
            this.nextArrow.setVisible(false);
        }
        // With 8 items this runs i = 0..3, one pair per table row 2..5. For example, at level 2
        // with i = 1, entries fixtures[1][2] and fixtures[1][3] move to rects 0 and 1 of item 3.
        for (int i = 0; i < this.leftList.itemCount / 2; i++) {
            int[] playerSlotRect1 = getRect(i + 2, 0);
            int[] playerSlotRect2 = getRect(i + 2, 1);
            this.leftList.setPosition(GameBoard.fixtures[this.level - 1][(i * 2)], playerSlotRect1[0], playerSlotRect1[1]);
            this.leftList.setPosition(GameBoard.fixtures[this.level - 1][(i * 2 + 1)], playerSlotRect2[0], playerSlotRect2[1]);
        }
        // The same fixture ids place the right list's entries in columns 2 and 3 of each row.
        for (int i = 0; i < this.rightList.itemCount / 2; i++) {
            int[] enemySlotRect1 = getRect(i + 2, 2);
            int[] enemySlotRect2 = getRect(i + 2, 3);
            this.rightList.setPosition(GameBoard.fixtures[this.level - 1][(i * 2)], enemySlotRect1[0], enemySlotRect1[1]);
            this.rightList.setPosition(GameBoard.fixtures[this.level - 1][(i * 2 + 1)], enemySlotRect2[0], enemySlotRect2[1]);
        }

        this.headerLabel.setTextAt(0, strings.getString(153) + " " + this.level);

        // Same pairing as in the constructor (entries 2k and 2k+1 for row k), now taken from the
        // shown level instead of the latest stage.
        this.valueLabel.setTextAt(0,GameBoard.legsWon[this.level - 1][0] + "-" + GameBoard.legsWon[this.level-1][1]);
        this.valueLabel.setTextAt(1,GameBoard.legsWon[this.level - 1][2] + "-" + GameBoard.legsWon[this.level-1][3]);
        this.valueLabel.setTextAt(2,GameBoard.legsWon[this.level - 1][4] + "-" + GameBoard.legsWon[this.level-1][5]);
        this.valueLabel.setTextAt(3,GameBoard.legsWon[this.level - 1][6] + "-" + GameBoard.legsWon[this.level-1][7]);

    }

    public int[] getPrevArrowRect() {
        return this.prevArrow.getRect(0, 0);
    }

    public int[] getNextArrowRect() {
        return this.nextArrow.getRect(0, 0);
    }

    /**
     * Both step methods ignore moves outside 1..GameBoard.stage, so updateLevel never indexes with
     * level - 1 below 0 or past the stages reached.
     */
    public void prevLevel() {
        if (this.level > 1) {
            this.level--;
            updateLevel();
        }
    }

    public void nextLevel() {
        if (this.level < GameBoard.stage) {
            this.level++;
            updateLevel();
        }
    }

    public void update() {
        super.update();
        this.prevArrow.update();
        this.nextArrow.update();
    }

    /**
     * Lists and text are drawn over the background; the arrows are drawn on top, and only when
     * updateLevel left them visible.
     */
    public void draw(Graphics g) {

        super.draw(g);
        this.leftList.draw(g);
        this.rightList.draw(g);

        this.headerLabel.paintItems(g);
        this.valueLabel.paintItems(g);
        if (this.prevArrow.isVisible()) {
            this.prevArrow.draw(g);
        }
        if (this.nextArrow.isVisible()) {
            this.nextArrow.draw(g);
        }
    }

    /**
     * Maps player indices 0..7 to consecutive texture ids; any other index falls back to the value
     * for index 0.
     */
    public int getTileId(int player) {
        switch (player) {
            case 0:
                return 34816;
            case 1:
                return 34817;
            case 2:
                return 34818;
            case 3:
                return 34819;
            case 4:
                return 34820;
            case 5:
                return 34821;
            case 6:
                return 34822;
            case 7:
                return 34823;
            default:
                return 34816;
        }
    }

    /**
     * Gives the texture for each player in the right list; indices outside 0..7 fall back to the
     * value for index 0.
     */
    public int getTileType(int player) {
        switch (player) {
            case 0:
                return 35841;
            case 1:
                return 35841;
            case 2:
                return 35841;
            case 3:
                return 35843;
            case 4:
                return 35841;
            case 5:
                return 35840;
            case 6:
                return 35842;
            case 7:
                return 35842;
            default:
                return 35841;
        }
    }
}
