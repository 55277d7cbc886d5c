/*
 * Shows an options menu of four stacked buttons below a given rectangle, with two pages of four
 * labels, plus a separate description panel for the chosen option. A select call highlights a
 * button and records selected as pageBase plus its slot. togglePage sets pageBase to 0 or 4 and
 * relabels the buttons. showPanel loads the description text for selected. draw paints either the
 * description panel or the menu, never both. Options 1 and 6 also get a scroll bar, and their text
 * is padded with leading blank lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class OptionPanel extends Panel
{
	TextView menu;
	TextView textBox;
	Panel cursor;
	Panel panel;
	ScrollMenu scroller;
	StringTable strings;
	int[] cursorPos;
	int pageBase;
	int selected;
	boolean secondPage;
	// string ids of the option labels, two pages of four
	int[] labelIds =
	{
		233, 234, 232, 129, 59, 57, 58, 112
	};
	// string ids of the description text for each option
	int[] textIds =
	{
		237, 238, 239, 240, 241, 243, 242, 244
	};
	int[] option1Bounds;
	int[] option2Bounds;
	int[] option3Bounds;
	int[] option4Bounds;
	int[] textBounds;
	int margin;
	String scrollText;

	public OptionPanel(int[] bounds)
	{
		strings = FrameManager.getInstance().strings;
		margin = 18;
		setCapacity(5);
		// The header sprite sits margin pixels below the bottom edge of bounds (y + height + 18).
		addSprite(0x3403, 0x3401, 2, 320, bounds[1] + bounds[3] + margin);
		int[] menuBounds = getRect(0, 2);
		addSprite(0x2406, 0x2402, 0, 320, menuBounds[1] + menuBounds[3] / 2);
		// Buttons are spaced one header height plus a tenth of it apart: with top 100 and height
		// 60, gap 6 gives centres 130, 196, 262 and 328.
		int itemGap = menuBounds[3] / 10;
		addSprite(0x2406, 0x2402, 0, 320, menuBounds[1] + menuBounds[3] / 2 + menuBounds[3] * 1 + itemGap);
		addSprite(0x2406, 0x2402, 0, 320, menuBounds[1] + menuBounds[3] / 2 + menuBounds[3] * 2 + itemGap * 2);
		addSprite(0x2406, 0x2402, 0, 320, menuBounds[1] + menuBounds[3] / 2 + menuBounds[3] * 3 + itemGap * 3);
		option1Bounds = getRect(1, 0);
		option2Bounds = getRect(2, 0);
		option3Bounds = getRect(3, 0);
		option4Bounds = getRect(4, 0);
		menu = new TextView();
		menu.setCapacity(4);
		menu.addTextFullId(labelIds[0], option1Bounds[0], option1Bounds[1], option1Bounds[2], option1Bounds[3]);
		menu.addTextFullId(labelIds[1], option2Bounds[0], option2Bounds[1], option2Bounds[2], option2Bounds[3]);
		menu.addTextFullId(labelIds[2], option3Bounds[0], option3Bounds[1], option3Bounds[2], option3Bounds[3]);
		menu.addTextFullId(labelIds[3], option4Bounds[0], option4Bounds[1], option4Bounds[2], option4Bounds[3]);
		menu.setItemFont(0, 1);
		menu.setItemFont(1, 1);
		menu.setItemFont(2, 1);
		menu.setItemFont(3, 1);
		cursor = new Panel();
		cursor.setCapacity(1);
		cursor.addSprite(0x2007, 0x2000, 2, 0, 0);
		// Reuses the array from getRect and overwrites its first two entries with the cursor's
		// position.
		cursorPos = getRect(0, 0);
		cursorPos[0] = 320;
		// Cursor is centred at x 320 with its middle at the header sprite's bottom edge.
		cursorPos[1] = getY(0) + getHeight(0) - cursor.getHeight(0) / 2;
		cursor.setPosition(0, cursorPos[0], cursorPos[1]);
		secondPage = false;
		panel = new Panel();
		panel.setCapacity(1);
		panel.addSprite(0x3403, 0x3401, 3, 320, bounds[1] + bounds[3] + margin);
		panel.setVisible(false);
		textBox = new TextView();
		textBox.setCapacity(1);
		textBox.setEnabled(true);
		textBox.scrollable = true;
		textBox.setHighlightColor(0x92DDE2);
		textBox.setTextFont(3);
		textBounds = panel.getRect(0, 0);
		textBox.layoutText(strings.getString(0), textBounds[0], textBounds[1], textBounds[2], textBounds[3]);
		scroller = new ScrollMenu(textBounds);
		// Number of text rows that fit in the scroll area, from content bottom divided by the
		// renderer's line height; one extra newline is added below.
		int rowCount = scroller.getContentBottom() / FrameManager.getInstance().renderer.getHeight();
		// leading blank lines so scrolling text starts below the visible area
		scrollText = "";
		for (int i = 0; i < rowCount + 1; i++)
		{
			scrollText = new StringBuffer(String.valueOf(scrollText)).append("\n").toString();
		}
	}
	public void showPanel()
	{
		// Options 1 and 6 are the only scrolled texts.
		if (selected == 1 || selected == 6)
		{
			scroller.refreshFrames();
			scroller.setVisible(true);
		} else
		{
			scroller.setVisible(false);
		}
		if (selected == 1 || selected == 6)
		{
			// Padding pushes the text so it starts below the visible area.
			textBox.setText(new StringBuffer(String.valueOf(scrollText)).append(strings.getString(textIds[selected])).toString());
		} else
		{
			textBox.setText(strings.getString(textIds[selected]));
		}
		panel.setVisible(true);
	}

	public void hidePanel()
	{
		panel.setVisible(false);
		scroller.setVisible(false);
	}

	public void scrollUp()
	{
		// The scroll bar moves only if the text can move, but the text scroll call is made either
		// way.
		if (textBox.canScrollBack())
		{
			scroller.scrollUp();
		}
		textBox.scrollBack();
	}

	public void scrollDown()
	{
		if (textBox.canScrollForward())
		{
			scroller.scrollDown();
		}
		textBox.scrollForward();
	}

	public void selectOption1()
	{
		setFrame(1, 1);
		// selected depends on the current page, so on page two it ranges 4 to 7.
		selected = pageBase;
	}

	public void selectOption2()
	{
		setFrame(2, 1);
		selected = pageBase + 1;
	}

	public void selectOption3()
	{
		setFrame(3, 1);
		selected = pageBase + 2;
	}

	public void selectOption4()
	{
		setFrame(4, 1);
		selected = pageBase + 3;
	}

	public void releaseOption1()
	{
		setFrame(1, 0);
	}

	public void releaseOption2()
	{
		setFrame(2, 0);
	}

	public void releaseOption3()
	{
		setFrame(3, 0);
	}

	public void releaseOption4()
	{
		setFrame(4, 0);
	}

	/**
	 * Switches cursor frame and pageBase together, then resets the cursor position and relabels
	 * all four buttons.
	 */
	public void togglePage()
	{
		if (secondPage)
		{
			cursor.setFrame(0, 2);
			pageBase = 0;
			secondPage = false;
		} else
		{
			cursor.setFrame(0, 3);
			pageBase = 4;
			secondPage = true;
		}
		cursor.setPosition(0, cursorPos[0], cursorPos[1]);
		refreshLabels();
	}

	public void refreshLabels()
	{
		menu.setTextPosAll(0, strings.getString(labelIds[pageBase]), option1Bounds[0], option1Bounds[1], option1Bounds[2], option1Bounds[3]);
		menu.setTextPosAll(1, strings.getString(labelIds[pageBase + 1]), option2Bounds[0], option2Bounds[1], option2Bounds[2], option2Bounds[3]);
		menu.setTextPosAll(2, strings.getString(labelIds[pageBase + 2]), option3Bounds[0], option3Bounds[1], option3Bounds[2], option3Bounds[3]);
		menu.setTextPosAll(3, strings.getString(labelIds[pageBase + 3]), option4Bounds[0], option4Bounds[1], option4Bounds[2], option4Bounds[3]);
	}

	public void draw(Graphics graphics)
	{
		if (panel.isVisible())
		{
			panel.draw(graphics);
			textBox.paintItems(graphics);
			if (scroller.isVisible())
			{
				scroller.draw(graphics);
			}
		} else
		{
			super.draw(graphics);
			menu.paintItems(graphics);
			cursor.draw(graphics);
		}
	}

	public void update()
	{
		super.update();
		cursor.update();
		textBox.onIdle();
		scroller.update();
	}

	/**
	 * Returns the label string id, not the index: on page two, option 2 gives selected 5 and id
	 * 57.
	 */
	public int getSelectedId()
	{
		return labelIds[selected];
	}

	public boolean isPanelVisible()
	{
		return panel.isVisible();
	}

	/**
	 * Reads the rectangle again on each call rather than returning the cached field.
	 */
	public int[] getOption1Bounds()
	{
		return getRect(1, 0);
	}

	public int[] getOption2Bounds()
	{
		return getRect(2, 0);
	}

	public int[] getOption3Bounds()
	{
		return getRect(3, 0);
	}

	public int[] getOption4Bounds()
	{
		return getRect(4, 0);
	}

	public int[] getCursorBounds()
	{
		return cursor.getRect(0, 0);
	}
}
