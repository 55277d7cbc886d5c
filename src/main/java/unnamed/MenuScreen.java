/*
 * Draws a two-button menu over a background sprite: item 1 is the first button and item 2 the
 * second. Each button switches between frames for its released, highlighted and confirmed looks.
 * selectedIndex records the button last highlighted or confirmed, and stays 0 until then.
 */
package unnamed;

public class MenuScreen extends Layer {

    int[] playRect;
    int[] quitRect;
    int selectedIndex;

    public MenuScreen(int defsId, int sheetId) {
        setCapacity(3);

        addSprite(defsId, sheetId, 0, 320, 180);

        // Button positions come from rects 0 and 1 of the background frame and are reused to
        // restore positions after frame changes.
        this.playRect = getRect(0, 0);
        this.quitRect = getRect(0, 1);

        addSprite(defsId, sheetId, 3, this.playRect[0], this.playRect[1]);
        addSprite(defsId, sheetId, 0, this.quitRect[0], this.quitRect[1]);
    }

    public void selectFirst() {
        setFrame(1,4);
        this.selectedIndex = 1;
    }

    public void selectSecond() {
        setFrame(2, 1);
        this.selectedIndex = 2;
    }

    public void releaseFirst() {
        setFrame(1,3);
        setPosition(1, this.playRect[0], this.playRect[1]);
    }

    public void releaseSecond() {
        setFrame(2, 0);
        setPosition(2, this.quitRect[0], this.quitRect[1]);
    }

    /**
     * Confirms whichever button is highlighted, checking the first button before the second; if
     * neither is highlighted, nothing changes.
     */
    public void confirmPressed() {
        if (getFrame(1) == 4) {
            setFrame(1, 5);
            setPosition(1, this.playRect[0], this.playRect[1]);

            this.selectedIndex = 1;
        } else if (getFrame(2) == 1) {
            setFrame(2, 2);
            setPosition(2, this.quitRect[0], this.quitRect[1]);
            this.selectedIndex = 2;
        }
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public int[] getPlayRect() {
        return this.playRect;
    }

    public int[] getQuitRect() {
        return this.quitRect;
    }
}
