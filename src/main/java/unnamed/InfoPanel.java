/*
 * Builds a score panel whose layout is chosen once, in the constructor, from GameBoard.leagueMode,
 * RoundManager.cupMode and LabelTable.countA, and then takes value updates through the setter
 * methods. The constructor stores the text rectangles of the chosen background frame in fields;
 * each setter rewrites items of mainBoard inside those stored rectangles, so a setter only works
 * if its rectangles were filled in that layout. In league or cup mode a second text view,
 * sideBoard, shows three fixed captions, and two extra sprites act as movable marks. draw paints
 * the panel sprites first and both text views over them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Side panel showing the two labels and their values; its layout depends on the
 * play state and the mode.
 */
public class InfoPanel extends Panel {
    /**
     * Holds the two name items (0 and 1) followed by the numeric items (2 and up) that the setters
     * rewrite.
     */
    TextView mainBoard;
    /**
     * Built only in league or cup mode, and painted only under the same condition.
     */
    TextView sideBoard;
    /**
     * Rectangles are read from the frame given to sprite 0, and each setter reuses them so that
     * new text lands in the same box.
     */
    int[] nameRectA;
    int[] valueRectA;
    int[] secondValueRectA;
    int[] thirdValueRectA;
    int[] nameRectB;
    int[] valueRectB;
    int[] secondValueRectB;
    int[] thirdValueRectB;
    /**
     * The four mark rectangles are filled only in the league or cup branch, so the show...Mark
     * methods depend on that layout.
     */
    int[] firstMarkRect;
    int[] secondMarkRect;
    int[] thirdMarkRect;
    int[] fourthMarkRect;
    StringTable strings;

