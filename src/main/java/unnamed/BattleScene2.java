package unnamed;

import javax.microedition.lcdui.Graphics;

public class BattleScene2 extends Scene {
	private RadialGauge gauge;

	private AimPanel playerCursor;
	private AimPanel enemyCursor;

	private HandView leftMarker;
	private HandView rightMarker;

	BackdropScene board;
	InfoPanel hud;
	HelpScreen statusText;

	SlotLayout indicator;
	ResultsScreen selector;

	OptionsScreen toggle;
	Panel panel;
	boolean paused;
	boolean pendingExit;

	protected TouchState touch = TouchState.getInstance();
	protected AssetCache keys = AssetCache.getInstance();

	private int pendingCost = 0;
	private int pendingX = 0;
	private int pendingY = 0;

	BlackjackGame game;

	int scoreA;
	int scoreB;

	int turnCount;
	int activeSide;
	int nextSide;

	int pathIndex;
	int subState;
	int phase4;
	int deadline;
	int stepDeadline;

	String message;
	String hint;

	int introStep;
	int pendingAction;
	int endStep;

	final int TURN_DELAY = 1 * 1000; // 1 second
	int[] lastPath;

	boolean waitingMove;

	public BattleScene2() {
		super();

		message = new String();
		hint = new String();

		resetGame();

		// one step per advanceLoad() call while loading
		Director.setLoadSteps(11);
	}

	public void resetGame() {
		game = new BlackjackGame();
		Flags.pressed[10] = true;
		game.delay = 1000;
		// reset the game board and basic properties
		game.initialize();
		game.state = 1;
		// next player is player
		game.turn = 1;
	}

	protected void paint(Graphics g) {
	}

	@Override
	protected void loadAssets() {
		overlay = new Panel();
		overlay.setItemCount(2);
		overlay.setFilled(true);
		overlay.setFillColor(0);
		add(overlay);

		board = new BackdropScene();
		add(board);

		Director.advanceLoad();
		hud = new InfoPanel();
		hud.setLayer(92);
		add(hud);

		Director.advanceLoad();
		statusText = new HelpScreen();
		statusText.setLayer(90);
		add(statusText);

		Director.advanceLoad();
		selector = new ResultsScreen();
		selector.setLayer(96);
		selector.setVisible(false);
		add(selector);

		indicator = new SlotLayout();
		add(indicator);

		Director.advanceLoad();
		playerCursor = new AimPanel(51, 90, 9);
		playerCursor.setImages(8201, 8194);
		add(playerCursor);

		// construct enemy shot indicator
		enemyCursor = new AimPanel(51, 90, 18);
		enemyCursor.setMirrored();
		enemyCursor.setImages(8202, 8195);
		add(enemyCursor);

		Director.advanceLoad();
		gauge = new RadialGauge();
		gauge.configure(3, 0, 2);
		add(gauge);

		Director.advanceLoad();
		int[] rw = board.getAnchor(0, 2);
		int[] rr = board.getAnchor(0, 3);

		leftMarker = new HandView(55, rw[0], rw[1], 10);
		leftMarker.setLeftImages(7181, 7173, 7182, 7175);
		add(leftMarker);

		Director.advanceLoad();
		rightMarker = new HandView(55, rr[0], rr[1], 10);
		rightMarker.setRightImages(7181, 7172, 7182, 7174);
		add(rightMarker);

		Director.advanceLoad();
		toggle = new OptionsScreen();
		add(toggle);
		toggle.setLayer(98);
		toggle.setVisible(false);

		panel = new Panel();
		panel.setItemCount(1);
		panel.setItem(9223, 9219, 6, 0, 360);
		panel.setLayer(94);
		add(panel);

		Director.advanceLoad();
		paused = false;
	}

	@Override
	protected void setupScene() {
		Director.advanceLoad();
	}

	@Override
	protected void setupUi() {
		Director.advanceLoad();
	}

