/*
 * Stand-in for Nokia's com.nokia.mid.ui.DirectUtils, which no served package
 * holds: hands out a DirectGraphics that draws ARGB pixels with Graphics.drawRGB.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public int getNativePixelFormat() {
                return 8888;
            }

            public void drawPixels(int[] pixels, boolean transparency, int offset, int scanlength,
                    int x, int y, int width, int height, int manipulation, int format) {
                // Here manipulation and format are ignored, unlike Nokia's DirectGraphics, which
                // applies the flip or rotation requested in manipulation.
                g.drawRGB(pixels, offset, scanlength, x, y, width, height, transparency);
            }

            public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
                    int x, int y, int width, int height, int manipulation, int format) {
                int[] argb = new int[pixels.length];
                for (int i = 0; i < argb.length; i++) {
                    int p = pixels[i];
                    argb[i] = 0xff000000 | (p >> 8 & 15) * 17 << 16 | (p >> 4 & 15) * 17 << 8 | (p & 15) * 17;
                }
                g.drawRGB(argb, offset, scanlength, x, y, width, height, transparency);
            }
        };
    }
}
