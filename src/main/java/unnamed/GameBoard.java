/*
 * Runs an eight-entrant league for one human entrant, with all state held in static fields:
 * fourteen round-robin stages in which players[0] meets each of the other seven twice, then a
 * semi-final stage and a final stage. resetBoard seeds players with LabelTable.playerIndex first
 * and fills the stage-1 fixtures. recordPlayerWin and recordOpponentWin count the player's legs,
 * and evaluateOutcome decides the match from those counts. applyResult books the decided match,
 * simulates the stage's other pairings with rng, advances stage and builds the next fixtures
 * through fillFixtures and getPermutation. After stage 16, finishRound ranks the points table and
 * sets unlock flags and endState.
 */
package unnamed;

public class GameBoard {
    /**
     * Set true by resetBoard and false when finishRound ends the league; both places then save
     * records entries 1 and 2.
     */
    public static boolean leagueActive = false;
    /**
     * One row per slot value, indexed like LabelTable.playerIndex: column 0 counts decided
     * matches, 1 wins, 2 draws, 3 losses, 4 summed leg difference, and 5 points written by
     * computeScores.
     */
    public static int[][] standings = new int[8][6];
    /**
     * Stages 1 to 14 are league rounds, 15 the semi-finals and 16 the final stage; 17 marks the
     * end for finishRound. Per-stage arrays are indexed with stage-1.
     */
    public static int stage;
    public static int legNumber;
    public static int playerLegs;
    public static int opponentLegs;
    /**
     * -1 while undecided, 0 for a draw, 1 when the player took the match, 2 when the opponent did;
     * set by evaluateOutcome and read by applyResult.
     */
    public static int outcome;
    /**
     * -1 while the league runs, 1 when the player tops the final table, 2 otherwise.
     */
    public static int endState;
    public static int spare;
    /**
     * -1 until rankSlots stores the slot value with the most points.
     */
    public static int leaderIndex = -1;
    /**
     * players[0] is the human's slot value and the rest are the other values; fixtures for league
     * stages are built by indexing this array with the stage permutation.
     */
    public static int[] players = new int[8];
    /**
     * One row per stage holding slot values in pairs at positions (0,1), (2,3), (4,5), (6,7);
     * positions 0 and 1 are always the player's match.
     */
    public static int[][] fixtures = new int[16][8];
    /**
     * Legs won by each fixture position, parallel to fixtures; the stage-15 row decides who meets
     * whom at stage 16.
     */
    public static int[][] legsWon = new int[16][8];
    public static boolean leagueMode;
    /**
     * Each simulated leg is a coin flip from nextInt(2).
     */
    public static RandomSource rng = new RandomSource();

    /**
     * Allocates fresh arrays but leaves players, stage and the match counters untouched.
     */
    public static void init(){
        standings = new int[8][6];
        fixtures = new int[16][8];
        legsWon = new int[16][8];
        leaderIndex = -1;

    }

    /**
     * Prepares the counters for a new match, starting the leg count at 1 and clearing outcome and
     * endState.
     */
    public static void resetCounters(){
        legNumber = 1;
        playerLegs = 0;
        opponentLegs = 0;
        outcome = -1;
        endState = -1;

    }

    public static void resetBoard(){
        // Allocates only when standings was never set, so the clearing loops below always have
        // arrays to walk.
        if(standings == null)
            init();

        leaderIndex = -1;
        resetCounters();
        // stage must be 1 before initSlots, which acts only at stage 1, and before fillFixtures,
        // which writes row stage-1.
        stage = 1;
        legNumber = 1;
        playerLegs = 0;
        opponentLegs = 0;
        outcome = -1;
        endState = -1;

        //******Clear it all******
        for(int i=0; i<standings.length; i++){
            for(int j=0; j<standings[i].length; j++)
                        standings[i][j] = 0;
        }
        for(int i=0; i<fixtures.length; i++){
            for(int j=0; j<fixtures[i].length; j++)
                        fixtures[i][j] = 0;
        }
        for(int i=0; i<legsWon.length; i++){
            for(int j=0; j<legsWon[i].length; j++)
                        legsWon[i][j] = 0;
        }

        // initSlots must fill players before fillFixtures reads it.
        initSlots();
        fillFixtures();

        for(int i=0; i<8; i++)
                legsWon[0][i] = 0;

        leagueActive = true;
        GameEngine.records.saveEntry(1);
        GameEngine.records.saveEntry(2);
    }

