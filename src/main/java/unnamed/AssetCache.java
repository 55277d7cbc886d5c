/*
 * Keeps one lazily created, shared set of the key codes currently held. A press adds the code and
 * a release removes it, so isKeyDown is a membership test.
 */
package unnamed;

import java.util.Hashtable;

/** Which keys are held down, fed by the canvas' key events. */
public class AssetCache {
    private static AssetCache instance;
    private Hashtable down = new Hashtable();

    public static AssetCache getInstance() {
        if (instance == null) {
            instance = new AssetCache();
        }
        return instance;
    }

    public void setKey(int keyCode, boolean pressed) {
        if (pressed) {
            // Only the key's presence matters; the TRUE value is never read back.
            down.put(new Integer(keyCode), Boolean.TRUE);
        } else {
            down.remove(new Integer(keyCode));
        }
    }

    public boolean isKeyDown(int keyCode) {
        return down.containsKey(new Integer(keyCode));
    }
}
