package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 8: Continue resumes the saved cup or league (record 1) after the player
 * quits a match from the pause dialog and after the MIDlet restarts; and the
 * mistake it checks for: Continue with no saved competition shows its message
 * and stays on the competition screen (23).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContinueJobTest {

    /** The headless emulator keeps its records in memory: they start empty, as on a first install. */
    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.tap(((MainMenuScreen2) GameCore.instance.scene).counter.getFirstBounds());
        Game.waitFor(1, 5000);
    }

    @Test
    public void aContinueWithNoSavedCompetitionShowsItsMessageAndStays() {
        MainScreen screen = openCompetition();
        for (boolean cup : new boolean[] {true, false}) {
            openDialog(screen, cup);
            assertEquals("Continue is shown unavailable", 2, screen.dialog.getFrame(0));
            assertEquals(screen.session.getString(0), text(screen.dialog.list, 0));
            Game.tap(screen.dialog.getFirstBounds());
            Game.sleep(1500);
            assertEquals(23, Game.state());
            assertSame(screen, GameCore.instance.scene);
            assertEquals("the dialog stays open", 6, screen.state);
            assertFalse(RoundManager.roundActive || GameBoard.roundActive);
            Game.tap(screen.actionButton.getFirstBounds());
            waitForMenu(screen);
        }
        backToMainMenu(screen);
    }

    @Test
    public void bContinueResumesTheCupAfterQuittingAMatchAndTheLeagueAfterARestart() {
        // a new cup: the bracket, then its first match, quit from the pause dialog
        MainScreen screen = openCompetition();
        openDialog(screen, true);
        Game.tap(screen.dialog.getSecondBounds());
        Game.waitFor(21, 10000);
        TimedScreen players = (TimedScreen) GameCore.instance.scene;
        Game.tap(players.dialog.getSecondCursorBounds());
        Game.tap(players.selector.getSecondBounds());
        Game.waitFor(24, 15000);
        int player = LabelTable.indexA;
        assertEquals(player, RoundManager.slots[0]);
        int[] draw = RoundManager.slots.clone();
        Game.tap(((MainMenuScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(25, 15000);
        Game.waitFor(16, 15000);
        BattleScene match = (BattleScene) GameCore.instance.scene;
        Game.tap(match.menuPanel.getRect(0, 0));
        assertTrue("the pause dialog opens", match.actionMenu.isVisible());
        Game.tap(match.actionMenu.getOption3Rect());
        Game.waitFor(23, 10000);
        assertTrue(record1()[0] == 1);

        // Continue: the same bracket, the quarter-final still to play
        screen = (MainScreen) GameCore.instance.scene;
        openDialog(screen, true);
        assertEquals("Continue is available", 0, screen.dialog.getFrame(0));
        assertEquals(screen.session.getString(23), text(screen.dialog.list, 0));
        Game.tap(screen.dialog.getFirstBounds());
        Game.waitFor(24, 10000);
        assertEquals(1, RoundManager.stage);
        assertArrayEquals(draw, RoundManager.slots);
        Game.tap(((MainMenuScreen) GameCore.instance.scene).selector.getFirstBounds());
        Game.waitFor(23, 10000);

        // a new league next to it: matchday 1, then back
        screen = (MainScreen) GameCore.instance.scene;
        openDialog(screen, false);
        Game.tap(screen.dialog.getSecondBounds());
        Game.waitFor(21, 10000);
        Game.tap(((TimedScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(26, 15000);
        int leaguePlayer = GameBoard.slotValues[0];
        int[] matchday1 = GameBoard.cellMap[0].clone();
        assertEquals(1, GameBoard.stage);
        Game.tap(((OptionsScreen2) GameCore.instance.scene).selectorA.getFirstBounds());
        Game.waitFor(23, 10000);

        // Exit, Yes; the MIDlet starts again and reads record 1
        backToMainMenu((MainScreen) GameCore.instance.scene);
        exitWithYes();
        assertNull("the MIDlet ended", GameEngine.display);
        Game.restart(2);
        Game.tap(((MainMenuScreen2) GameCore.instance.scene).counter.getFirstBounds());
        Game.waitFor(1, 5000);

        screen = openCompetition();
        openDialog(screen, true);
        Game.tap(screen.dialog.getFirstBounds());
        Game.waitFor(24, 10000);
        assertTrue(RoundManager.roundActive);
        assertEquals(1, RoundManager.stage);
        assertArrayEquals(draw, RoundManager.slots);
        Game.tap(((MainMenuScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(25, 15000);
        assertEquals(player, LabelTable.indexA);
        assertEquals(draw[1], LabelTable.indexB);
        Game.waitFor(16, 15000);
        match = (BattleScene) GameCore.instance.scene;
        Game.tap(match.menuPanel.getRect(0, 0));
        Game.tap(match.actionMenu.getOption3Rect());
        Game.waitFor(23, 10000);

        screen = (MainScreen) GameCore.instance.scene;
        openDialog(screen, false);
        Game.tap(screen.dialog.getFirstBounds());
        Game.waitFor(26, 10000);
        assertTrue(GameBoard.roundActive);
        assertEquals(1, GameBoard.stage);
        assertEquals(leaguePlayer, GameBoard.slotValues[0]);
        assertArrayEquals(matchday1, GameBoard.cellMap[0]);
        assertEquals(1, ((OptionsScreen2) GameCore.instance.scene).slider.level);
        Game.tap(((OptionsScreen2) GameCore.instance.scene).selectorA.getFirstBounds());
        Game.waitFor(23, 10000);
        backToMainMenu((MainScreen) GameCore.instance.scene);
    }

    /** Main menu Play, then Competition: the competition screen (23). */
    private static MainScreen openCompetition() {
        StageSelect menu = (StageSelect) GameCore.instance.scene;
        while (menu.selectedIndex != 4) {
            Game.tap(menu.arrowDownRect);
        }
        Game.tap(menu.stageRectA);
        Game.waitFor(22, 10000);
        ModeSelectScreen modes = (ModeSelectScreen) GameCore.instance.scene;
        while (modes.modeMenu.getIndex() != 0) {
            Game.tap(modes.modeMenu.getLeftBox());
        }
        Game.tap(modes.panel.getSecondBounds());
        Game.waitFor(23, 10000);
        return (MainScreen) GameCore.instance.scene;
    }

    /** Knockout cup or League: waits for the Continue / New game dialog. */
    private static void openDialog(MainScreen screen, boolean cup) {
        Game.tap(cup ? screen.buttonPair.getQuitRect() : screen.buttonPair.getPlayRect());
        long end = System.currentTimeMillis() + 5000;
        while (screen.state != 6 && System.currentTimeMillis() < end) {
            Game.sleep(20);
        }
        assertEquals(6, screen.state);
        Game.sleep(100);
    }

    private static void waitForMenu(MainScreen screen) {
        long end = System.currentTimeMillis() + 5000;
        while (screen.state != 0 && System.currentTimeMillis() < end) {
            Game.sleep(20);
        }
        assertEquals(0, screen.state);
    }

    /** From the competition screen's League / Knockout cup choice back to the main menu. */
    private static void backToMainMenu(MainScreen screen) {
        if (screen.state == 6) {
            Game.tap(screen.actionButton.getFirstBounds());
            waitForMenu(screen);
        }
        Game.tap(screen.actionButton.getFirstBounds());
        Game.waitFor(22, 10000);
        Game.tap(((ModeSelectScreen) GameCore.instance.scene).panel.getFirstBounds());
        Game.waitFor(1, 10000);
    }

    private static void exitWithYes() {
        StageSelect menu = (StageSelect) GameCore.instance.scene;
        while (menu.selectedIndex != 1) {
            Game.tap(menu.arrowDownRect);
        }
        Game.tap(menu.stageRectA);
        Game.sleep(1200);
        assertTrue(menu.confirmAnim.isVisible());
        Game.tap(menu.confirmAnim.getRectA());
        Game.sleep(300);
    }

    private static byte[] record1() {
        return GameEngine.display.readRecord(1);
    }

    private static String text(TextView view, int item) {
        return ((String[]) get(view, "texts"))[item];
    }

    private static Object get(Object o, String name) {
        try {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            throw new NoSuchFieldException(name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
