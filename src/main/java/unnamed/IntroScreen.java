/*
 * Drives an intro screen, first building its layers in stages and then running a fixed timeline.
 * Later loadAssets calls attach the two layers and load the overlay sprites. update shows the
 * white layer for 3 seconds of totalDelta, then the overlay; at 6 seconds it changes overlay
 * sprite 1's frame once, and at 7 seconds it asks the controller for state 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class IntroScreen 
extends BaseScreen {
    Layer whiteLayer;
    private boolean bonusShown;

    public void loadAssets() {
        // loadCount works as a countdown: the first call, at 0, jumps it to 4, and each later call
        // runs case 4, then 3, 2 and 1.
        switch (this.loadCount) {
            case 0: {
                this.overlay = new Layer();
                this.overlay.setCapacity(2);
                this.overlay.setColor(0xFFFFFF);
                this.overlay.setOpaque(true);
                this.overlay.setLayer(3);
                this.whiteLayer = new Layer();
                this.whiteLayer.setColor(0xFFFFFF);
                this.whiteLayer.setOpaque(true);
                this.whiteLayer.setLayer(1);
                this.whiteLayer.setOpaque(true);
                this.overlay.setVisible(false);
                this.loadingScreen.advanceProgress();
                this.loadCount = 4;
                break;
            }
            case 1: {
                this.overlay.setFrame(1, 1);
                this.addChild(this.overlay);
                this.addChild(this.whiteLayer);
                this.loadingScreen.advanceProgress();
                --this.loadCount;//Loadcount = 0
                break;
            }
            case 2: {
                FrameManager.getInstance();
                this.loadingScreen.advanceProgress();
                --this.loadCount;
                break;
            }
            case 3: {
                this.overlay.addSprite(0xc03, 0xc01, 0, 320, 180);
                this.loadingScreen.advanceProgress();
                --this.loadCount;
                break;
            }
            case 4: {
                this.overlay.addSprite(0x400 | 1, 0x400, 0, 0, 0);
                // Centres sprite 0 on a 640 x 360 area; for example, a width of 200 gives x = 220.
                this.overlay.setPosition(0, (640 - this.overlay.getWidth(0)) / 2, (360 - this.overlay.getHeight(0)) / 2);
                this.loadingScreen.advanceProgress();
                --this.loadCount;
            }
        }
    }

    public void paint(Graphics graphics) {
    }

    public void setupScene() {
        this.loadingScreen.advanceProgress();
    }

    public void setupUi() {
        this.loadingScreen.advanceProgress();
        // Cleared here so the frame change at 6 seconds can happen again each time the screen is
        // set up.
        this.bonusShown = false;
    }

    public void update() {
        super.update();
        if (this.totalDelta >= 3000) {//swap the white background for the main overlay
            this.whiteLayer.setVisible(false);
            this.overlay.setVisible(true);
        }
        if (this.totalDelta >= 6000 && !this.bonusShown) {
            // The flag makes this frame change happen once, and returning skips the 7000 check on
            // that tick.
            this.bonusShown = true;
            this.overlay.setFrame(1, 3);
            return;
        }
        if (this.totalDelta >= 7000) {
            this.controller.setState((short) 2);
        }
    }//End of update for IntroScreen
}//End of IntroScreen
