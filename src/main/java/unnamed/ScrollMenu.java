/*
 * Shows a scrollable text page built from one background sprite, whose five rects place six text
 * items in a TextView, clipped to the area passed in. scrollUp and scrollDown move the sprite by
 * one text line and re-place items 1 to 5 at the moved rects. refreshFrames returns the sprite to
 * its start and re-places them at the rects saved when built. draw paints the sprite and then the
 * text, and update forwards onIdle to the TextView.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollMenu extends Panel {
    TextView panel;
    StringTable strings;
    int x;
    int y;
    int panelWidth;
    int panelHeight;
    int scrollStep;
    int[] baseRect;
    int[] highlightRect;
    int[] pressRect;
    int[] selectRect;
    int[] disabledRect;
    int[] bounds;

    public ScrollMenu(int[] area) {
        // Reads the shared string table, so FrameManager.loadStrings must have run before
        // construction.
        this.strings = FrameManager.getInstance().strings;
        this.x = area[0];
        this.y = area[1];
        this.panelWidth = area[2];
        this.panelHeight = area[3];
        this.setCapacity(1);
        this.addSprite(5127, 5123, 0, 320, area[1]);
        this.panel = new TextView();
        this.panel.setCapacity(6);
        this.baseRect = this.getRect(0, 0);
        // Item 0 gets text id 0 and item 5 id 251, both at the first rect; the scroll and refresh
        // methods re-place only items 1 to 5, so item 0 stays where it is set here.
        this.panel.addTextFullId(0, this.baseRect[0], this.baseRect[1], this.baseRect[2], this.baseRect[3]);
        this.highlightRect = this.getRect(0, 1);
        this.panel.addTextFullId(247, this.highlightRect[0], this.highlightRect[1], this.highlightRect[2], this.highlightRect[3]);
        this.pressRect = this.getRect(0, 2);
        this.panel.addTextFullId(250, this.pressRect[0], this.pressRect[1], this.pressRect[2], this.pressRect[3]);
        this.selectRect = this.getRect(0, 3);
        this.panel.addTextFullId(248, this.selectRect[0], this.selectRect[1], this.selectRect[2], this.selectRect[3]);
        this.disabledRect = this.getRect(0, 4);
        this.panel.addTextFullId(249, this.disabledRect[0], this.disabledRect[1], this.disabledRect[2], this.disabledRect[3]);
        this.panel.addTextFullId(251, this.baseRect[0], this.baseRect[1], this.baseRect[2], this.baseRect[3]);

        int row;
        for(row = 0; row < 6; ++row) {
            this.panel.setItemFont(row, 3);
        }

        // Taken from the shared renderer once, at construction; later font changes do not alter
        // the scroll step.
        this.scrollStep = FrameManager.getInstance().renderer.getHeight();
        // The panel's own clip is given in quarter-turned screen coordinates.
        this.bounds = new int[]{360 - this.y - this.panelHeight, this.x, this.panelHeight, this.panelWidth};
        // For example, area (20, 40, 600, 200) becomes (360 - 40 - 200, 20, 200, 600), that is
        // (120, 20, 200, 600).
        this.setClipRect(0, this.bounds);
        // The array is then refilled with the area unturned, and each text row uses it as its
        // rect.
        this.bounds[0] = this.x;
        this.bounds[1] = this.y;
        this.bounds[2] = this.panelWidth;
        this.bounds[3] = this.panelHeight;

        for(row = 0; row < 6; ++row) {
            this.panel.setRowRect(row, this.bounds);
        }

    }

    public void draw(Graphics graphics) {
        super.draw(graphics);
        this.panel.paintItems(graphics);
    }

    /**
     * Bottom of the fifth rect measured from the menu's top; a rect at y 500 with height 40 and a
     * menu y of 40 give 500.
     */
    public int getContentBottom() {
        int[] rect = this.getRect(0, 4);
        return rect[1] + rect[3] - this.y;
    }

    /**
     * Scrolling up adds a line to the sprite's Y and scrolling down subtracts it; no limit is
     * applied here.
     */
    public void scrollUp() {
        this.scrollBy(this.scrollStep);
    }

    public void scrollDown() {
        this.scrollBy(-this.scrollStep);
    }

    public void refreshFrames() {
        this.setPosition(0, 320, this.y);
        // Uses the rects saved in the constructor, which undoes any scrolling of items 1 to 5.
        this.panel.setTextPosAll(5, this.strings.getString(251), this.baseRect[0], this.baseRect[1], this.baseRect[2], this.baseRect[3]);
        this.panel.setTextPosAll(1, this.strings.getString(247), this.highlightRect[0], this.highlightRect[1], this.highlightRect[2], this.highlightRect[3]);
        this.panel.setTextPosAll(2, this.strings.getString(250), this.pressRect[0], this.pressRect[1], this.pressRect[2], this.pressRect[3]);
        this.panel.setTextPosAll(3, this.strings.getString(248), this.selectRect[0], this.selectRect[1], this.selectRect[2], this.selectRect[3]);
        this.panel.setTextPosAll(4, this.strings.getString(249), this.disabledRect[0], this.disabledRect[1], this.disabledRect[2], this.disabledRect[3]);
    }

    public void scrollBy(int amount) {
        // The sprite is moved first and its rects read back afterwards, so the text follows the
        // sprite's new place.
        this.setPosition(0, this.getX(0), this.getY(0) + amount);
        int[] rect = this.getRect(0, 0);
        this.panel.setTextPosAll(5, this.strings.getString(251), rect[0], rect[1], rect[2], rect[3]);
        rect = this.getRect(0, 1);
        this.panel.setTextPosAll(1, this.strings.getString(247), rect[0], rect[1], rect[2], rect[3]);
        rect = this.getRect(0, 2);
        this.panel.setTextPosAll(2, this.strings.getString(250), rect[0], rect[1], rect[2], rect[3]);
        rect = this.getRect(0, 3);
        this.panel.setTextPosAll(3, this.strings.getString(248), rect[0], rect[1], rect[2], rect[3]);
        rect = this.getRect(0, 4);
        this.panel.setTextPosAll(4, this.strings.getString(249), rect[0], rect[1], rect[2], rect[3]);
    }

    public void update() {
        super.update();
        this.panel.onIdle();
    }
}
