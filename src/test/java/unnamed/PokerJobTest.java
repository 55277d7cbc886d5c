package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 4: a quick match of darts poker against the computer, by touch from the
 * main menu through the bull-off and the hands to its results, then Menu.
 */
public class PokerJobTest {

    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.toMainMenu();
    }

    @Test
    public void antesMoveChipsUntilASideIsBrokeOrNineHandsArePlayed() {
        CardTableScreen scene = (CardTableScreen) Game.startQuickMatch(4, 14);
        TurnPlayer match = scene.state;
        PlayStats hands = match.getTally();

        Game.playCards(scene, match, () -> scene.results.isVisible(),
                () -> "match not over: chips " + match.points1 + " to " + match.points2 + " after " + hands.getHandsPlayed() + " hands");
        // each hand both ante 5 and the better hand takes the pot of 10 (a split gives 5 back to each)
        int won = hands.getHandsWon();
        int lost = hands.getHandsLost();
        int split = hands.getHandsPlayed() - won - lost;
        assertTrue(split >= 0);
        // Chips are only moved between the sides, so the total of 40 never changes.
        assertEquals(40, match.points1 + match.points2);
        // Each hand won moves 5 chips to the player and each lost moves 5 away, starting from 20;
        // 4 won and 2 lost gives 30.
        assertEquals(20 + 5 * (won - lost), match.points1);
        // A split hand counts as a round for both sides.
        assertEquals(won + split, match.playerRounds);
        assertEquals(lost + split, match.opponentRounds);
        assertTrue("over at 0 chips or after 9 hands", match.points1 == 0 || match.points2 == 0 || hands.getHandsPlayed() == 9);
        assertTrue(hands.getHandsPlayed() <= 9);
        String[] said = {scene.stringTable.getString(73), scene.stringTable.getString(142), scene.stringTable.getString(143)};
        // The winner value 0, 1 or 2 picks the message string 73, 142 or 143.
        assertEquals(said[match.winner], scene.messageText);
        assertEquals("" + hands.getHandsPlayed(), Game.text(scene.results.valueLabels, 0));
        assertEquals("" + won, Game.text(scene.results.valueLabels, 1));
        assertEquals("" + lost, Game.text(scene.results.valueLabels, 2));
        assertEquals("" + hands.getAceTriples(), Game.text(scene.results.valueLabels, 3));

        Game.tap(() -> scene.results.getLeftButtonRect());
        Game.waitFor(20, 10000);
    }
}
