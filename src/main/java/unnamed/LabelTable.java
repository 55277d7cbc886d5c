/*
 * Values are set once when the class is first used; playerNames holds string-table entries 170 to
 * 177, eight names in order.
 */
package unnamed;

/**
 * Shared static values and the labels loaded from the string table.
 */
public class LabelTable {
    public static int countA;
    public static int countB;
    public static int playerIndex = 0;
    public static int opponentIndex = 0;
    public static int indexC = 0;
    public static boolean enabled;
    
    public static StringTable strings = FrameManager.getInstance().strings;
    /**
     * Declared after strings because static initializers run in textual order; declared before,
     * strings would still be null here.
     */
    public static String[] playerNames = {
        strings.getString(170),
        strings.getString(171),
        strings.getString(172),
        strings.getString(173),
        strings.getString(174),
        strings.getString(175),
        strings.getString(176),
        strings.getString(177),
    };
    
}
