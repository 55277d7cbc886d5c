/*
 * Runs one round of a tap-to-catch minigame as a scene. The load hooks build layered panels and
 * advance the loading bar. After that, update drives play through the integer state: 0 moves
 * straight to 1; 1 shows a message and starts play on a tap; 2 spawns items on a timer, shows the
 * score and forwards taps until no item is active; 3 shows results and offers restart or leave.
 * handleChoice and onPause work the pause dialog through the pendingExit and finished flags, which
 * update checks on later frames to hold or resume play.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameScreen extends Scene
{
	protected TouchState input;
	protected AssetCache keys;
	private CatchGame items;
	/**
	 * Value of totalDelta at which the next item spawns; each spawn pushes it 5000 further.
	 */
	private int deadline;
	/**
	 * Counts taps in state 2 that reached checkHits; zeroed when play starts.
	 */
	private int tries;
	/**
	 * 0 initial, 1 intro message, 2 playing, 3 results, 4 pause dialog only.
	 */
	int state;
	Panel hudTop;
	Panel hudBottom;
	MainMenu resultsPanel;
	OptionsScreen pauseDialog;
	TextView messageBox;
	/**
	 * True while the pause dialog is open; states 1 and 2 stop right after handleChoice while it
	 * is set.
	 */
	boolean pendingExit;
	/**
	 * Set when the dialog is resumed or onPause runs over the results; the next update resumes
	 * sound, clears it and does nothing else that frame.
	 */
	boolean finished;

	public GameScreen()
	{
		// Starting at 0 makes the first update after loading take the default branch.
		state = 0;
		input = TouchState.getInstance();
		keys = AssetCache.getInstance();
		resetTimers();
		// Matches the eight advanceProgress calls: five in loadAssets, one in setupScene, two in
		// setupUi.
		loadingScreen.setProgressMax(8);
	}

	private void resetTimers()
	{
		tries = 0;
		deadline = 0;
	}

	protected void paint(Graphics g)
	{
	}

	protected void loadAssets()
	{
		overlay = new Panel();
		overlay.setCapacity(2);
		overlay.setOpaque(true);
		overlay.setColor(0);
		overlay.setLayer(1);
		overlay.addSprite(0x5003, 0x5001, 0, 320, 180);
		addChild(overlay);
		loadingScreen.advanceProgress();
		items = new CatchGame(2);
		items.setupItems();
		addChild(items);
		// The item field stays paused through the intro state until the first valid tap.
		items.setPaused(true);
		loadingScreen.advanceProgress();
		hudTop = new Panel();
		hudTop.setCapacity(2);
		hudTop.setLayer(10);
		hudTop.addSprite(0x2c02, 0x2c00, 8, 320, 0);
		addChild(hudTop);
		loadingScreen.advanceProgress();
		hudBottom = new Panel();
		hudBottom.setCapacity(1);
		hudBottom.setLayer(11);
		hudBottom.addSprite(0x2407, 0x2403, 6, 0, 360);
		addChild(hudBottom);
		loadingScreen.advanceProgress();
		resultsPanel = new MainMenu();
		resultsPanel.setLayer(14);
		resultsPanel.setVisible(false);
		addChild(resultsPanel);
		pauseDialog = new OptionsScreen();
		addChild(pauseDialog);
		pauseDialog.setLayer(98);
		pauseDialog.setVisible(false);
		loadingScreen.advanceProgress();
	}

	protected void setupScene()
	{
		loadingScreen.advanceProgress();
	}

	protected void setupUi()
	{
		backdrop = new TextView();
		backdrop.setCapacity(1);
		backdrop.setLayer(10);
		// The score text takes the position and width of the top HUD's first sprite, so hudTop
		// must already exist from loadAssets.
		int scoreRect[] = hudTop.getRect(0, 0);
		backdrop.addTextWidth("", scoreRect[0], scoreRect[1], scoreRect[2]);
		backdrop.setItemFont(0, 3);
		addChild(backdrop);
		loadingScreen.advanceProgress();
		messageBox = new TextView();
		messageBox.setCapacity(1);
		messageBox.setLayer(10);
		messageBox.addTextFull(stringTable.getString(159), 0, 0, 640, 360);
		messageBox.setItemFont(0, 1);
		messageBox.setVisible(false);
		addChild(messageBox);
		loadingScreen.advanceProgress();
	}

	public void update()
	{
		super.update();
		// No game logic runs until loading completes.
		if (loading)
		{
			return;
		}
		if (finished)
		{
			if (SaveState.soundOn)
			{
				controller.sound.resume();
			}
			finished = false;
			return;
		}
		switch (state)
		{
		case 2:
			handleChoice();
			// handleChoice may have just opened the pause dialog; play logic is skipped for this
			// frame.
			if (pendingExit)
			{
				return;
			}
			if (finished)
			{
				if (SaveState.soundOn)
				{
					controller.sound.resume();
				}
				finished = false;
				return;
			}
			if (totalDelta > deadline)
			{
				items.spawnItem();
				deadline = totalDelta + 5000;
			}
			showScore();
			handleTap();
			// Unlocks flag 18 when exactly three items are active at once.
			if (items.getActiveCount() == 3)
			{
				Flags.unlocked[18] = true;
			}
			// The round ends once no item is left active.
			if (items.getActiveCount() == 0)
			{
				items.setPaused(true);
				state = 3;
				String results[] = new String[4];
				// Builds m:ss text; 125 seconds gives "2:" then, since 125 % 60 = 5 is under 10,
				// "2:05".
				results[0] = (new StringBuffer(String.valueOf(items.getElapsedSeconds() / 60))).append(":").toString();
				if (items.getElapsedSeconds() % 60 < 10)
				{
					results[0] = (new StringBuffer(String.valueOf(results[0]))).append("0").append(items.getElapsedSeconds() % 60).toString();
				} else
				{
					results[0] = (new StringBuffer(String.valueOf(results[0]))).append(items.getElapsedSeconds() % 60).toString();
				}
				results[1] = (new StringBuffer(String.valueOf(items.getActiveSeconds() / 60))).append(":").toString();
				if (items.getActiveSeconds() % 60 < 10)
				{
					results[1] = (new StringBuffer(String.valueOf(results[1]))).append("0").append(items.getActiveSeconds() % 60).toString();
				} else
				{
					results[1] = (new StringBuffer(String.valueOf(results[1]))).append(items.getActiveSeconds() % 60).toString();
				}
				results[2] = (new StringBuffer()).append(items.getAttempts()).toString();
				results[3] = (new StringBuffer()).append(items.getTotalSpawned()).toString();
				resultsPanel.setResultValues(results);
				resultsPanel.addHighScore(items.getScore());
				Stats.totalAttempts += items.getAttempts();
				Stats.totalSpawned += items.getTotalSpawned();
				Stats.gamesPlayed++;
				// Flag 17 unlocks only for rounds longer than 60 seconds.
				if (items.getElapsedSeconds() > 60)
				{
					Flags.unlocked[17] = true;
				}
				resultsPanel.setVisible(true);
			}
			break;

		case 1:
			messageBox.setVisible(true);
			handleChoice();
			if (pendingExit)
			{
				return;
			}
			if (finished)
			{
				if (SaveState.soundOn)
				{
					controller.sound.resume();
				}
				finished = false;
				return;
			}
			if (input.released[0])
			{
				// A release on the bottom HUD button belongs to the pause control, so it does not
				// start play.
				if (!input.hitTest(hudBottom.getRect(0, 0), 0))
				{
					tries = 0;
					// The first spawn comes 5000 after play starts, not at once.
					deadline = totalDelta + 5000;
					items.setPaused(false);
					state = 2;
					return;
				}
			}
			break;

		case 3:
			if (finished)
			{
				if (SaveState.soundOn)
				{
					controller.sound.resume();
				}
				finished = false;
				return;
			}
			// While pressed, only the button under the finger is highlighted; any other position
			// clears both highlights.
			if (input.pressed[0])
			{
				if (input.hitTest(resultsPanel.getLeftPanelRects(), 0))
				{
					resultsPanel.pressLeftPanel();
				} else
				if (input.hitTest(resultsPanel.getRightPanelRects(), 0))
				{
					resultsPanel.pressRightPanel();
				} else
				{
					resultsPanel.releaseLeftPanel();
					resultsPanel.releaseRightPanel();
				}
			} else
			{
				resultsPanel.releaseLeftPanel();
				resultsPanel.releaseRightPanel();
			}
			if (input.released[0])
			{
				if (input.hitTest(resultsPanel.getCursorRects(), 0))
				{
					resultsPanel.togglePanel();
				} else
				if (input.hitTest(resultsPanel.getLeftPanelRects(), 0))
				{
					// Leaving saves record entry 2 and switches the controller to state 22.
					GameEngine.records.saveEntry(2);
					controller.setState((short)22);
				} else
				if (input.hitTest(resultsPanel.getRightPanelRects(), 0))
				{
					if (SaveState.soundOn)
					{
						controller.sound.resume();
					}
					resultsPanel.setVisible(false);
					resultsPanel.closePanel();
					// Restart empties the field, spawns one item and goes back to the intro state.
					items.reset();
					items.spawnItem();
					state = 1;
					messageBox.setVisible(true);
				}
				resultsPanel.releaseLeftPanel();
				resultsPanel.releaseRightPanel();
				// Every release in results pushes the spawn deadline 5000 ahead.
				deadline = totalDelta + 5000;
				return;
			}
			break;

		// State 4 only services the pause dialog.
		case 4:
			handleChoice();
			return;

		case 0:
		default:
			messageBox.setVisible(false);
			state = 1;
			break;
		}
	}

	/**
	 * Press events only change highlights (bottom button frame 7 pressed, 6 idle, or the dialog
	 * buttons); release events act. A release on the bottom button opens the dialog, Resume closes
	 * it, and Quit leaves the scene.
	 */
	public void handleChoice()
	{
		if (input.pressed[0])
		{
			if (pauseDialog.isVisible())
			{
				if (input.hitTest(pauseDialog.getResumeRect(), 0))
				{
					pauseDialog.pressResume();
				} else
				if (input.hitTest(pauseDialog.getQuitRect(), 0))
				{
					pauseDialog.pressQuit();
				} else
				{
					pauseDialog.releaseResume();
					pauseDialog.releaseQuit();
				}
			} else
			if (input.hitTest(hudBottom.getRect(0, 0), 0))
			{
				hudBottom.setFrame(0, 7);
			} else
			{
				hudBottom.setFrame(0, 6);
			}
		} else
		if (input.released[0])
		{
			if (pauseDialog.isVisible())
			{
				if (input.hitTest(pauseDialog.getResumeRect(), 0))
				{
					pauseDialog.releaseResume();
					pauseDialog.setVisible(false);
					hudBottom.setVisible(true);
					// Only state 2 unpauses the items, since the intro keeps them paused until its
					// own tap.
					if (state == 2)
					{
						items.setPaused(false);
					}
					pendingExit = false;
					finished = true;
				} else
				if (input.hitTest(pauseDialog.getQuitRect(), 0))
				{
					if (SaveState.soundOn)
					{
						controller.sound.resume();
					}
					pauseDialog.releaseQuit();
					GameEngine.records.saveEntry(2);
					controller.setState((short)22);
				} else
				{
					pauseDialog.releaseResume();
					pauseDialog.releaseQuit();
				}
			} else
			if (input.hitTest(hudBottom.getRect(0, 0), 0))
			{
				// Sound paused here comes back through the finished branch of update or on quit.
				controller.sound.pause();
				hudBottom.setFrame(0, 6);
				hudBottom.setVisible(false);
				pauseDialog.setVisible(true);
				items.setPaused(true);
				pendingExit = true;
			} else
			{
				hudBottom.setFrame(0, 6);
			}
		}
	}

	/**
	 * Ignored while the item field is paused; a release outside the pause button counts a try and
	 * lets the items test for hits.
	 */
	public void handleTap()
	{
		if(items.isPaused())
		{
			return;
		}
		if (input.released[0])
		{
			if (!input.hitTest(hudBottom.getRect(0, 0), 0))
			{
				tries++;
				items.checkHits();
			}
		}
	}

	private void showScore()
	{
		messageBox.setVisible(false);
		backdrop.setTextAt(0, (new StringBuffer()).append(items.getScore()).toString());
	}

	/**
	 * Over the results screen it only flags finished so update resumes sound. Otherwise it opens
	 * the pause dialog like the bottom button does, but without pausing sound.
	 */
	public void onPause()
	{
		if (resultsPanel.isVisible())
		{
			if (SaveState.soundOn)
			{
				controller.sound.resume();
			}
			finished = true;
		} else
		{
			hudBottom.setFrame(0, 6);
			hudBottom.setVisible(false);
			pauseDialog.setVisible(true);
			items.setPaused(true);
			pendingExit = true;
		}
	}
}
