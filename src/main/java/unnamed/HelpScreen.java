package unnamed;

import javax.microedition.lcdui.Graphics;

public class HelpScreen extends Panel {

	TextView panel;
	int[] layout;

	public HelpScreen() {
		this.setCount(1);
		this.addPart(11267, 11265, 0, 0, 0);
		(this.panel = new TextView()).setCapacity(1);
		this.panel.setSlot(0, 1);
		this.layout = this.getRect(0, 0);
		this.panel.addTextFull("", this.layout[0], this.layout[1],
				this.layout[2], this.layout[3]);
		this.panel.setLineCount(this.getCount() + 1);
	}

	public void setMessage(final String msg) {
		this.panel.setTextPosAll(0, msg, this.layout[0], this.layout[1],
				this.layout[2], this.layout[3]);
	}

	public void paint(final Graphics g) {
		super.paint(g);
		this.panel.paintItems(g);
	}
}
