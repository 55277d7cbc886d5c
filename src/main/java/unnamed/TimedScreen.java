/*
 * A picker chooses the player pair and two buttons go back or confirm. Confirming starts the game
 * in cup mode (scene 24) or resets the board in league mode (scene 26). Otherwise it shows the
 * versus title and waits 3000 ticks of totalDelta before choosing the scene. If LabelTable.enabled
 * is set at setup, selection is skipped and the countdown starts at once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen that waits for a choice and then, after a three second
 * delay, moves on to the scene chosen by the game state.
 */
public class TimedScreen extends Scene {
    MessageScreen titleBar;
    PlayScreen picker;
    DualCounter selector;
    /**
     * Compared with totalDelta, and set to totalDelta + 3000 whenever the versus countdown starts.
     */
    int deadline;

    /**
     * The default state, 0, waits for touch input.
     */
    final int NONE = 0;

    final int stateBack = 1;
    final int stateConfirm = 2;
    final int stateVersus = 3;

    int state;

    protected TouchState input;
    protected AssetCache keys;

    public TimedScreen() {
        input = TouchState.getInstance();
        keys = AssetCache.getInstance();
        // Five equals the three advances in loadAssets plus one each in setupScene and setupUi.
        loadingScreen.setProgressMax(5);

    }

    protected void paint(Graphics g) {

    }

    protected void loadAssets() {
        titleBar = new MessageScreen(stringTable.getString(164));
        titleBar.resetState();
        addChild(titleBar);
        loadingScreen.advanceProgress();
        picker = new PlayScreen();
        addChild(picker);
        loadingScreen.advanceProgress();
        int[] defsIds = {9223, 9223};
        int[] sheetIds = {9219, 9219};
        int[] anims = new int[2];
        anims[1] = 12;
        selector = new DualCounter(defsIds, sheetIds, anims);
        addChild(selector);
        loadingScreen.advanceProgress();
    }

    protected void setupScene() {

        loadingScreen.advanceProgress();
    }

    protected void setupUi() {


        // Skips selection: hides the buttons and goes straight into the versus countdown.
        if (LabelTable.enabled == true) {
            selector.setVisible(false);
            deadline = totalDelta + 3000;
            titleBar.setText(stringTable.getString(163));
            picker.pickPair();
            state = stateVersus;
        }
        loadingScreen.advanceProgress();
    }


    public void update() {
        super.update();
        if (loading) return;

        switch (state) {
            case NONE:
                handleInput();
                break;
            case stateBack:
                // Leaves once totalDelta passes deadline, to scene 23 in cup or league mode and
                // scene 20 otherwise.
                if (totalDelta > deadline) {
                    if (RoundManager.cupMode || GameBoard.leagueMode) {
                        controller.setState((short) 23);
                        break;
                    } else {
                        controller.setState((short) 20);
                        break;
                    }
                }
                break;
            case stateConfirm:
                // Waits for the picker to report confirmed; confirm() was called as the state
                // switched here.
                if (picker.isConfirmed()) {
                    if (RoundManager.cupMode) {
                        RoundManager.startGame();
                        controller.setState((short) 24);
                    } else {
                        if (GameBoard.leagueMode) {
                            GameBoard.resetBoard();
                            controller.setState((short) 26);

                        } else {
                            // In free play, shows title string 163, picks the pair and starts the
                            // same 3000 countdown as setupUi.
                            deadline = totalDelta + 3000;
                            titleBar.setText(stringTable.getString(163));
                            picker.pickPair();
                            state = stateVersus;
                        }
                    }
                }
                break;
            case stateVersus:
                // After the countdown, cup mode goes to 16 and league mode to 17. Otherwise countA
                // 0–5 maps to scenes 10–15, so countA 2 gives 12. Any other value sets no scene.
                if (totalDelta > deadline) {
                    if (RoundManager.cupMode) {
                        controller.setState((short) 16);
                        break;
                    } else {
                        if (GameBoard.leagueMode) {
                            controller.setState((short) 17);
                            break;
                        } else {
                            switch (LabelTable.countA) {
                                case 0:
                                    controller.setState((short) 10);
                                    break;
                                case 1:
                                    controller.setState((short) 11);
                                    break;
                                case 2:
                                    controller.setState((short) 12);
                                    break;
                                case 3:
                                    controller.setState((short) 13);
                                    break;
                                case 4:
                                    controller.setState((short) 14);
                                    break;
                                case 5:
                                    controller.setState((short) 15);
                                    break;
                            }
                        }
                    }
                }
                break;
        }
    }

    public void handleInput() {
        // A press only highlights the button under the touch, and release performs the action.
        if (input.pressed[0]) {
            if (input.hitTest(selector.getFirstBounds(), 0)) {
                selector.pressFirst();
            } else if (input.hitTest(selector.getSecondBounds(), 0)) {
                selector.pressSecond();
            } else {
                selector.releaseFirst();
                selector.releaseSecond();
            }
        } else if (input.released[0]) {
            if (input.hitTest(picker.getPrevArrowRect(), 0)) {
                picker.prevPlayer();

            } else if (input.hitTest(picker.getNextArrowRect(), 0)) {
                picker.nextPlayer();

            } else if (input.hitTest(selector.getFirstBounds(), 0)) {
                selector.releaseFirst();
                state = stateBack;

            } else if (input.hitTest(selector.getSecondBounds(), 0)) {
                selector.releaseSecond();
                state = stateConfirm;
                // The selector is hidden once confirmed, so the buttons cannot be pressed again
                // while waiting.
                picker.confirm();
                selector.setVisible(false);

            } else {
                selector.releaseFirst();
                selector.releaseSecond();
            }

        } else {
            // With no press or release, both buttons are cleared.
            selector.releaseFirst();
            selector.releaseSecond();
        }
    }
}
