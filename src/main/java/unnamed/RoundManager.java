package unnamed;

public class RoundManager {
    public static boolean cupMode;

    public static boolean cupActive = false;

    public static int playerWins;

    public static int opponentWins;

    public static int legsPlayed;
    public static int stage;

    /**
     * -1 while a match is undecided, 1 when the player won, 2 when the opponent won;
     * advanceStage() turns 1 into 3 when the final is won.
     */
    public static int outcome;

    /**
     * Eight first-round entries; pair i is slots[2i] and slots[2i+1], and -1 marks a slot not yet
     * filled.
     */
    public static int[] slots = {-1, -1, -1, -1, -1, -1, -1, -1};

    public static int[] slotsNext = new int[4];

    public static int[] finalSlots = new int[2];
    public static int[] pickedRound2 = new int[4];
    public static int[] pickedRound3 = new int[2];
    public static RandomSource random = new RandomSource();

    public RoundManager() {
        init();
    }

    public static void init() {
        playerWins = 0;
        opponentWins = 0;
        legsPlayed = 0;
        stage = 0;
    }

    public static void startGame() {
        init();
        outcome = -1;
        for (int i = 0; i < slots.length; i++) {
            slots[i] = -1;
        }
        slots[0] = LabelTable.playerIndex;
        // Fill the remaining slots with distinct random values
        int candidate = random.nextInt(8);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == -1) {
                // Keeps drawing new candidates until one is not already present in slots, so no
                // value, including the player's index, appears twice.
                while (slots[i] == -1) {
                    if (isSlotFree(candidate)) {
                        slots[i] = candidate;
                    } else {
                        candidate = random.nextInt(8);
                    }
                }
            }
        }
        stage = 1;
        cupActive = true;
        // Both record entries are saved each time cupActive changes: here, when a match is lost,
        // and when stage 4 is reached.
        GameEngine.records.saveEntry(1);
        GameEngine.records.saveEntry(2);
    }

    public static boolean isSlotFree(int val) {
        boolean free = true;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == val) {
                free = false;
            }
        }
        return free;
    }

    public static void recordPlayerWin() {
        playerWins++;
        legsPlayed++;
    }

    public static void recordOpponentWin() {
        opponentWins++;
        legsPlayed++;
    }

    /**
     * Decides a match: three wins take it at once; otherwise, after five legs, the side with more
     * wins takes it. Example: 2-1 after three legs leaves outcome at -1, while 3-1 gives 1.
     */
    public static void evaluateRound() {
        outcome = -1;
        if (playerWins == 3) {
            outcome = 1;
        } else if (opponentWins == 3) {
            outcome = 2;
        } else if (legsPlayed == 5) {
            if (playerWins > opponentWins) {
                outcome = 1;
            } else if (opponentWins > playerWins) {
                outcome = 2;
            }
        }
        if (outcome == 2) {
            cupActive = false;
            GameEngine.records.saveEntry(1);
            GameEngine.records.saveEntry(2);
        }
    }

    /**
     * Reads the outcome left by the last evaluateRound() and clears the leg counters before
     * building the next round.
     */
    public static void advanceStage() {
        stage++;
        playerWins = 0;
        opponentWins = 0;
        legsPlayed = 0;
        switch (stage) {
            case 1:
                return;
            case 2:
                // Pair 0 holds the player, so its winner follows outcome: 1 keeps slots[0] and 2
                // takes slots[1]; pairs 1 to 3 pick either entry at random.
                if (outcome == 1) {
                    pickedRound2[0] = slots[0];
                } else if (outcome == 2) {
                    pickedRound2[0] = slots[1];
                }
                for (int i = 1; i < slots.length / 2; i++) {
                    switch (random.nextInt(2)) {
                        case 0:
                            pickedRound2[i] = slots[i * 2];
                            break;
                        case 1:
                            pickedRound2[i] = slots[(i * 2) + 1];
                            break;
                    }
                }
                for (int i = 0; i < slotsNext.length; i++) {
                    slotsNext[i] = pickedRound2[i];
                }
                return;
            case 3:
                if (outcome == 1) {
                    pickedRound3[0] = slotsNext[0];
                } else if (outcome == 2) {
                    pickedRound3[0] = slotsNext[1];
                }
                // The second place in the final goes at random to one entry of the last pair in
                // slotsNext.
                switch (random.nextInt(2)) {
                    case 0:
                        pickedRound3[1] = slotsNext[2];
                        break;
                    case 1:
                        pickedRound3[1] = slotsNext[3];
                        break;
                }
                finalSlots[0] = pickedRound3[0];
                finalSlots[1] = pickedRound3[1];
                return;
            case 4:
                if (outcome == 1) {
                    outcome = 3;
                } else if (outcome == 2) {
                    outcome = 2;
                }
                // A won cup marks the player's entrant in Flags.cupWonWith and counts how many
                // entrants are marked; three or more set unlock 7, any cup win sets unlock 6, and
                // reaching stage 4 always sets unlock 5.
                if (outcome == 3) {
                    Flags.cupWonWith[LabelTable.playerIndex] = true;
                    int champions = 0;
                    for (int i = 0; i < Flags.cupWonWith.length; i++) {
                        if (Flags.cupWonWith[i]) {
                            champions++;
                        }
                    }
                    if (champions >= 3) {
                        Flags.unlocked[7] = true;
                    }
                    Flags.unlocked[6] = true;
                }
                Flags.unlocked[5] = true;
                cupActive = false;
                GameEngine.records.saveEntry(1);
                GameEngine.records.saveEntry(2);
                return;
            default:
                return;
        }
    }
}
