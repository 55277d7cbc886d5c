/*
 * Stand-in for Nokia's com.nokia.mid.ui.DirectGraphics, which no served package
 * holds: only the members the game calls, drawn with MIDP 2.0's Graphics.drawRGB.
 */
package com.nokia.mid.ui;

/**
 * Unlike Nokia's DirectGraphics, this declares no constants, no byte[] drawPixels, getPixels or
 * shape drawing.
 */
public interface DirectGraphics {
    int getNativePixelFormat();

    void drawPixels(int[] pixels, boolean transparency, int offset, int scanlength,
            int x, int y, int width, int height, int manipulation, int format);

    void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
            int x, int y, int width, int height, int manipulation, int format);
}
