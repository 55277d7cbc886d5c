/*
 * Shows either a fixtures list or a score table under a title bar and switches between them with
 * selectorA's two buttons. Past stage 14 only the table exists. The state field drives update: 2
 * and 3 read touches, 1 leaves for scene 23, and 4 closes the round and picks the next scene from
 * GameBoard's end state, stage and fixtures.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class OptionsScreen2 extends Scene {

    MessageScreen titleBar;
    LevelSelectScreen fixtures;
    ScoreBoard table;
    DualCounter selectorA;
    DualCounter selectorB;
    int state;
    /**
     * Values of state. Because they are final fields with constant initialisers, they can serve as
     * case labels in update.
     */
    final int NONE = 0;

    final int stateBack = 1;
    final int stateFixtures = 2;
    final int stateTable = 3;
    final int stateNextMatch = 4;

    protected TouchState input;
    protected AssetCache keys;

    public OptionsScreen2() {
        state = 2;
        input = TouchState.getInstance();
        keys = AssetCache.getInstance();
        // Seven equals the five advances in loadAssets plus one each in setupScene and setupUi.
        loadingScreen.setProgressMax(7);
    }

    protected void paint(Graphics g) {

    }

    protected void loadAssets() {
        titleBar = new MessageScreen(stringTable.getString(129));
        addChild(titleBar);
        loadingScreen.advanceProgress();

        // fixtures exists only while stage ≤ 14, and every later use of it in handleInput sits
        // behind the same test.
        if (GameBoard.stage <= 14) {
            fixtures = new LevelSelectScreen(titleBar.getTextRect());
            addChild(fixtures);
        }
        loadingScreen.advanceProgress();
        table = new ScoreBoard(titleBar.getTextRect());

        // Past stage 14 the table is shown straight away and the scene starts in state 3.
        if (GameBoard.stage <= 14)
            table.setVisible(false);
        else {
            table.setVisible(true);
            state = 3;
        }
        addChild(table);
        loadingScreen.advanceProgress();
        // Both buttons share the same definitions and sheets. The second button's value is 10 here
        // and 12 in selectorB.
        int[] defsIds = {9223, 9223};
        int[] sheetIds = {9219, 9219};
        int[] anims = new int[2];
        anims[1] = 10;
        selectorA = new DualCounter(defsIds, sheetIds, anims);
        addChild(selectorA);
        loadingScreen.advanceProgress();
        int[] defsIds2 = {9223, 9223};
        int[] sheetIds2 = {9219, 9219};
        int[] anims2 = new int[2];
        anims2[1] = 12;
        selectorB = new DualCounter(defsIds2, sheetIds2, anims2);
        addChild(selectorB);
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
        // Nothing below runs while assets are still loading.
        if (loading) return;

        switch (state) {
            case NONE:
                return;
            case stateBack:
                controller.setState((short) 23);
                break;
            case stateFixtures:
                handleInput();
                break;
            case stateTable:
                handleInput();
                break;
            case stateNextMatch:
                // finishRound runs first, and end states 1 and 2 both lead to scene 23.
                GameBoard.finishRound();
                if (GameBoard.endState == 1) {
                    controller.setState((short) 23);
                    break;
                } else if (GameBoard.endState == 2) {
                    controller.setState((short) 23);
                    break;
                }
                // Before stage 15 the match comes from the fixture row at stage - 1, so stage 3
                // pairs fixtures[2][0] with fixtures[2][1].
                if (GameBoard.stage < 15) {
                    LabelTable.playerIndex = GameBoard.fixtures[GameBoard.stage - 1][0];
                    LabelTable.opponentIndex = GameBoard.fixtures[GameBoard.stage - 1][1];
                    controller.setState((short) 25);
                    break;
                }
                // Stages 15 and 16 reset the slots and pair players[0] with that stage's fixture
                // opponent. For any other stage no scene is set and state stays 4.
                if (GameBoard.stage == 15) {
                    GameBoard.initSlots();
                    LabelTable.playerIndex = GameBoard.players[0];
                    LabelTable.opponentIndex = GameBoard.fixtures[GameBoard.stage - 1][1];
                    controller.setState((short) 25);
                    break;
                }
                if (GameBoard.stage == 16) {
                    GameBoard.initSlots();
                    LabelTable.playerIndex = GameBoard.players[0];
                    LabelTable.opponentIndex = GameBoard.fixtures[GameBoard.stage - 1][1];
                    controller.setState((short) 25);
                    break;
                }
                break;
        }
    }

    public void handleInput() {
        // A press only highlights the button under the touch, and the action happens on release.
        if (input.pressed[0]) {
            if (input.hitTest(selectorA.getFirstBounds(), 0)) {
                selectorA.pressFirst();
            } else if (input.hitTest(selectorA.getSecondBounds(), 0)) {
                selectorA.pressSecond();
            } else {
                selectorA.releaseFirst();
                selectorA.releaseSecond();
            }
        } else if (input.released[0]) {
            // The fixture arrows turn pages only while the fixtures view is showing.
            if (GameBoard.stage <= 14 && input.hitTest(fixtures.getPrevArrowRect(), 0)) {
                if (state == 2)
                    fixtures.prevLevel();

            } else if (GameBoard.stage <= 14 && input.hitTest(fixtures.getNextArrowRect(), 0)) {
                if (state == 2)
                    fixtures.nextLevel();

            } else if (input.hitTest(selectorA.getFirstBounds(), 0)) {

                // Back from the table returns to fixtures while they exist, otherwise it leaves.
                // Back from fixtures always leaves.
                if (state == 3) {
                    if (GameBoard.stage <= 14) {
                        titleBar.setText(stringTable.getString(129));
                        fixtures.setVisible(true);
                        table.setVisible(false);
                        state = 2;
                    } else {
                        state = 1;
                    }
                } else if (state == 2) {
                    state = 1;
                }
                selectorA.releaseFirst();
            } else if (input.hitTest(selectorA.getSecondBounds(), 0)) {

                // Forward from fixtures shows the table with title string 130, and forward from
                // the table moves on to the next match.
                if (state == 2) {
                    titleBar.setText(stringTable.getString(130));
                    fixtures.setVisible(false);
                    table.setVisible(true);
                    state = 3;
                } else if (state == 3) {
                    state = 4;
                }
                selectorA.releaseSecond();
            } else if (input.hitTest(table.getToggleBounds(), 0)) {
                // Switches the table between its two display modes.
                table.toggleAlternate();
            } else {
                selectorA.releaseFirst();
                selectorA.releaseSecond();
            }

        } else {
            // With no press or release, both buttons are cleared.
            selectorA.releaseFirst();
            selectorA.releaseSecond();
        }
    }
}
