/*
 * Keeps saved game data in static fields grouped as three records: settings (0), cup and league
 * progress (1), and scores, counters and flags (2). The constructor gives every record its
 * defaults, loads, then publish copies the fields into RoundManager, GameBoard, Stats and Flags.
 * onPatch runs the other way for records 1 and 2: it pulls the live values back into these fields
 * and writes them to DataStream. onLoaded reads each record in exactly the order onPatch writes
 * it. As all state is static, every instance shares the same values.
 */
package unnamed;

public class SaveState extends ResourceLoader2 {
    /**
     * Record 0: written and read as an int followed by a boolean.
     */
    public static int headerVersion;
    public static boolean soundOn;

    /**
     * Record 1, cup part: six scalars and five arrays that mirror fields of RoundManager one to
     * one.
     */
    public static boolean cupActive; //Round Manager
    public static int cupPlayerWins;
    public static int cupOpponentWins;
    public static int cupLegsPlayed;
    public static int cupStage;
    public static int cupOutcome;
    public static int[] cupSlots;
    public static int[] cupSlotsNext;
    public static int[] cupFinalSlots;
    public static int[] cupPickedRound2;
    public static int[] cupPickedRound3;

    /**
     * Record 1, league part: mirrors GameBoard; the array shapes set in onMissing (8x6, 8, 16x8,
     * 16x8) fix how many values are read and written.
     */
    public static boolean leagueActive; //GameBoard
    public static int[][] leagueStandings;
    public static int leagueStage;
    public static int leagueLegNumber;
    public static int leaguePlayerLegs;
    public static int leagueOpponentLegs;
    public static int leagueOutcome;
    public static int leagueEndState;
    public static int leagueSpare;
    public static int leagueLeaderIndex;
    public static int[] leaguePlayers;
    public static int[][] leagueFixtures;
    public static int[][] leagueLegsWon;

    /**
     * Record 2: six ints, saved and loaded here but not refreshed from any other class in onPatch;
     * MenuScreen2 reads the array directly.
     */
    public static int[] topScores; //Stats Menu
    /**
     * These initial zeros are set again by onMissing(2), which the constructor runs before
     * loading.
     */
    public static int playerShots = 0;
    public static int streak = 0;
    public static int playerRounds = 0;
    public static int playerTotal = 0;
    public static int opponentTotal = 0;
    public static int playerSuccess = 0;
    public static int opponentSuccess = 0;
    public static int playerPercent = 0;
    public static int opponentPercent = 0;
    public static int count180 = 0;
    public static int count140 = 0;
    public static int count100 = 0;
    public static int bonusCount = 0;
    public static int turns = 0;
    public static int moves = 0;
    public static int blackjacks = 0;
    public static int cardsDrawn = 0;

    /**
     * The lengths 19, 8 and 8 set how many booleans record 2 holds.
     */
    public static boolean[] unlocks = new boolean[19];
    public static boolean[] leagueWonWith = new boolean[8];
    public static boolean[] cupWonWith = new boolean[8];
    /**
     * Published to Flags.count1 to count3; onPatch writes the values held in these fields.
     */
    public static int extraA = 0;
    public static int extraB = 0;
    public static int extraC = 0;

    public SaveState() {
        // Three records, matching the cases 0 to 2 in each switch below.
        ResourceLoader2.allocate(3);
        // set defaults for every record before loading
        for(int i = 0; i < 3; i++){
            // Needed before loading because onLoaded fills cupSlots, leagueStandings and the other
            // arrays in place; without these allocations it would hit null arrays.
            onMissing(i);
        }
        loadAll();
        // Pushes whatever the fields now hold, loaded or default, into the live game classes.
        publish();       
    }

