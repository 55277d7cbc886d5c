/*
 * Checks the darts blackjack rules of BlackjackGame by dealing a fresh hand and feeding darts to
 * playCard as {ring, slot} pairs: three for the player, then three for the dealer. After the
 * player's third dart the turn passes to the dealer (turn 2), and after the dealer's third the
 * hand is settled into outcome (1 player, 2 dealer), phase 4 and the round counters.
 * playerRemaining holds the hand's total, or 0 once it has gone over 21.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Darts blackjack rules, driven the way BattleScene2 drives BlackjackGame. */
public class BlackjackTest {

    // {ring, slot}: ring 2/4 single, 3/5 treble/double (bonus), 0 bull = stand
    static final int[] JACK = {2, 2}, QUEEN = {2, 8}, SIX = {2, 1}, TWO = {2, 0}, TWO_BONUS = {3, 0}, BULL = {0, 0};
    /**
     * As these tests use them, KING counts 10, and ACE counts 11 unless that would take the hand
     * over 21.
     */
    static final int[] KING = {2, 4}, ACE = {2, 6}, NINE = {2, 5};

    /** resetGame() and startTurn(): player first, both ante 5 of 20 chips. */
    private static BlackjackGame newHand() {
        BlackjackGame game = new BlackjackGame();
        game.initialize();
        game.phase = 1;
        game.turn = 1;
        // Both hands are emptied before the ante, which leaves each side 15 chips. The winner ends
        // on 25, the loser stays on 15, and a draw puts both back to 20.
        game.clearHands();
        game.dealerScore -= 5;
        game.playerScore -= 5;
        return game;
    }

    private static void throwDarts(BlackjackGame game, int[][] darts) {
        for (int i = 0; i < darts.length; i++) {
            game.playCard(darts[i][0], darts[i][1]);
        }
    }

    @Test
    public void bustScoresNothingAndLosesTheHand() {
        BlackjackGame game = newHand();
        // 10 + 10 + 6 = 26 is over 21, so the total drops to 0 and the dealer's turn begins.
        throwDarts(game, new int[][] {JACK, QUEEN, SIX});
        assertEquals(0, game.playerRemaining);
        assertEquals(2, game.turn);
        // The dealer stands on 2 with two bulls, and that beats a busted hand.
        throwDarts(game, new int[][] {TWO, BULL, BULL});
        assertEquals(2, game.outcome);
        assertEquals(4, game.phase);
        assertEquals(1, game.opponentRounds);
    }

    @Test
    public void bullStandsWithoutACard() {
        BlackjackGame game = newHand();
        // Two cards make 20, and the bull ends the visit without adding a card.
        throwDarts(game, new int[][] {JACK, QUEEN, BULL});
        assertEquals(20, game.playerRemaining);
        assertEquals(2, game.turn);
        throwDarts(game, new int[][] {JACK, QUEEN, SIX});
        assertEquals(1, game.outcome);
        assertEquals(1, game.playerRounds);
    }

    @Test
    public void tieGoesToMoreTrebleOrDoubleHits() {
        BlackjackGame game = newHand();
        // Both sides stand on 2, but the player's 2 came from ring 3, a bonus hit, so the player
        // wins the tie.
        throwDarts(game, new int[][] {TWO_BONUS, BULL, BULL});
        throwDarts(game, new int[][] {TWO, BULL, BULL});
        assertEquals(game.playerRemaining, game.opponentRemaining);
        assertEquals(1, game.outcome);
    }

    @Test
    public void winnerTakesBothAntesAndADrawReturnsThem() {
        BlackjackGame game = newHand();
        throwDarts(game, new int[][] {JACK, BULL, BULL});
        throwDarts(game, new int[][] {SIX, BULL, BULL});
        assertEquals(25, game.playerScore);
        assertEquals(15, game.dealerScore);

        game = newHand();
        throwDarts(game, new int[][] {SIX, BULL, BULL});
        throwDarts(game, new int[][] {SIX, BULL, BULL});
        assertEquals(20, game.playerScore);
        assertEquals(20, game.dealerScore);
        // The drawn hand still counts as one hand played on the new game's table.
        assertEquals(1, game.getTable().getHandsPlayed());
    }

    @Test
    public void cardsCountByTheirRankAndAnAceDropsToOneRatherThanBust() {
        BlackjackGame game = newHand();
        throwDarts(game, new int[][] {KING, BULL, BULL});
        assertEquals(10, game.playerRemaining);

        game = newHand();
        // Counting the Ace as 11 would make 11 + 6 + 9 = 26, so it counts 1 and the total is 16.
        throwDarts(game, new int[][] {ACE, SIX, NINE});
        assertEquals(16, game.playerRemaining);
        // The dealer's 10 + 2 = 12 stands below 16, so the player wins.
        throwDarts(game, new int[][] {JACK, TWO, BULL});
        assertEquals(1, game.outcome);
        assertEquals(16, game.playerRemaining);
    }

    @Test
    public void dealerOnTenWithoutAnAceAimsForAnAce() {
        BlackjackGame game = newHand();
        game.turn = 2;
        game.opponentRemaining = 10;
        for (int k = 0; k < 8; k++) {
            // chooseAim leaves the dealer's aim as a ring and slot in output, and lookupTransition
            // turns that aim into a card. The card's second entry must be 1 on each of the eight
            // tries.
            game.chooseAim();
            int[] card = game.lookupTransition(((Integer) game.output.get(0)).intValue(), ((Integer) game.output.get(1)).intValue());
            assertEquals(1, card[1]);
        }
    }
}
