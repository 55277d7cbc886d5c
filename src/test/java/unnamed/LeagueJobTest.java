package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 7: the league season by touch. A new season shows matchday 1 (26); its
 * first match is 501, first to seven legs (six each a draw), played by aiming
 * at the board until decided; back on the fixtures the matchday has moved on
 * and the table gives 2 points for a win and 1 for a draw.
 */
public class LeagueJobTest {

    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.toMainMenu();
    }

    @Test
    public void theFirstMatchdayIsPlayedAndScoredInTheTable() {
        MainScreen screen = Game.openCompetition();
        Game.openDialog(screen, false);
        Game.tap(() -> screen.dialog.getSecondBounds());
        // 26 is the fixtures screen that the class comment names.
        Game.waitFor(21, 10000);
        Game.tap(() -> ((TimedScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(26, 15000);

        // matchday 1: the player and seven others in four fixtures, saved in record 1
        int player = LabelTable.playerIndex;
        // Cloned so that matchday 1's pairing stays fixed for the checks below, even if
        // GameBoard.fixtures[0] is rewritten in place.
        int[] fixtures = GameBoard.fixtures[0].clone();
        int[] sorted = fixtures.clone();
        Arrays.sort(sorted);
        // All eight ids from 0 to 7 appear, each exactly once.
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7]", Arrays.toString(sorted));
        assertEquals(player, GameBoard.players[0]);
        // The player is the home side of the first fixture, so fixtures[1] is his opponent.
        assertEquals(player, fixtures[0]);
        assertEquals(1, GameBoard.stage);
        assertTrue(GameBoard.leagueActive);
        OptionsScreen2 table = (OptionsScreen2) GameCore.instance.scene;
        assertEquals(1, table.fixtures.level);

        // OK shows the table, OK again the VS screen and the match
        showTable(table);
        Game.tap(() -> table.selectorA.getSecondBounds());
        Game.waitFor(25, 15000);
        assertEquals(player, LabelTable.playerIndex);
        assertEquals(fixtures[1], LabelTable.opponentIndex);
        Game.waitFor(17, 15000);
        HudScene match = (HudScene) GameCore.instance.scene;
        assertEquals(501, match.battle.startingTotal);
        int[] legs = playUntilDecided(match);
        Game.tap(() -> match.resultsPanel.getRightButtonRect());
        Game.waitFor(26, 15000);

        // the matchday is over: its legs and points, and matchday 2 next
        assertEquals(2, GameBoard.stage);
        assertEquals(legs[0], GameBoard.legsWon[0][0]);
        assertEquals(legs[1], GameBoard.legsWon[0][1]);
        // Slots pair up as (0,1), (2,3), (4,5) and (6,7). legsWon[0] is indexed by slot, while
        // standings is indexed by player id.
        for (int i = 0; i < 8; i += 2) {
            int home = fixtures[i];
            int away = fixtures[i + 1];
            int homeLegs = GameBoard.legsWon[0][i];
            int awayLegs = GameBoard.legsWon[0][i + 1];
            // Each fixture hands out 2 points. A 7:4 gives 2 and 0, and a 6:6 gives 1 each, so the
            // away side gets 2 - homePoints.
            int homePoints = homeLegs > awayLegs ? 2 : homeLegs == awayLegs ? 1 : 0;
            // Column 0 reads 1 for all eight players after one matchday.
            assertEquals(1, GameBoard.standings[home][0]);
            assertEquals(1, GameBoard.standings[away][0]);
            assertEquals(homePoints, GameBoard.standings[home][5]);
            assertEquals(2 - homePoints, GameBoard.standings[away][5]);
            // Column 4 of the home side is its leg difference, for example 3 after a 7:4.
            assertEquals(homeLegs - awayLegs, GameBoard.standings[home][4]);
        }
        OptionsScreen2 matchday2 = (OptionsScreen2) GameCore.instance.scene;
        assertEquals(2, matchday2.fixtures.level);
        assertEquals(matchday2.stringTable.getString(153) + " 2", Game.text(matchday2.fixtures.headerLabel, 0));

        // the matchday2, both pages: every player with his points, highest first
        showTable(matchday2);
        int[] order = GameBoard.sortedOrder();
        int shown = 0;
        for (int page = 0; page < 2; page++) {
            for (int row = 0; row < 5; row++) {
                // Each page has five rows, and the second page starts at order[3]. The pages cover
                // places 0-4 and 3-7, so places 3 and 4 show twice and shown may reach 2.
                int id = order[row + 3 * page];
                assertEquals(LabelTable.playerNames[id], Game.text(matchday2.table.nameColumn, row));
                assertEquals("" + GameBoard.standings[id][5], Game.text(matchday2.table.pointsColumn, row));
                if (id == player) {
                    // A win is only 7 legs and a draw is only 6:6, so this is 2, 1 or 0.
                    assertEquals("" + (legs[0] == 7 ? 2 : legs[0] == legs[1] ? 1 : 0), Game.text(matchday2.table.pointsColumn, row));
                    shown++;
                }
            }
            Game.tap(() -> matchday2.table.getToggleBounds());
        }
        assertTrue("the player is in the matchday2", shown > 0);
        // Points never rise down the order. Ties may come in either order.
        for (int i = 1; i < 8; i++) {
            assertTrue(GameBoard.standings[order[i - 1]][5] >= GameBoard.standings[order[i]][5]);
        }

        // OK: matchday 2's match of the player
        Game.tap(() -> matchday2.selectorA.getSecondBounds());
        Game.waitFor(25, 15000);
        assertEquals(player, LabelTable.playerIndex);
        // Slot 1 of matchday 2 is the player's opponent.
        assertEquals(GameBoard.fixtures[1][1], LabelTable.opponentIndex);
        Game.waitFor(17, 15000);
        Game.quitMatch((HudScene) GameCore.instance.scene);
        Game.waitFor(23, 10000);
    }

    /**
     * Plays the match until its results show: the bull-off at the bull, then
     * the rules' way to a double. Returns the legs won {player, computer}: one
     * side has seven, or it is six each.
     */
    private static int[] playUntilDecided(BattleScene scene) {
        DealGame leg = scene.battle;
        // Waits up to 15 minutes (900000 ms). In phase 1, the bull-off, every throw aims at the
        // bull; after that, aimFor picks the target from the player's remaining score. The last
        // supplier gives the failure text.
        Game.playUntil(scene, 900000, () -> scene.resultsPanel.isVisible(),
                () -> leg.phase == 1 ? Game.BULL : Game.aimFor(scene, leg.playerRemaining),
                () -> "match not decided: legs " + leg.playerRounds + ":" + leg.opponentRounds);
        int[] legs = {leg.playerRounds, leg.opponentRounds};
        // A match ends only at 7:n with n under 7, or at 6:6.
        assertTrue("first to seven: " + legs[0] + ":" + legs[1],
                (Math.max(legs[0], legs[1]) == 7 && Math.min(legs[0], legs[1]) < 7) || (legs[0] == 6 && legs[1] == 6));
        assertEquals(legs[0], GameBoard.playerLegs);
        assertEquals(legs[1], GameBoard.opponentLegs);
        return legs;
    }

    /** OK on the fixtures: the table. */
    private static void showTable(OptionsScreen2 table) {
        Game.tap(() -> table.selectorA.getSecondBounds());
        Game.waitUntil("the table", 5000, () -> table.table.isVisible());
    }
}
