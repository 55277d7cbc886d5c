/*
 * Runs a darts round in which each hit is read as a playing card, and each side's hits are ranked
 * as a small three-card poker hand. play turns a ring and slot into a suit, rank and flag through
 * the cardAt table and stores them for the side given by the inherited turn field. It blanks
 * repeated cards and switches sides after three shots; once both sides have thrown, it calls
 * settleRound. settleRound and commit collect the nonzero hits into MenuItem hands with the ace
 * raised from 1 to 14, and evaluateRound stores a category, sorted values and a card count for
 * each side, which settleRound compares to pick a winner and award points. chooseAim works the
 * other way: it picks a wanted card from what the current side holds and turns it into a ring and
 * slot with fieldFor, which looks up the same board layout that cardAt reads.
 */
package unnamed;

/**
 * Reads and writes the ArenaBattle fields turn, shotIndex, phase, playerScores, opponentScores,
 * playerRounds and opponentRounds. Side 1 uses playerScores together with the arrays ending in
 * One, and side 2 uses opponentScores together with the arrays ending in Two.
 */
public class TurnPlayer extends ArenaBattle
{
  /**
   * Match points for each side. initialize and resetScores set them to 20, and settleRound adds 10
   * to the winner, or 5 to both sides on a full tie.
   */
  public int points1;
  public int points2;
  /**
   * Gets one call for each settled round: recordWin, recordLoss or incrementTotal. A side-1 win
   * with three aces also calls addAceTriple.
   */
  PlayStats tally;
  /**
   * Number of finished three-shot turns in the current round. play calls settleRound when this
   * reaches 2, which is after each side has thrown once. The count then keeps growing until
   * resetRound sets it back to 0, so settlement happens once per round.
   */
  int roundCount;
  /**
   * Suit 0 to 3 for each shot, parallel to the score arrays. A miss or a blanked repeat also
   * leaves 0 here, so only a rank of 0 marks an empty shot; a suit of 0 does not.
   */
  public int[] suitsOne;
  public int[] suitsTwo;
  /**
   * Flag for each shot, copied from the third element of cardAt: 1 for rings 3 and 5, and 0 for
   * rings 2 and 4. isFlagged turns it into the flag passed to MenuItem.
   */
  public int[] flagsOne;
  public int[] flagsTwo;
  /**
   * Category written by evaluateRound: 6 is three of one rank in three suits, 5 a straight flush,
   * 4 a straight, 3 a flush, 2 a pair, 1 high card and 0 no cards. A higher number wins in
   * settleRound.
   */
  public int category1;
  public int category2;
  /**
   * Ranks from the last evaluateRound for each side, with the ace as 14. They are ordered highest
   * first, except that a pair is moved to the front. Slots beyond the hand's size stay 0, and
   * settleRound compares them index by index as tie-breakers.
   */
  int[] valuesOne = new int[3];
  int[] valuesTwo = new int[3];
  /**
   * Number of nonzero-rank cards in each side's evaluated hand. When categories are equal, the
   * side with more cards wins before any rank is compared.
   */
  int countOne;
  int countTwo;
  /**
   * Shots each side landed in ring 3 or 5 during this round. This is the last tie-breaker in
   * settleRound, and three such shots for side 1 also feed the Flags counter in play. Only
   * resetRound clears these counters.
   */
  int bonusOne;
  int bonusTwo;
  /**
   * Filled by chooseAim with two Integers, a ring and then a slot, which is the same argument
   * order that cardAt and play take.
   */
  public ObjectVector aim;
  /**
   * Result of the last settleRound: 1 or 2 names the winning side, and 0 is a full tie.
   */
  public int winner = 0;
  RandomSource random;

  /**
   * Builds only the aim list, the random source and the tally. suitsOne, suitsTwo, flagsOne and
   * flagsTwo stay null until initialize runs, so initialize must come before play, chooseAim or
   * any evaluation.
   */
  public TurnPlayer()
  {
    aim = new ObjectVector();
    this.random = new RandomSource();
    this.tally = new PlayStats(3);
  }

  /**
   * Prepares a fresh match: allocates every per-shot array at startingTotal entries, resets the
   * turn counters, gives both sides 20 points and sets phase 1. The bonus counters are not touched
   * here.
   */
  public void initialize()
  {
    this.startingTotal = 3;
    this.playerRemaining = this.startingTotal;
    this.opponentRemaining = this.startingTotal;
    // Loops elsewhere index these arrays from 0 to 2, so they need at least three entries.
    this.playerScores = new int[this.startingTotal];
    this.opponentScores = new int[this.startingTotal];
    this.flagsOne = new int[this.startingTotal];
    this.flagsTwo = new int[this.startingTotal];
    this.suitsOne = new int[this.startingTotal];
    this.suitsTwo = new int[this.startingTotal];
    this.shotIndex = 0;
    this.points1 = 20;
    this.points2 = 20;
    this.countOne = 0;
    this.countTwo = 0;
    this.roundCount = 0;
    this.phase = 1;
  }

  public PlayStats getTally()
  {
    return this.tally;
  }

