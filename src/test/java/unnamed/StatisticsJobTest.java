package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job 13: Statistics (state 27) after a mini-game: five pages of Stats values
 * (labels 179-191), > shows the mini-game's top-6 (SaveState.statValues), <
 * goes back to the pages, Back returns to the main menu.
 */
public class StatisticsJobTest {

    @Test
    public void job13StatisticsShowTheStatsAndTheTopSixAfterAGame() throws Exception {
        Game.start(2);
        Game.tap(580, 335);
        Game.waitFor(1, 5000);

        // a mini-game with two hits, then Menu and Back to the main menu
        openMenuItem(4);
        Game.waitFor(22, 8000);
        ModeSelectScreen modes = (ModeSelectScreen) GameCore.instance.scene;
        while (modes.modeMenu.getIndex() != 2) {
            Game.tap(modes.modeMenu.getRightBox());
        }
        Game.tap(modes.modeMenu.getLeftBounds());
        Game.waitFor(18, 8000);
        GameScreen game = (GameScreen) GameCore.instance.scene;
        CatchGame items = (CatchGame) field(game, "timer");
        Game.tap(320, 100);
        hitAnItem(game, items);
        hitAnItem(game, items);
        long end = System.currentTimeMillis() + 20000;
        while (game.state == 2 && System.currentTimeMillis() < end) {
            Game.sleep(50);
        }
        assertEquals(3, game.state);
        int score = items.getScore();
        assertTrue("score " + score, score > 0);
        Game.tap(game.optionBar.getLeftPanelRects());
        Game.waitFor(22, 8000);
        Game.tap(((ModeSelectScreen) GameCore.instance.scene).panel.getFirstBounds());
        Game.waitFor(1, 8000);

        openMenuItem(2);
        Game.waitFor(27, 8000);
        StatsScreen screen = (StatsScreen) GameCore.instance.scene;
        PagedInfoScreen pages = screen.infoPanel;
        assertTrue(pages.isVisible());
        assertFalse(screen.menu.isVisible());
        int[] values = {Stats.playerShots, Stats.streak, Stats.playerRounds, Stats.count180, Stats.count140, Stats.count100,
                Stats.playerPercent, Stats.opponentPercent, Stats.bonusCount, Stats.turnCount, Stats.moveCount,
                Stats.blackjacks, Stats.cardsDrawn};
        int[] firstOfPage = {0, 3, 6, 9, 10};
        for (int page = 0; page < 5; page++) {
            if (page > 0) {
                Game.tap(pages.getNextArrowRect());
            }
            assertEquals(page, pages.pageIndex);
            String[] labels = (String[]) field(pages.leftLabels, "texts");
            String[] shown = (String[]) field(pages.rightLabels, "texts");
            for (int row = 0; row < 3; row++) {
                int k = firstOfPage[page] + row;
                assertEquals(pages.strings.getString(179 + k), labels[row * 2]);
                assertEquals(values[k] + (k == 6 || k == 7 ? "%" : ""), shown[row * 2 + 1]);
            }
        }
        // no > further than the last page, no < before the first
        assertTrue(pages.getNextArrowRect()[0] < 0);
        for (int page = 3; page >= 0; page--) {
            Game.tap(pages.getPrevArrowRect());
            assertEquals(page, pages.pageIndex);
        }
        assertTrue(pages.getPrevArrowRect()[0] < 0);

        // > : the top-6 with the game's score first; < : the pages again
        Game.tap(pages.getBackArrowRect());
        assertTrue(screen.menu.isVisible());
        assertFalse(pages.isVisible());
        assertEquals(score, SaveState.statValues[0]);
        String[] top = (String[]) field(screen.menu.statItems, "texts");
        String[] ranks = (String[]) field(screen.menu.menuItems, "texts");
        for (int i = 0; i < 6; i++) {
            assertEquals(String.valueOf(i + 1), ranks[i]);
            assertEquals(String.valueOf(SaveState.statValues[i]), top[i]);
        }
        Game.tap(screen.menu.getBounds());
        assertTrue(pages.isVisible());
        assertFalse(screen.menu.isVisible());

        Game.tap(screen.dualCounter.getFirstBounds());
        Game.waitFor(1, 8000);
    }

    /** Turns the main menu's wheel to an item (2 Statistics, 4 Play) and opens it. */
    private static void openMenuItem(int item) {
        StageSelect menu = (StageSelect) GameCore.instance.scene;
        while (menu.selectedIndex != item) {
            Game.tap(menu.selectedIndex < item ? menu.arrowDownRect : menu.arrowUpRect);
        }
        Game.tap(menu.stageRectA);
    }

    /** Waits for an item falling into the zone (y 144-324) and taps it. */
    private static void hitAnItem(GameScreen game, CatchGame items) {
        int[] last = new int[items.itemCount];
        for (int i = 0; i < items.itemCount; i++) {
            last[i] = items.getY(i);
        }
        int before = items.getScore();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && game.state == 2) {
            for (int i = 0; i < items.itemCount; i++) {
                int y = items.getY(i);
                if (items.getFrame(i) != 0 && y > last[i] && y > 160 && y < 250) {
                    quickTap(Math.max(60, Math.min(580, items.getX(i))), y);
                    Game.sleep(80);
                    if (items.getScore() > before) {
                        return;
                    }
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

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
