/*
 * Tracks one pointer slot: applyTouchEvents, run through update, first folds a finished drag into
 * accumulated X and Y offsets kept inside the bounds from setBounds, then reads up to 20 press,
 * move and release events into per-slot arrays. Callers read those arrays through getY,
 * getMirroredX and hitTest, where X is mirrored as 360 minus the stored value. The drawLayer
 * methods gather PointerQueue locks by a byte tag. The constructor, and so getInstance, runs
 * reset, which allocates the arrays that every other method indexes.
 */
package unnamed;

public class TouchState {
    /**
     * Shared instance, created on the first getInstance call; it is public, so other code can also
     * assign it.
     */
    public static TouchState instance;
    private SharedLock[] blocks;
    /**
     * Press position of the current touch; the prev arrays hold the position before the latest
     * move or release, and the cur arrays hold the latest one.
     */
    private int[] startX;
    private int[] startY;
    private int[] prevStartX;
    private int[] prevStartY;
    private int[] curX;
    private int[] curY;
    /**
     * Limits that a release keeps the latest position plus the offset within, per axis.
     */
    private int minX;
    private int maxX;
    private int offsetY;
    private int offsetX;
    private int minY;
    private int maxY;
    /**
     * Per-slot flags; ready is true between touches and decides whether the next press counts as a
     * tap.
     */
    public boolean[] pressed;
    public boolean[] released;
    public boolean[] tapped;
    public boolean[] ready;

    public TouchState() {
        reset();
    }

    /**
     * Allocates fresh one-slot arrays, so any touch in progress is dropped; ready starts true, so
     * the first press after a reset sets tapped.
     */
    public void reset() {
        TouchInput.setEnabled(true);
        TouchInput.not(true);
        PointerQueue.not(true);
        startX = new int[1];
        startY = new int[1];
        prevStartX = new int[1];
        prevStartY = new int[1];
        curX = new int[1];
        curY = new int[1];
        pressed = new boolean[1];
        released = new boolean[1];
        tapped = new boolean[1];
        ready = new boolean[1];

        // The arrays have one slot, so this loop runs once, for slot 0.
        int i = 0;
        while (i <= 0) {
            pressed[i] = false;
            released[i] = false;
            tapped[i] = false;
            ready[i] = true;
            i = i + 1;
        }

        maxX = 0;
        maxY = 0;
        minX = 0;
        minY = 0;

        offsetX = 0;
        offsetY = 0;
    }

    public static TouchState getInstance() {
        if (instance == null) {
            instance = new TouchState();
        }

        return instance;
    }

    public void setOffsetY(int value) {
        offsetY = value;
    }

    /**
     * Clears the Y offset and every stored Y coordinate but leaves the pressed, released and
     * tapped flags as they are.
     */
    public void resetY() {
        offsetY = 0;
        int i = 0;

        while (i <= 0) {
            curY[i] = 0;
            startY[i] = 0;
            prevStartY[i] = 0;
            i = i + 1;
        }
    }

    public void resetX() {
        offsetX = 0;
        int i = 0;

        while (i <= 0) {
            curX[i] = 0;
            startX[i] = 0;
            prevStartX[i] = 0;
            i = i + 1;
        }
    }

    public int getY(int index) {
        return curY[index];
    }

    /**
     * With a stored X of 100 this gives 260.
     */
    public int getMirroredX(int index) {
        return 360 - curX[index];
    }

    public int getMirroredStartX(int index) {
        return 360 - startX[index];
    }

    /**
     * Returns -1 for every index.
     */
    public int getPendingValue(int index) {
        return -1;
    }

    /**
     * A value other than -1 is returned only when the slot is released and not pressed; with
     * getPendingValue at -1, the first test fails.
     */
    public int getPendingIfReleased(int index) {
        int pending = getPendingValue(index);
        if (pending != -1 && pressed[index] == false && released[index] == true) {
            return pending;
        }

        return -1;
    }