    //Returns the value if it is one of the slot values, otherwise 0
    public static int lookupSlot(int value){
        for(int j=0; j<8; j++){
            if(players[j] == value)
                return players[j];
        }
        return 0;
    }

    public static void fillFixtures(){
        // League stages map each position through the stage permutation, so position i gets
        // players[perm[i]]. perm[0] is always 0, which keeps the player at position 0. Example
        // stage 2, perm {0,2,1,3,4,6,5,7}: players[0] meets players[2], players[1] meets
        // players[3], players[4] meets players[6], and players[5] meets players[7].
        if(stage < 15){
            for(int i=0; i<8; i++)
                fixtures[stage-1][i] = lookupSlot(players[getPermutation()[i]]);
            return;
        }
        else{
            switch(stage){
                // The four-entry semi-final order already holds slot values with the player first,
                // so it is copied without lookupSlot. Positions (0,1) and (2,3) then pair first
                // with fourth and second with third in the table.
                case 15:
                        for(int i=0; i<4; i++)
                            fixtures[stage-1][i] = getPermutation()[i];
                        break;

                case 16:
                        //[0],[1] the player's match, [2],[3] the other: semi winners meet in the final
                        int semi1Winner = legsWon[14][0] > legsWon[14][1] ? 0 : 1;
                        int semi2Winner = legsWon[14][2] > legsWon[14][3] ? 2 : 3;
                        fixtures[stage-1][0] = fixtures[14][0];
                        fixtures[stage-1][1] = fixtures[14][semi1Winner == 0 ? semi2Winner : 5 - semi2Winner];
                        fixtures[stage-1][2] = fixtures[14][1];
                        fixtures[stage-1][3] = fixtures[14][semi1Winner == 0 ? 5 - semi2Winner : semi2Winner];
                        break;
            }
            return;
        }
    }

    public static void initSlots(){
        // Because the stage-1 permutation is the identity, players becomes playerIndex followed by
        // the other values 0 to 7 in ascending order; for example, playerIndex 3 gives
        // {3,0,1,2,4,5,6,7}. playerIndex must lie in 0..7, or next would reach 8.
        if(stage == 1){
            players[0] = LabelTable.playerIndex;
            int next = 1;
            for(int j=0; j<8; j++){
                if(players[0] != getPermutation()[j]){
                    players[next] = getPermutation()[j];
                    next++;
                }
            }
            return;
        }
    }

    public static void recordPlayerWin(){
        // Each leg raises the winner's count and legNumber; evaluateOutcome reads the two counts.
        playerLegs++;
        legNumber++;
    }

    public static void recordOpponentWin(){
        opponentLegs++;
        legNumber++;
    }

