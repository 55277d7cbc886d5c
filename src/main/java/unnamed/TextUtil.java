/*
 * Static helper that searches a string backward for a character within an inclusive index range.
 */
package unnamed;

public class TextUtil {
    private TextUtil() {
    }

    public static int lastIndexOf(String s, char ch, int start, int end) {
        int result = -1;
        // The scan runs from end down to start, so the highest match wins; "abca" with 'a', 0, 3
        // gives 3, and no match gives -1.
        for (int i = end; i >= start; i--) {
            if (s.charAt(i) == ch) {
                result = i;
                return result;
            }
        }
        return result;
    }
}
