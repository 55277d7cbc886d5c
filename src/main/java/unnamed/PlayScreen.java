package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Selection screen: cycles through eight entries and pairs the chosen one with a
 * randomly picked different entry.
 */
public class PlayScreen extends Panel {
    Panel cardPanel;
    Panel selectorPanel;
    Panel highlightPanel;
    Panel markerPanel;
    TextView overlay;

    int[] cursorRegion; // bounds of the first label slot
    int selected;
    int chosen;
    int count;
    RandomSource random = new RandomSource();

    public PlayScreen() {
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
        overlay = new TextView();
        overlay.setCapacity(2);
        cursorRegion = cardPanel.getRect(0, 0);
        overlay.addTextFull(LabelTable.labels[selected], cursorRegion[0], cursorRegion[1], cursorRegion[2], cursorRegion[3]);
        overlay.setSlot(0, 1);
        overlay.addTextFull("", cursorRegion[0], cursorRegion[1], cursorRegion[2], cursorRegion[3]);
        overlay.setSlot(1, 1);

        selectorPanel = new Panel();
        selectorPanel.setCapacity(2);
        int[] selectorA = cardPanel.getRect(0, 1);
        selectorPanel.addSprite(8199, 8192, 0, selectorA[0], selectorA[1]);
        int[] selectorB = cardPanel.getRect(0, 2);
        selectorPanel.addSprite(8199, 8192, 1, selectorB[0], selectorB[1]);

        highlightPanel = new Panel();
        highlightPanel.setCapacity(1);
        highlightPanel.addSprite(12289, 12288, 1, 320, 180);

        markerPanel = new Panel();
        markerPanel.setCapacity(2);
        markerPanel.addSprite(14337, 14336, 0, 0, 0);
        markerPanel.addSprite(14337, 14336, 1, 0, 0);
        markerPanel.setVisible(false);

        nextLevel();
        prevLevel();
    }

    public void prevLevel() {
        setFrame(selected, 4);
        selected--;
        if (selected < 0) selected = 7;
        setFrame(selected, 5);
        setPosition(selected, 320, 360);
        count = getFrame(0);
        updateSelection();
    }

    public void nextLevel() {
        setFrame(selected, 4);
        selected++;
        if (selected > 7) selected = 0;
        setFrame(selected, 5);
        setPosition(selected, 320, 360);
        count = getFrame(0);
        updateSelection();
    }

    /** Shows the label of the current entry in the first slot. */
    public void updateSelection() {
        overlay.setTextPosAll(0, LabelTable.labels[selected], cursorRegion[0], cursorRegion[1], cursorRegion[2], cursorRegion[3]);
    }

    /** Picks a random entry other than the current one and lays out both labels. */
    public void pickPair() {
        do {
            chosen = random.nextInt(8);
        } while (chosen == selected);

        if (!GameBoard.isReady && !RoundManager.paused) {
            LabelTable.indexA = selected;
            LabelTable.indexB = chosen;
            setPosition(selected, 160, 360);
            setFrame(chosen + 8, 8);
            setPosition(chosen + 8, 480, 360);
        } else {
            setFrame(0, 4);
            setFrame(LabelTable.indexA, 7);
            setPosition(LabelTable.indexA, 160, 360);
            setFrame(LabelTable.indexB + 8, 8);
            setPosition(LabelTable.indexB + 8, 480, 360);
        }
        if (GameBoard.isReady || RoundManager.paused) {
            cardPanel.setFrame(0, 0);
        } else {
            cardPanel.setFrame(0, 1);
        }
        if (!GameBoard.isReady && !RoundManager.paused) {
            int[] left = cardPanel.getRect(0, 0);
            overlay.setTextPosAll(0, LabelTable.labels[selected], left[0], left[1], left[2], left[3]);
            int[] right = cardPanel.getRect(0, 1);
            overlay.setTextPosAll(1, LabelTable.labels[chosen], right[0], right[1], right[2], right[3]);
        } else {
            int[] left = cardPanel.getRect(0, 0);
            overlay.setTextPosAll(0, LabelTable.labels[LabelTable.indexA], left[0], left[1], left[2], left[3]);
            int[] right = cardPanel.getRect(0, 1);
            overlay.setTextPosAll(1, LabelTable.labels[LabelTable.indexB], right[0], right[1], right[2], right[3]);
        }
        selectorPanel.setVisible(false);
        int[] overlayA = cardPanel.getRect(0, 2);
        markerPanel.setPosition(0, overlayA[0], overlayA[1]);
        int[] overlayB = cardPanel.getRect(0, 3);
        markerPanel.setPosition(1, overlayB[0], overlayB[1]);
        markerPanel.setVisible(true);
        highlightPanel.setFrame(0, 0);
    }

    public int[] getCursorBounds() {
        return selectorPanel.getRect(0, 0);
    }

    public int[] getSecondCursorBounds() {
        return selectorPanel.getRect(1, 0);
    }

    public void draw(Graphics g) {
        super.draw(g);
        cardPanel.draw(g);
        overlay.paintItems(g);
        if (selectorPanel.isVisible()) {
            selectorPanel.draw(g);
        }
        highlightPanel.draw(g);
        if(markerPanel.isVisible()) {
            markerPanel.draw(g);
        }
    }

    /** Marks the current entry as chosen. */
    public void confirm() {
        setFrame(selected, 6);
        setPosition(selected, 320, 360);
        LabelTable.indexA = selected;
    }

    public boolean isMaxed() {
        if (getFrame(selected) == 7) return true;
        return false;
    }

    public void release() {
        super.release();
        cardPanel.release();
        selectorPanel.release();
        highlightPanel.release();
        markerPanel.release();
    }
}
