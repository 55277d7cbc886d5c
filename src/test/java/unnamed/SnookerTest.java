/*
 * Unit checks of darts snooker fouls and scoring on a PuzzleGame. Before each test, potRed puts
 * the player at the table with one red down, so every test plays the dart after a red, starting
 * from playerRemaining 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Darts snooker rules, driven as LevelScreen drives PuzzleGame: ring 4 slot n is ball n+1. */
public class SnookerTest {
    private PuzzleGame game;

    @Before
    public void potRed() {
        game = new PuzzleGame();
        game.initGame();
        game.turn = 1;
        game.phase = 2;
        // The pot gives the player 1 point, and each test's expected total subtracts its foul from
        // that.
        game.handleInput(4, 1); // red 2
    }

    @Test
    public void nominatedColourAfterRedScoresItsValue() {
        game.nominated = 11; // blue nominated, as selectNearestCell sets it
        game.handleInput(4, 11);
        assertEquals(1 + 5, game.playerRemaining);
        assertEquals(1, game.turn);
    }

    @Test
    public void wrongColourIsFoulOfItsValue() {
        game.nominated = 13; // yellow nominated, pink hit
        game.handleInput(4, 0);
        // Pink counts 6, so the foul leaves 1 - 6 = -5 and the turn passes to the opponent.
        assertEquals(1 - 6, game.playerRemaining);
        assertEquals(2, game.turn);
    }

    @Test
    public void wrongColourFoulCostsAtLeastFour() {
        game.nominated = 11; // blue nominated, yellow (2) hit
        game.handleInput(4, 13);
        // Yellow counts only 2, but the foul is raised to 4, giving 1 - 4 = -3.
        assertEquals(1 - 4, game.playerRemaining);
        assertEquals(2, game.turn);
    }

    @Test
    public void offBoardAfterRedIsFoulAndOpponentPlaysRed() {
        // A ring of -1 is an off-board dart. It costs the foul of 4, and state 1 puts the opponent
        // back on a red.
        game.handleInput(-1, 0);
        assertEquals(1 - 4, game.playerRemaining);
        assertEquals(2, game.turn);
        assertEquals(1, game.state);
    }

    @Test
    public void finalBlackCountsInTheResultAndAMaximumUnlocks() {
        // In state 7 the black is on. Potting it makes 140 + 7 = 147, which beats 145, so the
        // player takes the frame, and the 147 sets unlock flag 14.
        game.state = 7;
        game.playerRemaining = 140;
        game.opponentRemaining = 145;
        game.handleInput(0, 0); // the black
        assertEquals(147, game.playerRemaining);
        assertEquals(4, game.phase);
        assertEquals(1, game.leftWins);
        assertEquals(0, game.rightWins);
        assertTrue(Flags.unlocked[14]);
    }
}
