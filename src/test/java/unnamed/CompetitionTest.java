/*
 * Exercises the cup in RoundManager and the league in GameBoard by calling their static methods in
 * the order the scenes do, with no emulator running. setUp gives the code a string table and a
 * record loader whose callbacks do nothing. startLeague starts a season, nextMatch reads the
 * current pairing into LabelTable, and playLeague plays one match. All of this state is static, so
 * each test starts its own competition instead of relying on an earlier one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Cup and league rules through RoundManager and GameBoard, driven as the scenes drive them. */
public class CompetitionTest {

    /** Player names (strings 170-177) for LabelTable and a record store that saves nothing. */
    @BeforeClass
    public static void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A count of 178 entries, then one short for each, so every index up to 177 exists.
        out.writeChar(178);
        for (int i = 0; i < 178; i++) {
            out.writeShort(0);
        }
        FrameManager.getInstance().strings = new StringTable(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), bytes.size());
        GameEngine.records = new ResourceLoader2() {
            public void onMissing(int index) { }
            public void onLoaded(int index) { }
            public void onPatch(int index) { }
        };
    }

    /** TimedScreen starts the season, OptionsScreen2 sets the pairing of the stage. */
    private static void startLeague(int player) {
        LabelTable.playerIndex = player;
        GameBoard.init();
        GameBoard.resetBoard();
        nextMatch();
    }

    private static void nextMatch() {
        LabelTable.playerIndex = GameBoard.players[0];
        // stage counts from 1, so the current fixtures row is stage - 1, and the player's opponent
        // is that row's second entry.
        LabelTable.opponentIndex = GameBoard.fixtures[GameBoard.stage - 1][1];
    }

    /** DealGame counts the legs, BattleScene records the decided match. */
    private static void playLeague(int playerLegs, int opponentLegs) {
        for (int i = 0; i < playerLegs; i++) GameBoard.recordPlayerWin();
        for (int i = 0; i < opponentLegs; i++) GameBoard.recordOpponentWin();
        // Legs are recorded first. evaluateOutcome then decides the match, and applyResult enters
        // it and moves stage on, as from 14 to 15 below.
        GameBoard.evaluateOutcome();
        GameBoard.applyResult();
    }

    @Test
    public void cupThatThePlayerLosesEnds() {
        RoundManager.cupMode = true;
        LabelTable.playerIndex = 4;
        RoundManager.startGame();
        // The player is drawn into slot 0. Three legs to the opponent decide the best of five, so
        // advanceStage ends the cup with outcome 2.
        assertEquals(4, RoundManager.slots[0]);
        for (int leg = 0; leg < 3; leg++) {
            RoundManager.recordOpponentWin();
            RoundManager.evaluateRound();
        }
        RoundManager.advanceStage();
        assertEquals(2, RoundManager.outcome);
        assertFalse(RoundManager.cupActive);
    }

    @Test
    public void leagueRoundGivesTwoPointsAWinAndOneADraw() {
        startLeague(0);
        playLeague(7, 3);
        // fixtures[0] holds the stage's four pairs side by side. The player's 7-3 should give 2
        // points in column 5 and a leg difference of 4 in column 4, and the other pairs are
        // checked against whatever legs legsWon holds for them.
        for (int i = 0; i < 8; i += 2) {
            int a = GameBoard.fixtures[0][i], b = GameBoard.fixtures[0][i + 1];
            int legsA = GameBoard.legsWon[0][i], legsB = GameBoard.legsWon[0][i + 1];
            int pointsA = legsA > legsB ? 2 : legsA == legsB ? 1 : 0;
            assertEquals(pointsA, GameBoard.standings[a][5]);
            assertEquals(2 - pointsA, GameBoard.standings[b][5]);
            assertEquals(legsA - legsB, GameBoard.standings[a][4]);
        }
    }

    @Test
    public void leagueDrawAtSixAllGivesOnePointEach() {
        startLeague(1);
        playLeague(6, 6);
        assertEquals(1, GameBoard.standings[LabelTable.playerIndex][5]);
        assertEquals(1, GameBoard.standings[LabelTable.opponentIndex][5]);
    }

    /** A table where team t has 30 - 3t wins: one more round cannot change the order. */
    private static void playToSemiFinals(int player) {
        startLeague(player);
        for (int t = 0; t < 8; t++) {
            // Team 0 gets 30 wins, falling by 3 per team down to team 7 with 9.
            GameBoard.standings[t][1] = 30 - 3 * t;
        }
        // fillFixtures builds the row for stage 14, the last league round; applying its result
        // moves the season to stage 15, the semi-finals.
        GameBoard.stage = 14;
        GameBoard.fillFixtures();
        nextMatch();
        playLeague(7, 0);
        nextMatch();
    }

    @Test
    public void semiFinalsPairFirstWithFourthAndSecondWithThird() {
        playToSemiFinals(1);
        assertEquals(15, GameBoard.stage);
        int[] semis = GameBoard.fixtures[14];
        // The player's semi-final comes first: second (1) against third (2), then first (0)
        // against fourth (3).
        assertEquals(1, semis[0]);
        assertEquals(2, semis[1]);
        assertEquals(0, semis[2]);
        assertEquals(3, semis[3]);
        assertEquals(2, LabelTable.opponentIndex);
    }

    @Test
    public void finalPairsTheSemiFinalWinners() {
        playToSemiFinals(3);
        assertEquals(0, LabelTable.opponentIndex);
        playLeague(8, 2);
        assertEquals(16, GameBoard.stage);
        int[] semis = GameBoard.fixtures[14];
        // The player, fourth in the table, beats the first 8-2 and leads the final. The other
        // place goes to whichever side of the second semi-final won more legs.
        int otherWinner = GameBoard.legsWon[14][2] > GameBoard.legsWon[14][3] ? semis[2] : semis[3];
        assertEquals(3, GameBoard.fixtures[15][0]);
        assertEquals(otherWinner, GameBoard.fixtures[15][1]);
        assertEquals(0, GameBoard.fixtures[15][2]);
    }
}
