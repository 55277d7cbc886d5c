/*
 * Shows three items of a horizontal picker, the selected one in the middle with its neighbours on
 * each side, plus two box sprites. The constructor measures each sprite once and stores its
 * rectangle, centring the row on (320, 180) with a 32-pixel gap. After that, prev, next and
 * setSelectedIndex move index, and refresh swaps the frames of the three item sprites. lock stops
 * prev and next from changing the index and moves the centre sprite one frame further.
 */
package unnamed;

public class Carousel 
extends Layer {
    int index;
    int count;
    int firstAnim;
    int animStep;
    /**
     * Base frame of each item, firstAnim + i * animStep; for example, firstAnim 10 and animStep 3
     * give 10, 13, 16.
     */
    int[] itemAnims;
    int[] leftItemRect;
    int[] centerItemRect;
    int[] rightItemRect;
    int[] leftBox;
    int[] rightBox;
    int gap;
    boolean locked;

    public Carousel(int depth, int count, int itemSheet, int itemGroup, int firstAnim, int animStep, int boxSheet, int boxGroup) {
        this.setLayer(depth + 2);
        this.firstAnim = firstAnim;
        this.animStep = animStep;
        this.count = count;
        this.locked = false;
        this.gap = 32;
        this.itemAnims = new int[count];
        for (int i = 0; i < count; ++i) {
            this.itemAnims[i] = firstAnim + i * animStep;
        }
        
        // Starting at 1 makes the frames set below equal what refresh would show for index 1: item
        // 0 on the left, item 1 in the centre one frame past its base, item 2 on the right.
        this.index = 1;
        // Sprite slots 0–2 are the left, centre and right items and 3–4 are the left and right
        // boxes; every later call uses these indices.
        this.setCapacity(5);
        this.addSprite(itemSheet, itemGroup, firstAnim, 0, 0);
        this.addSprite(itemSheet, itemGroup, firstAnim + animStep + 1, 0, 0);
        this.addSprite(itemSheet, itemGroup, firstAnim + animStep * 2, 0, 0);
        this.addSprite(boxSheet, boxGroup, 0, 0, 0);
        this.addSprite(boxSheet, boxGroup, 1, 0, 0);
        this.centerItemRect = this.getRect(1, 0);
        // Centres the middle item; for example, a width of 100 gives x = 320 - 50 = 270.
        this.centerItemRect[0] = 320 - this.centerItemRect[2] / 2;
        this.centerItemRect[1] = 180 - this.centerItemRect[3] / 2;
        this.leftItemRect = this.getRect(0, 0);
        // The left item's right edge ends gap pixels before the centre item's left edge; the right
        // item starts gap pixels after its right edge.
        this.leftItemRect[0] = this.centerItemRect[0] - this.gap - this.leftItemRect[2];
        this.leftItemRect[1] = 180 - this.leftItemRect[3] / 2;
        this.rightItemRect = this.getRect(2, 0);
        this.rightItemRect[0] = this.centerItemRect[0] + this.centerItemRect[2] + this.gap;
        this.rightItemRect[1] = 180 - this.rightItemRect[3] / 2;
        // the boxes sit centred on the outer edges of the side items
        this.leftBox = this.getRect(3, 0);
        // For example, a left item at x 150 with a box 40 wide puts the box at x 130.
        this.leftBox[0] = this.leftItemRect[0] - this.leftBox[2] / 2;
        this.leftBox[1] = this.leftItemRect[1] + this.leftItemRect[3] / 2 - this.leftBox[3] / 2;
        this.rightBox = this.getRect(4, 0);
        this.rightBox[0] = this.rightItemRect[0] + this.rightItemRect[2] - this.rightBox[2] / 2;
        this.rightBox[1] = this.rightItemRect[1] + this.rightItemRect[3] / 2 - this.rightBox[3] / 2;
        this.setPosition(0, this.leftItemRect[0], this.leftItemRect[1]);
        this.setPosition(1, this.centerItemRect[0], this.centerItemRect[1]);
        this.setPosition(2, this.rightItemRect[0], this.rightItemRect[1]); 
        this.setPosition(3, this.leftBox[0], this.leftBox[1]);
        this.setPosition(4, this.rightBox[0], this.rightBox[1]);
    }// End of Carousel constructor

    public void setSelectedIndex(int index) {
        // The value is not range-checked, so it must lie in 0..count-1 or the itemAnims lookup in
        // refresh fails.
        this.index = index;
        this.refresh();
    }

    public void prev() {
        if (this.locked) {
            return;
        }
        // Stepping below 0 wraps to the last item.
        if (--this.index > this.count - 1) {
            this.index = 0;
        } else 
        if (this.index < 0) {
            this.index = this.count - 1;
        }
        this.refresh(); 
    }

    public void next() {
        if (this.locked) {
            return;
        }
        // Stepping past the last item wraps to 0.
        if (++this.index > this.count - 1) {
            this.index = 0;
        } else 
        if (this.index < 0) {
            this.index = this.count - 1;
        }
        this.refresh(); 
    }

    public void refresh() {
        // Neighbours wrap around; with count 5 and index 0, prev is 4 and next is 1.
        int prevIndex = this.index - 1;
        int nextIndex = this.index + 1;
        if (prevIndex < 0) {
            prevIndex = this.count - 1;
        } else 
        if (prevIndex > this.count - 1) {
            prevIndex = 0;
        }
        if (nextIndex < 0) {
            nextIndex = this.count - 1;
        } else 
        if (nextIndex > this.count - 1) {
            nextIndex = 0;
        }
        this.setFrame(0, this.itemAnims[prevIndex]);
        // The centre item always uses the frame one past its base, which matches the constructor's
        // firstAnim + animStep + 1.
        this.setFrame(1, this.itemAnims[this.index] + 1);
        this.setFrame(2, this.itemAnims[nextIndex]);
        // Positions are reapplied from the stored rectangles after every frame change.
        this.setPosition(0, this.leftItemRect[0], this.leftItemRect[1]);
        this.setPosition(1, this.centerItemRect[0], this.centerItemRect[1]);
        this.setPosition(2, this.rightItemRect[0], this.rightItemRect[1]); 
    }//End of refresh

    public void lock() {
        if (this.locked) {
            return;
        }
        this.locked = true;
        // The guard above makes this extra frame step happen only once while locked.
        this.setFrame(1, this.getFrame(1) + 1);
        this.setPosition(1, this.centerItemRect[0], this.centerItemRect[1]);
    }

    public int getIndex() {
        return this.index;
    }

    public int[] getCenterBounds() {
        // Reads sprite 1's current rectangle rather than the stored centerItemRect.
        return this.getRect(1, 0);
    }

    public int[] getLeftBox() {
        return this.getRect(3, 0);
    }

    public int[] getRightBox() {
        return this.getRect(4, 0);
    }
}// End of Carousel Class
