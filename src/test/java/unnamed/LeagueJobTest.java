package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 7: the league season by touch. A new season shows matchday 1 (26); its
 * first match is 501, first to seven legs (six each a draw), played by aiming
 * at the board until decided; back on the fixtures the matchday has moved on
 * and the table gives 2 points for a win and 1 for a draw.
 */
public class LeagueJobTest {

    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.tap(((MainMenuScreen2) GameCore.instance.scene).counter.getFirstBounds());
        Game.waitFor(1, 5000);
    }

    @Test
    public void theFirstMatchdayIsPlayedAndScoredInTheTable() {
        MainScreen screen = openCompetition();
        openDialog(screen, false);
        Game.tap(screen.dialog.getSecondBounds());
        Game.waitFor(21, 10000);
        Game.tap(((TimedScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(26, 15000);

        // matchday 1: the player and seven others in four fixtures, saved in record 1
        int player = LabelTable.indexA;
        int[] fixtures = GameBoard.cellMap[0].clone();
        int[] sorted = fixtures.clone();
        Arrays.sort(sorted);
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7]", Arrays.toString(sorted));
        assertEquals(player, GameBoard.slotValues[0]);
        assertEquals(player, fixtures[0]);
        assertEquals(1, GameBoard.stage);
        assertTrue(GameBoard.roundActive);
        OptionsScreen2 table = (OptionsScreen2) GameCore.instance.scene;
        assertEquals(1, table.slider.level);

        // OK shows the table, OK again the VS screen and the match
        Game.tap(table.selectorA.getSecondBounds());
        Game.sleep(300);
        assertTrue(table.toggle.isVisible());
        Game.tap(table.selectorA.getSecondBounds());
        Game.waitFor(25, 15000);
        assertEquals(player, LabelTable.indexA);
        assertEquals(fixtures[1], LabelTable.indexB);
        Game.waitFor(17, 15000);
        HudScene match = (HudScene) GameCore.instance.scene;
        assertEquals(501, match.battle.startingTotal);
        int[] legs = playUntilDecided(match);
        Game.tap(match.choiceMenu.getRightCursorRect());
        Game.waitFor(26, 15000);

        // the matchday is over: its legs and points, and matchday 2 next
        assertEquals(2, GameBoard.stage);
        assertEquals(legs[0], GameBoard.history[0][0]);
        assertEquals(legs[1], GameBoard.history[0][1]);
        for (int i = 0; i < 8; i += 2) {
            int home = fixtures[i];
            int away = fixtures[i + 1];
            int homeLegs = GameBoard.history[0][i];
            int awayLegs = GameBoard.history[0][i + 1];
            int homePoints = homeLegs > awayLegs ? 2 : homeLegs == awayLegs ? 1 : 0;
            assertEquals(1, GameBoard.cellStats[home][0]);
            assertEquals(1, GameBoard.cellStats[away][0]);
            assertEquals(homePoints, GameBoard.cellStats[home][5]);
            assertEquals(2 - homePoints, GameBoard.cellStats[away][5]);
            assertEquals(homeLegs - awayLegs, GameBoard.cellStats[home][4]);
        }
        table = (OptionsScreen2) GameCore.instance.scene;
        assertEquals(2, table.slider.level);
        assertEquals(table.session.getString(153) + " 2", text(table.slider.headerLabel, 0));

        // the table, both pages: every player with his points, highest first
        Game.tap(table.selectorA.getSecondBounds());
        Game.sleep(300);
        assertTrue(table.toggle.isVisible());
        int[] order = GameBoard.sortedOrder();
        int shown = 0;
        for (int page = 0; page < 2; page++) {
            for (int row = 0; row < 5; row++) {
                int id = order[row + 3 * page];
                assertEquals(LabelTable.labels[id], text(table.toggle.nameColumn, row));
                assertEquals("" + GameBoard.cellStats[id][5], text(table.toggle.valueColumn6, row));
                if (id == player) {
                    assertEquals("" + (legs[0] == 7 ? 2 : legs[0] == legs[1] ? 1 : 0), text(table.toggle.valueColumn6, row));
                    shown++;
                }
            }
            Game.tap(table.toggle.getToggleBounds());
            Game.sleep(200);
        }
        assertTrue("the player is in the table", shown > 0);
        for (int i = 1; i < 8; i++) {
            assertTrue(GameBoard.cellStats[order[i - 1]][5] >= GameBoard.cellStats[order[i]][5]);
        }

        // OK: matchday 2's match of the player
        Game.tap(table.selectorA.getSecondBounds());
        Game.waitFor(25, 15000);
        assertEquals(player, LabelTable.indexA);
        assertEquals(GameBoard.cellMap[1][1], LabelTable.indexB);
        Game.waitFor(17, 15000);
        match = (HudScene) GameCore.instance.scene;
        Game.tap(match.menuPanel.getRect(0, 0));
        Game.tap(match.actionMenu.getOption3Rect());
        Game.waitFor(23, 10000);
    }

    /**
     * Plays the match until its results show: the bull-off at the bull, then
     * the rules' way to a double. Returns the legs won {player, computer}: one
     * side has seven, or it is six each.
     */
    private static int[] playUntilDecided(BattleScene scene) {
        DealGame leg = scene.battle;
        long end = System.currentTimeMillis() + 900000;
        while (!scene.choiceMenu.isVisible()) {
            if (System.currentTimeMillis() > end) {
                fail("match not decided: legs " + leg.playerRounds + ":" + leg.opponentRounds);
            }
            if (readyToThrow(scene)) {
                int[] at = leg.phase == 1 ? new int[] {180, 180} : aimFor(scene, leg.playerRemaining);
                throwAt(scene, at[0], at[1]);
            }
            Game.sleep(40);
        }
        int[] legs = {leg.playerRounds, leg.opponentRounds};
        assertTrue("first to seven: " + legs[0] + ":" + legs[1],
                (Math.max(legs[0], legs[1]) == 7 && Math.min(legs[0], legs[1]) < 7) || (legs[0] == 6 && legs[1] == 6));
        assertEquals(legs[0], GameBoard.blueMoves);
        assertEquals(legs[1], GameBoard.redMoves);
        return legs;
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

    /** Treble 20 while far, then a single to leave a double, then the double. */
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

    /**
     * The landscape point of a field (type 0 single, 1 double, 2 treble) from the
     * board's own geometry, moved to the middle of a double's or treble's ring.
     */
    private static int[] boardPoint(BattleScene scene, int type, int field) {
        RadialGauge board = (RadialGauge) get(scene, "grid");
        int[] p = board.getPoints(scene.mapSideIndex(type))[scene.mapCellIndex(field)];
        int x = p[1] - 180;
        int y = 180 - p[0];
        if (type != 0) {
            int[] rings = (int[]) get(board, "thresholds");
            double middle = type == 1 ? (rings[4] + rings[5]) / 2.0 : (rings[2] + rings[3]) / 2.0;
            double scale = middle / Math.sqrt(x * x + y * y);
            x = (int) Math.round(x * scale);
            y = (int) Math.round(y * scale);
        }
        return new int[] {180 + x, 180 + y};
    }

    /** Tap to place the crosshair, tap it to start the ring, release when the ring is small. */
    private static void throwAt(BattleScene scene, int x, int y) {
        AimPanel aim = (AimPanel) get(scene, "cursorA");
        touch(x, y, true);
        touch(x, y, false);
        touch(x, y, true);
        touch(x, y, false);
        touch(x, y, true);
        long end = System.currentTimeMillis() + 3000;
        while ((((Integer) get(aim, "radius")).intValue() > 9 || ((Boolean) get(aim, "expanding")).booleanValue())
                && System.currentTimeMillis() < end) {
            Game.sleep(2);
        }
        touch(x, y, false);
        Game.sleep(100);
    }

    private static void touch(int x, int y, boolean down) {
        int cx = 360 - y + GameEngine.offsetX;
        int cy = x + GameEngine.offsetY;
        if (down) {
            Game.display().pointerPressed(cx, cy);
        } else {
            Game.display().pointerReleased(cx, cy);
        }
        Game.sleep(60);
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
