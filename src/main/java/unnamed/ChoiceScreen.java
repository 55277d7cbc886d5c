package unnamed;

import javax.microedition.lcdui.Graphics;

public class ChoiceScreen extends Panel {
    int gap = 18;
    TextView list;

    StringTable strings = FrameManager.getInstance().layer;

    public ChoiceScreen() {
        setCapacity(2);
        addItem(9222, 9218, 0, 0, 0);
        addItem(9222, 9218, 0, 0, 0);
        int h = 180 - (getItemHeight(0) / 2) - this.gap;
        setItemPosition(0, 320, h);
        setItemPosition(1, 320, h + getItemHeight(0) + this.gap);
        this.list = new TextView();
        this.list.setCapacity(2);
        int[] b1 = getItemBounds(0, 0);
        this.list.addTextFull(this.strings.getString(23), b1[0], b1[1], b1[2], b1[3]);
        int[] b2 = getItemBounds(1, 0);
        this.list.addTextFull(this.strings.getString(21), b2[0], b2[1], b2[2], b2[3]);
        this.list.setSlot(0, 1);
        this.list.setSlot(1, 1);
    }

    public void showFirstHint() {
        setItemState(0, 2);
        this.list.setTextAt(0, this.strings.getString(0));
    }

    public void resetFirst() {
        setItemState(0, 0);
        int[] b1 = getItemBounds(0, 0);
        this.list.setTextPosAll(0, this.strings.getString(23), b1[0], b1[1], b1[2], b1[3]);
    }

    @Override // unnamed.Panel
    public void relayout() {
        super.relayout();
    }

    @Override // unnamed.Panel
    public void render(Graphics g) {
        super.render(g);
        this.list.paintItems(g);
    }

    public void highlightFirst() {
        setItemState(0, 1);
    }

    public void unhighlightFirst() {
        setItemState(0, 0);
    }

    public void highlightSecond() {
        setItemState(1, 1);
    }

    public void unhighlightSecond() {
        setItemState(1, 0);
    }

    public int[] getFirstBounds() {
        return getItemBounds(0, 0);
    }

    public int[] getSecondBounds() {
        return getItemBounds(1, 0);
    }
}
