package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base controller that owns the active scene and the shared helpers. Subclasses
 * create the scenes and their own setup.
 */
public abstract class GameCore {
    /** Shared reference to the active controller. */
    public static GameCore instance;
    /** Identifier of the previously active scene. */
    public short previousState;
    /** Identifier of the current scene, or the one requested before init. */
    public short pendingState = -1;
    /** Currently active scene instance. */
    public Scene scene;
    /** Shared renderer painted below the scene. */
    private TableRenderer loadingScreen;
    /** Shared helper updated every cycle. */
    public TouchState touch;
    /** Sound playback helper shared between scenes. */
    public SoundManager sound;

    /** Runs the three setup hooks of the subclass. */
    public GameCore() {
        // These hooks run from the base constructor, before the subclass's own field initializers,
        // so they must not rely on subclass fields being set.
        createLayers();
        createResources();
        createListeners();
    }

    /**
     * Fetches the shared helpers and applies a state change requested before this call.
     */
    public void init() {
        touch = TouchState.getInstance();
        if (sound == null) {
            sound = SoundManager.getInstance();
        }
        loadingScreen = TableRenderer.getInstance();
        // A state requested before init is replayed here. Clearing pendingState first makes
        // setState see it as a change instead of skipping it as a repeat.
        if (pendingState != -1) {
            short requested = pendingState;
            pendingState = -1;
            setState(requested);
        }
    }

    /** Returns the shared instance of the controller. */
    public static GameCore getInstance() {
        return instance;
    }

    /**
     * Switches to the requested state; before {@link #init()} the request is only stored.
     *
     * @param requestedState identifier understood by the derived controller
     */
    public void setState(short requestedState) {
        // A null renderer means init has not run yet; the request is only kept, and init replays
        // it.
        if (loadingScreen == null) {
            pendingState = requestedState;
            return;
        }
        // Requesting the current state again does nothing, so the scene is not rebuilt.
        if (pendingState != requestedState) {
            if (sound != null && !sound.isSoundOn()) {
                sound.pause();
            }
            // The old scene is released before the slot cache and before enterState builds the new
            // one.
            if (scene != null) {
                scene.release();
                scene = null;
            }
            SlotCache.release();
            // previousState takes the old id first, so enterState sees the new id in pendingState.
            previousState = pendingState;
            pendingState = requestedState;
            enterState();
            // enterState must assign scene or this throws. A scene flagged as loading is not
            // initialized here.
            if (!scene.loading) {
                scene.init();
            }
        }
    }

    /** Updates the active scene and the shared helper. */
    public void update() {
        if (scene != null) {
            scene.update();
        }
        if (touch != null) {
            touch.update();
        }
    }

    /**
     * Paints the shared renderer followed by the active scene.
     *
     * @param g destination graphics surface
     */
    public void paint(Graphics g) {
        // The renderer is painted first so the scene draws on top of it.
        if (loadingScreen != null) {
            loadingScreen.paintTable(g);
        }
        if (scene != null) {
            scene.drawAll(g);
        }
    }

    /** Forwards to the active scene. */
    public void onPause() {
        if (scene != null) {
            scene.onPause();
        }
    }

    /** No-op hook. */
    public void onShow() {
    }

    /** No-op hook. */
    public void onHide() {
    }

    /** Releases the scene and the shared helper. */
    public void release() {
        if (scene != null) {
            scene.release();
            scene = null;
        }
        if (touch != null) {
            touch.dispose();
            touch = null;
        }
        SlotCache.reset();
    }

    /** Derived classes must create the scene for the current state here. */
    public abstract void enterState();

    public abstract void createLayers();

    public abstract void createResources();

    public abstract void createListeners();
}
