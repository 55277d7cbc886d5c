/*
 * Static pointer queue. dispatchPointer takes only pointer 0, subtracts the offset, keeps
 * positions within the region and normalises types 1 press, 2 drag and 3 release. queueEvent
 * writes each event into a 20-slot ring under lockEvents and records the pointer's pressed state
 * and last position. pollEvent copies the oldest cell into the current-event fields that the
 * getters return. init must run before dispatching because it allocates the one-entry per-pointer
 * arrays, and setEnabled(true) allocates and clears the ring.
 */
package unnamed;

public final class TouchInput
{

	private static final Object lockEvents = new Object();
	private static final Object lockRegion = new Object();
	private static boolean enabled;
	private static int regionX;
	private static int regionY;
	private static int regionWidth;
	private static int regionHeight;
	private static int fixedWidth;
	private static int fixedHeight;
	/**
	 * Cell times are stored as int offsets from this start time, and pollEvent adds it back.
	 */
	private static final long startMillis = System.currentTimeMillis();
	private static int readIndex;
	private static int writeIndex;
	private static Cell[] events;
	private static boolean[] pressed;
	private static long[] eventTimes;
	private static int[] lastX;
	private static int[] lastY;
	private static long[] lastTime;
	private static boolean[] held;
	private static boolean paused;
	private static boolean locked;
	private static int offsetX;
	private static int offsetY;
	private static int queuedCount;
	private static int eventX;
	private static int eventY;
	private static byte eventType;
	private static long eventTime;
	private static byte eventSource;

	private TouchInput()
	{
	}

