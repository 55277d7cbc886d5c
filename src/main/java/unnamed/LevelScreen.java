/*
 * Runs one level in which two sides take shots at a round board, built by loadAssets and setupUi
 * and then driven by update once per frame according to game.phase. Phase 1 runs an opening
 * contest through runBullOff: each side shoots at the board origin until both have landed, and the
 * shorter distance decides who starts. Phase 2 moves through the dartStep cycle of shot, settle
 * and hand-over. Phase 4 steps resultStep through the end message and the results dialog, and
 * phase 0 waits and then calls resetLevel. Timing compares totalDelta with the deadline fields,
 * and pause handling runs before any phase logic.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LevelScreen extends Scene
{
    private RadialGauge dartboard;
    private AimPanel playerAim;
    private AimPanel opponentAim;
    private GlyphSpacer pathLayer;
    BackdropScene boardBackdrop;
    InfoPanel scorePanel;
    HelpScreen messageBox;
    SlotLayout animator;
    ResultsScreen results;
    OptionsScreen pauseDialog;
    Panel pauseButton;
    boolean paused;
    boolean resumeFlag;
    protected TouchState input;
    protected AssetCache keys;
    private int lastDistance;
    private int lastRing;
    private int lastSegment;
    PuzzleGame game;
    int playerDistance;
    int computerDistance;
    int moveCount;
    /**
     * Side that owned the turn when the last hand-over ended; dartStep 1 and 2 compare it with
     * game.turn to tell a change of side from another shot by the same side.
     */
    int lastTurn;
    /**
     * Starting side chosen by the opening contest, kept so resetLevel can apply it.
     */
    int pendingTurn;
    /**
     * Turn cycle in phase 2: 0 waits for a shot, 1 waits for the aim animations to settle, and 2
     * holds the message until deadline and then hands over.
     */
    int dartStep;
    /**
     * Time, in totalDelta units, at which the current wait ends; the opening contest, the turn
     * cycle, the end sequence and the phase 0 restart wait all share it.
     */
    int deadline;
    int messageDeadline;
    String text;
    String textB;
    /**
     * Position in the opening message script run by runBullOff; 4 means the script has finished.
     */
    int scriptStep;
    int delay;
    /**
     * End-sequence step; any value other than 2, 3 or 4 restarts the sequence at 2, so both the
     * initial 0 and the -1 set on replay lead there.
     */
    int resultStep;
    /**
     * Path item currently shown as selected, or -1; being static, it is shared by every instance.
     */
    public static int selectedIndex;
    /**
     * Six board points used for nearest-cell selection, filled by setupUi: five points from ring
     * 1, then the board origin.
     */
    int[][] cells;
    int[] lastField;
    /**
     * True while a shot from the opening contest is still animating; runBullOff takes no new shot
     * until the animator is back in its default mode.
     */
    boolean busy;
    
    public LevelScreen() {
        this.lastDistance = 0;
        this.lastRing = 0;
        this.lastSegment = 0;
        // Wait, in totalDelta units, between a settled shot and the end of dartStep 2.
        this.delay = 1000;
        this.input = TouchState.getInstance();
        this.keys = AssetCache.getInstance();
        this.text = new String();
        this.textB = new String();
        this.initState();
        // Seven matches the advanceProgress calls: five in loadAssets, one in setupScene and one
        // in setupUi.
        loadingScreen.setProgressMax(7);
    }
    
    public void initState() {
        this.game = new PuzzleGame();
        this.game.initGame();
        Flags.unlocked[10] = true;
        // Phase 1 makes the first update run the opening contest, and turn 1 lets the player shoot
        // first.
        this.game.phase = 1;
        this.game.turn = 1;
        setSelected(-1);
    }
    
    protected void paint(final Graphics graphics) {
    }
    
    protected void loadAssets() {
        (this.overlay = new Panel()).setCapacity(2);
        this.overlay.setOpaque(true);
        this.overlay.setColor(0);
        this.addChild(this.overlay);
        this.boardBackdrop = new BackdropScene();
        this.addChild(this.boardBackdrop);
        loadingScreen.advanceProgress();
        this.scorePanel = new InfoPanel();
        // The layer values stack the overlays above the board: message box 90, score panel 92,
        // pause button 94, results 96 and pause dialog 98, so the pause dialog covers the rest.
        this.scorePanel.setLayer(92);
        this.addChild(this.scorePanel);
        this.messageBox = new HelpScreen();
        this.messageBox.setLayer(90);
        this.addChild(this.messageBox);
        this.results = new ResultsScreen();
        this.results.setLayer(96);
        this.results.setVisible(false);
        this.addChild(this.results);
        loadingScreen.advanceProgress();
        this.animator = new SlotLayout();
        this.addChild(this.animator);
        (this.playerAim = new AimPanel(51, 90, 9)).addDartSprites(8201, 8194);
        this.addChild(this.playerAim);
        (this.opponentAim = new AimPanel(51, 90, 18)).lock();
        this.opponentAim.addDartSprites(8202, 8195);
        this.addChild(this.opponentAim);
        loadingScreen.advanceProgress();
        (this.dartboard = new RadialGauge()).setup(3, 0, 1);
        this.addChild(this.dartboard);
        (this.pathLayer = new GlyphSpacer(50)).initDefaults();
        // Highlight items are placed at the ring 1 points around the board origin; setupUi reads
        // the same points, so the cells line up with items 0, 2, 9, 11 and 13.
        this.pathLayer.placeItems(this.dartboard.getPoints(1), this.dartboard.getOriginX(), this.dartboard.getOriginY());
        this.addChild(this.pathLayer);
        loadingScreen.advanceProgress();
        this.pauseDialog = new OptionsScreen();
        this.addChild(this.pauseDialog);
        this.pauseDialog.setLayer(98);
        this.pauseDialog.setVisible(false);
        (this.pauseButton = new Panel()).setCapacity(1);
        this.pauseButton.addSprite(9223, 9219, 6, 0, 360);
        this.pauseButton.setLayer(94);
        this.addChild(this.pauseButton);
        this.paused = false;
        loadingScreen.advanceProgress();
    }
    
    protected void setupScene() {
        loadingScreen.advanceProgress();
    }
    
    protected void setupUi() {
        this.pathLayer.hideAll();
        // cells must be filled before selectNearestCell runs, because that method reads all six
        // rows.
        this.cells = new int[6][2];
        // Point indices for cells 0 to 4; index 0 keeps its default of 0, giving 0, 2, 9, 11 and
        // 13, the same items selectNearestCell expands.
        final int[] colourSlots = new int[5];
        colourSlots[1] = 2;
        colourSlots[2] = 9;
        colourSlots[3] = 11;
        colourSlots[4] = 13;
        for (int i = 0; i < 5; ++i) {
            final int[][] points = this.dartboard.getPoints(1);
            this.cells[i][0] = points[colourSlots[i]][0];
            this.cells[i][1] = points[colourSlots[i]][1];
        }
        // The last cell is the board origin, which selectNearestCell maps to item 20.
        this.cells[5][0] = this.dartboard.getOriginX();
        this.cells[5][1] = this.dartboard.getOriginY();
        loadingScreen.advanceProgress();
    }
    
    public void update() {
        super.update();
        if (loading) {
            return;
        }
        if (!this.results.isVisible()) {
            // Touches go to the pause controls before the paused check, so a paused screen can
            // still be resumed or quit; while the results dialog is visible the pause controls are
            // ignored.
            this.handlePlayTouch();
        }
        if (this.paused) {
            return;
        }
        // Set on resume: sound restarts if enabled, and the rest of this frame is skipped so game
        // logic starts again on the next frame.
        if (this.resumeFlag) {
            if (SaveState.soundOn) {
                controller.sound.resume();
            }
            this.resumeFlag = false;
            return;
        }
        switch (this.game.phase) {
            case 0: {
                // Restart wait: deadline was set 3000 after the results appeared, so resetLevel
                // runs at that moment, or at once if the player took longer to pick replay.
                if (totalDelta > this.deadline) {
                    this.resetLevel();
                    break;
                }
                break;
            }
            case 1: {
                this.runBullOff();
                return;
            }
            case 2: {
                this.refreshScores();
                switch (this.dartStep) {
                    case 0: {
                        // Turn 2 is the computer. In a single frame the game builds a command list
                        // whose first two entries are the target ring and segment, the opponent
                        // panel shoots at that point, and the landing spot is located and passed
                        // to handleInput.
                        if (this.game.turn == 2) {
                            if (this.opponentAim.getShotCount() >= 2) {
                                this.opponentAim.resetShots();
                            }
                            this.game.buildCommands();
                            final int ring = (int)this.game.commands.get(0);
                            final int segment = (int)this.game.commands.get(1);
                            this.animator.setSlot1Mode1();
                            // Ring 0 aims at the board origin with a third launch argument of 20.
                            // Other rings use the segment point from the set chosen by mapIndex,
                            // with 30; for example ring 2, segment 5 aims at getPoints(3)[5].
                            if (ring == 0) {
                                // In game state 9 the target also selects the nearest highlight
                                // cell, passed in board coordinates.
                                if (this.game.state == 9) {
                                    this.selectNearestCell(this.dartboard.getOriginX(), this.dartboard.getOriginY(), true);
                                }
                                new RandomSource();
                                this.opponentAim.launch(this.dartboard.getOriginX(), this.dartboard.getOriginY(), 20);
                            }
                            else {
                                final int[] [] points = this.dartboard.getPoints(this.mapIndex(ring));
                                if (this.game.state == 9) {
                                    this.selectNearestCell(points[segment][0], points[segment][1], true);
                                }
                                new RandomSource();
                                this.opponentAim.launch(points[segment][0], points[segment][1], 30);
                            }
                            // The ring and segment given to the game are read back from the
                            // panel's touch point, not copied from the command.
                            final int[] hit = this.dartboard.locate(this.opponentAim.getTouchX(), this.opponentAim.getTouchY());
                            this.lastField = hit;
                            this.lastRing = hit[0];
                            this.lastSegment = hit[1];
                            this.game.handleInput(this.lastRing, this.lastSegment);
                            this.dartStep = 1;
                            return;
                        }
                        // Player's turn: handleCursorTouch moves to dartStep 1 only when a touch
                        // on the board produces a shot.
                        this.handleCursorTouch();
                        return;
                    }
                    case 1: {
                        // Waits until both aim panels report state 0 and the animator is back in
                        // its default mode.
                        if (this.playerAim.getState() == 0 && this.opponentAim.getState() == 0 && this.animator.isDefaultMode()) {
                            if (LevelScreen.selectedIndex != -1) {
                                this.pathLayer.hideItem(LevelScreen.selectedIndex);
                                LevelScreen.selectedIndex = -1;
                            }
                            // A change of side and a repeat shot by the same side show different
                            // messages.
                            if (this.lastTurn != this.game.turn) {
                                this.text = stringTable.getString(69);
                                this.messageBox.setMessage(this.text);
                            }
                            else {
                                this.text = stringTable.getString(70);
                                this.messageBox.setMessage(this.text);
                            }
                            this.dartStep = 2;
                            // With delay at 1000, the hand-over comes at least 1000 after the shot
                            // settles.
                            this.deadline = totalDelta + this.delay;
                            return;
                        }
                        return;
                    }
                    case 2: {
                        // On a change of side, once the wait ends and everything is idle, both
                        // panels are cleared and the animator slots are set for the side now
                        // shooting. Updating lastTurn makes this branch run once per change.
                        if (this.lastTurn != this.game.turn) {
                            if (totalDelta > this.deadline && this.playerAim.getState() == 0 && this.opponentAim.getState() == 0 && this.animator.isDefaultMode()) {
                                this.playerAim.resetShots();
                                this.opponentAim.resetShots();
                                this.dartStep = 0;
                                this.lastTurn = this.game.turn;
                                if (this.game.turn == 1) {
                                    this.text = stringTable.getString(145);
                                    this.messageBox.setMessage(this.text);
                                    this.animator.setSlot1Mode4();
                                    this.animator.resetSlot0();
                                }
                                else {
                                    this.text = "";
                                    this.messageBox.setMessage(this.text);
                                    this.animator.setSlot0Mode4();
                                    this.animator.resetSlot1();
                                }
                            }
                        }
                        else if (totalDelta > this.deadline && this.animator.isDefaultMode()) {
                            // Same side continues: go back to waiting for the next shot and clear
                            // the message.
                            this.dartStep = 0;
                            this.text = "";
                            this.messageBox.setMessage(this.text);
                        }
                        // Runs on every frame of dartStep 2, so the highlights follow game.state,
                        // including right after a hand-over.
                        this.updateHighlight();
                        break;
                    }
                }
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                // End sequence: step 2 announces the result, step 3 shows the results dialog after
                // 3000, and step 4 waits for a button.
                switch (this.resultStep) {
                    case 2: {
                        if (LevelScreen.selectedIndex != -1) {
                            this.pathLayer.hideItem(LevelScreen.selectedIndex);
                            LevelScreen.selectedIndex = -1;
                        }
                        this.refreshScores();
                        // Compares the remaining totals; a tie takes the else branch's message and
                        // animator modes.
                        if (this.game.playerRemaining > this.game.opponentRemaining) {
                            this.text = stringTable.getString(142);
                            this.messageBox.setMessage(this.text);
                            this.animator.setSlot1Mode4();
                            this.animator.setSlot0Mode3();
                        }
                        else {
                            this.text = stringTable.getString(143);
                            this.messageBox.setMessage(this.text);
                            this.animator.setSlot1Mode4();
                            this.animator.setSlot0Mode2();
                        }
                        this.resultStep = 3;
                        this.deadline = totalDelta + 3000;
                        return;
                    }
                    case 3: {
                        if (totalDelta > this.deadline) {
                            this.results.setStats(this.game.getStats().getBlacks(), this.game.completions, this.game.playerRemaining, this.game.opponentRemaining);
                            // Once the dialog is visible, update skips handlePlayTouch, so only
                            // the results buttons respond.
                            this.results.setVisible(true);
                            this.deadline = totalDelta + 3000;
                            this.resultStep = 4;
                            return;
                        }
                        return;
                    }
                    case 4: {
                        this.handleResultsTouch();
                        return;
                    }
                    default: {
                        this.resultStep = 2;
                        return;
                    }
                }
            }
        }
    }
    
    public void handlePlayTouch() {
        // A press only changes the button's look; the action runs on release, and only when the
        // release also lands inside that button.
        if (this.input.pressed[0]) {
            if (this.pauseDialog.isVisible()) {
                if (this.input.hitTest(this.pauseDialog.getResumeRect(), 0)) {
                    this.pauseDialog.pressResume();
                }
                else if (this.input.hitTest(this.pauseDialog.getQuitRect(), 0)) {
                    this.pauseDialog.pressQuit();
                }
                else {
                    this.pauseDialog.releaseResume();
                    this.pauseDialog.releaseQuit();
                }
            }
            else if (this.input.hitTest(this.pauseButton.getRect(0, 0), 0)) {
                this.pauseButton.setFrame(0, 7);
            }
            else {
                this.pauseButton.setFrame(0, 6);
            }
        }
        else if (this.input.released[0]) {
            if (this.pauseDialog.isVisible()) {
                if (this.input.hitTest(this.pauseDialog.getResumeRect(), 0)) {
                    this.pauseDialog.releaseResume();
                    this.pauseDialog.setVisible(false);
                    this.pauseButton.setVisible(true);
                    this.paused = false;
                    // resumeFlag lets the next update restart sound and skip one frame of logic.
                    this.resumeFlag = true;
                    this.animator.setPaused(false);
                }
                else if (this.input.hitTest(this.pauseDialog.getQuitRect(), 0)) {
                    this.pauseDialog.releaseQuit();
                    if (SaveState.soundOn) {
                        controller.sound.resume();
                    }
                    // Quitting saves record entry 2 and switches the controller to state 20, the
                    // same as the results screen's left button.
                    GameEngine.records.saveEntry(2);
                    controller.setState((short)20);
                }
                else {
                    this.pauseDialog.releaseResume();
                    this.pauseDialog.releaseQuit();
                }
            }
            else if (this.input.hitTest(this.pauseButton.getRect(0, 0), 0)) {
                // Opening the pause dialog pauses sound and the animator; paused makes update stop
                // right after touch handling.
                controller.sound.pause();
                this.pauseButton.setFrame(0, 6);
                this.pauseButton.setVisible(false);
                this.pauseDialog.setVisible(true);
                this.paused = true;
                this.animator.setPaused(true);
            }
            else {
                this.pauseButton.setFrame(0, 6);
            }
        }
    }
    
    public void handleResultsTouch() {
        if (this.input.pressed[0]) {
            if (this.input.hitTest(this.results.getLeftButtonRect(), 0)) {
                this.results.pressLeftButton();
            }
            else if (this.input.hitTest(this.results.getRightButtonRect(), 0)) {
                this.results.pressRightButton();
            }
            else {
                this.results.releaseLeftButton();
                this.results.releaseRightButton();
            }
        }
        else if (this.input.released[0]) {
            if (this.input.hitTest(this.results.getLeftButtonRect(), 0)) {
                this.results.releaseLeftButton();
                GameEngine.records.saveEntry(2);
                controller.setState((short)20);
            }
            else if (this.input.hitTest(this.results.getRightButtonRect(), 0)) {
                // Replay: phase 0 makes update call resetLevel once deadline passes, and
                // resultStep -1 makes the next end sequence start at step 2.
                this.results.releaseRightButton();
                this.results.setVisible(false);
                this.game.phase = 0;
                this.resultStep = -1;
            }
            else {
                this.results.releaseLeftButton();
                this.results.releaseRightButton();
            }
        }
        else {
            // With neither a press nor a release, both buttons go back to their normal look.
            this.results.releaseLeftButton();
            this.results.releaseRightButton();
        }
    }
    
    public void refreshScores() {
        this.scorePanel.setTotals(this.game.playerRemaining, this.game.opponentRemaining);
    }
    
    public void resetLevel() {
        this.game.playerRemaining = this.game.startingTotal;
        this.game.opponentRemaining = this.game.startingTotal;
        // pendingTurn is applied first for the animator setup just below, but turn and phase are
        // assigned again near the end. The method leaves phase 1 and turn 1, so the next update
        // runs the opening contest again.
        this.game.turn = this.pendingTurn;
        this.game.shotIndex = 0;
        if (this.game.turn == 1) {
            this.text = stringTable.getString(145);
            this.messageBox.setMessage(this.text);
            this.animator.setSlot1Mode4();
            this.animator.resetSlot0();
        }
        else if (this.game.turn == 2) {
            this.animator.setSlot0Mode4();
            this.animator.resetSlot1();
        }
        this.playerAim.resetShots();
        this.opponentAim.resetShots();
        this.pathLayer.setVisible(false);
        this.pathLayer.restoreAll();
        // The game reset runs before updateHighlight, so the highlights match the reset
        // game.state.
        this.game.resetGame();
        this.dartStep = 0;
        this.updateHighlight();
        this.game.phase = 2;
        this.refreshScores();
        this.scriptStep = 0;
        this.moveCount = 0;
        this.game.turn = 1;
        this.game.getStats().reset();
        this.animator.resetSlot0();
        this.animator.setSlot1Mode4();
        this.pathLayer.hideAll();
        this.pathLayer.setVisible(true);
        this.game.phase = 1;
    }
    
    // Highlights the cell closest (by summed axis distance) to the given point;
    // touch coordinates are swapped and mirrored first.
    public void selectNearestCell(final int x, final int y, final boolean boardCoords) {
        this.pathLayer.resetItem(0);
        this.pathLayer.resetItem(2);
        this.pathLayer.resetItem(9);
        this.pathLayer.resetItem(11);
        this.pathLayer.resetItem(13);
        this.pathLayer.resetItem(20);
        // 9999 is the starting best, so a point farther than that from every cell selects cell 0;
        // because the test is strict, a tie keeps the earlier cell.
        int bestDistance = 9999;
        int nearest = 0;
        int boardY;
        int boardX;
        // Callers pass touch coordinates as (y, mirrored x); for example x 40 and y 100 become
        // board x 260 and board y 40.
        if (!boardCoords) {
            boardX = 360 - y;
            boardY = x;
        }
        else {
            boardY = y;
            boardX = x;
        }
        // Distance is |dx| + |dy|, so a point 10 to the right of a cell and 5 above it scores 15.
        for (int i = 0; i < 6; ++i) {
            int dx;
            if (this.cells[i][0] > boardX) {
                dx = this.cells[i][0] - boardX;
            }
            else {
                dx = boardX - this.cells[i][0];
            }
            int dy;
            if (this.cells[i][1] > boardY) {
                dy = this.cells[i][1] - boardY;
            }
            else {
                dy = boardY - this.cells[i][1];
            }
            final int cellDistance = dx + dy;
            if (cellDistance < bestDistance) {
                nearest = i;
                bestDistance = cellDistance;
            }
        }
        // Cell i maps to the item indices used in setupUi, with the origin cell as item 20;
        // game.nominated receives the chosen index.
        switch (nearest) {
            case 0: {
                this.game.nominated = 0;
                this.pathLayer.expandItem(0);
                break;
            }
            case 1: {
                this.game.nominated = 2;
                this.pathLayer.expandItem(2);
                break;
            }
            case 2: {
                this.game.nominated = 9;
                this.pathLayer.expandItem(9);
                break;
            }
            case 3: {
                this.game.nominated = 11;
                this.pathLayer.expandItem(11);
                break;
            }
            case 4: {
                this.game.nominated = 13;
                this.pathLayer.expandItem(13);
                break;
            }
            case 5: {
                this.game.nominated = 20;
                this.pathLayer.expandItem(20);
                break;
            }
        }
    }
    
    public void updateHighlight() {
        // State 1 clears every highlight, and state 2 shows only item 13. States 3 to 7 each
        // expand one more item without clearing, so items build up, and 9 expands all of them; 0,
        // 8 and any other state change nothing.
        switch (this.game.state) {
            case 0: {
                break;
            }
            case 1: {
                this.pathLayer.resetItem(0);
                this.pathLayer.resetItem(2);
                this.pathLayer.resetItem(9);
                this.pathLayer.resetItem(11);
                this.pathLayer.resetItem(13);
                this.pathLayer.resetItem(20);
                this.pathLayer.resetAll();
                break;
            }
            case 2: {
                this.pathLayer.resetItem(0);
                this.pathLayer.resetItem(2);
                this.pathLayer.resetItem(9);
                this.pathLayer.resetItem(11);
                this.pathLayer.resetItem(20);
                this.pathLayer.expandItem(13);
                break;
            }
            case 3: {
                this.pathLayer.expandItem(9);
                break;
            }
            case 4: {
                this.pathLayer.expandItem(2);
                break;
            }
            case 5: {
                this.pathLayer.expandItem(11);
                break;
            }
            case 6: {
                this.pathLayer.expandItem(0);
                break;
            }
            case 7: {
                this.pathLayer.expandItem(20);
                break;
            }
            case 8: {
                break;
            }
            case 9: {
                this.pathLayer.expandAll();
                break;
            }
        }
    }
    
    public void runBullOff() {
        // Message script: each step shows a string for 3000 using messageDeadline, which is
        // separate from deadline so the script can run alongside the shots; step 4 ends it.
        switch (this.scriptStep) {
            case 0: {
                this.text = stringTable.getString(147);
                this.messageBox.setMessage(this.text);
                this.messageDeadline = totalDelta + 3000;
                this.scriptStep = 1;
                break;
            }
            case 1: {
                if (totalDelta > this.messageDeadline) {
                    this.text = stringTable.getString(161);
                    this.messageBox.setMessage(this.text);
                    this.messageDeadline = totalDelta + 3000;
                    this.scriptStep = 2;
                    break;
                }
                break;
            }
            case 2: {
                if (totalDelta > this.messageDeadline) {
                    this.text = stringTable.getString(145);
                    this.messageBox.setMessage(this.text);
                    this.messageDeadline = totalDelta + 3000;
                    this.scriptStep = 3;
                    break;
                }
                break;
            }
            case 3: {
                if (totalDelta > this.messageDeadline) {
                    this.text = "";
                    this.messageBox.setMessage(this.text);
                    this.scriptStep = 4;
                    break;
                }
                break;
            }
        }
        // Only one opening shot can be in flight: while busy, the method returns each frame until
        // the animator is back in default mode.
        if (this.busy) {
            if (this.animator.isDefaultMode()) {
                this.busy = false;
                if (this.game.turn == 2) {
                    this.animator.setSlot0Mode4();
                    this.animator.resetSlot1();
                }
            }
            return;
        }
        // moveCount counts landed shots. A miss, where ring is -1, leaves both the count and the
        // turn unchanged, so the same side shoots again.
        if (this.moveCount < 2) {
            if (this.game.turn == 2) {
                // The computer always aims at the board origin, and only after deadline has passed
                // and both panels are idle.
                if (totalDelta > this.deadline && this.opponentAim.getState() == 0 && this.playerAim.getState() == 0) {
                    this.opponentAim.launch(this.dartboard.getOriginX(), this.dartboard.getOriginY(), 20);
                    this.animator.setSlot1Mode1();
                    this.busy = true;
                    final int[] hit = this.dartboard.locate(this.opponentAim.getTouchX(), this.opponentAim.getTouchY());
                    this.lastField = hit;
                    if (hit[0] == -1) {
                        this.opponentAim.setLastMissed(true);
                    }
                    else {
                        this.opponentAim.setLastMissed(false);
                    }
                    // The distance is read from the board right after the landing point is
                    // located.
                    this.computerDistance = this.dartboard.getDistance();
                    if (hit[0] == -1) {
                        this.game.turn = 2;
                        this.opponentAim.resetShots();
                    }
                    else {
                        ++this.moveCount;
                        this.game.turn = 1;
                    }
                }
            }
            else if (this.playerAim.getState() < 3) {
                // While the panel state is below 3, shots are reset on every frame before any
                // touch is checked.
                this.playerAim.resetShots();
                if (this.input.released[0]) {
                    if (!this.input.hitTest(this.dartboard.getBoardRect(), 0)) {
                        return;
                    }
                    if (this.playerAim.getShotCount() >= 3) {
                        this.playerAim.resetShots();
                    }
                    if (this.playerAim.handleTouch(this.input.getY(0), this.input.getMirroredX(0))) {
                        // A player shot moves the message script to its last step, so the
                        // remaining text clears when messageDeadline passes.
                        this.scriptStep = 3;
                        this.animator.setSlot0Mode1();
                        this.busy = true;
                        final int[] hit = this.dartboard.locate(this.playerAim.getTouchX(), this.playerAim.getTouchY());
                        this.lastField = hit;
                        if (hit[0] == -1) {
                            this.playerAim.setLastMissed(true);
                        }
                        else {
                            this.playerAim.setLastMissed(false);
                        }
                        this.playerDistance = this.dartboard.getDistance();
                        if (hit[0] == -1) {
                            this.game.turn = 1;
                        }
                        else {
                            ++this.moveCount;
                            this.game.turn = 2;
                            if (RoundManager.cupMode || GameBoard.leagueMode) {
                                this.scorePanel.showSecondMark();
                            }
                        }
                        // Gives the computer a 3000 wait before it answers.
                        this.deadline = totalDelta + 3000;
                    }
                }
            }
        }
        // While both panels are busy, the wait keeps moving 3000 ahead.
        if (this.opponentAim.getState() != 0 && this.playerAim.getState() != 0) {
            this.deadline = totalDelta + 3000;
        }
        if (this.moveCount == 2) {
            // The smaller distance starts: player 12 against computer 30 gives turn 1, and equal
            // distances give the start to the computer. lastTurn is set to the other side so
            // dartStep 2 sees a change of side and runs a full hand-over.
            if (this.playerDistance < this.computerDistance) {
                this.lastTurn = 2;
                this.game.turn = 1;
                this.text = stringTable.getString(161);
                this.messageBox.setMessage(this.text);
                this.messageDeadline = totalDelta + 3000;
                if (RoundManager.cupMode || GameBoard.leagueMode) {
                    this.game.turn = 1;
                    this.scorePanel.showThirdMark();
                    this.scorePanel.showFirstMark();
                }
            }
            else {
                this.lastTurn = 1;
                this.game.turn = 2;
                this.text = stringTable.getString(162);
                this.messageBox.setMessage(this.text);
                this.messageDeadline = totalDelta + 3000;
                if (RoundManager.cupMode || GameBoard.leagueMode) {
                    this.game.turn = 2;
                    this.scorePanel.showFourthMark();
                    this.scorePanel.showSecondMark();
                }
            }
            this.pendingTurn = this.game.turn;
            this.moveCount = 3;
            this.deadline = totalDelta + 3000;
            return;
        }
        // After another 3000 the contest state is cleared and phase 2 begins at dartStep 2 with
        // deadline already reached, so the hand-over branch runs on the next frame.
        if (this.moveCount == 3 && totalDelta > this.deadline) {
            this.dartStep = 2;
            this.deadline = totalDelta;
            this.playerAim.resetShots();
            this.opponentAim.resetShots();
            this.moveCount = 0;
            this.playerDistance = 0;
            this.computerDistance = 0;
            this.game.shotIndex = 0;
            if (this.game.turn == 1) {
                this.animator.setSlot1Mode4();
                this.animator.resetSlot0();
            }
            else {
                this.animator.setSlot0Mode4();
                this.animator.resetSlot1();
            }
            this.game.phase = 2;
        }
    }
    
    public void handleCursorTouch() {
        if (this.input.released[0]) {
            // Shots reset once two are shown, as for the computer, and a touch outside the board
            // rect does nothing.
            if (this.playerAim.getShotCount() >= 2) {
                this.playerAim.resetShots();
            }
            if (!this.input.hitTest(this.dartboard.getBoardRect(), 0)) {
                return;
            }
            // In game state 9 the touch also selects the nearest highlight cell; the values are
            // passed as touch coordinates, so selectNearestCell swaps and mirrors them.
            if ((this.playerAim.getState() == 0 || this.playerAim.getState() == 1) && this.game.state == 9) {
                this.selectNearestCell(this.input.getY(0), this.input.getMirroredX(0), false);
            }
            // Only an accepted touch locates the landing field, passes its ring and segment to the
            // game and moves to dartStep 1.
            if (this.playerAim.handleTouch(this.input.getY(0), this.input.getMirroredX(0))) {
                this.animator.setSlot0Mode1();
                final int[] hit = this.dartboard.locate(this.playerAim.getTouchX(), this.playerAim.getTouchY());
                this.lastField = hit;
                if (hit[0] == -1) {
                    this.playerAim.setLastMissed(true);
                }
                else {
                    this.playerAim.setLastMissed(false);
                }
                this.lastDistance = this.dartboard.getDistance();
                this.lastRing = hit[0];
                this.lastSegment = hit[1];
                this.game.handleInput(this.lastRing, this.lastSegment);
                this.dartStep = 1;
            }
        }
    }
    
    public static void setSelected(final int selectedIndex) {
        LevelScreen.selectedIndex = selectedIndex;
    }
    
    public int mapIndex(final int ring) {
        // Rings 1 to 5 map to point sets 4 down to 0; ring 0 falls through to the ring 1 result,
        // and any other value gives 0.
        switch (ring) {
            case 0: {}
            case 1: {
                return 4;
            }
            case 2: {
                return 3;
            }
            case 3: {
                return 2;
            }
            case 4: {
                return 1;
            }
            case 5: {
                return 0;
            }
            default: {
                return 0;
            }
        }
    }
    
    public void onPause() {
        super.onPause();
        // An outside pause opens the dialog as a released pause button would, unless results are
        // visible; in that case only resumeFlag is set, so the next update restarts sound if
        // enabled.
        if (!this.results.isVisible()) {
            this.pauseButton.setFrame(0, 6);
            this.pauseButton.setVisible(false);
            this.pauseDialog.setVisible(true);
            this.paused = true;
            this.animator.setPaused(true);
            return;
        }
        this.resumeFlag = true;
    }
}