    //Slot order for the current stage
    public static int[] getPermutation(){
        int[] order = null;
        // Stages 1-7 and 8-14 share permutations, and order[0] stays at its default 0. The player
        // therefore meets order[1] = 1 through 7 in turn, twice over. Stage 17 and any other
        // unlisted stage return null.
        switch(stage){
            case 0:
            case 1:
            case 8:
                        order = new int[8];
                        order[1] = 1;
                        order[2] = 2;
                        order[3] = 3;
                        order[4] = 4;
                        order[5] = 5;
                        order[6] = 6;
                        order[7] = 7;
                        break;
            case 2:
            case 9:
                        order = new int[8];
                        order[1] = 2;
                        order[2] = 1;
                        order[3] = 3;
                        order[4] = 4;
                        order[5] = 6;
                        order[6] = 5;
                        order[7] = 7;
                        break;
            case 3:
            case 10:
                        order = new int[8];
                        order[1] = 3;
                        order[2] = 1;
                        order[3] = 2;
                        order[4] = 4;
                        order[5] = 7;
                        order[6] = 5;
                        order[7] = 6;
                        break;
            case 4:
            case 11:
                        order = new int[8];
                        order[1] = 4;
                        order[2] = 1;
                        order[3] = 5;
                        order[4] = 2;
                        order[5] = 6;
                        order[6] = 3;
                        order[7] = 7;
                        break;
            case 5:
            case 12:
                        order = new int[8];
                        order[1] = 5;
                        order[2] = 1;
                        order[3] = 6;
                        order[4] = 2;
                        order[5] = 7;
                        order[6] = 3;
                        order[7] = 4;
                        break;
            case 6:
            case 13:
                        order = new int[8];
                        order[1] = 6;
                        order[2] = 1;
                        order[3] = 7;
                        order[4] = 2;
                        order[5] = 4;
                        order[6] = 3;
                        order[7] = 5;
                        break;
            case 7:
            case 14:
                        order = new int[8];
                        order[1] = 7;
                        order[2] = 1;
                        order[3] = 4;
                        order[4] = 2;
                        order[5] = 5;
                        order[6] = 3;
                        order[7] = 6;
                        break;
            case 15:
                        // Takes the top four rows of the points table; s is the player's position
                        // among them and stays 0 when the player is absent, which selects the
                        // first-place layout.
                        int s = 0;
                        computeScores();
                        order = new int[8];
                        order[0] = lookupSlot(sortedOrder()[0]);
                        order[1] = lookupSlot(sortedOrder()[1]);
                        order[2] = lookupSlot(sortedOrder()[2]);
                        order[3] = lookupSlot(sortedOrder()[3]);

                        for(int j=0; j<4; j++){
                            if(order[j] == players[0])
                                s = j;
                        }

                        // Each branch puts the player first while keeping the pairings 1st v 4th
                        // and 2nd v 3rd. For example, s=2 gives {o2,o1,o0,o3}, so the player
                        // (third) meets the second and the first meets the fourth.
                        if(s==0){
                            order = new int[]{
                                    order[s],
                                    order[3],
                                    order[1],
                                    order[2]
                            };
                        }
                        else if(s==3){
                            //4123
                            order = new int[]{
                                    order[s],
                                    order[0],
                                    order[1],
                                    order[2]
                            };
                        }
                        else if(s==1){
                            order = new int[]{
                                    order[s],
                                    order[2],
                                    order[0],
                                    order[3]
                            };
                        }
                        else if(s==2){
                            order = new int[]{
                                    order[s],
                                    order[1],
                                    order[0],
                                    order[3]
                            };
                        }
                        break;

            case 16:
                        // Returns the top two of the table, with the player's value first when it
                        // is one of them, padded to four entries with zeros. fillFixtures builds
                        // stage 16 from the semi-final legs instead of from this array.
                        computeScores();
                        order = new int[8];
                        order[0] = lookupSlot(sortedOrder()[0]);
                        order[1] = lookupSlot(sortedOrder()[1]);
                        int p = 0;
                        for(int j=0; j<2; j++){
                            if(order[j] == players[0])
                                p = j;
                        }
                        if(p==0){
                            order[0] = lookupSlot(sortedOrder()[0]);
                            order[1] = lookupSlot(sortedOrder()[1]);
                        }
                        else{
                            order[0] = lookupSlot(sortedOrder()[1]);
                            order[1] = lookupSlot(sortedOrder()[0]);
                        }
                        order = new int[]{
                                order[0],
                                order[1],
                                order[2],
                                order[3]
                        };
                        break;
        }
        return order;
    }

