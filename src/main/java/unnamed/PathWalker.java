/*
 * Plays one animation from a SpriteSheet by moving a position along a list of packed segments.
 * setEngine must supply the sheet before setFrame picks an animation. advanceTime then uses up
 * elapsed time segment by segment, adds each change in segment offset to posX and posY (mirrored
 * or swapped by flip), and keeps the previous position in prevX and prevY. paint draws the image
 * frame of the current segment, and the animation's frame set is fetched on first use and cached
 * until the next setFrame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PathWalker extends Sprite
{
    private SpriteSheet sheet;
    private SpriteFrame2 frameCache;
    private short frameIndex;
    private char segmentCount;
    private char baseOffset;
    /**
     * Time already spent in the current segment, carried from one advanceTime call to the next.
     */
    private char fraction;
    private short segIndex;
    private short curSeg;
    /**
     * Segment offset last applied to the position; advanceTime moves the position by the
     * difference between this and the new offset.
     */
    private short segX;
    private short segY;
    /**
     * Loops remaining: a negative value repeats forever, 0 means finished, and a positive value
     * counts down at each wrap.
     */
    private byte loopCount;
    /**
     * Level of the last segment made current; paint resets it to 0.
     */
    private byte lastLevel;
    public byte flip;
    public byte anchor;
    public short posX;
    public short posY;
    public short prevX;
    public short prevY;
    
    public PathWalker() {
        this.frameIndex = -1;
        this.anchor = -1;
    }
    
    public int fillBounds(final int transform, final int[] points, final int type) {
        int pointCount = 0;
        if (this.segmentCount > '\0') {
            pointCount = this.sheet.readPointsOfType(this.getCurrentFrame(), transform, points, type);
        }
        return pointCount;
    }
    
    public int hasCollision() {
        int pointCount = 0;
        if (this.segmentCount > '\0') {
            pointCount = this.sheet.getPointCount(this.getCurrentFrame());
        }
        return pointCount;
    }
    
    public int advance(final int[] points) {
        return this.fillBounds(this.flip, points, -1);
    }
    
    // Animation entry: bits 0-9 segment count, bits 10-15 signed loop count,
    // bits 16-31 offset of the first segment.
    public void setFrame(final int animation) {
        this.frameIndex = (short)animation;
        this.frameCache = null;
        final int range = this.sheet.ranges[animation];
        this.segmentCount = (char)(range & 0x3FF);
        this.baseOffset = (char)(range >>> 16);
        // Bits 10 to 15 are sign-extended, giving -32 to 31; for example a range of 0x00050803
        // gives 3 segments, 2 loops and offset 5.
        this.loopCount = (byte)(range << 16 >> 26);
        this.loadSegment(0);
        // The offsets are zeroed after loadSegment, so the first advanceTime moves the position by
        // the full offset of the segment it lands on.
        this.segX = 0;
        this.segY = 0;
    }
    
    // Segment entry: bits 22-31 image frame, bits 12-21 signed x, bits 2-11 signed y,
    // bits 0-1 interpolation flag.
    public void loadSegment(final int index) {
        final int part = this.sheet.parts[this.baseOffset + index];
        final int partX = part << 10 >> 22;
        final int partY = part << 20 >> 22;
        this.fraction = '\0';
        this.segX = (short)partX;
        this.segY = (short)partY;
        this.curSeg = (this.segIndex = (short)index);
        // Bits 6 and 7 of the segment's low byte give its level, and bits 0 to 5 index the
        // duration table.
        this.lastLevel = (byte)(this.sheet.lowBytes[this.baseOffset + this.curSeg] >> 6 & 0x3);
    }
    
    public int getLoop() {
        if (this.loopCount < 0) {
            return -1;
        }
        return this.loopCount;
    }
    
    public boolean advanceTime(final int delta) {
        // A finished animation only copies the position into prev; an empty animation returns
        // without touching it.
        if (this.loopCount == 0) {
            this.prevX = this.posX;
            this.prevY = this.posY;
            return false;
        }
        if (this.segmentCount == '\0') {
            return false;
        }
        int elapsed = delta + this.fraction;
        short segIndex = this.segIndex;
        char duration;
        // Whole segments are skipped while time is left; with durations of 100 each, fraction 30
        // and delta 250, elapsed is 280, two segments pass and 80 stays in the third.
        while (elapsed >= (duration = this.sheet.durations[this.sheet.lowBytes[this.baseOffset + this.segIndex] & 0x3F])) {
            elapsed -= duration;
            if (++this.segIndex == this.segmentCount) {
                // On the final counted loop the walker stops on the last segment with its time
                // full. Otherwise it wraps to 0 and subtracts the last segment's offset, so each
                // finished cycle's movement stays in the position.
                if (this.loopCount > 0 && --this.loopCount == 0) {
                    this.segIndex--;
                    elapsed = duration;
                    break;
                }
                this.segIndex = 0;
                final int lastPart = this.sheet.parts[this.baseOffset + (this.segmentCount - 1)];
                this.segX -= lastPart << 10 >> 22;
                this.segY -= lastPart << 20 >> 22;
            }
            final int level = this.sheet.lowBytes[this.baseOffset + this.segIndex] >> 6 & 0x3;
            // A segment with a lower level than the last one is passed over without becoming
            // current; level 3 stops the skipping even when time is left.
            if (this.lastLevel > level) {
                continue;
            }
            this.lastLevel = (byte)level;
            segIndex = this.segIndex;
            if (level == 3) {
                break;
            }
        }
        final int part = this.sheet.parts[this.baseOffset + this.segIndex];
        int partX = part << 10 >> 22;
        int partY = part << 20 >> 22;
        // Interpolate towards the next segment's offset
        if ((part & 0x3) > 0 && this.loopCount != 0 && (this.segIndex + 1 != this.segmentCount || this.loopCount != 1)) {
            int baseX;
            int baseY;
            int nextSeg;
            if (this.segIndex + 1 == this.segmentCount) {
                baseX = partX;
                baseY = partY;
                nextSeg = 0;
            }
            else {
                baseX = 0;
                baseY = 0;
                nextSeg = this.segIndex + 1;
            }
            final int nextPart = this.sheet.parts[this.baseOffset + nextSeg];
            final int nextX = baseX + (nextPart << 10 >> 22);
            final int nextY = baseY + (nextPart << 20 >> 22);
            // Progress is in steps of 1/4096: elapsed 80 of duration 100 gives 3276, so a move
            // from 0 to 10 lands at 7. On a looping last segment the target is its own offset plus
            // the first segment's offset.
            final int progress = (elapsed << 12) / duration;
            partX += (nextX - partX) * progress >> 12;
            partY += (nextY - partY) * progress >> 12;
        }
        final int dx = partX - this.segX;
        final int dy = partY - this.segY;
        this.fraction = (char)elapsed;
        this.segX = (short)partX;
        this.segY = (short)partY;
        this.curSeg = (short)segIndex;
        this.prevX = this.posX;
        this.prevY = this.posY;
        // Flip 0 moves directly. With bit 0x4 clear, 0x2 mirrors x and 0x1 mirrors y; with 0x4 set
        // the axes are swapped before 0x1 and 0x2 negate them.
        if (this.flip == 0) {
            this.posX += dx;
            this.posY += dy;
        }
        else if ((this.flip & 0x4) == 0x0) {
            this.posX += ((this.flip & 0x2) == 0x0) ? dx : (-dx);
            this.posY += ((this.flip & 0x1) == 0x0) ? dy : (-dy);
        }
        else {
            this.posX += ((this.flip & 0x1) == 0x0) ? dy : (-dy);
            this.posY += ((this.flip & 0x2) == 0x0) ? dx : (-dx);
        }
        return this.loopCount != 0;
    }
    
    @Override
    public void paint(final Graphics graphics) {
        if (this.sheet != null && this.segmentCount != '\0') {
            final int shape = this.sheet.parts[this.baseOffset + this.curSeg] >>> 22;
            this.sheet.paintShape(graphics, shape, this.posX, this.posY, this.flip);
            // Clearing lastLevel after each draw means level skipping only applies between two
            // paints.
            this.lastLevel = 0;
        }
    }
    
    public void renderAt(final Graphics graphics, final int dx, final int dy, final int flip) {
        // The offset and flip apply only to this draw and are undone afterwards, though paint
        // still clears lastLevel.
        this.posX += dx;
        this.posY += dy;
        this.flip ^= flip;
        this.paint(graphics);
        this.posX -= dx;
        this.posY -= dy;
        this.flip ^= flip;
    }
    
    public SpriteFrame2 getFrameSet() {
        if (this.frameCache == null) {
            this.frameCache = this.sheet.getAnimationFrame(this.frameIndex);
        }
        return this.frameCache;
    }
    
    public int getWidth(final int transform) {
        return this.getFrameSet().getWidth(transform);
    }
    
    public int getHeight(final int transform) {
        return this.getFrameSet().getHeight(transform);
    }
    
    public int getCurrentFrame() {
        return this.sheet.parts[this.baseOffset + this.curSeg] >>> 22;
    }
    
    public int getX() {
        return this.posX;
    }
    
    public void setX(final int value) {
        this.posX = (short)value;
    }
    
    public int getY() {
        return this.posY;
    }
    
    public void setY(final int value) {
        this.posY = (short)value;
    }
    
    public int getFlip() {
        return this.flip;
    }
    
    public void setEngine(final SpriteSheet sheet) {
        this.sheet = sheet;
    }
    
    @Override
    public int getSlotCount() {
        return 2;
    }
}