    public InfoPanel() {
        strings = FrameManager.getInstance().strings;
        mainBoard = new TextView();
        // In league or cup mode, panel sprite 0 uses frame 0 and carries every rectangle this
        // layout needs, including the mark and side-label positions.
        if (GameBoard.leagueMode || RoundManager.cupMode) {
            setCapacity(3);
            addSprite(11266, 11264, 0, 640, 0);
            nameRectA = getRect(0, 0);
            nameRectB = getRect(0, 1);
            valueRectA = getRect(0, 2);
            valueRectB = getRect(0, 3);
            secondValueRectA = getRect(0, 4);
            secondValueRectB = getRect(0, 5);
            firstMarkRect = getRect(0, 8);
            secondMarkRect = getRect(0, 9);
            thirdMarkRect = getRect(0, 12);
            fourthMarkRect = getRect(0, 13);
            // Sprites 1 and 2 start on the first and third mark rectangles; showFirstMark,
            // showSecondMark, showThirdMark and showFourthMark later move them.
            addSprite(11266, 11264, 1, firstMarkRect[0], firstMarkRect[1]);
            addSprite(11266, 11264, 4, thirdMarkRect[0], thirdMarkRect[1]);
            mainBoard.setCapacity(6);
            mainBoard.addTextFull("", nameRectA[0], nameRectA[1], nameRectA[2], nameRectA[3]);
            mainBoard.addTextFull("", nameRectB[0], nameRectB[1], nameRectB[2], nameRectB[3]);
            mainBoard.addTextFull("0", valueRectA[0], valueRectA[1], valueRectA[2], valueRectA[3]);
            mainBoard.addTextFull("0", valueRectB[0], valueRectB[1], valueRectB[2], valueRectB[3]);
            mainBoard.addTextFull("0", secondValueRectA[0], secondValueRectA[1], secondValueRectA[2], secondValueRectA[3]);
            mainBoard.addTextFull("0", secondValueRectB[0], secondValueRectB[1], secondValueRectB[2], secondValueRectB[3]);
            // The two names use font 2 and the four numeric items use font 1.
            mainBoard.setItemFont(0, 2);
            mainBoard.setItemFont(1, 2);
            for (int i = 2; i < 6; i++) {
                mainBoard.setItemFont(i, 1);
            }
            // Rectangles 6, 7 and 14 place the fixed captions of sideBoard and are used only here.
            int[] playerLabelBounds = getRect(0, 6);
            int[] targetBounds = getRect(0, 7);
            int[] stageBounds = getRect(0, 14);
            sideBoard = new TextView();
            sideBoard.setCapacity(3);
            sideBoard.addTextId(116, playerLabelBounds[0], playerLabelBounds[1]);
            // The stage caption is text 122 up to stage 14 and text 123 from stage 15 on, so stage
            // 14 gives 122 and stage 15 gives 123. When only cupMode is set, text 121 is used.
            if (GameBoard.leagueMode) {
                if (GameBoard.stage <= 14) {
                    sideBoard.addTextId(122, stageBounds[0], stageBounds[1]);
                } else {
                    sideBoard.addTextId(123, stageBounds[0], stageBounds[1]);
                }
            } else {
                sideBoard.addTextId(121, stageBounds[0], stageBounds[1]);
            }
            // This item alone is added with full bounds, so its string is fetched from the shared
            // string table instead of being added by id.
            sideBoard.addTextFull(strings.getString(120), targetBounds[0], targetBounds[1], targetBounds[2], targetBounds[3]);
            sideBoard.setLayer(getLayer() + 1);
            sideBoard.setItemFont(0, 1);
            sideBoard.setItemFont(1, 1);
            sideBoard.setItemFont(2, 1);
        } else {
            // Outside league and cup mode the panel has one sprite, and the frame and item count
            // depend on LabelTable.countA. Values 0 to 3 give four items, 4 gives six and 5 gives
            // eight. No other value fills nameRectA and nameRectB, which the final two lines of
            // the constructor read.
            setCapacity(1);
            switch (LabelTable.countA) {
                case 0:
                case 1:
                case 2:
                    addSprite(11266, 11264, 6, 640, 0);
                    nameRectA = getRect(0, 0);
                    nameRectB = getRect(0, 1);
                    valueRectA = getRect(0, 2);
                    valueRectB = getRect(0, 3);
                    mainBoard.setCapacity(4);
                    mainBoard.addTextFull("", nameRectA[0], nameRectA[1], nameRectA[2], nameRectA[3]);
                    mainBoard.addTextFull("", nameRectB[0], nameRectB[1], nameRectB[2], nameRectB[3]);
                    mainBoard.addTextFull("0", valueRectA[0], valueRectA[1], valueRectA[2], valueRectA[3]);
                    mainBoard.addTextFull("0", valueRectB[0], valueRectB[1], valueRectB[2], valueRectB[3]);
                    for (int i = 0; i < 4; i++) {
                        mainBoard.setItemFont(i, 1);
                    }
                    break;
                // Case 3 builds exactly the same layout as cases 0 to 2.
                case 3:
                    addSprite(11266, 11264, 6, 640, 0);
                    nameRectA = getRect(0, 0);
                    nameRectB = getRect(0, 1);
                    valueRectA = getRect(0, 2);
                    valueRectB = getRect(0, 3);
                    mainBoard.setCapacity(4);
                    mainBoard.addTextFull("", nameRectA[0], nameRectA[1], nameRectA[2], nameRectA[3]);
                    mainBoard.addTextFull("", nameRectB[0], nameRectB[1], nameRectB[2], nameRectB[3]);
                    mainBoard.addTextFull("0", valueRectA[0], valueRectA[1], valueRectA[2], valueRectA[3]);
                    mainBoard.addTextFull("0", valueRectB[0], valueRectB[1], valueRectB[2], valueRectB[3]);
                    for (int i = 0; i < 4; i++) {
                        mainBoard.setItemFont(i, 1);
                    }
                    break;
                // Frame 5 also provides rectangles 4 and 5, so setFourValues and setFourTotals can
                // be used in this layout.
                case 4:
                    addSprite(11266, 11264, 5, 640, 0);
                    nameRectA = getRect(0, 0);
                    nameRectB = getRect(0, 1);
                    valueRectA = getRect(0, 2);
                    valueRectB = getRect(0, 3);
                    secondValueRectA = getRect(0, 4);

                    secondValueRectB = getRect(0, 5);
                    mainBoard.setCapacity(6);
                    mainBoard.addTextFull("", nameRectA[0], nameRectA[1], nameRectA[2], nameRectA[3]);
                    mainBoard.addTextFull("", nameRectB[0], nameRectB[1], nameRectB[2], nameRectB[3]);
                    mainBoard.addTextFull("0", valueRectA[0], valueRectA[1], valueRectA[2], valueRectA[3]);
                    mainBoard.addTextFull("0", valueRectB[0], valueRectB[1], valueRectB[2], valueRectB[3]);
                    mainBoard.addTextFull("0", secondValueRectA[0], secondValueRectA[1], secondValueRectA[2], secondValueRectA[3]);
                    mainBoard.addTextFull("0", secondValueRectB[0], secondValueRectB[1], secondValueRectB[2], secondValueRectB[3]);
                    for (int i = 0; i < 6; i++) {
                        mainBoard.setItemFont(i, 1);
                    }
                    break;
                // Only this layout fills thirdValueRectA and thirdValueRectB and sets the capacity
                // to eight, which setSixValues needs for items 6 and 7.
                case 5:
                    addSprite(11266, 11264, 7, 640, 0);
                    nameRectA = getRect(0, 0);
                    nameRectB = getRect(0, 1);
                    valueRectA = getRect(0, 2);
                    valueRectB = getRect(0, 3);
                    secondValueRectA = getRect(0, 4);

                    secondValueRectB = getRect(0, 5);

                    thirdValueRectA = getRect(0, 6);
                    thirdValueRectB = getRect(0, 7);
                    mainBoard.setCapacity(8);
                    mainBoard.addTextFull("", nameRectA[0], nameRectA[1], nameRectA[2], nameRectA[3]);
                    mainBoard.addTextFull("", nameRectB[0], nameRectB[1], nameRectB[2], nameRectB[3]);
                    mainBoard.addTextFull("0", valueRectA[0], valueRectA[1], valueRectA[2], valueRectA[3]);
                    mainBoard.addTextFull("0", valueRectB[0], valueRectB[1], valueRectB[2], valueRectB[3]);
                    mainBoard.addTextFull("0", secondValueRectA[0], secondValueRectA[1], secondValueRectA[2], secondValueRectA[3]);
                    mainBoard.addTextFull("0", secondValueRectB[0], secondValueRectB[1], secondValueRectB[2], secondValueRectB[3]);
                    mainBoard.addTextFull("0", thirdValueRectA[0], thirdValueRectA[1], thirdValueRectA[2], thirdValueRectA[3]);
                    mainBoard.addTextFull("0", thirdValueRectB[0], thirdValueRectB[1], thirdValueRectB[2], thirdValueRectB[3]);
                    for (int i = 0; i < 8; i++) {
                        mainBoard.setItemFont(i, 1);
                    }
                    break;

            }
        }
        // Both text views sit one layer above the panel, so the text is drawn over the background.
        mainBoard.setLayer(getLayer() + 1);
        // Whichever branch ran, the names are placed at the top-left corner of their rectangles,
        // using the indices stored in LabelTable.
        mainBoard.setTextPos(0, LabelTable.playerNames[LabelTable.playerIndex], nameRectA[0], nameRectA[1]);
        mainBoard.setTextPos(1, LabelTable.playerNames[LabelTable.opponentIndex], nameRectB[0], nameRectB[1]);
    }

