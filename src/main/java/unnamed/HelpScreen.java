/*
 * A panel with one sprite and a single text item laid out in that sprite's rectangle. setMessage
 * replaces the text within the same rectangle, and draw paints the panel and then the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class HelpScreen extends Panel {

	TextView panel;
	int[] layout;

	public HelpScreen() {
		this.setCapacity(1);
		this.addSprite(11267, 11265, 0, 0, 0);
		(this.panel = new TextView()).setCapacity(1);
		this.panel.setItemFont(0, 1);
		// The rectangle is read once here; setMessage reuses it even if the sprite later moves.
		this.layout = this.getRect(0, 0);
		this.panel.addTextFull("", this.layout[0], this.layout[1],
				this.layout[2], this.layout[3]);
		// Puts the text one layer above the panel.
		this.panel.setLayer(this.getLayer() + 1);
	}

	public void setMessage(final String msg) {
		this.panel.setTextPosAll(0, msg, this.layout[0], this.layout[1],
				this.layout[2], this.layout[3]);
	}

	public void draw(final Graphics g) {
		super.draw(g);
		this.panel.paintItems(g);
	}
}
