/*
 * Shows one message over a background sprite: the constructor places a text view in the panel's
 * first rectangle, and setText reuses that stored rectangle so replaced text keeps its bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MessageScreen extends Panel {
    TextView textBox;
    int[] textRect;

    public MessageScreen(String message) {
        setCapacity(1);
        addSprite(8200, 8193, 0, 320, 180);
        textBox = new TextView();
        textBox.setCapacity(1);
        textRect = getRect(0, 0);
        textBox.addTextFull(message, textRect[0], textRect[1], textRect[2], textRect[3]);
        // Sits one layer above the panel.
        textBox.setLayer(getLayer() + 1);
    }

    public void setText(String message) {
        textBox.setTextPosAll(0, message, textRect[0], textRect[1], textRect[2], textRect[3]);
    }

    public void resetState() {
        setFrame(0, 1);
    }

    public int[] getTextRect() {
        return textRect;
    }

    public void draw(Graphics g) {
        super.draw(g);
        // Painted after the panel so the text lies on top.
        textBox.paintItems(g);
    }
}
