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
        Game.toMainMenu();

        // before: page 1, then < wraps to page 19, Juggler, not lit
        Game.openMenuItem(6);
        Game.waitFor(28, 8000);
        SliderScreen screen = (SliderScreen) GameCore.instance.scene;
        // The pager opens on page index 0.
        assertEquals(0, screen.slider.pageIndex);
        assertTrophiesFollowTheFlags(screen.slider);
        // < from index 0 wraps to index 18, the last page.
        Game.tap(() -> screen.slider.getLeftRect());
        assertEquals(18, screen.slider.pageIndex);
        assertFalse(Flags.unlocked[18]);
        // Item 3 is the centre trophy, and frame 0 means unlit.
        assertEquals(0, screen.slider.getFrame(3));
        Game.tap(() -> screen.backButton.getFirstBounds());
        Game.waitFor(1, 8000);

        // earn Juggler: keep the items in play until three are at once
        GameScreen game = Game.openMiniGame();
        Game.tap(320, 100);
        // The 60 s cap turns a missed achievement into a failed assertion rather than a hang.
        long end = System.currentTimeMillis() + 60000;
        while (!Flags.unlocked[18] && System.currentTimeMillis() < end) {
            Game.hitAnItem(game);
        }
        assertTrue(Flags.unlocked[18]);
        Game.waitUntil("the results", 20000, () -> game.state == 3);
        Game.tap(() -> game.resultsPanel.getLeftPanelRects());
        Game.waitFor(22, 8000);
        // record 2: 6 high scores, 17 statistics (ints), then the 19 achievements
        assertEquals(1, GameEngine.canvas.readRecord(2)[(6 + 17) * 4 + 18]);
        Game.tap(() -> ((ModeSelectScreen) GameCore.instance.scene).buttons.getFirstBounds());
        Game.waitFor(1, 8000);

        // after: > through all 19 pages back to page 1, Juggler's page lit
        Game.openMenuItem(6);
        Game.waitFor(28, 8000);
        SliderScreen lit = (SliderScreen) GameCore.instance.scene;
        for (int page = 1; page <= 19; page++) {
            Game.tap(() -> lit.slider.getRightRect());
            // The 19th tap comes back to index 0, since 19 % 19 is 0.
            assertEquals(page % 19, lit.slider.pageIndex);
            assertTrophiesFollowTheFlags(lit.slider);
            if (page == 18) {
                // A lit trophy shows the achievement index + 1, so Juggler (18) shows 19.
                assertEquals(19, lit.slider.getFrame(3));
            }
        }
        Game.tap(() -> lit.backButton.getFirstBounds());
        Game.waitFor(1, 8000);
    }

    /** Centre trophy: this page's achievement; left and right: the pages either side. */
    private static void assertTrophiesFollowTheFlags(HelpPager pager) {
        int page = pager.pageIndex;
        // Adding 18 rather than subtracting 1 keeps the left neighbour non-negative, so page 0
        // gives 18.
        int[] shown = {(page + 18) % 19, page, (page + 1) % 19};
        for (int k = 0; k < 3; k++) {
            int lit = Flags.unlocked[shown[k]] ? shown[k] + 1 : 0;
            assertEquals("page " + (page + 1) + " trophy " + k, lit, pager.getFrame(2 + k));
        }
    }
}
