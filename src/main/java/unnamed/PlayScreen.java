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
        initSprites(16);
        addAnimatedSprite(31745, 31744, 5, 320, 640);
        addAnimatedSprite(32769, 32768, 4, 320, 640);
        addAnimatedSprite(23553, 23552, 4, 320, 640);
        addAnimatedSprite(24577, 24576, 4, 320, 640);
        addAnimatedSprite(25601, 25600, 4, 320, 640);
        addAnimatedSprite(26625, 26624, 4, 320, 640);
        addAnimatedSprite(27649, 27648, 4, 320, 640);
        addAnimatedSprite(28673, 28672, 4, 320, 640);
        addAnimatedSprite(31745, 31744, 4, -640, -640);
        addAnimatedSprite(32769, 32768, 4, -640, -640);
        addAnimatedSprite(23553, 23552, 4, -640, -640);
        addAnimatedSprite(24577, 24576, 4, -640, -640);
        addAnimatedSprite(25601, 25600, 4, -640, -640);
        addAnimatedSprite(26625, 26624, 4, -640, -640);
        addAnimatedSprite(27649, 27648, 4, -640, -640);
        addAnimatedSprite(28673, 28672, 4, -640, -640);

        cardPanel = new Panel();
        cardPanel.initSprites(1);
        cardPanel.addSprite(12289, 12288, 2, 320, 180);

        selected = 0;
        count = 2;
        overlay = new TextView();
        overlay.setCapacity(2);
        cursorRegion = cardPanel.getBounds(0, 0);
        overlay.addTextFull(LabelTable.labels[selected], cursorRegion[0], cursorRegion[1], cursorRegion[2], cursorRegion[3]);
        overlay.setSlot(0, 1);
        overlay.addTextFull("", cursorRegion[0], cursorRegion[1], cursorRegion[2], cursorRegion[3]);
        overlay.setSlot(1, 1);

        selectorPanel = new Panel();
        selectorPanel.initSprites(2);
        int[] selectorA = cardPanel.getBounds(0, 1);
        selectorPanel.addAnimatedSprite(8199, 8192, 0, selectorA[0], selectorA[1]);
        int[] selectorB = cardPanel.getBounds(0, 2);
        selectorPanel.addAnimatedSprite(8199, 8192, 1, selectorB[0], selectorB[1]);

        highlightPanel = new Panel();
        highlightPanel.initSprites(1);
        highlightPanel.addAnimatedSprite(12289, 12288, 1, 320, 180);

        markerPanel = new Panel();
        markerPanel.initSprites(2);
        markerPanel.addAnimatedSprite(14337, 14336, 0, 0, 0);
        markerPanel.addAnimatedSprite(14337, 14336, 1, 0, 0);
        markerPanel.setVisible(false);

        nextLevel();
        prevLevel();
    }

    public void prevLevel() {
        setAnimation(selected, 4);
        selected--;
        if (selected < 0) selected = 7;
        setAnimation(selected, 5);
        setPosition(selected, 320, 360);
        count = getAnimation(0);
        updateSelection();
    }

    public void nextLevel() {
        setAnimation(selected, 4);
        selected++;
        if (selected > 7) selected = 0;
        setAnimation(selected, 5);
        setPosition(selected, 320, 360);
        count = getAnimation(0);
        updateSelection();
    }

    /** Shows the label of the current entry in the first slot. */
    public void updateSelection() {
        overlay.setTextPosAll(0, LabelTable.labels[selected], cursorRegion[0], cursorRegion[1], cursorRegion[2], cursorRegion[3]);
    }

    /** Picks a random entry other than the current one and lays out both labels. */
    public void pickPair() {
        do {
            chosen = random.nextInt(7);
        } while (chosen == selected);

        if (!GameBoard.isReady && !RoundManager.paused) {
            LabelTable.indexA = selected;
            LabelTable.indexB = chosen;
            setPosition(selected, 160, 360);
            setAnimation(chosen + 8, 8);
            setPosition(chosen + 8, 480, 360);
        } else {
            setAnimation(0, 4);
            setAnimation(LabelTable.indexA, 7);
            setPosition(LabelTable.indexA, 160, 360);
            setAnimation(LabelTable.indexB + 8, 8);
            setPosition(LabelTable.indexB + 8, 480, 360);
        }
        if (GameBoard.isReady || RoundManager.paused) {
            cardPanel.setAnimation(0, 0);
        } else {
            cardPanel.setAnimation(0, 1);
        }
        if (!GameBoard.isReady && !RoundManager.paused) {
            int[] left = cardPanel.getBounds(0, 0);
            overlay.setTextPosAll(0, LabelTable.labels[selected], left[0], left[1], left[2], left[3]);
            int[] right = cardPanel.getBounds(0, 1);
            overlay.setTextPosAll(1, LabelTable.labels[chosen], right[0], right[1], right[2], right[3]);
        } else {
            int[] left = cardPanel.getBounds(0, 0);
            overlay.setTextPosAll(0, LabelTable.labels[LabelTable.indexA], left[0], left[1], left[2], left[3]);
            int[] right = cardPanel.getBounds(0, 1);
            overlay.setTextPosAll(1, LabelTable.labels[LabelTable.indexB], right[0], right[1], right[2], right[3]);
        }
        selectorPanel.setVisible(false);
        int[] overlayA = cardPanel.getBounds(0, 2);
        markerPanel.setPosition(0, overlayA[0], overlayA[1]);
        int[] overlayB = cardPanel.getBounds(0, 3);
        markerPanel.setPosition(1, overlayB[0], overlayB[1]);
        markerPanel.setVisible(true);
        highlightPanel.setAnimation(0, 0);
    }

    public int[] getCursorBounds() {
        return selectorPanel.getBounds(0, 0);
    }

    public int[] getSecondCursorBounds() {
        return selectorPanel.getBounds(1, 0);
    }

    public void paint(Graphics g) {
        super.paint(g);
        cardPanel.paint(g);
        overlay.paintItems(g);
        if (selectorPanel.isVisible()) {
            selectorPanel.paint(g);
        }
        highlightPanel.paint(g);
        if(markerPanel.isVisible()) {
            markerPanel.paint(g);
        }
    }

    /** Marks the current entry as chosen. */
    public void confirm() {
        setAnimation(selected, 6);
        setPosition(selected, 320, 360);
        LabelTable.indexA = selected;
    }

    public boolean isMaxed() {
        if (getAnimation(selected) == 7) return true;
        return false;
    }

    public void destroy() {
        super.destroy();
        selectorPanel.destroy();
        highlightPanel.destroy();
        markerPanel.destroy();
    }
}
