/*
 * Runs a card-and-dart match as a frame-driven state machine. update reads game.phase and advances
 * one sub-step counter per phase, comparing totalDelta with deadline or stepDeadline so each
 * message or pause lasts about one to three seconds. A match opens in phase 1 with a bull-off:
 * each side lands one throw, and the smaller dartboard distance picks the side that starts. Phase
 * 2 then alternates throws that the BlackjackGame turns into cards shown in the two hand views.
 * Phase 4 reports the outcome of a hand, and phase 0 prepares the next one. Pause-menu and results
 * touches are handled beside the state machine, and while paused no phase logic runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BattleScene2 extends Scene {
	/**
	 * Converts aim landing points to a ring and slot via locate, and supplies the target points
	 * for computer throws.
	 */
	private RadialGauge dartboard;

	/**
	 * Aim used for the player's throws in both the bull-off and hand play; a getState() of 0 is
	 * treated as idle throughout update.
	 */
	private AimPanel playerAim;
	/**
	 * Aim for computer throws; it is locked at creation and is launched only by update and
	 * runBullOff, never from touch input.
	 */
	private AimPanel opponentAim;

	/**
	 * Cards shown for side 1; placeMarkers appends to it when activeSide is 1, and dealerHandView
	 * when it is 2.
	 */
	private HandView playerHandView;
	private HandView dealerHandView;

	BackdropScene board;
	InfoPanel hud;
	HelpScreen statusText;

	SlotLayout indicator;
	ResultsScreen results;

	/**
	 * While this menu is visible, handleMenuTouch routes presses to its resume and quit areas
	 * instead of to the pause button.
	 */
	OptionsScreen pauseDialog;
	Panel panel;
	/**
	 * When set, update returns right after menu handling, so no phase logic runs while the menu is
	 * open.
	 */
	boolean paused;
	/**
	 * Set on resume; the next update resumes sound when it is enabled, skips that frame's phase
	 * logic and clears the flag.
	 */
	boolean resumePending;

	protected TouchState touch = TouchState.getInstance();
	protected AssetCache keys = AssetCache.getInstance();

	/**
	 * Values from the player's most recent hand-play throw, recorded by handleInput.
	 */
	private int lastDistance = 0;
	private int lastRing = 0;
	private int lastSlot = 0;

	BlackjackGame game;

	/**
	 * Bull-off throw distances from dartboard.getDistance; the smaller one starts the hand, and
	 * both are zeroed once the result has been shown.
	 */
	int playerDistance;
	int computerDistance;

	/**
	 * Bull-off progress: 0 or 1 while throws are landing, 2 when both sides have landed and a
	 * comparison is due, and 3 while the result is on screen.
	 */
	int turnCount;
	/**
	 * Side whose cards are being laid into a hand view (1 player, 2 computer); phase 2 compares it
	 * with game.turn to detect a change of side.
	 */
	int activeSide;
	/**
	 * Starting side chosen by the bull-off; startTurn copies it into game.turn for every new hand.
	 */
	int nextSide;

	/**
	 * Index into the per-side card arrays for the next card to show; it cycles through 0, 1 and 2.
	 */
	int nextCard;
	/**
	 * Per-phase sub-steps: handStep drives phase 0 and dartStep drives phase 2.
	 */
	int handStep;
	int dartStep;
	/**
	 * deadline paces throws and end-of-hand pauses, and stepDeadline paces status messages; both
	 * are absolute times compared with totalDelta.
	 */
	int deadline;
	int stepDeadline;

	String message;
	String hint;

	/**
	 * introStep sequences the bull-off messages; pendingAction sequences the ante and first-turn
	 * messages in phases 0 and 1, where -1 means not yet started; endStep drives the end-of-hand
	 * and results flow in phase 4.
	 */
	int introStep;
	int pendingAction;
	int endStep;

	final int TURN_DELAY = 1 * 1000; // 1 second
	/**
	 * Cell from the latest located throw; a first element of -1 marks a miss.
	 */
	int[] lastField;

	/**
	 * True after a bull-off throw until the indicator returns to its default mode; runBullOff does
	 * nothing else in the meantime.
	 */
	boolean waitingMove;

	public BattleScene2() {
		super();

		message = new String();
		hint = new String();

		// Because of this call, the scene always opens in the bull-off with the player throwing
		// first.
		resetGame();

		// one step per advanceLoad() call while loading
		loadingScreen.setProgressMax(11);
	}

	/**
	 * Replaces the game model with a fresh one and starts in phase 1, the bull-off, with side 1
	 * (the player) to throw first.
	 */
	public void resetGame() {
		game = new BlackjackGame();
		Flags.unlocked[10] = true;
		game.timer = 1000;
		// reset the game board and basic properties
		game.initialize();
		game.phase = 1;
		// next player is player
		game.turn = 1;
	}

	protected void paint(Graphics g) {
	}

	/**
	 * Builds every child and makes nine of the eleven progress steps; setupScene and setupUi make
	 * the other two, which matches setProgressMax(11).
	 */
	@Override
	protected void loadAssets() {
		overlay = new Panel();
		overlay.setCapacity(2);
		overlay.setOpaque(true);
		overlay.setColor(0);
		addChild(overlay);

		board = new BackdropScene();
		addChild(board);

		loadingScreen.advanceProgress();
		hud = new InfoPanel();
		hud.setLayer(92);
		addChild(hud);

		loadingScreen.advanceProgress();
		statusText = new HelpScreen();
		statusText.setLayer(90);
		addChild(statusText);

		loadingScreen.advanceProgress();
		results = new ResultsScreen();
		results.setLayer(96);
		results.setVisible(false);
		addChild(results);

		indicator = new SlotLayout();
		addChild(indicator);

		loadingScreen.advanceProgress();
		playerAim = new AimPanel(51, 90, 9);
		playerAim.addDartSprites(8201, 8194);
		addChild(playerAim);

		// construct enemy shot indicator
		opponentAim = new AimPanel(51, 90, 18);
		opponentAim.lock();
		opponentAim.addDartSprites(8202, 8195);
		addChild(opponentAim);

		loadingScreen.advanceProgress();
		dartboard = new RadialGauge();
		dartboard.setup(3, 0, 2);
		addChild(dartboard);

		loadingScreen.advanceProgress();
		// The two hand views take their positions from the first two values of backdrop rects 2
		// and 3 in group 0.
		int[] leftRect = board.getRect(0, 2);
		int[] rightRect = board.getRect(0, 3);

		playerHandView = new HandView(55, leftRect[0], leftRect[1], 10);
		playerHandView.build(7181, 7173, 7182, 7175);
		addChild(playerHandView);

		loadingScreen.advanceProgress();
		dealerHandView = new HandView(55, rightRect[0], rightRect[1], 10);
		dealerHandView.rebuild(7181, 7172, 7182, 7174);
		addChild(dealerHandView);

		loadingScreen.advanceProgress();
		pauseDialog = new OptionsScreen();
		addChild(pauseDialog);
		pauseDialog.setLayer(98);
		pauseDialog.setVisible(false);

		// Pause button: handleMenuTouch shows frame 7 while it is pressed and frame 6 otherwise,
		// and hides the button while the pause menu is open.
		panel = new Panel();
		panel.setCapacity(1);
		panel.addSprite(9223, 9219, 6, 0, 360);
		panel.setLayer(94);
		addChild(panel);

		loadingScreen.advanceProgress();
		paused = false;
	}

	@Override
	protected void setupScene() {
		loadingScreen.advanceProgress();
	}

	@Override
	protected void setupUi() {
		loadingScreen.advanceProgress();
	}

	public void update() {
		super.update();
		if (loading) {
			return;
		}

		// Menu touches are ignored while the results screen is up, so its buttons get the touch
		// instead.
		if (!results.isVisible())
			handleMenuTouch();

		if (paused)
			return;

		// On the first frame after a resume, only the sound is restored; game timing restarts on
		// the next frame.
		if (resumePending) {
			if (SaveState.soundOn) {
				controller.sound.resume();
			}
			resumePending = false;
			return;
		}

		switch (game.phase) {
		case 0:
			// Phase 0 prepares the next hand: it waits out the end-of-hand pause, clears the aims
			// and cards, then runs the ante and first-turn messages.
			switch (handStep) {
			case 0:
				// Phase 4 set deadline three seconds ahead, so the previous hand's result stays
				// visible that long.
				if (totalDelta > deadline) {
					playerAim.resetShots();
					opponentAim.resetShots();
					playerHandView.greyCards();
					dealerHandView.greyCards();
					deadline = totalDelta + 3000;
					handStep = 2;
					pendingAction = -1;
					return;
				}
				break;

			case 2:
				// pendingAction starts at -1 from handStep 0, so the default branch runs first:
				// startTurn resets the hand and pendingAction 1 queues the ante.
				switch (pendingAction) {
				case 1:
					if (totalDelta > stepDeadline) {
						// Each side pays five points to enter the hand; for example, scores 20 and
						// 15 become 15 and 10.
						game.dealerScore -= 5;
						game.playerScore -= 5;
						message = stringTable.getString(72);
						statusText.setMessage(message);
						stepDeadline = totalDelta + 3000;
						pendingAction = 4;
						return;
					}
					break;

				case 4:
					if (totalDelta > stepDeadline) {
						// Activates the starting side's hand view; only a player start shows
						// message 145, and a computer start keeps the ante message.
						if (game.turn == 1) {
							playerHandView.setActive(true);
							dealerHandView.setActive(false);
						} else {
							playerHandView.setActive(false);
							dealerHandView.setActive(true);
						}
						if (game.turn == 1) {
							message = stringTable.getString(145);
							statusText.setMessage(message);
							stepDeadline = totalDelta + 3000;

							indicator.setSlot1Mode4();
							indicator.resetSlot0();
						} else {
							indicator.setSlot0Mode4();
							indicator.resetSlot1();
						}
						game.phase = 2;
						return;
					}
					break;

				default:
					startTurn();

					pendingAction = 1;
					break;
				}
				break;
			}
			break;

		// Phase 1 is the bull-off. runBullOff finishes by setting pendingAction to 1, after which
		// the same ante and first-turn steps as in phase 0 run here without switching hand views,
		// since phase 2's dartStep 2 does that.
		case 1:
			refreshBoard();

			switch (pendingAction) {
			case 1:
				if (totalDelta > stepDeadline) {
					message = stringTable.getString(72);
					statusText.setMessage(message);
					game.dealerScore -= 5;
					game.playerScore -= 5;
					stepDeadline = totalDelta + 3000;
					pendingAction = 4;
				}
				break;

			case 4:
				if (totalDelta > stepDeadline) {
					if (game.turn == 1) {
						message = stringTable.getString(145);
						statusText.setMessage(message);
						stepDeadline = totalDelta + 3000;

						indicator.setSlot1Mode4();
						indicator.resetSlot0();
					} else {
						indicator.setSlot0Mode4();
						indicator.resetSlot1();
					}
					game.phase = 2;
				}
				break;

			default:
				runBullOff();
			}
			return;

		case 2:
			refreshBoard();

			switch (dartStep) {
			case 0: {
				// Clears the first-turn message once its three seconds have passed.
				if (pendingAction == 4 && totalDelta > stepDeadline) {
					message = "";
					statusText.setMessage(message);
				}

				if (game.turn == 2) // if enemy turn
				{
					// The computer waits until the player's aim is idle, then asks the game for a
					// target; output holds the ring at index 0 and the slot at index 1.
					if (playerAim.getState() == 0) {
						// dealer draws a card
						game.chooseAim();

						int ring = ((Integer) game.output.get(0)).intValue();
						int slot = ((Integer) game.output.get(1)).intValue();

						indicator.setSlot1Mode1();
						// Rings 0 and 1 aim at the board centre; other rings aim at the slot's
						// point on the ring given by mapRing, so ring 2, slot 5 targets
						// getPoints(3)[5].
						if (ring <= 1) {
							opponentAim.launch(dartboard.getOriginX(), dartboard.getOriginY(), 20);
						} else {
							int[][] points = dartboard.getPoints(mapRing(ring));
							opponentAim.launch(points[slot][0], points[slot][1], 20);
						}

						// decide where to place the marker
						int[] hit = dartboard.locate(opponentAim.getTouchX(), opponentAim.getTouchY());
						lastField = hit;

						// playCard receives the cell where the aim landed rather than the chosen
						// ring and slot.
						game.playCard(hit[0], hit[1]);
						dartStep = 1;
					}
				} else {
					handleInput();
				}
			}
				break;

			case 1: {
				// wait until both shots and the indicator are idle
				if (playerAim.getState() == 0 && opponentAim.getState() == 0
						&& indicator.isDefaultMode()) {
					// showTurnMessage must read nextCard before placeMarkers advances it, so both
					// describe the same card.
					showTurnMessage();
					placeMarkers();

					// Gives one second before dartStep 2 checks for a change of side.
					deadline = totalDelta + 1000;
					dartStep = 2;
				}
			}
				break;

			case 2: // wait round to finish
			{
				// playCard may have switched game.turn. If it did, the aims are cleared after the
				// pause and play passes to the new side; otherwise the same side throws again.
				if (activeSide != game.turn) {
					if (totalDelta > deadline && playerAim.getState() == 0 && opponentAim.getState() == 0
							&& indicator.isDefaultMode()) {
						// clear all markers
						playerAim.resetShots();
						opponentAim.resetShots();

						// Resetting nextCard makes the new side's cards start from index 0.
						activeSide = game.turn;
						dartStep = 0;
						nextCard = 0;
						if (game.turn == 1) // if player turn
						{
							playerHandView.setActive(true);
							dealerHandView.setActive(false);

							message = stringTable.getString(145);
							statusText.setMessage(message);
							stepDeadline = totalDelta + 3000;

							indicator.setSlot1Mode4();
							indicator.resetSlot0();
						} else // enemy turn
						{
							playerHandView.setActive(false);
							dealerHandView.setActive(true);

							indicator.setSlot0Mode4();
							indicator.resetSlot1();
						}
					}
				} else if (totalDelta > deadline) {
					dartStep = 0;
				}
			}
				break;
			}

			break;
		case 3:
			break;

		// Phase 4 closes a hand; an endStep of -1 or any other unhandled value falls to default
		// and becomes 2 on the next frame.
		case 4:
			refreshBoard();

			switch (endStep) {
			case 2:
				// Waits for both aims to settle, then lays the last card and shows the outcome
				// message; outcomes 0, 1 and 2 select strings 73, 142 and 143.
				if (playerAim.getState() == 0 && opponentAim.getState() == 0) {
					placeMarkers();

					switch (game.outcome) {
					case 0:
						message = stringTable.getString(73);
						statusText.setMessage(message);
						break;

					case 1:
						message = stringTable.getString(142);
						statusText.setMessage(message);

						indicator.setSlot1Mode4();
						indicator.setSlot0Mode3();
						break;

					case 2:
						message = stringTable.getString(143);
						statusText.setMessage(message);
						stepDeadline = totalDelta + 3000;

						indicator.setSlot1Mode4();
						indicator.setSlot0Mode2();
						break;
					}
					// Three seconds before phase 0 clears the board or before the results screen
					// opens.
					deadline = totalDelta + 3000;
					handStep = 0;

					// continue while both scores are above zero and the round limit is not reached
					if (game.playerScore != 0 && game.dealerScore != 0 && !(game.getTable().getHandsPlayed() == 9)) {
						// Otherwise the match ends; for example, scores 10 and 0 end it even if
						// fewer than nine hands have been played.
						game.phase = 0;
					} else if (!results.isVisible()) {
						endStep = 3;
					}

					if (results.isVisible()) {
						handleEndTouch();
					}
				}
				break;

			case 3:
				if (totalDelta > deadline) {
					// Results receive the hands won, the hands lost and the blackjacks, in that
					// order.
					int[] counts = new int[3];
					counts[0] = game.getTable().getHandsWon();
					counts[1] = game.getTable().getHandsLost();
					counts[2] = game.getTable().getBlackjacks();

					results.setCounts(counts);
					results.setVisible(true);
					endStep = 4;
				}
				break;

			case 4:
				handleEndTouch();
				break;

			case 5:
				// start the game over
				playerAim.resetShots();
				opponentAim.resetShots();
				playerHandView.greyCards();
				dealerHandView.greyCards();

				indicator.setSlot1Mode4();
				indicator.resetSlot0();
				introStep = 0;
				waitingMove = false;
				turnCount = 0;
				dartStep = 0;
				game.playerRemaining = 0;
				game.opponentRemaining = 0;
				refreshBoard();

				game.turn = 1;

				// -1 lets the default branch reset endStep to 2 when the next hand ends.
				endStep = -1;

				pendingAction = -1;

				game.clearHands();
				game.resetMatch();
				game.phase = 1;

				return;

			default:
				endStep = 2;
				break;
			}

			break;
		}

	} // end update

	/**
	 * A press only changes highlight frames, and the action runs on a release inside the same
	 * area, so a release anywhere else deselects everything without acting.
	 */
	public void handleMenuTouch() {
		if (touch.pressed[0]) {
			if (pauseDialog.isVisible()) {
				if (touch.hitTest(pauseDialog.getResumeRect(), 0)) {
					pauseDialog.pressResume();
				} else if (touch.hitTest(pauseDialog.getQuitRect(), 0)) {
					pauseDialog.pressQuit();
				} else {
					// Deselect menu options
					pauseDialog.releaseResume();
					pauseDialog.releaseQuit();
				}
			} else {
				if (touch.hitTest(panel.getRect(0, 0), 0)) {
					panel.setFrame(0, 7);
				} else {
					panel.setFrame(0, 6);
				}
			}
		} else if (touch.released[0]) {
			if (pauseDialog.isVisible()) {
				if (touch.hitTest(pauseDialog.getResumeRect(), 0)) {
					pauseDialog.releaseResume();
					// close the menu and resume play
					pauseDialog.setVisible(false);
					panel.setVisible(true);
					paused = false;
					resumePending = true;
					indicator.setPaused(false);
				} else if (touch.hitTest(pauseDialog.getQuitRect(), 0)) {
					// Opening the menu paused the sound, so it is resumed before the scene is
					// left.
					if (SaveState.soundOn) {
						controller.sound.resume();
					}

					pauseDialog.releaseQuit();
					GameEngine.records.saveEntry(2);

					controller.setState((short) 20);
				} else {
					pauseDialog.releaseResume();
					pauseDialog.releaseQuit();
				}

			} else {
				if (touch.hitTest(panel.getRect(0, 0), 0)) {
					// open the menu and pause
					controller.sound.pause();
					panel.setFrame(0, 6);
					panel.setVisible(false);
					pauseDialog.setVisible(true);
					paused = true;
					indicator.setPaused(true);
				} else {
					panel.setFrame(0, 6);
				}

			}
		}
	}

	/**
	 * Releasing on the left button saves record entry 2 and leaves to state 20, as quit does;
	 * releasing on the right button resets the match and restarts through endStep 5.
	 */
	public void handleEndTouch() {
		if (touch.pressed[0]) {
			if (touch.hitTest(results.getLeftButtonRect(), 0)) {
				results.pressLeftButton();
			} else if (touch.hitTest(results.getRightButtonRect(), 0)) {
				results.releaseRightButton();
			} else {
				// Deselect items on page
				results.releaseLeftButton();
				results.pressRightButton();
			}
		} else if (touch.released[0]) {
			if (touch.hitTest(results.getLeftButtonRect(), 0)) {
				results.releaseLeftButton();
				GameEngine.records.saveEntry(2);
				controller.setState((short) 20);
			} else if (touch.hitTest(results.getRightButtonRect(), 0)) {
				results.pressRightButton();
				// start a new match
				game.resetMatch();
				refreshBoard();
				results.setVisible(false);
				endStep = 5;
			} else {
				// Deselect items on page
				results.releaseLeftButton();
				results.pressRightButton();
			}
		} else {
			// reset
			results.releaseLeftButton();
			results.pressRightButton();
		}
	}

	/**
	 * Pushes the six counters the HUD shows; phases 1, 2 and 4 call it each frame so the HUD
	 * tracks the game model.
	 */
	public void refreshBoard() {
		hud.setSixValues(game.playerRounds, game.opponentRounds, game.playerScore, game.dealerScore, game.playerRemaining, game.opponentRemaining);
	}

	/**
	 * Used by placeMarkers to turn a card's mark value into the flag that addCard takes; zero and
	 * negative values give false.
	 */
	public boolean isPositive(int value) {
		if (value > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the label of the card at nextCard for activeSide as the rank name or digits followed
	 * by the suit name; for example, rank 12 with suit 1 gives string 84 followed by string 87.
	 * Any side other than 1 reads the computer's arrays, and a rank of 0 clears the message.
	 */
	public void showTurnMessage() {
		String result = new String();
		int cardRank = 0;
		int cardSuit = 0;

		if (activeSide == 1) {
			cardRank = game.playerScores[nextCard];
			cardSuit = game.playerKinds[nextCard];
		} else {
			cardRank = game.opponentScores[nextCard];
			cardSuit = game.dealerKinds[nextCard];
		}

		switch (cardRank) {
		case 1:
			result = stringTable.getString(82);
			break;

		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			result = new StringBuffer().append(cardRank).toString();
			break;

		case 11:
			result = stringTable.getString(83);
			break;

		case 12:
			result = stringTable.getString(84);
			break;

		case 13:
			result = stringTable.getString(85);
			break;
		}

		switch (cardSuit) {
		case 0:
			result += stringTable.getString(86);
			break;

		case 1:
			result += stringTable.getString(87);
			break;

		case 2:
			result += stringTable.getString(88);
			break;

		case 3:
			result += stringTable.getString(89);
			break;
		}

		// override result as empty
		if (cardRank == 0)
			result = "";

		// set the message
		message = result;
		statusText.setMessage(message);
	}

	/**
	 * Adds the card at nextCard to the active side's hand view, as a hidden card when its rank is
	 * 0, then advances nextCard.
	 */
	public void placeMarkers() {
		if (activeSide == 1) {
			if (game.playerScores[nextCard] == 0)
				playerHandView.addHidden();
			else
				playerHandView.addCard(game.playerScores[nextCard], game.playerKinds[nextCard], isPositive(game.playerMarks[nextCard]));
		} else if (activeSide == 2) {
			if (game.opponentScores[nextCard] == 0)
				dealerHandView.addHidden();
			else
				dealerHandView.addCard(game.opponentScores[nextCard], game.dealerKinds[nextCard], isPositive(game.dealerMarks[nextCard]));
		}

		// The index advances even when activeSide is neither 1 nor 2 and nothing was added.
		nextCard++;

		// wrap after three cards
		if (nextCard >= 3)
			nextCard = 0;
	}

	/**
	 * Resets per-hand state; game.turn comes from nextSide, so the side chosen by the bull-off
	 * starts every hand.
	 */
	public void startTurn() {
		game.playerRemaining = 0;
		game.opponentRemaining = 0;
		game.turn = nextSide;
		activeSide = game.turn;
		nextCard = 0;
		game.shotIndex = 0;
		playerAim.resetShots();
		opponentAim.resetShots();
		game.clearHands();
		dartStep = 0;
		turnCount = 0;
	}

	/**
	 * Counts only a touch released inside the board rect, and only if playerAim accepts it; the
	 * located cell then goes to playCard, and dartStep 1 waits for the aim to settle.
	 */
	public void handleInput() {
		if (keys.isKeyDown(17))
			game.dealerScore = 5;

		if (touch.released[0]) {
			if (!touch.hitTest(dartboard.getBoardRect(), 0))
				return;

			// handleTouch receives the y coordinate first and the mirrored x coordinate second.
			if (playerAim.handleTouch(touch.getY(0), touch.getMirroredX(0))) {
				indicator.setSlot0Mode1();

				int[] hit = dartboard.locate(playerAim.getTouchX(), playerAim.getTouchY());
				lastField = hit;
				if (hit[0] == -1) // missed
				{
					playerAim.setLastMissed(true);
				} else {
					playerAim.setLastMissed(false);
				}

				game.playCard(hit[0], hit[1]);
				lastDistance = dartboard.getDistance();

				lastRing = hit[0];
				lastSlot = hit[1];

				dartStep = 1;
			}

		}
	} // end handleInput

	/**
	 * Timed messages run alongside the throwing. Each side must land one throw, and a miss repeats
	 * it. The result stays on screen for three seconds before pendingAction 1 hands over to the
	 * ante step in update.
	 */
	public void runBullOff() {
		switch (introStep) {
		case 0:
			message = stringTable.getString(147);
			statusText.setMessage(message);
			stepDeadline = totalDelta + 3000;
			introStep = 1;
			break;

		case 1:
			if (totalDelta > stepDeadline) {
				message = stringTable.getString(161);
				statusText.setMessage(message);
				stepDeadline = totalDelta + 3000;
				introStep = 2;
			}
			break;

		case 2:
			if (totalDelta > stepDeadline) {
				message = stringTable.getString(145);
				statusText.setMessage(message);
				stepDeadline = totalDelta + 3000;
				introStep = 3;
			}
			break;

		case 3:
			if (totalDelta > stepDeadline) {
				message = "";
				statusText.setMessage(message);
				// introStep 4 has no case, so the message sequence stops there; a player throw
				// jumps it to 3, which clears the message early.
				introStep = 4;
			}
			break;
		}

		// Allows one throw at a time: nothing else runs until the indicator is back in its default
		// mode.
		if (waitingMove) {
			if (indicator.isDefaultMode()) {
				waitingMove = false;
				if (game.turn == 2) // if computer's turn
				{
					indicator.setSlot0Mode4();
					indicator.resetSlot1();
				}
			}
			return;
		}

		if (turnCount < 2) {
			if (game.turn == 2) {
				if (totalDelta > deadline && opponentAim.getState() == 0 && playerAim.getState() == 0) {
					// In the bull-off the computer always aims at the board centre; its landing
					// point, and so its distance, comes from the aim.
					opponentAim.launch(dartboard.getOriginX(), dartboard.getOriginY(), 20);
					indicator.setSlot1Mode1();
					waitingMove = true;

					int[] hit = dartboard.locate(opponentAim.getTouchX(), opponentAim.getTouchY());
					lastField = hit;

					if (hit[0] == -1) {
						opponentAim.setLastMissed(true);
					} else {
						opponentAim.setLastMissed(false);
					}
					computerDistance = dartboard.getDistance();

					if (hit[0] == -1) {
						// missed: the computer shoots again
						game.turn = 2;
						opponentAim.resetShots();
					} else {
						turnCount++;
						game.turn = 1;
					}

				}
			} else // player's turn
			{
				if (playerAim.getState() < 3) {
					playerAim.resetShots();
					if (touch.released[0]) {
						if (!touch.hitTest(dartboard.getBoardRect(), 0))
							return;

						int shotCount = playerAim.getShotCount();

						if (shotCount >= 3)
							playerAim.resetShots();

						int[] hit = null;
						if (playerAim.handleTouch(touch.getY(0), touch.getMirroredX(0))) {
							// A throw moves the intro ahead to step 3, which clears the status
							// message once stepDeadline passes.
							introStep = 3;
							indicator.setSlot0Mode1();
							waitingMove = true;

							hit = dartboard.locate(playerAim.getTouchX(), playerAim.getTouchY());
							lastField = hit;

							if (hit[0] == -1) {
								playerAim.setLastMissed(true);
							} else {
								playerAim.setLastMissed(false);
							}
							playerDistance = dartboard.getDistance();

							if (hit[0] == -1) {
								// missed: the player shoots again
								game.turn = 1;
							} else {
								turnCount++;
								game.turn = 2; // swap to computer
								if (RoundManager.cupMode || GameBoard.leagueMode) {
									hud.showSecondMark();
								}
							}

							deadline = totalDelta + 3000;
						}
					}
				}
			}
		}

		// While both aims are busy, deadline keeps moving forward, so the computer's throw waits
		// three seconds after they settle.
		if (opponentAim.getState() != 0 && playerAim.getState() != 0) {
			deadline = totalDelta + 3000;
		}

		// both sides have shot: compare the distances
		if (turnCount == 2) {
			// The smaller distance starts: player 12 against computer 30 gives the player the
			// start, and a tie goes to the computer. activeSide is set to the other side so that
			// phase 2's dartStep 2 sees a change of side and activates the starter's hand view.
			if (playerDistance < computerDistance) {
				activeSide = 2;
				game.turn = 1;

				message = stringTable.getString(161);
				statusText.setMessage(message);
				stepDeadline = totalDelta + 3000;

				if (RoundManager.cupMode || GameBoard.leagueMode) {
					game.turn = 1;
					hud.showThirdMark();
					hud.showFirstMark();
				}
			} else {
				activeSide = 1;
				game.turn = 2;

				message = stringTable.getString(162);
				statusText.setMessage(message);
				stepDeadline = totalDelta + 3000;

				if (RoundManager.cupMode || GameBoard.leagueMode) {
					game.turn = 2;
					hud.showFourthMark();
					hud.showSecondMark();
				}
			}
			nextSide = game.turn;

			turnCount = 3;
			deadline = totalDelta + 3000;
			return;
		}

		// let it remain rendered for a little while
		if (turnCount == 3) {
			if (totalDelta > deadline) {
				// dartStep 2 with an already-due deadline lets phase 2 switch to the starting side
				// as soon as the aims settle; pendingAction 1 first runs the ante in update.
				dartStep = 2;
				deadline = totalDelta;

				playerAim.resetShots();
				opponentAim.resetShots();
				turnCount = 0;
				playerDistance = 0;
				computerDistance = 0;
				game.shotIndex = 0;
				if (game.turn == 1) // this is user turn
				{
					indicator.setSlot1Mode4();
					indicator.resetSlot0();
				} else // this is computer turn
				{
					indicator.setSlot0Mode4();
					indicator.resetSlot1();
				}
				pendingAction = 1;
			}
		}
	}

	/**
	 * Maps the game's ring number to the dartboard's point set in reverse order: rings 0 and 1
	 * give 4, ring 2 gives 3, and so on down to ring 5 and any other value, which give 0.
	 */
	public int mapRing(int ring) {
		switch (ring) {
		case 0:
		case 1:
			return 4;

		case 2:
			return 3;

		case 3:
			return 2;

		case 4:
			return 1;

		case 5:
			return 0;

		default:
			return 0;
		}
	}

	/**
	 * With no results showing, this opens the pause menu as the pause button does but leaves the
	 * sound as it is. With results showing, it only flags a resume, so the next update resumes
	 * sound when enabled.
	 */
	public void onPause() {
		if (!results.isVisible()) {
			panel.setFrame(0, 6);
			panel.setVisible(false);
			pauseDialog.setVisible(true);
			paused = true;
			indicator.setPaused(true);
			return;
		}
		resumePending = true;
	}

}
