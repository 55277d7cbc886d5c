package unnamed;

import javax.microedition.lcdui.Graphics;

public class TableRenderer
        extends BaseRenderer {

    public static TableRenderer instance;

    private FrameManager textures;
    private int cellSize;
    private int[] origin;

    private boolean vertical;

    private int stepHeight;
    private int stepWidth;

    private int progress;
    private int maxProgress;

    private int color;
    private int[] rangeA = new int[2];
    private int valueA;
    private int valueB;
    private int[] colorPair = new int[2];

    private int mode;
    private boolean[][] flags = new boolean[3][5];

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

        vertical = false;
    }

    public static TableRenderer getInstance() {
        if (instance == null) {
            instance = new TableRenderer();
        }

        return instance;
    }

    public void setSegments(int count) {
        vertical = (count == 0);

        if (count > 3) {
            count = 3;
        }

        if (!vertical) {
            stepHeight = cellSize / count;
            stepWidth = 10 * count;
        } else {
            stepWidth = cellSize * 10;
        }
    }

    public void setColor(int c) {
        color = c;
    }

    public void setRange(int i, int j) {
        rangeA[0] = i;
        rangeA[1] = j;
    }

    public void setValues(int vA, int vB) {
        valueA = vA;
        valueB = vB;
    }

    public void setColorPair(int c1, int c2) {
        colorPair[0] = c1;
        colorPair[1] = c2;
    }

    public void setModeCount(int c) {
        flags = new boolean[c][5];
    }

    public void setFlags(int m, boolean fA, boolean fB, boolean fC, boolean fD,
                         boolean fE) {
        flags[m][0] = fA;
        flags[m][1] = fB;
        flags[m][2] = fC;
        flags[m][3] = fD;
        flags[m][4] = fE;
    }

    public void setProgressMax(int m) {
        maxProgress = m;
        progress = 0;
    }

    public void advanceProgress() {
        progress++;
    }

    public void resetProgress() {
        progress = maxProgress + 1;
    }

    public void setMode(int m) {
        mode = m;
    }

    public void onShow() {
    }

    public void paintTable(Graphics g) {
        if (progress > maxProgress) {
            return;
        }

        if (progress == 0) {
            g.setClip(0, 0, 360, 640);
            if (flags[mode][1]) {
                g.setColor(color);
                g.fillRect(0, 0, 360, 640);
            }

            if (flags[mode][0]) {
                SpriteFrame[] tiles = ResourceLoader.loadSprites(0);

                for (int i = 0; i <= 360 / tiles[0].width; i++) {
                    for (int j = 0; j <= 640 / tiles[0].height; j++) {
                        tiles[0].renderAt(g, tiles[0].width * (i + 1), tiles[0].height * j,
                                5);

                    }
                }

                tiles = null;
            }

            if (flags[mode][2]) {
                SpriteFrame[] legend = ResourceLoader.loadSprites(rangeA[0]);

                if (rangeA[1] == -1) {
                    legend[0].renderAt(g, 180, 320, 5);
                } else {
                    SpriteSheet table = ResourceLoader.getTable(rangeA[1]);

                    table.setFrames(legend);
                    table.paintShape(g, 0, 180, 320, 5);

                    table = null;
                }
                legend = null;
            }

            if (flags[mode][3]) {
                String text = textures.layer.getString(valueB);
                textures.drawFrame(valueA);

                textures.renderer.drawString(g, text,
                        ((360 - origin[1]) + cellSize +
                                textures.renderer.getHeight()),
                        (640 - textures.renderer.stringWidth(text)) / 2,
                        20);
            }
            if (flags[mode][4]) {
                g.setColor(colorPair[0]);

                for (int i = (cellSize / 4); i < (cellSize / 2) - 1; i++) {
                    g.drawRect((360 - origin[1]) - cellSize + i,
                            origin[0] + i, cellSize * 2 - (i * 2) - 1,
                            cellSize * 11 - (i * 2) - 1);
                }

                g.setColor(colorPair[1]);
                int filled = progress * stepWidth * 1000 / maxProgress / 1000;

                if (vertical) {
                    g.fillRect(360 - (origin[1] + cellSize / 2),
                            origin[0] + cellSize / 2, cellSize, filled);
                    return;
                }

                for (int i = 0; i < filled; i++) {
                    g.fillRect(
                            (360 - (origin[1] + cellSize / 2)) - 1,
                            origin[0] + cellSize / 2 + (stepHeight * i),
                            cellSize, stepHeight);
                }
                return;
            }
        } else {
            if (flags[mode][4]) {
                g.setColor(colorPair[1]);
                int filled = progress * stepWidth * 1000 / maxProgress / 1000;

                g.setClip(0, 0, 360, 640);
                if (vertical) {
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