	public void update() {
		super.update();
		if (running) {
			return;
		}

		if (!selector.isVisible())
			handleMenuTouch();

		if (paused)
			return;

		if (pendingExit) {
			if (Settings.headerFlag) {
				Sound.music.resume();
			}
			pendingExit = false;
			return;
		}

		switch (game.state) {
		case 0:
			switch (subState) {
			case 0:
				if (totalDelta > deadline) {
					playerCursor.resetShots();
					enemyCursor.resetShots();
					leftMarker.clearCards();
					rightMarker.clearCards();
					deadline = totalDelta + 3000;
					subState = 2;
					pendingAction = -1;
					return;
				}
				break;

			case 2:
				switch (pendingAction) {
				case 1:
					if (totalDelta > stepDeadline) {
						game.dealerScore -= 5;
						game.playerScore -= 5;
						message = Strings.get(72);
						statusText.setMessage(message);
						stepDeadline = totalDelta + 3000;
						pendingAction = 4;
						return;
					}
					break;

				case 4:
					if (totalDelta > stepDeadline) {
						if (game.turn == 1) {
							leftMarker.setActive(true);
							rightMarker.setActive(false);
						} else {
							leftMarker.setActive(false);
							rightMarker.setActive(true);
						}
						if (game.turn == 1) {
							message = Strings.get(145);
							statusText.setMessage(message);
							stepDeadline = totalDelta + 3000;

							indicator.setSlot1Mode4();
							indicator.resetSlot0();
						} else {
							indicator.setSlot0Mode4();
							indicator.resetSlot1();
						}
						game.state = 2;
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

		case 1:
			refreshBoard();

			switch (pendingAction) {
			case 1:
				if (totalDelta > stepDeadline) {
					message = Strings.get(72);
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
						message = Strings.get(145);
						statusText.setMessage(message);
						stepDeadline = totalDelta + 3000;

						indicator.setSlot1Mode4();
						indicator.resetSlot0();
					} else {
						indicator.setSlot0Mode4();
						indicator.resetSlot1();
					}
					game.state = 2;
				}
				break;

			default:
				updateTurn();
			}
			return;

		case 2:
			refreshBoard();

			switch (phase4) {
			case 0: {
				if (pendingAction == 4 && totalDelta > stepDeadline) {
					message = "";
					statusText.setMessage(message);
				}

				if (game.turn == 2) // if enemy turn
				{
					if (playerCursor.getState() == 0) {
						// dealer draws a card
						game.dealCard();

						int suit = ((Integer) game.output.get(0)).intValue();
						int rank = ((Integer) game.output.get(1)).intValue();

						indicator.setSlot1Mode1();
						if (suit <= 1) {
							enemyCursor.launch(gauge.getOriginX(), gauge.getOriginY(), 20);
						} else {
							int[][] points = gauge.getPoints(mapDirection(suit));
							enemyCursor.launch(points[rank][0], points[rank][1], 20);
						}

						// decide where to place the marker
						int[] r = gauge.locate(enemyCursor.getTouchX(), enemyCursor.getTouchY());
						lastPath = r;

						game.playCard(r[0], r[1]);
						phase4 = 1;
					}
				} else {
					handleInput();
				}
			}
				break;

			case 1: {
				// wait until both shots and the indicator are idle
				if (playerCursor.getState() == 0 && enemyCursor.getState() == 0
						&& indicator.isDefaultMode()) {
					showTurnMessage();
					placeMarkers();

					deadline = totalDelta + 1000;
					phase4 = 2;
				}
			}
				break;

			case 2: // wait round to finish
			{
				if (activeSide != game.turn) {
					if (totalDelta > deadline && playerCursor.getState() == 0 && enemyCursor.getState() == 0
							&& indicator.isDefaultMode()) {
						// clear all markers
						playerCursor.resetShots();
						enemyCursor.resetShots();

						activeSide = game.turn;
						phase4 = 0;
						pathIndex = 0;
						if (game.turn == 1) // if player turn
						{
							leftMarker.setActive(true);
							rightMarker.setActive(false);

							message = Strings.get(145);
							statusText.setMessage(message);
							stepDeadline = totalDelta + 3000;

							indicator.setSlot1Mode4();
							indicator.resetSlot0();
						} else // enemy turn
						{
							leftMarker.setActive(false);
							rightMarker.setActive(true);

							indicator.setSlot0Mode4();
							indicator.resetSlot1();
						}
					}
				} else if (totalDelta > deadline) {
					phase4 = 0;
				}
			}
				break;
			}

			break;
		case 3:
			break;

		case 4:
			refreshBoard();

			switch (endStep) {
			case 2:
				if (playerCursor.getState() == 0 && enemyCursor.getState() == 0) {
					placeMarkers();

					switch (game.outcome) {
					case 0:
						message = Strings.get(73);
						statusText.setMessage(message);
						break;

					case 1:
						message = Strings.get(142);
						statusText.setMessage(message);

						indicator.setSlot1Mode4();
						indicator.setSlot0Mode3();
						break;

					case 2:
						message = Strings.get(143);
						statusText.setMessage(message);
						stepDeadline = totalDelta + 3000;

						indicator.setSlot1Mode4();
						indicator.setSlot0Mode2();
						break;
					}
					deadline = totalDelta + 3000;
					subState = 0;

					// continue while both scores are above zero and the round limit is not reached
					if (game.playerScore != 0 && game.dealerScore != 0 && !(game.getTable().getRound() == 9)) {
						game.state = 0;
					} else if (!selector.isVisible()) {
						endStep = 3;
					}

					if (selector.isVisible()) {
						handleEndTouch();
					}
				}
				break;

			case 3:
				if (totalDelta > deadline) {
					int[] s = new int[3];
					s[0] = game.getTable().getWins();
					s[1] = game.getTable().getLosses();
					s[2] = game.getTable().getDraws();

					selector.setCounts(s);
					selector.setVisible(true);
					endStep = 4;
				}
				break;

			case 4:
				handleEndTouch();
				break;

			case 5:
				// start the game over
				playerCursor.resetShots();
				enemyCursor.resetShots();
				leftMarker.clearCards();
				rightMarker.clearCards();

				indicator.setSlot1Mode4();
				indicator.resetSlot0();
				introStep = 0;
				waitingMove = false;
				turnCount = 0;
				phase4 = 0;
				game.playerHand = 0;
				game.dealerHand = 0;
				refreshBoard();

				game.turn = 1;

				endStep = -1;

				pendingAction = -1;

				game.clearHands();
				game.resetMatch();
				game.state = 1;

				return;

			default:
				endStep = 2;
				break;
			}

			break;
		}

	} // end update

	public void handleMenuTouch() {
		if (touch.pressed[0]) {
			if (toggle.isVisible()) {
				if (touch.hitTest(toggle.getOption2Rect(), 0)) {
					toggle.enableOption2();
				} else if (touch.hitTest(toggle.getOption3Rect(), 0)) {
					toggle.enableOption3();
				} else {
					// Deselect menu options
					toggle.disableOption2();
					toggle.disableOption3();
				}
			} else {
				if (touch.hitTest(panel.getItemRect(0, 0), 0)) {
					panel.setItemFrame(0, 7);
				} else {
					panel.setItemFrame(0, 6);
				}
			}
		} else if (touch.released[0]) {
			if (toggle.isVisible()) {
				if (touch.hitTest(toggle.getOption2Rect(), 0)) {
					toggle.disableOption2();
					// close the menu and resume play
					toggle.setVisible(false);
					panel.setVisible(true);
					paused = false;
					pendingExit = true;
					indicator.setPaused(false);
				} else if (touch.hitTest(toggle.getOption3Rect(), 0)) {
					if (Settings.headerFlag) {
						Sound.music.resume();
					}

					toggle.disableOption3();
					GameEngine.player.setState(2);

					Sound.play((short) 20);
				} else {
					toggle.disableOption2();
					toggle.disableOption3();
				}

			} else {
				if (touch.hitTest(panel.getItemRect(0, 0), 0)) {
					// open the menu and pause
					Sound.music.pause();
					panel.setItemFrame(0, 6);
					panel.setVisible(false);
					toggle.setVisible(true);
					paused = true;
					indicator.setPaused(true);
				} else {
					panel.setItemFrame(0, 6);
				}

			}
		}
	}

	public void handleEndTouch() {
		if (touch.pressed[0]) {
			if (touch.hitTest(selector.getLeftCursorRect(), 0)) {
				selector.selectLeftCursor();
			} else if (touch.hitTest(selector.getRightCursorRect(), 0)) {
				selector.selectRightCursor();
			} else {
				// Deselect items on page
				selector.deselectLeftCursor();
				selector.deselectRightCursor();
			}
		} else if (touch.released[0]) {
			if (touch.hitTest(selector.getLeftCursorRect(), 0)) {
				selector.deselectLeftCursor();
				GameEngine.player.setState(2);
				Sound.play((short) 20);
			} else if (touch.hitTest(selector.getRightCursorRect(), 0)) {
				selector.deselectRightCursor();
				// start a new match
				game.resetMatch();
				refreshBoard();
				selector.setVisible(false);
				endStep = 5;
			} else {
				// Deselect items on page
				selector.deselectLeftCursor();
				selector.deselectRightCursor();
			}
		} else {
			// reset
			selector.deselectLeftCursor();
			selector.deselectRightCursor();
		}
	}

	public void refreshBoard() {
		hud.setValues(((CardGame) game).playerPoints, ((CardGame) game).dealerPoints, game.playerScore, game.dealerScore, game.playerHand, game.dealerHand);
	}

	public boolean isPositive(int value) {
		if (value > 0) {
			return true;
		}
		return false;
	}

	public void showTurnMessage() {
		String result = new String();
		int code = 0;
		int type = 0;

		if (activeSide == 1) {
			code = game.playerRanks[pathIndex];
			type = game.playerKinds[pathIndex];
		} else {
			code = game.dealerRanks[pathIndex];
			type = game.dealerKinds[pathIndex];
		}

		switch (code) {
		case 1:
			result = Strings.get(82);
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
			result = new StringBuffer().append(code).toString();
			break;

		case 11:
			result = Strings.get(83);
			break;

		case 12:
			result = Strings.get(84);
			break;

		case 13:
			result = Strings.get(85);
			break;
		}

		switch (type) {
		case 0:
			result += Strings.get(86);
			break;

		case 1:
			result += Strings.get(87);
			break;

		case 2:
			result += Strings.get(88);
			break;

		case 3:
			result += Strings.get(89);
			break;
		}

		// override result as empty
		if (code == 0)
			result = "";

		// set the message
		message = result;
		statusText.setMessage(message);
	}

	public void placeMarkers() {
		if (activeSide == 1) {
			if (game.playerRanks[pathIndex] == 0)
				leftMarker.addEmpty();
			else
				leftMarker.addCard(game.playerRanks[pathIndex], game.playerKinds[pathIndex], isPositive(game.playerMarks[pathIndex]));
		} else if (activeSide == 2) {
			if (game.dealerRanks[pathIndex] == 0)
				rightMarker.addEmpty();
			else
				rightMarker.addCard(game.dealerRanks[pathIndex], game.dealerKinds[pathIndex], isPositive(game.dealerMarks[pathIndex]));
		}

		pathIndex++;

		// wrap after three cards
		if (pathIndex >= 3)
			pathIndex = 0;
	}

	public void startTurn() {
		game.playerHand = 0;
		game.dealerHand = 0;
		game.turn = nextSide;
		activeSide = game.turn;
		pathIndex = 0;
		game.drawIndex = 0;
		playerCursor.resetShots();
		enemyCursor.resetShots();
		game.clearHands();
		phase4 = 0;
		turnCount = 0;
	}

	public void handleInput() {
		if (keys.isKeyDown(17))
			game.dealerScore = 5;

		if (touch.released[0]) {
			if (!touch.hitTest(gauge.getLabelBox(), 0))
				return;

			if (playerCursor.shootAt(touch.getY(0), touch.getMirroredX(0))) {
				indicator.setSlot0Mode1();

				int[] r = gauge.locate(playerCursor.getTouchX(), playerCursor.getTouchY());
				lastPath = r;
				if (r[0] == -1) // missed
				{
					playerCursor.setMissed(true);
				} else {
					playerCursor.setMissed(false);
				}

				game.playCard(r[0], r[1]);
				pendingCost = gauge.getDistance();

				pendingX = r[0];
				pendingY = r[1];

				phase4 = 1;
			}

		}
	} // end handleInput

	public void updateTurn() {
		switch (introStep) {
		case 0:
			message = Strings.get(147);
			statusText.setMessage(message);
			stepDeadline = totalDelta + 3000;
			introStep = 1;
			break;

		case 1:
			if (totalDelta > stepDeadline) {
				message = Strings.get(161);
				statusText.setMessage(message);
				stepDeadline = totalDelta + 3000;
				introStep = 2;
			}
			break;

		case 2:
			if (totalDelta > stepDeadline) {
				message = Strings.get(145);
				statusText.setMessage(message);
				stepDeadline = totalDelta + 3000;
				introStep = 3;
			}
			break;

		case 3:
			if (totalDelta > stepDeadline) {
				message = "";
				statusText.setMessage(message);
				introStep = 4;
			}
			break;
		}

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
				if (totalDelta > deadline && enemyCursor.getState() == 0 && playerCursor.getState() == 0) {
					enemyCursor.launch(gauge.getOriginX(), gauge.getOriginY(), 20);
					indicator.setSlot1Mode1();
					waitingMove = true;

					int[] r = gauge.locate(enemyCursor.getTouchX(), enemyCursor.getTouchY());
					lastPath = r;

					if (r[0] == -1) {
						enemyCursor.setMissed(true);
					} else {
						enemyCursor.setMissed(false);
					}
					scoreB = gauge.getDistance();

					if (r[0] == -1) {
						// missed: the computer shoots again
						game.turn = 2;
						enemyCursor.resetShots();
					} else {
						turnCount++;
						game.turn = 1;
					}

				}
			} else // player's turn
			{
				if (playerCursor.getState() < 3) {
					playerCursor.resetShots();
					if (touch.released[0]) {
						if (!touch.hitTest(gauge.getLabelBox(), 0))
							return;

						int c = playerCursor.getShotCount();

						if (c >= 3)
							playerCursor.resetShots();

						int[] r = null;
						if (playerCursor.shootAt(touch.getY(0), touch.getMirroredX(0))) {
							introStep = 3;
							indicator.setSlot0Mode1();
							waitingMove = true;

							r = gauge.locate(playerCursor.getTouchX(), playerCursor.getTouchY());
							lastPath = r;

							if (r[0] == -1) {
								playerCursor.setMissed(true);
							} else {
								playerCursor.setMissed(false);
							}
							scoreA = gauge.getDistance();

							if (r[0] == -1) {
								// missed: the player shoots again
								game.turn = 1;
							} else {
								turnCount++;
								game.turn = 2; // swap to computer
								if (ChallengeMode.enabled || GameBoard.enabled) {
									hud.showSecondMark();
								}
							}

							deadline = totalDelta + 3000;
						}
					}
				}
			}
		}

		if (enemyCursor.getState() != 0 && playerCursor.getState() != 0) {
			deadline = totalDelta + 3000;
		}

		// both sides have shot: compare the distances
		if (turnCount == 2) {
			if (scoreA < scoreB) {
				activeSide = 2;
				game.turn = 1;

				message = Strings.get(161);
				statusText.setMessage(message);
				stepDeadline = totalDelta + 3000;

				if (ChallengeMode.enabled || GameBoard.enabled) {
					game.turn = 1;
					hud.showThirdMark();
					hud.showFirstMark();
				}
			} else {
				activeSide = 1;
				game.turn = 2;

				message = Strings.get(162);
				statusText.setMessage(message);
				stepDeadline = totalDelta + 3000;

				if (ChallengeMode.enabled || GameBoard.enabled) {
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
				phase4 = 2;
				deadline = totalDelta;

				playerCursor.resetShots();
				enemyCursor.resetShots();
				turnCount = 0;
				scoreA = 0;
				scoreB = 0;
				game.drawIndex = 0;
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

	public int mapDirection(int index) {
		switch (index) {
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

	public void onIdle() {
		if (!selector.isVisible()) {
			panel.setItemFrame(0, 6);
			panel.setVisible(false);
			toggle.setVisible(true);
			paused = true;
			indicator.setPaused(true);
			return;
		}
		pendingExit = true;
	}

}
