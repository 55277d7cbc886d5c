/*
 * Shows a screen with two menu buttons and a back button, driven by a small state machine in
 * update and by handleInput, which runs first on each frame. Releasing on the first menu button
 * waits one second, then hides the menu and shows an overlay sprite. Releasing on the second waits
 * one second, then shows a topic list whose options each open a text page in the label. The back
 * button closes an open page, then leaves the picture or the list, and from the idle menu it asks
 * the controller for state 1. While a page is open, horizontal drags of 50 or more scroll it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TitleScene extends Scene {
	MessageScreen label;
	MenuScreen button;
	OptionPanel topics;
	DualCounter backButton;

	int deadline;

	/**
	 * NONE is the idle menu. The two WAIT states hold for one second after a menu button is
	 * confirmed, PICTURE and TOPICS are the two pages, and DONE restores the menu on the next
	 * frame.
	 */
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
		loadingScreen.setProgressMax(6);
	}

	protected void paint(Graphics g) {
	}

	protected void loadAssets() {
		label = new MessageScreen(stringTable.getString(27));
		addChild(label);

		loadingScreen.advanceProgress();
		button = new MenuScreen(5124, 5120);
		addChild(button);
		backButton = new DualCounter(9223, 9219, 0);
		addChild(backButton);

		loadingScreen.advanceProgress();
		overlay = new Panel();
		overlay.setCapacity(1);
		overlay.addSprite(5126, 5122, 0, 320, 180);
		overlay.setVisible(false);
		addChild(overlay);

		loadingScreen.advanceProgress();
		topics = new OptionPanel(label.getTextRect());
		topics.setVisible(false);
		addChild(topics);

		loadingScreen.advanceProgress();
	}

	protected void setupScene() {
		loadingScreen.advanceProgress();
	}

	protected void setupUi() {
		loadingScreen.advanceProgress();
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

		// The state is kept, so every later frame repeats this request.
		case STATE_BACK:
			controller.setState((short) 1);
			return;

		case STATE_WAIT_LEFT:
			// handleInput set deadline one second ahead, giving the confirmed button time to show
			// before the swap.
			if (totalDelta > deadline) {
				button.setVisible(false);
				overlay.setVisible(true);
				state = STATE_PICTURE;
			}
			return;

		case STATE_WAIT_RIGHT:
			if (totalDelta > deadline) {
				button.setVisible(false);
				topics.setVisible(true);
				label.setText(stringTable.getString(138));
				state = STATE_TOPICS;
			}
			return;

		case STATE_PICTURE:
			return;

		case STATE_TOPICS:
			return;

		// Returns to the idle menu with both the picture and the topic list hidden and every
		// button released.
		case STATE_DONE:
			label.setText(stringTable.getString(27));
			topics.setVisible(false);
			overlay.setVisible(false);
			button.setVisible(true);
			// reset buttons
			button.releaseFirst();
			button.releaseSecond();
			backButton.releaseFirst();
			backButton.releaseSecond();
			state = NONE;
		}
	}

	/**
	 * A press highlights the touched control and releases the others; actions run on release. With
	 * no touch, the back button and the topic options are released, but the menu buttons are not.
	 */
	public void handleInput() {
		if (touch.pressed[0]) {
			button.releaseFirst();
			button.releaseSecond();
			backButton.releaseFirst();
			backButton.releaseSecond();
			topics.releaseOption1();
			topics.releaseOption2();
			topics.releaseOption3();
			topics.releaseOption4();

			if (topics.isPanelVisible()) {
				// Drag distance is measured from the touch's start in mirrored x; for example, a
				// start of 200 and a current position of 140 is 60 to the left and scrolls up.
				if (touch.getMirroredX(0) < touch.getMirroredStartX(0)) {
					if ((touch.getMirroredStartX(0) - touch.getMirroredX(0)) >= 50) {
						topics.scrollUp();
					}
				} else if (touch.getMirroredX(0) > touch.getMirroredStartX(0)) {
					if ((touch.getMirroredX(0) - touch.getMirroredStartX(0)) >= 50) {
						topics.scrollDown();
					}
				}
			}

			if (touch.hitTest(backButton.getFirstBounds(), 0))
				backButton.pressFirst();
			else if (touch.hitTest(button.getPlayRect(), 0)) {
				// Menu buttons only highlight while the menu is idle.
				if (state == NONE) {
					button.selectFirst();
					button.releaseSecond();
				}
			} else if (touch.hitTest(button.getQuitRect(), 0)) {
				if (state == NONE) {
					button.selectSecond();
					button.releaseFirst();
				}
			}

			if (touch.hitTest(topics.getOption1Bounds(), 0) && state == STATE_TOPICS)
				topics.selectOption1();

			if (touch.hitTest(topics.getOption2Bounds(), 0) && state == STATE_TOPICS)
				topics.selectOption2();

			if (touch.hitTest(topics.getOption3Bounds(), 0) && state == STATE_TOPICS)
				topics.selectOption3();

			if (touch.hitTest(topics.getOption4Bounds(), 0) && state == STATE_TOPICS)
				topics.selectOption4();
		} else if (touch.released[0]) {
			if (touch.hitTest(backButton.getFirstBounds(), 0)) {
				button.releaseFirst();
				button.releaseSecond();
				backButton.releaseFirst();
				backButton.releaseSecond();
				// reset buttons

				topics.releaseOption1();
				topics.releaseOption2();
				topics.releaseOption3();
				topics.releaseOption4();
				// Back steps out one level: the idle menu exits, an open page closes to the list,
				// and the picture or the list returns to the menu via STATE_DONE; the wait states
				// ignore it.
				switch (state) {
				case NONE:
					state = STATE_BACK;
					break;
				case STATE_PICTURE:
				case STATE_TOPICS:
					if (topics.isPanelVisible()) {
						topics.hidePanel();
						label.setText(stringTable.getString(138));

						topics.releaseOption1();
						topics.releaseOption2();
						topics.releaseOption3();
						topics.releaseOption4();
					} else
						state = STATE_DONE;
					break;
				}
			} else if (touch.hitTest(button.getPlayRect(), 0)) {
				switch (state) {
				case NONE:
					button.confirmPressed();
					deadline = totalDelta + 1000; // 1 second
					state = STATE_WAIT_LEFT;
					break;
				}
			} else if (touch.hitTest(button.getQuitRect(), 0)) {
				switch (state) {
				case NONE:
					button.confirmPressed();
					deadline = totalDelta + 1000; // 1 second
					state = STATE_WAIT_RIGHT;
					break;
				}
			} else if (touch.hitTest(topics.getCursorBounds(), 0) && state == STATE_TOPICS && !topics.isPanelVisible()) {
				topics.togglePage();
			}

			// Once one option has opened the panel, the later checks see it visible, so a single
			// release opens at most one page.
			if (touch.hitTest(topics.getOption1Bounds(), 0) && state == STATE_TOPICS && !topics.isPanelVisible()) {
				topics.releaseOption1();
				topics.showPanel();
				label.setText(stringTable.getString(topics.getSelectedId()));
			}

			if (touch.hitTest(topics.getOption2Bounds(), 0) && state == STATE_TOPICS && !topics.isPanelVisible()) {
				topics.releaseOption2();
				topics.showPanel();
				label.setText(stringTable.getString(topics.getSelectedId()));
			}

			if (touch.hitTest(topics.getOption3Bounds(), 0) && state == STATE_TOPICS && !topics.isPanelVisible()) {
				topics.releaseOption3();
				topics.showPanel();
				label.setText(stringTable.getString(topics.getSelectedId()));
			}

			if (touch.hitTest(topics.getOption4Bounds(), 0) && state == STATE_TOPICS && !topics.isPanelVisible()) {
				topics.releaseOption4();
				topics.showPanel();
				label.setText(stringTable.getString(topics.getSelectedId()));
			}

		} else {
			// reset buttons
			backButton.releaseFirst();
			backButton.releaseSecond();

			topics.releaseOption1();
			topics.releaseOption2();
			topics.releaseOption3();
			topics.releaseOption4();
		}
	}

}
