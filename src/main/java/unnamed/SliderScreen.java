package unnamed;

import javax.microedition.lcdui.Graphics;

public class SliderScreen extends Scene {
    MessageScreen titleBar;

    HelpPager slider;

    DualCounter backButton;

    protected TouchState input = TouchState.getInstance();
    protected AssetCache keys = AssetCache.getInstance();

    public SliderScreen() {
        loadingScreen.setProgressMax(5);
    }

    protected void paint(Graphics g) {
    }

    protected void loadAssets() {
        this.titleBar = new MessageScreen(stringTable.getString(25));
        addChild(this.titleBar);
        loadingScreen.advanceProgress();
        this.backButton = new DualCounter(9223, 9219, 0);
        addChild(this.backButton);
        loadingScreen.advanceProgress();
        this.slider = new HelpPager(this.titleBar.getTextRect());
        addChild(this.slider);
        loadingScreen.advanceProgress();
    }

    protected void setupScene() {
        loadingScreen.advanceProgress();
    }

    protected void setupUi() {
        loadingScreen.advanceProgress();
    }

    @Override
    public void update() {
        super.update();
        // Input is ignored until loading has finished.
        if (this.loading) {
            return;
        }
        handleInput();
    }

    public void handleInput() {
        // While the pointer is down, the back button's pressed look tracks whether the pointer is
        // over it, and every path through the drag test returns before any release handling.
        if (this.input.pressed[0]) {
            if (this.input.hitTest(this.backButton.getFirstBounds(), 0)) {
                this.backButton.pressFirst();
            } else {
                this.backButton.releaseFirst();
            }
            // A horizontal drag of at least 50 pixels scrolls the text
            if (this.input.getMirroredX(0) < this.input.getMirroredStartX(0) && this.input.getMirroredStartX(0) - this.input.getMirroredX(0) >= 50) {
                // Example: a drag whose mirrored x goes from 300 to 240 covers 60 pixels and
                // scrolls up; the test runs again on each update while the pointer is held.
                this.slider.scrollTextUp();
                return;
            } else if (this.input.getMirroredX(0) > this.input.getMirroredStartX(0) && this.input.getMirroredX(0) - this.input.getMirroredStartX(0) >= 50) {
                this.slider.scrollTextDown();
                return;
            } else {
                return;
            }
        }
        // On release, the pager's arrow areas turn pages and the back button sets the controller
        // to state 1.
        if (this.input.released[0]) {
            if (this.input.hitTest(this.slider.getLeftRect(), 0)) {
                this.slider.previousPage();
            } else if (this.input.hitTest(this.slider.getRightRect(), 0)) {
                this.slider.nextPage();
            } else if (this.input.hitTest(this.backButton.getFirstBounds(), 0)) {
                this.backButton.releaseFirst();
                controller.setState((short) 1);
            }
        }
    }
}
