/*
 * Describes one rectangle of a shared image with an anchor origin and an inner collision box, and
 * draws it under one of eight transforms. Transform values match the Sprite TRANS_ constants
 * passed to drawRegion: the 4 bit swaps the axes, and the 2 and 1 bits mirror X and Y before the
 * swap. Each getter maps the stored values through these bits, so callers get offsets and sizes
 * already in the transformed frame. setData fills a frame from ten shorts, and assignImage gives a
 * whole set one image.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteFrame extends Sprite {
    static final short[] flagTable;
    public short originX;
    public short originY;
    public short width;
    public short height;
    public short paddingX;
    public short paddingY;
    public short boundsWidth;
    public short boundsHeight;
    public byte flipBits;
    /**
     * Top-left corner of this frame's region inside the shared image.
     */
    short sourceX;
    short sourceY;
    private static int magicKey;
    private static byte[] rotateCwTable;
    private static byte[] rotateCcwTable;
    Image image;

    // Turns a transform by quarter turns: positive steps clockwise, negative ones counter-clockwise.
    public static int rotateIndex(int value, int steps) {
        if(steps > 0) {
            // Only the step count modulo 4 matters, so 5 acts like 1 and -6 like -2; each step is
            // one lookup in that direction's table, and value must be 0 to 7.
            steps &= 3;
            if(rotateCwTable == null) {
                rotateCwTable = new byte[]{5, 4, 7, 6, 2, 3, 0, 1};
            }

            while(steps > 0) {
                --steps;
                value = rotateCwTable[value];
            }
        } else if(steps < 0) {
            steps = -steps & 3;
            if(rotateCcwTable == null) {
                rotateCcwTable = new byte[]{6, 7, 4, 5, 1, 0, 3, 2};
            }

            while(steps > 0) {
                --steps;
                value = rotateCcwTable[value];
            }
        }

        return value;
    }

    /**
     * True for transforms with the 4 bit, such as ROT90 (5) and ROT270 (6), which swap width and
     * height.
     */
    public static boolean isTransposed(int i) {
        return (i & 4) != 0;
    }

    /**
     * Offset from the anchor to the drawn left edge: under a mirror the origin is reflected, so
     * origin 5 with width 20 gives -25; when the axes swap, the Y origin and height are used
     * instead.
     */
    public int getFlippedX(int transform) {
        if((transform & 4) != 0) {
            return (transform & 1) == 0?this.originY:-(this.originY + this.height);
        } else {
            return (transform & 2) == 0?this.originX:-(this.originX + this.width);
        }
    }

    public int getFlippedY(int transform) {
        if((transform & 4) != 0) {
            return (transform & 2) == 0?this.originX:-(this.originX + this.width);
        } else {
            return (transform & 1) == 0?this.originY:-(this.originY + this.height);
        }
    }

    /**
     * Drawn width and height: swapped under transforms with the 4 bit.
     */
    public int getWidth(int i) {
        return (i & 4) == 0?this.width:this.height;
    }

    public int getHeight(int i) {
        return (i & 4) == 0?this.height:this.width;
    }

    /**
     * Same mapping as getFlippedX, applied to the collision box that starts padding past the
     * origin; origin 5, padding 2 and box width 10, mirrored, give -17.
     */
    public final int getLeft(int transform) {
        return (transform & 4) != 0?((transform & 1) == 0?this.originY + this.paddingY:-(this.originY + this.paddingY + this.boundsHeight)):((transform & 2) == 0?this.originX + this.paddingX:-(this.originX + this.paddingX + this.boundsWidth));
    }

    public final int getTop(int transform) {
         if((transform & 4) != 0) {
            return (transform & 2) == 0?this.originX + this.paddingX:-(this.originX + this.paddingX + this.boundsWidth);
        } else {
            return (transform & 1) == 0?this.originY + this.paddingY:-(this.originY + this.paddingY + this.boundsHeight);
        }
    }

    public final int getBoundsWidth(int i) {
                return (i & 4) == 0?this.boundsWidth:this.boundsHeight;
    }

    public final int getBoundsHeight(int i) {
        return (i & 4) == 0?this.boundsHeight:this.boundsWidth;
    }

    /**
     * Writes left, top, width, height and -1 only when the box is non-empty and the array holds at
     * least five values; the result reports whether the box exists, even when the array was too
     * short to fill.
     */
    public int fillBounds(int transform, int[] bounds, int type) {
        boolean ready = this.boundsWidth > 0 && this.boundsHeight > 0;
         if(ready && bounds.length >= 5) {
            bounds[0] = getLeft(transform);
            bounds[1] = getTop(transform);
            bounds[2] = getBoundsWidth(transform);
            bounds[3] = getBoundsHeight(transform);
            bounds[4] = -1;
        }

        return ready ? 1 : 0;
    }

     public int hasCollision() {
        return this.boundsWidth > 0 && this.boundsHeight > 0?1:0;
    }

    public int getSlotCount() {
         return 0;
    }

    /**
     * (x, y) is the frame's anchor: drawing starts at the flipped origin, and a frame with zero
     * width or height draws nothing.
     */
    public void renderAt(Graphics graphics, int x, int y, int transform) {
        int pos_x = x + getFlippedX(transform);
        int pos_y = y + getFlippedY(transform);
        short w = this.width;
        short h = this.height;
        short srcX = this.sourceX;
        short srcY = this.sourceY;
         if(w > 0 && h > 0) {
            graphics.drawRegion(this.image, srcX, srcY, w, h, transform, pos_x, pos_y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Every frame in the set gets the same image object loaded for imageId.
     */
    static void assignImage(SpriteFrame[] frames, int imageId, byte[] data, DataInputStream stream) {
        Image img = ResourceLoader.loadImage(imageId, data);

      for(int i = 0; i < frames.length; ++i) {
            frames[i].image = img;
        }

    }

    /**
     * Ten values in order: origin x and y, source x and y, width, height, padding x and y, box
     * width carrying the flag bit, box height.
     */
    void setData(short[] values) {
        this.originX = values[0];
        this.originY = values[1];
        this.sourceX = values[2];
        this.sourceY = values[3];
        this.width = values[4];
        this.height = values[5];
        this.paddingX = values[6];
        this.paddingY = values[7];
        // The top bit of the ninth value carries the flip flag.
        this.boundsWidth = (short)(values[8] & 32767);
        this.boundsHeight = values[9];
        // The short is sign-extended to int before the shift, so a set top bit gives 0x1FFFF,
        // which the byte cast turns into -1; a clear top bit gives 0.
        this.flipBits = (byte)(values[8] >>> 15);
    }

     SpriteFrame() {
    }

    static {
        short[] table = new short[8];
        table[1] = 16384;
        table[2] = 8192;
        table[3] = 24576;
        table[4] = 16474;
        table[5] = 270;
        table[6] = 90;
        table[7] = 16654;
        flagTable = table;
        magicKey = 55524;
    }
}