	public static boolean setEnabled(boolean enable)
	{
		synchronized (lockEvents)
		{
			if (enabled != enable)
			{
				enabled = enable;
				if (enable)
				{
					events = new Cell[20];
					for (int i = events.length - 1; i >= 0; i--)
					{
						events[i] = new Cell(null);
					}
					clearEvents();
				} else
				{
					events = null;
					queuedCount = 0;
				}
			}
		}
		return true;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static void refreshRegion()
	{
		// A negative fixed size means the region follows the screen size, so it is re-read here.
		if (fixedWidth < 0 || fixedHeight < 0)
		{
			setRegion(regionX, regionY, fixedWidth, fixedHeight);
		}
		setOffset(DataStream.instance.getOffsetX(), DataStream.instance.getOffsetY());
	}

	public static void setOffset(int offX, int offY)
	{
		offsetX = offX;
		offsetY = offY;
	}

	public static boolean setRegion(int x, int y, int w, int h)
	{
		synchronized (lockRegion)
		{
			fixedWidth = w;
			fixedHeight = h;
			regionX = x;
			regionY = y;
			if (w < 0)
			{
				regionWidth = DataStream.instance.getScreenWidth();
			} else
			{
				regionWidth = w;
			}
			if (h < 0)
			{
				regionHeight = DataStream.instance.getScreenHeight();
			} else
			{
				regionHeight = h;
			}
		}
		return true;
	}

	public static boolean pollEvent()
	{
		// queuedCount is checked outside the lock as a quick early exit.
		if (queuedCount > 0 && !paused)
		{
			boolean polled = false;
			synchronized (lockEvents)
			{
				if (enabled)
				{
					Cell cell = events[readIndex];
					eventX = cell.x;
					eventY = cell.y;
					eventType = cell.type;
					eventTime = cell.time + startMillis;
					eventSource = cell.source;
					queuedCount--;
					// Wraps around the ring: read index 19 becomes 0.
					readIndex = (readIndex + 1) % 20;
					polled = true;
				}
			}
			return polled;
		}
		return false;
	}

	public static void clearEvents()
	{
		synchronized (lockEvents)
		{
			queuedCount = 0;
			// 19 so that the first recycleSlot advances the writer to slot 0.
			writeIndex = 19;
			readIndex = 0;
			eventX = 0;
			eventY = 0;
			eventType = 0;
			eventTime = -1L;
		}
	}

	public static int getEventX()
	{
		return eventX;
	}

	public static int getEventY()
	{
		return eventY;
	}

	public static byte getEventType()
	{
		return eventType;
	}

	public static byte getEventSource()
	{
		return eventSource;
	}

	public static boolean not(boolean val)
	{
		if (val)
		{
			return false;
		}
		return true;
	}

	public static void init()
	{
		fixedWidth = -1;
		fixedHeight = -1;
		regionWidth = DataStream.instance.getScreenWidth();
		regionHeight = DataStream.instance.getScreenHeight();
		eventTimes = new long[1];
		lastX = new int[1];
		lastY = new int[1];
		lastTime = new long[1];
		held = new boolean[1];
		pressed = new boolean[1];
	}

	public static void dispatchPointer(byte id, int x, int y, byte type, long time)
	{
		if (!locked && id == 0)
		{
			int px = x - offsetX;
			int py = y - offsetY;
			boolean inside;
			synchronized (lockRegion)
			{
				// Inside means within the half-open region [x, x+w) by [y, y+h).
				inside = px >= regionX && py >= regionY && px < regionX + regionWidth && py < regionY + regionHeight;
				// a drag leaving the region becomes a release clamped to its edge
				if (!inside && pressed[id])
				{
					type = 3;
					if (px < regionX)
					{
						px = regionX;
					} else
					if (px >= regionX + regionWidth)
					{
						px = regionX + regionWidth - 1;
					}
					if (py < regionY)
					{
						py = regionY;
					} else
					if (py >= regionY + regionHeight)
					{
						py = regionY + regionHeight - 1;
					}
					inside = true;
				}
			}
			if (inside)
			{
				// Without a press in progress a release is dropped and a drag starts as a press.
				if (!pressed[id])
				{
					if (type == 3)
					{
						return;
					}
					if (type == 2)
					{
						type = 1;
					}
				}
				// A new press while one is held first queues a release at the last known point and
				// time.
				if (type == 1 && pressed[id])
				{
					queueEvent(id, lastX[id], lastY[id], (byte) 3, lastTime[id]);
				}
				queueEvent(id, px, py, type, time);
			}
		}
	}

	public static void setPaused(boolean p)
	{
		paused = p;
	}

	public static void releasePressed()
	{
		long time = System.currentTimeMillis();
		// After init only pointer 0 exists.
		for (int i = 0; i < pressed.length; i++)
		{
			if (pressed[i])
			{
				queueEvent((byte) i, lastX[i], lastY[i], (byte) 3, time);
			}
		}
	}

	public static void setLocked(boolean lock)
	{
		locked = lock;
	}

	private static void queueEvent(byte id, int x, int y, byte type, long time)
	{
		synchronized (lockEvents)
		{
			if (enabled)
			{
				recycleSlot();
				queuedCount++;
				Cell cell = events[writeIndex];
				cell.x = (short) x;
				cell.y = (short) y;
				cell.type = type;
				cell.source = id;
				// Coordinates are narrowed to short and time to an int offset.
				cell.time = (int) (time - startMillis);
			}
		}
		// Pressed state and last point update even when the queue is disabled.
		pressed[id] = type == 1 || type == 2;
		lastX[id] = x;
		lastY[id] = y;
		lastTime[id] = time;
	}

	// Advances the write slot; when the ring buffer is full, drops the oldest events
	// while keeping press/release pairs consistent.
	private static void recycleSlot()
	{
		writeIndex = (writeIndex + 1) % 20;
		if (queuedCount > 0)
		{
			// The writer has caught up with the reader, so the ring is full and the oldest events
			// must go.
			if (writeIndex == readIndex)
			{
				int size = 1;
				int idx1 = readIndex;
				byte type1 = events[idx1].type;
				boolean leadingRelease = false;
				if (type1 == 3)
				{
					idx1 = (idx1 + 1) % 20;
					type1 = events[idx1].type;
					leadingRelease = true;
				}
				// A press followed by its release is dropped as a pair; otherwise the press is
				// moved one slot forward so the event after it is dropped instead.
				if (type1 == 1)
				{
					int idx2 = (idx1 + 1) % 20;
					byte type2 = events[idx2].type;
					if (type2 == 3)
					{
						size = 2;
					} else
					{
						swapEvents(idx1, idx2);
					}
				}
				// A leading release is swapped forward so it survives and the drop takes the
				// events behind it.
				if (leadingRelease)
				{
					if (size == 2)
					{
						idx1 = (idx1 + 1) % 20;
					}
					swapEvents(readIndex, idx1);
				}
				readIndex = (readIndex + size) % 20;
				queuedCount -= size;
			}
		}
	}

	private static void swapEvents(int index1, int index2)
	{
		Cell temp = events[index1];
		events[index1] = events[index2];
		events[index2] = temp;
	}
}
