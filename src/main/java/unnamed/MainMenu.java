/*
 * Builds a menu panel whose sprites are placed from rectangles measured on sprites added just
 * before, with text views for a four-row results table and a six-row high-score table. Both tables
 * use the same six layout rows and are swapped by visibility. init computes every position once.
 * togglePanel and closePanel switch tables and move the cursor sprite between two stored
 * positions. addHighScore edits the shared SaveState.topScores array, saves it and refreshes the
 * score text. draw paints the base sprites, rows and cursor, then any visible text, then the two
 * side panels on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MainMenu extends Panel
{
	public Panel layout;
	public Panel cursor;
	public Panel leftPanel;
	public Panel rightPanel;
	TextView titleMenu;
	TextView resultLabels;
	TextView resultValues;
	TextView rankLabels;
	TextView scoreLabels;
	int gap;
	int[] titleRect;
	int[] menuRect;
	int[] firstRowRect;
	int[] cursorOpenPos;
	int[] cursorClosedPos;
	boolean panelOpen;
	/**
	 * Runs as a field initialiser, before the constructor body, so resultNames can already use it.
	 */
	StringTable strings = FrameManager.getInstance().strings;
	String[] resultNames;
	
	public MainMenu()
	{
		// Must be filled before init runs, because init's result-label loop reads these four
		// names, one per row.
		resultNames = new String[]{strings.getString(107), strings.getString(108), strings.getString(109), strings.getString(110)};
		init();
	}
	
	public void init()
	{
		setCapacity(3);
		addSprite(9220, 9216, 0, 320, 180);
		addSprite(8203, 8196, 0, 320, 0);
		// Rect entries are x, y, width, height; the menu sprite goes gap pixels below the title's
		// bottom edge (y + height).
		titleRect = getRect(1, 0);
		gap = 18;
		addSprite(8205, 8198, 1, 320, titleRect[1] + titleRect[3] + gap);
		menuRect = getRect(2, 0);
		layout = new Panel();
		layout.setCapacity(6);
		layout.setLayer(getLayer());
		layout.addSprite(8205, 8198, 2, 320, menuRect[1] + menuRect[3]);
		// Rows 1 to 5 sit at the first row's y plus n times its height, alternating frames 2 and
		// 3; with y 100 and height 30, row 3 lands at 190.
		firstRowRect = layout.getRect(0, 0);
		layout.addSprite(8205, 8198, 3, 320, firstRowRect[1] + firstRowRect[3]);
		layout.addSprite(8205, 8198, 2, 320, firstRowRect[1] + firstRowRect[3] * 2);
		layout.addSprite(8205, 8198, 3, 320, firstRowRect[1] + firstRowRect[3] * 3);
		layout.addSprite(8205, 8198, 2, 320, firstRowRect[1] + firstRowRect[3] * 4);
		layout.addSprite(8205, 8198, 3, 320, firstRowRect[1] + firstRowRect[3] * 5);
		cursor = new Panel();
		cursor.setCapacity(1);
		cursor.setLayer(getLayer());
		cursor.addSprite(8199, 8192, 0, 0, 0);
		// The open position centres the cursor on the menu rect's left edge and the closed one on
		// its right edge, both at y 180.
		cursorOpenPos = getRect(0, 0);
		cursorOpenPos[0] = menuRect[0] - cursor.getWidth(0) / 2;
		cursorOpenPos[1] = 180;
		cursorClosedPos = getRect(0, 0);
		cursorClosedPos[0] = menuRect[0] + menuRect[2] - cursor.getWidth(0) / 2;
		cursorClosedPos[1] = 180;
		// The cursor starts closed with frame 1, matching panelOpen false and the results table
		// being visible.
		cursor.setFrame(0, 1);
		cursor.setPosition(0, cursorClosedPos[0], cursorClosedPos[1]);
		panelOpen = false;
		titleMenu = new TextView();
		titleMenu.setCapacity(2);
		titleMenu.addTextFull(strings.getString(156), titleRect[0], titleRect[1], titleRect[2], titleRect[3]);
		titleMenu.addTextFull(strings.getString(112), menuRect[0], menuRect[1], menuRect[2], menuRect[3]);
		titleMenu.setItemFont(1, 1);
		titleMenu.setLayer(getLayer() + 1);
		resultLabels = new TextView();
		resultLabels.setCapacity(4);
		// Row i uses sub-rect 1 of layout row i for labels; even rows get font 1 and odd rows font
		// 2, matching the alternating row frames.
		for (int i = 0; i < resultNames.length; i++)
		{
			int[] rect = layout.getRect(i, 1);
			resultLabels.addTextFull(resultNames[i], rect[0], rect[1], rect[2], rect[3]);
			if (i % 2 == 0)
			{
				resultLabels.setItemFont(i, 1);
			}
			else
			{
				resultLabels.setItemFont(i, 2);
			}
		}
		resultLabels.setLayer(getLayer() + 1);
		resultValues = new TextView();
		resultValues.setCapacity(4);
		for (int i = 0; i < 4; i++)
		{
			int[] rect = layout.getRect(i, 2);
			// Values stay empty until setResultValues fills them.
			resultValues.addTextFull("", rect[0], rect[1], rect[2], rect[3]);
			if (i % 2 == 0)
			{
				resultValues.setItemFont(i, 1);
			}
			else
			{
				resultValues.setItemFont(i, 2);
			}
		}
		resultValues.setLayer(getLayer() + 1);
		rankLabels = new TextView();
		rankLabels.setCapacity(6);
		for (int i = 0; i < 6; i++)
		{
			int[] rect = layout.getRect(i, 1);
			// Rank numbers 1 to 6 go in the label column of each of the six rows.
			rankLabels.addTextFull(new StringBuffer().append(i + 1).toString(), rect[0], rect[1], rect[2], rect[3]);
			if (i % 2 == 0)
			{
				rankLabels.setItemFont(i, 1);
			}
			else
			{
				rankLabels.setItemFont(i, 2);
			}
		}
		rankLabels.setLayer(getLayer() + 1);
		rankLabels.setVisible(false);
		scoreLabels = new TextView();
		scoreLabels.setCapacity(6);
		for (int i = 0; i < 6; i++)
		{
			int[] rect = layout.getRect(i, 2);
			// Reads topScores once here; later changes appear only after refreshHighScores.
			scoreLabels.addTextFull(new StringBuffer().append(SaveState.topScores[i]).toString(), rect[0], rect[1], rect[2], rect[3]);
			if (i % 2 == 0)
			{
				scoreLabels.setItemFont(i, 1);
			}
			else
			{
				scoreLabels.setItemFont(i, 2);
			}
		}
		scoreLabels.setLayer(getLayer() + 1);
		scoreLabels.setVisible(false);
		// With only four result rows shown, rows 4 and 5 take frame 10; showHighScores puts back
		// frames 2 and 3.
		layout.setFrame(4, 10);
		layout.setFrame(5, 10);
		leftPanel = new Panel();
		leftPanel.setCapacity(1);
		// Side buttons sit at x 0 and 640; frames 2/3 and 14/15 are their released and pressed
		// looks.
		leftPanel.addSprite(9223, 9219, 2, 0, 360);
		leftPanel.setLayer(getLayer());
		rightPanel = new Panel();
		rightPanel.setCapacity(1);
		rightPanel.addSprite(9223, 9219, 14, 640, 360);
		rightPanel.setLayer(getLayer());
	}
	
	public void draw(Graphics g)
	{
		// Order sets stacking: base sprites, rows, cursor, text, then side panels over everything.
		super.draw(g);
		layout.draw(g);
		cursor.draw(g);
		titleMenu.paintItems(g);
		if (resultLabels.isVisible())
		{
			resultLabels.paintItems(g);
		}
		if (resultValues.isVisible())
		{
			resultValues.paintItems(g);
		}
		if (rankLabels.isVisible())
		{
			rankLabels.paintItems(g);
		}
		if (scoreLabels.isVisible())
		{
			scoreLabels.paintItems(g);
		}
		leftPanel.draw(g);
		rightPanel.draw(g);
	}
	
	public int[] getLeftPanelRects()
	{
		return leftPanel.getRect(0, 0);
	}
	
	public int[] getRightPanelRects()
	{
		return rightPanel.getRect(0, 0);
	}
	
	public void pressLeftPanel()
	{
		leftPanel.setFrame(0, 3);
	}
	
	public void releaseLeftPanel()
	{
		leftPanel.setFrame(0, 2);
	}
	
	public void pressRightPanel()
	{
		rightPanel.setFrame(0, 15);
	}
	
	public void releaseRightPanel()
	{
		rightPanel.setFrame(0, 14);
	}
	
	/**
	 * panelOpen true means the high-score table is showing and the cursor is at its open position.
	 */
	public void togglePanel()
	{
		if (panelOpen)
		{
			showResults();
			cursor.setFrame(0, 1);
			cursor.setPosition(0, cursorClosedPos[0], cursorClosedPos[1]);
			panelOpen = false;
		}
		else
		{
			showHighScores();
			cursor.setFrame(0, 0);
			cursor.setPosition(0, cursorOpenPos[0], cursorOpenPos[1]);
			panelOpen = true;
		}
	}
	
	/**
	 * Does nothing when already closed, unlike togglePanel.
	 */
	public void closePanel()
	{
		if (panelOpen)
		{
			showResults();
			cursor.setFrame(0, 1);
			cursor.setPosition(0, cursorClosedPos[0], cursorClosedPos[1]);
			panelOpen = false;
		}
	}
	
	public int[] getCursorRects()
	{
		return cursor.getRect(0, 0);
	}
	
	/**
	 * values needs at least four entries; fonts are set again after each text and position update.
	 */
	public void setResultValues(String[] values)
	{
		for (int i = 0; i < 4; i++)
		{
			int[] rect = layout.getRect(i, 2);
			resultValues.setTextPosAll(i, values[i], rect[0], rect[1], rect[2], rect[3]);
			if (i % 2 == 0)
			{
				resultValues.setItemFont(i, 1);
			}
			else
			{
				resultValues.setItemFont(i, 2);
			}
		}
	}
	
	public void showResults()
	{
		layout.setFrame(4, 10);
		layout.setFrame(5, 10);
		rankLabels.setVisible(false);
		scoreLabels.setVisible(false);
		resultLabels.setVisible(true);
		resultValues.setVisible(true);
	}
	
	/**
	 * Inserts into a descending list: with {50,40,30,20,10,5} and score 35, index 2 takes 35, 30,
	 * 20 and 10 shift down one place and 5 drops out. An equal score does not displace an entry; a
	 * score beating none leaves the array unchanged but still saves.
	 */
	public void addHighScore(int score)
	{
		for (int i = 0; i < 6; i++)
		{
			if (score > SaveState.topScores[i])
			{
				int carried = SaveState.topScores[i];
				SaveState.topScores[i] = score;
				for (int j = i + 1; j < 6; j++)
				{
					int displaced = SaveState.topScores[j];
					SaveState.topScores[j] = carried;
					carried = displaced;
				}
				break;
			}
		}
		GameEngine.records.saveEntry(2);
		refreshHighScores();
	}
	
	public void refreshHighScores()
	{
		for (int i = 0; i < 6; i++)
		{
			int[] rect = layout.getRect(i, 2);
			scoreLabels.setTextAt(i, new StringBuffer().append(SaveState.topScores[i]).toString());
		}
	}
	
	public void showHighScores()
	{
		layout.setFrame(4, 2);
		layout.setFrame(5, 3);
		resultLabels.setVisible(false);
		resultValues.setVisible(false);
		rankLabels.setVisible(true);
		scoreLabels.setVisible(true);
	}
	
	/**
	 * Advances both the panel's own sprites and the cursor sprite.
	 */
	public void update()
	{
		super.update();
		cursor.update();
	}
}