    /**
     * Copies each field into the matching live static field; arrays are copied element by element
     * into the target's existing arrays, so those must already be allocated at least as long as
     * the bounds used here.
     */
    public void publish() {
        RoundManager.cupActive = cupActive;
        RoundManager.playerWins = cupPlayerWins;
        RoundManager.opponentWins = cupOpponentWins;
        RoundManager.legsPlayed = cupLegsPlayed;
        RoundManager.stage = cupStage;
        RoundManager.outcome = cupOutcome;

        // Fixed counts 8, 4, 2, 4 and 2 match the arrays allocated in onMissing(1).
        for(int ch = 0; ch < 8; ch++){
            RoundManager.slots[ch] = cupSlots[ch];            
        }

        for(int ch = 0; ch < 4; ch++){
            RoundManager.slotsNext[ch] = cupSlotsNext[ch];
        }

        for(int ch = 0; ch < 2; ch++){
            RoundManager.finalSlots[ch] = cupFinalSlots[ch];
        }

        for(int ch = 0; ch < 4; ch++){
            RoundManager.pickedRound2[ch] = cupPickedRound2[ch];
        }

        for(int ch = 0; ch < 2; ch++){
            RoundManager.pickedRound3[ch] = cupPickedRound3[ch];
        }

        GameBoard.leagueActive = leagueActive;
        // Bounds come from the source arrays, so the GameBoard arrays need at least 8 rows of 6.
        for(int ch = 0; ch < leagueStandings.length; ch++){
            for(int k = 0; k < leagueStandings[ch].length; k++){
                GameBoard.standings[ch][k] = leagueStandings[ch][k];
            }      
        }

        GameBoard.stage = leagueStage;
        GameBoard.legNumber = leagueLegNumber;
        GameBoard.playerLegs = leaguePlayerLegs;
        GameBoard.opponentLegs = leagueOpponentLegs;
        GameBoard.outcome = leagueOutcome;
        GameBoard.endState = leagueEndState;
        GameBoard.spare = leagueSpare;
        GameBoard.leaderIndex = leagueLeaderIndex;

        // The bound is leagueStandings.length, 8 rows, which equals the 8 entries of
        // leaguePlayers.
        for(int ch = 0; ch < leagueStandings.length; ch++){
            GameBoard.players[ch] = leaguePlayers[ch];
        }
        
        for(int ch = 0; ch < leagueFixtures.length; ch++){
            for(int k = 0; k < leagueFixtures[ch].length; k++){
                GameBoard.fixtures[ch][k] = leagueFixtures[ch][k];
            }
        }

        for(int ch = 0; ch < leagueLegsWon.length; ch++){
            for(int k = 0; k < leagueLegsWon[ch].length; k++){
                GameBoard.legsWon[ch][k] = leagueLegsWon[ch][k];
            }
        }

        Stats.playerShots = playerShots;
        Stats.streak = streak;
        Stats.playerRounds = playerRounds;
        Stats.playerTotal = playerTotal;
        Stats.opponentTotal = opponentTotal;
        Stats.playerSuccess = playerSuccess;
        Stats.opponentSuccess = opponentSuccess;
        Stats.playerPercent = playerPercent;
        Stats.opponentPercent = opponentPercent;
        Stats.count180 = count180;
        Stats.count140 = count140;
        Stats.count100 = count100;
        Stats.bonusCount = bonusCount;
        // Names differ here: turns and moves feed Stats.turnCount and Stats.moveCount.
        Stats.turnCount = turns;
        Stats.moveCount = moves;
        Stats.blackjacks = blackjacks;
        Stats.cardsDrawn = cardsDrawn;

        for(int i = 0; i < unlocks.length; i++){
            Flags.unlocked[i] = unlocks[i];
        }

        // The bound is cupWonWith.length; both won-with arrays have 8 entries.
        for(int i = 0; i < cupWonWith.length; i++){
            Flags.leagueWonWith[i] = leagueWonWith[i];
        }

        for(int i = 0; i < cupWonWith.length; i++){
            Flags.cupWonWith[i] = cupWonWith[i];
        }

        Flags.count1 = extraA;
        Flags.count2 = extraB;
        Flags.count3 = extraC;
    }

