package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job 9: Play, Mini-game, tap the falling items while they are in the zone
 * (+100 an item, -50 a tap with none) until none is left, then the results
 * and the top-6 (SaveState.statValues, record 2); Again plays another round.
 */
public class MiniGameJobTest {

    static final int ZONE_TOP = 144;
    static final int ZONE_BOTTOM = 324;

    @Test
    public void job09RoundsScoreByTheRuleAndTheirResultsKeepTheTopSixInOrder() throws Exception {
        Game.start(2);
        Game.tap(580, 335);
        Game.waitFor(1, 5000);
        openMiniGame();
        GameScreen screen = (GameScreen) GameCore.instance.scene;
        CatchGame items = (CatchGame) field(screen, "timer");
        assertEquals(1, screen.state);

        // round 1: a tap before the item reaches the zone, then hits
        Game.tap(320, 100);
        assertEquals(2, screen.state);
        tapWithNoItemInTheZone(items);
        assertEquals(-50, items.getScore());
        assertEquals(1, items.getAttempts());
        int gained = 0;
        for (int taps = 2; taps <= 6; taps++) {
            gained += hitAnItem(items);
            assertEquals(taps, items.getAttempts());
        }
        int first = endOfRound(screen, items);
        assertEquals(-50 + gained, first);
        assertArrayEquals(new int[] {first, 0, 0, 0, 0, 0}, SaveState.statValues);
        Game.tap(screen.optionBar.getCursorRects());
        assertTopSixShown(screen.optionBar);

        // round 2 (Again): one hit, lower than round 1, is placed below it
        Game.tap(screen.optionBar.getRightPanelRects());
        assertEquals(1, screen.state);
        assertEquals(0, items.getScore());
        Game.tap(320, 100);
        assertEquals(100, hitAnItem(items));
        int second = endOfRound(screen, items);
        assertEquals(100, second);
        assertArrayEquals(new int[] {first, second, 0, 0, 0, 0}, SaveState.statValues);

        // round 3: one tap with no item, paused and resumed: -50 does not enter
        Game.tap(screen.optionBar.getRightPanelRects());
        Game.tap(320, 100);
        tapWithNoItemInTheZone(items);
        Game.tap(screen.hudBottom.getRect(0, 0));
        assertTrue(screen.confirmBar.isVisible());
        int y = items.getY(0);
        Game.sleep(300);
        assertEquals(y, items.getY(0));
        Game.tap(screen.confirmBar.getOption2Rect());
        assertFalse(screen.confirmBar.isVisible());
        assertEquals(1, items.getAttempts());
        int third = endOfRound(screen, items);
        assertEquals(-50, third);
        assertArrayEquals(new int[] {first, second, 0, 0, 0, 0}, SaveState.statValues);
        Game.tap(screen.optionBar.getCursorRects());
        assertTopSixShown(screen.optionBar);

        // Menu: back to the mode choice, the top-6 kept in record 2
        Game.tap(screen.optionBar.getLeftPanelRects());
        Game.waitFor(22, 8000);
        byte[] record = GameEngine.display.readRecord(2);
        for (int i = 0; i < 6; i++) {
            assertEquals(SaveState.statValues[i], readInt(record, i * 4));
        }

        // a round quit from the pause dialog goes back to the mode choice, entering nothing
        openMiniGame();
        screen = (GameScreen) GameCore.instance.scene;
        Game.tap(320, 100);
        Game.tap(screen.hudBottom.getRect(0, 0));
        Game.tap(screen.confirmBar.getOption3Rect());
        Game.waitFor(22, 8000);
        assertArrayEquals(new int[] {first, second, 0, 0, 0, 0}, SaveState.statValues);
    }

    private static void openMiniGame() {
        if (Game.state() == 1) {
            Game.tap(((StageSelect) GameCore.instance.scene).stageRectA);
            Game.waitFor(22, 8000);
        }
        ModeSelectScreen modes = (ModeSelectScreen) GameCore.instance.scene;
        while (modes.modeMenu.getIndex() != 2) {
            Game.tap(modes.modeMenu.getRightBox());
        }
        Game.tap(modes.modeMenu.getLeftBounds());
        Game.waitFor(18, 8000);
    }

    /** Waits, tapping nothing, until no item is left and the results show; returns the score. */
    private static int endOfRound(GameScreen screen, CatchGame items) {
        long end = System.currentTimeMillis() + 20000;
        while (screen.state == 2 && System.currentTimeMillis() < end) {
            Game.sleep(50);
        }
        Game.sleep(200);
        assertEquals(3, screen.state);
        assertEquals(0, items.getActiveCount());
        assertTrue(screen.optionBar.isVisible());
        return items.getScore();
    }

    /** A tap while every item in play is still above the zone costs 50. */
    private static void tapWithNoItemInTheZone(CatchGame items) {
        for (int i = 0; i < items.itemCount; i++) {
            if (items.getFrame(i) != 0) {
                assertTrue("item " + i + " at " + items.getY(i), items.getY(i) < 60);
            }
        }
        int score = items.getScore();
        quickTap(320, 100);
        Game.sleep(120);
        assertEquals(score - 50, items.getScore());
    }

    /** Waits for an item falling into the zone and taps it: +100 an item in the zone; returns the gain. */
    private static int hitAnItem(CatchGame items) {
        int[] last = new int[items.itemCount];
        for (int i = 0; i < items.itemCount; i++) {
            last[i] = items.getY(i);
        }
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < items.itemCount; i++) {
                int y = items.getY(i);
                if (items.getFrame(i) != 0 && y > last[i] && y > ZONE_TOP + 16 && y < ZONE_BOTTOM - 74) {
                    int score = items.getScore();
                    int x = Math.max(60, Math.min(580, items.getX(i)));
                    quickTap(x, y);
                    Game.sleep(80);
                    int gain = items.getScore() - score;
                    assertTrue("gain " + gain, gain >= 100 && gain % 100 == 0);
                    return gain;
                }
                last[i] = y;
            }
            Game.sleep(5);
        }
        throw new AssertionError("no item fell into the zone");
    }

    /** A short tap at (x, y) of the landscape layout. */
    private static void quickTap(int x, int y) {
        int cx = 360 - y + GameEngine.offsetX;
        int cy = x + GameEngine.offsetY;
        Game.display().pointerPressed(cx, cy);
        Game.sleep(30);
        Game.display().pointerReleased(cx, cy);
    }

    /** The results' top-6 column shows SaveState.statValues, each on its row. */
    private static void assertTopSixShown(MainMenu results) throws Exception {
        assertTrue(results.bottomLabels.isVisible());
        String[] texts = (String[]) field(results.bottomLabels, "texts");
        int[][] positions = (int[][]) field(results.bottomLabels, "positions");
        for (int i = 0; i < 6; i++) {
            assertEquals(String.valueOf(SaveState.statValues[i]), texts[i]);
            int[] row = results.layout.getRect(i, 2);
            assertEquals(row[0], positions[i][0]);
            assertEquals(row[1], positions[i][1]);
        }
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
