/*
 * Holds the state every drawable shares: index, layer, the visible, enabled and active flags, and
 * two static fields common to all instances. The update, act, draw and release hooks are empty, so
 * a subclass overrides only the steps it needs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Base of everything a Scene holds and draws in layer order. */
public abstract class BaseRenderer {
    /** Milliseconds of the current frame, set by the Scene. */
    public static int frameDelta;
    /**
     * Static, so one value is shared by every renderer rather than held per instance.
     */
    public static DataStream screen;

    public boolean enabled = true;
    protected int index;
    protected int layer;
    protected boolean visible = true;
    protected boolean active;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void update() {
    }

    public void act() {
    }

    public void draw(Graphics g) {
    }

    public void release() {
    }
}
