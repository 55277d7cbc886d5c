/*
 * Reference-counted cache of loaded sprite frame arrays (primary) and sprite sheets bound to those
 * frames (aux), kept in static parallel arrays indexed by slot. acquire reuses a slot whose key
 * matches, otherwise it loads into slot usedCount. getLastSlotA and getLastSlotB report the slots
 * from the latest acquire so callers can later pass them to releaseRefs. Row 0 of entryKeys holds
 * primary ids, row 1 aux ids, and row 2 the primary id each aux sheet was built from, so one aux
 * id over different frames gets separate slots. Arrays grow once usedCount reaches capacity; slots
 * emptied by releaseRefs are not reused until release resets the count.
 */
package unnamed;

public class SlotCache {

	public static int capacity;
	public static int growthStep;
	public static SpriteFrame[][] entries;
	public static int[] entryRefs;
	public static SpriteSheet[] auxEntries;
	public static int[] auxRefs;
	public static int[][] entryKeys;
	/**
	 * Serves only as a lazy-init flag; the constructor fills the static arrays.
	 */
	private static SlotCache instance = null;
	private static int usedCount;
	private static int lastSlotA;
	private static int lastSlotB;

	public SlotCache() {
		SlotCache.capacity = 5;
		SlotCache.growthStep = SlotCache.capacity;
		SlotCache.entries = new SpriteFrame[SlotCache.capacity][];
		SlotCache.entryRefs = new int[SlotCache.capacity];
		SlotCache.auxEntries = new SpriteSheet[SlotCache.capacity];
		SlotCache.auxRefs = new int[SlotCache.capacity];
		SlotCache.entryKeys = new int[3][SlotCache.capacity];
		SlotCache.usedCount = 0;
		SlotCache.lastSlotA = -1;
		SlotCache.lastSlotB = -1;
		for (int i = 0; i < SlotCache.capacity; ++i) {
			SlotCache.entryRefs[i] = 0;
			SlotCache.auxRefs[i] = 0;
		}
	}

	/**
	 * An id of -1 skips that kind and records -1 as its last slot.
	 */
	public static void acquire(final int primaryId, final int auxId) {
		if (SlotCache.instance == null) {
			SlotCache.instance = new SlotCache();
		}
		if (primaryId != -1) {
			SlotCache.lastSlotA = findSlot(0, primaryId);
			if (SlotCache.lastSlotA == SlotCache.usedCount) {
				SlotCache.entries[SlotCache.usedCount] = ResourceLoader
						.loadSprites(primaryId);
				SlotCache.entryKeys[0][SlotCache.usedCount] = primaryId;
				ResourceLoader.resetLoader();
			}
			++SlotCache.entryRefs[SlotCache.lastSlotA];
		} else {
			SlotCache.lastSlotA = -1;
		}
		if (auxId != -1) {
			// The aux match also requires slot lastSlotA's primary id, so the primary is resolved
			// first.
			SlotCache.lastSlotB = findSlot(1, auxId);
			if (SlotCache.lastSlotB == SlotCache.usedCount) {
				((SlotCache.auxEntries[SlotCache.usedCount] = ResourceLoader
						.getTable(auxId)))
						.setFrames(SlotCache.entries[SlotCache.lastSlotA]);
				SlotCache.entryKeys[1][SlotCache.usedCount] = auxId;
				SlotCache.entryKeys[2][SlotCache.usedCount] = primaryId;
				ResourceLoader.resetLoader();
			}
			++SlotCache.auxRefs[SlotCache.lastSlotB];
		} else {
			SlotCache.lastSlotB = -1;
		}
		// Primary and aux share the index, so the count advances only once. For example,
		// acquire(7, 9) on an empty cache puts both in slot 0 and leaves usedCount at 1.
		if (SlotCache.lastSlotA == SlotCache.usedCount
				|| SlotCache.lastSlotB == SlotCache.usedCount) {
			++SlotCache.usedCount;
		}
		// Growing as soon as the cache is full keeps slot usedCount available for the next load.
		if (SlotCache.usedCount == SlotCache.capacity) {
			grow();
		}
	}

