package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen that waits for a choice and then, after a three second
 * delay, moves on to the scene chosen by the game state.
 */
public class TimedScreen extends Scene {
    MessageScreen titleBar;
    PlayScreen dialog;
    DualCounter selector;
    int deadline;

    final int NONE = 0;

    final int stateOne = 1;
    final int stateTwo = 2;
    final int stateThree = 3;

    int state;

    protected TouchState input;
    protected AssetCache resources;

    public TimedScreen() {
        input = TouchState.getInstance();
        resources = AssetCache.getInstance();
        Engine.setLoadSteps(5);

    }

    protected void paint(Graphics g) {

    }

    protected void loadAssets() {
        titleBar = new MessageScreen(Strings.getString(164));
        titleBar.resetState();
        addChild(titleBar);
        Engine.stepLoad();
        dialog = new PlayScreen();
        addChild(dialog);
        Engine.stepLoad();
        int[] firstRect = {9223, 9223};
        int[] secondRect = {9219, 9219};
        int[] spacing = new int[2];
        spacing[1] = 12;
        selector = new DualCounter(firstRect, secondRect, spacing);
        addChild(selector);
        Engine.stepLoad();
    }

    protected void setupScene() {

        Engine.stepLoad();
    }

    protected void setupUi() {


        if (LabelTable.enabled == true) {
            selector.setActive(false);
            deadline = totalDelta + 3000;
            titleBar.setText(Strings.getString(163));
            dialog.pickPair();
            state = stateThree;
        }
        Engine.stepLoad();
    }


    public void update() {
        super.update();
        if (running) return;

        switch (state) {
            case NONE:
                handleInput();
                break;
            case stateOne:
                if (totalDelta > deadline) {
                    if (RoundManager.paused || GameBoard.isReady) {
                        Effects.trigger((short) 23);
                        break;
                    } else {
                        Effects.trigger((short) 20);
                        break;
                    }
                }
                break;
            case stateTwo:
                if (dialog.isMaxed()) {
                    if (RoundManager.paused) {
                        RoundManager.startGame();
                        Effects.trigger((short) 24);
                    } else {
                        if (GameBoard.isReady) {
                            GameBoard.resetBoard();
                            Effects.trigger((short) 26);

                        } else {
                            deadline = totalDelta + 3000;
                            titleBar.setText(Strings.getString(163));
                            dialog.pickPair();
                            state = stateThree;
                        }
                    }
                }
                break;
            case stateThree:
                if (totalDelta > deadline) {
                    if (RoundManager.paused) {
                        Effects.trigger((short) 16);
                        break;
                    } else {
                        if (GameBoard.isReady) {
                            Effects.trigger((short) 17);
                            break;
                        } else {
                            switch (LabelTable.countA) {
                                case 0:
                                    Effects.trigger((short) 10);
                                    break;
                                case 1:
                                    Effects.trigger((short) 11);
                                    break;
                                case 2:
                                    Effects.trigger((short) 12);
                                    break;
                                case 3:
                                    Effects.trigger((short) 13);
                                    break;
                                case 4:
                                    Effects.trigger((short) 14);
                                    break;
                                case 5:
                                    Effects.trigger((short) 15);
                                    break;
                            }
                        }
                    }
                }
                break;
        }
    }

    public void handleInput() {
        if (input.pressed[0]) {
            if (input.hitTest(selector.getFirstBounds(), 0)) {
                selector.incrementFirst();
            } else if (input.hitTest(selector.getSecondBounds(), 0)) {
                selector.incrementSecond();
            } else {
                selector.restoreFirst();
                selector.restoreSecond();
            }
        } else if (input.released[0]) {
            if (input.hitTest(dialog.getCursorBounds(), 0)) {
                dialog.prevLevel();

            } else if (input.hitTest(dialog.getSecondCursorBounds(), 0)) {
                dialog.nextLevel();

            } else if (input.hitTest(selector.getFirstBounds(), 0)) {
                selector.restoreFirst();
                state = stateOne;

            } else if (input.hitTest(selector.getSecondBounds(), 0)) {
                selector.restoreSecond();
                state = stateTwo;
                dialog.confirm();
                selector.setActive(false);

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
