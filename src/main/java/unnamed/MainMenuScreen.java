/*
 * Drives a bracket screen shown between rounds. loadAssets builds a title bar, a first choice
 * list, a second list for stages 2 and 3, and a two-button selector, advancing the loading bar at
 * each step. update runs a state machine on state: in state 0 the selector's first button leaves
 * and its second confirms the first list, choosing the next state from RoundManager.stage and
 * outcome. States 3, 4 and 5 wait for a list to report a change before acting. All input comes
 * from touch pointer 0 of the shared TouchState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MainMenuScreen extends Scene {
    MessageScreen titleBar;
    ChoiceListPanel bracket;
    ChoiceListPanel nextBracket;
    DualCounter selector;
    /**
     * Values for state; update switches on the plain numbers, so these must stay in step with its
     * cases.
     */
    final int NONE = 0;
    final int STATE_EXIT = 1;
    final int STATE_IDLE = 2;
    final int STATE_TO_MATCH = 3;
    final int STATE_NEXT_ROUND = 4;
    final int STATE_TO_FIRST_MATCH = 5;
    final int STATE_BACK_TO_RESULTS = 6;
    int state;
    protected TouchState input = TouchState.getInstance();
    protected AssetCache keys = AssetCache.getInstance();

     public MainMenuScreen() {
       // Five loading steps: three in loadAssets and one each in setupScene and setupUi.
       loadingScreen.setProgressMax(5);
    }

    protected void paint(Graphics g) {
    }

    protected void loadAssets() {
        titleBar = new MessageScreen(stringTable.getString(124));
        addChild(titleBar);
        loadingScreen.advanceProgress();
        bracket = new ChoiceListPanel(titleBar.getTextRect(), true);
        addChild(bracket);
        loadingScreen.advanceProgress();
        // Only stages 2 and 3 get a second choice list.
        if(RoundManager.stage > 1 && RoundManager.stage < 4) {
            nextBracket = new ChoiceListPanel(titleBar.getTextRect(), false);
            nextBracket.setVisible(false);
            addChild(nextBracket);
            // Passes stage - 1, so stage 3 passes 2.
            bracket.setTitle(RoundManager.stage - 1);
        }

        int[] firstIds = new int[]{9223, 9223};
        int[] secondIds = new int[]{9219, 9219};
        selector = new DualCounter(firstIds, secondIds, new int[]{0, 12});
        addChild(selector);
        loadingScreen.advanceProgress();
    }

    protected void setupScene() {
        loadingScreen.advanceProgress();
    }

    protected void setupUi() {
        loadingScreen.advanceProgress();
    }

    public void update() {
        super.update();
        // No state handling runs until loading has finished.
        if(this.loading) {
            return;
        }

        switch(state) {
            case 0:
                this.handleBracketInput();
                break;
            case 1:
                // State 1 acts only on a frame with positive totalDelta; standalone play saves
                // record entry 2 and moves the controller to 20, cup or league play saves entries
                // 1 and 2 and moves it to 23.
                if(totalDelta > 0) {
                    if(!RoundManager.cupMode && !GameBoard.leagueMode) {
                        GameEngine.records.saveEntry(2);
                        controller.setState((short)20);
                    } else {
                        GameEngine.records.saveEntry(1);
                        GameEngine.records.saveEntry(2);
                        controller.setState((short)23);
                    }

                    return;
                }
                break;
            case 2:
                return;
            case 3:
                // Stage 2 takes the next-round slots and stage 3 the final slots; any other stage
                // keeps the current player and opponent indexes.
                if(nextBracket.hasChanged()) {
                    switch(RoundManager.stage) {
                        case 2:
                            LabelTable.playerIndex = RoundManager.slotsNext[0];
                            LabelTable.opponentIndex = RoundManager.slotsNext[1];
                            break;
                        case 3:
                            LabelTable.playerIndex = RoundManager.finalSlots[0];
                            LabelTable.opponentIndex = RoundManager.finalSlots[1];
                    }

                    GameEngine.records.saveEntry(1);
                    GameEngine.records.saveEntry(2);
                    controller.setState((short)25);
                    return;
                }
                break;
            case 4:
                // Once the first list reports a change, the second list replaces it and the
                // selector is shown again; from then on each frame hands input to
                // handleNextRoundInput. The null test covers stages that reach this state without
                // a second list.
                if(bracket.hasChanged()) {
                    selector.setVisible(true);
                    bracket.setVisible(false);
                    if(nextBracket != null) {
                        nextBracket.setVisible(true);
                    }

                    this.handleNextRoundInput();
                    return;
                }
                break;
            case 5:
                if(bracket.hasChanged()) {
                    LabelTable.playerIndex = RoundManager.slots[0];
                    LabelTable.opponentIndex = RoundManager.slots[1];
                    GameEngine.records.saveEntry(1);
                    GameEngine.records.saveEntry(2);
                    controller.setState((short)25);
                    return;
                }
                break;
            case 6:
                // Returns to state 0 with the first list reset and visible again.
                nextBracket.setVisible(false);
                bracket.reset();
                bracket.setVisible(true);
                state = NONE;
        }

    }

    /**
     * A press marks whichever selector button is under the pointer. A release over the first
     * button goes back to the first list through state 6; a release over the second confirms the
     * second list, hides the selector and moves to state 3. A release elsewhere, or no touch,
     * clears both buttons.
     */
    public void handleNextRoundInput() {
        if(this.input.pressed[0]) {
            if(this.input.hitTest(selector.getFirstBounds(), 0)) {
                selector.pressFirst();
            } else if(this.input.hitTest(selector.getSecondBounds(), 0)) {
                selector.pressSecond();
            } else {
                selector.releaseFirst();
                selector.releaseSecond();
            }
        } else if(this.input.released[0]) {
            if(this.input.hitTest(selector.getFirstBounds(), 0)) {
                selector.releaseFirst();
                state = STATE_BACK_TO_RESULTS;
                return;
            }

            if(this.input.hitTest(selector.getSecondBounds(), 0)) {
                selector.releaseSecond();
                nextBracket.setSelectedStates();
                state = STATE_TO_MATCH;
                selector.setVisible(false);
            } else {
                selector.releaseFirst();
                selector.releaseSecond();
            }
        } else {
            selector.releaseFirst();
            selector.releaseSecond();
        }

    }

    /**
     * Same press and release pattern as handleNextRoundInput, applied to the first list: a release
     * over the first button goes to state 1.
     */
    public void handleBracketInput() {
        if(this.input.pressed[0]) {
            if(this.input.hitTest(selector.getFirstBounds(), 0)) {
                selector.pressFirst();
            } else if(this.input.hitTest(selector.getSecondBounds(), 0)) {
                selector.pressSecond();
            } else {
                selector.releaseFirst();
                selector.releaseSecond();
            }
        } else if(this.input.released[0]) {
            if(this.input.hitTest(selector.getFirstBounds(), 0)) {
                selector.releaseFirst();
                state = STATE_EXIT;
                return;
            }

            if(this.input.hitTest(selector.getSecondBounds(), 0)) {
                selector.releaseSecond();
                bracket.setSelectedStates();
                // When outcome is 2 the stage is ignored: flag 5 is unlocked, cupActive cleared
                // and the screen moves to state 1.
                if(RoundManager.outcome == 2) {
                    Flags.unlocked[5] = true;
                    RoundManager.cupActive = false;
                    state = STATE_EXIT;
                } else {
                    // Stage 1 goes to state 5, stage 4 to state 1, and stages 2, 3 and any other
                    // value to state 4.
                    switch(RoundManager.stage) {
                        case 1:
                            state = STATE_TO_FIRST_MATCH;
                            break;
                        case 2:
                        case 3:
                            state = STATE_NEXT_ROUND;
                            break;
                        case 4:
                            state = STATE_EXIT;
                            break;
                        default:
                            state = STATE_NEXT_ROUND;
                    }
                }

                selector.setVisible(false);
            } else {
                selector.releaseFirst();
                selector.releaseSecond();
            }
        } else {
            selector.releaseFirst();
            selector.releaseSecond();
        }

    }
}
