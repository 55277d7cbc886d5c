package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts dart.DartMIDlet in MicroEmulator, headless and in-process, and touches it as a player does.
 * Each step waits, with a timeout, for the game's own state: a touch until the game loop has taken it,
 * a screen until it takes the next tap.
 */
public class Game {

    /** The bull, for the bull-off. */
    public static final int[] BULL = {180, 180};

    /** Starts the MIDlet and waits for the given state. */
    public static void start(int untilState) {
        // Headless.main runs the emulator on its own thread. A daemon thread does not keep the
        // test JVM alive after the tests.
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

    /** OK on the sound choice (2): the main menu (1). */
    public static void toMainMenu() {
        tap(() -> ((MainMenuScreen2) GameCore.instance.scene).okButton.getFirstBounds());
        waitFor(1, 15000);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static int state() {
        GameCore core = GameCore.instance;
        // The result is -1 until the core and its first scene exist; otherwise it is the state
        // being switched to.
        return core == null || core.scene == null ? -1 : core.pendingState;
    }

    /**
     * Waits until the game is in the state and its scene has loaded; then, after two
     * ticks of its own, again if the scene had only been made and loads now.
     */
    public static void waitFor(int state, long ms) {
        // The do/while covers the case where the state is reached before its scene exists. The
        // scene may be made but start loading only after the two ticks, so the wait repeats until
        // it has loaded.
        long end = System.currentTimeMillis() + ms;
        do {
            while (state() != state || !loaded()) {
                if (System.currentTimeMillis() > end) {
                    fail("state " + state + " not reached; state is " + state());
                }
                sleep(20);
            }
            ticks(2);
        } while (state() == state && !loaded());
    }

    private static boolean loaded() {
        Scene scene = GameCore.instance.scene;
        return scene != null && !scene.loading;
    }

    /** Waits up to ms for done; says whether it came. */
    public static boolean until(long ms, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(5);
        }
        return true;
    }

    public static void waitUntil(String what, long ms, BooleanSupplier done) {
        if (!until(ms, done)) {
            fail(what + " not reached");
        }
    }

    /** Waits for n more turns of the game loop, each at most a second (the loop ends with the MIDlet). */
    public static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            // A new lastTick marks one turn of the loop. A loop that has stopped running ends the
            // wait, so a finished MIDlet costs at most a second per tick.
            Object tick = get(DataStream.instance, "lastTick");
            until(1000, () -> !tick.equals(get(DataStream.instance, "lastTick")) || !(Boolean) get(DataStream.instance, "running"));
        }
    }

    /** A tap at (x, y) of the 640x360 landscape layout: the press, then the release. */
    public static void tap(int x, int y) {
        // Each half of the tap waits until the game has taken it, so a press is never released
        // before it is read.
        touch(x, y, true);
        touch(x, y, false);
    }

    /** A tap in the middle of a landscape rect {x, y, w, h}, read on the event thread. */
    public static void tap(Supplier<int[]> rect) {
        int[] r = read(rect);
        // The middle of {x, y, w, h}: {100, 50, 40, 20} is tapped at (120, 60).
        tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    /**
     * Reads on the event thread, between the game's paints: Panel.draw turns its items'
     * positions to the portrait canvas while it paints, so a rect or an item's place read
     * on another thread may be the turned one.
     */
    @SuppressWarnings("unchecked")
    public static <T> T read(Supplier<T> what) {
        // The result, or whatever the supplier threw, is passed back through the array. A failure
        // on the event thread is thrown again on the test thread.
        Object[] value = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
            try {
                value[0] = what.get();
            } catch (RuntimeException | Error e) {
                value[0] = e;
            } finally {
                done.countDown();
            }
        });
        try {
            // If the event thread does not run the read within 10 seconds, the test fails.
            if (!done.await(10, TimeUnit.SECONDS)) {
                fail("the event thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (value[0] instanceof RuntimeException) {
            throw (RuntimeException) value[0];
        }
        if (value[0] instanceof Error) {
            throw (Error) value[0];
        }
        return (T) value[0];
    }

    /** A short tap (30 ms) at (x, y) of the landscape layout. */
    public static void quickTap(int x, int y) {
        long since = send(x, y, true);
        // Only the release is waited for. The press must not be held longer than 30 ms.
        sleep(30);
        send(x, y, false);
        taken(since, false);
    }

    /** A press (down) or a release at (x, y) of the landscape layout, once the game has taken it. */
    private static void touch(int x, int y, boolean down) {
        taken(send(x, y, down), down);
    }

    private static long send(int x, int y, boolean down) {
        // The time is read before sending, so the queue's time for this touch is at least since.
        long since = System.currentTimeMillis();
        // This turns the landscape 640x360 layout into the portrait canvas: (0, 0) goes to (360,
        // 0), and (640, 360) goes to (0, 640), plus the canvas offsets.
        int cx = 360 - y + GameEngine.offsetX;
        int cy = x + GameEngine.offsetY;
        if (down) {
            display().pointerPressed(cx, cy);
        } else {
            display().pointerReleased(cx, cy);
        }
        return since;
    }

    /** Waits until the touch queue has read what was sent since then, and the scene has run a tick with it. */
    private static void taken(long since, boolean down) {
        // The wait needs the last touch read, the matching pressed state and an empty queue. After
        // 2 seconds it goes on anyway.
        until(2000, () -> ((long[]) get(TouchInput.class, "lastTime"))[0] >= since
                && ((boolean[]) get(TouchInput.class, "pressed"))[0] == down
                && ((Integer) get(TouchInput.class, "queuedCount")).intValue() == 0);
        ticks(2);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /** A field of an object, or a static one of a class, declared in its class or a superclass. */
    public static Object get(Object o, String name) {
        // A Class argument reads a static field. The search walks up the superclasses until the
        // field is found.
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    public static String text(TextView view, int item) {
        return ((String[]) get(view, "texts"))[item];
    }

    /** Once the main menu takes taps, turns its wheel to an item (1 Exit ... 7 About) and opens it; Exit waits for its dialog. */
    public static void openMenuItem(int item) {
        StageSelect menu = (StageSelect) GameCore.instance.scene;
        // The menu takes taps only in state 1 with the exit dialog closed.
        waitUntil("the main menu", 5000, () -> menu.state == 1 && !menu.exitDialog.isVisible());
        while (menu.selectedIndex != item) {
            // Each tap moves the wheel one item: the down arrow when the index is below the
            // target, the up arrow when it is above.
            tap(() -> menu.selectedIndex < item ? menu.arrowDownRect : menu.arrowUpRect);
        }
        tap(() -> menu.stageRectA);
        if (item == 1) {
            waitUntil("the exit dialog", 5000, () -> menu.exitDialog.isVisible() && menu.state == 1);
        }
    }

    /** Exit, Yes: waits until the emulator has destroyed the MIDlet. */
    public static void exitWithYes() {
        openMenuItem(1);
        // The MIDlet is taken before Yes, so the wait watches this one's context go.
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        tap(() -> ((StageSelect) GameCore.instance.scene).exitDialog.getYesRect());
        waitUntil("MIDlet destroyed", 10000, () -> MIDletBridge.getMIDletContext(midlet) == null);
    }

    /** From the main menu (Play) or the mode choice (22): the mode (0 Competition, 1 Quick match, 2 Mini-game), OK. */
    public static void openMode(int mode) {
        // Play is opened only from the main menu. From the mode choice (22), the mode is picked
        // directly.
        if (state() == 1) {
            openMenuItem(4);
            waitFor(22, 10000);
        }
        ModeSelectScreen modes = (ModeSelectScreen) GameCore.instance.scene;
        while (modes.modeMenu.getIndex() != mode) {
            tap(() -> modes.modeMenu.getRightBox());
        }
        tap(() -> modes.buttons.getSecondBounds());
    }

    /** Play, Quick match, the game (0 x01 ... 5 blackjack), the first player, VS: returns the game's scene. */
    public static Scene startQuickMatch(int game, int state) {
        openMode(1);
        waitFor(20, 10000);
        GameScreen2 games = (GameScreen2) GameCore.instance.scene;
        while (games.gameMenu.getIndex() != game) {
            tap(() -> games.gameMenu.getRightBox());
        }
        tap(() -> games.buttons.getSecondBounds());
        waitFor(21, 10000);
        // countA holds the game that was chosen.
        assertEquals(game, LabelTable.countA);
        tap(() -> ((TimedScreen) GameCore.instance.scene).selector.getSecondBounds());
        waitFor(state, 15000);
        return GameCore.instance.scene;
    }

    /** The pause button, then Quit in the pause dialog. */
    public static void quitMatch(BattleScene match) {
        tap(() -> match.pauseButton.getRect(0, 0));
        waitUntil("the pause dialog", 5000, () -> match.pauseDialog.isVisible());
        tap(() -> match.pauseDialog.getQuitRect());
    }

    /** Play, Competition: the competition screen (23). */
    public static MainScreen openCompetition() {
        openMode(0);
        waitFor(23, 10000);
        return (MainScreen) GameCore.instance.scene;
    }

    /** Knockout cup or League, once the competition screen takes it: waits for the Continue / New game dialog. */
    public static void openDialog(MainScreen screen, boolean cup) {
        waitForMenu(screen);
        // As the names stand, the knockout cup is under getQuitRect and the league under
        // getPlayRect.
        tap(() -> cup ? screen.competitionMenu.getQuitRect() : screen.competitionMenu.getPlayRect());
        waitUntil("the Continue / New game dialog", 5000, () -> screen.state == 6);
    }

    /** Waits for the competition screen's League / Knockout cup choice. */
    public static void waitForMenu(MainScreen screen) {
        waitUntil("the League / Knockout cup choice", 5000, () -> screen.state == 0);
    }

    /** From the competition screen, its choice or its dialog, back to the main menu. */
    public static void backToMainMenu(MainScreen screen) {
        waitUntil("the competition screen taking taps", 5000, () -> screen.state == 0 || screen.state == 6);
        // An open dialog is closed first. The same button then leaves the choice screen.
        if (screen.state == 6) {
            tap(() -> screen.actionButton.getFirstBounds());
            waitForMenu(screen);
        }
        tap(() -> screen.actionButton.getFirstBounds());
        waitFor(22, 10000);
        tap(() -> ((ModeSelectScreen) GameCore.instance.scene).buttons.getFirstBounds());
        waitFor(1, 10000);
    }

    /** Play, Mini-game: its screen (18). */
    public static GameScreen openMiniGame() {
        openMode(2);
        waitFor(18, 8000);
        return (GameScreen) GameCore.instance.scene;
    }

    /** Waits for an item falling into the zone (y 160-250 of 144-324) and taps it; returns what the tap scored. */
    public static int hitAnItem(GameScreen game) {
        CatchGame items = (CatchGame) get(game, "items");
        int[][] last = read(() -> places(items));
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && game.state == 2) {
            int[][] now = read(() -> places(items));
            for (int i = 0; i < items.itemCount; i++) {
                int y = now[i][1];
                // An item counts only if its frame is not 0 and its y has grown since the last
                // read (it is falling), and it is inside the zone.
                if (items.getFrame(i) != 0 && y > last[i][1] && y > 160 && y < 250) {
                    int score = items.getScore();
                    // x is kept between 60 and 580.
                    quickTap(Math.max(60, Math.min(580, now[i][0])), y);
                    // The score gained by this tap is the difference in score.
                    return items.getScore() - score;
                }
            }
            last = now;
            sleep(5);
        }
        throw new AssertionError("no item fell into the zone");
    }

    /** The places {x, y} of the mini-game's items, to be read on the event thread. */
    public static int[][] places(CatchGame items) {
        int[][] places = new int[items.itemCount][];
        for (int i = 0; i < items.itemCount; i++) {
            places[i] = new int[] {items.getX(i), items.getY(i)};
        }
        return places;
    }

    /** The player's aiming panel in a darts scene. */
    public static AimPanel aim(Scene scene) {
        return (AimPanel) get(scene, "playerAim");
    }

    /** The landscape point of a board field, by the ring and slot of RadialGauge.getPoints. */
    public static int[] fieldPoint(Scene scene, int ring, int slot) {
        int[] p = ((RadialGauge) get(scene, "dartboard")).getPoints(ring)[slot];
        // Portrait to landscape, the inverse of send without its offsets: x = p[1], y = 360 -
        // p[0].
        return new int[] {p[1], 360 - p[0]};
    }

    /**
     * The landscape point of an x01 field (type 0 single, 1 double, 2 treble) from the
     * board's own geometry, moved to the middle of a double's or treble's ring.
     */
    public static int[] boardPoint(BattleScene scene, int type, int field) {
        int[] p = fieldPoint(scene, scene.typeToRing(type), scene.fieldToSlot(field));
        if (type == 0) {
            return p;
        }
        // The point is moved along its line from the centre (180, 180) to the middle of the ring.
        // A double's bounds are thresholds 4 and 5; a treble's are 2 and 3. For example, bounds
        // 150 and 170 with the point 100 from the centre give a scale of 1.6.
        int[] rings = (int[]) get(get(scene, "dartboard"), "thresholds");
        int x = p[0] - 180;
        int y = p[1] - 180;
        double scale = (type == 1 ? rings[4] + rings[5] : rings[2] + rings[3]) / 2.0 / Math.sqrt(x * x + y * y);
        return new int[] {180 + (int) Math.round(x * scale), 180 + (int) Math.round(y * scale)};
    }

    /** Where the x01 rules want the next dart: treble 20 while far, then a single to leave a double, then the double. */
    public static int[] aimFor(BattleScene scene, int remaining) {
        // An even total of 40 or less is finished on its double: 32 on double 16.
        if (remaining <= 40 && remaining % 2 == 0) {
            return boardPoint(scene, 1, remaining / 2);
        }
        if (remaining <= 40) {
            // An odd total of 40 or less takes single 1 to leave an even one.
            return boardPoint(scene, 0, 1);
        }
        if (remaining <= 60) {
            // From 41 to 60, a single leaves 40 for double 20: 57 takes single 17.
            return boardPoint(scene, 0, remaining - 40);
        }
        // From 61, treble 20 would leave 1, which cannot be finished, so single 20 is thrown.
        // Above 61, treble 20 is thrown: 100 leaves 40.
        return remaining == 61 ? boardPoint(scene, 0, 20) : boardPoint(scene, 2, 20);
    }

    /** The player's dart may go: no dart in flight, in the bull-off, or in the player's visit with the last dart landed. */
    public static boolean readyToThrow(Scene scene) {
        ArenaBattle game;
        boolean bullOff;
        boolean visit;
        if (scene instanceof BattleScene) {
            BattleScene s = (BattleScene) scene;
            game = s.battle;
            // Each scene type keeps its own busy flags and dart counters. The bull-off allows two
            // darts.
            bullOff = !s.waiting && !s.awaitingMove && s.bullOffDarts < 2;
            visit = !s.waiting && s.visitStep == 0 && s.activeSide == 1;
        } else if (scene instanceof LevelScreen) {
            LevelScreen s = (LevelScreen) scene;
            game = s.game;
            bullOff = !s.busy && s.moveCount < 2;
            visit = s.dartStep == 0;
        } else if (scene instanceof CardTableScreen) {
            CardTableScreen s = (CardTableScreen) scene;
            game = s.state;
            bullOff = !s.bullOffBusy && s.bullOffDarts < 2 && s.nextAction != 1 && s.nextAction != 4;
            visit = s.dealPhase == 0;
        } else {
            BattleScene2 s = (BattleScene2) scene;
            game = s.game;
            bullOff = !s.waitingMove && s.turnCount < 2 && s.pendingAction != 1 && s.pendingAction != 4;
            visit = s.dartStep == 0;
        }
        // The aim must not be past state 2, it must be the player's turn, and the game must be in
        // the bull-off (phase 1) or in a visit (phase 2).
        return aim(scene).getState() <= 2 && game.turn == 1 && (game.phase == 1 ? bullOff : game.phase == 2 && visit);
    }

    /**
     * Taps to place the crosshair, taps it to start the ring (a tap the game did not take
     * is tried again later), then holds and lets go when the ring is small and shrinking.
     */
    public static void throwAt(Scene scene, int[] at) {
        AimPanel aim = aim(scene);
        // At most two taps: the first places the crosshair, the second starts the ring. A tap the
        // game did not take is sent again.
        for (int i = 0; i < 2 && aim.getState() < 2; i++) {
            tap(at[0], at[1]);
        }
        // If no ring is running, nothing is thrown. playUntil tries again on its next round.
        if (aim.getState() != 2) {
            return;
        }
        touch(at[0], at[1], true);
        // The dart is released once the ring is at most 9 and shrinking. After 3 seconds it is
        // released anyway.
        until(3000, () -> ((Integer) get(aim, "radius")).intValue() <= 9 && !((Boolean) get(aim, "expanding")).booleanValue());
        touch(at[0], at[1], false);
    }

    /** Throws the player's darts at target whenever the player may, until over; fails after ms with the standing. */
    public static void playUntil(Scene scene, long ms, BooleanSupplier over, Supplier<int[]> target, Supplier<String> standing) {
        long end = System.currentTimeMillis() + ms;
        while (!over.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail(standing.get());
            }
            if (readyToThrow(scene)) {
                throwAt(scene, target.get());
            }
            // The game is polled every 40 ms so the game loop can move between throws.
            sleep(40);
        }
    }

    /** Plays darts poker or blackjack until over: the bull in the bull-off, then any field of rings 2 to 5, each dart a card. */
    public static void playCards(Scene scene, ArenaBattle match, BooleanSupplier over, Supplier<String> standing) {
        Random aim = new Random();
        // The bull is thrown in the bull-off. Otherwise the ring and slot come from Random, so
        // each card is random.
        playUntil(scene, 400000, over, () -> match.phase == 1 ? BULL : fieldPoint(scene, aim.nextInt(4), aim.nextInt(20)), standing);
    }
}