  /**
   * Picks the next card that the side in turn should aim at, based on the ranks and suits it
   * already holds at the current shotIndex, and writes that card's ring and slot into aim. Any
   * case that none of the branches below match leaves outcome at {0, 0}; cardAt reads that pair as
   * an empty hit.
   */
  public void chooseAim()
  {
    this.aim.clear();
    int bonus = 0;
    int[] playedValues = new int[3];
    int[] suits = new int[3];
    int[] flags = new int[3];
    // The side's arrays are taken by reference, not copied. A turn other than 1 or 2 keeps the
    // fresh zero arrays, so every held card looks empty.
    switch (this.turn)
    {
    case 1:
      bonus = this.bonusOne;
      playedValues = this.playerScores;
      suits = this.suitsOne;
      flags = this.flagsOne;
      break;
    case 2:
      bonus = this.bonusTwo;
      playedValues = this.opponentScores;
      suits = this.suitsTwo;
      flags = this.flagsTwo;
    }

    int[] outcome = new int[2];
    switch (this.shotIndex)
    {
    // First shot: nothing is held yet, so both paths aim at the unflagged ace of suit 0.
    // fieldFor(0, 1, 0) gives ring 4, slot 16.
    case 0:
    {
      if (this.roundCount == 0)
      {
        int[] opening = fieldFor(0, 1, 0);
        this.aim.add(new Integer(opening[0]));
        this.aim.add(new Integer(opening[1]));
        // The return is needed because case 0 has no break; without it, the switch would fall
        // through into case 1 and add a second ring and slot to aim.
        return;
      }
      int highest = this.valuesOne[0];
      if (this.valuesOne[1] > highest)
      {
        highest = this.valuesOne[1];
      }
      if (this.valuesOne[2] > highest)
      {
        highest = this.valuesOne[2];
      }
      int[] opening = fieldFor(0, 1, 0);
      this.aim.add(new Integer(opening[0]));
      this.aim.add(new Integer(opening[1]));
      // Same early return as above, which keeps case 1 from running as well.
      return;
    }
    // Second shot: aims for a pair by choosing the same rank as the first hit in the other of
    // suits 0 and 2. For example, a 7 of suit 0 gives fieldFor(0, 7, 2), which is ring 2, slot 17.
    // A first hit in suit 1 or 3 matches no branch and leaves outcome at {0, 0}.
    case 1:
      // A rank of 0 means the first shot missed or was blanked as a repeat, so the aim falls back
      // to the opening ace.
      if (playedValues[0] == 0)
      {
        outcome = fieldFor(0, 1, 0);
      }
      else if (suits[0] == 0)
      {
        outcome = fieldFor(0, playedValues[0], 2);
      }
      else if (suits[0] == 2)
      {
        outcome = fieldFor(0, playedValues[0], 0);
      }
      this.aim.add(new Integer(outcome[0]));
      this.aim.add(new Integer(outcome[1]));

      break;
    // Third shot: with two cards held, it tries to complete three of a rank or a run of three.
    // With only one card held, it treats that card the way case 1 does.
    case 2:
      if ((playedValues[0] == 0) && (playedValues[1] == 0))
      {
        outcome = fieldFor(0, 1, 0);
      }
      else if ((playedValues[0] != 0) && (playedValues[1] != 0))
      {
        // Two cards of one rank are held. The loop marks both of their suits and aims at that rank
        // in the lowest suit not yet used, which gives three of a rank in three suits, category 6.
        // For example, a 7 of suit 0 and a 7 of suit 2 leave suit 1 as the first free suit, and
        // fieldFor(0, 7, 1) gives ring 4, slot 7.
        if (playedValues[0] == playedValues[1])
        {
          boolean[] heldSuits = new boolean[4];
          for (int i = 0; i < 2; i++) {
            heldSuits[suits[i]] = true;
          }
          for (int j = 0; j < 4; j++)
          {
            if (!heldSuits[j])
            {
              outcome = fieldFor(0, playedValues[0], j);
              break;
            }
          }
        } else if (suits[0] == suits[1])
        {
          // Both cards are in one suit with ranks one apart and the first higher, for example 8
          // then 7. It aims two below the first, at 6 of that suit, to make a run of three for a
          // straight flush; fieldFor(0, 6, 0) gives ring 2, slot 11.
          if (playedValues[0] == playedValues[1] + 1)
          {
            outcome = fieldFor(0, playedValues[0] - 2, suits[0]);
          } else if (playedValues[0] == playedValues[1] - 1)
          {
            if (playedValues[0] < 13)
            {
              outcome = fieldFor(0, playedValues[0] + 1, suits[0]);
            }
            else
            {
              outcome = fieldFor(0, playedValues[0] - 2, suits[0]);
            }
          } else if (playedValues[0] == playedValues[1] + 2)
          {
            // A gap of two, such as 9 then 7, aims at the rank between them, 8 in the same suit;
            // for suit 0 that is ring 2, slot 13.
            outcome = fieldFor(0, playedValues[1] + 1, suits[0]);
          } else if (playedValues[0] == playedValues[1] - 2)
          {
            outcome = fieldFor(0, playedValues[1] - 1, suits[0]);
          }
        } else if (playedValues[0] == playedValues[1] + 1)
        {
          outcome = fieldFor(0, playedValues[0] - 2, 0);
        } else if (playedValues[0] == playedValues[1] - 1)
        {
          if (playedValues[0] < 13)
          {
            outcome = fieldFor(0, playedValues[0] + 1, 0);
          }
          else
          {
            outcome = fieldFor(0, playedValues[0] - 2, 0);
          }
        } else if (playedValues[0] == playedValues[1] + 2)
        {
          outcome = fieldFor(0, playedValues[1] + 1, 0);
        } else if (playedValues[0] == playedValues[1] - 2)
        {
          outcome = fieldFor(0, playedValues[1] - 1, 0);
        }
      }
      else if (playedValues[0] == 0)
      {
        if (suits[1] == 0)
        {
          outcome = fieldFor(0, playedValues[1], 2);
        }
        else if (suits[1] == 2)
        {
          outcome = fieldFor(0, playedValues[1], 0);
        }
      } else if (playedValues[1] == 0)
      {
        if (suits[0] == 0)
        {
          outcome = fieldFor(0, playedValues[0], 2);
        }
        else if (suits[0] == 2)
        {
          outcome = fieldFor(0, playedValues[0], 0);
        }
      }
      this.aim.add(new Integer(outcome[0]));
      this.aim.add(new Integer(outcome[1]));
    }
  }

