package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 10: in a quick 301 leg the pause button opens the pause dialog and
 * Resume goes on with the game; pausing the MIDlet opens the dialog too, and
 * Quit leaves for the quick match carousel.
 */
public class PauseJobTest {

    @Test
    public void pauseResumeThenMidletPauseAndQuit() throws Exception {
        Game.start(2);
        Game.toMainMenu();
        BattleScene scene = (BattleScene) Game.startQuickMatch(0, 10);
        DealGame leg = scene.battle;

        Game.tap(() -> scene.pauseButton.getRect(0, 0));
        assertTrue(scene.pauseDialog.isVisible());
        assertTrue(scene.waiting);
        assertFalse(scene.pauseButton.isVisible());
        // taps on the board throw nothing while the dialog is open
        Game.tap(60, 100);
        Game.tap(60, 100);
        Game.tap(60, 100);
        // While the dialog is open the board taps throw no bull-off dart and the turn stays with
        // the player.
        assertEquals(0, scene.bullOffDarts);
        assertEquals(1, leg.turn);

        Game.tap(() -> scene.pauseDialog.getResumeRect());
        assertFalse(scene.pauseDialog.isVisible());
        assertFalse(scene.waiting);
        assertTrue(scene.pauseButton.isVisible());
        // play goes on: the player's bull-off dart lands and the computer is next
        Game.throwAt(scene, Game.BULL);
        assertEquals(1, scene.bullOffDarts);
        assertEquals(2, leg.turn);

        // Pausing and restarting the MIDlet puts up the dialog without a tap, so the test waits
        // for it instead of asserting at once.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        Game.waitUntil("the pause dialog", 5000, () -> scene.pauseDialog.isVisible());
        assertTrue(scene.waiting);

        Game.tap(() -> scene.pauseDialog.getQuitRect());
        Game.waitFor(20, 10000);
        // Quit lands on state 20 with its menu back at index 0.
        assertEquals(0, ((GameScreen2) GameCore.instance.scene).gameMenu.getIndex());
    }
}
