package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3: a quick match of darts snooker against the computer, by touch from
 * the main menu through the bull-off and the frame to its results, then Again.
 */
public class SnookerJobTest {

    /** Ring 4 slots of the colours in the order they are cleared: yellow, green, brown, blue, pink. */
    private static final int[] COLOURS = {13, 9, 2, 11, 0};

    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.toMainMenu();
    }

    @Test
    public void aFrameEndsWhenTheBlackIsPottedAndAgainRacksANewOne() {
        LevelScreen scene = (LevelScreen) Game.startQuickMatch(3, 13);
        PuzzleGame frame = scene.game;

        // The frame has five minutes; target picks each aim from the ball state.
        Game.playUntil(scene, 300000, () -> scene.results.isVisible(), () -> target(scene),
                () -> "frame not over: " + frame.playerRemaining + " to " + frame.opponentRemaining + ", ball state " + frame.state);
        // the frame is over once the black, the last ball, went down
        for (int i = 0; i < frame.slotFree.length; i++) {
            assertFalse("red " + i + " still on the table", frame.slotFree[i]);
        }
        assertFalse(frame.stage2Open || frame.stage3Open || frame.stage4Open || frame.stage5Open || frame.stage6Open || frame.stage7Open);
        assertEquals(4, frame.phase);
        // If the player is at the table the black counts in the player's stats, otherwise in the
        // computer's completions.
        int blacks = frame.turn == 1 ? frame.getStats().getBlacks() : frame.completions;
        assertTrue("the side at the table potted the black", blacks >= 1);
        // On equal scores neither side gets a win.
        boolean playerWon = frame.playerRemaining > frame.opponentRemaining;
        assertEquals(playerWon ? 1 : 0, frame.leftWins);
        assertEquals(frame.playerRemaining < frame.opponentRemaining ? 1 : 0, frame.rightWins);
        assertEquals(scene.stringTable.getString(playerWon ? 142 : 143), scene.text);
        assertEquals("" + frame.playerRemaining, Game.text(scene.results.valueLabels, 1));
        assertEquals("" + frame.opponentRemaining, Game.text(scene.results.extraLabels, 1));
        assertEquals("" + frame.getStats().getBlacks(), Game.text(scene.results.valueLabels, 2));
        assertEquals("" + frame.completions, Game.text(scene.results.extraLabels, 2));

        // Again: a new frame with all the balls, from 0 to 0, starting with a bull-off
        Game.tap(() -> scene.results.getRightButtonRect());
        // Both conditions are awaited, as the new frame and the hidden results need not come in
        // the same frame.
        Game.waitUntil("a new frame after Again", 10000, () -> frame.phase == 1 && !scene.results.isVisible());
        assertEquals(13, Game.state());
        assertEquals(0, frame.playerRemaining);
        assertEquals(0, frame.opponentRemaining);
        for (int i = 0; i < frame.slotFree.length; i++) {
            assertTrue(frame.slotFree[i]);
        }
        // A fresh rack opens stage 7 again and puts a red on (state 1).
        assertTrue(frame.stage7Open);
        assertEquals(1, frame.state);

        Game.tap(() -> scene.pauseButton.getRect(0, 0));
        Game.waitUntil("the pause dialog", 5000, () -> scene.pauseDialog.isVisible());
        Game.tap(() -> scene.pauseDialog.getQuitRect());
        Game.waitFor(20, 10000);
    }

    /** The bull for the bull-off and the black; the first red left; yellow as the colour after a red; then the colours in order. */
    private static int[] target(LevelScreen scene) {
        PuzzleGame frame = scene.game;
        // The bull serves both the bull-off (phase 1) and the black (state 7).
        if (frame.phase == 1 || frame.state == 7) {
            return Game.BULL;
        }
        int slot;
        if (frame.state == 1) {
            int red = 0;
            // State 1 means a red is left, so the search stops before the end of slotFree.
            while (!frame.slotFree[red]) {
                red++;
            }
            // Ring 4 slot n is ball n+1, so the slot is the ball value less one.
            slot = frame.toValue(red) - 1;
        } else {
            // State 9 is a colour after a red and aims at yellow; states 2 to 6 index the colours
            // in order, so state 4 gives COLOURS[2] = 2, brown.
            slot = frame.state == 9 ? COLOURS[0] : COLOURS[frame.state - 2];
        }
        return Game.fieldPoint(scene, 1, slot);
    }
}