  /**
   * Gives {ring, slot} for a card, using the same board layout that cardAt reads. For example,
   * fieldFor(0, 1, 0) gives {4, 16}, and cardAt(4, 16) gives back suit 0, rank 1, flag 0. A
   * flagged value of 0 picks ring 2 or 4, and any other value picks the next ring, 3 or 5, which
   * cardAt flags and play counts toward the bonus. A rank or suit with no entry leaves {0, 0}.
   */
  public int[] fieldFor(int flagged, int rank, int suit)
  {
    int[] results = new int[2];
    switch (rank)
    {
    // Rank 1 is the ace in the form that cardAt and the score arrays use; the hand builders raise
    // it to 14 later.
    case 1:
      switch (suit)
      {
      case 0:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 16;
        break;
      case 1:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 16;
        break;
      case 2:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 6;
        break;
      case 3:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 6;
      }
      break;
    case 2:
      switch (suit)
      {
      case 0:
        break;
      case 1:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 0;
        break;
      case 2:
      }
      break;
    case 3:
      switch (suit)
      {
      case 0:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 0;
      }
      break;
    case 4:
      switch (suit)
      {
      case 0:
        break;
      case 1:
      case 2:
        break;
      case 3:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 10;
      }
      break;
    case 5:
      switch (suit)
      {
      case 2:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 10;
      case 0:
      case 1:
      }
      break;
    case 6:
      switch (suit)
      {
      case 0:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 11;
        break;
      case 1:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 11;
        break;
      case 2:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 1;
        break;
      case 3:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 1;
      }
      break;
    case 7:
      switch (suit)
      {
      case 0:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 7;
        break;
      case 1:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 7;
        break;
      case 2:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 17;
        break;
      case 3:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 17;
      }
      break;
    case 8:
      switch (suit)
      {
      case 0:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 13;
        break;
      case 1:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 13;
        break;
      case 2:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 3;
        break;
      case 3:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 3;
      }
      break;
    case 9:
      switch (suit)
      {
      case 0:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 5;
        break;
      case 1:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 5;
        break;
      case 2:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 15;
        break;
      case 3:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 15;
      }
      break;
    case 10:
      switch (suit)
      {
      case 0:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 9;
        break;
      case 1:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 9;
        break;
      case 2:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 19;
        break;
      case 3:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 19;
      }
      break;
    case 11:
      switch (suit)
      {
      case 0:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 2;
        break;
      case 1:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 2;
        break;
      case 2:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 12;
        break;
      case 3:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 12;
      }
      break;
    case 12:
      switch (suit)
      {
      case 0:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 18;
        break;
      case 1:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 18;
        break;
      case 2:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 8;
        break;
      case 3:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 8;
      }
      break;
    case 13:
      switch (suit)
      {
      case 0:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 4;
        break;
      case 1:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 4;
        break;
      case 2:
        if (flagged == 0)
        {
          results[0] = 4;
        }
        else
        {
          results[0] = 5;
        }
        results[1] = 14;
        break;
      case 3:
        if (flagged == 0)
        {
          results[0] = 2;
        }
        else
        {
          results[0] = 3;
        }
        results[1] = 14;
      }
      break;
    }
    return results;
  }

