package unnamed;

//Playback backend used by SoundManager.
public abstract interface Renderer {
    public abstract void soundEffect(int channel, int resourceId, int loopCount, int priority);
    public abstract void setVolume(int channel);
    public abstract void setPosition(int unused, int channel);
    public abstract void playTone(int unused);
    public abstract void shutdown();
}
