package unnamed;

import javax.microedition.lcdui.Graphics;

public class ChoiceScreen extends Panel {
    int gap = 18;
    TextView list;

    StringTable strings = FrameManager.getInstance().strings;

    public ChoiceScreen() {
        setCapacity(2);
        addSprite(9222, 9218, 0, 0, 0);
        addSprite(9222, 9218, 0, 0, 0);
        // Both buttons use sprite 0's height. Example: a height of 60 gives firstY = 180 - 30 - 18
        // = 132 and puts the second button at 132 + 60 + 18 = 210.
        int firstY = 180 - (getHeight(0) / 2) - this.gap;
        setPosition(0, 320, firstY);
        setPosition(1, 320, firstY + getHeight(0) + this.gap);
        this.list = new TextView();
        this.list.setCapacity(2);
        int[] firstRect = getRect(0, 0);
        this.list.addTextFull(this.strings.getString(23), firstRect[0], firstRect[1], firstRect[2], firstRect[3]);
        int[] secondRect = getRect(1, 0);
        this.list.addTextFull(this.strings.getString(21), secondRect[0], secondRect[1], secondRect[2], secondRect[3]);
        this.list.setItemFont(0, 1);
        this.list.setItemFont(1, 1);
    }

    public void showFirstHint() {
        setFrame(0, 2);
        this.list.setTextAt(0, this.strings.getString(0));
    }

    public void resetFirst() {
        setFrame(0, 0);
        int[] firstRect = getRect(0, 0);
        // Re-reads the first button's rect, so the restored label follows the button if it has
        // moved.
        this.list.setTextPosAll(0, this.strings.getString(23), firstRect[0], firstRect[1], firstRect[2], firstRect[3]);
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);
        this.list.paintItems(g);
    }

    public void highlightFirst() {
        setFrame(0, 1);
    }

    public void unhighlightFirst() {
        setFrame(0, 0);
    }

    public void highlightSecond() {
        setFrame(1, 1);
    }

    public void unhighlightSecond() {
        setFrame(1, 0);
    }

    public int[] getFirstBounds() {
        return getRect(0, 0);
    }

    public int[] getSecondBounds() {
        return getRect(1, 0);
    }
}
