/*
 * Creates a DealGame battle, unlocks flag slot 10, sets its starting total, initializes it, then
 * begins at turn 1, phase 1.
 */
package unnamed;

public class StartScreen extends BattleScene {
    public void initBattle() {
        this.battle = new DealGame();
        Flags.unlocked[10] = true;
        this.battle.startingTotal = 701;
        this.battle.initGame();
        this.battle.turn = 1;
        this.battle.phase = 1;
    }
}
