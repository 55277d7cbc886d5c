package unnamed;

public class HudScene extends BattleScene {

	public void initBattle() {
		this.battle = new DealGame();
		if (!RoundManager.paused && !GameBoard.isReady) {
			Achievements.unlocked[10] = true;
		}
		if (RoundManager.paused) {
			Achievements.unlocked[4] = true;
		} else if (GameBoard.isReady) {
			Achievements.unlocked[0] = true;
		}
		this.battle.maxRounds = 501;
		this.battle.initGame();
		this.battle.startX = 1;
		this.battle.startY = 1;
	}
}
