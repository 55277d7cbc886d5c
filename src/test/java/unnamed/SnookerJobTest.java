package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3: a quick match of darts snooker against the computer, by touch from
 * the main menu through the bull-off and the frame to its results, then Again.
 */
public class SnookerJobTest {

    /** Ring 4 slots of the colours in the order they are cleared: yellow, green, brown, blue, pink. */
    private static final int[] COLOURS = {13, 9, 2, 11, 0};

    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.tap(580, 335);
        Game.waitFor(1, 5000);
    }

    @Test
    public void aFrameEndsWhenTheBlackIsPottedAndAgainRacksANewOne() {
        LevelScreen scene = (LevelScreen) startQuickMatch(3, 13);
        PuzzleGame frame = scene.state;

        long end = System.currentTimeMillis() + 300000;
        while (!scene.timer.isVisible()) {
            if (System.currentTimeMillis() > end) {
                fail("frame not over: " + frame.playerRemaining + " to " + frame.opponentRemaining + ", ball state " + frame.state);
            }
            if (readyToThrow(scene)) {
                throwAt(scene, target(scene));
            }
            Game.sleep(40);
        }
        // the frame is over once the black, the last ball, went down
        for (int i = 0; i < frame.slotFree.length; i++) {
            assertFalse("red " + i + " still on the table", frame.slotFree[i]);
        }
        assertFalse(frame.stage2Open || frame.stage3Open || frame.stage4Open || frame.stage5Open || frame.stage6Open || frame.stage7Open);
        assertEquals(4, frame.phase);
        int blacks = frame.turn == 1 ? frame.getHud().getCountJ() : frame.completions;
        assertTrue("the side at the table potted the black", blacks >= 1);
        boolean playerWon = frame.playerRemaining > frame.opponentRemaining;
        assertEquals(playerWon ? 1 : 0, frame.leftWins);
        assertEquals(frame.playerRemaining < frame.opponentRemaining ? 1 : 0, frame.rightWins);
        assertEquals(scene.session.getString(playerWon ? 142 : 143), scene.text);
        assertEquals("" + frame.playerRemaining, text(scene.timer.valueLabels, 1));
        assertEquals("" + frame.opponentRemaining, text(scene.timer.extraLabels, 1));
        assertEquals("" + frame.getHud().getCountJ(), text(scene.timer.valueLabels, 2));
        assertEquals("" + frame.completions, text(scene.timer.extraLabels, 2));

        // Again: a new frame with all the balls, from 0 to 0, starting with a bull-off
        Game.tap(scene.timer.getRightCursorRect());
        end = System.currentTimeMillis() + 10000;
        while (frame.phase != 1 || scene.timer.isVisible()) {
            if (System.currentTimeMillis() > end) {
                fail("no new frame after Again, phase " + frame.phase);
            }
            Game.sleep(40);
        }
        assertEquals(13, Game.state());
        assertEquals(0, frame.playerRemaining);
        assertEquals(0, frame.opponentRemaining);
        for (int i = 0; i < frame.slotFree.length; i++) {
            assertTrue(frame.slotFree[i]);
        }
        assertTrue(frame.stage7Open);
        assertEquals(1, frame.state);

        Game.tap(scene.pulse.getRect(0, 0));
        Game.tap(scene.softKeys.getOption3Rect());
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

    /** The player's dart may go: in the bull-off, or in the player's visit with the last dart landed. */
    private static boolean readyToThrow(LevelScreen scene) {
        PuzzleGame frame = scene.state;
        if (((AimPanel) get(scene, "cursorA")).getState() > 2 || frame.turn != 1) {
            return false;
        }
        if (frame.phase == 1) {
            return !scene.busy && scene.moveCount < 2;
        }
        return frame.phase == 2 && scene.phase2 == 0;
    }

    /** The bull for the bull-off and the black; the first red left; yellow as the colour after a red; then the colours in order. */
    private static int[] target(LevelScreen scene) {
        PuzzleGame frame = scene.state;
        if (frame.phase == 1 || frame.state == 7) {
            return new int[] {180, 180};
        }
        int slot;
        if (frame.state == 1) {
            int red = 0;
            while (!frame.slotFree[red]) {
                red++;
            }
            slot = frame.toValue(red) - 1;
        } else {
            slot = frame.state == 9 ? COLOURS[0] : COLOURS[frame.state - 2];
        }
        int[] p = ((RadialGauge) get(scene, "grid")).getPoints(1)[slot];
        return new int[] {p[1], 360 - p[0]};
    }

    /** Tap to place the crosshair, tap it to start the ring (a tap the game did not take is tried again later), tap again to throw when the ring is small. */
    private static void throwAt(LevelScreen scene, int[] at) {
        AimPanel aim = (AimPanel) get(scene, "cursorA");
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