    /**
     * Rewrites items 2 and 3 with the plain decimal text of the two numbers. For example, 57 and 3
     * become "57" and "3".
     */
    public void setValues(int primary, int secondary) {
        mainBoard.setTextPosAll(2, new StringBuffer().append(primary).toString(), valueRectA[0], valueRectA[1], valueRectA[2], valueRectA[3]);
        mainBoard.setTextPosAll(3, new StringBuffer().append(secondary).toString(), valueRectB[0], valueRectB[1], valueRectB[2], valueRectB[3]);
    }

    /**
     * Writes the same two items as setValues, in the same way.
     */
    public void setTotals(int totalA, int totalB) {

        mainBoard.setTextPosAll(2, new StringBuffer().append(totalA).toString(), valueRectA[0], valueRectA[1], valueRectA[2], valueRectA[3]);
        mainBoard.setTextPosAll(3, new StringBuffer().append(totalB).toString(), valueRectB[0], valueRectB[1], valueRectB[2], valueRectB[3]);
    }

    /**
     * Items 4 and 5 get a "$" prefix, so v3 = 250 shows as "$250". secondValueRectA and
     * secondValueRectB exist only in league or cup mode or when countA is 4 or 5.
     */
    public void setFourValues(int v1, int v2, int v3, int v4) {
        mainBoard.setTextPosAll(2, new StringBuffer().append(v1).toString(), valueRectA[0], valueRectA[1], valueRectA[2], valueRectA[3]);
        mainBoard.setTextPosAll(3, new StringBuffer().append(v2).toString(), valueRectB[0], valueRectB[1], valueRectB[2], valueRectB[3]);
        mainBoard.setTextPosAll(4, new StringBuffer().append("$").append(v3).toString(), secondValueRectA[0], secondValueRectA[1], secondValueRectA[2], secondValueRectA[3]);
        mainBoard.setTextPosAll(5, new StringBuffer().append("$").append(v4).toString(), secondValueRectB[0], secondValueRectB[1], secondValueRectB[2], secondValueRectB[3]);
    }

