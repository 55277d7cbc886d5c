package unnamed;

import javax.microedition.lcdui.Graphics;

public class PathWalker extends Sprite
{
    private SpriteSheet engine;
    private SpriteFrame2 frameCache;
    private short frameIndex;
    private char segmentCount;
    private char baseOffset;
    private char fraction;
    private short segIndex;
    private short curSeg;
    private short segX;
    private short segY;
    private byte loopCount;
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
    
    public int fillBounds(final int n, final int[] array, final int n2) {
        int fillBounds = 0;
        if (this.segmentCount > '\0') {
            fillBounds = this.engine.readPointsOfType(this.getCurrentFrame(), n, array, n2);
        }
        return fillBounds;
    }
    
    public int hasCollision() {
        int as = 0;
        if (this.segmentCount > '\0') {
            as = this.engine.getPointCount(this.getCurrentFrame());
        }
        return as;
    }
    
    public int advance(final int[] array) {
        return this.fillBounds(this.flip, array, -1);
    }
    
    // Animation entry: bits 0-9 segment count, bits 10-15 signed loop count,
    // bits 16-31 offset of the first segment.
    public void setFrame(final int n) {
        this.frameIndex = (short)n;
        this.frameCache = null;
        final int n2 = this.engine.ranges[n];
        this.segmentCount = (char)(n2 & 0x3FF);
        this.baseOffset = (char)(n2 >>> 16);
        this.loopCount = (byte)(n2 << 16 >> 26);
        this.loadSegment(0);
        this.segX = 0;
        this.segY = 0;
    }
    
    // Segment entry: bits 22-31 image frame, bits 12-21 signed x, bits 2-11 signed y,
    // bits 0-1 interpolation flag.
    public void loadSegment(final int n) {
        final int n2 = this.engine.parts[this.baseOffset + n];
        final int sx = n2 << 10 >> 22;
        final int sy = n2 << 20 >> 22;
        this.fraction = '\0';
        this.segX = (short)sx;
        this.segY = (short)sy;
        this.curSeg = (this.segIndex = (short)n);
        this.lastLevel = (byte)(this.engine.lowBytes[this.baseOffset + this.curSeg] >> 6 & 0x3);
    }
    
    public int getLoop() {
        if (this.loopCount < 0) {
            return -1;
        }
        return this.loopCount;
    }
    
    public boolean advanceTime(final int n) {
        if (this.loopCount == 0) {
            this.prevX = this.posX;
            this.prevY = this.posY;
            return false;
        }
        if (this.segmentCount == '\0') {
            return false;
        }
        int i = n + this.fraction;
        short segIndex = this.segIndex;
        char n2;
        while (i >= (n2 = this.engine.extra[this.engine.lowBytes[this.baseOffset + this.segIndex] & 0x3F])) {
            i -= n2;
            if (++this.segIndex == this.segmentCount) {
                if (this.loopCount > 0 && --this.loopCount == 0) {
                    this.segIndex--;
                    i = n2;
                    break;
                }
                this.segIndex = 0;
                final int n3 = this.engine.parts[this.baseOffset + (this.segmentCount - 1)];
                this.segX -= n3 << 10 >> 22;
                this.segY -= n3 << 20 >> 22;
            }
            final int n4 = this.engine.lowBytes[this.baseOffset + this.segIndex] >> 6 & 0x3;
            if (this.lastLevel > n4) {
                continue;
            }
            this.lastLevel = (byte)n4;
            segIndex = this.segIndex;
            if (n4 == 3) {
                break;
            }
        }
        final int n5 = this.engine.parts[this.baseOffset + this.segIndex];
        int n6 = n5 << 10 >> 22;
        int sx = n5 << 20 >> 22;
        // Interpolate towards the next segment's offset
        if ((n5 & 0x3) > 0 && this.loopCount != 0 && (this.segIndex + 1 != this.segmentCount || this.loopCount != 1)) {
            int n7;
            int n8;
            int n9;
            if (this.segIndex + 1 == this.segmentCount) {
                n7 = n6;
                n8 = sx;
                n9 = 0;
            }
            else {
                n7 = 0;
                n8 = 0;
                n9 = this.segIndex + 1;
            }
            final int n10 = this.engine.parts[this.baseOffset + n9];
            final int n11 = n7 + (n10 << 10 >> 22);
            final int n12 = n8 + (n10 << 20 >> 22);
            final int n13 = (i << 12) / n2;
            n6 += (n11 - n6) * n13 >> 12;
            sx += (n12 - sx) * n13 >> 12;
        }
        final int n14 = n6 - this.segX;
        final int n15 = sx - this.segY;
        this.fraction = (char)i;
        this.segX = (short)n6;
        this.segY = (short)sx;
        this.curSeg = (short)segIndex;
        this.prevX = this.posX;
        this.prevY = this.posY;
        if (this.flip == 0) {
            this.posX += n14;
            this.posY += n15;
        }
        else if ((this.flip & 0x4) == 0x0) {
            this.posX += ((this.flip & 0x2) == 0x0) ? n14 : (-n14);
            this.posY += ((this.flip & 0x1) == 0x0) ? n15 : (-n15);
        }
        else {
            this.posX += ((this.flip & 0x1) == 0x0) ? n15 : (-n15);
            this.posY += ((this.flip & 0x2) == 0x0) ? n14 : (-n14);
        }
        return this.loopCount != 0;
    }
    
    @Override
    public void paint(final Graphics graphics) {
        if (this.engine != null && this.segmentCount != '\0') {
            final int n = this.engine.parts[this.baseOffset + this.curSeg] >>> 22;
            this.engine.paintShape(graphics, n, this.posX, this.posY, this.flip);
            this.lastLevel = 0;
        }
    }
    
    public void renderAt(final Graphics graphics, final int n, final int n2, final int flip) {
        this.posX += n;
        this.posY += n2;
        this.flip ^= flip;
        this.paint(graphics);
        this.posX -= n;
        this.posY -= n2;
        this.flip ^= flip;
    }
    
    public SpriteFrame2 getFrameSet() {
        if (this.frameCache == null) {
            this.frameCache = this.engine.getMirrorFrame(this.frameIndex);
        }
        return this.frameCache;
    }
    
    public int getWidth(final int n) {
        return this.getFrameSet().getWidth(n);
    }
    
    public int getHeight(final int n) {
        return this.getFrameSet().getHeight(n);
    }
    
    public int getCurrentFrame() {
        return this.engine.parts[this.baseOffset + this.curSeg] >>> 22;
    }
    
    public int getX() {
        return this.posX;
    }
    
    public void setX(final int n) {
        this.posX = (short)n;
    }
    
    public int getY() {
        return this.posY;
    }
    
    public void setY(final int n) {
        this.posY = (short)n;
    }
    
    public int getFlip() {
        return this.flip;
    }
    
    public void setEngine(final SpriteSheet engine) {
        this.engine = engine;
    }
    
    @Override
    public int getSlotCount() {
        return 2;
    }
}
