/*
 * Checks the x01 finishing rules of DealGame by calling applyShot(field, type) on a 301 leg
 * already past the bull-off, with the player about to throw the first dart of a visit. Each test
 * sets the player's remaining score, then checks whether the leg ends or the visit busts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * x01 rules through DealGame as BattleScene drives it: applyShot(field, type)
 * with the type of BattleScene.zoneToType (0 single, 1 double, 2 treble, 4 bull).
 */
public class DealGameTest {

    private DealGame game;

    /** A quick-play leg from 301 after the bull-off, as BattleScene sets it up. */
    @Before
    public void startLeg() {
        // Cup and league modes are static, so they are cleared here to make the leg play as a
        // quick match.
        RoundManager.cupMode = false;
        GameBoard.leagueMode = false;
        game = new DealGame();
        game.startingTotal = 301;
        game.initGame();
        game.turn = 1;
        game.shotIndex = 0;
        game.playerRemaining = game.startingTotal;
        game.opponentRemaining = game.startingTotal;
        game.phase = 2;
    }

    @Test
    public void checkoutOnDoubleEndsTheLeg() {
        game.playerRemaining = 40;
        // Double 20 scores 40 and finishes on a double, so the leg ends in phase 4 with a leg to
        // the player.
        game.applyShot(20, 1);
        assertEquals(0, game.playerRemaining);
        assertEquals(4, game.phase);
        assertEquals(1, game.playerRounds);
    }

    @Test
    public void checkoutOnBullEndsTheLeg() {
        game.playerRemaining = 50;
        game.applyShot(20, 4);
        assertEquals(4, game.phase);
        assertEquals(1, game.playerRounds);
    }

    @Test
    public void checkoutOnSingleBusts() {
        game.playerRemaining = 40;
        game.applyShot(20, 0);
        // Two single 20s reach 0 without a double, which is a bust: the score goes back to 40 and
        // the turn passes.
        game.applyShot(20, 0);
        assertEquals(40, game.playerRemaining);
        assertEquals(2, game.phase);
        assertEquals(0, game.playerRounds);
        assertEquals(2, game.turn);
    }

    @Test
    public void bustRestoresTheVisit() {
        game.playerRemaining = 100;
        game.applyShot(20, 2);
        // Two treble 20s make 120, more than the 100 left, so the visit is undone and the next
        // visit starts at its first dart.
        game.applyShot(20, 2);
        assertEquals(100, game.playerRemaining);
        assertEquals(2, game.turn);
        assertEquals(0, game.shotIndex);
    }

    @Test
    public void leavingOneBusts() {
        game.playerRemaining = 41;
        // 41 - 40 leaves 1, which no double can finish, so the dart busts.
        game.applyShot(20, 1);
        assertEquals(41, game.playerRemaining);
        assertEquals(2, game.turn);
    }
}
