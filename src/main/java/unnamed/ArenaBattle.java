package unnamed;

/**
 * The state that every darts game shares: whose turn it is, the phase of the
 * leg, each side's remaining total, legs or hands won and the current visit.
 */
public class ArenaBattle
{

    /**
     * The fields down to timer hold the darts state; the second group below has no use in the
     * shown code.
     */
    public int turn;
    public int phase;
    public int startingTotal;
    public int playerRemaining;
    public int opponentRemaining;
    public int playerRounds;
    public int opponentRounds;
    /**
     * One entry per dart of the current visit, since a visit in darts is three throws.
     */
    public int[] playerScores = new int[3];
    public int[] opponentScores = new int[3];
    public int shotIndex;
    public int timer;

    public int frame;
    public int time;
    public int kind;
    public int sizeX;
    public int sizeY;
    public int offsetX;
    public int offsetY;
    public int xs[];
    public int ys[];
    public int count;

    public ArenaBattle()
    {
    }

    public void reset()
    {
    }

    public void setPosition(int x, int y)
    {
    }
}
