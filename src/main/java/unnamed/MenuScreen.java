package unnamed;

public class MenuScreen extends Layer {

    int[] playRect;
    int[] quitRect;
    int selectedIndex;

    public MenuScreen(int baseModule, int assetTable) {
        allocate(3);

        addFrame(baseModule, assetTable, 0, 320, 180);

        this.playRect = getRect(0, 0);
        this.quitRect = getRect(0, 1);

        addAnimation(baseModule, assetTable, 3, this.playRect[0], this.playRect[1]);
        addAnimation(baseModule, assetTable, 0, this.quitRect[0], this.quitRect[1]);
    }

    public void selectFirst() {
        setAnimation(1,4);
        this.selectedIndex = 1;
    }

    public void selectSecond() {
        setAnimation(2, 1);
        this.selectedIndex = 2;
    }

    public void highlightFirst() {
        setAnimation(1,3);
        setPosition(1, this.playRect[0], this.playRect[1]);
    }

    public void highlightSecond() {
        setAnimation(2, 0);
        setPosition(2, this.quitRect[0], this.quitRect[1]);
    }

    public void handleKeys() {
        if (getAnimation(1) == 4) {
            setAnimation(1, 5);
            setPosition(1, this.playRect[0], this.playRect[1]);

            this.selectedIndex = 1;
        } else if (getAnimation(2) == 1) {
            setAnimation(2, 2);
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
