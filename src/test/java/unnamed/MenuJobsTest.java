package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Jobs 1, 11, 12, 15 and 16: the splash, the sound choice and the main menu
 * with its Help, About and Exit items, tapped as a player does. One MIDlet a
 * JVM, so the tests run in name order and each one ends on the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {

    static int firstState;

    @BeforeClass
    public static void startGame() {
        Game.start(2);
        firstState = GameCore.instance.previousState;
    }

    @Test
    public void job01StartGoesFromTheSplashThroughTheSoundChoiceToTheMainMenu() {
        assertEquals(0, firstState);
        MainMenuScreen2 sound = (MainMenuScreen2) GameCore.instance.scene;
        Game.tap(sound.counter.getFirstBounds());
        Game.waitFor(1, 15000);
        assertEquals(4, ((StageSelect) GameCore.instance.scene).selectedIndex);

        // Play, Statistics, Achievements and Sound open their screens; Back returns
        int[][] itemScreens = {{4, 22}, {2, 27}, {6, 28}, {5, 2}};
        for (int[] item : itemScreens) {
            openMenuItem(item[0]);
            Game.waitFor(item[1], 15000);
            Game.tap(60, 335);
            Game.waitFor(1, 15000);
        }
    }

    @Test
    public void job11SoundChoiceIsKeptInRecordZeroAcrossARestart() throws Exception {
        for (int k = 0; k < 2; k++) {
            boolean on = k == 1;
            openMenuItem(5);
            Game.waitFor(2, 15000);
            MainMenuScreen2 sound = (MainMenuScreen2) GameCore.instance.scene;
            Game.tap(sound.overlay.getRect(on ? 0 : 1, 0));
            Game.waitFor(1, 15000);
            assertEquals(on, musicPlaying());
            assertEquals(on ? 1 : 0, GameEngine.display.readRecord(0)[4]);

            exitWithYes();
            Game.restart(2);
            assertEquals(on, SaveState.headerFlag);
            assertEquals(on, musicPlaying());
            assertEquals(41 * 1024, SoundManager.trackIds[0]);
            sound = (MainMenuScreen2) GameCore.instance.scene;
            Game.tap(sound.counter.getFirstBounds());
            Game.waitFor(1, 15000);
            assertEquals(on, musicPlaying());
        }
    }

    @Test
    public void job12HelpShowsItsPictureAndTopicsAndBackReturns() {
        openMenuItem(3);
        Game.waitFor(3, 15000);
        final TitleScene help = (TitleScene) GameCore.instance.scene;
        Game.tap(help.button.getPlayRect());
        waitUntil("picture page", () -> help.overlay.isVisible());
        Game.tap(help.timer.getFirstBounds());
        waitUntil("help buttons", () -> help.button.isVisible() && !help.overlay.isVisible());

        Game.tap(help.button.getQuitRect());
        waitUntil("topic list", () -> help.slider.isVisible());
        Game.tap(help.slider.getOption2Bounds());
        waitUntil("topic text", () -> help.slider.isPanelVisible());
        assertEquals(238, help.slider.textIds[help.slider.selected]);
        Game.tap(help.timer.getFirstBounds());
        waitUntil("topic list again", () -> !help.slider.isPanelVisible());
        Game.tap(help.timer.getFirstBounds());
        waitUntil("help buttons again", () -> !help.slider.isVisible() && help.button.isVisible());

        Game.tap(help.timer.getFirstBounds());
        Game.waitFor(1, 15000);
    }

    @Test
    public void job15AboutShowsTheVersionAndBackReturns() {
        openMenuItem(7);
        Game.waitFor(4, 15000);
        AboutScreen about = (AboutScreen) GameCore.instance.scene;
        assertTrue(about.textView.layout.getText().indexOf("1.50.82") >= 0);
        Game.tap(about.okButton.getFirstBounds());
        Game.waitFor(1, 15000);
    }

    @Test
    public void job16ExitAsksAndNoKeepsTheMenuWhileYesEndsTheMidlet() {
        openMenuItem(1);
        final StageSelect menu = (StageSelect) GameCore.instance.scene;
        Game.tap(menu.confirmAnim.getRectB());
        waitUntil("dialog closed", () -> !menu.confirmAnim.isVisible());
        Game.sleep(300);
        assertTrue(menu == GameCore.instance.scene);
        assertEquals(1, Game.state());

        exitWithYes();
        assertTrue(GameEngine.display == null);

        Game.restart(2);
        Game.tap(((MainMenuScreen2) GameCore.instance.scene).counter.getFirstBounds());
        Game.waitFor(1, 15000);
    }

    /** Turns the main menu's wheel to the item (1..7) and taps the centre. */
    private static void openMenuItem(int item) {
        final StageSelect menu = (StageSelect) GameCore.instance.scene;
        while (menu.selectedIndex != item) {
            Game.tap(menu.arrowDownRect);
        }
        Game.tap(menu.stageRectA);
        if (item == 1) {
            waitUntil("exit dialog", () -> menu.confirmAnim.isVisible());
        }
    }

    /** Exit, Yes: waits until the emulator has destroyed the MIDlet. */
    private static void exitWithYes() {
        openMenuItem(1);
        StageSelect menu = (StageSelect) GameCore.instance.scene;
        final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        Game.tap(menu.confirmAnim.getRectA());
        waitUntil("MIDlet destroyed", () -> MIDletBridge.getMIDletContext(midlet) == null);
    }

    private static void waitUntil(String what, Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    fail(what + " not reached");
                }
                Game.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean musicPlaying() throws Exception {
        Field f = SoundManager.class.getDeclaredField("playing");
        f.setAccessible(true);
        return f.getBoolean(SoundManager.getInstance()) && SoundManager.getInstance().isSoundOn();
    }
}
