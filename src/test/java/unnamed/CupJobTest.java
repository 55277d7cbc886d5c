package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 6: the knockout cup by touch. A new cup draws eight players into the
 * quarter-finals (24); its first match is 501, best of five legs, played by
 * aiming at the board until one side has three legs; back on the bracket the
 * player is through or out by that result, and a lost cup ends on the
 * competition screen (23).
 */
public class CupJobTest {

    @BeforeClass
    public static void toMainMenu() {
        Game.start(2);
        Game.tap(((MainMenuScreen2) GameCore.instance.scene).counter.getFirstBounds());
        Game.waitFor(1, 5000);
    }

    @Test
    public void theFirstMatchDecidesWhoGoesThroughAndALostCupEnds() {
        MainScreen screen = openCompetition();
        openDialog(screen, true);
        Game.tap(screen.dialog.getSecondBounds());
        Game.waitFor(21, 10000);
        Game.tap(((TimedScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(24, 15000);

        // the draw: the player and seven others, saved in record 1
        int player = LabelTable.indexA;
        int[] quarterFinals = RoundManager.slots.clone();
        int[] sorted = quarterFinals.clone();
        Arrays.sort(sorted);
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7]", Arrays.toString(sorted));
        assertEquals(player, quarterFinals[0]);
        assertEquals(1, RoundManager.stage);
        assertTrue(RoundManager.roundActive);
        assertEquals(1, GameEngine.display.readRecord(1)[0]);

        HudScene match = playFromBracket(player, quarterFinals[1]);
        int[] legs = playUntilDecided(match, false);
        Game.tap(match.choiceMenu.getRightCursorRect());
        Game.waitFor(24, 15000);

        // back on the bracket: the semi-finals, with the player through or out
        boolean through = legs[0] == 3;
        assertEquals(2, RoundManager.stage);
        assertEquals(through ? 1 : 2, RoundManager.outcome);
        assertEquals(through, RoundManager.roundActive);
        assertEquals(through ? player : quarterFinals[1], RoundManager.slotsNext[0]);
        for (int i = 1; i < 4; i++) {
            int winner = RoundManager.slotsNext[i];
            assertTrue(winner == quarterFinals[2 * i] || winner == quarterFinals[2 * i + 1]);
        }
        assertEquals(0, RoundManager.playerWins + RoundManager.opponentWins);

        if (through) {
            // the semi-final against the winner of the second quarter-final, lost
            int[] semiFinals = RoundManager.slotsNext.clone();
            match = playFromBracket(player, semiFinals[1]);
            legs = playUntilDecided(match, true);
            assertEquals(3, legs[1]);
            Game.tap(match.choiceMenu.getRightCursorRect());
            Game.waitFor(24, 15000);
            assertEquals(3, RoundManager.stage);
            assertEquals(2, RoundManager.outcome);
            assertEquals(semiFinals[1], RoundManager.finalSlots[0]);
            assertFalse(RoundManager.roundActive);
        }

        // out of the cup: OK ends it on the competition screen, saved as over
        Game.tap(((MainMenuScreen) GameCore.instance.scene).selector.getSecondBounds());
        Game.waitFor(23, 10000);
        assertFalse(RoundManager.roundActive);
        assertTrue(Flags.unlocked[5]);
        assertEquals(0, GameEngine.display.readRecord(1)[0]);
    }

    /**
     * OK on the bracket (after the first round, OK shows the last round's
     * results and OK again the next round), the VS screen, then the match (16).
     */
    private static HudScene playFromBracket(int player, int opponent) {
        MainMenuScreen bracket = (MainMenuScreen) GameCore.instance.scene;
        Game.tap(bracket.selector.getSecondBounds());
        if (bracket.secondaryButton != null) {
            long end = System.currentTimeMillis() + 5000;
            while (!bracket.secondaryButton.isVisible() && System.currentTimeMillis() < end) {
                Game.sleep(20);
            }
            assertTrue("the next round shows", bracket.secondaryButton.isVisible());
            Game.tap(bracket.selector.getSecondBounds());
        }
        Game.waitFor(25, 15000);
        assertEquals(player, LabelTable.indexA);
        assertEquals(opponent, LabelTable.indexB);
        Game.waitFor(16, 15000);
        HudScene match = (HudScene) GameCore.instance.scene;
        assertEquals(501, match.battle.startingTotal);
        return match;
    }

    /**
     * Plays the match until its results show: the bull-off at the bull, then
     * the rules' way to a double (or, to lose, every dart off the board).
     * Returns the legs won {player, computer}, which must decide a best of five.
     */
    private static int[] playUntilDecided(BattleScene scene, boolean miss) {
        DealGame leg = scene.battle;
        long end = System.currentTimeMillis() + 600000;
        while (!scene.choiceMenu.isVisible()) {
            if (System.currentTimeMillis() > end) {
                fail("match not decided: legs " + leg.playerRounds + ":" + leg.opponentRounds);
            }
            if (readyToThrow(scene)) {
                int[] at = leg.phase == 1 ? new int[] {180, 180} : miss ? new int[] {20, 20} : aimFor(scene, leg.playerRemaining);
                throwAt(scene, at[0], at[1], !miss || leg.phase == 1);
            }
            Game.sleep(40);
        }
        int[] legs = {leg.playerRounds, leg.opponentRounds};
        assertTrue("best of five: " + legs[0] + ":" + legs[1], Math.max(legs[0], legs[1]) == 3 && Math.min(legs[0], legs[1]) < 3);
        assertEquals(legs[0], RoundManager.playerWins);
        assertEquals(legs[1], RoundManager.opponentWins);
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
    private static void throwAt(BattleScene scene, int x, int y, boolean steady) {
        AimPanel aim = (AimPanel) get(scene, "cursorA");
        touch(x, y, true);
        touch(x, y, false);
        touch(x, y, true);
        touch(x, y, false);
        touch(x, y, true);
        long end = System.currentTimeMillis() + 3000;
        while (steady && (((Integer) get(aim, "radius")).intValue() > 9 || ((Boolean) get(aim, "expanding")).booleanValue())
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