    public static void evaluateOutcome(){
        // Stays -1 while neither limit is reached.
        outcome = -1;
        //up to stage 14: first to 7 wins, 6-6 is a draw
        if(stage <=14){
            // The 6-6 draw is checked first, so a league match lasts at most 12 legs, for example
            // 7-5.
            if(playerLegs == 6 && opponentLegs == 6)
                outcome = 0;
            else{
                if(playerLegs == 7)
                    outcome = 1;
                else if(opponentLegs == 7)
                    outcome = 2;
            }
        }
        else if(stage >= 15){
            // Knockout matches have no draw: first to 8, at most 15 legs.
            if(playerLegs == 8)
                outcome = 1;
            else if(opponentLegs == 8)
                outcome = 2;
        }
    }

    public static void applyResult(){
        int i;
        int j;
        int homeLegs = 0;
        int awayLegs = 0;
        int result = -1;

        // Each side gains a decided match plus a win, loss or draw in its row.
        if(outcome == 1){
            standings[LabelTable.playerIndex][0]++;
            standings[LabelTable.playerIndex][1]++;
            standings[LabelTable.opponentIndex][0]++;
            standings[LabelTable.opponentIndex][3]++;
        }
        else if(outcome == 2){
            standings[LabelTable.playerIndex][0]++;
            standings[LabelTable.playerIndex][3]++;
            standings[LabelTable.opponentIndex][0]++;
            standings[LabelTable.opponentIndex][1]++;
        }
        else if(outcome == 0){
            standings[LabelTable.playerIndex][0]++;
            standings[LabelTable.playerIndex][2]++;
            standings[LabelTable.opponentIndex][0]++;
            standings[LabelTable.opponentIndex][2]++;
        }

        // With outcome -1 nothing is booked, yet points, stage and fixtures still advance below.
        if(outcome == 0 || outcome == 1 || outcome == 2){
            legsWon[stage-1][0] = playerLegs;
            legsWon[stage-1][1] = opponentLegs;

            // The winner and the loser get mirrored margins, so 7-4 gives +3 and -3; a draw adds
            // 0.
            int playerDiff = 0;
            int opponentDiff = 0;
            if(outcome == 1){
                playerDiff = playerLegs - opponentLegs;
                opponentDiff = opponentLegs - playerLegs;
            }
            else if(outcome == 2){
                playerDiff = playerLegs - opponentLegs;
                opponentDiff = opponentLegs - playerLegs;
            }
            standings[LabelTable.playerIndex][4]+= playerDiff;
            standings[LabelTable.opponentIndex][4]+= opponentDiff;
            //simulate the other pairings of this stage
            if(stage <= 14){
                // i takes 2, 4 and 6, simulating the three pairings after the player's match at
                // (0,1).
                for(i=2; i<8; i++){
                    if(!(i%2 != 0)){
                        int indexA = fixtures[stage-1][i];
                        int indexB = fixtures[stage-1][i+1];
                        homeLegs = 0;
                        awayLegs = 0;
                        result = -1;
                        // Each pass flips one leg. A result always arrives by the 12th leg,
                        // because 12 legs without a 7 can only be 6-6, so the break below ends the
                        // loop before the 14-pass limit.
                        for(j=1; j<15; j++){

                            switch(rng.nextInt(2)){
                                case 0:
                                        homeLegs++;
                                        break;

                                case 1:
                                        awayLegs++;
                                        break;
                            }
                            // These are the same rules as evaluateOutcome uses for league stages:
                            // 6-6 is a draw and 7 wins.
                            if(homeLegs == 6 && awayLegs == 6)
                                result = 0;

                            else if(homeLegs == 7)
                                result = 1;

                            else if(awayLegs == 7)
                                result = 2;

                            switch(result){
                                case 0:
                                        standings[indexA][0]++;
                                        standings[indexA][2]++;
                                        standings[indexB][0]++;
                                        standings[indexB][2]++;
                                        legsWon[stage-1][i]   = homeLegs;
                                        legsWon[stage-1][i+1] = awayLegs;
                                        break;

                                case 1:
                                        standings[indexA][0]++;
                                        standings[indexA][1]++;
                                        standings[indexB][0]++;
                                        standings[indexB][3]++;
                                        legsWon[stage-1][i]   = homeLegs;
                                        legsWon[stage-1][i+1] = awayLegs;
                                        break;

                                case 2:
                                        standings[indexA][0]++;
                                        standings[indexA][3]++;
                                        standings[indexB][0]++;
                                        standings[indexB][1]++;
                                        legsWon[stage-1][i]   = homeLegs;
                                        legsWon[stage-1][i+1] = awayLegs;
                                        break;
                            }

                            if(!(result < 0)){
                                int homeDiff = 0;
                                int awayDiff = 0;
                                if(result == 1){
                                    homeDiff = homeLegs - awayLegs;
                                    awayDiff = awayLegs - homeLegs;
                                }
                                else if(result == 2){
                                    homeDiff = homeLegs - awayLegs;
                                    awayDiff = awayLegs - homeLegs;
                                }
                                standings[indexA][4]+= homeDiff;
                                standings[indexB][4]+= awayDiff;
                                break;
                            }
                        }
                    }
                }
            }
            else if(stage >= 15){
                // In knockout stages only positions (2,3) are simulated, since the player's match
                // fills (0,1). These legs run first to 8 with no draw.
                outer:
                for(i=2; i<4; i++){
                    if(!(i%2 != 0)){
                        int indexA = fixtures[stage-1][i];
                        int indexB = fixtures[stage-1][i+1];
                        int wins1 = 0;
                        int wins2 = 0;
                        int result2 = -1;
                        // Repeats until one side reaches 8 legs, so result2 is 1 or 2 when the
                        // loop exits.
                        do{
                            if(!(result2 == -1))
                                continue outer;

                            switch(rng.nextInt(2)){
                                case 0:
                                        wins1++;
                                        break;

                                case 1:
                                        wins2++;
                                        break;
                            }
                            if(wins1 == 8){
                                result2 = 1;
                            }
                            else if(wins2 == 8){
                                result2=2;
                            }

                            switch(result2){
                                case 1:
                                        standings[indexA][0]++;
                                        standings[indexA][1]++;
                                        standings[indexB][0]++;
                                        standings[indexB][3]++;
                                        legsWon[stage-1][i]   = wins1;
                                        legsWon[stage-1][i+1] = wins2;
                                        break;

                                case 2:
                                        standings[indexA][0]++;
                                        standings[indexA][3]++;
                                        standings[indexB][0]++;
                                        standings[indexB][1]++;
                                        legsWon[stage-1][i]   = wins1;
                                        legsWon[stage-1][i+1] = wins2;
                                        break;
                            }
                        }
                        while(!(result2 > 0));
                        int homeDiff = 0;
                        int awayDiff = 0;
                        if(result2 == 1){
                            homeDiff = wins1 - wins2;
                            awayDiff = wins2 - wins1;
                        }
                        else if(result2 == 2){
                            homeDiff = wins1 - wins2;
                            awayDiff = wins2 - wins1;
                        }
                        standings[indexA][4]+= homeDiff;
                        standings[indexB][4]+= awayDiff;
                    }
                }
            }
        }
        // Points must be current before stage++ and finishRound, since rankSlots and the stage-15
        // permutation read column 5.
        computeScores();
        stage++;
        finishRound();
        // After stage 16, finishRound has set endState, and no further fixtures are built.
        if(endState != -1)
            return;
        // The new stage's fixtures use the final league points at stage 15 and the semi-final legs
        // stored above at stage 16.
        resetCounters();
        fillFixtures();
    }

