package unnamed;

public class SaveState extends ResourceLoader2 {
    public static int headerVersion;
    public static boolean headerFlag;

    public static boolean optionFlag; //Round Manager
    public static int optionA;
    public static int optionB;
    public static int optionC;
    public static int optionD;
    public static int optionE;
    public static int[] slots;
    public static int[] levels;
    public static int[] timers;
    public static int[] ranks;
    public static int[] scores;

    public static boolean complete; //Grid
    public static int[][] grid;
    public static int lives;
    public static int gold;
    public static int kills;
    public static int deaths;
    public static int time;
    public static int combo;
    public static int bonus;
    public static int lastSlot;
    public static int[] ratings;
    public static int[][] layoutA;
    public static int[][] layoutB;

    public static int[] statValues; //Stats Menu
    public static int hp = 0;
    public static int mp = 0;
    public static int attack = 0;
    public static int defense = 0;
    public static int speed = 0;
    public static int luck = 0;
    public static int rage = 0;
    public static int mana = 0;
    public static int armor = 0;
    public static int crit = 0;
    public static int dodge = 0;
    public static int regen = 0;
    public static int xp = 0;
    public static int level = 0;
    public static int coins = 0;
    public static int keys = 0;
    public static int tokens = 0;

    public static boolean[] unlocks = new boolean[19];
    public static boolean[] achieved = new boolean[8];
    public static boolean[] seen = new boolean[8];
    public static int extraA = 0;
    public static int extraB = 0;
    public static int extraC = 0;

    public SaveState() {
        ResourceLoader2.allocate(3);
        // set defaults for every record before loading
        for(int i = 0; i < 3; i++){
            onMissing(i);
        }
        loadAll();
        publish();       
    }

    public void publish() {
        RoundManager.roundActive = optionFlag;
        RoundManager.playerWins = optionA;
        RoundManager.opponentWins = optionB;
        RoundManager.turnCount = optionC;
        RoundManager.stage = optionD;
        RoundManager.outcome = optionE;

        for(int ch = 0; ch < 8; ch++){
            RoundManager.slots[ch] = slots[ch];            
        }

        for(int ch = 0; ch < 4; ch++){
            RoundManager.slotsNext[ch] = levels[ch];
        }

        for(int ch = 0; ch < 2; ch++){
            RoundManager.finalSlots[ch] = timers[ch];
        }

        for(int ch = 0; ch < 4; ch++){
            RoundManager.pickedRound2[ch] = ranks[ch];
        }

        for(int ch = 0; ch < 2; ch++){
            RoundManager.pickedRound3[ch] = scores[ch];
        }

        GameBoard.roundActive = complete;
        for(int ch = 0; ch < grid.length; ch++){
            for(int k = 0; k < grid[ch].length; k++){
                GameBoard.cellStats[ch][k] = grid[ch][k];
            }      
        }

        GameBoard.stage = lives;
        GameBoard.moveCount = gold;
        GameBoard.blueMoves = kills;
        GameBoard.redMoves = deaths;
        GameBoard.outcome = time;
        GameBoard.endState = combo;
        GameBoard.spare = bonus;
        GameBoard.leaderIndex = lastSlot;

        for(int ch = 0; ch < grid.length; ch++){
            GameBoard.slotValues[ch] = ratings[ch];
        }
        
        for(int ch = 0; ch < layoutA.length; ch++){
            for(int k = 0; k < layoutA[ch].length; k++){
                GameBoard.cellMap[ch][k] = layoutA[ch][k];
            }
        }

        for(int ch = 0; ch < layoutB.length; ch++){
            for(int k = 0; k < layoutB[ch].length; k++){
                GameBoard.history[ch][k] = layoutB[ch][k];
            }
        }

        Stats.playerShots = hp;
        Stats.streak = mp;
        Stats.playerRounds = attack;
        Stats.playerTotal = defense;
        Stats.opponentTotal = speed;
        Stats.playerSuccess = luck;
        Stats.opponentSuccess = rage;
        Stats.playerPercent = mana;
        Stats.opponentPercent = armor;
        Stats.count180 = crit;
        Stats.count140 = dodge;
        Stats.count100 = regen;
        Stats.bonusCount = xp;
        Stats.turnCount = level;
        Stats.moveCount = coins;
        Stats.blackjacks = keys;
        Stats.cardsDrawn = tokens;

        for(int i = 0; i < unlocks.length; i++){
            Flags.unlocked[i] = unlocks[i];
        }

        for(int i = 0; i < seen.length; i++){
            Flags.claimed[i] = achieved[i];
        }

        for(int i = 0; i < seen.length; i++){
            Flags.seen[i] = seen[i];
        }

        Flags.count1 = extraA;
        Flags.count2 = extraB;
        Flags.count3 = extraC;
    }

