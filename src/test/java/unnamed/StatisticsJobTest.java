package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 13: Statistics (state 27) after a mini-game: five pages of Stats values
 * (labels 179-191), > shows the mini-game's top-6 (SaveState.topScores), <
 * goes back to the pages, Back returns to the main menu.
 */
public class StatisticsJobTest {

    @Test
    public void job13StatisticsShowTheStatsAndTheTopSixAfterAGame() {
        Game.start(2);
        Game.toMainMenu();

        // a mini-game with two hits, then Menu and Back to the main menu
        GameScreen game = Game.openMiniGame();
        CatchGame items = (CatchGame) Game.get(game, "items");
        Game.tap(320, 100);
        // two items hit; a tap that missed (a slow machine's) is tried again
        for (int hits = 0; hits < 2;) {
            hits += Game.hitAnItem(game) > 0 ? 1 : 0;
        }
        Game.waitUntil("the results", 20000, () -> game.state == 3);
        int score = items.getScore();
        assertTrue("score " + score, score > 0);
        Game.tap(() -> game.resultsPanel.getLeftPanelRects());
        Game.waitFor(22, 8000);
        Game.tap(() -> ((ModeSelectScreen) GameCore.instance.scene).buttons.getFirstBounds());
        Game.waitFor(1, 8000);

        Game.openMenuItem(2);
        Game.waitFor(27, 8000);
        StatsScreen screen = (StatsScreen) GameCore.instance.scene;
        PagedInfoScreen pages = screen.infoPanel;
        assertTrue(pages.isVisible());
        assertFalse(screen.menu.isVisible());
        int[] values = {Stats.playerShots, Stats.streak, Stats.playerRounds, Stats.count180, Stats.count140, Stats.count100,
                Stats.playerPercent, Stats.opponentPercent, Stats.bonusCount, Stats.turnCount, Stats.moveCount,
                Stats.blackjacks, Stats.cardsDrawn};
        // Pages show three rows each; the last two start at 9 and 10, so they share rows 10 and 11
        // and page 4 ends at value 12.
        int[] firstOfPage = {0, 3, 6, 9, 10};
        for (int page = 0; page < 5; page++) {
            if (page > 0) {
                Game.tap(() -> pages.getNextArrowRect());
            }
            assertEquals(page, pages.pageIndex);
            // The label and value lists interleave their texts: labels at even indices, values at
            // odd ones.
            String[] labels = (String[]) Game.get(pages.leftLabels, "texts");
            String[] shown = (String[]) Game.get(pages.rightLabels, "texts");
            for (int row = 0; row < 3; row++) {
                int k = firstOfPage[page] + row;
                assertEquals(pages.strings.getString(179 + k), labels[row * 2]);
                // Values 6 and 7, the two percentages, are shown with a "%".
                assertEquals(values[k] + (k == 6 || k == 7 ? "%" : ""), shown[row * 2 + 1]);
            }
        }
        // no > further than the last page, no < before the first
        assertTrue(Game.read(() -> pages.getNextArrowRect())[0] < 0);
        // Four < taps go back from page 4 to page 0.
        for (int page = 3; page >= 0; page--) {
            Game.tap(() -> pages.getPrevArrowRect());
            assertEquals(page, pages.pageIndex);
        }
        assertTrue(Game.read(() -> pages.getPrevArrowRect())[0] < 0);

        // > : the top-6 with the game's score first; < : the pages again
        Game.tap(() -> pages.getBackArrowRect());
        assertTrue(screen.menu.isVisible());
        assertFalse(pages.isVisible());
        // The mini-game's score heads the list, so topScores[0] is that score.
        assertEquals(score, SaveState.topScores[0]);
        String[] top = (String[]) Game.get(screen.menu.statItems, "texts");
        String[] ranks = (String[]) Game.get(screen.menu.rankItems, "texts");
        for (int i = 0; i < 6; i++) {
            assertEquals(String.valueOf(i + 1), ranks[i]);
            assertEquals(String.valueOf(SaveState.topScores[i]), top[i]);
        }
        Game.tap(() -> screen.menu.getBackArrowRect());
        assertTrue(pages.isVisible());
        assertFalse(screen.menu.isVisible());

        Game.tap(() -> screen.backButton.getFirstBounds());
        Game.waitFor(1, 8000);
    }
}
