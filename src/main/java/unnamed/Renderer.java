/*
 * Lets playback be driven per channel: load, unload, start, stop, and a final shutdown.
 */
package unnamed;

//Playback backend used by SoundManager.
public abstract interface Renderer {
    public abstract void load(int channel, int resourceId, int loopCount, int priority);
    public abstract void unload(int channel);
    public abstract void play(int unused, int channel);
    public abstract void stop(int unused);
    public abstract void shutdown();
}
