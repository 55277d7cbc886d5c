/*
 * Paints the loading screen for the singleton returned by getInstance: setters pick the
 * background, logo, caption and bar, setProgressMax arms it, advanceProgress moves it on, and
 * paintTable draws it. The first paint after setProgressMax (progress 0) draws the whole screen;
 * later paints only redraw the filled bar, and once progress passes maxProgress nothing is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class TableRenderer
        extends BaseRenderer {

    public static TableRenderer instance;

    private FrameManager textures;
    private int cellSize;
    private int[] origin;

    private boolean continuous;

    private int stepHeight;
    private int stepWidth;

    private int progress;
    private int maxProgress;

    private int color;
    private int[] logoIds = new int[2];
    private int captionFont;
    private int captionTextId;
    private int[] barColors = new int[2];

    private int mode;
    private boolean[][] flags = new boolean[3][5];

    /**
     * Lays out a 27-pixel grid: origin becomes (171, 302), since (640 - 297) / 2 = 171 and 360 -
     * (9 / 2 + 54) = 302. progress 1 over maxProgress 0 keeps paintTable idle until
     * setProgressMax.
     */
    public TableRenderer() {
        origin = new int[2];
        cellSize = 27;
        origin[0] = (640 - (cellSize * 11)) / 2;
        origin[1] = 360 - ((360 % cellSize) / 2 + cellSize * 2);

        stepHeight = cellSize;
        stepWidth = 10;

        progress = 1;
        maxProgress = 0;

        textures = FrameManager.getInstance();

        continuous = false;
    }

    public static TableRenderer getInstance() {
        if (instance == null) {
            instance = new TableRenderer();
        }

        return instance;
    }

    /**
     * 0 selects a continuous bar 270 long; otherwise at most 3 segments per cell, e.g. 3 gives
     * segments 9 high and 30 steps, and 1 gives 27 high and 10 steps, so both fill 270.
     */
    public void setSegments(int count) {
        continuous = (count == 0);

        if (count > 3) {
            count = 3;
        }

        if (!continuous) {
            stepHeight = cellSize / count;
            stepWidth = 10 * count;
        } else {
            stepWidth = cellSize * 10;
        }
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    public void setLogo(int spritesId, int shapesId) {
        logoIds[0] = spritesId;
        logoIds[1] = shapesId;
    }

    public void setCaption(int font, int textId) {
        captionFont = font;
        captionTextId = textId;
    }

    public void setBarColors(int frameColor, int fillColor) {
        barColors[0] = frameColor;
        barColors[1] = fillColor;
    }

    /**
     * Replaces the flag table, so every mode's flags start false until setFlags sets them.
     */
    public void setModeCount(int modes) {
        flags = new boolean[modes][5];
    }

    public void setFlags(int modeIndex, boolean tiledBackground, boolean plainBackground, boolean showLogo, boolean showCaption,
                         boolean showBar) {
        flags[modeIndex][0] = tiledBackground;
        flags[modeIndex][1] = plainBackground;
        flags[modeIndex][2] = showLogo;
        flags[modeIndex][3] = showCaption;
        flags[modeIndex][4] = showBar;
    }

    public void setProgressMax(int steps) {
        maxProgress = steps;
        progress = 0;
    }

    public void advanceProgress() {
        progress++;
    }

    /**
     * Moves progress past maxProgress, which makes paintTable return at once.
     */
    public void resetProgress() {
        progress = maxProgress + 1;
    }

    public void setMode(int newMode) {
        mode = newMode;
    }

    public void onShow() {
    }

    public void paintTable(Graphics g) {
        if (progress > maxProgress) {
            return;
        }

        // progress 0 is the first paint: clip, optional backgrounds, logo, caption and the bar
        // frame.
        if (progress == 0) {
            g.setClip(0, 0, 360, 640);
            if (flags[mode][1]) {
                g.setColor(color);
                g.fillRect(0, 0, 360, 640);
            }

            if (flags[mode][0]) {
                SpriteFrame[] tiles = ResourceLoader.loadSprites(0);

                // The loops run with <= so one extra column and row of rotated tiles cover any
                // remainder of the 360 by 640 area.
                for (int i = 0; i <= 360 / tiles[0].width; i++) {
                    for (int j = 0; j <= 640 / tiles[0].height; j++) {
                        tiles[0].renderAt(g, tiles[0].width * (i + 1), tiles[0].height * j,
                                Sprite.TRANS_ROT90);

                    }
                }

                tiles = null;
            }

            if (flags[mode][2]) {
                SpriteFrame[] legend = ResourceLoader.loadSprites(logoIds[0]);

                // A shapes id of -1 draws the first logo sprite directly; otherwise the sprites
                // are composed through a sprite sheet.
                if (logoIds[1] == -1) {
                    legend[0].renderAt(g, 180, 320, Sprite.TRANS_ROT90);
                } else {
                    SpriteSheet table = ResourceLoader.getTable(logoIds[1]);

                    table.setFrames(legend);
                    table.paintShape(g, 0, 180, 320, Sprite.TRANS_ROT90);

                    table = null;
                }
                legend = null;
            }

            if (flags[mode][3]) {
                String text = textures.strings.getString(captionTextId);
                textures.useFont(captionFont);

                textures.renderer.drawString(g, text,
                        ((360 - origin[1]) + cellSize +
                                textures.renderer.getHeight()),
                        (640 - textures.renderer.stringWidth(text)) / 2,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (flags[mode][4]) {
                g.setColor(barColors[0]);

                // Draws nested outlines for i from 6 to 11 (cellSize / 4 up to cellSize / 2 - 2),
                // a six-pixel-thick frame around the bar.
                for (int i = (cellSize / 4); i < (cellSize / 2) - 1; i++) {
                    g.drawRect((360 - origin[1]) - cellSize + i,
                            origin[0] + i, cellSize * 2 - (i * 2) - 1,
                            cellSize * 11 - (i * 2) - 1);
                }

                g.setColor(barColors[1]);
                // Equal to progress * stepWidth / maxProgress rounded down, e.g. progress 3 of 9
                // with stepWidth 30 fills 10 segments.
                int filled = progress * stepWidth * 1000 / maxProgress / 1000;

                if (continuous) {
                    g.fillRect(360 - (origin[1] + cellSize / 2),
                            origin[0] + cellSize / 2, cellSize, filled);
                    return;
                }

                // On the first paint progress is 0, so filled is 0 and no segment is drawn yet.
                for (int i = 0; i < filled; i++) {
                    g.fillRect(
                            (360 - (origin[1] + cellSize / 2)) - 1,
                            origin[0] + cellSize / 2 + (stepHeight * i),
                            cellSize, stepHeight);
                }
                return;
            }
        } else {
            // Later paints skip backgrounds and frame and only redraw the fill; segments are one
            // pixel shorter to leave gaps, and at the final step the last segment is redrawn full
            // height.
            if (flags[mode][4]) {
                g.setColor(barColors[1]);
                int filled = progress * stepWidth * 1000 / maxProgress / 1000;

                g.setClip(0, 0, 360, 640);
                if (continuous) {
                    g.fillRect(360 - (origin[1] + cellSize / 2),
                            origin[0] + cellSize / 2, cellSize, filled);
                } else {
                    for (int i = 0; i < filled; i++) {
                        g.fillRect(
                                (360 - (origin[1] + cellSize / 2)),
                                origin[0] + cellSize / 2 + (stepHeight * i),
                                cellSize, (stepHeight - 1));
                    }

                    if (progress == maxProgress) {
                        g.fillRect(
                                (360 - (origin[1] + cellSize / 2)),
                                origin[0] + cellSize / 2 +
                                        (stepHeight * (filled - 1)), cellSize,
                                (stepHeight));
                    }
                }
            }
        }
    }

    public void onHide() {
    }

    public void onDispose() {
    }
}
