/*
 * Pause overlay panel: background and title sprites with two buttons stacked around y=180,
 * labelled with string-table entries 10, 11 and 37. The press and release methods switch button
 * sprites 2 and 3 between frames 1 and 0. The rectangle getters give the callers the hit areas for
 * input.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class OptionsScreen extends Panel {

	TextView panel;
	StringTable textTable;
	int spacing;

	public OptionsScreen() {
		this.textTable = FrameManager.getInstance().strings;
		this.spacing = 18;
		this.setCapacity(4);
		this.addSprite(9220, 9216, 0, 320, 180);
		this.addSprite(8203, 8196, 0, 320, 0);
		this.addSprite(9222, 9218, 0, 0, 0);
		this.addSprite(9222, 9218, 0, 0, 0);
		// Same stacking as the menu: the first button sits above centre by half its height plus
		// the spacing, and the second sits one height and one spacing below it.
		final int resumeY = 180 - this.getHeight(2) / 2 - this.spacing;
		this.setPosition(2, 320, resumeY);
		this.setPosition(3, 320, resumeY + this.getHeight(2) + this.spacing);
		(this.panel = new TextView()).setCapacity(3);
		final int[] titleRect = this.getRect(1, 0);
		this.panel.addTextFull(this.textTable.getString(10), titleRect[0], titleRect[1], titleRect[2], titleRect[3]);
		final int[] resumeRect = this.getRect(2, 0);
		this.panel.addTextFull(this.textTable.getString(11), resumeRect[0], resumeRect[1], resumeRect[2], resumeRect[3]);
		final int[] quitRect = this.getRect(3, 0);
		this.panel.addTextFull(this.textTable.getString(37), quitRect[0], quitRect[1], quitRect[2], quitRect[3]);
		// Only the two button labels get font 1; the title keeps the default.
		this.panel.setItemFont(1, 1);
		this.panel.setItemFont(2, 1);
	}

	public void draw(final Graphics g) {
		super.draw(g);
		this.panel.paintItems(g);
	}

	public void pressResume() {
		this.setFrame(2, 1);
	}

	public void releaseResume() {
		this.setFrame(2, 0);
	}

	public void pressQuit() {
		this.setFrame(3, 1);
	}

	public void releaseQuit() {
		this.setFrame(3, 0);
	}

	public int[] getResumeRect() {
		return this.getRect(2, 0);
	}

	public int[] getQuitRect() {
		return this.getRect(3, 0);
	}
}