    @Override
    public void onMissing(int i) {
        switch(i){
            case 0:
                cache[i] = new byte[6];

                headerVersion = 0;
                headerFlag = true;
            break;
            case 1:
                cache[i] = new byte[1384];

                optionFlag = false;
                optionA = 0;
                optionB = 0;
                optionC = 0;
                optionD = 0;
                optionE = 0;
                slots = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
                levels = new int[4];
                timers = new int[2];
                ranks = new int[4];
                scores = new int[2];

                complete = false;
                grid = new int[8][6];
                lives = 0;
                gold = 0;
                kills = 0;
                deaths = 0;
                time = 0;
                combo = 0;
                bonus = 0;
                lastSlot = -1;
                ratings = new int[8];
                layoutA = new int[16][8];
                layoutB = new int[16][8];
            break;
            case 2:
                cache[i] = new byte[174];

                statValues = new int[6];
                hp = 0;
                mp = 0;
                attack = 0;
                defense = 0;
                speed = 0;
                luck = 0;
                rage = 0;
                mana = 0;
                armor = 0;
                crit = 0;
                dodge = 0;
                regen = 0;
                xp = 0;
                level = 0;
                coins = 0;
                keys = 0;
                tokens = 0;

                unlocks = new boolean[19];
                achieved = new boolean[8];
                seen = new boolean[8];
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
                headerFlag = DataStream.readBoolean();
            break;
            case 1:
                optionFlag = DataStream.readBoolean();
                optionA = DataStream.readInt();
                optionB = DataStream.readInt();
                optionC = DataStream.readInt();
                optionD = DataStream.readInt();
                optionE = DataStream.readInt();

                for(int ch = 0; ch < 8; ch++){
                    slots[ch] = DataStream.readInt();
                }

                for(int ch = 0; ch < 4; ch++){
                    levels[ch] = DataStream.readInt();
                }

                for(int ch = 0; ch < 2; ch++){
                    timers[ch] = DataStream.readInt();
                }

                for(int ch = 0; ch < 4; ch++){
                    ranks[ch] = DataStream.readInt();
                }

                for(int ch = 0; ch < 2; ch++){
                    scores[ch] = DataStream.readInt();
                }

                complete = DataStream.readBoolean();

                for(int ch = 0; ch < grid.length; ch++){
                    for(int k = 0; k < grid[ch].length; k++){
                        grid[ch][k] = DataStream.readInt();
                    }      
                }

                lives = DataStream.readInt();
                gold = DataStream.readInt();
                kills = DataStream.readInt();
                deaths = DataStream.readInt();
                time = DataStream.readInt();
                combo = DataStream.readInt();
                bonus = DataStream.readInt();
                lastSlot = DataStream.readInt();
                ratings = new int[8];

                for(int ch = 0; ch < ratings.length; ch++){
                    ratings[ch] = DataStream.readInt();
                }

                for(int ch = 0; ch < layoutA.length; ch++){
                    for(int k = 0; k < layoutA[ch].length; k++){
                        layoutA[ch][k] = DataStream.readInt();
                    }
                }

                for(int ch = 0; ch < layoutB.length; ch++){
                    for(int k = 0; k < layoutB[ch].length; k++){
                        layoutB[ch][k] = DataStream.readInt();
                    }
                }
            break;
            case 2:
                for(int i2 = 0; i2 < statValues.length; i2++){
                    statValues[i2] = DataStream.readInt();
                }

                hp = DataStream.readInt();
                mp = DataStream.readInt();
                attack = DataStream.readInt();
                defense = DataStream.readInt();
                speed = DataStream.readInt();
                luck = DataStream.readInt();
                rage = DataStream.readInt();
                mana = DataStream.readInt();
                armor = DataStream.readInt();
                crit = DataStream.readInt();
                dodge = DataStream.readInt();
                regen = DataStream.readInt();
                xp = DataStream.readInt();
                level = DataStream.readInt();
                coins = DataStream.readInt();
                keys = DataStream.readInt();
                tokens = DataStream.readInt();

                for(int i2 = 0; i2 < unlocks.length; i2++){
                    unlocks[i2] = DataStream.readBoolean();
                }

                for(int i2 = 0; i2 < achieved.length; i2++){
                    achieved[i2] = DataStream.readBoolean();
                }

                for(int i2 = 0; i2 < seen.length; i2++){
                    seen[i2] = DataStream.readBoolean();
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
                DataStream.writeBoolean(headerFlag);
            break;
            case 1:
                optionFlag = RoundManager.roundActive;
                optionA = RoundManager.playerWins;
                optionB = RoundManager.opponentWins;
                optionC = RoundManager.turnCount;
                optionD = RoundManager.stage;
                optionE = RoundManager.outcome;

                for(int ch = 0; ch < 8; ch++){
                    slots[ch] = RoundManager.slots[ch];            
                }

                for(int ch = 0; ch < 4; ch++){
                    levels[ch] = RoundManager.slotsNext[ch];
                }

                for(int ch = 0; ch < 2; ch++){
                    timers[ch] = RoundManager.finalSlots[ch];
                }

                for(int ch = 0; ch < 4; ch++){
                    ranks[ch] = RoundManager.pickedRound2[ch];
                }

                for(int ch = 0; ch < 2; ch++){
                    scores[ch] = RoundManager.pickedRound3[ch];
                }

                DataStream.writeBoolean(optionFlag);
                DataStream.writeInt(optionA);
                DataStream.writeInt(optionB);
                DataStream.writeInt(optionC);
                DataStream.writeInt(optionD);
                DataStream.writeInt(optionE);

                for(int ch = 0; ch < 8; ch++){
                    DataStream.writeInt(slots[ch]);
                }

                for(int ch = 0; ch < 4; ch++){
                    DataStream.writeInt(levels[ch]);
                }

                for(int ch = 0; ch < 2; ch++){
                    DataStream.writeInt(timers[ch]);
                }

                for(int ch = 0; ch < 4; ch++){
                    DataStream.writeInt(ranks[ch]);
                }

                for(int ch = 0; ch < 2; ch++){
                    DataStream.writeInt(scores[ch]);
                }

                complete = GameBoard.roundActive;
                for(int ch = 0; ch < grid.length; ch++){
                    for(int k = 0; k < grid[ch].length; k++){
                        grid[ch][k] = GameBoard.cellStats[ch][k];
                    }      
                }

                lives = GameBoard.stage;
                gold = GameBoard.moveCount;
                kills = GameBoard.blueMoves;
                deaths = GameBoard.redMoves;
                time = GameBoard.outcome;
                combo = GameBoard.endState;
                bonus = GameBoard.spare;
                lastSlot = GameBoard.leaderIndex;

                for(int ch = 0; ch < grid.length; ch++){
                    ratings[ch] = GameBoard.slotValues[ch];
                }
                
                for(int ch = 0; ch < layoutA.length; ch++){
                    for(int k = 0; k < layoutA[ch].length; k++){
                        layoutA[ch][k] = GameBoard.cellMap[ch][k];
                    }
                }

                for(int ch = 0; ch < layoutB.length; ch++){
                    for(int k = 0; k < layoutB[ch].length; k++){
                        layoutB[ch][k] = GameBoard.history[ch][k];
                    }
                }

                DataStream.writeBoolean(complete);
                for(int ch = 0; ch < grid.length; ch++){
                    for(int k = 0; k < grid[ch].length; k++){
                        DataStream.writeInt(grid[ch][k]);
                    }      
                }

                DataStream.writeInt(lives);
                DataStream.writeInt(gold);
                DataStream.writeInt(kills);
                DataStream.writeInt(deaths);
                DataStream.writeInt(time);
                DataStream.writeInt(combo);
                DataStream.writeInt(bonus);
                DataStream.writeInt(lastSlot);
                for(int ch = 0; ch < ratings.length; ch++){
                    DataStream.writeInt(ratings[ch]);
                    }

                for(int ch = 0; ch < layoutA.length; ch++){
                for(int k = 0; k < layoutA[ch].length; k++){
                    DataStream.writeInt(layoutA[ch][k]);
                }
                }

                for(int ch = 0; ch < layoutB.length; ch++){
                    for(int k = 0; k < layoutB[ch].length; k++){
                        DataStream.writeInt(layoutB[ch][k]);
                    }
                }
            break;
            case 2:
                for(int i2 = 0; i2 < statValues.length; i2++){
                    DataStream.writeInt(statValues[i2]);
                }

                hp = Stats.playerShots;
                mp = Stats.streak;
                attack = Stats.playerRounds;
                defense = Stats.playerTotal;
                speed = Stats.opponentTotal;
                luck = Stats.playerSuccess;
                rage = Stats.opponentSuccess;
                mana = Stats.playerPercent;
                armor = Stats.opponentPercent;
                crit = Stats.count180;
                dodge = Stats.count140;
                regen = Stats.count100;
                xp = Stats.bonusCount;
                level = Stats.turnCount;
                coins = Stats.moveCount;
                keys = Stats.blackjacks;
                tokens = Stats.cardsDrawn;

                DataStream.writeInt(hp);
                DataStream.writeInt(mp);
                DataStream.writeInt(attack);
                DataStream.writeInt(defense);
                DataStream.writeInt(speed);
                DataStream.writeInt(luck);
                DataStream.writeInt(rage);
                DataStream.writeInt(mana);
                DataStream.writeInt(armor);
                DataStream.writeInt(crit);
                DataStream.writeInt(dodge);
                DataStream.writeInt(regen);
                DataStream.writeInt(xp);
                DataStream.writeInt(level);
                DataStream.writeInt(coins);
                DataStream.writeInt(keys);
                DataStream.writeInt(tokens);

                for(int i2 = 0; i2 < unlocks.length; i2++){
                    unlocks[i2] = Flags.unlocked[i2];
                    DataStream.writeBoolean(unlocks[i2]);
                }

                for(int i2 = 0; i2 < achieved.length; i2++){
                    achieved[i2] = Flags.claimed[i2];
                    DataStream.writeBoolean(achieved[i2]);
                }

                for(int i2 = 0; i2 < seen.length; i2++){
                    seen[i2] = Flags.seen[i2];
                    DataStream.writeBoolean(seen[i2]);
                }

                DataStream.writeInt(extraA);
                DataStream.writeInt(extraB);
                DataStream.writeInt(extraC);
            break;
        }
    }
}
