/*
 * Base for drawable frames: subclasses supply rendering, size and slot count, while paint draws at
 * the origin with transform 0 and the bounds and collision queries default to 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
    protected Sprite() {
    }

    public void paint(Graphics g) {
        this.renderAt(g, 0, 0, 0);
    }

    public abstract void renderAt(Graphics g, int x, int y, int transform);

    public abstract int getWidth(int transform);

    public abstract int getHeight(int transform);

    public abstract int getSlotCount();

    public int fillBounds(int transform, int[] bounds, int type) {
        return 0;
    }

    public int hasCollision() {
        return 0;
    }
}
