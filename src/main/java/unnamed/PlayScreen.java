/*
 * Runs a selection screen over eight entries, each drawn by two panel sprites: sprite i for the
 * chooser and sprite i + 8 for the opponent side. prevPlayer and nextPlayer step the selection
 * with wrap-around and keep the label in the first text slot in step with it. confirm marks the
 * chosen sprite, and pickPair then draws a different random entry, moves both sides apart and
 * switches the overlay panels from arrows to markers. In league or cup mode pickPair shows the
 * pair already stored in LabelTable instead of the random one. draw paints the sub-panels over the
 * sprites and skips the arrows or markers while they are hidden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Selection screen: cycles through eight entries and pairs the confirmed one with a
 * randomly picked different entry.
 */
public class PlayScreen extends Panel {
    /**
     * Its frame supplies every rectangle used here: frame 2 for browsing, and frames 0 and 1 after
     * pickPair.
     */
    Panel cardPanel;
    Panel arrowPanel;
    Panel highlightPanel;
    Panel markerPanel;
    TextView nameLabels;

    /**
     * The name of the highlighted entry is written here while browsing, before pickPair moves both
     * labels.
     */
    int[] nameRect; // bounds of the first label slot
    int selected;
    /**
     * Set only by pickPair, and used for the label only when neither league nor cup mode is on.
     */
    int opponent;
    int count;
    RandomSource random = new RandomSource();

    public PlayScreen() {
        // The first eight sprites start off-screen below the layout and only entry 0 uses frame 5.
        // The second set of eight uses the same images far off-screen until pickPair moves one of
        // them in.
        setCapacity(16);
        addSprite(31745, 31744, 5, 320, 640);
        addSprite(32769, 32768, 4, 320, 640);
        addSprite(23553, 23552, 4, 320, 640);
        addSprite(24577, 24576, 4, 320, 640);
        addSprite(25601, 25600, 4, 320, 640);
        addSprite(26625, 26624, 4, 320, 640);
        addSprite(27649, 27648, 4, 320, 640);
        addSprite(28673, 28672, 4, 320, 640);
        addSprite(31745, 31744, 4, -640, -640);
        addSprite(32769, 32768, 4, -640, -640);
        addSprite(23553, 23552, 4, -640, -640);
        addSprite(24577, 24576, 4, -640, -640);
        addSprite(25601, 25600, 4, -640, -640);
        addSprite(26625, 26624, 4, -640, -640);
        addSprite(27649, 27648, 4, -640, -640);
        addSprite(28673, 28672, 4, -640, -640);

        cardPanel = new Panel();
        cardPanel.setCapacity(1);
        cardPanel.addSprite(12289, 12288, 2, 320, 180);

        selected = 0;
        count = 2;
        nameLabels = new TextView();
        nameLabels.setCapacity(2);
        nameRect = cardPanel.getRect(0, 0);
        nameLabels.addTextFull(LabelTable.playerNames[selected], nameRect[0], nameRect[1], nameRect[2], nameRect[3]);
        nameLabels.setItemFont(0, 1);
        // The second slot stays empty until pickPair fills it with the opponent's name.
        nameLabels.addTextFull("", nameRect[0], nameRect[1], nameRect[2], nameRect[3]);
        nameLabels.setItemFont(1, 1);

        arrowPanel = new Panel();
        arrowPanel.setCapacity(2);
        int[] prevArrow = cardPanel.getRect(0, 1);
        arrowPanel.addSprite(8199, 8192, 0, prevArrow[0], prevArrow[1]);
        int[] nextArrow = cardPanel.getRect(0, 2);
        arrowPanel.addSprite(8199, 8192, 1, nextArrow[0], nextArrow[1]);

        highlightPanel = new Panel();
        highlightPanel.setCapacity(1);
        highlightPanel.addSprite(12289, 12288, 1, 320, 180);

        markerPanel = new Panel();
        markerPanel.setCapacity(2);
        markerPanel.addSprite(14337, 14336, 0, 0, 0);
        markerPanel.addSprite(14337, 14336, 1, 0, 0);
        markerPanel.setVisible(false);

        // Stepping forward and then back leaves selected at 0 with sprite 0 in frame 5 at (320,
        // 360), and updates the label through the normal path.
        nextPlayer();
        prevPlayer();
    }

    public void prevPlayer() {
        // The old entry goes back to frame 4, and the new one gets frame 5 and moves to (320,
        // 360). From 0, selected wraps to 7.
        setFrame(selected, 4);
        selected--;
        if (selected < 0) selected = 7;
        setFrame(selected, 5);
        setPosition(selected, 320, 360);
        count = getFrame(0);
        updateSelection();
    }

