package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 6: the knockout cup by touch. A new cup draws eight players into the
 * quarter-finals (24); its first match is 501, best of five legs, played by
 * aiming at the board until one side has three legs; back on the bracket the
 * player is through or out by that result, and a lost cup ends on the
 * competition screen (23).
 */
public class CupJobTest {

    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.toMainMenu();
    }

    @Test
    public void theFirstMatchDecidesWhoGoesThroughAndALostCupEnds() {
        MainScreen screen = Game.openCompetition();
        Game.openDialog(screen, true);
        Game.tap(() -> screen.dialog.getSecondBounds());
        Game.waitFor(21, 10000);
        // The second button takes the player offered first.
        Game.tap(() -> ((TimedScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(24, 15000);

        // the draw: the player and seven others, saved in record 1
        int player = LabelTable.playerIndex;
        int[] quarterFinals = RoundManager.slots.clone();
        int[] sorted = quarterFinals.clone();
        Arrays.sort(sorted);
        // The draw must be all eight players, each once.
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7]", Arrays.toString(sorted));
        assertEquals(player, quarterFinals[0]);
        assertEquals(1, RoundManager.stage);
        assertTrue(RoundManager.cupActive);
        // Starting a cup saves it in record 1.
        assertEquals(1, GameEngine.canvas.readRecord(1)[0]);

        // The match is played at doubles, so either side may win it.
        int[] legs = playUntilDecided(playFromBracket(player, quarterFinals[1]), false);

        // back on the bracket: the semi-finals, with the player through or out
        boolean through = legs[0] == 3;
        assertEquals(2, RoundManager.stage);
        assertEquals(through ? 1 : 2, RoundManager.outcome);
        assertEquals(through, RoundManager.cupActive);
        // slotsNext[0] holds the winner of the pair slots[0] and slots[1].
        assertEquals(through ? player : quarterFinals[1], RoundManager.slotsNext[0]);
        // Each other quarter-final's winner comes from its own pair, 2i and 2i + 1.
        for (int i = 1; i < 4; i++) {
            int winner = RoundManager.slotsNext[i];
            assertTrue(winner == quarterFinals[2 * i] || winner == quarterFinals[2 * i + 1]);
        }
        // The leg counts start again at 0 for the next match.
        assertEquals(0, RoundManager.playerWins + RoundManager.opponentWins);

        if (through) {
            // the semi-final against the winner of the second quarter-final, lost
            int[] semiFinals = RoundManager.slotsNext.clone();
            // With miss set, every dart goes off the board, so the computer takes three legs.
            legs = playUntilDecided(playFromBracket(player, semiFinals[1]), true);
            assertEquals(3, legs[1]);
            assertEquals(3, RoundManager.stage);
            assertEquals(2, RoundManager.outcome);
            // The semi-final winner goes into the final's first slot.
            assertEquals(semiFinals[1], RoundManager.finalSlots[0]);
            assertFalse(RoundManager.cupActive);
        }

        // out of the cup: OK ends it on the competition screen, saved as over
        Game.tap(() -> ((MainMenuScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(23, 10000);
        assertFalse(RoundManager.cupActive);
        assertTrue(Flags.unlocked[5]);
        assertEquals(0, GameEngine.canvas.readRecord(1)[0]);
    }

    /**
     * OK on the bracket (after the first round, OK shows the last round's
     * results and OK again the next round), the VS screen, then the match (16).
     */
    private static HudScene playFromBracket(int player, int opponent) {
        MainMenuScreen bracket = (MainMenuScreen) GameCore.instance.scene;
        Game.tap(() -> bracket.selector.getSecondBounds());
        // After the first round, the next round only shows after a second OK.
        if (bracket.nextBracket != null) {
            Game.waitUntil("the next round", 5000, () -> bracket.nextBracket.isVisible());
            Game.tap(() -> bracket.selector.getSecondBounds());
        }
        Game.waitFor(25, 15000);
        assertEquals(player, LabelTable.playerIndex);
        assertEquals(opponent, LabelTable.opponentIndex);
        Game.waitFor(16, 15000);
        HudScene match = (HudScene) GameCore.instance.scene;
        // Cup matches start from 501.
        assertEquals(501, match.battle.startingTotal);
        return match;
    }

    /**
     * Plays the match until its results show: the bull-off at the bull, then
     * the rules' way to a double (or, to lose, every dart off the board).
     * Returns the legs won {player, computer}, which must decide a best of five,
     * once OK on the results has gone back to the bracket.
     */
    private static int[] playUntilDecided(BattleScene scene, boolean miss) {
        DealGame leg = scene.battle;
        Game.playUntil(scene, 600000, () -> scene.resultsPanel.isVisible(),
                () -> leg.phase == 1 ? Game.BULL : miss ? new int[] {20, 20} : Game.aimFor(scene, leg.playerRemaining),
                () -> "match not decided: legs " + leg.playerRounds + ":" + leg.opponentRounds);
        int[] legs = {leg.playerRounds, leg.opponentRounds};
        // The winner must have exactly 3 legs and the loser fewer.
        assertTrue("best of five: " + legs[0] + ":" + legs[1], Math.max(legs[0], legs[1]) == 3 && Math.min(legs[0], legs[1]) < 3);
        assertEquals(legs[0], RoundManager.playerWins);
        assertEquals(legs[1], RoundManager.opponentWins);
        // The right button on the results returns to the bracket (24).
        Game.tap(() -> scene.resultsPanel.getRightButtonRect());
        Game.waitFor(24, 15000);
        return legs;
    }
}
