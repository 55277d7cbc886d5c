package unnamed;

//Playback backend used by SoundManager.
public abstract interface Renderer {
    public abstract void soundEffect(int param1, int param2, int paran3, int param4);
    public abstract void setVolume(int param);
    public abstract void setPosition(int param1, int param2);
    public abstract void playTone(int param);
    public abstract void shutdown();
}
