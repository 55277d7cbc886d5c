/*
 * Holds one sprite resource read by load: animations (ranges) built from placed shapes, shapes
 * built from offset and flipped SpriteFrame images, and per-shape typed rectangles (points).
 * Entries are packed ints: a 10-bit index in the top bits, signed 10-bit x and y offsets in bits
 * 12-21 and 2-11, and for shape parts a 2-bit flip at the bottom. Transform bit 1 mirrors y, bit 2
 * mirrors x and bit 4 swaps the axes. getFrame and getAnimationFrame build SpriteFrame2 wrappers
 * on first use and cache them, measuring each into one shared static scratch array.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class SpriteSheet
{

    int id;
    SpriteFrame[] frames;
    /**
     * Each range holds its first part index in the high 16 bits, a 6-bit value from the stream in
     * bits 10-15, and its part count in the low 10 bits.
     */
    int[] ranges;
    int[] spareRanges;
    /**
     * The low byte of each value read for parts is kept here.
     */
    byte[] lowBytes;
    int[] parts;
    char[] pointStart;
    /**
     * Each shape holds its first shapeParts index in the high 16 bits, its point count in bits
     * 8-15 and its part count in the low 8 bits.
     */
    int[] shapes;
    int[] shapeParts;
    /**
     * Point x sits in the top 11 bits, y in bits 10-20 and width in the low 10 bits; pointFlags
     * holds height above bit 6 and the type in the low 5 bits.
     */
    int[] pointData;
    char[] pointFlags;
    char[] durations;
    private SpriteFrame2[] frameCache;
    private SpriteFrame2[] animationCache;
    private static int[] scratch = new int[4];
    private static DataInputStream stream;

    SpriteSheet()
    {
    }

    /**
     * One wrapper per range is built with the negated range index, while getFrame passes a shape
     * index unchanged.
     */
    SpriteFrame2 getAnimationFrame(int i)
    {
        if (animationCache == null)
        {
            animationCache = new SpriteFrame2[getRangeCount()];
        }
        SpriteFrame2 spriteframe2 = animationCache[i];
        if (spriteframe2 == null)
        {
            // measure writes its bounds only after its loop, so the getFrame calls inside it,
            // which reuse scratch for shape bounds, do not spoil the range's result.
            measure(i, 0, scratch);
            spriteframe2 = new SpriteFrame2(this, -i, scratch);
            animationCache[i] = spriteframe2;
        }
        return spriteframe2;
    }

    public SpriteFrame2 getFrame(int i)
    {
        if (frameCache == null)
        {
            frameCache = new SpriteFrame2[getShapeCount()];
        }
        SpriteFrame2 spriteframe2 = frameCache[i];
        if (spriteframe2 == null)
        {
            measureShape(i, 0, scratch);
            spriteframe2 = new SpriteFrame2(this, i, scratch);
            frameCache[i] = spriteframe2;
        }
        return spriteframe2;
    }

    /**
     * Bounds {x, y, w, h} of a range are the union of its parts' shape bounds, each moved by the
     * part's offset; a range with no parts gives width and height 0 while x and y stay at
     * Integer.MAX_VALUE.
     */
    public void measure(int index, int transform, int bounds[])
    {
        int partCount = getPartCount(index);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        index = ranges[index] >>> 16;
        for (int n = 0; n < partCount; n++)
        {
            int i2 = parts[index + n];
            int i3 = i2 >>> 22;
            // The shift pair sign-extends a 10-bit field: a stored 0x3FD becomes -3.
            int partX = i2 << 10 >> 22;
            int partY = i2 << 20 >> 22;
            SpriteFrame2 spriteframe2 = getFrame(i3);
            int offsetX = spriteframe2.getOffsetX(transform);
            int offsetY = spriteframe2.getOffsetY(transform);
            // Under a transform the part's offset is moved by transformX and transformY with zero
            // size, and the shape's own offset comes from its wrapper under the same transform.
            if (transform != 0)
            {
                i2 = offsetX + transformX(partX, partY, 0, 0, transform);
                i3 = offsetY + transformY(partX, partY, 0, 0, transform);
            }
            else
            {
                i2 = offsetX + partX;
                i3 = offsetY + partY;
            }
            minX = Math.min(minX, i2);
            minY = Math.min(minY, i3);
            maxX = Math.max(maxX, i2 + spriteframe2.getWidth(transform));
            maxY = Math.max(maxY, i3 + spriteframe2.getHeight(transform));
        }

        bounds[0] = minX;
        bounds[1] = minY;
        bounds[2] = minX == Integer.MAX_VALUE && maxX == Integer.MIN_VALUE ? 0 : maxX - minX;
        bounds[3] = minY == Integer.MAX_VALUE && maxY == Integer.MIN_VALUE ? 0 : maxY - minY;
    }

    /**
     * Unions each part's image rectangle after that part's own flip combined with transform; k is
     * reused as the minimum x.
     */
    public void measureShape(int i, int transform, int bounds[])
    {
        int k = shapes[i];
        int part = k >>> 16;
        int end = part + (k & 0xff);
        k = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        while (part < end)
        {
            i = shapeParts[part++];
            // Flips combine by XOR, so a horizontally flipped part drawn under a horizontal flip
            // comes out unflipped.
            int partTransform = i & 3 ^ transform;
            SpriteFrame spriteframe = frames[i >>> 22];
            int x = spriteframe.originX + (i << 10 >> 22);
            int y = spriteframe.originY + (i << 20 >> 22);
            int left = transformX(x, y, spriteframe.width, spriteframe.height, partTransform);
            int top = transformY(x, y, spriteframe.width, spriteframe.height, partTransform);
            // With the swap bit set, the image's width and height trade places.
            int right = left + ((partTransform & 4) != 0 ? spriteframe.height : spriteframe.width);
            int bottom = top + ((partTransform & 4) != 0 ? spriteframe.width : spriteframe.height);
            k = Math.min(k, left);
            minY = Math.min(minY, top);
            maxX = Math.max(maxX, right);
            maxY = Math.max(maxY, bottom);
        }
        bounds[0] = k;
        bounds[1] = minY;
        bounds[2] = k == Integer.MAX_VALUE && maxX == Integer.MIN_VALUE ? 0 : maxX - k;
        bounds[3] = minY == Integer.MAX_VALUE && maxY == Integer.MIN_VALUE ? 0 : maxY - minY;
    }

    public int readPoints(int shape, int transform, int points[])
    {
        return readPointsOfType(shape, transform, points, -1);
    }

    /**
     * Writes five values per matching point (x, y, width, height, type) after the transform and
     * returns how many points it wrote. It stops early when fewer than five slots remain. A type
     * of -1 takes every point, and points of another type are skipped without using slots.
     */
    public int readPointsOfType(int i, int transform, int points[], int type)
    {
        int point = pointStart[i];
        int end = point + (shapes[i] >> 8 & 0xff);
        i = 0;
        int next = 0;
        while (point < end && next + 4 < points.length)
        {
            int k1 = pointData[point];
            int x = k1 >> 21;
            int y = k1 << 11 >> 21;
            k1 &= 0x3ff;
            char flags = pointFlags[point++];
            int height = flags >> 6;
            int pointType = flags & 0x1f;
            if (type >= 0 && pointType != type)
            {
                continue;
            }
            i++;
            // Swapping axes takes the position from transformX and transformY, then trades width
            // and height.
            if ((transform & 4) != 0)
            {
                points[next++] = (short)transformX(x, y, k1, height, transform);
                points[next++] = (short)transformY(x, y, k1, height, transform);
                int swap = k1;
                k1 = height;
                height = swap;
            } else
            {
                if ((transform & 2) != 0)
                {
                    // Mirroring x gives -(x + w): x 2 and width 4 become -6, so the rectangle
                    // covers -6..-2, the mirror of 2..6.
                    x = -(x + k1);
                }
                if ((transform & 1) != 0)
                {
                    y = -(y + height);
                }
                points[next++] = (short)x;
                points[next++] = (short)y;
            }
            points[next++] = (short)k1;
            points[next++] = (short)height;
            points[next++] = (short)pointType;
        }

        return i;
    }

    public int getPointCount(int i)
    {
        return shapes[i] >> 8 & 0xff;
    }

    public int getRangeCount()
    {
        return ranges.length;
    }

    public int getShapeCount()
    {
        return shapes.length;
    }

    public int getPartCount(int i)
    {
        // The mask stops below bit 10, so the 6-bit value stored in bits 10-15 is left out of the
        // count.
        return ranges[i] & 0x3ff;
    }

    /**
     * Each frame's origin is shifted by the part offset for the draw and shifted back afterwards,
     * so the offset does not build up the next time that frame is drawn.
     */
    public void paintShape(Graphics g, int i, int x, int y, int transform)
    {
        i = shapes[i];
        int part = i >>> 16;
        int end = part + (i & 0xff);
        while (part < end)
        {
            i = shapeParts[part++];
            int partX = i << 10 >> 22;
            int partY = i << 20 >> 22;
            SpriteFrame spriteframe = frames[i >>> 22];
            spriteframe.originX += partX;
            spriteframe.originY += partY;
            spriteframe.renderAt(g, x, y, i & 3 ^ transform);
            spriteframe.originX -= partX;
            spriteframe.originY -= partY;
        }
    }

    public void setFrames(SpriteFrame[] spriteFrames)
    {
        frames = spriteFrames;
    }

    /**
     * The stream holds, in order: one skipped byte, the range count, part counts, a 6-bit value
     * per range, part values, packed part fields, the shape count, part counts, flip bits, packed
     * shape-part fields, point counts, then point columns and durations. Any exception ends
     * reading, and the partly filled sheet is still returned.
     */
    static SpriteSheet load(int i)
    {
        SpriteSheet sprite = new SpriteSheet();
        try
        {
            stream = ResourceLoader.openStream(i);
            sprite.id = i;
            stream.read();
            i = stream.readChar();
            sprite.ranges = new int[i];
            sprite.spareRanges = new int[i];
            int partCount = buildOffsets(sprite.ranges);
            for (int l = 0; l < i; l++)
            {
                sprite.ranges[l] |= (readSigned() & 0x3f) << 10;
            }

            sprite.lowBytes = new byte[partCount];
            sprite.parts = new int[partCount];
            for (int l = 0; l < partCount; l++)
            {
                i = readUnsigned();
                sprite.lowBytes[l] = (byte)i;
                // The value's bits above the low byte go into parts before readPacked ORs the
                // packed fields in.
                sprite.parts[l] = i >> 8;
            }

            readPacked(sprite.parts);
            int shapeCount = stream.readChar();
            sprite.pointStart = new char[shapeCount];
            sprite.shapes = new int[shapeCount];
            int total = buildOffsets(sprite.shapes);
            sprite.shapeParts = new int[total];
            // shift counts the flip bits left in the current byte, so four parts share one byte,
            // with the highest bits taken first.
            int shift = 0;
            for (int k = 0; k < total; k++)
            {
                // two flip bits per part, four parts to a byte
                if (shift == 0)
                {
                    i = readUnsigned();
                    shift = 8;
                }
                shift -= 2;
                sprite.shapeParts[k] = 3 & i >> shift;
            }

            readPacked(sprite.shapeParts);
            total = 0;
            for (int shape = 0; shape < shapeCount; shape++)
            {
                int pointCount = readUnsigned();
                // Point counts 3, 0 and 2 give the start indexes 0, 3 and 3.
                sprite.shapes[shape] |= pointCount << 8;
                sprite.pointStart[shape] = (char)total;
                total += pointCount;
            }

            sprite.pointData = new int[total];
            sprite.pointFlags = new char[total];
            int k = 0;
            while (k < total)
            {
                // Points are stored column by column: every x, then every y, width, height and
                // type.
                sprite.pointData[k++] = readSigned() << 21;
            }
            k = 0;
            while (k < total)
            {
                sprite.pointData[k] |= readSigned() << 21 >>> 11;
                k++;
            }
            k = 0;
            while (k < total)
            {
                sprite.pointData[k] |= readUnsigned();
                k++;
            }
            k = 0;
            while (k < total)
            {
                sprite.pointFlags[k++] = (char)(readUnsigned() << 6);
            }
            k = 0;
            while (k < total)
            {
                sprite.pointFlags[k] |= (char)readUnsigned();
                k++;
            }
            total = stream.readChar();
            sprite.durations = new char[total];
            for (k = 0; k < total; k++)
            {
                sprite.durations[k] = (char)readUnsigned();
            }

        }
        catch (Exception exception) { }
        stream = null;
        return sprite;
    }

    /**
     * Byte 255 escapes to a following 16-bit unsigned value: 255 01 2C reads as 300; bytes 0-254
     * are returned as they are.
     */
    private static int readUnsigned() throws IOException
    {
        int value = stream.read();
        if (value == 255)
        {
            return stream.readChar();
        } else
        {
            return value;
        }
    }

    /**
     * Byte -128 escapes to a following signed 16-bit value.
     */
    private static int readSigned() throws IOException
    {
        byte value = stream.readByte();
        if (value == -128)
        {
            return stream.readShort();
        } else
        {
            return value;
        }
    }

    /**
     * Counts 2, 3 and 1 give entries 0<<16|2, 2<<16|3 and 5<<16|1, and a return value of 6.
     */
    private static int buildOffsets(int entries[]) throws IOException
    {
        int offset = 0;
        int j = 0;
        for (int k = entries.length; j < k;)
        {
            int count = readUnsigned();
            entries[j++] = offset << 16 | count;
            offset += count;
        }

        return offset;
    }

    /**
     * Three column passes. The index is unsigned, shifted to the top, and each signed offset keeps
     * only its low 10 bits, so values outside -512..511 wrap.
     */
    private static void readPacked(int entries[]) throws IOException
    {
        // an index in the top 10 bits, then two signed 10-bit offsets below it
        int j = entries.length;
        for (int i = 0; i < j; i++)
        {
            entries[i] |= readUnsigned() << 22;
        }

        for (int i = 0; i < j; i++)
        {
            entries[i] |= readSigned() << 22 >>> 10;
        }

        for (int i = 0; i < j; i++)
        {
            entries[i] |= readSigned() << 22 >>> 20;
        }

    }

    /**
     * Returns the transformed left edge: transform 2 with x 2 and width 4 gives -6; with bit 4
     * set, y takes x's place.
     */
    public static int transformX(int x, int y, int width, int height, int transform)
    {
        return (transform & 4) != 0 ? (transform & 1) == 0 ? y : -(y + height) : (transform & 2) == 0 ? x : -(x + width);
    }

    public static int transformY(int x, int y, int width, int height, int transform)
    {
        return (transform & 4) != 0 ? (transform & 2) == 0 ? x : -(x + width) : (transform & 1) == 0 ? y : -(y + height);
    }

}
