package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 14: Achievements (state 28) pages through the 19 achievements, each
 * page's trophy lit when Flags.unlocked says so; Juggler (the last page) is
 * earned in the mini-game by keeping three items in play. Back returns to 1.
 */
public class AchievementsJobTest {

    @Test
    public void job14AnAchievementEarnedInTheMiniGameLightsItsPage() {
        Game.start(2);
        Game.tap(580, 335);
        Game.waitFor(1, 5000);

        // before: page 1, then < wraps to page 19, Juggler, not lit
        openMenuItem(6);
        Game.waitFor(28, 8000);
        SliderScreen screen = (SliderScreen) GameCore.instance.scene;
        assertEquals(0, screen.slider.pageIndex);
        assertTrophiesFollowTheFlags(screen.slider);
        Game.tap(screen.slider.getLeftRect());
        assertEquals(18, screen.slider.pageIndex);
        assertFalse(Flags.unlocked[18]);
        assertEquals(0, screen.slider.getFrame(3));
        Game.tap(screen.toggle.getFirstBounds());
        Game.waitFor(1, 8000);

        // earn Juggler: keep the items in play until three are at once
        openMenuItem(4);
        Game.waitFor(22, 8000);
        ModeSelectScreen modes = (ModeSelectScreen) GameCore.instance.scene;
        while (modes.modeMenu.getIndex() != 2) {
            Game.tap(modes.modeMenu.getRightBox());
        }
        Game.tap(modes.modeMenu.getLeftBounds());
        Game.waitFor(18, 8000);
        GameScreen game = (GameScreen) GameCore.instance.scene;
        Game.tap(320, 100);
        long end = System.currentTimeMillis() + 60000;
        while (!Flags.unlocked[18] && System.currentTimeMillis() < end) {
            hitAnItem(game);
        }
        assertTrue(Flags.unlocked[18]);
        end = System.currentTimeMillis() + 20000;
        while (game.state == 2 && System.currentTimeMillis() < end) {
            Game.sleep(50);
        }
        assertEquals(3, game.state);
        Game.tap(game.optionBar.getLeftPanelRects());
        Game.waitFor(22, 8000);
        // record 2: 6 high scores, 17 statistics (ints), then the 19 achievements
        assertEquals(1, GameEngine.display.readRecord(2)[(6 + 17) * 4 + 18]);
        Game.tap(((ModeSelectScreen) GameCore.instance.scene).panel.getFirstBounds());
        Game.waitFor(1, 8000);

        // after: > through all 19 pages back to page 1, Juggler's page lit
        openMenuItem(6);
        Game.waitFor(28, 8000);
        screen = (SliderScreen) GameCore.instance.scene;
        for (int page = 1; page <= 19; page++) {
            Game.tap(screen.slider.getRightRect());
            assertEquals(page % 19, screen.slider.pageIndex);
            assertTrophiesFollowTheFlags(screen.slider);
            if (page == 18) {
                assertEquals(19, screen.slider.getFrame(3));
            }
        }
        Game.tap(screen.toggle.getFirstBounds());
        Game.waitFor(1, 8000);
    }

    /** Centre trophy: this page's achievement; left and right: the pages either side. */
    private static void assertTrophiesFollowTheFlags(HelpPager pager) {
        int page = pager.pageIndex;
        int[] shown = {(page + 18) % 19, page, (page + 1) % 19};
        for (int k = 0; k < 3; k++) {
            int lit = Flags.unlocked[shown[k]] ? shown[k] + 1 : 0;
            assertEquals("page " + (page + 1) + " trophy " + k, lit, pager.getFrame(2 + k));
        }
    }

    /** Turns the main menu's wheel to an item (4 Play, 6 Achievements) and opens it. */
    private static void openMenuItem(int item) {
        StageSelect menu = (StageSelect) GameCore.instance.scene;
        while (menu.selectedIndex != item) {
            Game.tap(menu.selectedIndex < item ? menu.arrowDownRect : menu.arrowUpRect);
        }
        Game.tap(menu.stageRectA);
    }

    /** Waits for an item falling into the zone (y 144-324) and taps it. */
    private static void hitAnItem(GameScreen game) {
        CatchGame items = catchGame(game);
        int[] last = new int[items.itemCount];
        for (int i = 0; i < items.itemCount; i++) {
            last[i] = items.getY(i);
        }
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && game.state == 2) {
            for (int i = 0; i < items.itemCount; i++) {
                int y = items.getY(i);
                if (items.getFrame(i) != 0 && y > last[i] && y > 160 && y < 250) {
                    quickTap(Math.max(60, Math.min(580, items.getX(i))), y);
                    Game.sleep(80);
                    return;
                }
                last[i] = y;
            }
            Game.sleep(5);
        }
        throw new AssertionError("no item fell into the zone");
    }

    private static CatchGame catchGame(GameScreen game) {
        try {
            java.lang.reflect.Field f = GameScreen.class.getDeclaredField("timer");
            f.setAccessible(true);
            return (CatchGame) f.get(game);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A short tap at (x, y) of the landscape layout. */
    private static void quickTap(int x, int y) {
        int cx = 360 - y + GameEngine.offsetX;
        int cy = x + GameEngine.offsetY;
        Game.display().pointerPressed(cx, cy);
        Game.sleep(30);
        Game.display().pointerReleased(cx, cy);
    }
}