    /**
     * Sets record i's defaults: gives cache[i] a zeroed byte buffer of a fixed length, then resets
     * that record's fields and allocates its arrays. An index outside 0 to 2 changes nothing.
     */
    @Override
    public void onMissing(int i) {
        switch(i){
            case 0:
                // Record 0 defaults: version 0, sound on.
                cache[i] = new byte[6];

                headerVersion = 0;
                soundOn = true;
            break;
            case 1:
                cache[i] = new byte[1384];

                cupActive = false;
                cupPlayerWins = 0;
                cupOpponentWins = 0;
                cupLegsPlayed = 0;
                cupStage = 0;
                cupOutcome = 0;
                // Empty cup slots are marked -1; the other cup arrays start at 0.
                cupSlots = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
                cupSlotsNext = new int[4];
                cupFinalSlots = new int[2];
                cupPickedRound2 = new int[4];
                cupPickedRound3 = new int[2];

                leagueActive = false;
                // These shapes drive every loop in publish, onLoaded and onPatch.
                leagueStandings = new int[8][6];
                leagueStage = 0;
                leagueLegNumber = 0;
                leaguePlayerLegs = 0;
                leagueOpponentLegs = 0;
                leagueOutcome = 0;
                leagueEndState = 0;
                leagueSpare = 0;
                // -1 here, unlike the other league scalars, which start at 0.
                leagueLeaderIndex = -1;
                leaguePlayers = new int[8];
                leagueFixtures = new int[16][8];
                leagueLegsWon = new int[16][8];
            break;
            case 2:
                cache[i] = new byte[174];

                // Record 2 defaults: all counters 0 and all flags false.
                topScores = new int[6];
                playerShots = 0;
                streak = 0;
                playerRounds = 0;
                playerTotal = 0;
                opponentTotal = 0;
                playerSuccess = 0;
                opponentSuccess = 0;
                playerPercent = 0;
                opponentPercent = 0;
                count180 = 0;
                count140 = 0;
                count100 = 0;
                bonusCount = 0;
                turns = 0;
                moves = 0;
                blackjacks = 0;
                cardsDrawn = 0;

                unlocks = new boolean[19];
                leagueWonWith = new boolean[8];
                cupWonWith = new boolean[8];
                extraA = 0;
                extraB = 0;
                extraC = 0;
            break;
        }
    }

    @Override
    public void onLoaded(int i) {
        switch(i){
            case 0:
                headerVersion = DataStream.readInt();
                soundOn = DataStream.readBoolean();
            break;
            case 1:
                // Layout: one boolean, five ints, then 8 + 4 + 2 + 4 + 2 = 20 slot ints, which
                // makes 25 cup ints.
                cupActive = DataStream.readBoolean();
                cupPlayerWins = DataStream.readInt();
                cupOpponentWins = DataStream.readInt();
                cupLegsPlayed = DataStream.readInt();
                cupStage = DataStream.readInt();
                cupOutcome = DataStream.readInt();

                for(int ch = 0; ch < 8; ch++){
                    cupSlots[ch] = DataStream.readInt();
                }

                for(int ch = 0; ch < 4; ch++){
                    cupSlotsNext[ch] = DataStream.readInt();
                }

                for(int ch = 0; ch < 2; ch++){
                    cupFinalSlots[ch] = DataStream.readInt();
                }

                for(int ch = 0; ch < 4; ch++){
                    cupPickedRound2[ch] = DataStream.readInt();
                }

                for(int ch = 0; ch < 2; ch++){
                    cupPickedRound3[ch] = DataStream.readInt();
                }

                leagueActive = DataStream.readBoolean();

                // 8 rows of 6 give 48 ints.
                for(int ch = 0; ch < leagueStandings.length; ch++){
                    for(int k = 0; k < leagueStandings[ch].length; k++){
                        leagueStandings[ch][k] = DataStream.readInt();
                    }      
                }

                leagueStage = DataStream.readInt();
                leagueLegNumber = DataStream.readInt();
                leaguePlayerLegs = DataStream.readInt();
                leagueOpponentLegs = DataStream.readInt();
                leagueOutcome = DataStream.readInt();
                leagueEndState = DataStream.readInt();
                leagueSpare = DataStream.readInt();
                leagueLeaderIndex = DataStream.readInt();
                // Reallocated here, so it holds 8 entries however it was set before.
                leaguePlayers = new int[8];

                for(int ch = 0; ch < leaguePlayers.length; ch++){
                    leaguePlayers[ch] = DataStream.readInt();
                }

                // Fixtures and legs won are 16x8 each, 128 ints apiece; with the 48 standings, 8
                // scalars and 8 players, the league part is 320 ints plus one boolean.
                for(int ch = 0; ch < leagueFixtures.length; ch++){
                    for(int k = 0; k < leagueFixtures[ch].length; k++){
                        leagueFixtures[ch][k] = DataStream.readInt();
                    }
                }

                for(int ch = 0; ch < leagueLegsWon.length; ch++){
                    for(int k = 0; k < leagueLegsWon[ch].length; k++){
                        leagueLegsWon[ch][k] = DataStream.readInt();
                    }
                }
            break;
            case 2:
                // Six ints, then 17 counters, in the order onPatch writes them.
                for(int i2 = 0; i2 < topScores.length; i2++){
                    topScores[i2] = DataStream.readInt();
                }

                playerShots = DataStream.readInt();
                streak = DataStream.readInt();
                playerRounds = DataStream.readInt();
                playerTotal = DataStream.readInt();
                opponentTotal = DataStream.readInt();
                playerSuccess = DataStream.readInt();
                opponentSuccess = DataStream.readInt();
                playerPercent = DataStream.readInt();
                opponentPercent = DataStream.readInt();
                count180 = DataStream.readInt();
                count140 = DataStream.readInt();
                count100 = DataStream.readInt();
                bonusCount = DataStream.readInt();
                turns = DataStream.readInt();
                moves = DataStream.readInt();
                blackjacks = DataStream.readInt();
                cardsDrawn = DataStream.readInt();

                // 19 + 8 + 8 = 35 booleans, then three trailing ints.
                for(int i2 = 0; i2 < unlocks.length; i2++){
                    unlocks[i2] = DataStream.readBoolean();
                }

                for(int i2 = 0; i2 < leagueWonWith.length; i2++){
                    leagueWonWith[i2] = DataStream.readBoolean();
                }

                for(int i2 = 0; i2 < cupWonWith.length; i2++){
                    cupWonWith[i2] = DataStream.readBoolean();
                }

                extraA = DataStream.readInt();
                extraB = DataStream.readInt();
                extraC = DataStream.readInt();
            break;
        }
    }