    public static void finishRound(){
        endState = -1;
        // Leadership is decided by points over all 16 stages, knockout results included, not only
        // by the final.
        if(stage == 17){
            rankSlots();
            if(leaderIndex == players[0]){
                int count = 0;
                // leagueWonWith counts the distinct player values that have topped a league; three
                // or more set unlocked[3].
                Flags.leagueWonWith[LabelTable.playerIndex] = true;
                for(int i=0; i<Flags.leagueWonWith.length; i++){
                    if(Flags.leagueWonWith[i])
                        count++;
                }
                if(count >=3)
                    Flags.unlocked[3] = true;

                Flags.unlocked[2] = true;
                Flags.unlocked[1] = true;
                leagueActive = false;
                GameEngine.records.saveEntry(1);
                GameEngine.records.saveEntry(2);
                endState = 1;
                return;
            }
            // Losing the table still sets unlocked[1] and ends the league, with endState 2.
            Flags.unlocked[1] = true;
            leagueActive = false;
            GameEngine.records.saveEntry(1);
            GameEngine.records.saveEntry(2);
            endState = 2;
        }
    }

    public static void computeScores(){
        for(int i=0; i<standings.length; i++){
            // Two points per win and one per draw; for example, 6 wins and 3 draws give 15.
            standings[i][5] = standings[i][1] * 2 + standings[i][2] * 1;
        }
    }

