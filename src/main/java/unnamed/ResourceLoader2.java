package unnamed;

/**
 * Loads and saves numbered records through a {@link DataStream}; subclasses read and
 * fill the record buffers through the {@link #onLoaded(int)} and {@link #onPatch(int)} hooks.
 */
public abstract class ResourceLoader2 {
    public DataStream store = GameEngine.canvas;
    /**
     * The cache and count are static, so every loader shares the same slots; allocate must run
     * before loading.
     */
    public static byte[][] cache;
    public static int count;

    /** Allocates storage for {@code size} slots. */
    public static void allocate(int size) {
        count = size;
        cache = new byte[count][];
    }

    /** Invoked when a record does not exist yet and must be initialized. */
    public abstract void onMissing(int index);

    /** Invoked when a record has been read and is available via the read buffer. */
    public abstract void onLoaded(int index);

    /** Invoked before a record is saved, with the write buffer set to it. */
    public abstract void onPatch(int index);

    /** Loops through all slots and invokes {@link #loadEntry(int)}. */
    public void loadAll() {
        for (int i = 0; i < count; i++) {
            loadEntry(i);
        }
    }

    /** Reads the record stored at {@code index}. */
    public void loadEntry(int index) {
        // Without allocate, cache is null and loading does nothing; the index must be below count.
        if (cache != null) {
            cache[index] = store.readRecord(index);
            if (cache[index] == null) {
                // onMissing must put a buffer in the slot, otherwise saveEntry writes nothing.
                onMissing(index);
                saveEntry(index);
            } else {
                // The read buffer is pointed at the record from offset 0 so onLoaded reads it from
                // the start.
                DataStream.readBuffer = cache[index];
                DataStream.readOffset = 0;
                onLoaded(index);
            }
        }
    }

    /** Persists the record stored at {@code index}. */
    public void saveEntry(int index) {
        if (cache != null && cache[index] != null) {
            // onPatch writes into the cached array from offset 0 in place, and that same array is
            // then stored.
            DataStream.writeBuffer = cache[index];
            DataStream.writeOffset = 0;
            onPatch(index);
            store.writeRecord(index, cache[index]);
        }
    }
}
