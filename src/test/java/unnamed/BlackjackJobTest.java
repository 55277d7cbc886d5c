package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5: a quick match of darts blackjack against the computer, by touch from
 * the main menu through the bull-off and the hands to its results, then Menu.
 */
public class BlackjackJobTest {

    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.toMainMenu();
    }

    @Test
    public void antesMoveChipsUntilASideIsBrokeOrNineHandsArePlayed() {
        // Game 5 is blackjack, and the match scene is state 15.
        BattleScene2 scene = (BattleScene2) Game.startQuickMatch(5, 15);
        BlackjackGame match = scene.game;
        PlayStats hands = match.getTable();

        // The player's darts are random cards, so the number of hands and the result vary from run
        // to run. Only the rules that hold for any run are checked.
        Game.playCards(scene, match, () -> scene.results.isVisible(),
                () -> "match not over: chips " + match.playerScore + " to " + match.dealerScore + " after " + hands.getHandsPlayed() + " hands");
        // the last hand: the higher total not over 21 wins (over 21 counts 0)
        assertTrue(match.playerRemaining <= 21 && match.opponentRemaining <= 21);
        if (match.playerRemaining != match.opponentRemaining) {
            assertEquals(match.playerRemaining > match.opponentRemaining ? 1 : 2, match.outcome);
        }
        // each hand both ante 5 and the winner takes the pot of 10 (a push gives 5 back to each)
        int won = hands.getHandsWon();
        int lost = hands.getHandsLost();
        // A hand that is neither won nor lost is a push.
        int pushed = hands.getHandsPlayed() - won - lost;
        assertTrue(pushed >= 0);
        // Both sides start with 20 chips and chips only pass between them, so the total stays 40.
        assertEquals(40, match.playerScore + match.dealerScore);
        // A won hand gains 5 net (the pot of 10 less the player's own ante) and a lost hand loses
        // 5. For example, 3 won and 1 lost give 20 + 10 = 30.
        assertEquals(20 + 5 * (won - lost), match.playerScore);
        // A push counts as a round for both sides.
        assertEquals(won + pushed, match.playerRounds);
        assertEquals(lost + pushed, match.opponentRounds);
        assertTrue("over at 0 chips or after 9 hands", match.playerScore == 0 || match.dealerScore == 0 || hands.getHandsPlayed() == 9);
        assertTrue(hands.getHandsPlayed() <= 9);
        String[] said = {scene.stringTable.getString(73), scene.stringTable.getString(142), scene.stringTable.getString(143)};
        // outcome indexes this array: 0 gives string 73, 1 gives string 142 and 2 gives string
        // 143.
        assertEquals(said[match.outcome], scene.message);
        assertEquals("" + won, Game.text(scene.results.valueLabels, 0));
        assertEquals("" + lost, Game.text(scene.results.valueLabels, 1));
        assertEquals("" + hands.getBlackjacks(), Game.text(scene.results.valueLabels, 2));

        // The left button is Menu, and it leads back to the quick-match game choice (20).
        Game.tap(() -> scene.results.getLeftButtonRect());
        Game.waitFor(20, 10000);
    }
}
