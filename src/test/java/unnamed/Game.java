package unnamed;

import static org.junit.Assert.fail;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Starts dart.DartMIDlet in MicroEmulator, headless and in-process, and touches it as a player does. */
public class Game {

    /** Starts the MIDlet and waits for the given state. */
    public static void start(int untilState) {
        Thread t = new Thread() {
            public void run() {
                Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "360", "640", "dart.DartMIDlet"});
            }
        };
        t.setDaemon(true);
        t.start();
        waitFor(untilState, 20000);
    }

    /**
     * Starts the MIDlet again after it ended (Exit, Yes), as a player relaunches
     * it: a new DartMIDlet in the same emulator, whose RMS keeps its records.
     */
    public static void restart(int untilState) {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor(untilState, 20000);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static int state() {
        GameCore core = GameCore.instance;
        return core == null || core.scene == null ? -1 : core.pendingState;
    }

    /** Waits until the game is in the state and its scene has loaded. */
    public static void waitFor(int state, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (state() != state || GameCore.instance.scene.running) {
            if (System.currentTimeMillis() > end) {
                fail("state " + state + " not reached; state is " + state());
            }
            sleep(20);
        }
        sleep(200);
    }

    /** A tap at (x, y) of the 640x360 landscape layout. */
    public static void tap(int x, int y) {
        int cx = 360 - y + GameEngine.offsetX;
        int cy = x + GameEngine.offsetY;
        display().pointerPressed(cx, cy);
        sleep(120);
        display().pointerReleased(cx, cy);
        sleep(160);
    }

    /** A tap in the middle of a landscape rect {x, y, w, h}. */
    public static void tap(int[] rect) {
        tap(rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
