/*
 * Holds one private static object that all instances share, for use as a lock.
 */
package unnamed;

public class SharedLock {
    private static final Object lock = new Object();
}