	/**
	 * Always loads into a new slot without looking for a match, building the frames from
	 * ResourceLoader.getBytes(frameIndex).
	 */
	public static void acquireWithData(final int primaryId, final int auxId,
			final int frameIndex) {
		if (SlotCache.instance == null) {
			SlotCache.instance = new SlotCache();
		}
		if (primaryId != -1) {
			SlotCache.lastSlotA = SlotCache.usedCount;
			SlotCache.entries[SlotCache.usedCount] = ResourceLoader
					.loadSpritesWithData(primaryId,
							ResourceLoader.getBytes(frameIndex));
			SlotCache.entryKeys[0][SlotCache.usedCount] = primaryId;
			ResourceLoader.resetLoader();
			++SlotCache.entryRefs[SlotCache.usedCount];
		} else {
			SlotCache.lastSlotA = -1;
		}
		if (auxId != -1) {
			SlotCache.lastSlotB = SlotCache.usedCount;
			(SlotCache.auxEntries[SlotCache.usedCount] = ResourceLoader
					.getTable(auxId))
					.setFrames(SlotCache.entries[SlotCache.usedCount]);
			SlotCache.entryKeys[1][SlotCache.usedCount] = auxId;
			SlotCache.entryKeys[2][SlotCache.usedCount] = primaryId;
			ResourceLoader.resetLoader();
			++SlotCache.auxRefs[SlotCache.usedCount];
		} else {
			SlotCache.lastSlotB = -1;
		}
		if (SlotCache.lastSlotA == SlotCache.usedCount
				|| SlotCache.lastSlotB == SlotCache.usedCount) {
			++SlotCache.usedCount;
		}
		if (SlotCache.usedCount == SlotCache.capacity) {
			grow();
		}
	}

	private static int findSlot(final int cacheType, final int resId) {
		int result = resId;
		// Scans all used slots without stopping, so the last matching slot wins.
		for (int i = 0; i < SlotCache.usedCount; ++i) {
			if (SlotCache.entryKeys[cacheType][i] == resId) {
				if (cacheType == 1
						&& SlotCache.entryKeys[2][i] == SlotCache.entryKeys[2][SlotCache.lastSlotA]) {
					result = i;
				} else if (cacheType == 0) {
					result = i;
				}
			}
		}
		// no match found: the next free slot is used
		if (result == resId) {
			result = SlotCache.usedCount;
		}
		return result;
	}

	private static void grow() {
		// The step is half the capacity, clamped to 5..15: capacity 5 grows to 10, 10 to 15, and
		// 40 to 55.
		SlotCache.growthStep = Math.max(
				Math.min(15, SlotCache.capacity / 2), 5);
		final SpriteFrame[][] newEntries = new SpriteFrame[SlotCache.capacity
				+ SlotCache.growthStep][];
		System.arraycopy(SlotCache.entries, 0, newEntries, 0,
				SlotCache.capacity);
		SlotCache.entries = newEntries;
		final int[] newRefs = new int[SlotCache.capacity
				+ SlotCache.growthStep];
		for (int i = 0; i < SlotCache.capacity + SlotCache.growthStep; ++i) {
			if (i < SlotCache.capacity) {
				newRefs[i] = SlotCache.entryRefs[i];
			} else {
				newRefs[i] = 0;
			}
		}
		SlotCache.entryRefs = newRefs;
		final SpriteSheet[] newAux = new SpriteSheet[SlotCache.capacity
				+ SlotCache.growthStep];
		System.arraycopy(SlotCache.auxEntries, 0, newAux, 0,
				SlotCache.capacity);
		SlotCache.auxEntries = newAux;
		final int[] newAuxRefs = new int[SlotCache.capacity
				+ SlotCache.growthStep];
		for (int j = 0; j < SlotCache.capacity + SlotCache.growthStep; ++j) {
			if (j < SlotCache.capacity) {
				newAuxRefs[j] = SlotCache.auxRefs[j];
			} else {
				newAuxRefs[j] = 0;
			}
		}
		SlotCache.auxRefs = newAuxRefs;
		final int[][] newKeys = new int[3][SlotCache.capacity
				+ SlotCache.growthStep];
		System.arraycopy(SlotCache.entryKeys[0], 0, newKeys[0], 0,
				SlotCache.capacity);
		System.arraycopy(SlotCache.entryKeys[1], 0, newKeys[1], 0,
				SlotCache.capacity);
		System.arraycopy(SlotCache.entryKeys[2], 0, newKeys[2], 0,
				SlotCache.capacity);
		SlotCache.entryKeys = newKeys;
		SlotCache.capacity += SlotCache.growthStep;
	}

