/*
 * Sound-choice screen with two buttons carrying on/off icons and labels, plus a DualCounter ok
 * button. loadAssets builds these and advances the loading bar four times; setupScene and setupUi
 * add one each, matching setProgressMax(6). While the pointer is held, the button under it shows
 * frame 1. On release, the ok button or either choice saves entry 0 and sets controller state 1,
 * and the choices also turn sound on or off.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MainMenuScreen2 extends Scene {

	MessageScreen title;
	DualCounter okButton;
	TextView choiceLabels;
	/**
	 * Static, so only the first screen built uses the DualCounter constructor with the extra 10,
	 * true arguments.
	 */
	public static boolean firstRun = true;
	protected TouchState input = TouchState.getInstance();
	protected AssetCache keys = AssetCache.getInstance();
	int spacing = 18;

	public MainMenuScreen2() {
		this.loadingScreen.setProgressMax(6);
	}

	protected void paint(final Graphics g) {
	}

	protected void loadAssets() {
		this.title = new MessageScreen(this.stringTable.getString(30));
		this.addChild(this.title);
		this.loadingScreen.advanceProgress();
		(this.overlay = new Panel()).setCapacity(5);
		this.overlay.addSprite(9222, 9218, 0, 0, 0);
		this.overlay.addSprite(9222, 9218, 0, 0, 0);
		// Stacks the two buttons around y=180 with the spacing between them. For a height of 40,
		// the first is placed at 180-20-18 = 142 and the second at 142+40+18 = 200.
		final int firstY = 180 - this.overlay.getHeight(0) / 2 - this.spacing;
		this.overlay.setPosition(0, 320, firstY);
		this.overlay.setPosition(1, 320, firstY + this.overlay.getHeight(0) + this.spacing);
		this.overlay.addSprite(3074, 3072, 5, 0, 0);
		this.overlay.addSprite(3074, 3072, 6, 0, 0);
		// Each icon sits at rectangle 1 of its button.
		final int[] onIconRect = this.overlay.getRect(0, 1);
		this.overlay.setPosition(2, onIconRect[0], onIconRect[1]);
		final int[] offIconRect = this.overlay.getRect(1, 1);
		this.overlay.setPosition(3, offIconRect[0], offIconRect[1]);
		this.addChild(this.overlay);
		this.loadingScreen.advanceProgress();
		if (MainMenuScreen2.firstRun) {
			this.okButton = new DualCounter(9223, 9219, 10, true);
			MainMenuScreen2.firstRun = false;
		} else {
			this.okButton = new DualCounter(9223, 9219, 0);
		}
		this.addChild(this.okButton);
		this.loadingScreen.advanceProgress();
		(this.choiceLabels = new TextView()).setCapacity(2);
		final int[] onTextRect = this.overlay.getRect(0, 0);
		// Labels fill rectangle 0 of each button: string 31 joined with string 12 or 13.
		this.choiceLabels.addTextFull(String.valueOf(this.stringTable.getString(31)) + " " + this.stringTable.getString(12), onTextRect[0], onTextRect[1], onTextRect[2], onTextRect[3]);
		final int[] offTextRect = this.overlay.getRect(1, 0);
		this.choiceLabels.addTextFull(String.valueOf(this.stringTable.getString(31)) + " " + this.stringTable.getString(13), offTextRect[0], offTextRect[1], offTextRect[2], offTextRect[3]);
		this.choiceLabels.setItemFont(0, 1);
		this.choiceLabels.setItemFont(1, 1);
		this.addChild(this.choiceLabels);
		this.loadingScreen.advanceProgress();
	}

	protected void setupScene() {
		this.loadingScreen.advanceProgress();
	}

	protected void setupUi() {
		this.applySoundSetting();
		this.loadingScreen.advanceProgress();
	}

	public void update() {
		super.update();
		// Touches are ignored until loading has finished.
		if (!this.loading) {
			this.handleInput();
		}
	}

	/**
	 * Registers a single track, then plays or pauses it according to the saved sound flag.
	 */
	public void applySoundSetting() {
		final int[] IDS = {41984};
		final int[][] TRACKS = {{0}};
		SoundManager.getInstance().setTrackIds(IDS);
		SoundManager.getInstance().setTracks(TRACKS);
		if (SaveState.soundOn) {
			SoundManager.getInstance().play(0);
			SoundManager.getInstance().resume();
		} else {
			SoundManager.getInstance().pause();
		}
	}

	public void handleInput() {
		// While the pointer is held, each target shows its pressed frame only while the pointer is
		// inside it.
		if (this.input.pressed[0]) {
			if (this.input.hitTest(this.okButton.getFirstBounds(), 0)) {
				this.okButton.pressFirst();
			} else {
				this.okButton.releaseFirst();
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
			// Highlights are cleared first; only the first hit in the order ok, on, off acts.
			this.overlay.setFrame(0, 0);
			this.overlay.setFrame(1, 0);
			if (this.input.hitTest(this.okButton.getFirstBounds(), 0)) {
				this.okButton.releaseFirst();
				// The ok button keeps the current soundOn value and just saves it.
				GameEngine.records.saveEntry(0);
				this.controller.setState((short) 1);
			} else if (this.input.hitTest(this.overlay.getRect(0, 0), 0)) {
				SoundManager.getInstance().play(0);
				SoundManager.getInstance().resume();
				SaveState.soundOn = true;
				GameEngine.records.saveEntry(0);
				this.overlay.setFrame(0, 1);
				this.overlay.setFrame(1, 0);
				this.controller.setState((short) 1);
			} else if (this.input.hitTest(this.overlay.getRect(1, 0), 0)) {
				SoundManager.getInstance().stop();
				SaveState.soundOn = false;
				GameEngine.records.saveEntry(0);
				this.overlay.setFrame(0, 0);
				this.overlay.setFrame(1, 1);
				this.controller.setState((short) 1);
			}
		}
	}
}
