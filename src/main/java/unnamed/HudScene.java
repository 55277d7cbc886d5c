/*
 * Starts a DealGame battle from 501. First it sets an unlock flag chosen by mode: index 4 in cup
 * mode, 0 in league mode, and 10 when neither is set.
 */
package unnamed;

public class HudScene extends BattleScene {

	public void initBattle() {
		this.battle = new DealGame();
		if (!RoundManager.cupMode && !GameBoard.leagueMode) {
			Flags.unlocked[10] = true;
		}
		if (RoundManager.cupMode) {
			Flags.unlocked[4] = true;
		} else if (GameBoard.leagueMode) {
			Flags.unlocked[0] = true;
		}
		this.battle.startingTotal = 501;
		this.battle.initGame();
		// Set after initGame, so these override whatever initGame chose.
		this.battle.phase = 1;
		this.battle.turn = 1;
	}
}