    @Override
    public void onPatch(int i) {
        switch(i){
            case 0:
                DataStream.writeInt(headerVersion);
                DataStream.writeBoolean(soundOn);
            break;
            case 1:
                // Refreshing first also keeps these fields equal to RoundManager after a save.
                cupActive = RoundManager.cupActive;
                cupPlayerWins = RoundManager.playerWins;
                cupOpponentWins = RoundManager.opponentWins;
                cupLegsPlayed = RoundManager.legsPlayed;
                cupStage = RoundManager.stage;
                cupOutcome = RoundManager.outcome;

                for(int ch = 0; ch < 8; ch++){
                    cupSlots[ch] = RoundManager.slots[ch];            
                }

                for(int ch = 0; ch < 4; ch++){
                    cupSlotsNext[ch] = RoundManager.slotsNext[ch];
                }

                for(int ch = 0; ch < 2; ch++){
                    cupFinalSlots[ch] = RoundManager.finalSlots[ch];
                }

                for(int ch = 0; ch < 4; ch++){
                    cupPickedRound2[ch] = RoundManager.pickedRound2[ch];
                }

                for(int ch = 0; ch < 2; ch++){
                    cupPickedRound3[ch] = RoundManager.pickedRound3[ch];
                }

                // Same layout onLoaded reads: boolean, five ints, then the five slot arrays.
                DataStream.writeBoolean(cupActive);
                DataStream.writeInt(cupPlayerWins);
                DataStream.writeInt(cupOpponentWins);
                DataStream.writeInt(cupLegsPlayed);
                DataStream.writeInt(cupStage);
                DataStream.writeInt(cupOutcome);

                for(int ch = 0; ch < 8; ch++){
                    DataStream.writeInt(cupSlots[ch]);
                }

                for(int ch = 0; ch < 4; ch++){
                    DataStream.writeInt(cupSlotsNext[ch]);
                }

                for(int ch = 0; ch < 2; ch++){
                    DataStream.writeInt(cupFinalSlots[ch]);
                }

                for(int ch = 0; ch < 4; ch++){
                    DataStream.writeInt(cupPickedRound2[ch]);
                }

                for(int ch = 0; ch < 2; ch++){
                    DataStream.writeInt(cupPickedRound3[ch]);
                }

                // The league values are refreshed from GameBoard in the same way before they are
                // written.
                leagueActive = GameBoard.leagueActive;
                for(int ch = 0; ch < leagueStandings.length; ch++){
                    for(int k = 0; k < leagueStandings[ch].length; k++){
                        leagueStandings[ch][k] = GameBoard.standings[ch][k];
                    }      
                }

                leagueStage = GameBoard.stage;
                leagueLegNumber = GameBoard.legNumber;
                leaguePlayerLegs = GameBoard.playerLegs;
                leagueOpponentLegs = GameBoard.opponentLegs;
                leagueOutcome = GameBoard.outcome;
                leagueEndState = GameBoard.endState;
                leagueSpare = GameBoard.spare;
                leagueLeaderIndex = GameBoard.leaderIndex;

                // Bounded by leagueStandings.length, 8, the same as leaguePlayers' length.
                for(int ch = 0; ch < leagueStandings.length; ch++){
                    leaguePlayers[ch] = GameBoard.players[ch];
                }
                
                for(int ch = 0; ch < leagueFixtures.length; ch++){
                    for(int k = 0; k < leagueFixtures[ch].length; k++){
                        leagueFixtures[ch][k] = GameBoard.fixtures[ch][k];
                    }
                }

                for(int ch = 0; ch < leagueLegsWon.length; ch++){
                    for(int k = 0; k < leagueLegsWon[ch].length; k++){
                        leagueLegsWon[ch][k] = GameBoard.legsWon[ch][k];
                    }
                }

                // League layout: boolean, 48 standings, 8 scalars, 8 players, then two blocks of
                // 128 ints.
                DataStream.writeBoolean(leagueActive);
                for(int ch = 0; ch < leagueStandings.length; ch++){
                    for(int k = 0; k < leagueStandings[ch].length; k++){
                        DataStream.writeInt(leagueStandings[ch][k]);
                    }      
                }

                DataStream.writeInt(leagueStage);
                DataStream.writeInt(leagueLegNumber);
                DataStream.writeInt(leaguePlayerLegs);
                DataStream.writeInt(leagueOpponentLegs);
                DataStream.writeInt(leagueOutcome);
                DataStream.writeInt(leagueEndState);
                DataStream.writeInt(leagueSpare);
                DataStream.writeInt(leagueLeaderIndex);
                for(int ch = 0; ch < leaguePlayers.length; ch++){
                    DataStream.writeInt(leaguePlayers[ch]);
                    }

                for(int ch = 0; ch < leagueFixtures.length; ch++){
                for(int k = 0; k < leagueFixtures[ch].length; k++){
                    DataStream.writeInt(leagueFixtures[ch][k]);
                }
                }

                for(int ch = 0; ch < leagueLegsWon.length; ch++){
                    for(int k = 0; k < leagueLegsWon[ch].length; k++){
                        DataStream.writeInt(leagueLegsWon[ch][k]);
                    }
                }
            break;
            case 2:
                // Written first, straight from this array, before the counters are refreshed from
                // Stats.
                for(int i2 = 0; i2 < topScores.length; i2++){
                    DataStream.writeInt(topScores[i2]);
                }

                // Copied over before writing, so the bytes match the current Stats values.
                playerShots = Stats.playerShots;
                streak = Stats.streak;
                playerRounds = Stats.playerRounds;
                playerTotal = Stats.playerTotal;
                opponentTotal = Stats.opponentTotal;
                playerSuccess = Stats.playerSuccess;
                opponentSuccess = Stats.opponentSuccess;
                playerPercent = Stats.playerPercent;
                opponentPercent = Stats.opponentPercent;
                count180 = Stats.count180;
                count140 = Stats.count140;
                count100 = Stats.count100;
                bonusCount = Stats.bonusCount;
                turns = Stats.turnCount;
                moves = Stats.moveCount;
                blackjacks = Stats.blackjacks;
                cardsDrawn = Stats.cardsDrawn;

                DataStream.writeInt(playerShots);
                DataStream.writeInt(streak);
                DataStream.writeInt(playerRounds);
                DataStream.writeInt(playerTotal);
                DataStream.writeInt(opponentTotal);
                DataStream.writeInt(playerSuccess);
                DataStream.writeInt(opponentSuccess);
                DataStream.writeInt(playerPercent);
                DataStream.writeInt(opponentPercent);
                DataStream.writeInt(count180);
                DataStream.writeInt(count140);
                DataStream.writeInt(count100);
                DataStream.writeInt(bonusCount);
                DataStream.writeInt(turns);
                DataStream.writeInt(moves);
                DataStream.writeInt(blackjacks);
                DataStream.writeInt(cardsDrawn);

                // Each flag is copied from Flags and written in the same step; the result matches
                // copying them all first.
                for(int i2 = 0; i2 < unlocks.length; i2++){
                    unlocks[i2] = Flags.unlocked[i2];
                    DataStream.writeBoolean(unlocks[i2]);
                }

                for(int i2 = 0; i2 < leagueWonWith.length; i2++){
                    leagueWonWith[i2] = Flags.leagueWonWith[i2];
                    DataStream.writeBoolean(leagueWonWith[i2]);
                }

                for(int i2 = 0; i2 < cupWonWith.length; i2++){
                    cupWonWith[i2] = Flags.cupWonWith[i2];
                    DataStream.writeBoolean(cupWonWith[i2]);
                }

                // Written as held here; Flags is not read for these three values.
                DataStream.writeInt(extraA);
                DataStream.writeInt(extraB);
                DataStream.writeInt(extraC);
            break;
        }
    }
}