    /**
     * Sets leaderIndex to the first row produced by the same descending sort as sortedOrder.
     */
    public static void rankSlots(){

        int[] order = new int[8];
        int[] scores = new int[8];
        for(int i=0; i<8; i++){
            order[i] = i;
            scores[i] = standings[i][5];
        }
        //sort slot indices by score, highest first
        for(int i=0; i<scores.length; i++){
            for(int j=0; j<scores.length; j++){
                // Swapping whenever scores[i] > scores[j] over the full i,j range leaves scores
                // descending; for example, {1,3,2} ends as {3,2,1}. order is swapped in step, so
                // it ends holding row indices.
                if(i != j && scores[i] > scores[j]){
                    int tmp = scores[i];
                    scores[i] = scores[j];
                    scores[j] = tmp;
                    tmp = order[i];
                    order[i] = order[j];
                    order[j] = tmp;
                }
            }
        }
        leaderIndex = order[0];
    }

    /**
     * Returns standings row indices, which are slot values, from most points to fewest;
     * getPermutation maps them through lookupSlot for the knockout draws.
     */
    public static int[] sortedOrder(){
        int[] order = new int[8];
        int[] scores = new int[8];
        for(int i=0; i<8; i++){
            order[i] = i;
            scores[i] = standings[i][5];
        }
        for(int i=0; i<scores.length; i++){
            for(int j=0; j<scores.length; j++){
                if(i != j && scores[i] > scores[j]){
                    int tmp = scores[i];
                    scores[i] = scores[j];
                    scores[j] = tmp;
                    tmp = order[i];
                    order[i] = order[j];
                    order[j] = tmp;
                }
            }
        }
        return order;
    }

    /**
     * Returns copies of the standings rows sorted by points, highest first, so writing into the
     * result leaves standings unchanged. The rows carry no slot value, so which entrant a row
     * belongs to is not kept.
     */
    public static int[][] sortedStats(){
        int[] order = new int[8];
        int[] scores = new int[8];
        for(int i=0; i<8; i++){
            order[i] = i;
            scores[i] = standings[i][5];
        }
        for(int i=0; i<scores.length; i++){
            for(int j=0; j<scores.length; j++){
                if(!(i != j && scores[i] > scores[j]))
                    continue;
                
                int tmp = scores[i];
                scores[i] = scores[j];
                scores[j] = tmp;
                tmp = order[i];
                order[i] = order[j];
                order[j] = tmp;
            }
        }
        int[][] sorted = new int[8][6];
        for(int i=0; i<standings.length; i++){
            for (int j = 0; j < standings[i].length; j++) {
                sorted[i][j] = standings[order[i]][j];
            }
        }
        return sorted;
    }

    /**
     * Each instance replaces the shared static arrays, wiping standings, fixtures and legs just as
     * init does.
     */
    public GameBoard(){
        standings = new int[8][6];
        fixtures = new int[16][8];
        legsWon = new int[16][8];
        leaderIndex = -1;
    }
}
