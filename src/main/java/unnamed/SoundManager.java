/*
 * Lazily created singleton that keeps one looping track loaded on channel 0 of a SoundPlayer.
 * play(track) only loads it, resolving trackIds[tracks[track][0]] from two static tables that must
 * be set first; resume then starts playback and pause stops it. stop keeps the player, while
 * release shuts it down so that the next play builds a new one.
 */
package unnamed;

public class SoundManager {
    public static SoundManager instance;
    private boolean muted;
    public static int[][] tracks;
    public static int[] trackIds;

    private GameEngine engine = GameEngine.getInstance();
    private Renderer player;
    private boolean paused; 
    private int currentTrack; 
    private boolean playing;
    private boolean soundReady = false;

    public SoundManager() {
        this.paused = false;
        this.playing = false;
        // setSoundOn only flips this flag and isSoundOn reports it; none of the playback methods
        // here read it.
        this.muted = true;
        this.setAudioEnabled(true);
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public void setSoundOn(boolean soundOn) {
        this.muted = !soundOn;
    }

    public boolean isSoundOn() {
        if (muted) {
            return false;
        } 
        else {
            return true;
        }
    }

    public void setTrackIds(int[] ids) {
        trackIds = new int[ids.length];
        for (int i = 0; i < ids.length; ++i) {
            trackIds[i] = ids[i];
        }
    }

    public void setTracks(int[][] table) {
        tracks = new int[table.length][];
        for (int i = 0; i < table.length; ++i) {
            tracks[i] = new int[table[i].length];
            for (int j = 0; j < table[i].length; ++j) {
                tracks[i][j] = table[i][j];
            }
        }
    }

    public void play(int track) {
        if (this.player == null) {
            // The first call creates the player; later calls unload channel 0 first, so only one
            // track is ever loaded.
            this.player = new SoundPlayer(GameEngine.canvas, 10);
        } 
        else {
            this.player.unload(0);
        }
        // Missing tables or an out-of-range track leave channel 0 empty and the flags and
        // currentTrack unchanged.
        if (this.tracks != null && trackIds != null && track >= 0 && track < this.tracks.length) {
            // A loop count of -1 is passed for every track.
            this.player.load(0, trackIds[this.tracks[track][0]], -1, 0);
            ResourceLoader.resetLoader();
            this.playing = true;
            this.paused = false;
            this.currentTrack = track;
        }
    }

    public void resume() {
        if (this.playing) {
            // This is what actually starts sound after play has loaded a track.
            this.player.play(0, 0);
        }
    }

    public void pause() {
        if (this.playing) {
            this.player.stop(-1);
        }
    }

    public void stop() {
        if (this.player != null) {
            this.pause();
            this.playing = false;
            this.currentTrack = -1;
        }
    }

    public void release() {
        if (this.player != null) {
            this.player.shutdown();//Clear out player
            this.player = null;
            this.currentTrack = -1;
            this.playing = false;
        }
    }

    public void setAudioEnabled(boolean enabled) {
        GameEngine.canvas.setEnabled(enabled);
    }

    public void destroy() {
        this.release();
    }
}
