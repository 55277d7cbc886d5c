/*
 * Drives the whole MIDlet in the headless emulator through Game's touch helpers to check Continue
 * for both competitions. The methods run in name order because the first needs the emulator's
 * still-empty records. The second then saves a cup and a league, quits a match, exits and
 * relaunches, and each time checks that Continue brings back the same draw and fixtures.
 * Game.waitFor ties every step to the state the game has reached, with a timeout.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
        // State 2 is the sound choice; toMainMenu confirms it and waits for the main menu (1).
        Game.start(2);
        Game.toMainMenu();
    }

    @Test
    public void aContinueWithNoSavedCompetitionShowsItsMessageAndStays() {
        MainScreen screen = Game.openCompetition();
        // The same check runs for the cup (true) and then for the league (false).
        for (boolean cup : new boolean[] {true, false}) {
            Game.openDialog(screen, cup);
            // Frame 2 of the first button marks Continue as unavailable, and its list text is
            // string 0.
            assertEquals("Continue is shown unavailable", 2, screen.dialog.getFrame(0));
            assertEquals(screen.stringTable.getString(0), Game.text(screen.dialog.list, 0));
            Game.tap(() -> screen.dialog.getFirstBounds());
            Game.ticks(5);
            // Tapping Continue leaves the same scene in state 23, with the dialog still open and
            // no competition active. The action button then closes the dialog.
            assertEquals(23, Game.state());
            assertSame(screen, GameCore.instance.scene);
            assertEquals("the dialog stays open", 6, screen.state);
            assertFalse(RoundManager.cupActive || GameBoard.leagueActive);
            Game.tap(() -> screen.actionButton.getFirstBounds());
            Game.waitForMenu(screen);
        }
        Game.backToMainMenu(screen);
    }

    @Test
    public void bContinueResumesTheCupAfterQuittingAMatchAndTheLeagueAfterARestart() {
        // a new cup: the bracket, then its first match, quit from the pause dialog
        MainScreen cup = Game.openCompetition();
        Game.openDialog(cup, true);
        // The second button is New game. The picker arrow changes the player before the selector
        // confirms.
        Game.tap(() -> cup.dialog.getSecondBounds());
        Game.waitFor(21, 10000);
        TimedScreen players = (TimedScreen) GameCore.instance.scene;
        Game.tap(() -> players.picker.getNextArrowRect());
        Game.tap(() -> players.selector.getSecondBounds());
        Game.waitFor(24, 15000);
        int player = LabelTable.playerIndex;
        assertEquals(player, RoundManager.slots[0]);
        // The draw is copied so it can be compared after Continue and again after the relaunch.
        int[] draw = RoundManager.slots.clone();
        Game.tap(() -> ((MainMenuScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(25, 15000);
        Game.waitFor(16, 15000);
        Game.quitMatch((BattleScene) GameCore.instance.scene);
        Game.waitFor(23, 10000);
        // Quitting from the pause dialog returns to the competition screen with 1 as the first
        // byte of record 1; the cup job sees it go to 0 once the cup is over.
        assertEquals(1, GameEngine.canvas.readRecord(1)[0]);

        // Continue: the same bracket, the quarter-final still to play
        MainScreen resumed = (MainScreen) GameCore.instance.scene;
        Game.openDialog(resumed, true);
        // With a saved cup, the button shows frame 0 and string 23.
        assertEquals("Continue is available", 0, resumed.dialog.getFrame(0));
        assertEquals(resumed.stringTable.getString(23), Game.text(resumed.dialog.list, 0));
        Game.tap(() -> resumed.dialog.getFirstBounds());
        Game.waitFor(24, 10000);
        // The bracket resumes at the quarter-final (stage 1) with the same eight slots.
        assertEquals(1, RoundManager.stage);
        assertArrayEquals(draw, RoundManager.slots);
        Game.tap(() -> ((MainMenuScreen) GameCore.instance.scene).selector.getFirstBounds());
        Game.waitFor(23, 10000);

        // a new league next to it: matchday 1, then back
        MainScreen league = (MainScreen) GameCore.instance.scene;
        Game.openDialog(league, false);
        Game.tap(() -> league.dialog.getSecondBounds());
        Game.waitFor(21, 10000);
        Game.tap(() -> ((TimedScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(26, 15000);
        int leaguePlayer = GameBoard.players[0];
        // The league's player and its matchday 1 fixtures are kept to compare after the relaunch.
        int[] matchday1 = GameBoard.fixtures[0].clone();
        assertEquals(1, GameBoard.stage);
        Game.tap(() -> ((OptionsScreen2) GameCore.instance.scene).selectorA.getFirstBounds());
        Game.waitFor(23, 10000);

        // Exit, Yes; the MIDlet starts again and reads record 1
        Game.backToMainMenu((MainScreen) GameCore.instance.scene);
        Game.exitWithYes();
        // Exit, Yes clears GameEngine.canvas. restart then starts a new DartMIDlet in the same
        // emulator, which keeps its records.
        assertNull("the MIDlet ended", GameEngine.canvas);
        Game.restart(2);
        Game.toMainMenu();

        MainScreen relaunched = Game.openCompetition();
        Game.openDialog(relaunched, true);
        Game.tap(() -> relaunched.dialog.getFirstBounds());
        Game.waitFor(24, 10000);
        assertTrue(RoundManager.cupActive);
        assertEquals(1, RoundManager.stage);
        assertArrayEquals(draw, RoundManager.slots);
        Game.tap(() -> ((MainMenuScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(25, 15000);
        // After the relaunch, the VS screen pairs the same player with the same quarter-final
        // opponent as the saved draw.
        assertEquals(player, LabelTable.playerIndex);
        assertEquals(draw[1], LabelTable.opponentIndex);
        Game.waitFor(16, 15000);
        Game.quitMatch((BattleScene) GameCore.instance.scene);
        Game.waitFor(23, 10000);

        MainScreen leagueAgain = (MainScreen) GameCore.instance.scene;
        Game.openDialog(leagueAgain, false);
        Game.tap(() -> leagueAgain.dialog.getFirstBounds());
        // The league resumes on its own screen (26) at matchday 1, with the same player and
        // fixtures, alongside the saved cup.
        Game.waitFor(26, 10000);
        assertTrue(GameBoard.leagueActive);
        assertEquals(1, GameBoard.stage);
        assertEquals(leaguePlayer, GameBoard.players[0]);
        assertArrayEquals(matchday1, GameBoard.fixtures[0]);
        assertEquals(1, ((OptionsScreen2) GameCore.instance.scene).fixtures.level);
        Game.tap(() -> ((OptionsScreen2) GameCore.instance.scene).selectorA.getFirstBounds());
        Game.waitFor(23, 10000);
        Game.backToMainMenu((MainScreen) GameCore.instance.scene);
    }
}
