package unnamed;

/**
 * Shared store of game state flags and counters.
 */
public class Flags
{

    /**
     * Fixed sizes: an index outside 0..18 or 0..7 throws ArrayIndexOutOfBoundsException.
     */
    public static boolean[] unlocked = new boolean[19];
    public static boolean[] cupWonWith = new boolean[8];
    public static boolean[] leagueWonWith = new boolean[8];
    public static int count1 = 0;
    public static int count2 = 0;
    public static int count3 = 0;
}
