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
        Game.tap(580, 335);
        Game.waitFor(1, 5000);
        BattleScene scene = startQuickMatch();
        DealGame leg = scene.battle;

        Game.tap(scene.menuPanel.getRect(0, 0));
        assertTrue(scene.actionMenu.isVisible());
        assertTrue(scene.waiting);
        assertFalse(scene.menuPanel.isVisible());
        // taps on the board throw nothing while the dialog is open
        Game.tap(60, 100);
        Game.tap(60, 100);
        Game.tap(60, 100);
        assertEquals(0, scene.rounds);
        assertEquals(1, leg.turn);

        Game.tap(scene.actionMenu.getOption2Rect());
        assertFalse(scene.actionMenu.isVisible());
        assertFalse(scene.waiting);
        assertTrue(scene.menuPanel.isVisible());
        // play goes on: the player's bull-off dart lands and the computer is next
        Game.tap(180, 180);
        Game.tap(180, 180);
        Game.tap(180, 180);
        Game.sleep(200);
        assertEquals(1, scene.rounds);
        assertEquals(2, leg.turn);

        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        Game.sleep(300);
        assertTrue(scene.actionMenu.isVisible());
        assertTrue(scene.waiting);

        Game.tap(scene.actionMenu.getOption3Rect());
        Game.waitFor(20, 10000);
        assertEquals(0, ((GameScreen2) GameCore.instance.scene).actionButton.getIndex());
    }

    /** Main menu Play, Quick match, 301, the first player, VS: returns the x01 scene. */
    private static BattleScene startQuickMatch() {
        StageSelect menu = (StageSelect) GameCore.instance.scene;
        Game.tap(menu.stageRectA);
        Game.waitFor(22, 10000);
        ModeSelectScreen modes = (ModeSelectScreen) GameCore.instance.scene;
        while (modes.modeMenu.getIndex() != 1) {
            Game.tap(modes.modeMenu.getRightBox());
        }
        Game.tap(modes.panel.getSecondBounds());
        Game.waitFor(20, 10000);
        GameScreen2 games = (GameScreen2) GameCore.instance.scene;
        while (games.actionButton.getIndex() != 0) {
            Game.tap(games.actionButton.getLeftBox());
        }
        Game.tap(games.pairCounter.getSecondBounds());
        Game.waitFor(21, 10000);
        TimedScreen players = (TimedScreen) GameCore.instance.scene;
        Game.tap(players.selector.getSecondBounds());
        Game.waitFor(10, 15000);
        return (BattleScene) GameCore.instance.scene;
    }
}