    public void nextPlayer() {
        setFrame(selected, 4);
        selected++;
        // Going forward from 7 wraps to 0, so the eight entries form a ring.
        if (selected > 7) selected = 0;
        setFrame(selected, 5);
        setPosition(selected, 320, 360);
        count = getFrame(0);
        updateSelection();
    }

    /** Shows the label of the current entry in the first slot. */
    public void updateSelection() {
        nameLabels.setTextPosAll(0, LabelTable.playerNames[selected], nameRect[0], nameRect[1], nameRect[2], nameRect[3]);
    }

    /** Picks a random entry other than the current one and lays out both labels. */
    public void pickPair() {
        // Redraws until the result differs from selected, so the two sides always show different
        // entries.
        do {
            opponent = random.nextInt(8);
        } while (opponent == selected);

        // In free play the random pair is stored in LabelTable. The chooser moves left to x = 160,
        // and the opponent's copy at index + 8 gets frame 8 at x = 480.
        if (!GameBoard.leagueMode && !RoundManager.cupMode) {
            LabelTable.playerIndex = selected;
            LabelTable.opponentIndex = opponent;
            setPosition(selected, 160, 360);
            setFrame(opponent + 8, 8);
            setPosition(opponent + 8, 480, 360);
        } else {
            // In league or cup mode the random draw is not shown. The stored playerIndex gets
            // frame 7, which is what isConfirmed checks, and the stored opponent's copy is placed
            // on the right.
            setFrame(0, 4);
            setFrame(LabelTable.playerIndex, 7);
            setPosition(LabelTable.playerIndex, 160, 360);
            setFrame(LabelTable.opponentIndex + 8, 8);
            setPosition(LabelTable.opponentIndex + 8, 480, 360);
        }
        if (GameBoard.leagueMode || RoundManager.cupMode) {
            cardPanel.setFrame(0, 0);
        } else {
            cardPanel.setFrame(0, 1);
        }
        // Both labels move from the browsing rectangle to rectangles 0 and 1 of the new card
        // frame, whose rectangle 1 differs from the arrow position read in the constructor.
        if (!GameBoard.leagueMode && !RoundManager.cupMode) {
            int[] left = cardPanel.getRect(0, 0);
            nameLabels.setTextPosAll(0, LabelTable.playerNames[selected], left[0], left[1], left[2], left[3]);
            int[] right = cardPanel.getRect(0, 1);
            nameLabels.setTextPosAll(1, LabelTable.playerNames[opponent], right[0], right[1], right[2], right[3]);
        } else {
            int[] left = cardPanel.getRect(0, 0);
            nameLabels.setTextPosAll(0, LabelTable.playerNames[LabelTable.playerIndex], left[0], left[1], left[2], left[3]);
            int[] right = cardPanel.getRect(0, 1);
            nameLabels.setTextPosAll(1, LabelTable.playerNames[LabelTable.opponentIndex], right[0], right[1], right[2], right[3]);
        }
        // The arrows are hidden and the two markers are placed on rectangles 2 and 3 of the new
        // card frame, which ends the browsing look.
        arrowPanel.setVisible(false);
        int[] firstMarker = cardPanel.getRect(0, 2);
        markerPanel.setPosition(0, firstMarker[0], firstMarker[1]);
        int[] secondMarker = cardPanel.getRect(0, 3);
        markerPanel.setPosition(1, secondMarker[0], secondMarker[1]);
        markerPanel.setVisible(true);
        highlightPanel.setFrame(0, 0);
    }

    /**
     * Returns rectangle 0 of arrow sprite 0, while getNextArrowRect returns rectangle 0 of arrow
     * sprite 1.
     */
    public int[] getPrevArrowRect() {
        return arrowPanel.getRect(0, 0);
    }

    public int[] getNextArrowRect() {
        return arrowPanel.getRect(1, 0);
    }

    /**
     * Visibility is checked here so that hidden arrows or markers are not painted.
     */
    public void draw(Graphics g) {
        super.draw(g);
        cardPanel.draw(g);
        nameLabels.paintItems(g);
        if (arrowPanel.isVisible()) {
            arrowPanel.draw(g);
        }
        highlightPanel.draw(g);
        if(markerPanel.isVisible()) {
            markerPanel.draw(g);
        }
    }

    /** Marks the current entry as confirmed. */
    public void confirm() {
        // Frame 6 marks the confirmed entry, which is different from the frame 7 that isConfirmed
        // checks. That frame is set only by pickPair in league or cup mode.
        setFrame(selected, 6);
        setPosition(selected, 320, 360);
        LabelTable.playerIndex = selected;
    }

    public boolean isConfirmed() {
        if (getFrame(selected) == 7) return true;
        return false;
    }

    /**
     * Each sub-panel is released on its own, because the base release only handles this panel's
     * sprites.
     */
    public void release() {
        super.release();
        cardPanel.release();
        arrowPanel.release();
        highlightPanel.release();
        markerPanel.release();
    }
}
