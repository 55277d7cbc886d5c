/*
 * Scores a two-sided darts leg counted down from startingTotal, with turn 1 for the player and
 * turn 2 for the opponent. initGame must run first to allocate the three-dart arrays. applyShot
 * then records each dart, restores the visit on a bust, passes the turn after three darts, and on
 * a valid checkout updates round counts, cup or league records and statistics before setting phase
 * 4. planCheckout separately fills checkoutDarts with a suggested finish for whoever is on turn,
 * using the type codes scoreFor reads. The two PlayStats tallies take each dart's score and are
 * closed or cleared when a visit ends.
 */
package unnamed;

public class DealGame
extends ArenaBattle
{
	/**
	 * Alternating type and field Integers, one pair per suggested dart; the types are scoreFor's
	 * codes (0 single, 1 double, 2 treble, 3 for 25, 4 for 50).
	 */
	public ObjectVector checkoutDarts = new ObjectVector();
	public int[] playerTypes,
	             opponentTypes;
	/**
	 * tallyA collects the player's dart scores and tallyB the opponent's; each is closed at the
	 * end of a visit and cleared on a bust.
	 */
	PlayStats tallyA = new PlayStats(0),
	          tallyB = new PlayStats(0);
	/**
	 * True after a dart that busts the visit, so a caller can tell the turn passed early.
	 */
	public boolean turnEnded;
	/**
	 * perfectRounds counts consecutive 180 visits by the player; dartsThisLeg counts only player
	 * darts and resets on any checkout.
	 */
	public int perfectRounds,
	           dartsThisLeg;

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
	    // Must run before applyShot, which writes into the arrays allocated here; turn is left
	    // unchanged.
	    playerRemaining = startingTotal;
	    opponentRemaining = startingTotal;
	    playerScores = new int[3];
	    opponentScores = new int[3];
	    playerTypes = new int[3];
	    opponentTypes = new int[3];
	    shotIndex = 0;
	    phase = 1;
	}

	public void planCheckout()
	{
	    checkoutDarts.clear();
	    int remaining = 0;
	    // Turn values other than 1 and 2 leave remaining at 0.
	    switch(turn)
	    {
	    case 1:
	        remaining = playerRemaining;
	        break;

	    case 2:
	        remaining = opponentRemaining;
	        break;
	    }
	    // Above 170 the plan is treble 20 three times.
	    if(remaining > 170)
	    {
	        for(int dart = 0; dart < 3; dart++)
	        {
	            checkoutDarts.add(new Integer(2));
	            checkoutDarts.add(new Integer(20));
	        }

	        return;
	    }
	    // Each pass plans one dart, up to four, and stops once the plan reaches zero. Tracing 170:
	    // the bull leaves 120, treble 20 leaves 60, and treble 20 leaves 0.
	    for(int dart = 0; dart < 4; dart++)
	    {
	        if(remaining == 50)
	        {
	            checkoutDarts.add(new Integer(4));
	            checkoutDarts.add(new Integer(50));
	            return;
	        }
	        // Takes the largest double that fits: 41 gives double 20 and leaves 1 for a later
	        // single.
	        if(remaining < 50 && remaining > 25)
	        {
	            int field;
	            for(field = 20; field > 0 && remaining - field * 2 < 0; field--) { }
	            checkoutDarts.add(new Integer(1));
	            checkoutDarts.add(new Integer(field));
	            remaining -= field * 2;
	        } else
	        if(remaining == 25 && checkoutDarts.size() == 0)
	        {
	            // An opening 25 is split into double 10, then a single 5 on the next pass.
	            checkoutDarts.add(new Integer(1));
	            checkoutDarts.add(new Integer(10));
	            remaining -= 20;
	        } else
	        if(remaining == 25)
	        {
	            checkoutDarts.add(new Integer(4));
	            checkoutDarts.add(new Integer(25));
	            remaining -= 25;
	        } else
	        if(remaining < 25 && checkoutDarts.size() == 0)
	        {
	            // A first dart below 25 aims for a double. With remaining 1 no double fits, so the
	            // loop stops at field 0 and the next pass adds single 1.
	            int field;
	            for(field = 20; field > 0 && remaining - field * 2 < 0; field--) { }
	            checkoutDarts.add(new Integer(1));
	            checkoutDarts.add(new Integer(field));
	            remaining -= field * 2;
	        } else
	        if(remaining < 25)
	        {
	            // Later darts below 25 take the largest single that fits.
	            int field;
	            for(field = 20; field > 0 && remaining - field < 0; field--) { }
	            checkoutDarts.add(new Integer(0));
	            checkoutDarts.add(new Integer(field));
	            remaining -= field;
	        } else
	        if(remaining > 50 && checkoutDarts.size() == 0)
	        {
	            // The first dart of a plan above 50 is the bull.
	            checkoutDarts.add(new Integer(4));
	            checkoutDarts.add(new Integer(50));
	            remaining -= 50;
	        } else
	        if(remaining > 50 && remaining % 2 == 1)
	        {
	            // Odd totals above 50 use an odd treble from 19 down, which leaves an even
	            // remainder: 99 takes treble 19 and leaves 42.
	            int field;
	            for(field = 19; field > 0 && remaining - field * 3 < 0; field -= 2) { }
	            checkoutDarts.add(new Integer(2));
	            checkoutDarts.add(new Integer(field));
	            remaining -= field * 3;
	        } else
	        {
	            // Even totals take the largest treble that fits.
	            int field;
	            for(field = 20; field > 0 && remaining - field * 3 < 0; field--) { }
	            checkoutDarts.add(new Integer(2));
	            checkoutDarts.add(new Integer(field));
	            remaining -= field * 3;
	        }
	        if(remaining <= 0)
	            return;
	    }

	}

	public void applyShot(int field, int type)
	{
	    boolean checkedOut = false;
	    turnEnded = false;
	    // Both sides' score slots are cleared on each visit's first dart, so a bust only adds back
	    // darts from the current visit.
	    if(shotIndex == 0)
	        clearShotScores();
	    if(turn == 1)
	    {
	        dartsThisLeg++;
	        int score = scoreFor(field, type);
	        Stats.playerShots++;
	        playerRemaining -= score;
	        playerScores[shotIndex] = score;
	        playerTypes[shotIndex] = type;
	        tallyA.addSample(score);
	        // The streak rises on each treble 20 here and is not reset in this method.
	        if(score == 60)
	        {
	            Stats.streak++;
	            if(Stats.streak >= 20)
	                Flags.unlocked[13] = true;
	        }
	        // Reaching zero finishes only when the caller's type is not 0, 2 or 3. scoreFor's
	        // remapping of fields 25 and 50 does not change this local type. A remaining of 1 or
	        // below zero also busts.
	        if(playerRemaining == 0)
	        {
	            if(type != 0 && type != 2 && type != 3)
	                checkedOut = true;
	            else
	                turnEnded = true;
	        } else
	        if(playerRemaining <= 1)
	            turnEnded = true;
	    } else
	    {
	        int score = scoreFor(field, type);
	        opponentRemaining -= score;
	        opponentScores[shotIndex] = score;
	        opponentTypes[shotIndex] = type;
	        tallyB.addSample(score);
	        if(opponentRemaining == 0)
	        {
	            if(type != 0 && type != 2 && type != 3)
	                checkedOut = true;
	            else
	                turnEnded = true;
	        } else
	        if(opponentRemaining <= 1)
	            turnEnded = true;
	    }
	    if(checkedOut)
	    {
	        if(turn == 1)
	        {
	            tallyA.endSample();
	            playerRounds++;
	            Stats.playerRounds++;
	            if(RoundManager.cupMode)
	            {
	                RoundManager.recordPlayerWin();
	                if(playerScores[shotIndex] == 50)
	                    Flags.unlocked[9] = true;
	                if(dartsThisLeg == 9)
	                    Flags.unlocked[8] = true;
	                Stats.playerTotal++;
	                Stats.playerSuccess++;
	                // Integer percentage: 3 successes in 4 gives 75.
	                Stats.playerPercent = (100 * Stats.playerSuccess) / Stats.playerTotal;
	            } else
	            if(GameBoard.leagueMode)
	            {
	                GameBoard.recordPlayerWin();
	                if(playerScores[shotIndex] == 50)
	                    Flags.unlocked[9] = true;
	                if(dartsThisLeg == 9)
	                    Flags.unlocked[8] = true;
	                Stats.opponentTotal++;
	                Stats.opponentSuccess++;
	                Stats.opponentPercent = (100 * Stats.opponentSuccess) / Stats.opponentTotal;
	            }
	        } else
	        {
	            tallyB.endSample();
	            opponentRounds++;
	            if(RoundManager.cupMode)
	            {
	                RoundManager.recordOpponentWin();
	                // An opponent checkout in cup mode raises playerTotal but not playerSuccess,
	                // so 3 of 4 becomes 3 of 5, which gives 60.
	                Stats.playerTotal++;
	                Stats.playerPercent = (100 * Stats.playerSuccess) / Stats.playerTotal;
	            } else
	            if(GameBoard.leagueMode)
	            {
	                GameBoard.recordOpponentWin();
	                Stats.opponentTotal++;
	                Stats.opponentPercent = (100 * Stats.opponentSuccess) / Stats.opponentTotal;
	            }
	        }
	        dartsThisLeg = 0;
	        // Phase 4 ends the leg; shotIndex and turn are not changed here.
	        phase = 4;
	        return;
	    }
	    if(turnEnded)
	    {
	        if(turn == 1)
	        {
	            tallyA.clearSamples();
	            // Adds back every recorded dart of the visit, the busting one included: 40 after a
	            // 20 and a treble 20 drops to -40 and returns to 40.
	            for(int shot = 0; shot < 3; shot++)
	                playerRemaining += playerScores[shot];

	            turn = 2;
	        } else
	        {
	            tallyB.clearSamples();
	            for(int shot = 0; shot < 3; shot++)
	                opponentRemaining += opponentScores[shot];

	            turn = 1;
	        }
	        shotIndex = 0;
	        return;
	    }
	    shotIndex++;
	    // After the third dart the visit closes and the turn passes.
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
	            // Flag 12 is set when the run of 180 visits reaches exactly two.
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
	    for(int shot = 0; shot < 3; shot++)
	    {
	        opponentScores[shot] = 0;
	        playerScores[shot] = 0;
	    }

	}

	public int scoreFor(int field, int type)
	{
	    // Fields 25 and 50 score 25 and 50 whatever type is given.
	    if(field == 25)
	        type = 3;
	    else
	    if(field == 50)
	        type = 4;
	    // The type multiplies the field, so scoreFor(20, 2) is 60; an unknown type scores 0.
	    switch(type)
	    {
	    case 0:
	        return field;

	    case 1:
	        return field * 2;

	    case 2:
	        return field * 3;

	    case 3:
	        return 25;

	    case 4:
	        return 50;
	    }
	    return 0;
	}

	public void reset()
	{
	    // Only round counts are cleared; the remaining totals are set again by initGame.
	    playerRounds = 0;
	    opponentRounds = 0;
	}
}
