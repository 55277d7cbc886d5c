package unnamed;

/**
 * The persistent statistics, counted by the games under their own names.
 * SaveState keeps them in record 2 (in the order below) and
 * PagedInfoScreen shows 13 of them (labels 179-191).
 */
public class Stats {
    // DealGame (x01)
    public static int playerShots;     // shown 0
    public static int streak;          // shown 1
    public static int playerRounds;    // shown 2
    /**
     * This and the three below are saved in record 2 but shown on no page.
     */
    public static int playerTotal;
    public static int opponentTotal;
    public static int playerSuccess;
    public static int opponentSuccess;
    public static int playerPercent;   // shown 6 (%)
    public static int opponentPercent; // shown 7 (%)
    // PlayStats (visits)
    public static int count180;        // shown 3
    public static int count140;        // shown 4
    public static int count100;        // shown 5
    // PuzzleGame (snooker)
    public static int bonusCount;      // shown 8
    public static int turnCount;       // shown 9
    // TurnPlayer (poker)
    public static int moveCount;       // shown 10
    // BlackjackGame
    public static int blackjacks;      // shown 11
    public static int cardsDrawn;      // shown 12
    // GameScreen (mini-game): not in record 2, not shown
    public static int gamesPlayed;
    public static int totalAttempts;
    public static int totalSpawned;
}
