package unnamed;

import javax.microedition.lcdui.Graphics;

public class MessageScreen extends Panel {
    TextView textBox;
    int[] textRect;

    public MessageScreen(String message) {
        setMode(1);
        layout(8200, 8193, 0, 320, 180);
        textBox = new TextView();
        textBox.setCapacity(1);
        textRect = getRect(0, 0);
        textBox.addTextFull(message, textRect[0], textRect[1], textRect[2], textRect[3]);
        textBox.setDepth(getDepth() + 1);
    }

    public void setText(String message) {
        textBox.setTextPosAll(0, message, textRect[0], textRect[1], textRect[2], textRect[3]);
    }

    public void resetState() {
        setState(0, 1);
    }

    public int[] getTextRect() {
        return textRect;
    }

    public void paint(Graphics g) {
        super.paint(g);
        textBox.paintItems(g);
    }
}
