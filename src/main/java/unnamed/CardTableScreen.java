package unnamed;

import javax.microedition.lcdui.Graphics;

public class CardTableScreen extends Scene {

    BackdropScene backdrop;
    InfoPanel overlay2;             // shows player stats during match
    HelpScreen messageLabel;
    SlotLayout lamp;
    private AimPanel leftSlot;                // player’s input slot
    private AimPanel rightSlot;               // dealer's input slot
    private RadialGauge grid;
    private HandView leftHand;                // left hand card area
    private HandView rightHand;               // right hand card area
    OptionsScreen actionPad;        // buttons panel shown while paused
    Panel menu;                     // toggle button for pause menu
    boolean paused;                 // true when game is paused
    boolean exitPending;            // true when the game resumes after a pause

    protected TouchState input;
    protected AssetCache config;
    private int selectedIndex = 0;
    ResultsScreen keypad; // final score popup with menu/restart buttons
    private int selectedRow = 0;
    private int selectedCol = 0;
    TurnPlayer state;                // the game logic core

    int leftCost;
    int rightCost;

    int swapCount;
    int activeHand;                    // 1 for left hand is shown, 2 for right hand
    int pendingHand;                  // which hand plays next (1 or 2)
    int cardIndex;                   // index of current card shown(0-2)
    int turnPhase;
    int dealPhase;
    int nextTick;
    int delayUntil;
    String messageText;       // message to show to the player
    String emptyText = new String();
    int dealerStep;
    int nextAction;
    int roundPhase;
    final int maxTicks = 1000;
    int[] lastPath;                  // last grid result (row, col)
    boolean dealerBusy;

    public CardTableScreen() {
        input = TouchState.getInstance();
        config = AssetCache.getInstance();

        messageText = new String();
        initState();

        Engine.setProgressMax(9);
    }

    public void initState() {

        state = new TurnPlayer();
        Flags.pressed[10] = true;
        state.tickLimit = 1000;
        state.initialize();
        state.gameState = 1;
        state.currentPlayer = 1;


    }

    protected void paint(Graphics g) {

    }


    protected void loadAssets() {


        overlay = new Panel();
        overlay.setStyle(2);
        overlay.setFilled(true);
        overlay.setBackground(0);
        addChild(overlay);

        backdrop = new BackdropScene();
        addChild(backdrop);
        Engine.advanceProgress();

        overlay2 = new InfoPanel();
        overlay2.setDepth(9 + 83);
        addChild(overlay2);
        Engine.advanceProgress();

        messageLabel = new HelpScreen();
        messageLabel.setDepth(9 + 81);
        addChild(messageLabel);

        keypad = new ResultsScreen();
        keypad.setDepth(9 + 87);
        keypad.setVisible(false);
        addChild(keypad);
        Engine.advanceProgress();

        lamp = new SlotLayout();
        addChild(lamp);

        leftSlot = new AimPanel(51, 90, 9);
        leftSlot.setFrames(8201, 8194);
        addChild(leftSlot);


        rightSlot = new AimPanel(51, 90, 18);
        rightSlot.flip();
        rightSlot.setFrames(8202, 8195);
        addChild(rightSlot);
        Engine.advanceProgress();

        grid = new RadialGauge();
        grid.configure(3, 0, 2);
        addChild(grid);
        Engine.advanceProgress();

        int[] leftPos = backdrop.getPoint(0, 2);
        int[] rightPos = backdrop.getPoint(0, 3);
        leftHand = new HandView(55, leftPos[0], leftPos[1], 10);
        leftHand.setLeftFrames(7181, 7173, 7182, 7175);
        addChild(leftHand);

        rightHand = new HandView(55, rightPos[0], rightPos[1], 10);
        rightHand.setRightFrames(7181, 7172, 7182, 7174);
        addChild(rightHand);
        Engine.advanceProgress();

        actionPad = new OptionsScreen();
        addChild(actionPad);
        actionPad.setDepth(9 + 89);
        actionPad.setVisible(false);


        menu = new Panel();
        menu.setStyle(1);
        menu.addButton(9223, 9219, 6, 0, 360);
        menu.setDepth(9 + 85);
        addChild(menu);
        Engine.advanceProgress();

        paused = false;


    }


