/*
 * Builds one strip of the gradient, at most four lines thick, in a static pixel buffer. That same
 * strip is then drawn again and again across the rest of the area under a clip. Colours are
 * interpolated along the gradient and cut to the device's channel depth. Each pixel rounds up or
 * down by comparing the lost low bits with an entry of an 8-column threshold table, so in-between
 * shades show as patterns. The table and buffers are created on first use and reused by later
 * calls.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a dithered two-colour gradient with {@link DirectGraphics},
 * reducing the colours to the device's native pixel format. The
 * pixel data is generated in strips of up to four lines and blitted
 * to the target {@link Graphics} instance.
 */
public class DitherRenderer implements Drawable {
    /**
     * Threshold table, loaded on the first call and read as rows of 8 bytes.
     */
    private static byte[] ditherMatrix;
    /**
     * Grow-only buffers, and each call fills just one of them, chosen by pixel format.
     */
    private static int[] argbBuffer;
    private static short[] shortBuffer;

    public DitherRenderer() {
    }

    public void drawDithered(Graphics g, int x, int y, int width, int height, int fromColor, int toColor, boolean horizontal) {
        // A zero width or height draws nothing and leaves the clip untouched.
        if (width != 0 && height != 0) {
            if (ditherMatrix == null) {
                ditherMatrix = DataStream.decode("");
            }

            // length runs along the gradient, span across it
            int length;
            int span;
            if (horizontal) {
                length = width;
                span = height;
            } else {
                length = height;
                span = width;
            }

            // Only this many lines are generated, because the same strip is redrawn to cover the
            // full span.
            int lines = Math.min(4, span);
            int bufferSize = length * lines;
            DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
            int format = directGraphics.getNativePixelFormat();
            int redBlueMask = 240;
            int greenMask = 240;
            int redShift = 4;
            int greenShift = 0;
            int blueShift = 4;
            int redBlueBits;
            int greenBits;
            // Formats 888 and 8888 keep 8 bits per channel in the int buffer, and all other
            // formats pack into shorts.
            if (format != 888 && format != 8888) {
                if (shortBuffer == null || shortBuffer.length < bufferSize) {
                    shortBuffer = new short[bufferSize];
                }

                // Unrecognised short formats fall back to 444, and format is overwritten so
                // drawPixels is given that type.
                if (format != 1555 && format != 565 && format != 555) {
                    redBlueBits = 4;
                    greenBits = 4;
                    format = 444;
                } else {
                    redBlueBits = 5;
                    greenBits = 5;
                    redBlueMask = 248;
                    blueShift = 3;
                    // For 565, green gets 6 bits: red shifts to bits 15–11, green to 10–5 and blue
                    // to 4–0. For 555 and 1555, red goes to 14–10 and green to 9–5.
                    if (format != 1555 && format != 555) {
                        greenBits = 6;
                        redShift = 8;
                        greenShift = 3;
                        greenMask = 252;
                    } else {
                        redShift = 7;
                        greenShift = 2;
                        greenMask = 248;
                    }
                }
            } else {
                if (argbBuffer == null || argbBuffer.length < bufferSize) {
                    argbBuffer = new int[bufferSize];
                }

                redBlueBits = 8;
                greenBits = 8;
            }

            // Per channel: drop is the number of lost bits, step is one output level, fraction is
            // the lost bits, and limit is the top value. For 565 red these are 3, 8, 7 and 248,
            // and for green 2, 4, 3 and 252.
            int redBlueDrop = 8 - redBlueBits;
            int redBlueStep = 1 << redBlueDrop;
            int redBlueFraction = redBlueStep - 1;
            int redBlueLimit = 0xff & ~redBlueFraction;
            int greenDrop = 8 - greenBits;
            int greenStep = 1 << greenDrop;
            int greenFraction = greenStep - 1;
            int greenLimit = 0xff & ~greenFraction;
            int startRed = fromColor >> 16 & redBlueLimit;
            int startGreen = fromColor >> 8 & greenLimit;
            int startBlue = fromColor & redBlueLimit;
            int deltaRed = (toColor >> 16 & redBlueLimit) - startRed;
            int deltaGreen = (toColor >> 8 & greenLimit) - startGreen;
            int deltaBlue = (toColor & redBlueLimit) - startBlue;
            int index = 0;
            int lineStep = horizontal ? 1 : lines;
            int pixelStep = horizontal ? length : 1;

            for (int pos = 0; pos < length; pos++) {
                // Using length - 1 makes the last position land exactly on toColor, and max(1, …)
                // avoids dividing by zero when length is 1. For length 5 and red going 0→248, pos
                // 2 gives 248*2/4 = 124.
                int divisor = Math.max(1, length - 1);
                int red = startRed + deltaRed * pos / divisor;
                int green = startGreen + deltaGreen * pos / divisor;
                int blue = startBlue + deltaBlue * pos / divisor;
                // Each value is split into a representable base and a lost rest, and the rest is
                // scaled to 0–255 for comparison. For 565 red 124 this gives rest 4, base 120 and
                // threshold 128. With 8 bits the rest is always 0, so no pixel rounds up.
                int redRest = red & redBlueFraction;
                int greenRest = green & greenFraction;
                int blueRest = blue & redBlueFraction;
                int redBase = red - redRest;
                int greenBase = green - greenRest;
                int blueBase = blue - blueRest;
                int redThreshold = redRest << 8 - redBlueDrop;
                int greenThreshold = greenRest << 8 - greenDrop;
                int blueThreshold = blueRest << 8 - redBlueDrop;

                for (int line = 0; line < lines; line++) {
                    // The table is indexed by position mod 8 along the gradient and by line across
                    // it. A pixel moves up one level where its threshold exceeds the entry, so red
                    // 124 becomes 128 on entries below 128 and stays 120 elsewhere.
                    int threshold = ditherMatrix[horizontal ? (pos & 7) + (line << 3) : line + ((pos & 7) << 3)] & 0xff;
                    int r = redBase + (redThreshold > threshold ? redBlueStep : 0);
                    int gr = greenBase + (greenThreshold > threshold ? greenStep : 0);
                    int b = blueBase + (blueThreshold > threshold ? redBlueStep : 0);
                    if (redBlueBits == 8) {
                        // Rounding up can pass the top value, for example 248+8=256, so each
                        // channel is clamped before packing.
                        argbBuffer[index] = 0xff000000 | (r <= 255 ? r : 255) << 16 | (gr <= 255 ? gr : 255) << 8
                                | (b <= 255 ? b : 255);
                    } else {
                        shortBuffer[index] = (short) (((r <= redBlueLimit ? r : redBlueLimit) & redBlueMask) << redShift
                                | ((gr <= greenLimit ? gr : greenLimit) & greenMask) << greenShift
                                | ((b <= redBlueLimit ? b : redBlueLimit) & redBlueMask) >> blueShift);
                        // Sets the top (alpha) bit that the 1555 layout carries.
                        if (format == 1555) {
                            shortBuffer[index] |= 0x8000;
                        }
                    }

                    index += pixelStep;
                }
                // Rewinds over the lines just written and moves one lineStep on. Horizontally this
                // returns to row 0 at the next column. Vertically the rows are contiguous, so the
                // index stays where it is.
                index = index - pixelStep * lines + lineStep;
            }

            // The clip is saved because clipRect below narrows it, and it is restored after
            // drawing.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            g.clipRect(x, y, width, height);
            int blockWidth = width;
            int blockHeight = height;
            if (horizontal) {
                blockHeight = lines;
            } else {
                blockWidth = lines;
            }

            // Draws the same strip at offsets that grow by lines until the span is covered. For a
            // horizontal height of 10 it draws at y, y+4 and y+8, and clipping cuts the last two
            // lines.
            while (span > 0) {
                if (redBlueBits == 8) {
                    directGraphics.drawPixels(argbBuffer, false, 0, blockWidth, x, y, blockWidth, blockHeight, 0, format);
                } else {
                    directGraphics.drawPixels(shortBuffer, false, 0, blockWidth, x, y, blockWidth, blockHeight, 0, format);
                }

                span -= lines;
                if (horizontal) {
                    y += lines;
                } else {
                    x += lines;
                }
            }

            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }
}
