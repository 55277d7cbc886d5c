package unnamed;

public class GameBoard {
    public static boolean roundActive = false;
    public static int[][] cellStats = new int[8][6];
    public static int stage;
    public static int moveCount;
    public static int blueMoves;
    public static int redMoves;
    public static int outcome;
    public static int endState;
    public static int spare;
    public static int leaderIndex = -1;
    public static int[] slotValues = new int[8];
    public static int[][] cellMap = new int[16][8];
    public static int[][] history = new int[16][8];
    public static boolean isReady;
    public static RandomSource rng = new RandomSource();

    public static void init(){
        cellStats = new int[8][6];
        cellMap = new int[16][8];
        history = new int[16][8];
        leaderIndex = -1;

    }

    public static void resetCounters(){
        moveCount = 1;
        blueMoves = 0;
        redMoves = 0;
        outcome = -1;
        endState = -1;

    }

    public static void resetBoard(){
        if(cellStats == null)
            init();

        leaderIndex = -1;
        resetCounters();
        stage = 1;
        moveCount = 1;
        blueMoves = 0;
        redMoves = 0;
        outcome = -1;
        endState = -1;

        //******Clear it all******
        for(int i=0; i<cellStats.length; i++){
            for(int j=0; j<cellStats[i].length; j++)
                        cellStats[i][j] = 0;
        }
        for(int i=0; i<cellMap.length; i++){
            for(int j=0; j<cellMap[i].length; j++)
                        cellMap[i][j] = 0;
        }
        for(int i=0; i<history.length; i++){
            for(int j=0; j<history[i].length; j++)
                        history[i][j] = 0;
        }

        initSlots();
        fillCellMap();

        for(int i=0; i<8; i++)
                history[0][i] = 0;

        roundActive = true;
        GameEngine.records.saveEntry(1);
        GameEngine.records.saveEntry(2);
    }

    //Returns the value if it is one of the slot values, otherwise 0
    public static int lookupSlot(int value){
        for(int j=0; j<8; j++){
            if(slotValues[j] == value)
                return slotValues[j];
        }
        return 0;
    }

    public static void fillCellMap(){
        if(stage < 15){
            for(int i=0; i<8; i++)
                cellMap[stage-1][i] = lookupSlot(slotValues[getPermutation()[i]]);
            return;
        }
        else{
            switch(stage){
                case 15:
                        for(int i=0; i<4; i++)
                            cellMap[stage-1][i] = getPermutation()[i];
                        break;

                case 16:
                        //[0],[1] the player's match, [2],[3] the other: semi winners meet in the final
                        int semi1Winner = history[14][0] > history[14][1] ? 0 : 1;
                        int semi2Winner = history[14][2] > history[14][3] ? 2 : 3;
                        cellMap[stage-1][0] = cellMap[14][0];
                        cellMap[stage-1][1] = cellMap[14][semi1Winner == 0 ? semi2Winner : 5 - semi2Winner];
                        cellMap[stage-1][2] = cellMap[14][1];
                        cellMap[stage-1][3] = cellMap[14][semi1Winner == 0 ? 5 - semi2Winner : semi2Winner];
                        break;
            }
            return;
        }
    }

    public static void initSlots(){
        if(stage == 1){
            slotValues[0] = LabelTable.indexA;
            int next = 1;
            for(int j=0; j<8; j++){
                if(slotValues[0] != getPermutation()[j]){
                    slotValues[next] = getPermutation()[j];
                    next++;
                }
            }
            return;
        }
    }

    public static void countBlue(){
        blueMoves++;
        moveCount++;
    }

    public static void countRed(){
        redMoves++;
        moveCount++;
    }

