package unnamed;

import javax.microedition.lcdui.Graphics;

public class MainMenuScreen2 extends Scene {

	MessageScreen title;
	DualCounter counter;
	TextView panel;
	public static boolean firstRun = true;
	protected TouchState input = TouchState.getInstance();
	protected AssetCache resources = AssetCache.getInstance();
	int spacing = 18;

	public MainMenuScreen2() {
		this.modeManager.setProgressMax(6);
	}

	protected void paint(final Graphics g) {
	}

	protected void loadAssets() {
		this.title = new MessageScreen(this.session.getString(30));
		this.addChild(this.title);
		this.modeManager.advanceProgress();
		(this.overlay = new Panel()).setCapacity(5);
		this.overlay.addSprite(9222, 9218, 0, 0, 0);
		this.overlay.addSprite(9222, 9218, 0, 0, 0);
		final int d = 180 - this.overlay.getHeight(0) / 2 - this.spacing;
		this.overlay.setPosition(0, 320, d);
		this.overlay.setPosition(1, 320, d + this.overlay.getHeight(0) + this.spacing);
		this.overlay.addSprite(3074, 3072, 5, 0, 0);
		this.overlay.addSprite(3074, 3072, 6, 0, 0);
		final int[] r = this.overlay.getRect(0, 1);
		this.overlay.setPosition(2, r[0], r[1]);
		final int[] r2 = this.overlay.getRect(1, 1);
		this.overlay.setPosition(3, r2[0], r2[1]);
		this.addChild(this.overlay);
		this.modeManager.advanceProgress();
		if (MainMenuScreen2.firstRun) {
			this.counter = new DualCounter(9223, 9219, 10, true);
			MainMenuScreen2.firstRun = false;
		} else {
			this.counter = new DualCounter(9223, 9219, 0);
		}
		this.addChild(this.counter);
		this.modeManager.advanceProgress();
		(this.panel = new TextView()).setCapacity(2);
		final int[] r3 = this.overlay.getRect(0, 0);
		this.panel.addTextFull(String.valueOf(this.session.getString(31)) + " " + this.session.getString(12), r3[0], r3[1], r3[2], r3[3]);
		final int[] r4 = this.overlay.getRect(1, 0);
		this.panel.addTextFull(String.valueOf(this.session.getString(31)) + " " + this.session.getString(13), r4[0], r4[1], r4[2], r4[3]);
		this.panel.setSlot(0, 1);
		this.panel.setSlot(1, 1);
		this.addChild(this.panel);
		this.modeManager.advanceProgress();
	}

	protected void setupScene() {
		this.modeManager.advanceProgress();
	}

	protected void setupUi() {
		this.applyRenderState();
		this.modeManager.advanceProgress();
	}

	public void update() {
		super.update();
		if (!this.running) {
			this.handleInput();
		}
	}

	public void applyRenderState() {
		final int[] IDS = {41984};
		final int[][] TRACKS = {{0}};
		SoundManager.getInstance().setTrackIds(IDS);
		SoundManager.getInstance().setTracks(TRACKS);
		if (SaveState.headerFlag) {
			SoundManager.getInstance().play(0);
			SoundManager.getInstance().resume();
		} else {
			SoundManager.getInstance().pause();
		}
	}

	public void handleInput() {
		if (this.input.pressed[0]) {
			if (this.input.hitTest(this.counter.getFirstBounds(), 0)) {
				this.counter.incrementFirst();
			} else {
				this.counter.restoreFirst();
			}
			if (this.input.hitTest(this.overlay.getRect(0, 0), 0)) {
				this.overlay.setFrame(0, 1);
			} else {
				this.overlay.setFrame(0, 0);
			}
			if (this.input.hitTest(this.overlay.getRect(1, 0), 0)) {
				this.overlay.setFrame(1, 1);
			} else {
				this.overlay.setFrame(1, 0);
			}
		} else if (this.input.released[0]) {
			this.overlay.setFrame(0, 0);
			this.overlay.setFrame(1, 0);
			if (this.input.hitTest(this.counter.getFirstBounds(), 0)) {
				this.counter.restoreFirst();
				GameEngine.player.saveEntry(0);
				this.canvas.setState((short) 1);
			} else if (this.input.hitTest(this.overlay.getRect(0, 0), 0)) {
				SoundManager.getInstance().play(0);
				SoundManager.getInstance().resume();
				SaveState.headerFlag = true;
				GameEngine.player.saveEntry(0);
				this.overlay.setFrame(0, 1);
				this.overlay.setFrame(1, 0);
				this.canvas.setState((short) 1);
			} else if (this.input.hitTest(this.overlay.getRect(1, 0), 0)) {
				SoundManager.getInstance().stop();
				SaveState.headerFlag = false;
				GameEngine.player.saveEntry(0);
				this.overlay.setFrame(0, 0);
				this.overlay.setFrame(1, 1);
				this.canvas.setState((short) 1);
			}
		}
	}
}
