package unnamed;

/**
 * The persistent statistics, counted by the games under their own names.
 * SaveState keeps them in record 2 (hp..tokens, in the order below) and
 * PagedInfoScreen shows 13 of them (labels 179-191).
 */
public class Stats {
    // DealGame (x01)
    public static int playerShots;     // SaveState.hp, shown 0
    public static int streak;          // SaveState.mp, shown 1
    public static int playerRounds;    // SaveState.attack, shown 2
    public static int playerTotal;     // SaveState.defense
    public static int opponentTotal;   // SaveState.speed
    public static int playerSuccess;   // SaveState.luck
    public static int opponentSuccess; // SaveState.rage
    public static int playerPercent;   // SaveState.mana, shown 6 (%)
    public static int opponentPercent; // SaveState.armor, shown 7 (%)
    // PlayStats (visits)
    public static int count180;        // SaveState.crit, shown 3
    public static int count140;        // SaveState.dodge, shown 4
    public static int count100;        // SaveState.regen, shown 5
    // PuzzleGame (snooker)
    public static int bonusCount;      // SaveState.xp, shown 8
    public static int turnCount;       // SaveState.level, shown 9
    // TurnPlayer (poker)
    public static int moveCount;       // SaveState.coins, shown 10
    // BlackjackGame
    public static int blackjacks;      // SaveState.keys, shown 11
    public static int cardsDrawn;      // SaveState.tokens, shown 12
    // GameScreen (mini-game): not in record 2, not shown
    public static int gamesPlayed;
    public static int totalAttempts;
    public static int totalSpawned;
}
