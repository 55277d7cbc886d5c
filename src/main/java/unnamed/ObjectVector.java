/*
 * Keeps objects in an array whose first elementCount slots hold the elements in insertion order;
 * add grows the array through ensureCapacity before writing, and get checks indexes against the
 * count, not the array length.
 */
package unnamed;

public final class ObjectVector {

	private Object[] elementData;
	private int elementCount;
	private int capacityIncrement;

	public ObjectVector() {
		this(8, 0);
	}

	/**
	 * A negative capacity is rejected, while the increment is stored as given and read only when
	 * the array must grow.
	 */
	public ObjectVector(final int capacity, final int capacityIncrement) {
		if (capacity < 0) {
			throw new IllegalArgumentException("Illegal Capacity: " + capacity);
		}
		this.elementData = new Object[capacity];
		this.capacityIncrement = capacityIncrement;
	}

	public int size() {
		return this.elementCount;
	}

	public Object get(final int index) {
		this.checkIndex(index);
		return this.elementData[index];
	}

	public void add(final Object element) {
		this.ensureCapacity(this.elementCount + 1);
		this.elementData[this.elementCount++] = element;
	}

	public void clear() {
		// Nulling the used slots drops the references held for cleared elements; the array keeps
		// its length.
		for (int i = 0; i < this.elementCount; ++i) {
			this.elementData[i] = null;
		}
		this.elementCount = 0;
	}

	public void ensureCapacity(final int minCapacity) {
		final int oldCapacity = this.elementData.length;
		if (minCapacity > oldCapacity) {
			final Object[] oldData = this.elementData;
			int newCapacity = (this.capacityIncrement > 0) ? (oldCapacity + this.capacityIncrement)
					: (oldCapacity >> 1);
			if (newCapacity < minCapacity) {
				newCapacity = minCapacity;
			}
			this.elementData = new Object[newCapacity];
			// Only the first elementCount slots are copied, since those are the only ones holding
			// added elements.
			System.arraycopy(oldData, 0, this.elementData, 0,
					this.elementCount);
		}
	}

	private void checkIndex(final int index) {
		// With size 3 and capacity 8, index 5 lies inside the array but still throws.
		if (index < 0 || index >= this.elementCount) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: "
					+ this.elementCount);
		}
	}
}
