package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer implements Renderer, Runnable {
    private DataStream dataStream;
    private int channelCount;
    /**
     * Set once by shutdown(); afterwards load() does nothing and isEnabled() returns false.
     */
    private volatile boolean closed;
    // Cached minimal MIDI file (MThd/MTrk) played to wake up the audio system
    private static byte[] table;
    /**
     * Channel queued by play() for run() to start, or -1 when nothing is queued.
     */
    private int pendingChannel;

    /**
     * Channel whose player run() last started, or -1 after stop().
     */
    private int currentChannel;

    private int[] loopCounts;
    /**
     * Per-channel priority from load(); play() compares it against both the pending channel and
     * the playing channel.
     */
    private int[] priorities;
    private int volume = 100;
    private int reservedChannel = -1;
    private int reservedSound = -1;
    private Player[] players;
    /**
     * Set together with currentChannel in run() and cleared together in stop(), so a non-null
     * activePlayer always has a valid currentChannel for play() to index.
     */
    private Player activePlayer;

    private Player silentPlayer;

    public SoundPlayer(DataStream canvas, int channelCount) {
        this.dataStream = canvas;
        this.pendingChannel = -1;
        this.currentChannel = -1;
        this.channelCount = channelCount;
        this.loopCounts = new int[channelCount];
        this.priorities = new int[channelCount];
        this.players = new Player[channelCount];
        try {
            byte[] bytes = loadDefaultTable();
            // A failure here leaves silentPlayer null, and startSilentPlayer() then reports true
            // without playing anything.
            this.silentPlayer = createPlayer(bytes, 0, bytes.length, getMimeType(defaultType()));
            this.silentPlayer.realize();
            this.silentPlayer.prefetch();
        } catch (Throwable ignored) {
        }
        this.dataStream.soundPlayer = this;
    }

    public synchronized void shutdown() {
        if (!this.closed) {
            this.closed = true;
            unload(-1);
            if (this.silentPlayer != null) {
                this.silentPlayer.close();
                this.silentPlayer = null;
            }
        }
    }

    public boolean isEnabled() {
        this.dataStream.checkAudio(false);
        // After refreshing the stream's audio flags, audioOn decides the result when audioReady is
        // set, and audioEnabled decides it otherwise.
        if (!this.closed && (this.dataStream.audioReady ? this.dataStream.audioOn : this.dataStream.audioEnabled)) {
            return true;
        }
        return false;
    }

    private static byte[] loadTable() {
        if (table == null) {
            byte[] bytes = new byte[37];
            bytes[0] = 77;
            bytes[1] = 84;
            bytes[2] = 104;
            bytes[3] = 100;
            bytes[7] = 6;
            bytes[11] = 1;
            bytes[12] = 1;
            bytes[13] = 40;
            bytes[14] = 77;
            bytes[15] = 84;
            bytes[16] = 114;
            bytes[17] = 107;
            bytes[21] = 15;
            bytes[23] = -64;
            bytes[26] = -112;
            bytes[27] = 20;
            bytes[28] = 1;
            bytes[29] = -113;
            bytes[30] = 80;
            bytes[31] = 20;
            bytes[34] = -1;
            bytes[35] = 47;
            table = bytes;
        }
        return table;
    }

    private static byte[] loadDefaultTable() {
        return loadTable();
    }

    private static byte defaultType() {
        return 0;
    }

    /**
     * Maps the type byte stored with a resource to a MIME type; unknown codes, including the
     * default 0, fall back to MIDI.
     */
    String getMimeType(byte type) {
        if (type == 1) {
            return "audio/x-wav";
        }
        if (type == 2) {
            return "audio/mpeg";
        }
        if (type == 3) {
            return "audio/amr";
        }
        if (type == 4) {
            return "audio/aac";
        }
        if (type == 5) {
            return "audio/basic";
        }
        if (type == 8) {
            return "audio/x-tone-seq";
        }
        if (type == 27) {
            return "audio/x-ms-wma";
        }
        return "audio/midi";
    }

    private static void sleepMs(long ms) {
        DataStream.pause((int) ms);
    }

    private static Player createPlayer(byte[] bytes, int offset, int length, String mimeType) throws IOException, MediaException {
        return Manager.createPlayer(new ByteArrayInputStream(bytes), mimeType);
    }

    @Override
    public synchronized void run() {
        // run() also requires audioEnabled, even when audioReady lets audioOn decide isEnabled().
        if (isEnabled() && this.dataStream.audioEnabled) {
            int channel = this.pendingChannel;
            if (channel >= 0) {
                if (this.currentChannel >= 0) {
                    stop(0);
                }
                // The pending request is consumed before prefetch, so a failing prefetch or start
                // drops it and leaves currentChannel at -1.
                this.pendingChannel = -1;
                Player player = this.players[channel];
                try {
                    player.prefetch();
                } catch (Throwable ignored) {
                    return;
                }
                try {
                    // Rewinding and setting the loop count are best effort; a player that rejects
                    // them still starts.
                    player.setMediaTime(0L);
                } catch (Throwable ignored) {
                }
                try {
                    player.setLoopCount(this.loopCounts[channel]);
                } catch (Throwable ignored) {
                }
                VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
                if (control != null) {
                    control.setLevel(this.volume);
                }
                try {
                    player.start();
                } catch (Throwable ignored) {
                    return;
                }
                this.currentChannel = channel;
                this.activePlayer = player;
            }
        }
    }

    /**
     * Any existing player on the channel is unloaded first; if building the new player throws, the
     * channel stays empty and play() ignores it.
     */
    public synchronized void load(int channel, int resourceId, int loopCount, int priority) {
        if (this.closed) {
            return;
        }
        if (this.players[channel] != null) {
            unload(channel);
        }
        this.loopCounts[channel] = loopCount;
        this.priorities[channel] = priority;
        try {
            byte[] bytes = ResourceLoader.getBytes(resourceId);
            this.players[channel] = createPlayer(bytes, 0, bytes.length, getMimeType(ResourceLoader.getByte(resourceId)));
            this.players[channel].realize();
            this.players[channel].prefetch();
        } catch (Throwable ignored) {
        }
    }

    public synchronized void unload(int channel) {
        // -1 unloads every channel by recursion, which shutdown() relies on.
        if (channel == -1) {
            for (int i = 0; i < this.channelCount; i++) {
                unload(i);
            }
            return;
        }
        // Stopping first keeps currentChannel and pendingChannel from pointing at a closed player.
        if (this.currentChannel == channel || this.pendingChannel == channel) {
            stop(0);
        }
        if (this.players[channel] != null) {
            this.players[channel].close();
            this.players[channel] = null;
        }
    }

    public void play(int i, int channel) {
        if (!isEnabled() || this.players[channel] == null) {
            return;
        }
        boolean keepCurrent = false;
        // Only a pending request with strictly higher priority blocks this one. Example: a pending
        // priority of 5 blocks a request with priority 3, but a request with priority 5 takes its
        // place.
        if (this.pendingChannel >= 0 && this.priorities[this.pendingChannel] > this.priorities[channel]) {
            return;
        }
        int current = this.currentChannel;
        Player player = this.activePlayer;
        // A higher-priority sound that is still playing is not interrupted
        if (player != null && player.getState() == Player.STARTED && this.priorities[current] > this.priorities[channel]) {
            keepCurrent = true;
        }
        if (keepCurrent) {
            return;
        }
        this.pendingChannel = channel;
    }

    public synchronized void stop(int i) {
        if (this.activePlayer != null) {
            try {
                if (this.activePlayer.getState() == Player.STARTED) {
                    this.activePlayer.stop();
                    // Pauses 25 ms through DataStream.pause after stopping, before the channel
                    // state is cleared.
                    sleepMs(25L);
                }
            } catch (Throwable ignored) {
            }
            this.activePlayer = null;
        }
        this.pendingChannel = -1;
        this.currentChannel = -1;
    }

    /**
     * Returns true when the silent player reached STARTED or when there is no silent player; a
     * start that throws gives false.
     */
    synchronized boolean startSilentPlayer() {
        boolean silentStarted = false;
        if (this.silentPlayer == null) {
            silentStarted = true;
        } else {
            try {
                this.silentPlayer.start();
                if (this.silentPlayer.getState() == Player.STARTED) {
                    silentStarted = true;
                }
            } catch (Throwable ignored) {
            }
        }
        return silentStarted;
    }
}
