/*
 * Builds a results table whose shape depends on the mode index in LabelTable.countA. Modes 0 to 2
 * use six rows with names and two value columns, mode 3 uses three such rows, and modes 4 and 5
 * use four or three rows with a single value column. The constructor lays out the background,
 * title, header and alternating row sprites, creates the label views and places a button in each
 * bottom corner. setScores and setStats write both value columns and need extraLabels; setValues
 * and setCounts write the single column.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ResultsScreen extends Layer {

    StringTable strings = FrameManager.getInstance().strings;
    Layer rowList;
    Layer leftButton;
    Layer rightButton;
    /**
     * Row count per mode index 0..5; it also sizes rowList and each TextView, so a countA outside
     * 0..5 throws when indexed.
     */
    int[] rowCounts = {6, 6, 6, 3, 4, 3};
    TextView titleLabel;
    /**
     * Header text for each mode, indexed by LabelTable.countA.
     */
    String[] headers = {strings.getString(91), strings.getString(91), strings.getString(91), strings.getString(91), strings.getString(91), strings.getString(91)};
    TextView nameLabels;
    TextView valueLabels;
    /**
     * Row names for modes 0 to 2; row 0's value cells hold the two players' names.
     */
    String[] x01Labels = {strings.getString(116), strings.getString(92), strings.getString(93), strings.getString(94), strings.getString(95), strings.getString(96)};
    TextView extraLabels;
    String[] snookerLabels = {strings.getString(116), strings.getString(158), strings.getString(100)};
    String[] pokerLabels = {strings.getString(101), strings.getString(102), strings.getString(103), strings.getString(104)};
    String[] blackjackLabels = {strings.getString(102), strings.getString(103), strings.getString(105)};
    int gap;
    int[] titleRect;
    int[] headerRect;
    int[] firstRowRect;

    public ResultsScreen() {
        // Three sprites: a background centred on (320, 180), a title bar at the top, and a header
        // bar placed gap pixels below the title rect.
        setCapacity(3);
        addSprite(9220, 9216, 0, 320, 180);
        addSprite(8203, 8196, 0, 320, 0);
        this.titleRect = getRect(1, 0);
        this.gap = 18;
        addSprite(8205, 8198, 1, 320, this.titleRect[1] + this.titleRect[3] + this.gap);

        this.headerRect = getRect(2, 0);
        this.titleLabel = new TextView();
        this.titleLabel.setCapacity(2);
        this.titleLabel.addTextFull("Results", this.titleRect[0], this.titleRect[1], this.titleRect[2], this.titleRect[3]);
        this.titleLabel.addTextFull(this.headers[LabelTable.countA], this.headerRect[0], this.headerRect[1], this.headerRect[2], this.headerRect[3]);

        this.rowList = new Layer();
        this.rowList.setCapacity(this.rowCounts[LabelTable.countA]);

        // Row 0 is placed below the header bar, and its rect sets the spacing: row i sits at row
        // 0's y plus i row heights. Frames 2 and 3 alternate for even and odd rows.
        for (int i = 0; i < this.rowList.capacity; i++) {
            if (i == 0) {
                this.rowList.addSprite(8205, 8198, 2, 320, this.headerRect[1] + this.headerRect[3]);

                this.firstRowRect = this.rowList.getRect(0, 0);
            } else if (i % 2 == 0) {
                this.rowList.addSprite(8205, 8198, 2, 320, this.firstRowRect[1] + this.firstRowRect[3] * i);
            } else {
                this.rowList.addSprite(8205, 8198, 3, 320, this.firstRowRect[1] + this.firstRowRect[3] * i);
            }
        }
        this.nameLabels = new TextView();
        this.nameLabels.setCapacity(this.rowCounts[LabelTable.countA]);

        this.valueLabels = new TextView();
        this.valueLabels.setCapacity(this.rowCounts[LabelTable.countA]);
        // Modes 0 to 3 get three columns: names at row rect 4, player values at rect 3 and
        // opponent values at rect 5. Modes 4 and 5 use rects 1 and 2 and never create extraLabels.
        switch (LabelTable.countA) {
            case 0:
            case 1:
            case 2:
                this.extraLabels = new TextView();
                this.extraLabels.setCapacity(this.rowCounts[LabelTable.countA]);
                for (int i = 0; i < this.x01Labels.length; i++) {
                    int[] nameRect = this.rowList.getRect(i, 4);
                    this.nameLabels.addTextFull(this.x01Labels[i], nameRect[0], nameRect[1], nameRect[2], nameRect[3]);
                    int[] valueRect = this.rowList.getRect(i, 3);
                    this.valueLabels.addTextFull("", valueRect[0], valueRect[1], valueRect[2], valueRect[3]);
                    int[] extraRect = this.rowList.getRect(i, 5);
                    this.extraLabels.addTextFull("", extraRect[0], extraRect[1], extraRect[2], extraRect[3]);


                    if (i % 2 == 0) {
                        this.nameLabels.setItemFont(i, 1);
                        this.valueLabels.setItemFont(i, 1);
                        this.extraLabels.setItemFont(i, 1);
                    } else {
                        this.nameLabels.setItemFont(i, 2);
                        this.valueLabels.setItemFont(i, 2);
                        this.extraLabels.setItemFont(i, 2);
                    }
                }
                // Row 0 shows the two players' names above their value columns.
                this.valueLabels.setTextAt(0, LabelTable.playerNames[LabelTable.playerIndex]);
                this.extraLabels.setTextAt(0, LabelTable.playerNames[LabelTable.opponentIndex]);
                break;
            case 3:
                this.extraLabels = new TextView();
                this.extraLabels.setCapacity(this.rowCounts[LabelTable.countA]);
                for (int i = 0; i < this.snookerLabels.length; i++) {
                    int[] nameRect = this.rowList.getRect(i, 4);
                    this.nameLabels.addTextFull(this.snookerLabels[i], nameRect[0], nameRect[1], nameRect[2], nameRect[3]);

                    int[] valueRect = this.rowList.getRect(i, 3);
                    this.valueLabels.addTextFull("", valueRect[0], valueRect[1], valueRect[2], valueRect[3]);
                    int[] extraRect = this.rowList.getRect(i, 5);
                    this.extraLabels.addTextFull("", extraRect[0], extraRect[1], extraRect[2], extraRect[3]);


                    if (i % 2 == 0) {
                        this.nameLabels.setItemFont(i, 1);
                        this.valueLabels.setItemFont(i, 1);
                        this.extraLabels.setItemFont(i, 1);
                    } else {
                        this.nameLabels.setItemFont(i, 2);
                        this.valueLabels.setItemFont(i, 2);
                        this.extraLabels.setItemFont(i, 2);
                    }
                }
                this.valueLabels.setTextAt(0, LabelTable.playerNames[LabelTable.playerIndex]);
                // Rows 1 and 2 start at 0 in the player column; the opponent column starts empty.
                this.valueLabels.setTextAt(1, "0");
                this.valueLabels.setTextAt(2, "0");

                this.extraLabels.setTextAt(0, LabelTable.playerNames[LabelTable.opponentIndex]);
                break;
            case 4:
                for (int i = 0; i < this.pokerLabels.length; i++) {
                    int[] nameRect = this.rowList.getRect(i, 1);
                    this.nameLabels.addTextFull(this.pokerLabels[i], nameRect[0], nameRect[1], nameRect[2], nameRect[3]);

                    int[] valueRect = this.rowList.getRect(i, 2);
                    this.valueLabels.addTextFull("", valueRect[0], valueRect[1], valueRect[2], valueRect[3]);

                    if (i % 2 == 0) {
                        this.nameLabels.setItemFont(i, 1);
                        this.valueLabels.setItemFont(i, 1);
                    } else {
                        this.nameLabels.setItemFont(i, 2);
                        this.valueLabels.setItemFont(i, 2);
                    }
                }
                break;
            case 5:
                for (int i = 0; i < this.blackjackLabels.length; i++) {
                    int[] nameRect = this.rowList.getRect(i, 1);
                    this.nameLabels.addTextFull(this.blackjackLabels[i], nameRect[0], nameRect[1], nameRect[2], nameRect[3]);

                    int[] valueRect = this.rowList.getRect(i, 2);
                    this.valueLabels.addTextFull("", valueRect[0], valueRect[1], valueRect[2], valueRect[3]);

                    if (i % 2 == 0) {
                        this.nameLabels.setItemFont(i, 1);
                        this.valueLabels.setItemFont(i, 1);
                    } else {
                        this.nameLabels.setItemFont(i, 2);
                        this.valueLabels.setItemFont(i, 2);
                    }
                }
                break;
            default:
                break;
        }
        // The right button's frames depend on mode: 14 released and 15 pressed when neither
        // cupMode nor leagueMode is on, otherwise 12 and 13.
        this.leftButton = new Layer();
        this.leftButton.setCapacity(1);
        this.leftButton.addSprite(9223, 9219, 2, 0, 360);
        this.leftButton.setLayer(getLayer());

        this.rightButton = new Layer();
        this.rightButton.setCapacity(1);
        if ((!RoundManager.cupMode) && (!GameBoard.leagueMode)) {
            this.rightButton.addSprite(9223, 9219, 14, 640, 360);
        } else {
            this.rightButton.addSprite(9223, 9219, 12, 640, 360);
        }
        this.rightButton.setLayer(getLayer());
    }

    /**
     * Writes rows 1 onward, so each array needs itemCount - 1 entries; with six rows,
     * scoresPlayer[0..4] fill rows 1..5. Needs extraLabels, which exists only in modes 0 to 3.
     */
    public void setScores(int[] scoresPlayer, int[] scoresEnemy) {
        for (int i = 1; i < this.rowList.itemCount; i++) {
            int[] valueRect = this.rowList.getRect(i, 3);
            this.valueLabels.setTextPosAll(i, "" + scoresPlayer[(i - 1)], valueRect[0], valueRect[1], valueRect[2], valueRect[3]);
            int[] extraRect = this.rowList.getRect(i, 5);
            this.extraLabels.setTextPosAll(i, "" + scoresEnemy[(i - 1)], extraRect[0], extraRect[1], extraRect[2], extraRect[3]);
        }
    }

    /**
     * Row 1 gets cameos in the left column and shots in the right; row 2 gets balls on the left
     * and fouls on the right.
     */
    public void setStats(int balls, int fouls, int cameos, int shots) {
        int[] hitsRect = this.rowList.getRect(1, 3);
        this.valueLabels.setTextPosAll(1, cameos +"", hitsRect[0], hitsRect[1], hitsRect[2], hitsRect[3]);
        int[] foulRect = this.rowList.getRect(2, 3);
        this.valueLabels.setTextPosAll(2, balls+"", foulRect[0], foulRect[1], foulRect[2], foulRect[3]);

        int[] hitsRectXp = this.rowList.getRect(1, 5);
        this.extraLabels.setTextPosAll(1, shots+ "", hitsRectXp[0], hitsRectXp[1], hitsRectXp[2], hitsRectXp[3]);
        int[] foulRectXp = this.rowList.getRect(2, 5);
        this.extraLabels.setTextPosAll(2, fouls + "", foulRectXp[0], foulRectXp[1], foulRectXp[2], foulRectXp[3]);
    }

    /**
     * Fills every row of the single column at rect 2, so values needs at least itemCount entries;
     * setCounts does the same with its own array.
     */
    public void setValues(int[] values) {
        for (int i = 0; i < this.rowList.itemCount; i++) {
            int[] valueRect = this.rowList.getRect(i, 2);
            this.valueLabels.setTextPosAll(i, "" + values[i], valueRect[0], valueRect[1], valueRect[2], valueRect[3]);
        }
    }

    public void setCounts(int[] counts) {
        for (int i = 0; i < this.rowList.itemCount; i++) {
            int[] valueRect = this.rowList.getRect(i, 2);
            this.valueLabels.setTextPosAll(i, "" + counts[i], valueRect[0], valueRect[1], valueRect[2], valueRect[3]);
        }
    }

    public int[] getLeftButtonRect() {
        return this.leftButton.getRect(0, 0);
    }

    public int[] getRightButtonRect() {
        return this.rightButton.getRect(0, 0);
    }

    /**
     * Left button frames: 3 when pressed, 2 when released.
     */
    public void pressLeftButton() {
        this.leftButton.setFrame(0, 3);
    }

    public void releaseLeftButton() {
        this.leftButton.setFrame(0, 2);
    }

    /**
     * Picks the frame pair with the same cupMode and leagueMode test the constructor used.
     */
    public void pressRightButton() {
        if ((!RoundManager.cupMode) && (!GameBoard.leagueMode)) {
            this.rightButton.setFrame(0, 15);
        } else {
            this.rightButton.setFrame(0, 13);
        }
    }

    public void releaseRightButton() {
        if ((!RoundManager.cupMode) && (!GameBoard.leagueMode)) {
            this.rightButton.setFrame(0, 14);
        } else {
            this.rightButton.setFrame(0, 12);
        }
    }

    /**
     * The title is drawn first, then the rows, then the value and name text over them. extraLabels
     * is null in modes 4 and 5 and is skipped.
     */
    public void draw(Graphics g) {
        super.draw(g);

        this.titleLabel.paintItems(g);

        this.rowList.draw(g);

        this.valueLabels.paintItems(g);
        if (this.extraLabels != null) {
            this.extraLabels.paintItems(g);
        }
        this.nameLabels.paintItems(g);

        this.leftButton.draw(g);
        this.rightButton.draw(g);
    }
}
