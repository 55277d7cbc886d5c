package unnamed;

/**
 * Keeps a pool of {@link InputState} entries and updates them from pointer events.
 */
public class PointerQueue {
    private static int activeFlag = 1;
    static int offsetX;
    static int offsetY;
    private static final Object lock = new Object();
    private static InputState[] entries;
    private static int count;
    private static int[] indexByKey;

    /**
     * Only static members are used, so instances are never created.
     */
    private PointerQueue() {
    }

    /** Takes the coordinate offset from the current data stream. */
    public static void resetOffset() {
        setOffset(DataStream.current.getOffsetX(), DataStream.current.getOffsetY());
    }

    /** Sets the translation applied to incoming coordinates. */
    public static void setOffset(int newX, int newY) {
        offsetX = newX;
        offsetY = newY;
    }

    /** Always returns 0. */
    public static int countLocks(byte lockCode) {
        return 0;
    }

    /** Always returns 0. */
    public static int collectLocks(SharedLock[] locks, byte lockCode) {
        return 0;
    }

    /** Always returns false. */
    public static boolean isPressed(SharedLock sharedLock) {
        synchronized (lock) {
        }
        return false;
    }

    /** Always returns 0. */
    public static int isValid(byte focusCode) {
        // Accepts 0, 127 and codes from -64 to 63; the result is 0 either way.
        if (focusCode != 0 && focusCode < 64 && focusCode >= -64
                || focusCode == 0
                || focusCode == 127) {
            synchronized (lock) {
            }
        }
        return 0;
    }

    /** Inverts the provided boolean. */
    public static boolean not(boolean flag) {
        return !flag;
    }

    /** Initializes internal buffers. Safe to call multiple times. */
    public static void init() {
        // Buffers are allocated only on the first call, but the offset is read again from the
        // current stream on every call.
        if (entries == null) {
            entries = new InputState[128];
            indexByKey = new int[128];
            for (int i = 0; i < 128; i++) {
                // -1 marks a code with no entry.
                indexByKey[i] = -1;
            }
        }
        resetOffset();
    }

    /**
     * Processes a pointer event for every {@link SharedLock} on the current screen.
     *
     * @param eventType event identifier
     * @param pixelX absolute X coordinate in screen space
     * @param pixelY absolute Y coordinate in screen space
     * @param pressed state of the primary button
     * @param dragActive whether the pointer is dragging
     * @param locks shared locks available on the current screen
     */
    public static void dispatch(int eventType,
                                int pixelX,
                                int pixelY,
                                boolean pressed,
                                boolean dragActive, SharedLock[] locks) {
        if (locks != null) {
            // localX + offsetX below gives back pixelX, so processEvent gets the original screen
            // coordinates. For example, 100 - 20 + 20 = 100.
            int localX = pixelX - offsetX;
            int localY = pixelY - offsetY;
            // Flags are cleared first so only this event's results decide what is reported below.
            for (int i = 0; i < count; i++) {
                InputState state = entries[i];
                state.selected = false;
                state.pressed = false;
            }
            boolean hit = false;

            synchronized (lock) {
                if (locks != null) {
                    hit = true;
                    int lockCount = locks.length;
                    int baseX = localX + offsetX;
                    int baseY = localY + offsetY;

                    for (int i = 0; i < lockCount; i++) {
                        processEvent(eventType, baseX, baseY, pressed, dragActive, locks[i], false);
                    }
                }
            }

            // The release pass runs for every event without a press, whether or not any lock was
            // checked.
            if (pressed) {
                if (hit) markPressed(eventType);
            } else {
                markReleased(eventType);
            }

            for (int i = 0; i < count; i++) {
                InputState entry = entries[i];
                if (entry.selected) {
                    DataStream.current.keyPressed((byte) 0);
                } else if (entry.pressed) {
                    DataStream.current.keyReleased((byte) 0);
                    removeKey((byte) 0);
                    i--;
                }
            }
        }
    }

