package unnamed;

import javax.microedition.lcdui.Graphics;

public class LevelSelectScreen extends Layer {
    int gap = 18;
    int margin = 5;

    Layer leftList;
    Layer rightList;

    TextView headerLabel;
    TextView valueLabel;

    StringTable strings = FrameManager.getInstance().layer;
    int level;
    Layer prevArrow;
    Layer nextArrow;

    public LevelSelectScreen(int[] title) {
        this.level = GameBoard.stage;
        allocate(6);

        addFrame(8205, 8198, 0, 320, title[1] + title[3] + this.gap);

        int[] subtitleRect = getRect(0, 0);
        addFrame(8205, 8198, 1, 320, subtitleRect[1] + subtitleRect[3] + this.gap / 2);
        int[] tableRect = getRect(1, 0);
        addAnimation(8205, 8198, 9, 320, tableRect[1] + tableRect[3]);

        int[] rowRect = getRect(2, 8);
        for (int i = 1; i < 4; i++) {
            addAnimation(8205, 8198, 9, 320, rowRect[1] + rowRect[3] * i);
        }
        this.leftList = new Layer();
        this.leftList.allocate(8);

        GameBoard.initSlots();
        for (int i = 0; i < this.leftList.getCount(); i++) {
            this.leftList.addTile(getTileId(i));
            this.leftList.setLayer(getLayer() - 1);
        }
        this.rightList = new Layer();
        this.rightList.allocate(8);

        for (int i = 0; i < this.rightList.getCount(); i++) {
            this.rightList.addTile(getTileType(i));
        }
        this.headerLabel = new TextView();
        this.headerLabel.setCapacity(4);

        this.headerLabel.addTextFull(strings.getString(153) + " " + this.level, subtitleRect[0], subtitleRect[1], subtitleRect[2], subtitleRect[3]);

        int[] sbPlayerRect = getRect(1, 1);
        int[] sbPlayerRect1 = getRect(1, 2);
        int[] sbPlayerRect2 = getRect(1, 3);
        this.headerLabel.addTextFull(strings.getString(117), sbPlayerRect[0], sbPlayerRect[1], sbPlayerRect[2], sbPlayerRect[3]);
        this.headerLabel.addTextFull(strings.getString(119), sbPlayerRect1[0], sbPlayerRect1[1], sbPlayerRect1[2], sbPlayerRect1[3]);
        this.headerLabel.addTextFull(strings.getString(117), sbPlayerRect2[0], sbPlayerRect2[1], sbPlayerRect2[2], sbPlayerRect2[3]);

        this.headerLabel.setStyle(0, 2);
        this.headerLabel.setStyle(1, 1);
        this.headerLabel.setStyle(2, 1);
        this.headerLabel.setStyle(3, 1);

        this.headerLabel.setDepth(getLayer() + 1);
        this.valueLabel = new TextView();
        this.valueLabel.setCapacity(4);

        int[] sbNameRect = getRect(2, 6);
        int[] sbNameRect1 = getRect(3, 6);
        int[] sbNameRect2 = getRect(4, 6);
        int[] sbNameRect3 = getRect(5, 6);


         this.valueLabel.addTextFull((GameBoard.history[GameBoard.stage - 1][0]) + "-" + (GameBoard.history[GameBoard.stage - 1][1]), sbNameRect[0], sbNameRect[1], sbNameRect[2], sbNameRect[3]);
        this.valueLabel.addTextFull((GameBoard.history[GameBoard.stage - 1][2]) + "-" + (GameBoard.history[GameBoard.stage - 1][3]), sbNameRect1[0], sbNameRect1[1], sbNameRect1[2], sbNameRect1[3]);
        this.valueLabel.addTextFull((GameBoard.history[GameBoard.stage - 1][4]) + "-" + (GameBoard.history[GameBoard.stage - 1][5]), sbNameRect2[0], sbNameRect2[1], sbNameRect2[2], sbNameRect2[3]);
        this.valueLabel.addTextFull((GameBoard.history[GameBoard.stage - 1][6]) + "-" + (GameBoard.history[GameBoard.stage - 1][7]), sbNameRect3[0], sbNameRect3[1], sbNameRect3[2], sbNameRect3[3]);

        this.valueLabel.setStyle(0, 1);
        this.valueLabel.setStyle(1, 1);
        this.valueLabel.setStyle(2, 1);
        this.valueLabel.setStyle(3, 1);

        this.valueLabel.setDepth(getLayer() + 1);



        this.prevArrow = new Layer();

        this.prevArrow.allocate(1);
        this.prevArrow.addAnimation(8199, 8192, 0, 0, 0);
        if (this.level == 1) {
            this.prevArrow.setVisible(false);
        }
        this.nextArrow = new Layer();
        this.nextArrow.allocate(1);
        this.nextArrow.addAnimation(8199, 8192, 1, 0, 0);
        if (GameBoard.stage > 1) {
            this.nextArrow.setVisible(true);
        }
        //set up arrows.
        int[] prevRect = this.prevArrow.getRect(0, 0);
        this.prevArrow.setPosition(0, prevRect[2] / 2, 180 - prevRect[3] / 2);
        int[] nextRect = this.nextArrow.getRect(0, 0);
        this.nextArrow.setPosition(0, 640 - prevRect[2] - prevRect[2] / 2, 180 - nextRect[3] / 2);
        updateLevel();
    }

