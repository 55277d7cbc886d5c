package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The mini-game's rule as GameScreen drives CatchGame: every tap outside the
 * pause button is a checkHits(). The items are sprites from pack 20, whose
 * geometry needs the emulator's images, so only the rule that needs no item
 * runs here; MiniGameJobTest plays the rest in the running MIDlet.
 */
public class MiniGameTest {

    @Test
    public void aTapWithNoItemInTheZoneCostsFiftyAndCountsAsAnAttempt() {
        // No items are placed, so each checkHits misses. Two misses give -2 × 50 = -100 and two
        // attempts.
        CatchGame game = new CatchGame(2);

        assertFalse(game.checkHits());
        assertFalse(game.checkHits());

        assertEquals(-100, game.getScore());
        assertEquals(2, game.getAttempts());
    }
}
