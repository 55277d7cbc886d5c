/*
 * Draws the bracket view for the current cup round: a header bar, then up to four row sprites,
 * each carrying a pair of entries whose left and right textures come from RoundManager's slot
 * arrays. The constructor uses RoundManager.stage and the animate flag to choose how many rows are
 * live and which slot array feeds them. It lays the rows out below the given title rect and can
 * place marker animations over entries that did not advance. update() re-reads the row sprites'
 * sub-rects each frame so entry textures and markers follow the rows as they move, and prevStates
 * mirrors each row's frame so hasChanged() can compare against it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ChoiceListPanel extends Panel {

    /**
     * Vertical gap below the title rect and below the header bar; set to 18 in the constructor.
     */
    int gap;

    /**
     * Vertical spacing between successive bracket rows; row i sits at rowBounds[1] + i *
     * (rowBounds[3] + rowGap).
     */
    int rowGap;
    Panel leftSlots;
    Panel rightSlots;
    /**
     * Created only when the constructor gets animate=true; draw() and update() skip it while it is
     * null.
     */
    Panel materializeAnims;
    TextView labels;

    /**
     * prevStates[i] holds the frame last set on row sprite i + 1 (sprite 0 is the header), with
     * one entry for each of the four rows.
     */
    int[] prevStates;
    /**
     * Number of live rows; the entry panels hold two entries per live row, so slotCount * 2 equals
     * the length of the slot array chosen in the constructor (8, 4 or 2).
     */
    int slotCount = 4;
    /**
     * Rows after slotCount that are still drawn, in a greyed frame; nonzero exactly when fewer
     * than four rows are live.
     */
    int greyedSlots = 0;
    /**
     * Round captured at construction; update() keeps using it even if RoundManager.stage changes
     * later.
     */
    int round;

    StringTable strings = FrameManager.getInstance().strings;

    public ChoiceListPanel(int[] titleRect, boolean animate) {
        this.slotCount = 4;
        this.greyedSlots = 0;
        this.round = RoundManager.stage;
        int[] slots = RoundManager.slots;
        this.prevStates = new int[4];
        // With animate set, rounds 2 and 3 show the previous round's layout so markers can cover
        // the eliminated entries; without it they show the layout that remains. Example: round 3
        // with animate gives two live rows from slotsNext and two greyed rows, while round 3
        // without it gives one row from finalSlots and three greyed rows.
        switch (this.round) {
            case 0:
            case 1:
                this.slotCount = 4;
                this.greyedSlots = 0;
                slots = RoundManager.slots;
                break;
            case 2:
                if (animate) {
                    this.slotCount = 4;
                    this.greyedSlots = 0;
                    slots = RoundManager.slots;
                    break;
                } else {
                    this.slotCount = 2;
                    this.greyedSlots = 2;
                    slots = RoundManager.slotsNext;
                    break;
                }
            case 3:
                if (animate) {
                    this.slotCount = 2;
                    this.greyedSlots = 2;
                    slots = RoundManager.slotsNext;
                    break;
                } else {
                    this.slotCount = 1;
                    this.greyedSlots = 3;
                    slots = RoundManager.finalSlots;
                    break;
                }
            case 4:
                this.slotCount = 1;
                this.greyedSlots = 3;
                slots = RoundManager.finalSlots;
                break;
        }
        this.gap = 18;
        this.rowGap = 5;
        // Capacity 5: sprite 0 is the header bar under the title, and sprites 1 to 4 are the
        // bracket rows.
        setCapacity(5);
        addSprite(8205, 8198, 0, 320, titleRect[1] + titleRect[3] + this.gap);
        int[] slotOneBounds = getRect(0, 0);
        // Row sprite 1 is placed from the header's bounds, so getRect(0, 0) has to be read after
        // sprite 0 exists.
        addSprite(8205, 8198, 0, 320, slotOneBounds[1] + slotOneBounds[3] + this.gap);
        this.prevStates[0] = 0;
        // Later rows are spaced by the height of sub-rect 8 of row 1 plus rowGap. Example: with
        // row 1 bounds y=100 and height=40, row 2 lands at 100 + 40 + 5 = 145 and row 3 at 100 +
        // 80 + 10 = 190.
        int[] rowBounds = getRect(1, 8);
        for (int i = 1; i < this.slotCount; i++) {
            addSprite(8205, 8198, 0, 320, rowBounds[1] + (rowBounds[3] * i) + (this.rowGap * i));
            this.prevStates[i] = 0;
        }
        if (this.greyedSlots != 0) {
            // Greyed rows use frame 1 and record it in prevStates, so reset() and hasChanged() see
            // the same value.
            for (int p = this.slotCount; p < 4; p++) {
                addSprite(8205, 8198, 1, 320, rowBounds[1] + (rowBounds[3] * p) + (this.rowGap * p));
                this.prevStates[p] = 1;
            }
        }
        this.leftSlots = new Panel();
        this.leftSlots.setCapacity(this.slotCount * 2);
        // Entry i of the chosen slot array fills texture i, and entries 2p and 2p + 1 form row p +
        // 1; the entries are drawn one layer below the panel.
        for (int i = 0; i < this.leftSlots.capacity; i++) {
            this.leftSlots.addTexture(getLeftTexture(slots[i]));
            this.leftSlots.setLayer(getLayer() - 1);
        }
        // Each row sprite exposes four sub-rects: the left entry textures go on sub-rects 0 and 1,
        // the right ones on 2 and 3.
        for (int p = 0; p < this.leftSlots.capacity / 2; p++) {
            int[] leftRow1 = getRect(p + 1, 0);
            int[] leftRow2 = getRect(p + 1, 1);
            this.leftSlots.setPosition(p * 2, leftRow1[0], leftRow1[1]);
            this.leftSlots.setPosition((p * 2) + 1, leftRow2[0], leftRow2[1]);
        }
        this.rightSlots = new Panel();
        this.rightSlots.setCapacity(this.slotCount * 2);
        for (int i = 0; i < this.rightSlots.capacity; i++) {
            // The right panel draws a second texture for the same entries, keyed by the same slot
            // id through getRightTexture().
            this.rightSlots.addTexture(getRightTexture(slots[i]));
        }
        for (int p = 0; p < this.rightSlots.capacity / 2; p++) {
            int[] rightRow1 = getRect(p + 1, 2);
            int[] rightRow2 = getRect(p + 1, 3);
            this.rightSlots.setPosition(p * 2, rightRow1[0], rightRow1[1]);
            this.rightSlots.setPosition((p * 2) + 1, rightRow2[0], rightRow2[1]);
        }
        if (animate) {
            // Animations start off screen and are moved onto the eliminated entries
            this.materializeAnims = new Panel();
            // One marker per possible pair; markers that are never placed stay at (-640, -360) and
            // so draw off screen.
            this.materializeAnims.setCapacity(4);
            for (int i = 0; i < 4; i++) {
                this.materializeAnims.addTexture(39936);
                this.materializeAnims.setPosition(i, -640, -360);
            }
            switch (this.round) {
                case 1:
                default:
                    break;
                case 2:
                    for (int p = 0; p < 4; p++) {
                        int[] leftRow1 = getRect(p + 1, 0);
                        int[] leftRow2 = getRect(p + 1, 1);
                        // For each pair, the marker goes on whichever entry differs from
                        // pickedRound2[p], checking the first entry first. Example: slots[2]=5,
                        // slots[3]=2, pickedRound2[1]=2 gives 2 != 5, so marker 1 covers sub-rect
                        // 0 of row 2.
                        if (RoundManager.pickedRound2[p] != RoundManager.slots[p * 2]) {
                            this.materializeAnims.setPosition(p, leftRow1[0], leftRow1[1]);
                        } else if (RoundManager.pickedRound2[p] != RoundManager.slots[(p * 2) + 1]) {
                            this.materializeAnims.setPosition(p, leftRow2[0], leftRow2[1]);
                        }
                    }
                    break;
                case 3:
                    for (int p = 0; p < 2; p++) {
                        int[] leftRow1 = getRect(p + 1, 0);
                        int[] leftRow2 = getRect(p + 1, 1);
                        // Round 3 compares pickedRound2[p] with the pairs in slotsNext, for the
                        // two live rows only.
                        if (RoundManager.pickedRound2[p] != RoundManager.slotsNext[p * 2]) {
                            this.materializeAnims.setPosition(p, leftRow1[0], leftRow1[1]);
                        } else if (RoundManager.pickedRound2[p] != RoundManager.slotsNext[(p * 2) + 1]) {
                            this.materializeAnims.setPosition(p, leftRow2[0], leftRow2[1]);
                        }
                    }
                    break;
                case 4:
                    int[] firstBounds = getRect(1, 0);
                    int[] secondBounds = getRect(1, 1);
                    // Outcome 3 puts the single marker on the second entry of row 1; any other
                    // outcome puts it on the first.
                    if (RoundManager.outcome == 3) {
                        this.materializeAnims.setPosition(0, secondBounds[0], secondBounds[1]);
                    } else {
                        this.materializeAnims.setPosition(0, firstBounds[0], firstBounds[1]);
                    }
                    break;
            }
        }
        this.labels = new TextView();
        this.labels.setCapacity(1);
        // The header text joins string 125 with a round-specific suffix: 126 for stage 1 and any
        // unlisted stage, 127 for stage 2, and 155 for stages 3 and 4; setTitle() applies the same
        // choice later.
        switch (RoundManager.stage) {
            case 1:
                this.labels.addTextFull(this.strings.getString(125) + this.strings.getString(126), slotOneBounds[0], slotOneBounds[1], slotOneBounds[2], slotOneBounds[3]);
                break;
            case 2:
                this.labels.addTextFull(this.strings.getString(125) + this.strings.getString(127), slotOneBounds[0], slotOneBounds[1], slotOneBounds[2], slotOneBounds[3]);
                break;
            case 3:
            case 4:
                this.labels.addTextFull(this.strings.getString(125) + this.strings.getString(155), slotOneBounds[0], slotOneBounds[1], slotOneBounds[2], slotOneBounds[3]);
                break;
            default:
                this.labels.addTextFull(this.strings.getString(125) + this.strings.getString(126), slotOneBounds[0], slotOneBounds[1], slotOneBounds[2], slotOneBounds[3]);
                break;
        }
        this.labels.setItemFont(0, 2);
        // Labels draw above the panel, while the entry panels draw below it.
        this.labels.setLayer(getLayer() + 1);
    }

    /**
     * Restores the construction-time look: live rows go back to frame 0 and greyed rows to frame
     * 1, and all four rows return to x=320 at their stacked y values, so rows that have been moved
     * go back to their places.
     */
    public void reset() {
        for (int a = 0; a < this.slotCount; a++) {
            if (a % 2 == 0) {
                setFrame(a + 1, 0);
                this.prevStates[a] = 0;
            } else {
                setFrame(a + 1, 0);
                this.prevStates[a] = 0;
            }
        }
        if (this.greyedSlots != 0) {
            for (int t = this.slotCount; t < 4; t++) {
                if (t % 2 == 0) {
                    setFrame(t + 1, 1);
                    this.prevStates[t] = 1;
                } else {
                    setFrame(t + 1, 1);
                    this.prevStates[t] = 1;
                }
            }
        }
        int[] slotOneBounds = getRect(0, 0);
        // Row 1 is re-anchored to the header's current bounds and rows 2 to 4 to row 1's, matching
        // the constructor's layout.
        setPosition(1, 320, slotOneBounds[1] + slotOneBounds[3] + this.gap);
        int[] rowBounds = getRect(1, 8);
        for (int i = 1; i < this.slotCount; i++) {
            setPosition(i + 1, 320, rowBounds[1] + (rowBounds[3] * i) + (this.rowGap * i));
            this.prevStates[i] = 0;
        }
        if (this.greyedSlots != 0) {
            for (int p = this.slotCount; p < 4; p++) {
                setPosition(p + 1, 320, rowBounds[1] + (rowBounds[3] * p) + (this.rowGap * p));
                this.prevStates[p] = 1;
            }
        }
    }

    /**
     * Draw order sets the stacking: panel sprites, left entries, markers over the left entries,
     * right entries, then the header text on top.
     */
    @Override
    public void draw(Graphics g) {
        super.draw(g);
        this.leftSlots.draw(g);
        if (this.materializeAnims != null) {
            this.materializeAnims.draw(g);
        }
        this.rightSlots.draw(g);
        this.labels.paintItems(g);
    }

    /**
     * Switches every row to its selected look: live rows alternate frames 2 and 3 by parity,
     * greyed rows 6 and 7. Example: with slotCount 2, rows 1 and 2 get frames 2 and 3, rows 3 and
     * 4 get 6 and 7, and prevStates records each one.
     */
    public void setSelectedStates() {
        for (int a = 0; a < this.slotCount; a++) {
            if (a % 2 == 0) {
                setFrame(a + 1, 2);
                this.prevStates[a] = 2;
            } else {
                setFrame(a + 1, 3);
                this.prevStates[a] = 3;
            }
        }
        if (this.greyedSlots != 0) {
            for (int t = this.slotCount; t < 4; t++) {
                if (t % 2 == 0) {
                    setFrame(t + 1, 6);
                    this.prevStates[t] = 6;
                } else {
                    setFrame(t + 1, 7);
                    this.prevStates[t] = 7;
                }
            }
        }
    }

    /**
     * Returns true only when every tracked row shows a frame different from its prevStates entry;
     * one row whose frame still matches makes the result false. Rows past slotCount are checked
     * only when greyedSlots is nonzero, which is whenever slotCount is below 4.
     */
    public boolean hasChanged() {
        boolean changed = true;
        for (int i = 0; i < this.slotCount; i++) {
            if (getFrame(i + 1) == this.prevStates[i]) {
                changed = false;
            }
        }
        if (this.greyedSlots != 0) {
            for (int i = this.slotCount; i < 4; i++) {
                if (getFrame(i + 1) == this.prevStates[i]) {
                    changed = false;
                }
            }
        }
        return changed;
    }

    /**
     * Replaces the header text for the given stage using the same string pairing as the
     * constructor, so the panel can be relabelled without being rebuilt.
     */
    public void setTitle(int stage) {
        switch (stage) {
            case 1:
                this.labels.setTextAt(0, this.strings.getString(125) + this.strings.getString(126));
                return;
            case 2:
                this.labels.setTextAt(0, this.strings.getString(125) + this.strings.getString(127));
                return;
            case 3:
            case 4:
                this.labels.setTextAt(0, this.strings.getString(125) + this.strings.getString(155));
                return;
            default:
                this.labels.setTextAt(0, this.strings.getString(125) + this.strings.getString(126));
                return;
        }
    }

    /**
     * After super.update() may have moved the row sprites, re-reads their sub-rects and moves
     * every entry texture and marker onto them. Markers are re-placed only for rounds 2 and 3, so
     * the round 4 marker keeps its constructor position.
     */
    @Override
    public void update() {
        super.update();
        for (int p = 0; p < this.leftSlots.capacity / 2; p++) {
            int[] leftRow1 = getRect(p + 1, 0);
            int[] leftRow2 = getRect(p + 1, 1);
            this.leftSlots.setPosition(p * 2, leftRow1[0], leftRow1[1]);
            this.leftSlots.setPosition((p * 2) + 1, leftRow2[0], leftRow2[1]);
        }
        for (int p = 0; p < this.rightSlots.capacity / 2; p++) {
            int[] rightRow1 = getRect(p + 1, 2);
            int[] rightRow2 = getRect(p + 1, 3);
            this.rightSlots.setPosition(p * 2, rightRow1[0], rightRow1[1]);
            this.rightSlots.setPosition((p * 2) + 1, rightRow2[0], rightRow2[1]);
        }
        if (this.materializeAnims != null) {
            switch (this.round) {
                case 1:
                default:
                    return;
                case 2:
                    for (int p = 0; p < 4; p++) {
                        int[] leftRow1 = getRect(p + 1, 0);
                        int[] leftRow2 = getRect(p + 1, 1);
                        if (RoundManager.pickedRound2[p] != RoundManager.slots[p * 2]) {
                            this.materializeAnims.setPosition(p, leftRow1[0], leftRow1[1]);
                        } else if (RoundManager.pickedRound2[p] != RoundManager.slots[(p * 2) + 1]) {
                            this.materializeAnims.setPosition(p, leftRow2[0], leftRow2[1]);
                        }
                    }
                    return;
                case 3:
                    for (int p = 0; p < 2; p++) {
                        int[] leftRow1 = getRect(p + 1, 0);
                        int[] leftRow2 = getRect(p + 1, 1);
                        if (RoundManager.pickedRound2[p] != RoundManager.slotsNext[p * 2]) {
                            this.materializeAnims.setPosition(p, leftRow1[0], leftRow1[1]);
                        } else if (RoundManager.pickedRound2[p] != RoundManager.slotsNext[(p * 2) + 1]) {
                            this.materializeAnims.setPosition(p, leftRow2[0], leftRow2[1]);
                        }
                    }
                    return;
            }
        }
    }

    /**
     * Maps entry ids 0 to 7 onto eight consecutive texture ids; any other id, including the -1
     * that marks an empty slot, gets the same texture as id 0.
     */
    public int getLeftTexture(int id) {
        switch (id) {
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
     * Maps entry ids onto the right-hand textures, with several ids sharing one texture; ids
     * outside 0 to 7 fall back to the texture used for 0.
     */
    public int getRightTexture(int id) {
        switch (id) {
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
