package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Random;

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
        Game.tap(580, 335);
        Game.waitFor(1, 5000);
    }

    @Test
    public void antesMoveChipsUntilASideIsBrokeOrNineHandsArePlayed() {
        BattleScene2 scene = (BattleScene2) startQuickMatch(5, 15);
        BlackjackGame match = scene.game;
        PlayStats hands = match.getTable();
        Random aim = new Random();

        long end = System.currentTimeMillis() + 400000;
        while (!scene.selector.isVisible()) {
            if (System.currentTimeMillis() > end) {
                fail("match not over: chips " + match.playerScore + " to " + match.dealerScore + " after " + hands.getTotalHits() + " hands");
            }
            if (readyToThrow(scene)) {
                // the bull in the bull-off, then any field of rings 2 to 5: each dart is a card
                int[] p = ((RadialGauge) get(scene, "gauge")).getPoints(aim.nextInt(4))[aim.nextInt(20)];
                throwAt(scene, match.phase == 1 ? new int[] {180, 180} : new int[] {p[1], 360 - p[0]});
            }
            Game.sleep(40);
        }
        // the last hand: the higher total not over 21 wins (over 21 counts 0)
        assertTrue(match.playerRemaining <= 21 && match.opponentRemaining <= 21);
        if (match.playerRemaining != match.opponentRemaining) {
            assertEquals(match.playerRemaining > match.opponentRemaining ? 1 : 2, match.outcome);
        }
        // each hand both ante 5 and the winner takes the pot of 10 (a push gives 5 back to each)
        int won = hands.getCountK();
        int lost = hands.getCountL();
        int pushed = hands.getTotalHits() - won - lost;
        assertTrue(pushed >= 0);
        assertEquals(40, match.playerScore + match.dealerScore);
        assertEquals(20 + 5 * (won - lost), match.playerScore);
        assertEquals(won + pushed, match.playerRounds);
        assertEquals(lost + pushed, match.opponentRounds);
        assertTrue("over at 0 chips or after 9 hands", match.playerScore == 0 || match.dealerScore == 0 || hands.getTotalHits() == 9);
        assertTrue(hands.getTotalHits() <= 9);
        String[] said = {scene.session.getString(73), scene.session.getString(142), scene.session.getString(143)};
        assertEquals(said[match.outcome], scene.message);
        assertEquals("" + won, text(scene.selector.valueLabels, 0));
        assertEquals("" + lost, text(scene.selector.valueLabels, 1));
        assertEquals("" + hands.getCountM(), text(scene.selector.valueLabels, 2));

        Game.tap(scene.selector.getLeftCursorRect());
        Game.waitFor(20, 10000);
    }

    /** Main menu Play, Quick match, the game, the first player, VS: returns the game's scene. */
    private static Scene startQuickMatch(int game, int state) {
        Game.tap(((StageSelect) GameCore.instance.scene).stageRectA);
        Game.waitFor(22, 10000);
        ModeSelectScreen modes = (ModeSelectScreen) GameCore.instance.scene;
        while (modes.modeMenu.getIndex() != 1) {
            Game.tap(modes.modeMenu.getRightBox());
        }
        Game.tap(modes.panel.getSecondBounds());
        Game.waitFor(20, 10000);
        GameScreen2 games = (GameScreen2) GameCore.instance.scene;
        while (games.actionButton.getIndex() != game) {
            Game.tap(games.actionButton.getRightBox());
        }
        Game.tap(games.pairCounter.getSecondBounds());
        Game.waitFor(21, 10000);
        assertEquals(game, LabelTable.countA);
        Game.tap(((TimedScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(state, 15000);
        return GameCore.instance.scene;
    }

    /** The player's dart may go: in the bull-off, or in the player's hand with the last dart landed. */
    private static boolean readyToThrow(BattleScene2 scene) {
        BlackjackGame match = scene.game;
        if (((AimPanel) get(scene, "playerCursor")).getState() > 2 || match.turn != 1) {
            return false;
        }
        if (match.phase == 1) {
            return !scene.waitingMove && scene.turnCount < 2 && scene.pendingAction != 1 && scene.pendingAction != 4;
        }
        return match.phase == 2 && scene.phase4 == 0;
    }

    /** Tap to place the crosshair, tap it to start the ring (a tap the game did not take is tried again later), tap again to throw when the ring is small. */
    private static void throwAt(BattleScene2 scene, int[] at) {
        AimPanel aim = (AimPanel) get(scene, "playerCursor");
        for (int i = 0; i < 2 && aim.getState() < 2; i++) {
            Game.tap(at[0], at[1]);
        }
        if (aim.getState() != 2) {
            return;
        }
        int cx = 360 - at[1] + GameEngine.offsetX;
        int cy = at[0] + GameEngine.offsetY;
        Game.display().pointerPressed(cx, cy);
        long end = System.currentTimeMillis() + 3000;
        while (((Integer) get(aim, "radius")).intValue() > 15 && System.currentTimeMillis() < end) {
            Game.sleep(2);
        }
        Game.display().pointerReleased(cx, cy);
        Game.sleep(200);
    }

    private static String text(TextView view, int item) {
        return ((String[]) get(view, "texts"))[item];
    }

    private static Object get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