    /**
     * Needs the eight-item layout, which is built only when countA is 5 outside league and cup
     * mode. Items 4 and 5 carry the "$" prefix, while items 6 and 7 are plain numbers.
     */
    public void setSixValues(int v1, int v2, int v3, int v4, int v5, int v6) {
        mainBoard.setTextPosAll(2, new StringBuffer().append(v1).toString(), valueRectA[0], valueRectA[1], valueRectA[2], valueRectA[3]);
        mainBoard.setTextPosAll(3, new StringBuffer().append(v2).toString(), valueRectB[0], valueRectB[1], valueRectB[2], valueRectB[3]);
        mainBoard.setTextPosAll(4, new StringBuffer().append("$").append(v3).toString(), secondValueRectA[0], secondValueRectA[1], secondValueRectA[2], secondValueRectA[3]);
        mainBoard.setTextPosAll(5, new StringBuffer().append("$").append(v4).toString(), secondValueRectB[0], secondValueRectB[1], secondValueRectB[2], secondValueRectB[3]);
        mainBoard.setTextPosAll(6, new StringBuffer().append(v5).toString(), thirdValueRectA[0], thirdValueRectA[1], thirdValueRectA[2], thirdValueRectA[3]);
        mainBoard.setTextPosAll(7, new StringBuffer().append(v6).toString(), thirdValueRectB[0], thirdValueRectB[1], thirdValueRectB[2], thirdValueRectB[3]);
    }

    /**
     * Uses the same slots as setFourValues but without the "$" prefix, so setsA = 2 shows as "2".
     */
    public void setFourTotals(int legsA, int legsB, int setsA, int setsB) {
        mainBoard.setTextPosAll(2, new StringBuffer().append(legsA).toString(), valueRectA[0], valueRectA[1], valueRectA[2], valueRectA[3]);
        mainBoard.setTextPosAll(3, new StringBuffer().append(legsB).toString(), valueRectB[0], valueRectB[1], valueRectB[2], valueRectB[3]);
        mainBoard.setTextPosAll(4, new StringBuffer().append(setsA).toString(), secondValueRectA[0], secondValueRectA[1], secondValueRectA[2], secondValueRectA[3]);
        mainBoard.setTextPosAll(5, new StringBuffer().append(setsB).toString(), secondValueRectB[0], secondValueRectB[1], secondValueRectB[2], secondValueRectB[3]);
    }

    /**
     * Moves sprite 1 back to its starting rectangle, while showSecondMark moves it to the other
     * one, so only one of the two positions is shown at a time.
     */
    public void showFirstMark() {
        setPosition(1, firstMarkRect[0], firstMarkRect[1]);
    }

    public void showSecondMark() {
        setPosition(1, secondMarkRect[0], secondMarkRect[1]);
    }

    /**
     * Sprite 2 is created with frame 4, and both methods for it switch it to frame 3 before moving
     * it to the third or fourth mark rectangle.
     */
    public void showThirdMark() {
        setFrame(2, 3);
        setPosition(2, thirdMarkRect[0], thirdMarkRect[1]);
    }

    public void showFourthMark() {
        setFrame(2, 3);
        setPosition(2, fourthMarkRect[0], fourthMarkRect[1]);
    }

    /**
     * Panel sprites are painted first so the text views end up over them. sideBoard is checked
     * against the same mode flags as in the constructor, because it is built only in that case.
     */
    public void draw(Graphics g) {
        super.draw(g);
        mainBoard.paintItems(g);
        if (GameBoard.leagueMode || RoundManager.cupMode) {
            sideBoard.paintItems(g);
        }
    }
}
