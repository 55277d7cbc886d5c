/*
 * Drives a match screen where each side throws darts at a board and each accepted throw deals a
 * card into a left or right hand. update runs once per frame and dispatches on state.phase. Phase
 * 1 runs the bull-off that picks the starting side, phase 0 prepares each later hand, phase 2
 * alternates throws with dealing, and phase 4 announces a hand's winner and then either loops or
 * opens the results popup. Waits compare totalDelta with nextTick or delayUntil, and most steps
 * also wait until both aims are idle and the lamp is in its default mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class CardTableScreen extends Scene {

    BackdropScene backdrop;
    InfoPanel scorePanel;             // shows player stats during match
    HelpScreen messageLabel;
    /**
     * Two-slot indicator: slot 0 is set when the player throws and slot 1 when the opponent
     * throws, and update and runBullOff hold several steps until isDefaultMode returns true.
     */
    SlotLayout lamp;
    private AimPanel playerAim;               // the player's aim
    private AimPanel opponentAim;             // the dealer's aim
    /**
     * Maps an aim's touch point to a (ring, slot) pair through locate, where ring -1 is treated as
     * a miss, and reports the distance of the last located throw for the bull-off.
     */
    private RadialGauge dartboard;
    private HandView leftHand;                // left hand card area
    private HandView rightHand;               // right hand card area
    OptionsScreen pauseDialog;        // buttons panel shown while paused
    Panel pauseButton;              // toggle button for pause menu
    boolean paused;                 // true when game is paused
    boolean exitPending;            // true when the game resumes after a pause

    protected TouchState input;
    protected AssetCache keys;
    private int lastDistance = 0;
    ResultsScreen results; // final score popup with menu/restart buttons
    private int lastRing = 0;
    private int lastSlot = 0;
    TurnPlayer state;                // the game logic core

    /**
     * Bull-off distances from the player's and the opponent's last throws; the smaller one picks
     * the starter, and both are cleared once the deal is handed over.
     */
    int leftDistance;
    int rightDistance;

    /**
     * Counts bull-off throws that landed on the board, 0 to 2; runBullOff sets it to 3 after
     * choosing the starter, as a marker for its hand-over step, and resetRound clears it.
     */
    int bullOffDarts;
    int activeHand;                    // 1 for left hand is shown, 2 for right hand
    /**
     * Set by runBullOff to the starting side and copied into state.turn by resetRound, so each
     * reset gives the first turn to the bull-off winner.
     */
    int pendingHand;                  // which hand plays next (1 or 2)
    int cardIndex;                   // index of current card shown(0-2)
    /**
     * Sub-step for phase 0: 0 waits for nextTick and greys the cards, 2 runs the nextAction
     * sequence.
     */
    int turnPhase;
    /**
     * Sub-step for phase 2: 0 waits for a throw, 1 waits for the throw to finish and then deals, 2
     * waits before the next throw or the change of side.
     */
    int dealPhase;
    /**
     * nextTick and delayUntil are deadlines in totalDelta units; a step runs only once totalDelta
     * exceeds them, so storing totalDelta + 1000 holds that step back by 1000.
     */
    int nextTick;
    int delayUntil;
    String messageText;       // message to show to the player
    String emptyText = new String();
    /**
     * Position in the bull-off message sequence, 0 to 4; a player throw jumps it to 3 so the last
     * message is cleared early.
     */
    int bullOffStep;
    /**
     * Sub-step shared by phases 0 and 1: -1 or any unlisted value runs the set-up branch, 1
     * applies the 5-point deduction, 4 opens the hand and switches to phase 2.
     */
    int nextAction;
    /**
     * Sub-step for phase 4: unlisted values move to 1, 1 deals the next card, 2 announces the
     * winner, 3 opens results, 4 waits for a results button, 5 resets the match.
     */
    int roundPhase;
    final int maxTicks = 1000;
    int[] lastField;                  // last dartboard result (ring, slot)
    /**
     * True from a bull-off throw until the lamp returns to its default mode; while set, runBullOff
     * takes no new throw.
     */
    boolean bullOffBusy;

    /**
     * Fetches the touch and asset singletons, creates the game state, then sets the loading bar to
     * nine steps: seven advanceProgress calls in loadAssets plus one each in setupScene and
     * setupUi fill it exactly.
     */
    public CardTableScreen() {
        input = TouchState.getInstance();
        keys = AssetCache.getInstance();

        messageText = new String();
        initState();

        loadingScreen.setProgressMax(9);
    }

    /**
     * Replaces state with a fresh TurnPlayer; timer is assigned before initialize runs, and phase
     * 1 with turn 1 makes the first update run the bull-off with the player's branch throwing
     * first.
     */
    public void initState() {

        state = new TurnPlayer();
        Flags.unlocked[10] = true;
        state.timer = 1000;
        state.initialize();
        state.phase = 1;
        state.turn = 1;


    }

    protected void paint(Graphics g) {

    }


    /**
     * Builds the children in order and advances the loading bar after most groups; the pause
     * dialog and results popup start hidden, and paused starts false so update runs from the first
     * loaded frame.
     */
    protected void loadAssets() {


        overlay = new Panel();
        overlay.setCapacity(2);
        overlay.setOpaque(true);
        overlay.setColor(0);
        addChild(overlay);

        backdrop = new BackdropScene();
        addChild(backdrop);
        loadingScreen.advanceProgress();

        scorePanel = new InfoPanel();
        scorePanel.setLayer(9 + 83);
        addChild(scorePanel);
        loadingScreen.advanceProgress();

        messageLabel = new HelpScreen();
        messageLabel.setLayer(9 + 81);
        addChild(messageLabel);

        results = new ResultsScreen();
        results.setLayer(9 + 87);
        results.setVisible(false);
        addChild(results);
        loadingScreen.advanceProgress();

        lamp = new SlotLayout();
        addChild(lamp);

        playerAim = new AimPanel(51, 90, 9);
        playerAim.addDartSprites(8201, 8194);
        addChild(playerAim);


        opponentAim = new AimPanel(51, 90, 18);
        opponentAim.lock();
        opponentAim.addDartSprites(8202, 8195);
        addChild(opponentAim);
        loadingScreen.advanceProgress();

        dartboard = new RadialGauge();
        dartboard.setup(3, 0, 2);
        addChild(dartboard);
        loadingScreen.advanceProgress();

        // The hand views take their positions from the first two values of backdrop rectangles (0,
        // 2) and (0, 3), so backdrop has to be built before them.
        int[] leftPos = backdrop.getRect(0, 2);
        int[] rightPos = backdrop.getRect(0, 3);
        leftHand = new HandView(55, leftPos[0], leftPos[1], 10);
        leftHand.build(7181, 7173, 7182, 7175);
        addChild(leftHand);

        rightHand = new HandView(55, rightPos[0], rightPos[1], 10);
        rightHand.rebuild(7181, 7172, 7182, 7174);
        addChild(rightHand);
        loadingScreen.advanceProgress();

        pauseDialog = new OptionsScreen();
        addChild(pauseDialog);
        pauseDialog.setLayer(9 + 89);
        pauseDialog.setVisible(false);


        pauseButton = new Panel();
        pauseButton.setCapacity(1);
        pauseButton.addSprite(9223, 9219, 6, 0, 360);
        pauseButton.setLayer(9 + 85);
        addChild(pauseButton);
        loadingScreen.advanceProgress();

        paused = false;


    }


    protected void setupScene() {
        loadingScreen.advanceProgress();
    }

    protected void setupUi() {
        loadingScreen.advanceProgress();
    }


    /**
     * Turns a card flag from the state arrays into the boolean that advanceDeal passes to addCard;
     * zero and negative values give false.
     */
    public boolean isPositive(int v) {
        return v > 0;
    }


    public void update() {
        // Main update: checks touches, handles pause, runs states for player and dealer

        super.update();

        if (this.loading)
            return;


        // pause menu input is ignored while the results panel is shown
        if (!results.isVisible())
            handlePauseInput();

        // While paused only the pause handler above runs, so none of the state machines below
        // advance.
        if (paused) {
            return;
        }

        // resuming after the pause menu was closed
        if (exitPending) {
            // Sound resumes only when enabled in SaveState; the frame then returns without game
            // logic, so play restarts on the following frame. onPause also sets exitPending when
            // results are open.
            if (SaveState.soundOn) {
                controller.sound.resume();
            }
            exitPending = false;
            return;
        }

        switch (state.phase) {
            default:
                break;

            // Phase 1 starts a match: while nextAction is unset the bull-off runs each frame, and
            // runBullOff sets nextAction to 1 once the starter is chosen and the lamp is back in
            // default mode.
            case 1: {

                refreshScores();

                switch (nextAction) {
                    default: {
                        // State rounds and scores are reset on every bull-off frame, so nothing
                        // carries into the match until the bull-off ends.
                        state.resetRound();
                        state.resetScores();

                        runBullOff();

                        state.shotIndex = 0;
                        return;
                    }

                    case 1: {

                        if (( totalDelta > delayUntil)) {
                            messageText = (stringTable.getString(72));
                            messageLabel.setMessage(messageText);

                            // Both totals drop by 5 at the start of each hand, e.g. 40 becomes 35;
                            // phase 0 applies the same deduction for later hands.
                            state.points2 = state.points2 - 5;
                            state.points1 = state.points1 - 5;

                            // Case 4 runs only after this 1000 wait, so the message stays up at
                            // least that long.
                            delayUntil = totalDelta + 1000;

                            nextAction = 4;
                            return;
                        }

                        break;
                    }

                    case 4: {

                        if (( totalDelta > delayUntil)) {
                            if (state.turn == 1) {
                                messageText = (stringTable.getString(145));
                                messageLabel.setMessage(messageText);

                                delayUntil = totalDelta + 1000;

                            }

                            // resetRound gives the first turn to pendingHand from the bull-off and
                            // highlights that side's hand, then phase 2 starts dealing.
                            resetRound();

                            state.phase = 2;

                            return;

                        }

                        break;
                    }

                }

                break;
            }

            // Phase 0 prepares each later hand: greys both hands, waits 2000, then nextAction
            // steps from -1 through 1 to 4, running resetRound, the 5-point deduction and the hand
            // set-up before switching to phase 2.
            case 0: {
                switch (turnPhase) {
                    case 0:
                        if ((totalDelta > nextTick)) {
                            // Both hands are greyed before the new deal; turnPhase stays 2
                            // afterwards until phase 4 sets it back to 0.
                            leftHand.greyCards();
                            rightHand.greyCards();

                            nextTick = totalDelta + 2000;
                            turnPhase = 2;
                            nextAction = -1;
                            return;
                        }

                        break;

                    case 2:
                        if (( totalDelta > nextTick)) {
                            switch (nextAction) {
                                case 1:
                                    if (( totalDelta > delayUntil)) {
                                        state.points2 = state.points2 - 5;
                                        state.points1 = state.points1 - 5;
                                        messageText = (stringTable.getString(72));
                                        messageLabel.setMessage(messageText);

                                        delayUntil = totalDelta + 1000;

                                        nextAction = 4;
                                        return;
                                    }

                                    break;
                                case 4:
                                    if (( totalDelta > delayUntil)) {
                                        if (state.turn == 1) {
                                            leftHand.setActive(true);
                                            rightHand.setActive(false);
                                            lamp.setSlot1Mode4();
                                            lamp.resetSlot0();
                                        } else {
                                            leftHand.setActive(false);
                                            rightHand.setActive(true);
                                            lamp.setSlot0Mode4();
                                            lamp.resetSlot1();
                                        }

                                        // The start message is shown only when the player starts
                                        // the hand.
                                        if (state.turn == 1) {
                                            messageText = (stringTable.getString(145));
                                            messageLabel.setMessage(messageText);

                                            delayUntil = totalDelta + 1000;
                                        }

                                        state.phase = 2;

                                        return;
                                    }

                                    break;
                                default:
                                    resetRound();

                                    nextAction = 1;
                                    break;
                            }
                        }

                        break;
                    default:
                        break;
                }

                break;
            }

            // Phase 3 is idle: update does nothing in it.
            case 3: {
                return;
            }

            // Phase 4 closes a hand: deal the remaining card, announce the winner, then either
            // return to phase 0 or run the results popup and rematch steps.
            case 4: {

                refreshScores();

                switch (roundPhase) {
                    default:

                        roundPhase = 1;

                        return;
                    case 1:

                        // Waits until both aims are idle and the lamp is in default mode, then
                        // deals one more card through advanceDeal and sets a 2000 wait.
                        if ((playerAim.getState() == 0) && (opponentAim.getState() == 0) && (lamp.isDefaultMode())) {
                            advanceDeal();
                            delayUntil = totalDelta + 2000;

                            roundPhase = 2;


                            return;
                        }

                        break;

                    case 2:
                        if (( totalDelta > delayUntil) && (lamp.isDefaultMode())) {
                            // winner 0 only shows its message; 1 and 2 show their own messages and
                            // set lamp slot 1 to mode 4 and slot 0 to mode 3 or 2.
                            switch (state.winner) {
                                case 0:
                                    messageText = (stringTable.getString(73));
                                    messageLabel.setMessage(messageText);

                                    break;

                                case 1:
                                    messageText = (stringTable.getString(142));
                                    messageLabel.setMessage(messageText);
                                    lamp.setSlot1Mode4();
                                    lamp.setSlot0Mode3();

                                    break;


                                case 2:
                                    messageText = (stringTable.getString(143));
                                    messageLabel.setMessage(messageText);
                                    lamp.setSlot1Mode4();
                                    lamp.setSlot0Mode2();

                                    break;

                                default:
                                    break;
                            }

                            delayUntil = totalDelta + 2000;

                            nextTick = totalDelta + 2000;

                            if (results.isVisible()) {

                                handleResultsInput();

                            }

                            // The match ends when either total is exactly 0 or the hands-played
                            // count equals 9, e.g. 8 hands played with points left continues;
                            // otherwise phase 0 prepares the next hand.
                            if ((state.points1 == 0) || (state.points2 == 0) || (state.getTally().getHandsPlayed() == 9)) {

                                roundPhase = 3;

                                return;

                            } else {

                                state.phase = 0;
                                turnPhase = 0;


                                // -1 falls to the unlisted case, which restarts this sub-machine
                                // at 1 the next time phase 4 runs.
                                roundPhase = -1;
                            }

                            return;
                        }

                        break;

                    case 3:

                        if (( totalDelta > nextTick)) {
                            // Results receive hands played, won, lost and the getAceTriples count,
                            // in that order.
                            int[] totals = new int[4];
                            totals[0] = state.getTally().getHandsPlayed();
                            totals[1] = state.getTally().getHandsWon();
                            totals[2] = state.getTally().getHandsLost();
                            totals[3] = state.getTally().getAceTriples();

                            results.setValues(totals);
                            results.setVisible(true);

                            roundPhase = 4;

                            return;
                        }

                        break;

                    case 4:
                        handleResultsInput();

                        return;


                    case 5:

                        // Rematch: puts aims, hands, lamp, bull-off counters and all sub-steps
                        // back to their starting values and returns to phase 1 with turn 1, so the
                        // next frame starts a new bull-off with the player throwing first.
                        playerAim.resetShots();
                        opponentAim.resetShots();


                        leftHand.greyCards();
                        rightHand.greyCards();

                        lamp.setSlot1Mode4();
                        lamp.resetSlot0();


                        bullOffStep = 0;
                        bullOffBusy = false;

                        bullOffDarts = 0;
                        dealPhase = 0;

                        state.playerRemaining = 0;
                        state.opponentRemaining = 0;
                        refreshScores();
                        state.turn = 1;

                        roundPhase = -1;
                        nextAction = -1;
                        turnPhase = 0;

                        state.resetRound();
                        state.resetScores();
                        refreshScores();

                        state.shotIndex = 0;

                        state.phase = 1;
                        state.turn = 1;
                        return;
                }

                return;

            }

            // Phase 2 deals: each throw is located on the board and passed to state.play, and once
            // it finishes one card goes into the active hand; after three cards advanceDeal
            // switches state.turn and dealPhase 2 hands over.
            case 2: {
                refreshScores();

                switch (dealPhase) {

                    case 0:

                        // Clears the start message once its delay has passed; nextAction stays 4
                        // for the whole of phase 2.
                        if ((nextAction == 4) && (totalDelta > delayUntil)) {
                            messageText = ("");
                            messageLabel.setMessage(messageText);
                        }


                        if (state.turn == 2) {
                            // The opponent throws only while the player's aim is idle; after
                            // chooseAim, state.aim is read as ring then slot.
                            if (playerAim.getState() == 0) {
                                state.chooseAim();

                                int aimRing = ((Integer) (state.aim.get(0))).intValue();
                                int aimSlot = ((Integer) (state.aim.get(1))).intValue();

                                lamp.setSlot1Mode1();

                                // Rings 0 and 1 aim at the board origin; higher rings go through
                                // mapIndex to pick a point list, e.g. ring 3 uses list 2 and the
                                // point at aimSlot.
                                if (aimRing <= 1) {
                                    opponentAim.launch(dartboard.getOriginX(), dartboard.getOriginY(), 20);
                                } else {
                                    int[][] points = dartboard.getPoints(mapIndex(aimRing));
                                    opponentAim.launch(points[aimSlot][0], points[aimSlot][1], 20);
                                }

                                // The field passed to play comes from locating the aim's touch
                                // point after launch, not from aimRing and aimSlot directly.
                                lastField = dartboard.locate(opponentAim.getTouchX(), opponentAim.getTouchY());


                                state.play(lastField[0], lastField[1]);


                                dealPhase = 1;
                                return;
                            }

                        } else {
                            // Player's turn: handleSlotTouch waits for a release on the board and
                            // moves to dealPhase 1 itself.
                            handleSlotTouch();
                            return;
                        }
                        break;

                    case 1:
                        if ((playerAim.getState() == 0) && (opponentAim.getState() == 0) && (lamp.isDefaultMode())) {
                            // showCardName has to run before advanceDeal, since advanceDeal
                            // increments cardIndex and may switch the turn.
                            showCardName();

                            advanceDeal();

                            dealPhase = 2;
                            nextTick = ( totalDelta + 1000);

                            return;
                        }
                        break;


                    case 2:

                        refreshScores();

                        // advanceDeal changes state.turn after a side's third card, so a mismatch
                        // with activeHand means that side is done; the other side takes over once
                        // the wait is over and everything is idle.
                        if (activeHand != state.turn) {
                            if ((totalDelta > nextTick) && (playerAim.getState() == 0)
                                    && (opponentAim.getState() == 0)
                                    && (lamp.isDefaultMode())) {

                                playerAim.resetShots();
                                opponentAim.resetShots();

                                activeHand = state.turn;
                                dealPhase = 0;

                                if (state.turn == 1) {
                                    leftHand.setActive(true);
                                    rightHand.setActive(false);
                                    lamp.setSlot1Mode4();
                                    lamp.resetSlot0();
                                } else {
                                    leftHand.setActive(false);
                                    rightHand.setActive(true);
                                    lamp.setSlot0Mode4();
                                    lamp.resetSlot1();
                                }
                            }

                            return;
                        } else {
                            // Same side continues: after the 1000 wait and with the lamp in
                            // default mode, go back to dealPhase 0 for its next throw.
                            if (totalDelta > nextTick) {
                                if (lamp.isDefaultMode()) {
                                    dealPhase = 0;
                                    break;
                                }
                                return;
                            }
                        }
                        break;
                    default:
                        return;
                }

                break;
            }
        }
    }

    // handles the pause button and the pause menu options

    public void handlePauseInput() {

        // Check pointer 0 (first finger/touch)
        if (input.pressed[0]) {
            // A press only changes button visuals; actions fire on release below, and only if the
            // release is over a button.
            if (pauseDialog.isVisible()) {
                // If pause panel is open, check its two option buttons:
                if (input.hitTest(pauseDialog.getResumeRect(), 0)) {
                    pauseDialog.pressResume();

                    return;
                }

                if (input.hitTest(pauseDialog.getQuitRect(), 0)) {
                    pauseDialog.pressQuit();

                    return;
                }

                // Pressed outside both options: both revert to unpressed.
                pauseDialog.releaseResume();
                pauseDialog.releaseQuit();

            } else {
                // When pause not open, check if they touched the pause toggle button:
                if (input.hitTest(pauseButton.getRect(0, 0), 0)) {
                    pauseButton.setFrame(0, 7);
                } else {
                    pauseButton.setFrame(0, 6);
                }
            }

            // Detect when they lift their finger (touch release)
        } else if (input.released[0]) {
            // If pause panel is open, handle which option they tapped:
            if (pauseDialog.isVisible()) {
                if (input.hitTest(pauseDialog.getResumeRect(), 0)) {
                    pauseDialog.releaseResume();
                    pauseDialog.setVisible(false);
                    pauseButton.setVisible(true);
                    paused = false;

                    // exitPending makes the next update frame only resume sound before the game
                    // logic continues.
                    exitPending = true;
                    lamp.setPaused(false);

                } else if (input.hitTest(pauseDialog.getQuitRect(), 0)) {
                    if (SaveState.soundOn) {
                        controller.sound.resume();

                    }
                    pauseDialog.releaseQuit();
                    // The match record is saved with entry 2 before the controller changes state,
                    // the same exit path as the results screen's left button.
                    GameEngine.records.saveEntry(2);
                    controller.setState((short) 20);

                } else {
                    pauseDialog.releaseResume();
                    pauseDialog.releaseQuit();
                }
            } else {
                // If pause panel closed, check if they want to open it
                if (input.hitTest(pauseButton.getRect(0, 0), 0)) {
                    // Sound is paused here and resumed by update through exitPending, or by the
                    // quit path above.
                    controller.sound.pause();
                    pauseButton.setFrame(0, 6);    // reset button to "normal" look

                    // Hide the button now that pause is open
                    pauseButton.setVisible(false);
                    pauseDialog.setVisible(true);

                    paused = true;

                    lamp.setPaused(true);

                } else {
                    pauseButton.setFrame(0, 6);            // normal look for pause button
                }
            }
        }
    }

    /**
     * Same press and release pattern as the pause menu: a press only shows a button pressed, a
     * release over the left button saves and leaves, and a release over the right button clears
     * the tally and sets roundPhase 5 so the next update resets for a rematch; with no touch both
     * buttons revert.
     */
    public void handleResultsInput() {
        if (input.pressed[0]) {
            if (input.hitTest(results.getLeftButtonRect(), 0)) {
                results.pressLeftButton();
                return;
            } else if (input.hitTest(results.getRightButtonRect(), 0)) {
                results.pressRightButton();
                return;
            } else {
                results.releaseLeftButton();
                results.releaseRightButton();
                return;
            }

        } else if (input.released[0]) {

            if (input.hitTest(results.getLeftButtonRect(), 0)) {
                results.releaseLeftButton();

                GameEngine.records.saveEntry(2);
                controller.setState((short) 20);

                return;
            } else if (input.hitTest(results.getRightButtonRect(), 0)) {
                results.releaseRightButton();

                results.setVisible(false);
                turnPhase = 0;

                state.getTally().reset();

                state.resetScores();

                refreshScores();

                roundPhase = 5;

                return;
            } else {
                results.releaseLeftButton();
                results.releaseRightButton();
            }
        } else {
            results.releaseLeftButton();
            results.releaseRightButton();
        }
    }

    /**
     * Pushes both sides' rounds and then both point totals to the score panel; phases 1, 2 and 4
     * call it each frame so the panel follows state.
     */
    public void refreshScores() {
        scorePanel.setFourValues(state.playerRounds, state.opponentRounds, state.points1, state.points2);
    }

    /**
     * Names the card at cardIndex in the active hand, e.g. rank 12 with suit 1 gives QUEEN OF
     * HEARTS and rank 7 with suit 3 gives 7 OF DIAMONDS; rank 0 marks a face-down card and yields
     * an empty message whatever the suit.
     */
    public void showCardName() {
        String name = new String();
        int rank = 0;
        int suit = 0;


        if (activeHand == 1) {
            rank = state.playerScores[cardIndex];
            suit = state.suitsOne[cardIndex];
        } else {
            rank = state.opponentScores[cardIndex];
            suit = state.suitsTwo[cardIndex];
        }


        switch (rank) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:

                name = new StringBuffer().append(rank).toString();

                break;
            case 1:
                name = "ACE";
                break;
            case 11:
                name = "JACK";
                break;
            case 12:
                name = "QUEEN";
                break;
            case 13:
                name = "KING";
                break;

            default:
                break;
        }

        // The suit is appended even when the rank matched no case, so an unknown nonzero rank
        // gives only the suit part.
        switch (suit) {
            case 0:
                name = new StringBuffer(String.valueOf(name)).append(" OF SPADES").toString();

                break;

            case 1:
                name = new StringBuffer(String.valueOf(name)).append(" OF HEARTS").toString();

                break;

            case 2:
                name = new StringBuffer(String.valueOf(name)).append(" OF CLUBS").toString();

                break;

            case 3:
                name = new StringBuffer(String.valueOf(name)).append(" OF DIAMONDS").toString();

                break;

            default:
                break;
        }

        if (rank == 0) {
            name = "";
        }

        messageText = name;
        messageLabel.setMessage(messageText);
    }

    /**
     * Deals the card at cardIndex into the active hand's view: a score of 0 adds a face-down card,
     * otherwise rank, suit and whether its flag is positive. When cardIndex reaches 3 the hand is
     * committed to state, its category name is shown, the turn passes to the other side and
     * cardIndex returns to 0.
     */
    public void advanceDeal() {
        if (activeHand == 1) {
            if (state.playerScores[cardIndex] == 0) {
                leftHand.addHidden();
            } else {
                leftHand.addCard(state.playerScores[cardIndex], state.suitsOne[cardIndex],
                        isPositive(state.flagsOne[cardIndex]));
            }
        } else if (activeHand == 2) {
            if (state.opponentScores[cardIndex] == 0) {
                rightHand.addHidden();
            } else {
                rightHand.addCard(state.opponentScores[cardIndex], state.suitsTwo[cardIndex],
                        isPositive(state.flagsTwo[cardIndex]));
            }

        }

        cardIndex++;

        if (cardIndex >= 3) {
            if (activeHand == 1) {

                state.commit(1);
                messageLabel.setMessage(categoryName(state.category1));

                state.turn = 2;

            } else {
                state.commit(2);
                messageLabel.setMessage(categoryName(state.category2));

                state.turn = 1;

            }

            cardIndex = 0;
        }
    }

    /**
     * Maps hand categories 1 to 6 to string-table labels and 0 to an empty string; the label is
     * also stored in messageText, and any other value returns messageText unchanged.
     */
    public String categoryName(int category) {
        switch (category) {
            case 0:
                messageText = "";
                break;
            case 1:
                messageText = stringTable.getString(75);
                break;
            case 2:
                messageText = stringTable.getString(76);
                break;
            case 3:
                messageText = stringTable.getString(77);
                break;
            case 4:
                messageText = stringTable.getString(78);
                break;
            case 5:
                messageText = stringTable.getString(79);
                break;
            case 6:
                messageText = stringTable.getString(80);
                break;

            default:
                break;
        }

        return messageText;
    }

    /**
     * Prepares a fresh hand: the starting side comes from pendingHand, activeHand is synced to it
     * so dealPhase 2 sees no pending change of side, and shots, card index, deal step and bull-off
     * counter are cleared.
     */
    public void resetRound() {
        state.playerRemaining = 0;
        state.opponentRemaining = 0;

        state.turn = pendingHand;

        activeHand = state.turn;

        cardIndex = 0;

        if (state.turn == 1) {
            leftHand.setActive(true);
            rightHand.setActive(false);
        } else {
            leftHand.setActive(false);
            rightHand.setActive(true);
        }

        state.shotIndex = 0;
        playerAim.resetShots();
        opponentAim.resetShots();
        state.resetRound();


        dealPhase = 0;
        bullOffDarts = 0;
    }

    /**
     * Player's throw in phase 2: only a release inside the board rectangle counts, and only if
     * playerAim.handleTouch accepts it; then the field is located, a miss (ring -1) is marked on
     * the aim, and the result goes to state.play before dealPhase moves to 1.
     */
    public void handleSlotTouch() {
        if (input.released[0]) {
            if (!(input.hitTest(dartboard.getBoardRect(), 0))) {
                return;
            }
            // handleTouch takes the Y coordinate first and the mirrored X second.
            if (playerAim.handleTouch(input.getY(0),
                    input.getMirroredX(0))) {
                lamp.setSlot0Mode1();

                lastField = dartboard.locate(playerAim.getTouchX(), playerAim.getTouchY());
                if (lastField[0] == -1) {
                    playerAim.setLastMissed(true);
                } else {
                    playerAim.setLastMissed(false);
                }


                state.play(lastField[0], lastField[1]);
                lastDistance = dartboard.getDistance();
                lastRing = lastField[0];
                lastSlot = lastField[1];
                dealPhase = 1;
            }
        }
    }

    // Both sides throw once to decide who starts; the closer throw wins
    public void runBullOff() {
        // Message sequence: each step shows a string and waits 3000 before the next, ending at
        // step 4 with the message cleared; it runs alongside the throwing logic below.
        switch (bullOffStep) {


            case 0:

                messageText = (stringTable.getString(147));
                messageLabel.setMessage(messageText);

                delayUntil = totalDelta + 3000;

                bullOffStep = 1;

                break;
            case 1:

                if (( totalDelta > delayUntil)) {
                    messageText = (stringTable.getString(161));
                    messageLabel.setMessage(messageText);

                    delayUntil = totalDelta + 3000;

                    bullOffStep = 2;
                }

                break;

            case 2:

                if (( totalDelta > delayUntil)) {
                    messageText = (stringTable.getString(145));
                    messageLabel.setMessage(messageText);

                    delayUntil = totalDelta + 3000;

                    bullOffStep = 3;
                }

                break;

            case 3:

                if (( totalDelta > delayUntil)) {
                    messageText = ("");
                    messageLabel.setMessage(messageText);

                    bullOffStep = 4;
                }

                break;
            default:
                break;
        }

        // After a throw nothing more happens until the lamp is back in default mode; on that frame
        // the lamp is switched to the opponent's side if it throws next.
        if (bullOffBusy) {
            if (lamp.isDefaultMode()) {
                bullOffBusy = false;
                if (state.turn == 2) {
                    lamp.setSlot0Mode4();
                    lamp.resetSlot1();
                }

                return;
            } else {
                return;
            }
        } else {

            if (bullOffDarts < 2) {
                // The opponent aims at the board origin; a miss (ring -1) keeps the turn and
                // clears its shots so it throws again, and a hit counts and passes the turn to the
                // player.
                if (state.turn == 2) {
                    if (( totalDelta > nextTick)
                            && (opponentAim.getState() == 0)
                            && (playerAim.getState() == 0)) {
                        opponentAim.launch(dartboard.getOriginX(), dartboard.getOriginY(), 20);
                        lamp.setSlot1Mode1();
                        bullOffBusy = true;

                        lastField = dartboard.locate(opponentAim.getTouchX(), opponentAim.getTouchY());


                        if (lastField[0] == -1) {
                            opponentAim.setLastMissed(true);
                        } else {
                            opponentAim.setLastMissed(false);
                        }


                        rightDistance = dartboard.getDistance();

                        if (lastField[0] == -1) {
                            state.turn = 2;
                            opponentAim.resetShots();
                        } else {
                            bullOffDarts++;
                            state.turn = 1;
                        }

                    }
                } else {
                    // playerAim's shots are reset every frame while its state is below 3, so each
                    // bull-off tap starts from an empty aim.
                    if (playerAim.getState() < 3) {
                        playerAim.resetShots();
                        if (input.released[0]) {
                            if (!(input.hitTest(dartboard.getBoardRect(), 0))) {
                                return;
                            } else {
                                if (playerAim.getShotCount() >= 3) {
                                    playerAim.resetShots();
                                }
                                if (playerAim.handleTouch(input.getY(0),
                                        input.getMirroredX(0))) {
                                    // Jumps the message sequence to its final clearing step once
                                    // the player has thrown.
                                    bullOffStep = 3;
                                    lamp.setSlot0Mode1();
                                    bullOffBusy = true;

                                    lastField = dartboard.locate(playerAim.getTouchX(), playerAim.getTouchY());
                                    if (lastField[0] == -1) {
                                        playerAim.setLastMissed(true);
                                    } else {
                                        playerAim.setLastMissed(false);
                                    }


                                    leftDistance = dartboard.getDistance();

                                    if (lastField[0] == -1) {
                                        state.turn = 1;
                                    } else {
                                        bullOffDarts++;
                                        state.turn = 2;

                                        if ((RoundManager.cupMode)
                                                || (GameBoard.leagueMode)) {
                                            scorePanel.showSecondMark();
                                        }
                                    }

                                    nextTick = ( totalDelta + 3000);
                                }
                            }
                        }
                    }
                }
            }

            // While both aims are busy the deadline keeps moving, so the opponent throws only 3000
            // after both are idle.
            if ((opponentAim.getState() != 0)


                    && (playerAim.getState() != 0)) {
                nextTick = ( totalDelta + 3000);
            }


            if (bullOffDarts == 2) {
                // Smaller distance wins: the player's leftDistance starts the match only when
                // strictly smaller, e.g. 12 against 30; a tie such as 20 against 20 goes to the
                // opponent.
                if (leftDistance < rightDistance) {
                    activeHand = 2;
                    state.turn = 1;

                    messageText = (stringTable.getString(161));
                    messageLabel.setMessage(messageText);


                    delayUntil = totalDelta + 3000;

                    if ((RoundManager.cupMode)
                            || (GameBoard.leagueMode)) {
                        state.turn = 1;
                        scorePanel.showThirdMark();
                        scorePanel.showFirstMark();

                    }
                } else {
                    activeHand = 1;
                    state.turn = 2;
                    messageText = (stringTable.getString(162));
                    messageLabel.setMessage(messageText);


                    delayUntil = totalDelta + 3000;


                    if ((RoundManager.cupMode)
                            || (GameBoard.leagueMode)) {
                        state.turn = 2;
                        scorePanel.showFourthMark();
                        scorePanel.showSecondMark();

                    }

                }

                // Stored for resetRound, which gives the first turn of each hand to this side.
                pendingHand = state.turn;

                // 3 marks the decision as made, so this block does not run again.
                bullOffDarts = 3;

                nextTick = ( totalDelta + 3000);

                return;
            }

            if (bullOffDarts == 3) {
                if (( totalDelta > nextTick)) {
                    if (lamp.isDefaultMode()) {
                        dealPhase = 2;
                        nextTick = totalDelta;
                        playerAim.resetShots();
                        opponentAim.resetShots();


                        bullOffDarts = 0;

                        leftDistance = 0;
                        rightDistance = 0;

                        state.shotIndex = 0;


                        if (state.turn == 1) {
                            lamp.setSlot1Mode4();
                            lamp.resetSlot0();
                        } else if (state.turn == 2) {
                            lamp.setSlot0Mode4();
                            lamp.resetSlot1();
                        }

                        // nextAction 1 ends the bull-off: the phase 1 switch in update stops
                        // calling runBullOff and moves on to the point deduction.
                        nextAction = 1;
                    }
                }
            }

            return;
        }
    }

    /**
     * Reverses ring order for dartboard.getPoints: rings 1 to 5 map to 4 down to 0 (ring 2 gives
     * 3), ring 0 also gives 4 and any other value gives 0.
     */
    public int mapIndex(int ring) {
        switch (ring) {
            case 0:

            case 1:
                return 4;
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 1;
            case 5:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * When interrupted, opens the pause menu as if the pause button had been tapped, unless
     * results are showing; in that case it only sets exitPending so update resumes sound and skips
     * one frame on return.
     */
    public void onPause() {
        super.onPause();

        if (!results.isVisible()) {
            pauseButton.setFrame(0, 6);          // normal look for pause button
            pauseButton.setVisible(false);
            pauseDialog.setVisible(true);
            paused = true;

            lamp.setPaused(true);

        } else {
            exitPending = true;
        }
    }
}
