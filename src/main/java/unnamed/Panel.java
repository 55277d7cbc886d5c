package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A widget of a fixed number of items, each an animated sprite (a SpriteSheet
 * played by a PathWalker) or a single image, placed in the 640x360 landscape
 * layout and drawn rotated onto the 360x640 canvas.
 */
public class Panel extends BaseRenderer {
    public int capacity;
    public int itemCount;
    /** The current animation of each item. */
    public int[] slotTypes;
    protected PathWalker[] walkers;
    protected SpriteSheet[] sheets;
    protected SpriteFrame[] images;
    protected int[][] slots;
    protected int[][] clips;
    protected boolean paused;
    protected boolean opaque;
    protected int color;
    /**
     * Shared scratch for getRect: 5 ints per rect, room for 40 rects plus one. Because all panels
     * share it, getRect must not run on two threads at once.
     */
    private static int[] points = new int[5 * 40 + 1];

    public void setCapacity(int size) {
        // Releases through the old slots arrays before they are replaced. The other order would
        // leave their SlotCache references held.
        releaseItems();
        capacity = size;
        itemCount = 0;
        slotTypes = new int[size];
        walkers = new PathWalker[size];
        sheets = new SpriteSheet[size];
        images = new SpriteFrame[size];
        slots = new int[size][];
        clips = new int[size][];
    }

    /** Adds an item played from a sprite sheet; returns its index. */
    public int addSprite(int defsId, int sheetId, int anim, int x, int y) {
        // getLastSlotA and getLastSlotB report the slots of the latest acquire, so nothing may
        // acquire between these calls.
        SlotCache.acquire(defsId, sheetId);
        int i = addWalker(SlotCache.getLastSlotA(), SlotCache.getLastSlotB(), x, y);
        sheets[i] = SlotCache.auxEntries[SlotCache.getLastSlotB()];
        walkers[i].setEngine(sheets[i]);
        setFrame(i, anim);
        return i;
    }

    /** Adds an item that shows the first image of a sprite defs entry. */
    public int addTexture(int defsId) {
        SlotCache.acquire(defsId, -1);
        int i = addWalker(SlotCache.getLastSlotA(), -1, 0, 0);
        images[i] = SlotCache.entries[SlotCache.getLastSlotA()][0];
        return i;
    }

    private int addWalker(int slotA, int slotB, int x, int y) {
        // There is no capacity check, so one item past capacity throws
        // ArrayIndexOutOfBoundsException.
        int i = itemCount++;
        walkers[i] = new PathWalker();
        slots[i] = new int[] {slotA, slotB};
        setPosition(i, x, y);
        return i;
    }

    /** Plays animation anim on item i; an index past the items added is ignored. */
    public void setFrame(int i, int anim) {
        // Only the upper end is checked, so a negative i throws.
        if (i >= itemCount) {
            return;
        }
        slotTypes[i] = anim;
        // A texture item has no sheet, so only its recorded animation changes.
        if (sheets[i] != null) {
            walkers[i].setFrame(anim);
        }
    }

    public int getFrame(int i) {
        return slotTypes[i];
    }

    public void setPosition(int i, int x, int y) {
        walkers[i].setX(x);
        walkers[i].setY(y);
    }

    public int getX(int i) {
        return walkers[i].getX();
    }

    public int getY(int i) {
        return walkers[i].getY();
    }

    public int getWidth(int i) {
        // A texture's size comes from its image, and a sprite's size from walker frame 0.
        return images[i] != null ? images[i].width : walkers[i].getWidth(0);
    }

    public int getHeight(int i) {
        return images[i] != null ? images[i].height : walkers[i].getHeight(0);
    }

    /** Rect k {x, y, w, h} of item i's current shape, at the item's position; {0,0,0,0} if none. */
    public int[] getRect(int i, int k) {
        int[] rect = new int[4];
        // An item past itemCount, or a k past the rect count, gives {0,0,0,0}. Each rect takes 5
        // ints in points, the first four being x, y, w and h.
        if (i < itemCount && k < walkers[i].fillBounds(0, points, -1)) {
            rect[0] = points[k * 5] + getX(i);
            rect[1] = points[k * 5 + 1] + getY(i);
            rect[2] = points[k * 5 + 2];
            rect[3] = points[k * 5 + 3];
        }
        return rect;
    }

    /** Fills out with the rects of one type (5 ints each) of item i; returns their count. */
    public int getFrameData(int i, int[] out, int type) {
        // out needs 5 ints per rect of that type. The item's position is added to each rect's x
        // and y.
        int n = walkers[i].fillBounds(0, out, type);
        for (int k = 0; k < n; k++) {
            out[k * 5] += getX(i);
            out[k * 5 + 1] += getY(i);
        }
        return n;
    }

    public void setClipRect(int i, int[] rect) {
        clips[i] = rect;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Plays the items; a non-looping animation that ends goes on to the next one. */
    public void update() {
        if (paused) {
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            // The sheet's last animation has no next one, so it is left as it is when it ends.
            if (sheets[i] != null && walkers[i].getLoop() > 0 && !walkers[i].advanceTime(frameDelta)
                    && slotTypes[i] + 1 < sheets[i].getRangeCount()) {
                setFrame(i, slotTypes[i] + 1);
            }
        }
    }

    public void draw(Graphics g) {
        if (opaque) {
            g.setColor(color);
            g.fillRect(0, 0, 360, 640);
        }
        for (int i = 0; i < itemCount; i++) {
            int[] clip = clips[i];
            if (clip != null) {
                // Maps a landscape rect {x, y, w, h} to the canvas, so {0, 0, 640, 360} becomes
                // (0, 0, 360, 640).
                g.setClip(360 - clip[1] - clip[3], clip[0], clip[3], clip[2]);
            }
            PathWalker w = walkers[i];
            short x = w.posX;
            short y = w.posY;
            if (images[i] != null) {
                // Landscape point (x, y) draws at canvas (360 - y, x), so (100, 50) lands at (310,
                // 100).
                images[i].renderAt(g, 360 - y, x, Sprite.TRANS_ROT90);
            } else {
                // The walker is moved to canvas coordinates only for this paint and then put back,
                // so getX and getY keep landscape values. flip is always left at TRANS_NONE,
                // whatever it was before.
                w.posX = (short) (360 - y);
                w.posY = x;
                w.flip = Sprite.TRANS_ROT90;
                w.paint(g);
                w.posX = x;
                w.posY = y;
                w.flip = Sprite.TRANS_NONE;
            }
            if (clip != null) {
                // Resets to the full canvas, not to any clip set before draw.
                g.setClip(0, 0, 360, 640);
            }
        }
    }

    public void release() {
        releaseItems();
    }

    private void releaseItems() {
        for (int i = 0; i < itemCount; i++) {
            SlotCache.releaseRefs(slots[i][0], slots[i][1]);
        }
        // The arrays and capacity stay, so items can be added again without calling setCapacity.
        itemCount = 0;
    }
}
