package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Random;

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
        Game.tap(580, 335);
        Game.waitFor(1, 5000);
    }

    @Test
    public void antesMoveChipsUntilASideIsBrokeOrNineHandsArePlayed() {
        CardTableScreen scene = (CardTableScreen) startQuickMatch(4, 14);
        TurnPlayer match = scene.state;
        PlayStats hands = match.getTally();
        Random aim = new Random();

        long end = System.currentTimeMillis() + 400000;
        while (!scene.keypad.isVisible()) {
            if (System.currentTimeMillis() > end) {
                fail("match not over: chips " + match.points1 + " to " + match.points2 + " after " + hands.getTotalHits() + " hands");
            }
            if (readyToThrow(scene)) {
                // the bull in the bull-off, then any field of rings 2 to 5: each dart is a card
                int[] p = ((RadialGauge) get(scene, "grid")).getPoints(aim.nextInt(4))[aim.nextInt(20)];
                throwAt(scene, match.phase == 1 ? new int[] {180, 180} : new int[] {p[1], 360 - p[0]});
            }
            Game.sleep(40);
        }
        // each hand both ante 5 and the better hand takes the pot of 10 (a split gives 5 back to each)
        int won = hands.getCountK();
        int lost = hands.getCountL();
        int split = hands.getTotalHits() - won - lost;
        assertTrue(split >= 0);
        assertEquals(40, match.points1 + match.points2);
        assertEquals(20 + 5 * (won - lost), match.points1);
        assertEquals(won + split, match.playerRounds);
        assertEquals(lost + split, match.opponentRounds);
        assertTrue("over at 0 chips or after 9 hands", match.points1 == 0 || match.points2 == 0 || hands.getTotalHits() == 9);
        assertTrue(hands.getTotalHits() <= 9);
        String[] said = {scene.session.getString(73), scene.session.getString(142), scene.session.getString(143)};
        assertEquals(said[match.winner], scene.messageText);
        assertEquals("" + hands.getTotalHits(), text(scene.keypad.valueLabels, 0));
        assertEquals("" + won, text(scene.keypad.valueLabels, 1));
        assertEquals("" + lost, text(scene.keypad.valueLabels, 2));
        assertEquals("" + hands.getCountO(), text(scene.keypad.valueLabels, 3));

        Game.tap(scene.keypad.getLeftCursorRect());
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
    private static boolean readyToThrow(CardTableScreen scene) {
        TurnPlayer match = scene.state;
        if (((AimPanel) get(scene, "leftSlot")).getState() > 2 || match.turn != 1) {
            return false;
        }
        if (match.phase == 1) {
            return !scene.dealerBusy && scene.swapCount < 2 && scene.nextAction != 1 && scene.nextAction != 4;
        }
        return match.phase == 2 && scene.dealPhase == 0;
    }

    /** Tap to place the crosshair, tap it to start the ring (a tap the game did not take is tried again later), tap again to throw when the ring is small. */
    private static void throwAt(CardTableScreen scene, int[] at) {
        AimPanel aim = (AimPanel) get(scene, "leftSlot");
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
