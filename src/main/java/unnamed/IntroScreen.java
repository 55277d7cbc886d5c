package unnamed;

import javax.microedition.lcdui.Graphics;

public class IntroScreen 
extends BaseScreen {
    Layer overlay3;
    private boolean bonusShown;

    public void loadAssets() {
        switch (this.loadCount) {
            case 0: {
                this.overlay = new Layer();
                this.overlay.setColor(0xFFFFFF);
                this.overlay.setOpaque(true);
                this.overlay.setDepth(3);
                this.overlay3 = new Layer();
                this.overlay3.setColor(0xFFFFFF);
                this.overlay3.setOpaque(true);
                this.overlay3.setDepth(1);
                this.overlay3.setFlags(2 | 0x400);
                this.overlay3.placeItem(0, 320, 180);
                this.overlay.setVisible(false);
                this.modeManager.flush();
                this.loadCount = 4;
                break;
            }
            case 1: {
                this.overlay.setAnimation(1);
                this.addChild(this.overlay);
                this.addChild(this.overlay3);
                this.modeManager.flush();
                --this.loadCount;//Loadcount = 0
                break;
            }
            case 2: {
                FrameManager.getInstance();
                this.modeManager.flush();
                --this.loadCount;
                break;
            }
            case 3: {
                this.overlay.setSprite(0xc03, 0xc01, 0, 320, 180);
                this.modeManager.flush();
                --this.loadCount;
                break;
            }
            case 4: {
                this.overlay.addFrame(0x400 | 1, 0x400, 0, 0, 0);
                this.overlay.placeItem(0, (640 - this.overlay.getWidth(0)) / 2, (360 - this.overlay.getHeight(0)) / 2);
                this.modeManager.flush();
                --this.loadCount;
            }
        }
    }

    public void paint(Graphics graphics) {
    }

    public void setupScene() {
        this.modeManager.flush();
    }

    public void setupUi() {
        this.modeManager.flush();
        this.bonusShown = false;
    }

    public void update() {
        super.update();
        if (this.totalDelta >= 3000) {//swap the white background for the main overlay
            this.overlay3.setVisible(false);
            this.overlay.setVisible(true);
        }
        if (this.totalDelta >= 6000 && !this.bonusShown) {
            this.bonusShown = true;
            this.overlay.setAnimation(3);
            return;
        }
        if (this.totalDelta >= 7000) {
            Effects.play((short) 2);
        }
    }//End of update for IntroScreen
}//End of IntroScreen
