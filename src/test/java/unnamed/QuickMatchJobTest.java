/*
 * End-to-end checks of a 301 leg, driven through the running game. Each test starts a quick match
 * and feeds throws through Game helpers while polling the DealGame state, then asserts on the leg
 * and the results panel. The leg test aims at the bull in phase 1 and at a finish after that,
 * forcing one bust with treble 20 once the player has 40 or less left. Both tests then leave the
 * match and call backToMenu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 2: a quick match of 301 against the computer, by touch from the main
 * menu through the bull-off and the leg to its results; and the mistake the
 * board checks for: a throw off the board scores nothing.
 */
public class QuickMatchJobTest {

    /**
     * This runs once for the whole class, so each test must bring the game back to the main menu
     * for the next one.
     */
    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.toMainMenu();
    }

    @Test
    public void a301LegEndsOnADoubleAndIsCountedInTheResults() {
        BattleScene scene = (BattleScene) Game.startQuickMatch(0, 10);
        DealGame leg = scene.battle;
        assertEquals(301, leg.startingTotal);

        // A four-minute wall-clock limit, checked on each pass, turns a stuck leg into a failure
        // that shows both remaining totals.
        long end = System.currentTimeMillis() + 240000;
        boolean busted = false;
        int visitStart = leg.playerRemaining;
        while (leg.phase != 4) {
            if (System.currentTimeMillis() > end) {
                fail("leg not over: " + leg.playerRemaining + " to " + leg.opponentRemaining);
            }
            if (Game.readyToThrow(scene)) {
                if (leg.shotIndex == 0) {
                    // The total is sampled at shotIndex 0, the first dart of a visit, so the bust
                    // check compares against the score before the whole visit and not just before
                    // the last dart.
                    visitStart = leg.playerRemaining;
                }
                // once on a finish, go over it with treble 20: a bust
                boolean overshoot = leg.phase == 2 && !busted && leg.playerRemaining <= 40;
                Game.throwAt(scene, leg.phase == 1 ? Game.BULL : overshoot ? Game.boardPoint(scene, 2, 20) : Game.aimFor(scene, leg.playerRemaining));
                // A turn that ended on the overshoot dart is checked as the bust: the total goes
                // back to visitStart and turn passes to 2.
                if (overshoot && leg.turnEnded) {
                    busted = true;
                    assertEquals("a bust restores the visit", visitStart, leg.playerRemaining);
                    assertEquals("a bust ends the visit", 2, leg.turn);
                    String bust = scene.stringTable.getString(148);
                    Game.waitUntil("the status " + bust, 5000, () -> bust.equals(scene.statusText));
                }
            }
            Game.sleep(40);
        }
        boolean playerWon = leg.playerRemaining == 0;
        // After the loop, shotIndex is read as the index of the finishing dart, and its type must
        // be 1 or 4.
        int last = leg.shotIndex;
        int lastType = playerWon ? leg.playerTypes[last] : leg.opponentTypes[last];
        assertTrue("one side reached 0", playerWon || leg.opponentRemaining == 0);
        assertTrue("checked out on a double or the bull, type " + lastType, lastType == 1 || lastType == 4);
        assertEquals(playerWon ? 1 : 0, leg.playerRounds);
        assertEquals(playerWon ? 0 : 1, leg.opponentRounds);

        // A player win is accepted only if the overshoot branch ran at least once before it.
        assertTrue("the player went bust on the way to the finish", busted || !playerWon);

        Game.waitUntil("the results", 20000, () -> scene.resultsPanel.isVisible());
        assertEquals(LabelTable.playerNames[LabelTable.playerIndex], Game.text(scene.resultsPanel.valueLabels, 0));
        assertEquals(LabelTable.playerNames[LabelTable.opponentIndex], Game.text(scene.resultsPanel.extraLabels, 0));
        assertEquals("" + leg.getTallyA().getAverage(), Game.text(scene.resultsPanel.valueLabels, 1));
        assertEquals("" + leg.getTallyB().getMax(), Game.text(scene.resultsPanel.extraLabels, 2));
        Game.tap(() -> scene.resultsPanel.getLeftButtonRect());
        Game.waitFor(20, 10000);
        backToMenu();
    }

    @Test
    public void aThrowOffTheBoardScoresNothing() {
        BattleScene scene = (BattleScene) Game.startQuickMatch(0, 10);
        DealGame leg = scene.battle;
        Game.playUntil(scene, 60000, () -> leg.phase == 2 && Game.readyToThrow(scene), () -> Game.BULL,
                () -> "the player never got to throw in the leg");
        int before = leg.playerRemaining;
        int dart = leg.shotIndex;
        // {20, 20} is used as a point off the board. The scene records lastTarget[0] as -1, the
        // dart scores 0, the total is unchanged, and shotIndex still advances, so the miss uses up
        // a dart.
        Game.throwAt(scene, new int[] {20, 20});

        assertEquals(-1, ((int[]) Game.get(scene, "lastTarget"))[0]);
        assertEquals(0, leg.playerScores[dart]);
        assertEquals(before, leg.playerRemaining);
        assertEquals(dart + 1, leg.shotIndex);

        Game.quitMatch(scene);
        Game.waitFor(20, 10000);
        backToMenu();
    }

    /**
     * Taps the first button of the game screen, waits for state 22, taps the first mode button,
     * and waits for state 1. This is where the class's tests begin.
     */
    private static void backToMenu() {
        GameScreen2 games = (GameScreen2) GameCore.instance.scene;
        Game.tap(() -> games.buttons.getFirstBounds());
        Game.waitFor(22, 10000);
        ModeSelectScreen modes = (ModeSelectScreen) GameCore.instance.scene;
        Game.tap(() -> modes.buttons.getFirstBounds());
        Game.waitFor(1, 10000);
    }
}