    /**
     * The maxima come before the minima in the argument list.
     */
    public void setBounds(int maxX, int maxY, int minX, int minY) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.minX = minX;
        this.minY = minY;
    }

    /**
     * A release seen in one call stays visible to readers until the start of the next call, which
     * then applies it and clears the slot.
     */
    public void applyTouchEvents() {
        int i = 0;
        while (i <= 0) {
            if (released[i]) {
                // With offsetX 10, a press at X 100 and a release at X 160, offsetX becomes 70.
                offsetX = offsetX + (curX[i] - startX[i]);
                offsetY = offsetY + (curY[i] - startY[i]);

                // The clamp tests the final position plus the offset; from the example, with maxX
                // 200, 160 + 70 is 230, so offsetX becomes 200 − 160 = 40.
                if ((curX[i] + offsetX) < minX) {
                    offsetX = minX - curX[i];
                } else if ((curX[i] + offsetX) > maxX) {
                    offsetX = maxX - curX[i];
                }

                if ((offsetY + curY[i]) < minY) {
                    offsetY = minY - curY[i];
                } else if ((offsetY + curY[i]) > maxY) {
                    offsetY = maxY - curY[i];
                }

                // Zeroing the slot here makes released report true for only one call.
                startX[i] = 0;
                startY[i] = 0;
                prevStartX[i] = 0;
                prevStartY[i] = 0;
                curX[i] = 0;
                curY[i] = 0;
                pressed[i] = false;
                released[i] = false;
            }
            i = i + 1;
        }

        int poll = 0;
        // At most 20 events are handled per call.
        while (poll < 20 && TouchInput.pollEvent()) {
            // The source indexes the one-slot arrays, so only source 0 is in range.
            byte source = TouchInput.getEventSource();
            int eventType = TouchInput.getEventType();

            // Event types: 1 press, 2 move, 3 release.
            switch (eventType) {
                case 1:
                    pressed[source] = true;
                    released[source] = false;

                    // Only the first press after a release (or after reset) sets tapped, because
                    // ready stays false until a release.
                    if (ready[source]) {
                        tapped[source] = true;
                        ready[source] = false;
                    } else {
                        tapped[source] = false;
                    }

                    startX[source] = TouchInput.getEventX();
                    startY[source] = TouchInput.getEventY();
                    prevStartX[source] = startX[source];
                    prevStartY[source] = startY[source];
                    curX[source] = startX[source];
                    curY[source] = startY[source];
                    break;
                case 2:
                    // A move during the touch clears tapped, so a tap only holds until the pointer
                    // moves.
                    if (ready[source] == false) {
                        tapped[source] = false;
                    }

                    prevStartX[source] = curX[source];
                    prevStartY[source] = curY[source];
                    curX[source] = TouchInput.getEventX();
                    curY[source] = TouchInput.getEventY();
                    break;
                case 3:
                    pressed[source] = false;
                    released[source] = true;
                    // Sets ready again so that the next press can register as a tap.
                    ready[source] = true;
                    prevStartX[source] = curX[source];
                    prevStartY[source] = curY[source];
                    curX[source] = TouchInput.getEventX();
                    curY[source] = TouchInput.getEventY();
                    break;
            }

            poll = poll + 1;
        }
    }

    /**
     * bounds is {top, left, height, width}, with left in mirrored X and edges counted as inside;
     * for {50, 20, 30, 40}, Y must lie in 50..80 and mirrored X in 20..60.
     */
    public boolean hitTest(int[] bounds, int index) {
        if (getY(index) < bounds[0]) {
            return false;
        }

        if (getY(index) > bounds[0] + bounds[2]) {
            return false;
        }

        if (getMirroredX(index) < bounds[1]) {
            return false;
        }

        if (getMirroredX(index) > bounds[1] + bounds[3]) {
            return false;
        }

        return true;
    }

    public void drawLayerA(int[] bounds) {
        // Returns at once when the width or height is zero.
        if (bounds[2] == 0 || bounds[3] == 0) {
            return;
        }

        int[] mirrored = new int[]{360 - bounds[1] - bounds[3], bounds[0], bounds[3], bounds[2]};
        // Counts first so that the array is the size collectLocks fills for tag 5.
        SharedLock[] owned = new SharedLock[PointerQueue.countLocks((byte) 5)];
        PointerQueue.collectLocks(owned, (byte) 5);
        int i = 0;

        while (i < owned.length) {
            PointerQueue.isPressed(owned[i]);
            i = i + 1;
        }
    }

    public void drawLayerB(int[] bounds) {
        if (bounds[2] == 0 || bounds[3] == 0) {
            return;
        }

        int[] mirrored = new int[]{360 - bounds[1] - bounds[3], bounds[0], bounds[3], bounds[2]};
        SharedLock[] owned = new SharedLock[PointerQueue.countLocks((byte) 2)];
        PointerQueue.collectLocks(owned, (byte) 2);
        int i = 0;

        while (i < owned.length) {
            PointerQueue.isPressed(owned[i]);
            i = i + 1;
        }
    }

    public void drawLayerC(int[] bounds) {
        if (bounds[2] == 0 || bounds[3] == 0) {
            return;
        }

        int[] mirrored = new int[]{360 - bounds[1] - bounds[3], bounds[0], bounds[3], bounds[2]};
        SharedLock[] owned = new SharedLock[PointerQueue.countLocks((byte) 1)];
        PointerQueue.collectLocks(owned, (byte) 1);
        int i = 0;

        while (i < owned.length) {
            PointerQueue.isPressed(owned[i]);
            i = i + 1;
        }
    }

    public void drawLayerD(int[] bounds) {
        if (bounds[2] == 0 || bounds[3] == 0) {
            return;
        }

        int[] mirrored = new int[]{360 - bounds[1] - bounds[3], bounds[0], bounds[3], bounds[2]};
        SharedLock[] owned = new SharedLock[PointerQueue.countLocks((byte) 6)];
        PointerQueue.collectLocks(owned, (byte) 6);
        int i = 0;

        while (i < owned.length) {
            PointerQueue.isPressed(owned[i]);
            i = i + 1;
        }
    }

    /**
     * The only work per update is applying the queued touch events.
     */
    public void update() {
        applyTouchEvents();
    }

    /**
     * Passes tag 0 to PointerQueue.isValid and drops the blocks reference.
     */
    public void dispose() {
        PointerQueue.isValid((byte) 0);
        blocks = null;
    }
}
