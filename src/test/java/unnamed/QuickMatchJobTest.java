package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 2: a quick match of 301 against the computer, by touch from the main
 * menu through the bull-off and the leg to its results; and the mistake the
 * board checks for: a throw off the board scores nothing.
 */
public class QuickMatchJobTest {

    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.tap(580, 335);
        Game.waitFor(1, 5000);
    }

    @Test
    public void a301LegEndsOnADoubleAndIsCountedInTheResults() {
        BattleScene scene = startQuickMatch();
        DealGame leg = scene.battle;
        assertEquals(301, leg.startingTotal);

        long end = System.currentTimeMillis() + 240000;
        boolean busted = false;
        int visitStart = leg.playerRemaining;
        while (leg.phase != 4) {
            if (System.currentTimeMillis() > end) {
                fail("leg not over: " + leg.playerRemaining + " to " + leg.opponentRemaining);
            }
            if (readyToThrow(scene)) {
                if (leg.shotIndex == 0) {
                    visitStart = leg.playerRemaining;
                }
                // once on a finish, go over it with treble 20: a bust
                boolean overshoot = leg.phase == 2 && !busted && leg.playerRemaining <= 40;
                int[] at = leg.phase == 1 ? new int[] {180, 180} : overshoot ? boardPoint(scene, 2, 20) : aimFor(scene, leg.playerRemaining);
                throwAt(scene, at[0], at[1]);
                if (overshoot && leg.turnEnded) {
                    busted = true;
                    assertEquals("a bust restores the visit", visitStart, leg.playerRemaining);
                    assertEquals("a bust ends the visit", 2, leg.turn);
                    assertEquals(scene.session.getString(148), waitForStatus(scene, scene.session.getString(148)));
                }
            }
            Game.sleep(40);
        }
        boolean playerWon = leg.playerRemaining == 0;
        int last = leg.shotIndex;
        int lastType = playerWon ? leg.firstTypes[last] : leg.secondTypes[last];
        assertTrue("one side reached 0", playerWon || leg.opponentRemaining == 0);
        assertTrue("checked out on a double or the bull, type " + lastType, lastType == 1 || lastType == 4);
        assertEquals(playerWon ? 1 : 0, leg.playerRounds);
        assertEquals(playerWon ? 0 : 1, leg.opponentRounds);

        assertTrue("the player went bust on the way to the finish", busted || !playerWon);

        waitUntilResults(scene);
        assertEquals(LabelTable.labels[LabelTable.indexA], text(scene.choiceMenu.valueLabels, 0));
        assertEquals(LabelTable.labels[LabelTable.indexB], text(scene.choiceMenu.extraLabels, 0));
        assertEquals("" + leg.getTallyA().getAverage(), text(scene.choiceMenu.valueLabels, 1));
        assertEquals("" + leg.getTallyB().getMax(), text(scene.choiceMenu.extraLabels, 2));
        Game.tap(scene.choiceMenu.getLeftCursorRect());
        Game.waitFor(20, 10000);
        backToMenu();
    }

    @Test
    public void aThrowOffTheBoardScoresNothing() {
        BattleScene scene = startQuickMatch();
        DealGame leg = scene.battle;
        long end = System.currentTimeMillis() + 60000;
        while (!(leg.phase == 2 && readyToThrow(scene))) {
            if (System.currentTimeMillis() > end) {
                fail("the player never got to throw in the leg");
            }
            if (readyToThrow(scene)) {
                throwAt(scene, 180, 180);
            }
            Game.sleep(40);
        }
        int before = leg.playerRemaining;
        int dart = leg.shotIndex;
        throwAt(scene, 20, 20);
        Game.sleep(200);

        assertEquals(-1, ((int[]) get(scene, "lastTarget"))[0]);
        assertEquals(0, leg.playerScores[dart]);
        assertEquals(before, leg.playerRemaining);
        assertEquals(dart + 1, leg.shotIndex);

        Game.tap(scene.menuPanel.getRect(0, 0));
        Game.tap(scene.actionMenu.getOption3Rect());
        Game.waitFor(20, 10000);
        backToMenu();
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

    private static void backToMenu() {
        GameScreen2 games = (GameScreen2) GameCore.instance.scene;
        Game.tap(games.pairCounter.getFirstBounds());
        Game.waitFor(22, 10000);
        ModeSelectScreen modes = (ModeSelectScreen) GameCore.instance.scene;
        Game.tap(modes.panel.getFirstBounds());
        Game.waitFor(1, 10000);
    }

    /** The player's dart may go: bull-off or the player's visit, the last dart landed. */
    private static boolean readyToThrow(BattleScene scene) {
        DealGame leg = scene.battle;
        AimPanel aim = (AimPanel) get(scene, "cursorA");
        if (aim.getState() != 0 || leg.turn != 1 || scene.waiting) {
            return false;
        }
        if (leg.phase == 1) {
            return !scene.awaitingMove && scene.rounds < 2;
        }
        return leg.phase == 2 && scene.phase3 == 0 && scene.activeSide == 1;
    }

    /** Where the rules want the next dart: treble 20 while far, then a single to leave a double, then the double. */
    private static int[] aimFor(BattleScene scene, int remaining) {
        if (remaining <= 40 && remaining % 2 == 0) {
            return boardPoint(scene, 1, remaining / 2);
        }
        if (remaining <= 40) {
            return boardPoint(scene, 0, 1);
        }
        if (remaining <= 60) {
            return boardPoint(scene, 0, remaining - 40);
        }
        return remaining == 61 ? boardPoint(scene, 0, 20) : boardPoint(scene, 2, 20);
    }

    /** The landscape point of a field (type 0 single, 1 double, 2 treble) from the board's own geometry. */
    private static int[] boardPoint(BattleScene scene, int type, int field) {
        RadialGauge board = (RadialGauge) get(scene, "grid");
        int[] p = board.getPoints(scene.mapSideIndex(type))[scene.mapCellIndex(field)];
        return new int[] {p[1], 360 - p[0]};
    }

    /** Tap to place the crosshair, tap it to start the ring, tap again to throw when the ring is small. */
    private static void throwAt(BattleScene scene, int x, int y) {
        AimPanel aim = (AimPanel) get(scene, "cursorA");
        Game.tap(x, y);
        Game.tap(x, y);
        int cx = 360 - y + GameEngine.offsetX;
        int cy = x + GameEngine.offsetY;
        Game.display().pointerPressed(cx, cy);
        long end = System.currentTimeMillis() + 3000;
        while (((Integer) get(aim, "radius")).intValue() > 15 && System.currentTimeMillis() < end) {
            Game.sleep(2);
        }
        Game.display().pointerReleased(cx, cy);
        Game.sleep(200);
    }

    private static void waitUntilResults(BattleScene scene) {
        long end = System.currentTimeMillis() + 20000;
        while (!scene.choiceMenu.isVisible()) {
            if (System.currentTimeMillis() > end) {
                fail("results not shown");
            }
            Game.sleep(50);
        }
        Game.sleep(200);
    }

    private static String waitForStatus(BattleScene scene, String status) {
        long end = System.currentTimeMillis() + 5000;
        while (!status.equals(scene.statusText) && System.currentTimeMillis() < end) {
            Game.sleep(20);
        }
        return scene.statusText;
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
