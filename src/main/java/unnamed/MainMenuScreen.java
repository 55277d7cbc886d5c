package unnamed;

import javax.microedition.lcdui.Graphics;

public class MainMenuScreen extends Scene {
    MessageScreen menuPanel;
    ChoiceListPanel primaryButton;
    ChoiceListPanel secondaryButton;
    DualCounter selector;
    final int NONE = 0;
    final int STATE_ONE = 1;
    final int STATE_TWO = 2;
    final int STATE_THREE = 3;
    final int STATE_FOUR = 4;
    final int STATE_FIVE = 5;
    final int STATE_SIX = 6;
    int state;
    protected TouchState input = TouchState.getInstance();
    protected AssetCache resources = AssetCache.getInstance();

     public MainMenuScreen() {
       modeManager.setProgressMax(5);
    }

    protected void paint(Graphics g) {
    }

    protected void loadAssets() {
        menuPanel = new MessageScreen(session.getString(124));
        addChild(menuPanel);
        modeManager.advanceProgress();
        primaryButton = new ChoiceListPanel(menuPanel.getTextRect(), true);
        addChild(primaryButton);
        modeManager.advanceProgress();
        // Only stages 2 and 3 get a second choice list.
        if(RoundManager.stage > 1 && RoundManager.stage < 4) {
            secondaryButton = new ChoiceListPanel(menuPanel.getTextRect(), false);
            secondaryButton.setVisible(false);
            addChild(secondaryButton);
            primaryButton.setTitle(RoundManager.stage - 1);
        }

        int[] firstIds = new int[]{9223, 9223};
        int[] secondIds = new int[]{9219, 9219};
        selector = new DualCounter(firstIds, secondIds, new int[]{0, 12});
        addChild(selector);
        modeManager.advanceProgress();
    }

    protected void setupScene() {
        modeManager.advanceProgress();
    }

    protected void setupUi() {
        modeManager.advanceProgress();
    }

    public void update() {
        super.update();
        if(this.running) {
            return;
        }

        switch(state) {
            case 0:
                this.handleMenuInput();
                break;
            case 1:
                if(totalDelta > 0) {
                    if(!RoundManager.paused && !GameBoard.isReady) {
                        GameEngine.player.saveEntry(2);
                        canvas.setState((short)20);
                    } else {
                        GameEngine.player.saveEntry(1);
                        GameEngine.player.saveEntry(2);
                        canvas.setState((short)23);
                    }

                    return;
                }
                break;
            case 2:
                return;
            case 3:
                if(secondaryButton.hasChanged()) {
                    switch(RoundManager.stage) {
                        case 2:
                            LabelTable.indexA = RoundManager.slotsNext[0];
                            LabelTable.indexB = RoundManager.slotsNext[1];
                            break;
                        case 3:
                            LabelTable.indexA = RoundManager.finalSlots[0];
                            LabelTable.indexB = RoundManager.finalSlots[1];
                    }

                    GameEngine.player.saveEntry(1);
                    GameEngine.player.saveEntry(2);
                    canvas.setState((short)25);
                    return;
                }
                break;
            case 4:
                if(primaryButton.hasChanged()) {
                    selector.setVisible(true);
                    primaryButton.setVisible(false);
                    if(secondaryButton != null) {
                        secondaryButton.setVisible(true);
                    }

                    this.handleLevelInput();
                    return;
                }
                break;
            case 5:
                if(primaryButton.hasChanged()) {
                    LabelTable.indexA = RoundManager.slots[0];
                    LabelTable.indexB = RoundManager.slots[1];
                    GameEngine.player.saveEntry(1);
                    GameEngine.player.saveEntry(2);
                    canvas.setState((short)25);
                    return;
                }
                break;
            case 6:
                secondaryButton.setVisible(false);
                primaryButton.reset();
                primaryButton.setVisible(true);
                state = NONE;
        }

    }

    public void handleLevelInput() {
        if(this.input.pressed[0]) {
            if(this.input.hitTest(selector.getFirstBounds(), 0)) {
                selector.incrementFirst();
            } else if(this.input.hitTest(selector.getSecondBounds(), 0)) {
                selector.incrementSecond();
            } else {
                selector.restoreFirst();
                selector.restoreSecond();
            }
        } else if(this.input.released[0]) {
            if(this.input.hitTest(selector.getFirstBounds(), 0)) {
                selector.restoreFirst();
                state = STATE_SIX;
                return;
            }

            if(this.input.hitTest(selector.getSecondBounds(), 0)) {
                selector.restoreSecond();
                secondaryButton.setSelectedStates();
                state = STATE_THREE;
                selector.setVisible(false);
            } else {
                selector.restoreFirst();
                selector.restoreSecond();
            }
        } else {
            selector.restoreFirst();
            selector.restoreSecond();
        }

    }

    public void handleMenuInput() {
        if(this.input.pressed[0]) {
            if(this.input.hitTest(selector.getFirstBounds(), 0)) {
                selector.incrementFirst();
            } else if(this.input.hitTest(selector.getSecondBounds(), 0)) {
                selector.incrementSecond();
            } else {
                selector.restoreFirst();
                selector.restoreSecond();
            }
        } else if(this.input.released[0]) {
            if(this.input.hitTest(selector.getFirstBounds(), 0)) {
                selector.restoreFirst();
                state = STATE_ONE;
                return;
            }

            if(this.input.hitTest(selector.getSecondBounds(), 0)) {
                selector.restoreSecond();
                primaryButton.setSelectedStates();
                if(RoundManager.outcome == 2) {
                    Flags.unlocked[5] = true;
                    RoundManager.roundActive = false;
                    state = STATE_ONE;
                } else {
                    switch(RoundManager.stage) {
                        case 1:
                            state = STATE_FIVE;
                            break;
                        case 2:
                        case 3:
                            state = STATE_FOUR;
                            break;
                        case 4:
                            state = STATE_ONE;
                            break;
                        default:
                            state = STATE_FOUR;
                    }
                }

                selector.setVisible(false);
            } else {
                selector.restoreFirst();
                selector.restoreSecond();
            }
        } else {
            selector.restoreFirst();
            selector.restoreSecond();
        }

    }
}