    /** Updates every entry for a pressed pointer. */
    private static void markPressed(int eventType) {
        for (int i = 0; i < count; i++) {
            updateEntry(eventType, entries[i]);
        }
    }

    /** Recomputes state for a single entry. */
    private static void updateEntry(int eventType, InputState inputState) {
        // Order matters because dirty is updated from the already updated selected flag. A dirty,
        // unselected entry becomes pressed; a selected, clean entry stays selected and turns
        // dirty; an entry with both set ends dirty with neither flag.
        inputState.pressed = inputState.dirty && !inputState.selected;
        inputState.selected &= !inputState.dirty;
        inputState.dirty |= inputState.selected;
    }

    /** Updates every entry for a released pointer. */
    private static void markReleased(int eventType) {
        for (int i = 0; i < count; i++) {
            releaseEntry(eventType, entries[i]);
        }
    }

    /**
     * Updates a single entry to the released state.
     *
     * @param eventType input type forwarded by the event
     * @param inputState entry being updated
     */
    private static void releaseEntry(int eventType, InputState inputState) {
        // A held entry turns pressed on release and loses its selected and dirty flags; other
        // entries are only marked not pressed.
        if (inputState.dirty) {
            inputState.pressed = true;
            if (inputState.pressed) {
                inputState.selected = false;
                inputState.dirty = false;
                return;
            }
        } else {
            inputState.pressed = false;
        }
    }

    /** Waits for the lock to be free. */
    public static void sync() {
        synchronized (lock) {
        }
    }

    /** Clears all entries, releasing the ones still held. */
    public static void clear() {
        // Entries still held send a key release before the count is reset, so no key stays down.
        // The array slots themselves are kept.
        synchronized (lock) {
            if (count > 0) {
                int cacheSize = indexByKey.length;
                for (int code = 0; code < cacheSize; code++) {
                    if (indexByKey[code] >= 0) {
                        indexByKey[code] = -1;
                    }
                }
                for (int index = 0; index < count; index++) {
                    if (entries[index].dirty) {
                        DataStream.current.keyReleased((byte) 0);
                    }
                }
                count = 0;
            }
        }
    }

    /** Removes the cached entry associated with {@code lockCode}. */
    private static void removeKey(byte lockCode) {
        int key = indexOf(lockCode);
        if (key >= 0 && key < indexByKey.length) {
            int index = indexByKey[key];
            if (index >= 0) {
                count--;
                // Swap removal: the last entry fills the freed slot and the removed one moves past
                // count, so entries 0 to count-1 stay packed.
                if (index < count) {
                    InputState removed = entries[index];
                    InputState last = entries[count];
                    entries[index] = last;
                    indexByKey[indexOf((byte) 0)] = index;
                    entries[count] = removed;
                }
                indexByKey[key] = -1;
            }
        }
    }

    /** Computes the bucket index for a lock identifier, or -1 if out of range. */
    private static int indexOf(byte lockCode) {
        // Codes 1 to 63 map to themselves and -1 to -64 map to 64 to 127, so -5 gives 68 and -64
        // gives 127. Code 0 and anything outside the range give -1, and the result always fits the
        // 128-slot table.
        return lockCode == 0 || lockCode >= 64 || lockCode < -64
                ? -1
                : lockCode < 0 ? 63 - lockCode : lockCode;
    }

    /**
     * Handles a single lock for a pointer event.
     *
     * @param eventType raw event identifier
     * @param pixelX absolute X coordinate after offset compensation
     * @param pixelY absolute Y coordinate after offset compensation
     * @param pressed hardware button state
     * @param dragActive pointer drag status
     * @param sharedLock target lock
     * @param dropped whether the pointer mapping should be ignored
     */
    private static void processEvent(int eventType,
                                     int pixelX,
                                     int pixelY,
                                     boolean pressed,
                                     boolean dragActive, SharedLock sharedLock, boolean dropped) {
        if (!pressed && !dropped) {
            return;
        }
    }
}