    public void updateLevel() {
        GameBoard.fillCellMap();

        if (this.level == 1) {
            this.prevArrow.setVisible(false);
        } else {
            this.prevArrow.setVisible(true);
        }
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
        for (int i = 0; i < this.leftList.getCount() / 2; i++) {
            int[] playerSlotRect1 = getRect(i + 2, 0);
            int[] playerSlotRect2 = getRect(i + 2, 1);
            this.leftList.setPosition(GameBoard.cellMap[this.level - 1][(i * 2)], playerSlotRect1[0], playerSlotRect1[1]);
            this.leftList.setPosition(GameBoard.cellMap[this.level - 1][(i * 2 + 1)], playerSlotRect2[0], playerSlotRect2[1]);
        }
        for (int i = 0; i < this.rightList.getCount() / 2; i++) {
            int[] enemySlotRect1 = getRect(i + 2, 2);
            int[] enemySlotRect2 = getRect(i + 2, 3);
            this.rightList.setPosition(GameBoard.cellMap[this.level - 1][(i * 2)], enemySlotRect1[0], enemySlotRect1[1]);
            this.rightList.setPosition(GameBoard.cellMap[this.level - 1][(i * 2 + 1)], enemySlotRect2[0], enemySlotRect2[1]);
        }

        this.headerLabel.setTextAt(0, strings.getString(153) + " " + this.level);

        this.valueLabel.setTextAt(0,GameBoard.history[this.level - 1][0] + "-" + GameBoard.history[this.level-1][1]);
        this.valueLabel.setTextAt(1,GameBoard.history[this.level - 1][2] + "-" + GameBoard.history[this.level-1][3]);
        this.valueLabel.setTextAt(2,GameBoard.history[this.level - 1][4] + "-" + GameBoard.history[this.level-1][5]);
        this.valueLabel.setTextAt(3,GameBoard.history[this.level - 1][6] + "-" + GameBoard.history[this.level-1][7]);

    }

    public int[] getPrevArrowRect() {
        return this.prevArrow.getRect(0, 0);
    }

    public int[] getNextArrowRect() {
        return this.nextArrow.getRect(0, 0);
    }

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

    public void updateSprites() {
        super.updateSprites();
        this.prevArrow.updateSprites();
        this.nextArrow.updateSprites();
    }

    public void paint(Graphics g) {

        this.leftList.paint(g);
        this.rightList.paint(g);
        super.paint(g);

        this.headerLabel.paintItems(g);
        this.valueLabel.paintItems(g);
        if (this.prevArrow.isVisible()) {
            this.prevArrow.paint(g);
        }
        if (this.nextArrow.isVisible()) {
            this.nextArrow.paint(g);
        }
    }

    public int getTileId(int l) {
        switch (l) {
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

    public int getTileType(int l) {
        switch (l) {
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
