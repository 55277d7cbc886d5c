package unnamed;

public class DealGame
extends ArenaBattle
{
	public ObjectVector pieces = new ObjectVector();
	public int[] firstTypes,
	             secondTypes;
	PlayStats tallyA = new PlayStats(0),
	          tallyB = new PlayStats(0);
	public boolean turnEnded;
	public int perfectRounds,
	           shotsThisTurn;

	public PlayStats getTallyA()
	{
	    return tallyA;
	}

	public PlayStats getTallyB()
	{
	    return tallyB;
	}

	public void initGame()
	{
	    playerRemaining = startingTotal;
	    opponentRemaining = startingTotal;
	    playerScores = new int[3];
	    opponentScores = new int[3];
	    firstTypes = new int[3];
	    secondTypes = new int[3];
	    shotIndex = 0;
	    phase = 1;
	}

	public void planPieces()
	{
	    pieces.clear();
	    int i = 0;
	    switch(turn)
	    {
	    case 1: // '\001'
	        i = playerRemaining;
	        break;

	    case 2: // '\002'
	        i = opponentRemaining;
	        break;
	    }
	    if(i > 170)
	    {
	        for(int k = 0; k < 3; k++)
	        {
	            pieces.add(new Integer(2));
	            pieces.add(new Integer(20));
	        }

	        return;
	    }
	    for(int l = 0; l < 4; l++)
	    {
	        if(i == 50)
	        {
	            pieces.add(new Integer(4));
	            pieces.add(new Integer(50));
	            return;
	        }
	        if(i < 50 && i > 25)
	        {
	            int i1;
	            for(i1 = 20; i1 > 0 && i - i1 * 2 < 0; i1--) { }
	            pieces.add(new Integer(1));
	            pieces.add(new Integer(i1));
	            i -= i1 * 2;
	        } else
	        if(i == 25 && pieces.size() == 0)
	        {
	            pieces.add(new Integer(1));
	            pieces.add(new Integer(10));
	            i -= 20;
	        } else
	        if(i == 25)
	        {
	            pieces.add(new Integer(4));
	            pieces.add(new Integer(25));
	            i -= 25;
	        } else
	        if(i < 25 && pieces.size() == 0)
	        {
	            int j1;
	            for(j1 = 20; j1 > 0 && i - j1 * 2 < 0; j1--) { }
	            pieces.add(new Integer(1));
	            pieces.add(new Integer(j1));
	            i -= j1 * 2;
	        } else
	        if(i < 25)
	        {
	            int k1;
	            for(k1 = 20; k1 > 0 && i - k1 < 0; k1--) { }
	            pieces.add(new Integer(0));
	            pieces.add(new Integer(k1));
	            i -= k1;
	        } else
	        if(i > 50 && pieces.size() == 0)
	        {
	            pieces.add(new Integer(4));
	            pieces.add(new Integer(50));
	            i -= 50;
	        } else
	        if(i > 50 && i % 2 == 1)
	        {
	            int l1;
	            for(l1 = 19; l1 > 0 && i - l1 * 3 < 0; l1 -= 2) { }
	            pieces.add(new Integer(2));
	            pieces.add(new Integer(l1));
	            i -= l1 * 3;
	        } else
	        {
	            int i2;
	            for(i2 = 20; i2 > 0 && i - i2 * 3 < 0; i2--) { }
	            pieces.add(new Integer(2));
	            pieces.add(new Integer(i2));
	            i -= i2 * 3;
	        }
	        if(i <= 0)
	            return;
	    }

	}

	public void applyShot(int i, int j)
	{
	    boolean flag1 = false;
	    turnEnded = false;
	    if(shotIndex == 0)
	        clearShotScores();
	    if(turn == 1)
	    {
	        shotsThisTurn++;
	        int k = scoreFor(i, j);
	        Stats.playerShots++;
	        playerRemaining -= k;
	        playerScores[shotIndex] = k;
	        firstTypes[shotIndex] = j;
	        tallyA.addSample(k);
	        if(k == 60)
	        {
	            Stats.streak++;
	            if(Stats.streak >= 20)
	                Flags.unlocked[13] = true;
	        }
	        if(playerRemaining == 0)
	        {
	            if(j != 0 && j != 2 && j != 3)
	                flag1 = true;
	            else
	                turnEnded = true;
	        } else
	        if(playerRemaining <= 1)
	            turnEnded = true;
	    } else
	    {
	        int l = scoreFor(i, j);
	        opponentRemaining -= l;
	        opponentScores[shotIndex] = l;
	        secondTypes[shotIndex] = j;
	        tallyB.addSample(l);
	        if(opponentRemaining == 0)
	        {
	            if(j != 0 && j != 2 && j != 3)
	                flag1 = true;
	            else
	                turnEnded = true;
	        } else
	        if(opponentRemaining <= 1)
	            turnEnded = true;
	    }
	    if(flag1)
	    {
	        if(turn == 1)
	        {
	            tallyA.endSample();
	            playerRounds++;
	            Stats.playerRounds++;
	            if(RoundManager.paused)
	            {
	                RoundManager.recordPlayerWin();
	                if(playerScores[shotIndex] == 50)
	                    Flags.unlocked[9] = true;
	                if(shotsThisTurn == 9)
	                    Flags.unlocked[8] = true;
	                Stats.playerTotal++;
	                Stats.playerSuccess++;
	                Stats.playerPercent = (100 * Stats.playerSuccess) / Stats.playerTotal;
	            } else
	            if(GameBoard.isReady)
	            {
	                GameBoard.countBlue();
	                if(playerScores[shotIndex] == 50)
	                    Flags.unlocked[9] = true;
	                if(shotsThisTurn == 9)
	                    Flags.unlocked[8] = true;
	                Stats.opponentTotal++;
	                Stats.opponentSuccess++;
	                Stats.opponentPercent = (100 * Stats.opponentSuccess) / Stats.opponentTotal;
	            }
	        } else
	        {
	            tallyB.endSample();
	            opponentRounds++;
	            if(RoundManager.paused)
	            {
	                RoundManager.recordOpponentWin();
	                Stats.playerTotal++;
	                Stats.playerPercent = (100 * Stats.playerSuccess) / Stats.playerTotal;
	            } else
	            if(GameBoard.isReady)
	            {
	                GameBoard.countRed();
	                Stats.opponentTotal++;
	                Stats.opponentPercent = (100 * Stats.opponentSuccess) / Stats.opponentTotal;
	            }
	        }
	        shotsThisTurn = 0;
	        phase = 4;
	        return;
	    }
	    if(turnEnded)
	    {
	        if(turn == 1)
	        {
	            tallyA.clearSamples();
	            for(int i1 = 0; i1 < 3; i1++)
	                playerRemaining += playerScores[i1];

	            turn = 2;
	        } else
	        {
	            tallyB.clearSamples();
	            for(int j1 = 0; j1 < 3; j1++)
	                opponentRemaining += opponentScores[j1];

	            turn = 1;
	        }
	        shotIndex = 0;
	        return;
	    }
	    shotIndex++;
	    if(shotIndex == 3)
	    {
	        if(turn == 1)
	        {
	            if(playerScores[0] + playerScores[1] + playerScores[2] == 180)
	            {
	                Flags.unlocked[11] = true;
	                perfectRounds++;
	            } else
	            {
	                perfectRounds = 0;
	            }
	            if(perfectRounds == 2)
	                Flags.unlocked[12] = true;
	            tallyA.endSample();
	            turn = 2;
	        } else
	        {
	            tallyB.endSample();
	            turn = 1;
	        }
	        shotIndex = 0;
	    }
	}

	public void clearShotScores()
	{
	    for(int i = 0; i < 3; i++)
	    {
	        opponentScores[i] = 0;
	        playerScores[i] = 0;
	    }

	}

	public int scoreFor(int i, int j)
	{
	    if(i == 25)
	        j = 3;
	    else
	    if(i == 50)
	        j = 4;
	    switch(j)
	    {
	    case 0: // '\0'
	        return i;

	    case 1: // '\001'
	        return i * 2;

	    case 2: // '\002'
	        return i * 3;

	    case 3: // '\003'
	        return 25;

	    case 4: // '\004'
	        return 50;
	    }
	    return 0;
	}

	public void reset()
	{
	    playerRounds = 0;
	    opponentRounds = 0;
	}
}
