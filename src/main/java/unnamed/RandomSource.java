/*
 * Extends java.util.Random only to offer an unseeded and a seeded constructor.
 */
package unnamed;

import java.util.Random;

/** The game's random numbers. */
public class RandomSource extends Random {
    public RandomSource() {
        super();
    }

    public RandomSource(long seed) {
        super(seed);
    }
}
