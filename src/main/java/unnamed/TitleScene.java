package unnamed;

import javax.microedition.lcdui.Graphics;

public class TitleScene extends Scene {
	MessageScreen label;
	MenuScreen button;
	OptionPanel slider;
	DualCounter timer;

	int deadline;

	final int NONE = 0;
	final int STATE_BACK = 1;
	final int STATE_WAIT_LEFT = 2;
	final int STATE_WAIT_RIGHT = 3;
	final int STATE_PICTURE = 4;
	final int STATE_TOPICS = 5;
	final int STATE_DONE = 6;

	int state;

	protected TouchState touch = TouchState.getInstance();
	protected AssetCache keys = AssetCache.getInstance();

	public TitleScene() {
		super();
		// one step per advanceProgress() call while loading
		modeManager.setProgressMax(6);
	}

	protected void paint(Graphics g) {
	}

	protected void loadAssets() {
		label = new MessageScreen(session.getString(27));
		addChild(label);

		modeManager.advanceProgress();
		button = new MenuScreen(5124, 5120);
		addChild(button);
		timer = new DualCounter(9223, 9219, 0);
		addChild(timer);

		modeManager.advanceProgress();
		overlay = new Panel();
		overlay.setCapacity(1);
		overlay.addSprite(5126, 5122, 0, 320, 180);
		overlay.setVisible(false);
		addChild(overlay);

		modeManager.advanceProgress();
		slider = new OptionPanel(label.getTextRect());
		slider.setVisible(false);
		addChild(slider);

		modeManager.advanceProgress();
	}

	protected void setupScene() {
		modeManager.advanceProgress();
	}

	protected void setupUi() {
		modeManager.advanceProgress();
	}

	public void update() {
		super.update();
		if (loading) {
			return;
		}

		// process user input
		handleInput();

		// check scene state
		switch (state) {
		case NONE:
			return;

		case STATE_BACK:
			controller.setState((short) 1);
			return;

		case STATE_WAIT_LEFT:
			if (totalDelta > deadline) {
				button.setVisible(false);
				overlay.setVisible(true);
				state = STATE_PICTURE;
			}
			return;

		case STATE_WAIT_RIGHT:
			if (totalDelta > deadline) {
				button.setVisible(false);
				slider.setVisible(true);
				label.setText(session.getString(138));
				state = STATE_TOPICS;
			}
			return;

		case STATE_PICTURE:
			return;

		case STATE_TOPICS:
			return;

		case STATE_DONE:
			label.setText(session.getString(27));
			slider.setVisible(false);
			overlay.setVisible(false);
			button.setVisible(true);
			// reset buttons
			button.highlightFirst();
			button.highlightSecond();
			timer.restoreFirst();
			timer.restoreSecond();
			state = NONE;
		}
	}

	public void handleInput() {
		if (touch.pressed[0]) {
			button.highlightFirst();
			button.highlightSecond();
			timer.restoreFirst();
			timer.restoreSecond();
			slider.releaseOption1();
			slider.releaseOption2();
			slider.releaseOption3();
			slider.releaseOption4();

			if (slider.isPanelVisible()) {
				if (touch.getMirroredX(0) < touch.getMirroredStartX(0)) {
					if ((touch.getMirroredStartX(0) - touch.getMirroredX(0)) >= 50) {
						slider.scrollUp();
					}
				} else if (touch.getMirroredX(0) > touch.getMirroredStartX(0)) {
					if ((touch.getMirroredX(0) - touch.getMirroredStartX(0)) >= 50) {
						slider.scrollDown();
					}
				}
			}

			if (touch.hitTest(timer.getFirstBounds(), 0))
				timer.incrementFirst();
			else if (touch.hitTest(button.getPlayRect(), 0)) {
				if (state == NONE) {
					button.selectFirst();
					button.highlightSecond();
				}
			} else if (touch.hitTest(button.getQuitRect(), 0)) {
				if (state == NONE) {
					button.selectSecond();
					button.highlightFirst();
				}
			}

			if (touch.hitTest(slider.getOption1Bounds(), 0) && state == STATE_TOPICS)
				slider.selectOption1();

			if (touch.hitTest(slider.getOption2Bounds(), 0) && state == STATE_TOPICS)
				slider.selectOption2();

			if (touch.hitTest(slider.getOption3Bounds(), 0) && state == STATE_TOPICS)
				slider.selectOption3();

			if (touch.hitTest(slider.getOption4Bounds(), 0) && state == STATE_TOPICS)
				slider.selectOption4();
		} else if (touch.released[0]) {
			if (touch.hitTest(timer.getFirstBounds(), 0)) {
				button.highlightFirst();
				button.highlightSecond();
				timer.restoreFirst();
				timer.restoreSecond();
				// reset buttons

				slider.releaseOption1();
				slider.releaseOption2();
				slider.releaseOption3();
				slider.releaseOption4();
				switch (state) {
				case NONE:
					state = STATE_BACK;
					break;
				case STATE_PICTURE:
				case STATE_TOPICS:
					if (slider.isPanelVisible()) {
						slider.hidePanel();
						label.setText(session.getString(138));

						slider.releaseOption1();
						slider.releaseOption2();
						slider.releaseOption3();
						slider.releaseOption4();
					} else
						state = STATE_DONE;
					break;
				}
			} else if (touch.hitTest(button.getPlayRect(), 0)) {
				switch (state) {
				case NONE:
					button.handleKeys();
					deadline = totalDelta + 1000; // 1 second
					state = STATE_WAIT_LEFT;
					break;
				}
			} else if (touch.hitTest(button.getQuitRect(), 0)) {
				switch (state) {
				case NONE:
					button.handleKeys();
					deadline = totalDelta + 1000; // 1 second
					state = STATE_WAIT_RIGHT;
					break;
				}
			} else if (touch.hitTest(slider.getCursorBounds(), 0) && state == STATE_TOPICS && !slider.isPanelVisible()) {
				slider.togglePage();
			}

			if (touch.hitTest(slider.getOption1Bounds(), 0) && state == STATE_TOPICS && !slider.isPanelVisible()) {
				slider.releaseOption1();
				slider.showPanel();
				label.setText(session.getString(slider.getSelectedId()));
			}

			if (touch.hitTest(slider.getOption2Bounds(), 0) && state == STATE_TOPICS && !slider.isPanelVisible()) {
				slider.releaseOption2();
				slider.showPanel();
				label.setText(session.getString(slider.getSelectedId()));
			}

			if (touch.hitTest(slider.getOption3Bounds(), 0) && state == STATE_TOPICS && !slider.isPanelVisible()) {
				slider.releaseOption3();
				slider.showPanel();
				label.setText(session.getString(slider.getSelectedId()));
			}

			if (touch.hitTest(slider.getOption4Bounds(), 0) && state == STATE_TOPICS && !slider.isPanelVisible()) {
				slider.releaseOption4();
				slider.showPanel();
				label.setText(session.getString(slider.getSelectedId()));
			}

		} else {
			// reset buttons
			timer.restoreFirst();
			timer.restoreSecond();

			slider.releaseOption1();
			slider.releaseOption2();
			slider.releaseOption3();
			slider.releaseOption4();
		}
	}

}
