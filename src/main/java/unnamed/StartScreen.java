package unnamed;

public class StartScreen extends BattleScene {
    public void initBattle() {
        this.battle = new DealGame();
        Achievements.pressed[10] = true;
        this.battle.level = 701;
        this.battle.initGame();
        this.battle.playerCount = 1;
        this.battle.variant = 1;
    }
}