  /**
   * Reads a hit as a card and returns {suit, rank, flag}. The slot, 0 to 19, picks the board
   * segment and the ring picks the band within it. The flag is 1 on rings 3 and 5 and 0 on rings 2
   * and 4. Rings 0 and 1, and any ring or slot outside the table, give {0, 0, 0}; play stores that
   * as an empty shot, because rank 0 is never a card. For example, cardAt(2, 17) gives suit 2,
   * rank 7, flag 0.
   */
  public int[] cardAt(int ring, int slot)
  {
    int[] result = new int[3];
    switch (slot)
    {
    case 0:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 1;
        result[1] = 2;
        result[2] = 0;
        break;
      case 3:
        result[0] = 1;
        result[1] = 2;
        result[2] = 1;
        break;
      case 4:
        result[0] = 0;
        result[1] = 3;
        result[2] = 0;
        break;
      case 5:
        result[0] = 0;
        result[1] = 3;
        result[2] = 1;
      }
      break;
    case 1:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 2;
        result[1] = 6;
        result[2] = 0;
        break;
      case 3:
        result[0] = 2;
        result[1] = 6;
        result[2] = 1;
        break;
      case 4:
        result[0] = 3;
        result[1] = 6;
        result[2] = 0;
        break;
      case 5:
        result[0] = 3;
        result[1] = 6;
        result[2] = 1;
      }
      break;
    case 2:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 1;
        result[1] = 11;
        result[2] = 0;
        break;
      case 3:
        result[0] = 1;
        result[1] = 11;
        result[2] = 1;
        break;
      case 4:
        result[0] = 0;
        result[1] = 11;
        result[2] = 0;
        break;
      case 5:
        result[0] = 0;
        result[1] = 11;
        result[2] = 1;
      }
      break;
    case 3:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 2;
        result[1] = 8;
        result[2] = 0;
        break;
      case 3:
        result[0] = 2;
        result[1] = 8;
        result[2] = 1;
        break;
      case 4:
        result[0] = 3;
        result[1] = 8;
        result[2] = 0;
        break;
      case 5:
        result[0] = 3;
        result[1] = 8;
        result[2] = 1;
      }
      break;
    case 4:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 1;
        result[1] = 8;
        result[2] = 0;
        break;
      case 3:
        result[0] = 1;
        result[1] = 13;
        result[2] = 1;
        break;
      case 4:
        result[0] = 0;
        result[1] = 13;
        result[2] = 0;
        break;
      case 5:
        result[0] = 0;
        result[1] = 13;
        result[2] = 1;
      }
      break;
    case 5:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 0;
        result[1] = 9;
        result[2] = 0;
        break;
      case 3:
        result[0] = 0;
        result[1] = 9;
        result[2] = 1;
        break;
      case 4:
        result[0] = 1;
        result[1] = 9;
        result[2] = 0;
        break;
      case 5:
        result[0] = 1;
        result[1] = 9;
        result[2] = 1;
      }
      break;
    case 6:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 3;
        result[1] = 1;
        result[2] = 0;
        break;
      case 3:
        result[0] = 3;
        result[1] = 1;
        result[2] = 1;
        break;
      case 4:
        result[0] = 2;
        result[1] = 1;
        result[2] = 0;
        break;
      case 5:
        result[0] = 2;
        result[1] = 1;
        result[2] = 1;
      }
      break;
    case 7:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 0;
        result[1] = 7;
        result[2] = 0;
        break;
      case 3:
        result[0] = 0;
        result[1] = 7;
        result[2] = 1;
        break;
      case 4:
        result[0] = 1;
        result[1] = 7;
        result[2] = 0;
        break;
      case 5:
        result[0] = 1;
        result[1] = 7;
        result[2] = 1;
      }
      break;
    case 8:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 3;
        result[1] = 12;
        result[2] = 0;
        break;
      case 3:
        result[0] = 3;
        result[1] = 12;
        result[2] = 1;
        break;
      case 4:
        result[0] = 2;
        result[1] = 12;
        result[2] = 0;
        break;
      case 5:
        result[0] = 2;
        result[1] = 12;
        result[2] = 1;
      }
      break;
    case 9:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 0;
        result[1] = 10;
        result[2] = 0;
        break;
      case 3:
        result[0] = 0;
        result[1] = 10;
        result[2] = 1;
        break;
      case 4:
        result[0] = 1;
        result[1] = 10;
        result[2] = 0;
        break;
      case 5:
        result[0] = 1;
        result[1] = 10;
        result[2] = 1;
      }
      break;
    case 10:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 3;
        result[1] = 4;
        result[2] = 0;
        break;
      case 3:
        result[0] = 3;
        result[1] = 4;
        result[2] = 1;
        break;
      case 4:
        result[0] = 2;
        result[1] = 5;
        result[2] = 0;
        break;
      case 5:
        result[0] = 2;
        result[1] = 5;
        result[2] = 1;
      }
      break;
    case 11:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 0;
        result[1] = 6;
        result[2] = 0;
        break;
      case 3:
        result[0] = 0;
        result[1] = 6;
        result[2] = 1;
        break;
      case 4:
        result[0] = 1;
        result[1] = 6;
        result[2] = 0;
        break;
      case 5:
        result[0] = 1;
        result[1] = 6;
        result[2] = 1;
      }
      break;
    case 12:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 3;
        result[1] = 11;
        result[2] = 0;
        break;
      case 3:
        result[0] = 3;
        result[1] = 11;
        result[2] = 1;
        break;
      case 4:
        result[0] = 2;
        result[1] = 11;
        result[2] = 0;
        break;
      case 5:
        result[0] = 2;
        result[1] = 11;
        result[2] = 1;
      }
      break;
    case 13:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 0;
        result[1] = 8;
        result[2] = 0;
        break;
      case 3:
        result[0] = 0;
        result[1] = 8;
        result[2] = 1;
        break;
      case 4:
        result[0] = 1;
        result[1] = 8;
        result[2] = 0;
        break;
      case 5:
        result[0] = 1;
        result[1] = 8;
        result[2] = 1;
      }
      break;
    case 14:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 0;
        result[1] = 13;
        result[2] = 0;
        break;
      case 3:
        result[0] = 0;
        result[1] = 13;
        result[2] = 1;
        break;
      case 4:
        result[0] = 1;
        result[1] = 13;
        result[2] = 0;
        break;
      case 5:
        result[0] = 1;
        result[1] = 13;
        result[2] = 1;
      }
      break;
    case 15:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 2;
        result[1] = 9;
        result[2] = 0;
        break;
      case 3:
        result[0] = 2;
        result[1] = 9;
        result[2] = 1;
        break;
      case 4:
        result[0] = 3;
        result[1] = 9;
        result[2] = 0;
        break;
      case 5:
        result[0] = 3;
        result[1] = 9;
        result[2] = 1;
      }
      break;
    case 16:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 1;
        result[1] = 1;
        result[2] = 0;
        break;
      case 3:
        result[0] = 1;
        result[1] = 1;
        result[2] = 1;
        break;
      case 4:
        result[0] = 0;
        result[1] = 1;
        result[2] = 0;
        break;
      case 5:
        result[0] = 0;
        result[1] = 1;
        result[2] = 1;
      }
      break;
    case 17:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 2;
        result[1] = 7;
        result[2] = 0;
        break;
      case 3:
        result[0] = 2;
        result[1] = 7;
        result[2] = 1;
        break;
      case 4:
        result[0] = 3;
        result[1] = 7;
        result[2] = 0;
        break;
      case 5:
        result[0] = 3;
        result[1] = 7;
        result[2] = 1;
      }
      break;
    case 18:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 1;
        result[1] = 12;
        result[2] = 0;
        break;
      case 3:
        result[0] = 1;
        result[1] = 12;
        result[2] = 1;
        break;
      case 4:
        result[0] = 0;
        result[1] = 12;
        result[2] = 0;
        break;
      case 5:
        result[0] = 0;
        result[1] = 12;
        result[2] = 1;
      }
      break;
    case 19:
      switch (ring)
      {
      case 0:
      case 1:
        break;
      case 2:
        result[0] = 2;
        result[1] = 10;
        result[2] = 0;
        break;
      case 3:
        result[0] = 2;
        result[1] = 10;
        result[2] = 1;
        break;
      case 4:
        result[0] = 3;
        result[1] = 10;
        result[2] = 0;
        break;
      case 5:
        result[0] = 3;
        result[1] = 10;
        result[2] = 1;
      }
    }

    return result;
  }

  /**
   * Records one shot for the side in turn at index shotIndex, then moves shotIndex forward.
   * shotIndex must be 0 to 2 on entry, and it returns to 0 after the third shot. initialize must
   * have run so that the arrays exist.
   */
  public void play(int ring, int slot)
  {
    if (this.turn == 1)
    {
      int[] outcome = new int[3];
      outcome = cardAt(ring, slot);
      this.playerScores[this.shotIndex] = outcome[1];
      this.suitsOne[this.shotIndex] = outcome[0];
      this.flagsOne[this.shotIndex] = outcome[2];

      // Only side-1 shots are counted here; the side-2 branch below has no such count.
      Stats.moveCount += 1;
      // A hit that repeats an earlier card of the same side, with the same rank and suit, is
      // blanked to rank 0 so it drops out of the hand. For example, an ace of suit 0 on shots 0
      // and 1 leaves only shot 0, so the hand holds one card and scores category 1. Two misses
      // also match, which changes nothing because both are already 0.
      if (this.shotIndex == 1)
      {
        if ((this.playerScores[0] == this.playerScores[1]) && (this.suitsOne[0] == this.suitsOne[1]))
        {
          this.playerScores[1] = 0;
          this.suitsOne[1] = 0;
          this.flagsOne[1] = 0;
        }

      }
      else if (this.shotIndex == 2)
      {
        // The third shot is checked against both earlier shots. After the first check has blanked
        // it, the second check can only match again if shot 0 is itself empty, and blanking again
        // leaves it unchanged.
        if ((this.playerScores[1] == this.playerScores[2]) && (this.suitsOne[1] == this.suitsOne[2]))
        {
          this.playerScores[2] = 0;
          this.suitsOne[2] = 0;
          this.flagsOne[2] = 0;
        }
        if ((this.playerScores[0] == this.playerScores[2]) && (this.suitsOne[0] == this.suitsOne[2]))
        {
          this.playerScores[2] = 0;
          this.suitsOne[2] = 0;
          this.flagsOne[2] = 0;
        }
      }
      // The bonus depends on the ring alone, so it still rises when the hit was just blanked as a
      // repeat.
      if ((ring == 3) || (ring == 5))
      {
        this.bonusOne += 1;
      }
    }
    else {
      int[] outcome = new int[3];
      outcome = cardAt(ring, slot);
      this.opponentScores[this.shotIndex] = outcome[1];
      this.suitsTwo[this.shotIndex] = outcome[0];
      this.flagsTwo[this.shotIndex] = outcome[2];

      if (this.shotIndex == 1)
      {
        if ((this.opponentScores[0] == this.opponentScores[1]) && (this.suitsTwo[0] == this.suitsTwo[1]))
        {
          this.opponentScores[1] = 0;
          this.suitsTwo[1] = 0;
          this.flagsTwo[1] = 0;
        }

      }
      else if (this.shotIndex == 2)
      {
        if ((this.opponentScores[1] == this.opponentScores[2]) && (this.suitsTwo[1] == this.suitsTwo[2]))
        {
          this.opponentScores[2] = 0;
          this.suitsTwo[2] = 0;
          this.flagsTwo[2] = 0;
        }
        if ((this.opponentScores[0] == this.opponentScores[2]) && (this.suitsTwo[0] == this.suitsTwo[2]))
        {
          this.opponentScores[2] = 0;
          this.suitsTwo[2] = 0;
          this.flagsTwo[2] = 0;
        }
      }
      // Side-2 counterpart of the bonus above, with the same ring rule.
      if ((ring == 3) || (ring == 5))
      {
        this.bonusTwo += 1;
      }
    }
    this.shotIndex += 1;
    // After a side's third shot, the turn passes to the other side. Side 1's bonus check must run
    // before the switch, because it reads turn.
    if (this.shotIndex == 3)
    {
      // Three side-1 shots in rings 3 or 5 within one turn raise the shared Flags.count2. From the
      // ninth such turn onward, Flags.unlocked[16] is set.
      if (this.turn == 1 && this.bonusOne == 3)
      {
        Flags.count2 += 1;
        if (Flags.count2 >= 9)
        {
          Flags.unlocked[16] = true;
        }
      }
      if (this.turn == 1)
        this.turn = 2;
      else {
        this.turn = 1;
      }
      this.shotIndex = 0;
      this.roundCount += 1;

      // roundCount reaches 2 only when both sides have finished three shots, so settleRound always
      // sees two complete hands.
      if (this.roundCount == 2)
      {
        settleRound();
      }
    }
  }

  /**
   * Converts a stored flag into the boolean that MenuItem takes. Only 1 counts; 0 and any other
   * value give false.
   */
  public boolean isFlagged(int flag)
  {
    if (flag == 1)
    {
      return true;
    }
    return false;
  }

  /**
   * Evaluates one side's current hand on its own: player 2 uses side 2's arrays, and any other
   * value uses side 1's. turn is set to that side first because evaluateRound writes its result
   * according to turn, and it stays changed after the call.
   */
  public void commit(int player)
  {
    if (player == 2)
    {
      ObjectVector hand = new ObjectVector();

      for (int i = 0; i < 3; i++)
      {
        // A rank of 0 marks a miss or a blanked repeat and is left out, so the hand may hold fewer
        // than three cards.
        if (this.opponentScores[i] != 0)
        {
          boolean flag = isFlagged(this.flagsTwo[i]);
          int rank = this.opponentScores[i];
          // The ace is stored as 1 but must rank above the king in evaluation, so it becomes 14.
          if (rank == 1)
          {
            rank = 14;
          }
          int suit = this.suitsTwo[i];
          MenuItem card = new MenuItem(this, flag, rank, suit, "");
          hand.add(card);
        }
      }
      this.turn = 2;
      evaluateRound(hand);
    }
    else
    {
      ObjectVector hand = new ObjectVector();

      for (int i = 0; i < 3; i++)
      {
        if (this.playerScores[i] != 0)
        {
          boolean flag = isFlagged(this.flagsOne[i]);
          int rank = this.playerScores[i];
          if (rank == 1)
          {
            rank = 14;
          }
          int suit = this.suitsOne[i];
          MenuItem card = new MenuItem(this, flag, rank, suit, "");
          hand.add(card);
        }
      }
      this.turn = 1;
      evaluateRound(hand);
    }
  }

  /**
   * Decides the round once both sides have thrown. It builds and evaluates both hands, picks a
   * winner, then awards points, round wins and tally counts and sets phase 4. The comparison order
   * is category, then card count, then values[0], [1] and [2], then the bonus count. winner is 0
   * only when all of these are equal.
   */
  public void settleRound()
  {

    ObjectVector hand1 = new ObjectVector();
    ObjectVector hand2 = new ObjectVector();
    int rank;
    int suit;

    for (int i = 0; i < 3; i++)
    {
      if (this.playerScores[i] != 0)
      {
        boolean flag = isFlagged(this.flagsOne[i]);
        // Same hand building as in commit: empty shots are skipped and aces become 14.
        rank = this.playerScores[i];
        if (rank == 1)
        {
          rank = 14;
        }
        suit = this.suitsOne[i];
        MenuItem card = new MenuItem(this, flag, rank, suit, "");
        hand1.add(card);
      }
    }

    for (int i = 0; i < 3; i++)
    {
      if (this.opponentScores[i] != 0)
      {
        boolean flag = isFlagged(this.flagsTwo[i]);
        rank = this.opponentScores[i];
        if (rank == 1)
        {
          rank = 14;
        }
        suit = this.suitsTwo[i];
        MenuItem card = new MenuItem(this, flag, rank, suit, "");
        hand2.add(card);
      }
    }

    // Setting turn before each call sends the result into side 1's or side 2's fields. The method
    // ends with turn at 2.
    this.turn = 1;
    evaluateRound(hand1);
    this.turn = 2;
    evaluateRound(hand2);
    if (this.category1 > this.category2)
    {
      this.winner = 1;
    }
    else if (this.category2 > this.category1)
    {
      this.winner = 2;
    }
    else if (this.category2 == this.category1)
    {
      if (this.countOne > this.countTwo)
      {
        this.winner = 1;
      }
      else if (this.countTwo > this.countOne)
      {
        this.winner = 2;
      }
      else if (this.countOne == this.countTwo)
      {
        // values hold the highest rank first, with a pair moved to the front for category 2, so
        // comparing index by index works like comparing high cards. For example, 9, 9, 4 against
        // 9, 9, 3 ties at [0] and [1], and side 1 wins on [2].
        if (this.valuesOne[0] > this.valuesTwo[0])
        {
          this.winner = 1;
        }
        else if (this.valuesTwo[0] > this.valuesOne[0])
        {
          this.winner = 2;
        }
        else if (this.valuesTwo[0] == this.valuesOne[0])
        {
          if (this.valuesOne[1] > this.valuesTwo[1])
          {
            this.winner = 1;
          }
          else if (this.valuesTwo[1] > this.valuesOne[1])
          {
            this.winner = 2;
          }
          else if (this.valuesTwo[1] == this.valuesOne[1])
          {
            if (this.valuesOne[2] > this.valuesTwo[2])
            {
              this.winner = 1;
            }
            else if (this.valuesTwo[2] > this.valuesOne[2])
            {
              this.winner = 2;
            }
            else if (this.valuesTwo[2] == this.valuesOne[2])
            {
              // Only when the hands match completely do the ring 3 and 5 bonus counts decide the
              // round.
              if (this.bonusOne > this.bonusTwo)
              {
                this.winner = 1;
              }
              else if (this.bonusTwo > this.bonusOne)
              {
                this.winner = 2;
              }
              else if (this.bonusTwo == this.bonusOne)
              {
                this.winner = 0;
              }
            }
          }
        }
      }
    }
    // A tie gives each side 5 points and one round win; an outright win gives only the winner 10
    // points and one round win.
    switch (this.winner)
    {
    case 0:
      this.points2 += 5;
      this.points1 += 5;
      this.playerRounds += 1;
      this.opponentRounds += 1;
      this.tally.incrementTotal();
      break;
    case 1:
      this.points1 += 10;
      this.playerRounds += 1;
      this.tally.recordWin();
      // three of a kind made of aces
      if ((this.category1 == 6) && (this.playerScores[0] == 1))
      {
        // This reads the raw rank in playerScores, where an ace is still 1 rather than 14.
        // Category 6 already guarantees that all three ranks match, so checking shot 0 is enough.
        this.tally.addAceTriple();
      }

      break;
    case 2:
      this.points2 += 10;
      this.opponentRounds += 1;
      this.tally.recordLoss();
    }

    // Phase 4 is set after every settlement, whatever the winner.
    this.phase = 4;
  }

  /**
   * Ranks a hand of 0 to 3 MenuItems. It stores the category, three values and card count into the
   * side chosen by turn, so callers must set turn first.
   */
  public void evaluateRound(ObjectVector cards)
  {
    MenuItem[] hand = new MenuItem[cards.size()];
    // highest card first, whatever the order the darts landed in
    for (int i = 0; i < hand.length; i++)
    {
      hand[i] = ((MenuItem)cards.get(i));
      // Insertion by rank, descending: each new card swaps backward past lower ranks, and equal
      // ranks keep their order. For example, ranks 5, 14 and 9 end as 14, 9, 5.
      for (int j = i; j > 0 && hand[j - 1].rank < hand[j].rank; j--)
      {
        MenuItem higher = hand[j];
        hand[j] = hand[j - 1];
        hand[j - 1] = higher;
      }
    }
    int[] values = new int[3];
    int category = 0;
    if (hand.length == 3)
    {
      values[0] = hand[0].rank;
      values[1] = hand[1].rank;
      values[2] = hand[2].rank;
      // Three of one rank count only when all three suits differ.
      if ((hand[0].rank == hand[1].rank) && (hand[1].rank == hand[2].rank) && (hand[0].suit != hand[1].suit) && (hand[1].suit != hand[2].suit) && (hand[0].suit != hand[2].suit))
      {
        category = 6;
      } else if ((hand[0].suit == hand[1].suit) && (hand[1].suit == hand[2].suit) && ((hand[0].rank - 1 == hand[1].rank) && (hand[1].rank - 1 == hand[2].rank)))
      {
        // One suit with ranks falling by exactly one after sorting, such as 9, 8, 7.
        category = 5;
      } else if ((hand[0].rank == 14) && (hand[1].rank == 3) && (hand[2].rank == 2) && (hand[0].suit == hand[1].suit) && (hand[1].suit == hand[2].suit))
      {
        // Ace, 3 and 2 in one suit also count as a straight flush. The sort puts the ace first as
        // 14, and values keep the order 14, 3, 2, so this hand compares as ace-high in the
        // tie-breaks.
        category = 5;
      } else if ((hand[0].rank - 1 == hand[1].rank) && (hand[1].rank - 1 == hand[2].rank))
      {
        // The same run tests as above, without the suit condition, give a plain straight.
        category = 4;
      } else if ((hand[0].rank == 14) && (hand[1].rank == 3) && (hand[2].rank == 2))
      {
        category = 4;
      } else if ((hand[0].suit == hand[1].suit) && (hand[1].suit == hand[2].suit) && (hand[0].rank != hand[1].rank) && (hand[1].rank != hand[2].rank))
      {
        // A flush needs one suit and distinct ranks; because the hand is sorted, checking
        // neighbouring cards is enough.
        category = 3;
      } else if ((((hand[0].rank == hand[1].rank) && (hand[0].suit != hand[1].suit)) || ((hand[1].rank == hand[2].rank) && (hand[1].suit != hand[2].suit)) || ((hand[0].rank == hand[2].rank) && (hand[0].suit != hand[2].suit))))
      {
        // A pair of one rank in two different suits. The reorder puts the pair in values[0] and
        // values[1] and the odd card last, so 13, 5, 5 becomes 5, 5, 13, and the pair is compared
        // before the higher odd card.
        category = 2;
        if (hand[1].rank == hand[2].rank)
        {
          values[0] = hand[1].rank;
          values[1] = hand[2].rank;
          values[2] = hand[0].rank;
        }
        else if (hand[0].rank == hand[1].rank)
        {
          values[0] = hand[0].rank;
          values[1] = hand[1].rank;
          values[2] = hand[2].rank;
        }
        else if (hand[0].rank == hand[2].rank)
        {
          values[0] = hand[0].rank;
          values[1] = hand[2].rank;
          values[2] = hand[1].rank;
        }
      } else {
        // Anything else is high card, with values left in sorted order.
        category = 1;
      }
    }
    else if (hand.length == 2)
    {
      // Two cards can only make a pair or a high card; values[2] stays 0.
      values[0] = hand[0].rank;
      values[1] = hand[1].rank;

      if ((hand[0].rank == hand[1].rank) && (hand[0].suit != hand[1].suit))
      {
        category = 2;
      }
      else
      {
        category = 1;
      }
    } else if (hand.length == 1)
    {
      values[0] = hand[0].rank;

      category = 1;
    }
    else if (hand.length == 0)
    {
      // No cards gives category 0 with all values 0, which loses in settleRound to any hand
      // holding a card.
      category = 0;
    }

    // turn chooses which side's fields receive the result; any value other than 1 writes to side
    // 2.
    if (this.turn == 1)
    {
      this.category1 = category;
      this.valuesOne[0] = values[0];
      this.valuesOne[1] = values[1];
      this.valuesOne[2] = values[2];
      this.countOne = hand.length;
    }
    else
    {
      this.category2 = category;
      this.valuesTwo[0] = values[0];
      this.valuesTwo[1] = values[1];
      this.valuesTwo[2] = values[2];
      this.countTwo = hand.length;
    }
  }

  /**
   * Clears everything that play fills during a round, so the next round starts again at shot 0. It
   * sets the remaining counts to 0, whereas initialize set them to startingTotal. turn, winner,
   * categories, values and match points are left unchanged; evaluateRound overwrites the hand
   * results at the next settlement.
   */
  public void resetRound()
  {
    this.playerRemaining = 0;
    this.opponentRemaining = 0;
    for (int i = 0; i < 3; i++)
    {
      this.playerScores[i] = 0;
      this.opponentScores[i] = 0;
      this.flagsOne[i] = 0;
      this.flagsTwo[i] = 0;
      this.suitsOne[i] = 0;
      this.suitsTwo[i] = 0;
    }
    this.countOne = 0;
    this.countTwo = 0;
    this.roundCount = 0;
    this.shotIndex = 0;
    this.bonusOne = 0;
    this.bonusTwo = 0;
  }

  /**
   * Starts a new match tally: round wins go back to 0 and both point totals back to 20, the same
   * starting value that initialize uses. Per-round arrays are left for resetRound.
   */
  public void resetScores()
  {
    this.playerRounds = 0;
    this.opponentRounds = 0;
    this.points1 = 20;
    this.points2 = 20;
  }
}