	public static int getLastSlotA() {
		return SlotCache.lastSlotA;
	}

	public static int getLastSlotB() {
		return SlotCache.lastSlotB;
	}

	/**
	 * When a count reaches zero, the slot's object and keys become null and -1, so findSlot stops
	 * matching it; the index itself is not reclaimed.
	 */
	public static void releaseRefs(final int primarySlot, final int auxSlot) {
		if (primarySlot != -1) {
			if (--SlotCache.entryRefs[primarySlot] == 0) {
				SlotCache.entries[primarySlot] = null;
				SlotCache.entryKeys[0][primarySlot] = -1;
			}
		}
		if (auxSlot != -1) {
			if (--SlotCache.auxRefs[auxSlot] == 0) {
				SlotCache.auxEntries[auxSlot] = null;
				SlotCache.entryKeys[1][auxSlot] = -1;
				SlotCache.entryKeys[2][auxSlot] = -1;
			}
		}
	}

	/**
	 * Empties every slot and restarts filling at 0 but keeps the current capacity.
	 */
	public static void release() {
		SlotCache.lastSlotA = -1;
		SlotCache.lastSlotB = -1;
		for (int i = 0; i < SlotCache.capacity; ++i) {
			SlotCache.entries[i] = null;
			SlotCache.entryRefs[i] = 0;
			SlotCache.auxEntries[i] = null;
			SlotCache.auxRefs[i] = 0;
		}
		for (int j = 0; j < SlotCache.entryKeys.length; ++j) {
			for (int k = 0; k < SlotCache.entryKeys[j].length; ++k) {
				SlotCache.entryKeys[j][k] = -1;
			}
		}
		SlotCache.usedCount = 0;
	}

	/**
	 * Drops the arrays and the instance, so the next acquire rebuilds everything at capacity 5.
	 */
	public static void reset() {
		if (SlotCache.entries != null) {
			for (int i = 0; i < SlotCache.entries.length; ++i) {
				if (SlotCache.entries[i] != null) {
					SlotCache.entries[i] = null;
				}
			}
			SlotCache.entries = null;
		}
		for (int j = 0; j < SlotCache.entryRefs.length; ++j) {
			SlotCache.entryRefs[j] = 0;
		}
		if (SlotCache.auxEntries != null) {
			for (int k = 0; k < SlotCache.auxEntries.length; ++k) {
				if (SlotCache.auxEntries[k] != null) {
					SlotCache.auxEntries[k] = null;
				}
			}
			SlotCache.auxEntries = null;
		}
		for (int l = 0; l < SlotCache.auxRefs.length; ++l) {
			SlotCache.auxRefs[l] = 0;
		}
		for (int row = 0; row < SlotCache.entryKeys.length; ++row) {
			for (int col = 0; col < SlotCache.entryKeys[row].length; ++col) {
				SlotCache.entryKeys[row][col] = -1;
			}
		}
		SlotCache.capacity = 5;
		SlotCache.growthStep = SlotCache.capacity;
		SlotCache.lastSlotA = -1;
		SlotCache.lastSlotB = -1;
		SlotCache.usedCount = 0;
		SlotCache.instance = null;
	}
}