    //Slot order for the current stage
    public static int[] getPermutation(){
        int[] order = null;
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
                        int s = 0;
                        computeScores();
                        order = new int[8];
                        order[0] = lookupSlot(sortedOrder()[0]);
                        order[1] = lookupSlot(sortedOrder()[1]);
                        order[2] = lookupSlot(sortedOrder()[2]);
                        order[3] = lookupSlot(sortedOrder()[3]);

                        for(int j=0; j<4; j++){
                            if(order[j] == slotValues[0])
                                s = j;
                        }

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
                        computeScores();
                        order = new int[8];
                        order[0] = lookupSlot(sortedOrder()[0]);
                        order[1] = lookupSlot(sortedOrder()[1]);
                        int p = 0;
                        for(int j=0; j<2; j++){
                            if(order[j] == slotValues[0])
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
        outcome = -1;
        //up to stage 14: first to 7 wins, 6-6 is a draw
        if(stage <=14){
            if(blueMoves == 6 && redMoves == 6)
                outcome = 0;
            else{
                if(blueMoves == 7)
                    outcome = 1;
                else if(redMoves == 7)
                    outcome = 2;
            }
        }
        else if(stage >= 15){
            if(blueMoves == 8)
                outcome = 1;
            else if(redMoves == 8)
                outcome = 2;
        }
    }

    public static void applyResult(){
        int i;
        int j;
        int homeLegs = 0;
        int awayLegs = 0;
        int result = -1;

        if(outcome == 1){
            cellStats[LabelTable.indexA][0]++;
            cellStats[LabelTable.indexA][1]++;
            cellStats[LabelTable.indexB][0]++;
            cellStats[LabelTable.indexB][3]++;
        }
        else if(outcome == 2){
            cellStats[LabelTable.indexA][0]++;
            cellStats[LabelTable.indexA][3]++;
            cellStats[LabelTable.indexB][0]++;
            cellStats[LabelTable.indexB][1]++;
        }
        else if(outcome == 0){
            cellStats[LabelTable.indexA][0]++;
            cellStats[LabelTable.indexA][2]++;
            cellStats[LabelTable.indexB][0]++;
            cellStats[LabelTable.indexB][2]++;
        }

        if(outcome == 0 || outcome == 1 || outcome == 2){
            history[stage-1][0] = blueMoves;
            history[stage-1][1] = redMoves;

            int playerDiff = 0;
            int opponentDiff = 0;
            if(outcome == 1){
                playerDiff = blueMoves - redMoves;
                opponentDiff = redMoves - blueMoves;
            }
            else if(outcome == 2){
                playerDiff = blueMoves - redMoves;
                opponentDiff = redMoves - blueMoves;
            }
            cellStats[LabelTable.indexA][4]+= playerDiff;
            cellStats[LabelTable.indexB][4]+= opponentDiff;
            //simulate the other pairings of this stage
            if(stage <= 14){
                for(i=2; i<8; i++){
                    if(!(i%2 != 0)){
                        int indexA = cellMap[stage-1][i];
                        int indexB = cellMap[stage-1][i+1];
                        homeLegs = 0;
                        awayLegs = 0;
                        result = -1;
                        for(j=1; j<15; j++){

                            switch(rng.nextInt(2)){
                                case 0:
                                        homeLegs++;
                                        break;

                                case 1:
                                        awayLegs++;
                                        break;
                            }
                            if(homeLegs == 6 && awayLegs == 6)
                                result = 0;

                            else if(homeLegs == 7)
                                result = 1;

                            else if(awayLegs == 7)
                                result = 2;

                            switch(result){
                                case 0:
                                        cellStats[indexA][0]++;
                                        cellStats[indexA][2]++;
                                        cellStats[indexB][0]++;
                                        cellStats[indexB][2]++;
                                        history[stage-1][i]   = homeLegs;
                                        history[stage-1][i+1] = awayLegs;
                                        break;

                                case 1:
                                        cellStats[indexA][0]++;
                                        cellStats[indexA][1]++;
                                        cellStats[indexB][0]++;
                                        cellStats[indexB][3]++;
                                        history[stage-1][i]   = homeLegs;
                                        history[stage-1][i+1] = awayLegs;
                                        break;

                                case 2:
                                        cellStats[indexA][0]++;
                                        cellStats[indexA][3]++;
                                        cellStats[indexB][0]++;
                                        cellStats[indexB][1]++;
                                        history[stage-1][i]   = homeLegs;
                                        history[stage-1][i+1] = awayLegs;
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
                                cellStats[indexA][4]+= homeDiff;
                                cellStats[indexB][4]+= awayDiff;
                                break;
                            }
                        }
                    }
                }
            }
            else if(stage >= 15){
                outer:
                for(i=2; i<4; i++){
                    if(!(i%2 != 0)){
                        int indexA = cellMap[stage-1][i];
                        int indexB = cellMap[stage-1][i+1];
                        int wins1 = 0;
                        int wins2 = 0;
                        int result2 = -1;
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
                                        cellStats[indexA][0]++;
                                        cellStats[indexA][1]++;
                                        cellStats[indexB][0]++;
                                        cellStats[indexB][3]++;
                                        history[stage-1][i]   = wins1;
                                        history[stage-1][i+1] = wins2;
                                        break;

                                case 2:
                                        cellStats[indexA][0]++;
                                        cellStats[indexA][3]++;
                                        cellStats[indexB][0]++;
                                        cellStats[indexB][1]++;
                                        history[stage-1][i]   = wins1;
                                        history[stage-1][i+1] = wins2;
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
                        cellStats[indexA][4]+= homeDiff;
                        cellStats[indexB][4]+= awayDiff;
                    }
                }
            }
        }
        computeScores();
        stage++;
        finishRound();
        if(endState != -1)
            return;
        resetCounters();
        fillCellMap();
    }

    public static void finishRound(){
        endState = -1;
        if(stage == 17){
            rankSlots();
            if(leaderIndex == slotValues[0]){
                int count = 0;
                Flags.claimed[LabelTable.indexA] = true;
                for(int i=0; i<Flags.claimed.length; i++){
                    if(Flags.claimed[i])
                        count++;
                }
                if(count >=3)
                    Flags.unlocked[3] = true;

                Flags.unlocked[2] = true;
                Flags.unlocked[1] = true;
                roundActive = false;
                GameEngine.records.saveEntry(1);
                GameEngine.records.saveEntry(2);
                endState = 1;
                return;
            }
            Flags.unlocked[1] = true;
            roundActive = false;
            GameEngine.records.saveEntry(1);
            GameEngine.records.saveEntry(2);
            endState = 2;
        }
    }

    public static void computeScores(){
        for(int i=0; i<cellStats.length; i++){
            cellStats[i][5] = cellStats[i][1] * 2 + cellStats[i][2] * 1;
        }
    }

    public static void rankSlots(){

        int[] order = new int[8];
        int[] scores = new int[8];
        for(int i=0; i<8; i++){
            order[i] = i;
            scores[i] = cellStats[i][5];
        }
        //sort slot indices by score, highest first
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
        leaderIndex = order[0];
    }

    public static int[] sortedOrder(){
        int[] order = new int[8];
        int[] scores = new int[8];
        for(int i=0; i<8; i++){
            order[i] = i;
            scores[i] = cellStats[i][5];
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

    public static int[][] sortedStats(){
        int[] order = new int[8];
        int[] scores = new int[8];
        for(int i=0; i<8; i++){
            order[i] = i;
            scores[i] = cellStats[i][5];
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
        for(int i=0; i<cellStats.length; i++){
            for (int j = 0; j < cellStats[i].length; j++) {
                sorted[i][j] = cellStats[order[i]][j];
            }
        }
        return sorted;
    }

    public GameBoard(){
        cellStats = new int[8][6];
        cellMap = new int[16][8];
        history = new int[16][8];
        leaderIndex = -1;
    }
}
