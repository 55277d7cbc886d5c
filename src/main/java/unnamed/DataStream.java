/*
 * Runs a fixed-period game loop on its own thread. Each pass measures the time since the previous
 * one, calls the subclass's updateGame, steps the sound player, repaints synchronously and sleeps
 * out the rest of the period. Pointer events go to TouchInput with action byte 1, 2 or 3, and keys
 * go to AssetCache. Records sit in one RecordStore, and static helpers read and write ints and
 * booleans through shared static buffers whose arrays and offsets callers must set first.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The game canvas: runs the game loop, hands pointer and key input on,
 * keeps the numbered records in one RecordStore and the audio flags.
 */
public abstract class DataStream extends Canvas implements Runnable {

    public static DataStream instance;
    public static DataStream current;

    public static byte[] readBuffer;
    public static int readOffset;
    public static byte[] writeBuffer;
    public static int writeOffset;

    public SoundPlayer soundPlayer;
    public boolean audioReady;
    public boolean audioOn;
    public boolean audioEnabled;

    private MIDlet midlet;
    private Thread loop;
    private volatile boolean running;
    private int period = 40;
    private long lastTick;
    private int frameDelta;
    private int offsetX;
    private int offsetY;

    /**
     * The constructor stores this canvas in both static fields and in BaseRenderer.screen, so the
     * canvas built last is the one reached through them.
     */
    public DataStream(MIDlet midlet) {
        this.midlet = midlet;
        instance = this;
        current = this;
        BaseRenderer.screen = this;
        setFullScreenMode(true);
        TouchInput.init();
    }

    public abstract void updateGame();

    public abstract void paintGame(Graphics g);

    /** Lifecycle: 0 start, 1 pause, 2 resume, 3 exit. */
    public void handleCommand(int command) {
        // A thread is created only when none exists, so a repeated start does not spawn a second
        // loop; commands 1 and 2 do nothing in this method.
        if (command == 0) {
            if (loop == null) {
                running = true;
                lastTick = System.currentTimeMillis();
                loop = new Thread(this);
                loop.start();
            }
        } else if (command == 3) {
            // Clearing running makes run leave at its next check, and the MIDlet is then
            // destroyed.
            shutdown(command);
            midlet.notifyDestroyed();
        }
    }

    /**
     * The first show starts the loop; later shows send command 2, which this class's handleCommand
     * does not act on.
     */
    public void showNotify() {
        if (loop == null) {
            handleCommand(0);
        } else {
            handleCommand(2);
        }
    }

    public void hideNotify() {
        handleCommand(1);
    }

    public void shutdown(int command) {
        running = false;
        if (soundPlayer != null) {
            soundPlayer.shutdown();
        }
    }

    public void setPeriod(int ms) {
        period = ms;
    }

    public void beforeUpdate() {
    }

    public void run() {
        while (running) {
            long now = System.currentTimeMillis();
            // The delta is wall-clock milliseconds between the starts of two passes, so it
            // includes update, paint and sleep; the first pass measures from the lastTick set at
            // start.
            frameDelta = (int) (now - lastTick);
            lastTick = now;
            updateGame();
            // An exit requested inside updateGame skips the sound step and the paint of that pass.
            if (!running) {
                break;
            }
            if (soundPlayer != null) {
                soundPlayer.run();
            }
            repaint();
            serviceRepaints();
            // Sleeps what is left of the period: with a period of 40 and a pass of 15 ms it sleeps
            // 25; an overrun gives a negative value, which pause ignores.
            pause((int) (period - (System.currentTimeMillis() - now)));
        }
    }

    public int getFrameDelta() {
        return frameDelta;
    }

    protected void paint(Graphics g) {
        paintGame(g);
    }

    public void paintOverlay(Graphics g) {
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        TouchInput.setOffset(x, y);
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getScreenWidth() {
        return getWidth();
    }

    public int getScreenHeight() {
        return getHeight();
    }

    protected void pointerPressed(int x, int y) {
        TouchInput.dispatchPointer((byte) 0, x, y, (byte) 1, System.currentTimeMillis());
    }

    protected void pointerDragged(int x, int y) {
        TouchInput.dispatchPointer((byte) 0, x, y, (byte) 2, System.currentTimeMillis());
    }

    protected void pointerReleased(int x, int y) {
        TouchInput.dispatchPointer((byte) 0, x, y, (byte) 3, System.currentTimeMillis());
    }

    public void keyPressed(int keyCode) {
        AssetCache.getInstance().setKey(keyCode, true);
    }

    public void keyReleased(int keyCode) {
        AssetCache.getInstance().setKey(keyCode, false);
    }

    /**
     * Any exception, including a null or non-numeric string, yields the fallback.
     */
    public static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    public static void appendNumber(StringBuffer sb, int n) {
        sb.append(n);
    }

    public static void pause(int ms) {
        if (ms > 0) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Each char keeps only its low 8 bits, so a char above 255 loses its high byte.
     */
    public static byte[] decode(String s) {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) s.charAt(i);
        }
        return b;
    }

    public byte[] readRecord(int index) {
        try {
            RecordStore rs = RecordStore.openRecordStore("darts", true);
            // Record ids start at 1, so index 0 is record 1; an index past the stored count gives
            // null, as does any store failure.
            byte[] data = index < rs.getNumRecords() ? rs.getRecord(index + 1) : null;
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public void writeRecord(int index, byte[] data) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("darts", true);
            // Pads the store with empty records until the index exists: a write to index 2 in an
            // empty store adds three records, then sets record 3. Exceptions are swallowed, so the
            // caller never learns whether the write happened.
            while (rs.getNumRecords() <= index) {
                rs.addRecord(new byte[0], 0, 0);
            }
            rs.setRecord(index + 1, data, 0, data.length);
        } catch (Exception e) {
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Big-endian: bytes 00 00 01 2C give 300; readOffset advances by 4 with no bounds check.
     */
    public static int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = v << 8 | readBuffer[readOffset++] & 0xff;
        }
        return v;
    }

    public static boolean readBoolean() {
        return readBuffer[readOffset++] != 0;
    }

    /**
     * Writes the most significant byte first, the order readInt expects.
     */
    public static void writeInt(int v) {
        for (int i = 3; i >= 0; i--) {
            writeBuffer[writeOffset++] = (byte) (v >> i * 8);
        }
    }

    public static void writeBoolean(boolean v) {
        writeBuffer[writeOffset++] = (byte) (v ? 1 : 0);
    }

    /** Reads the platform's audio state once. */
    public void checkAudio(boolean force) {
        // audioOn takes audioEnabled only on the first call after setEnabled, or when forced.
        if (force || !audioReady) {
            audioOn = audioEnabled;
            audioReady = true;
        }
    }

    /**
     * Clearing audioReady makes the next checkAudio pick up the new value.
     */
    public void setEnabled(boolean enabled) {
        audioEnabled = enabled;
        audioReady = false;
    }
}
