/*
 * Unit checks of darts poker scoring on a TurnPlayer. Each test builds a fresh table with table()
 * and throws the player's three darts. Two tests also throw the opponent's three, then read the
 * categories, winner, rounds and chips that the TurnPlayer settled. The duplicate and order tests
 * throw only the player's darts and call commit(1) themselves to get the player's category.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PokerTest {

    /** A table as CardTableScreen.initState and resetRound leave it: the player throws first. */
    private static TurnPlayer table() {
        TurnPlayer state = new TurnPlayer();
        state.timer = 1000;
        state.initialize();
        // These assignments come after initialize, so they override whatever it set for phase and
        // turn before resetRound runs.
        state.phase = 1;
        state.turn = 1;
        state.resetRound();
        return state;
    }

    /** Throws the darts {ring, slot} in order, as CardTableScreen passes RadialGauge.locate. */
    private static void throwDarts(TurnPlayer state, int[][] darts) {
        for (int i = 0; i < darts.length; i++) {
            state.play(darts[i][0], darts[i][1]);
        }
    }

    // 9, 8, 7 of spades; 9 of spades, 8 of hearts, 7 of spades
    private static final int[][] STRAIGHT_FLUSH = {{2, 5}, {2, 13}, {2, 7}};
    private static final int[][] STRAIGHT = {{2, 5}, {4, 13}, {2, 7}};
    // jack of hearts, 6 of clubs, 2 of hearts; 6 of clubs, 6 of diamonds, 2 of hearts
    private static final int[][] HIGH_CARD = {{2, 2}, {2, 1}, {2, 0}};
    private static final int[][] PAIR = {{2, 1}, {4, 1}, {2, 0}};

    @Test
    public void straightFlushBeatsStraight() {
        TurnPlayer state = table();
        throwDarts(state, STRAIGHT_FLUSH);
        throwDarts(state, STRAIGHT);
        // The higher category wins: 5 against 4 gives winner 1, a round to the player and points1
        // of 30, with phase moving to 4.
        assertEquals(5, state.category1);
        assertEquals(4, state.category2);
        assertEquals(1, state.winner);
        assertEquals(4, state.phase);
        assertEquals(1, state.playerRounds);
        assertEquals(30, state.points1);
    }

    @Test
    public void pairBeatsHighCard() {
        TurnPlayer state = table();
        throwDarts(state, HIGH_CARD);
        throwDarts(state, PAIR);
        assertEquals(1, state.category1);
        assertEquals(2, state.category2);
        // Category 2 against 1 goes the other way, giving the round and 30 chips to the opponent.
        assertEquals(2, state.winner);
        assertEquals(1, state.opponentRounds);
        assertEquals(30, state.points2);
    }

    @Test
    public void duplicateCardIsVoid() {
        TurnPlayer state = table();
        throwDarts(state, new int[][] {{2, 1}, {2, 1}, {2, 0}});
        // Hitting ring 2 slot 1 a second time scores 0 for that dart. After commit the hand still
        // ranks 1, like the three different cards of HIGH_CARD, and not 2 as a pair would.
        assertEquals(0, state.playerScores[1]);
        state.commit(1);
        assertEquals(1, state.category1);
    }

    @Test
    public void aStraightCountsWhateverOrderTheDartsLandIn() {
        TurnPlayer state = table();
        // These are the STRAIGHT darts in reverse order, and they still rank 4.
        throwDarts(state, new int[][] {{2, 7}, {4, 13}, {2, 5}});
        state.commit(1);
        assertEquals(4, state.category1);
    }
}
