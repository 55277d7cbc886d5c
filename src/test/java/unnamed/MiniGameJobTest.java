package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 9: Play, Mini-game, tap the falling items while they are in the zone
 * (+100 an item, -50 a tap with none) until none is left, then the results
 * and the top-6 (SaveState.topScores, record 2); Again plays another round.
 */
public class MiniGameJobTest {

    @Test
    public void job09RoundsScoreByTheRuleAndTheirResultsKeepTheTopSixInOrder() {
        Game.start(2);
        Game.toMainMenu();
        GameScreen screen = Game.openMiniGame();
        CatchGame items = (CatchGame) Game.get(screen, "items");
        // State 1 waits for the first tap, state 2 is play, and state 3 shows the results.
        assertEquals(1, screen.state);

        // round 1: a tap before the item reaches the zone, then hits
        Game.tap(320, 100);
        assertEquals(2, screen.state);
        // The first tap, with every item still above the zone, is attempt 1 and costs 50.
        tapWithNoItemInTheZone(items);
        assertEquals(-50, items.getScore());
        assertEquals(1, items.getAttempts());
        int gained = 0;
        // Attempts 2 to 6 are five hits, each one counted.
        for (int taps = 2; taps <= 6; taps++) {
            gained += hit(screen);
            assertEquals(taps, items.getAttempts());
        }
        int first = endOfRound(screen, items);
        // For example, five single hits give -50 + 500 = 450, so first is at least 450.
        assertEquals(-50 + gained, first);
        assertArrayEquals(new int[] {first, 0, 0, 0, 0, 0}, SaveState.topScores);
        Game.tap(() -> screen.resultsPanel.getCursorRects());
        assertTopSixShown(screen.resultsPanel);

        // round 2 (Again): one hit, lower than round 1, is placed below it
        Game.tap(() -> screen.resultsPanel.getRightPanelRects());
        assertEquals(1, screen.state);
        assertEquals(0, items.getScore());
        Game.tap(320, 100);
        assertEquals(100, hit(screen));
        int second = endOfRound(screen, items);
        assertEquals(100, second);
        // 100 is below first (at least 450), so it goes to slot 1.
        assertArrayEquals(new int[] {first, second, 0, 0, 0, 0}, SaveState.topScores);

        // round 3: one tap with no item, paused and resumed: -50 does not enter
        Game.tap(() -> screen.resultsPanel.getRightPanelRects());
        Game.tap(320, 100);
        tapWithNoItemInTheZone(items);
        // Rect (0, 0) of hudBottom is the pause button.
        Game.tap(() -> screen.hudBottom.getRect(0, 0));
        assertTrue(screen.pauseDialog.isVisible());
        int y = Game.read(() -> items.getY(0));
        Game.ticks(8);
        // While paused, item 0 keeps its y over 8 ticks.
        assertEquals(y, (int) Game.read(() -> items.getY(0)));
        Game.tap(() -> screen.pauseDialog.getResumeRect());
        assertFalse(screen.pauseDialog.isVisible());
        // The pause and resume taps are not counted as attempts.
        assertEquals(1, items.getAttempts());
        int third = endOfRound(screen, items);
        assertEquals(-50, third);
        // -50 ranks below the zero slots, so the top-6 does not change.
        assertArrayEquals(new int[] {first, second, 0, 0, 0, 0}, SaveState.topScores);
        Game.tap(() -> screen.resultsPanel.getCursorRects());
        assertTopSixShown(screen.resultsPanel);

        // Menu: back to the mode choice, the top-6 kept in record 2
        Game.tap(() -> screen.resultsPanel.getLeftPanelRects());
        Game.waitFor(22, 8000);
        byte[] record = GameEngine.canvas.readRecord(2);
        for (int i = 0; i < 6; i++) {
            // Record 2 holds six 4-byte scores at offsets 0, 4, ..., 20.
            assertEquals(SaveState.topScores[i], readInt(record, i * 4));
        }

        // a round quit from the pause dialog goes back to the mode choice, entering nothing
        GameScreen quit = Game.openMiniGame();
        Game.tap(320, 100);
        Game.tap(() -> quit.hudBottom.getRect(0, 0));
        Game.tap(() -> quit.pauseDialog.getQuitRect());
        Game.waitFor(22, 8000);
        // A round quit from the pause dialog enters nothing.
        assertArrayEquals(new int[] {first, second, 0, 0, 0, 0}, SaveState.topScores);
    }

    /** An item tapped in the zone: +100 an item; returns the gain. */
    private static int hit(GameScreen screen) {
        int gain = Game.hitAnItem(screen);
        // The gain is a positive multiple of 100, for one item or more.
        assertTrue("gain " + gain, gain >= 100 && gain % 100 == 0);
        return gain;
    }

    /** Waits, tapping nothing, until no item is left and the results show; returns the score. */
    private static int endOfRound(GameScreen screen, CatchGame items) {
        // Waits up to 20 s. Leaving state 2 must lead to the results (state 3), with no item left.
        Game.waitUntil("the end of the round", 20000, () -> screen.state != 2);
        assertEquals(3, screen.state);
        assertEquals(0, items.getActiveCount());
        assertTrue(screen.resultsPanel.isVisible());
        return items.getScore();
    }

    /** A tap while every item in play is still above the zone costs 50. */
    private static void tapWithNoItemInTheZone(CatchGame items) {
        int[][] places = Game.read(() -> Game.places(items));
        for (int i = 0; i < items.itemCount; i++) {
            // Items on frame 0 are not in play. Every other item must be above y 60, out of the
            // zone.
            if (items.getFrame(i) != 0) {
                assertTrue("item " + i + " at " + places[i][1], places[i][1] < 60);
            }
        }
        int score = items.getScore();
        Game.quickTap(320, 100);
        assertEquals(score - 50, items.getScore());
    }

    /** The results' top-6 column shows SaveState.topScores, each on its row. */
    private static void assertTopSixShown(MainMenu results) {
        assertTrue(results.scoreLabels.isVisible());
        String[] texts = (String[]) Game.get(results.scoreLabels, "texts");
        int[][] positions = (int[][]) Game.get(results.scoreLabels, "positions");
        for (int i = 0; i < 6; i++) {
            assertEquals(String.valueOf(SaveState.topScores[i]), texts[i]);
            int row = i;
            // Each label sits at the x, y of column 2 of its row in the layout.
            int[] rect = Game.read(() -> results.layout.getRect(row, 2));
            assertEquals(rect[0], positions[i][0]);
            assertEquals(rect[1], positions[i][1]);
        }
    }

    private static int readInt(byte[] b, int at) {
        // The bytes are read big-endian, so 00 00 01 C2 reads as 450.
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }
}
