/*
 * Drives the running MIDlet by taps through the splash, sound, Help, About and Exit screens,
 * checking the scene type, Game.state(), record 0 and the music flags after each step. Between
 * screens, Game.waitFor with a number blocks until that state is reached, so each tap acts on a
 * settled scene. Both the sound test and the exit test end by restarting the MIDlet and calling
 * Game.toMainMenu(), which brings the game back to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 1, 11, 12, 15 and 16: the splash, the sound choice and the main menu
 * with its Help, About and Exit items, tapped as a player does. One MIDlet a
 * JVM, so the tests run in name order and each one ends on the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {

    /**
     * Read once, straight after Game.start and before toMainMenu, so job01 sees the value from
     * launch and not one left by menu navigation.
     */
    static int firstState;

    @BeforeClass
    public static void startGame() {
        Game.start(2);
        firstState = GameCore.instance.previousState;
    }

    @Test
    public void job01StartGoesFromTheSplashThroughTheSoundChoiceToTheMainMenu() {
        assertEquals(0, firstState);
        Game.toMainMenu();
        // The menu opens with index 4 selected, the same item index as the first pair below.
        assertEquals(4, ((StageSelect) GameCore.instance.scene).selectedIndex);

        // Play, Statistics, Achievements and Sound open their screens; Back returns
        int[][] itemScreens = {{4, 22}, {2, 27}, {6, 28}, {5, 2}};
        // Each pair is {menu item index, state to wait for}; (60, 335) is the Back tap used on all
        // four screens, and waiting for state 1 after each keeps the next openMenuItem starting
        // from the menu.
        for (int[] item : itemScreens) {
            Game.openMenuItem(item[0]);
            Game.waitFor(item[1], 15000);
            Game.tap(60, 335);
            Game.waitFor(1, 15000);
        }
    }

    @Test
    public void job11SoundChoiceIsKeptInRecordZeroAcrossARestart() {
        // Runs off (k 0) and then on (k 1), so the loop leaves the sound on.
        for (int k = 0; k < 2; k++) {
            boolean on = k == 1;
            Game.openMenuItem(5);
            Game.waitFor(2, 15000);
            MainMenuScreen2 sound = (MainMenuScreen2) GameCore.instance.scene;
            // Overlay rect column 0 turns the sound on and column 1 turns it off.
            Game.tap(() -> sound.overlay.getRect(on ? 0 : 1, 0));
            Game.waitFor(1, 15000);
            assertEquals(on, musicPlaying());
            // Byte 4 of record 0 holds the choice as 1 or 0; it is checked before the exit so that
            // the restart below reads this value.
            assertEquals(on ? 1 : 0, GameEngine.canvas.readRecord(0)[4]);

            Game.exitWithYes();
            Game.restart(2);
            // Checked right after the restart and before toMainMenu, then again once the menu is
            // reached, so the choice holds at both points.
            assertEquals(on, SaveState.soundOn);
            assertEquals(on, musicPlaying());
            assertEquals(41 * 1024, SoundManager.trackIds[0]);
            Game.toMainMenu();
            assertEquals(on, musicPlaying());
        }
    }

    @Test
    public void job12HelpShowsItsPictureAndTopicsAndBackReturns() {
        Game.openMenuItem(3);
        Game.waitFor(3, 15000);
        final TitleScene help = (TitleScene) GameCore.instance.scene;
        Game.tap(() -> help.button.getPlayRect());
        Game.waitUntil("picture page", 10000, () -> help.overlay.isVisible());
        Game.tap(() -> help.backButton.getFirstBounds());
        Game.waitUntil("help buttons", 10000, () -> help.button.isVisible() && !help.overlay.isVisible());

        Game.tap(() -> help.button.getQuitRect());
        Game.waitUntil("topic list", 10000, () -> help.topics.isVisible());
        Game.tap(() -> help.topics.getOption2Bounds());
        Game.waitUntil("topic text", 10000, () -> help.topics.isPanelVisible());
        // The selected topic's text id is checked after tapping option 2, not just that a panel
        // opened.
        assertEquals(238, help.topics.textIds[help.topics.selected]);
        Game.tap(() -> help.backButton.getFirstBounds());
        // Each Back here goes up one level: topic text, then topic list, then the Help buttons,
        // and the last Back leaves for the menu.
        Game.waitUntil("topic list again", 10000, () -> !help.topics.isPanelVisible());
        Game.tap(() -> help.backButton.getFirstBounds());
        Game.waitUntil("help buttons again", 10000, () -> !help.topics.isVisible() && help.button.isVisible());

        Game.tap(() -> help.backButton.getFirstBounds());
        Game.waitFor(1, 15000);
    }

    @Test
    public void job15AboutShowsTheVersionAndBackReturns() {
        Game.openMenuItem(7);
        Game.waitFor(4, 15000);
        AboutScreen about = (AboutScreen) GameCore.instance.scene;
        assertTrue(about.textView.layout.getText().indexOf("1.50.82") >= 0);
        Game.tap(() -> about.okButton.getFirstBounds());
        Game.waitFor(1, 15000);
    }

    @Test
    public void job16ExitAsksAndNoKeepsTheMenuWhileYesEndsTheMidlet() {
        Game.openMenuItem(1);
        final StageSelect menu = (StageSelect) GameCore.instance.scene;
        Game.tap(() -> menu.exitDialog.getNoRect());
        Game.waitUntil("dialog closed", 10000, () -> !menu.exitDialog.isVisible());
        // After eight ticks the scene must still be the same StageSelect instance and the state
        // still 1, so No neither rebuilds the menu nor moves on.
        Game.ticks(8);
        assertTrue(menu == GameCore.instance.scene);
        assertEquals(1, Game.state());

        Game.exitWithYes();
        // A null canvas is the sign here that Yes ended the MIDlet; the restart below brings the
        // main menu back.
        assertTrue(GameEngine.canvas == null);

        Game.restart(2);
        Game.toMainMenu();
    }

    private static boolean musicPlaying() {
        // Music counts as playing only when SoundManager's "playing" field, read by name through
        // Game.get, is true and isSoundOn() also returns true.
        return (Boolean) Game.get(SoundManager.getInstance(), "playing") && SoundManager.getInstance().isSoundOn();
    }
}
