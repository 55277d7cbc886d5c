/*
 * Passes the host's numbered lifecycle commands and its update and paint callbacks on to the
 * shared GameEngine instance. Command 0 sets the period and fetches the asset cache. Commands 1, 2
 * and 5 pause, resume and hide the engine, and command 3 shuts the engine and sound down.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas that forwards MIDlet lifecycle commands, updates and
 * painting to the game engine.
 */
public class AppScreen extends DataStream {

    // when true, the game engine is no longer updated or painted
    private boolean exiting;

    private boolean started;
    private AssetCache keys;

    public AppScreen(MIDlet midlet) {
        super(midlet);
    }

    public void handleCommand(int command) {
        if (command == 0) {
            setPeriod(40);
            exiting = false;
            started = true;
            keys = AssetCache.getInstance();
        } else if (command == 1) {
            GameEngine.instance.pause();
        } else if (command == 2) {
            GameEngine.layoutPending = true;
            GameEngine.instance.resume();
        } else if (command == 5) {
            GameEngine.instance.hide();
        } else if (command == 3) {
            // Set before the engine is destroyed, so that updateGame and paintGame return early on
            // every later call.
            exiting = true;

            SoundManager.getInstance().release();

            GameEngine.destroy();
        }

        super.handleCommand(command);
    }

    public void updateGame() {
        if (exiting)
            return;

        started = true;

        beforeUpdate();

        GameEngine.instance.update();
    }


    public void paintGame(Graphics g) {

        if (exiting)
            return;

        started = true;
        GameEngine.instance.render(g);
    }


}