    protected void setupScene() {
        Engine.advanceProgress();
    }

    protected void setupUi() {
        Engine.advanceProgress();
    }


    public boolean isPositive(int v) {
        return v > 0;
    }


    public void update() {
        // Main update: checks touches, handles pause, runs states for player and dealer

        super.update();

        if (this.running)
            return;


        // pause menu input is ignored while the results panel is shown
        if (!keypad.isVisible())
            handleTopInput();

        if (paused) {
            return;
        }

        // resuming after the pause menu was closed
        if (exitPending) {
            if (SaveState.headerFlag) {
                Effects.audio.resume();
            }
            exitPending = false;
            return;
        }

        switch (state.gameState) {
            default:
                break;

            case 1: {

                refreshLayout();

                switch (nextAction) {
                    default: {
                        state.resetRound();
                        state.resetScores();

                        runDealerTurn();

                        state.throwCount = 0;
                        return;
                    }

                    case 1: {

                        if (( totalDelta > delayUntil)) {
                            messageText = (Strings.getString(72));
                            messageLabel.setText(messageText);

                            state.points2 = state.points2 - 5;
                            state.points1 = state.points1 - 5;

                            delayUntil = totalDelta + 1000;

                            nextAction = 4;
                            return;
                        }

                        break;
                    }

                    case 4: {

                        if (( totalDelta > delayUntil)) {
                            if (state.currentPlayer == 1) {
                                messageText = (Strings.getString(145));
                                messageLabel.setText(messageText);

                                delayUntil = totalDelta + 1000;

                            }

                            resetRound();

                            state.gameState = 2;

                            return;

                        }

                        break;
                    }

                }

                break;
            }

            case 0: {
                switch (turnPhase) {
                    case 0:
                        if ((totalDelta > nextTick)) {
                            leftHand.clearCards();
                            rightHand.clearCards();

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
                                        messageText = (Strings.getString(72));
                                        messageLabel.setText(messageText);

                                        delayUntil = totalDelta + 1000;

                                        nextAction = 4;
                                        return;
                                    }

                                    break;
                                case 4:
                                    if (( totalDelta > delayUntil)) {
                                        if (state.currentPlayer == 1) {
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

                                        if (state.currentPlayer == 1) {
                                            messageText = (Strings.getString(145));
                                            messageLabel.setText(messageText);

                                            delayUntil = totalDelta + 1000;
                                        }

                                        state.gameState = 2;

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

            case 3: {
                return;
            }

            case 4: {

                refreshLayout();
                advanceDeal();

                switch (roundPhase) {
                    default:

                        roundPhase = 1;

                        return;
                    case 1:

                        if ((leftSlot.getState() == 0) && (rightSlot.getState() == 0) && (lamp.isDefaultMode())) {
                            delayUntil = totalDelta + 2000;

                            roundPhase = 2;


                            return;
                        }

                        break;

                    case 2:
                        if (( totalDelta > delayUntil) && (lamp.isDefaultMode())) {
                            switch (state.winner) {
                                case 0:
                                    messageText = (Strings.getString(73));
                                    messageLabel.setText(messageText);

                                    break;

                                case 1:
                                    messageText = (Strings.getString(142));
                                    messageLabel.setText(messageText);
                                    lamp.setSlot1Mode4();
                                    lamp.setSlot0Mode3();

                                    break;


                                case 2:
                                    messageText = (Strings.getString(143));
                                    messageLabel.setText(messageText);
                                    lamp.setSlot1Mode4();
                                    lamp.setSlot0Mode2();

                                    break;

                                default:
                                    break;
                            }

                            delayUntil = totalDelta + 2000;

                            nextTick = totalDelta + 2000;

                            if (keypad.isVisible()) {

                                handleBottomInput();

                            }

                            if ((state.points1 == 0) || (state.points2 == 0) || (state.getTally().getTotalHits() == 9)) {

                                roundPhase = 3;

                                return;

                            } else {

                                state.gameState = 0;
                                turnPhase = 0;


                                roundPhase = -1;
                            }

                            return;
                        }

                        break;

                    case 3:

                        if (( totalDelta > nextTick)) {
                            int[] e = new int[4];
                            e[0] = state.getTally().getTotalHits();
                            e[1] = state.getTally().getCountK();
                            e[2] = state.getTally().getCountL();
                            e[3] = state.getTally().getCountO();

                            keypad.setValues(e);
                            keypad.setVisible(true);

                            roundPhase = 4;

                            return;
                        }

                        break;

                    case 4:
                        handleBottomInput();

                        return;


                    case 5:

                        leftSlot.resetShots();
                        rightSlot.resetShots();


                        leftHand.clearCards();
                        rightHand.clearCards();

                        lamp.setSlot1Mode4();
                        lamp.resetSlot0();


                        dealerStep = 0;
                        dealerBusy = false;

                        swapCount = 0;
                        dealPhase = 0;

                        state.playerTurns = 0;
                        state.aiTurns = 0;
                        refreshLayout();
                        state.currentPlayer = 1;

                        roundPhase = -1;
                        nextAction = -1;
                        turnPhase = 0;

                        state.resetRound();
                        state.resetScores();
                        refreshLayout();

                        state.throwCount = 0;

                        state.gameState = 1;
                        state.currentPlayer = 1;
                        return;
                }

                return;

            }

            case 2: {
                refreshLayout();

                switch (dealPhase) {

                    case 0:

                        if ((nextAction == 4) && (totalDelta > delayUntil)) {
                            messageText = ("");
                            messageLabel.setText(messageText);
                        }


                        if (state.currentPlayer == 2) {
                            if (leftSlot.getState() == 0) {
                                state.buildResults();

                                int bi = ((Integer) (state.pending.get(0))).intValue();
                                int ai = ((Integer) (state.pending.get(1))).intValue();

                                lamp.setSlot1Mode1();

                                if (bi <= 1) {
                                    rightSlot.launch(grid.getOriginX(), grid.getOriginY(), 20);
                                } else {
                                    int[][] lp = grid.getPoints(mapIndex(bi));
                                    rightSlot.launch(lp[ai][0], lp[ai][1], 20);
                                }

                                int[] res = grid.locate(rightSlot.getTouchX(), rightSlot.getTouchY());
                                lastPath = res;


                                state.play(lastPath[0], lastPath[1]);


                                dealPhase = 1;
                                return;
                            }

                        } else {
                            handleSlotTouch();
                            return;
                        }
                        break;

                    case 1:
                        if ((leftSlot.getState() == 0) && (rightSlot.getState() == 0) && (lamp.isDefaultMode())) {
                            showCardName();

                            advanceDeal();

                            dealPhase = 2;
                            nextTick = ( totalDelta + 1000);

                            return;
                        }
                        break;


                    case 2:

                        refreshLayout();

                        if (activeHand != state.currentPlayer) {
                            if ((totalDelta > nextTick) && (leftSlot.getState() == 0)
                                    && (rightSlot.getState() == 0)
                                    && (lamp.isDefaultMode())) {

                                leftSlot.resetShots();
                                rightSlot.resetShots();

                                activeHand = state.currentPlayer;
                                dealPhase = 0;

                                if (state.currentPlayer == 1) {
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

    public void handleTopInput() {

        // Check pointer 0 (first finger/touch)
        if (input.pressed[0]) {
            if (actionPad.isVisible()) {
                // If pause panel is open, check its two option buttons:
                if (input.hitTest(actionPad.getOption2Rect(), 0)) {
                    actionPad.enableOption2();

                    return;
                }

                if (input.hitTest(actionPad.getOption3Rect(), 0)) {
                    actionPad.enableOption3();

                    return;
                }

                actionPad.disableOption2();
                actionPad.disableOption3();

            } else {
                // When pause not open, check if they touched the pause toggle button:
                if (input.hitTest(menu.getButtonRect(0, 0), 0)) {
                    menu.setButtonFrame(0, 7);
                } else {
                    menu.setButtonFrame(0, 6);
                }
            }

            // Detect when they lift their finger (touch release)
        } else if (input.released[0]) {
            // If pause panel is open, handle which option they tapped:
            if (actionPad.isVisible()) {
                if (input.hitTest(actionPad.getOption2Rect(), 0)) {
                    actionPad.disableOption2();
                    actionPad.setVisible(false);
                    menu.setVisible(true);
                    paused = false;

                    exitPending = true;
                    lamp.setPaused(false);

                } else if (input.hitTest(actionPad.getOption3Rect(), 0)) {
                    if (SaveState.headerFlag) {
                        Effects.audio.resume();

                    }
                    actionPad.disableOption3();
                    GameEngine.player.play(2);
                    Effects.switchScreen((short) 20);

                } else {
                    actionPad.disableOption2();
                    actionPad.disableOption3();
                }
            } else {
                // If pause panel closed, check if they want to open it
                if (input.hitTest(menu.getButtonRect(0, 0), 0)) {
                    Effects.audio.pause();
                    menu.setButtonFrame(0, 6);    // reset button to "normal" look

                    // Hide the button now that pause is open
                    menu.setVisible(false);
                    actionPad.setVisible(true);

                    paused = true;

                    lamp.setPaused(true);

                } else {
                    menu.setButtonFrame(0, 6);            // normal look for pause button
                }
            }
        }
    }

    public void handleBottomInput() {
        if (input.pressed[0]) {
            if (input.hitTest(keypad.getLeftCursorRect(), 0)) {
                keypad.selectLeftCursor();
                return;
            } else if (input.hitTest(keypad.getRightCursorRect(), 0)) {
                keypad.deselectRightCursor();
                return;
            } else {
                keypad.deselectLeftCursor();
                keypad.selectRightCursor();
                return;
            }

        } else if (input.released[0]) {

            if (input.hitTest(keypad.getLeftCursorRect(), 0)) {
                keypad.deselectLeftCursor();

                GameEngine.player.play(2);
                Effects.switchScreen((short) 20);

                return;
            } else if (input.hitTest(keypad.getRightCursorRect(), 0)) {
                keypad.selectRightCursor();

                keypad.setVisible(false);
                turnPhase = 0;

                state.getTally().reset();

                state.resetScores();

                refreshLayout();

                roundPhase = 5;

                return;
            } else {
                keypad.deselectLeftCursor();
                keypad.selectRightCursor();
            }
        } else {
            keypad.deselectLeftCursor();
            keypad.selectRightCursor();
        }
    }

    public void refreshLayout() {
        overlay2.showScores(((ArenaBattle) state).leftTotal, ((ArenaBattle) state).rightTotal, state.points1, state.points2);
    }

    public void showCardName() {
        String i = new String();
        int ia = 0;
        int cd = 0;


        if (activeHand == 1) {
            ia = state.ranksOne[cardIndex];
            cd = state.suitsOne[cardIndex];
        } else {
            ia = state.ranksTwo[cardIndex];
            cd = state.suitsTwo[cardIndex];
        }


        switch (ia) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:

                i = new StringBuffer().append(ia).toString();

                break;
            case 1:
                i = "ACE";
                break;
            case 11:
                i = "JACK";
                break;
            case 12:
                i = "QUEEN";
                break;
            case 13:
                i = "KING";
                break;

            default:
                break;
        }

        switch (cd) {
            case 0:
                i = new StringBuffer(String.valueOf(i)).append(" OF SPADES").toString();

                break;

            case 1:
                i = new StringBuffer(String.valueOf(i)).append(" OF HEARTS").toString();

                break;

            case 2:
                i = new StringBuffer(String.valueOf(i)).append(" OF CLUBS").toString();

                break;

            case 3:
                i = new StringBuffer(String.valueOf(i)).append(" OF DIAMONDS").toString();

                break;

            default:
                break;
        }

        if (ia == 0) {
            i = "";
        }

        messageText = i;
        messageLabel.setText(messageText);
    }

    public void advanceDeal() {
        if (activeHand == 1) {
            if (state.ranksOne[cardIndex] == 0) {
                leftHand.addEmptyCard();
            } else {
                leftHand.addCard(state.ranksOne[cardIndex], state.suitsOne[cardIndex],
                        isPositive(state.flagsOne[cardIndex]));
            }
        } else if (activeHand == 2) {
            if (state.ranksTwo[cardIndex] == 0) {
                rightHand.addEmptyCard();
            } else {
                rightHand.addCard(state.ranksTwo[cardIndex], state.suitsTwo[cardIndex],
                        isPositive(state.flagsTwo[cardIndex]));
            }

        }

        cardIndex++;

        if (cardIndex >= 3) {
            if (activeHand == 1) {

                state.commit(1);
                messageLabel.setText(getType(state.category1));

                state.currentPlayer = 2;

            } else {
                state.commit(2);
                messageLabel.setText(getType(state.category2));

                state.currentPlayer = 1;

            }

            cardIndex = 0;
        }
    }

    public String getType(int i) {
        switch (i) {
            case 0:
                messageText = "";
                break;
            case 1:
                messageText = Strings.getString(75);
                break;
            case 2:
                messageText = Strings.getString(76);
                break;
            case 3:
                messageText = Strings.getString(77);
                break;
            case 4:
                messageText = Strings.getString(78);
                break;
            case 5:
                messageText = Strings.getString(79);
                break;
            case 6:
                messageText = Strings.getString(80);
                break;

            default:
                break;
        }

        return messageText;
    }

    public void resetRound() {
        state.playerTurns = 0;
        state.aiTurns = 0;

        state.currentPlayer = pendingHand;

        activeHand = state.currentPlayer;

        cardIndex = 0;

        if (state.currentPlayer == 1) {
            leftHand.setActive(true);
            rightHand.setActive(false);
        } else {
            leftHand.setActive(false);
            rightHand.setActive(true);
        }

        state.throwCount = 0;
        leftSlot.resetShots();
        rightSlot.resetShots();
        state.resetRound();


        dealPhase = 0;
        swapCount = 0;
    }

    public void handleSlotTouch() {
        if (input.released[0]) {
            if (!(input.hitTest(grid.getLabelBox(), 0))) {
                return;
            }
            if (leftSlot.shootAt(input.getY(0),
                    input.getMirroredX(0))) {
                lamp.setSlot0Mode1();

                int[] res = grid.locate(leftSlot.getTouchX(), leftSlot.getTouchY());
                lastPath = res;
                if (lastPath[0] == -1) {
                    leftSlot.setLastHit(true);
                } else {
                    leftSlot.setLastHit(false);
                }


                state.play(lastPath[0], lastPath[1]);
                selectedIndex = grid.getDistance();
                selectedRow = lastPath[0];
                selectedCol = lastPath[1];
                dealPhase = 1;
            }
        }
    }

    // Both sides throw once to decide who starts; the closer throw wins
    public void runDealerTurn() {
        switch (dealerStep) {


            case 0:

                messageText = (Strings.getString(147));
                messageLabel.setText(messageText);

                delayUntil = totalDelta + 3000;

                dealerStep = 1;

                break;
            case 1:

                if (( totalDelta > delayUntil)) {
                    messageText = (Strings.getString(161));
                    messageLabel.setText(messageText);

                    delayUntil = totalDelta + 3000;

                    dealerStep = 2;
                }

                break;

            case 2:

                if (( totalDelta > delayUntil)) {
                    messageText = (Strings.getString(145));
                    messageLabel.setText(messageText);

                    delayUntil = totalDelta + 3000;

                    dealerStep = 3;
                }

                break;

            case 3:

                if (( totalDelta > delayUntil)) {
                    messageText = ("");
                    messageLabel.setText(messageText);

                    dealerStep = 4;
                }

                break;
            default:
                break;
        }

        if (dealerBusy) {
            if (lamp.isDefaultMode()) {
                dealerBusy = false;
                if (state.currentPlayer == 2) {
                    lamp.setSlot0Mode4();
                    lamp.resetSlot1();
                }

                return;
            } else {
                return;
            }
        } else {

            if (swapCount < 2) {
                if (state.currentPlayer == 2) {
                    if (( totalDelta > nextTick)
                            && (rightSlot.getState() == 0)
                            && (leftSlot.getState() == 0)) {
                        rightSlot.launch(grid.getOriginX(), grid.getOriginY(), 20);
                        lamp.setSlot1Mode1();
                        dealerBusy = true;

                        int[] res = grid.locate(rightSlot.getTouchX(), rightSlot.getTouchY());
                        lastPath = res;


                        if (lastPath[0] == -1) {
                            rightSlot.setLastHit(true);
                        } else {
                            rightSlot.setLastHit(false);
                        }


                        rightCost = grid.getDistance();

                        if (lastPath[0] == -1) {
                            state.currentPlayer = 2;
                            rightSlot.resetShots();
                        } else {
                            swapCount++;
                            state.currentPlayer = 1;
                        }

                    }
                } else {
                    if (leftSlot.getState() < 3) {
                        leftSlot.resetShots();
                        if (input.released[0]) {
                            if (!(input.hitTest(grid.getLabelBox(), 0))) {
                                return;
                            } else {
                                if (leftSlot.getShotCount() >= 3) {
                                    leftSlot.resetShots();
                                }
                                if (leftSlot.shootAt(input.getY(0),
                                        input.getMirroredX(0))) {
                                    dealerStep = 3;
                                    lamp.setSlot0Mode1();
                                    dealerBusy = true;

                                    int[] res = grid.locate(leftSlot.getTouchX(), leftSlot.getTouchY());
                                    lastPath = res;
                                    if (lastPath[0] == -1) {
                                        leftSlot.setLastHit(true);
                                    } else {
                                        leftSlot.setLastHit(false);
                                    }


                                    leftCost = grid.getDistance();

                                    if (lastPath[0] == -1) {
                                        state.currentPlayer = 1;
                                    } else {
                                        swapCount++;
                                        state.currentPlayer = 2;

                                        if ((RoundManager.paused)
                                                || (GameBoard.isReady)) {
                                            overlay2.showSecondMark();
                                        }
                                    }

                                    nextTick = ( totalDelta + 3000);
                                }
                            }
                        }
                    }
                }
            }

            if ((rightSlot.getState() != 0)


                    && (leftSlot.getState() != 0)) {
                nextTick = ( totalDelta + 3000);
            }


            if (swapCount == 2) {
                if (leftCost < rightCost) {
                    activeHand = 2;
                    state.currentPlayer = 1;

                    messageText = (Strings.getString(161));
                    messageLabel.setText(messageText);


                    delayUntil = totalDelta + 3000;

                    if ((RoundManager.paused)
                            || (GameBoard.isReady)) {
                        state.currentPlayer = 1;
                        overlay2.showThirdMark();
                        overlay2.showFirstMark();

                    }
                } else {
                    activeHand = 1;
                    state.currentPlayer = 2;
                    messageText = (Strings.getString(162));
                    messageLabel.setText(messageText);


                    delayUntil = totalDelta + 3000;


                    if ((RoundManager.paused)
                            || (GameBoard.isReady)) {
                        state.currentPlayer = 2;
                        overlay2.showFourthMark();
                        overlay2.showSecondMark();

                    }

                }

                pendingHand = state.currentPlayer;

                swapCount = 3;

                nextTick = ( totalDelta + 3000);

                return;
            }

            if (swapCount == 3) {
                if (( totalDelta > nextTick)) {
                    if (lamp.isDefaultMode()) {
                        dealPhase = 2;
                        nextTick = totalDelta;
                        leftSlot.resetShots();
                        rightSlot.resetShots();


                        swapCount = 0;

                        leftCost = 0;
                        rightCost = 0;

                        state.throwCount = 0;


                        if (state.currentPlayer == 1) {
                            lamp.setSlot1Mode4();
                            lamp.resetSlot0();
                        } else if (state.currentPlayer == 2) {
                            lamp.setSlot0Mode4();
                            lamp.resetSlot1();
                        }

                        nextAction = 1;
                    }
                }
            }

            return;
        }
    }

    public int mapIndex(int row) {
        switch (row) {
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

    public void onIdle() {
        super.onIdle();

        if (!keypad.isVisible()) {
            menu.setButtonFrame(0, 6);          // normal look for pause button
            menu.setVisible(false);
            actionPad.setVisible(true);
            paused = true;

            lamp.setPaused(true);

        } else {
            exitPending = true;
        }
    }
}
