/*
 * Runs one darts match screen: it builds the board, the two aim panels, the score and message
 * widgets, the pause dialog and the results screen, then steps a per-frame state machine in update
 * keyed on battle.phase. Phase 1 is the bull-off in runBullOff, which decides who throws first.
 * Phase 2 alternates visits: the player's touches go through handleTargetInput, and the opponent's
 * darts are aimed from the DealGame checkout plan. Phase 4 plays the checkout animation, shows leg
 * statistics and waits in handleResultsInput, while phase 0 checks the cup or league outcome and
 * starts the next leg through advancePhase. Four mapping methods translate board slot and zone
 * indices into field numbers and multiplier codes before scores reach DealGame.applyShot. Timed
 * steps compare totalDelta against deadline or messageDeadline, and the pause flags waiting and
 * resumePending suspend the machine.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds one DealGame and drives it frame by frame; the int fields below are step counters for that
 * machine, reset mainly in advancePhase and runBullOff rather than in the constructor.
 */
public class BattleScene extends Scene {

   final int timeLimit = 1000;
   /**
    * Board geometry: locate turns a touch point into {zone, slot} with zone -1 for a point off the
    * scoring area, getPoints gives aim points per ring, and getDistance is read right after
    * locate.
    */
   private RadialGauge dartboard;
   private AimPanel playerAim;
   private AimPanel opponentAim;

   /**
    * Written by handleTargetInput with the distance, zone and slot of the player's latest dart.
    */
   private int lastDistance = 0;
   private int lastRing = 0;
   private int lastSlot = 0;

   BackdropScene backdrop;
   InfoPanel scorePanel;
   HelpScreen messageLabel;
   SlotLayout playerFigures;
   ResultsScreen resultsPanel;
   OptionsScreen pauseDialog;
   Panel pauseButton;
   OpeningScene checkoutAnimation;
   /**
    * True while the pause dialog is open; update handles pause input and then returns, so no phase
    * logic runs.
    */
   boolean waiting;
   /**
    * Set on resume, and by onPause while results are shown; the next update resumes sound if
    * enabled and skips that frame's phase logic.
    */
   boolean resumePending;
   protected TouchState input = TouchState.getInstance();
   protected AssetCache keys = AssetCache.getInstance();
   DealGame battle;
   /**
    * Each side's getDistance value for its counted bull-off dart; compared once bullOffDarts
    * reaches 2.
    */
   int playerBullDistance;
   int opponentBullDistance;
   /**
    * Counted bull-off darts: 0 to 2 while throwing, 3 while the result message shows, back to 0
    * when visits start.
    */
   int bullOffDarts;
   /**
    * Side whose darts the status text describes, 1 for the player and 2 for the opponent; when it
    * differs from battle.turn in visitStep 2, the hand-over branch of update runs.
    */
   int activeSide;
   /**
    * Index into the active side's score and type arrays, read by buildStatusText.
    */
   int stepIndex;
   /**
    * Visit sub-step: 0 waits for a dart, 1 waits for the dart animations to settle, 2 pauses
    * before the next dart or the hand-over.
    */
   int visitStep;
   /**
    * totalDelta value after which the current timed step may go on; messageDeadline does the same
    * for the bull-off message sequence.
    */
   int deadline;
   int messageDeadline;
   String statusText = new String();
   String hintText = new String();
   /**
    * Bull-off message timeline from 0 to 4; each step waits 3000 totalDelta units.
    */
   int introStep;
   /**
    * Starting side of the current leg, set after the bull-off and by advancePhase; in cup or
    * league play advancePhase gives the next leg to the other side.
    */
   int nextSide;
   /**
    * Step inside phase 4: 2 announces, 3 waits, 4 handles results input, and any other value, such
    * as -1, plays the checkout animation.
    */
   int subPhase;

   /**
    * Cell {zone, slot} of the latest located dart from either side.
    */
   int[] lastTarget;
   /**
    * Set after each bull-off dart; runBullOff takes no new dart until playerFigures returns to its
    * default mode.
    */
   boolean awaitingMove;

   /**
    * Game state is built before the scene loads; the progress maximum of 9 matches the seven
    * advanceProgress calls in loadAssets plus one each in setupScene and setupUi.
    */
   public BattleScene() {
      initBattle();
      this.loadingScreen.setProgressMax(9);
   }

   protected void paint(Graphics graphics) {
   }

   /**
    * Builds every widget in a fixed order and advances the loading bar after each group; update
    * reads these fields only once loading is false.
    */
   protected void loadAssets() {
      // A full opaque panel with colour value 0 and room for two sprites, added as the first
      // child.
      this.overlay = new Panel();
      this.overlay.setCapacity(2);
      this.overlay.setOpaque(true);
      this.overlay.setColor(0);
      this.addChild(this.overlay);
      this.backdrop = new BackdropScene();
      this.addChild(this.backdrop);
      this.scorePanel = new InfoPanel();
      // Layer numbers set here: 60 checkout animation, 90 messages, 92 scores, 94 pause button, 96
      // results, 98 pause dialog.
      this.scorePanel.setLayer(92);
      this.addChild(this.scorePanel);
      this.loadingScreen.advanceProgress();
      this.messageLabel = new HelpScreen();
      this.messageLabel.setLayer(90);
      this.addChild(this.messageLabel);
      this.loadingScreen.advanceProgress();
      this.resultsPanel = new ResultsScreen();
      this.resultsPanel.setLayer(96);
      this.resultsPanel.setVisible(false);
      this.addChild(this.resultsPanel);
      this.loadingScreen.advanceProgress();
      this.playerFigures = new SlotLayout();
      this.addChild(this.playerFigures);
      this.playerAim = new AimPanel(51, 90, 9);
      this.playerAim.addDartSprites(8201, 8194);
      this.addChild(this.playerAim);
      // The opponent aim is locked and is only moved by launch calls in update and runBullOff,
      // never by handleTouch.
      this.opponentAim = new AimPanel(51, 90, 18);
      this.opponentAim.lock();
      this.opponentAim.addDartSprites(8202, 8195);
      this.addChild(this.opponentAim);
      this.loadingScreen.advanceProgress();
      this.dartboard = new RadialGauge();
      this.dartboard.setup(3, 0, 0);
      this.addChild(this.dartboard);
      this.loadingScreen.advanceProgress();
      this.checkoutAnimation = new OpeningScene();
      this.checkoutAnimation.setLayer(60);
      this.addChild(this.checkoutAnimation);
      this.loadingScreen.advanceProgress();
      this.pauseDialog = new OptionsScreen();
      this.addChild(this.pauseDialog);
      this.pauseDialog.setLayer(98);
      this.pauseDialog.setVisible(false);
      // One sprite whose frame 6 is the idle look and frame 7 the pressed look, as
      // handlePauseInput switches them.
      this.pauseButton = new Panel();
      this.pauseButton.setCapacity(1);
      this.pauseButton.addSprite(9223, 9219, 6, 0, 360);
      this.pauseButton.setLayer(94);
      this.addChild(this.pauseButton);
      this.loadingScreen.advanceProgress();
      // Both pause flags start cleared so the first frame after loading runs phase logic.
      this.waiting = false;
      this.resumePending = false;
   }

   protected void setupScene() {
      this.loadingScreen.advanceProgress();
   }

   /**
    * In league or cup play the rounds already won come from the global GameBoard or RoundManager
    * counters, league checked first, and are shown before the first leg; free play keeps the
    * DealGame values.
    */
   protected void setupUi() {
      if (GameBoard.leagueMode) {
         this.battle.playerRounds = GameBoard.playerLegs;
         this.battle.opponentRounds = GameBoard.opponentLegs;
         this.updateScorePanel();
      } else if (RoundManager.cupMode) {
         this.battle.playerRounds = RoundManager.playerWins;
         this.battle.opponentRounds = RoundManager.opponentWins;
         this.updateScorePanel();
      }

      this.loadingScreen.advanceProgress();
   }

   /**
    * Runs once per frame after the base Scene update; none of the phase logic runs while loading
    * is still true.
    */
   public void update() {
      super.update();
      if (!this.loading) {
         // Pause input is handled before the waiting check, which is how the open dialog still
         // gets its taps; it is skipped while results are shown.
         if (!this.resultsPanel.isVisible()) {
            this.handlePauseInput();
         }

         if (this.waiting) {
            return;
         }

         if (this.resumePending) {
            if (SaveState.soundOn) {
               this.controller.sound.resume();
            }

            this.resumePending = false;
            return;
         }

         // battle.phase: 0 between legs, 1 bull-off, 2 visits, 3 idle, 4 leg finished.
         switch (this.battle.phase) {
            case 0:
               // Cup play: outcomes 1, 2 and 3 all end the match the same way, advancing the
               // stage, saving record entries 1 and 2 and switching to controller state 24; any
               // other outcome waits for deadline and then starts a new leg.
               if (RoundManager.cupMode) {
                  RoundManager.evaluateRound();
                  switch (RoundManager.outcome) {
                     case 1:
                        RoundManager.advanceStage();
                        GameEngine.records.saveEntry(1);
                        GameEngine.records.saveEntry(2);
                        this.controller.setState((short)24);
                        return;
                     case 2:
                        RoundManager.advanceStage();
                        GameEngine.records.saveEntry(1);
                        GameEngine.records.saveEntry(2);
                        this.controller.setState((short)24);
                        return;
                     case 3:
                        RoundManager.advanceStage();
                        GameEngine.records.saveEntry(1);
                        GameEngine.records.saveEntry(2);
                        this.controller.setState((short)24);
                        return;
                     default:
                        if (this.totalDelta > this.deadline) {
                           this.advancePhase();
                           return;
                        }

                        return;
                  }
               }

               // League play applies a decided result and switches to state 26 whatever endState
               // is; an undecided outcome (-1) starts a new leg once deadline passes.
               if (GameBoard.leagueMode) {
                  GameBoard.evaluateOutcome();
                  if (GameBoard.outcome != -1) {
                     GameBoard.applyResult();
                     if (GameBoard.endState == 1) {
                        GameEngine.records.saveEntry(1);
                        GameEngine.records.saveEntry(2);
                        this.controller.setState((short)26);
                     } else if (GameBoard.endState == 2) {
                        GameEngine.records.saveEntry(1);
                        GameEngine.records.saveEntry(2);
                        this.controller.setState((short)26);
                     } else {
                        GameEngine.records.saveEntry(1);
                        GameEngine.records.saveEntry(2);
                        this.controller.setState((short)26);
                     }
                     return;
                  }

                  if (this.totalDelta > this.deadline) {
                     this.advancePhase();
                     return;
                  }

                  return;
               }

               // Free play only waits for deadline before starting the next leg.
               if (this.totalDelta > this.deadline) {
                  this.advancePhase();
                  return;
               }
               break;
            case 1:
               this.runBullOff();
               break;
            case 2:
               this.updateScorePanel();
               switch (this.visitStep) {
                  case 0:
                     // Opponent's dart: waits for the player's aim to settle, asks DealGame for a
                     // checkout plan and launches the opponent aim at the planned target.
                     if (this.battle.turn == 2) {
                        if (this.playerAim.getState() != 0) {
                           return;
                        }

                        this.battle.planCheckout();
                        // checkoutDarts alternate type and value; the last pair is the planned throw
                        int value = (Integer)this.battle.checkoutDarts.get(this.battle.checkoutDarts.size() - 1);
                        int type = (Integer)this.battle.checkoutDarts.get(this.battle.checkoutDarts.size() - 2);
                        this.playerFigures.setSlot1Mode1();
                        // Types 3 and above go to the board origin; otherwise typeToRing picks the
                        // ring and fieldToSlot the slot, so type 2 with value 20 uses ring 2, slot
                        // 0.
                        if (type >= 3) {
                           this.opponentAim.launch(this.dartboard.getOriginX(), this.dartboard.getOriginY(), 20);
                        } else {
                           int[][] points = this.dartboard.getPoints(this.typeToRing(type));
                           this.opponentAim.launch(points[this.fieldToSlot(value)][0], points[this.fieldToSlot(value)][1], 20);
                        }

                        // Scoring uses the located landing point of the launched dart, converted
                        // back to field and type, rather than the planned value.
                        int[] cell = this.dartboard.locate(this.opponentAim.getTouchX(), this.opponentAim.getTouchY());
                        this.lastTarget = cell;
                        this.battle.applyShot(this.slotToField(cell[1]), this.zoneToType(cell[0]));
                        this.visitStep = 1;
                     } else {
                        // Player's turn: waits for a tap on the board.
                        this.handleTargetInput();
                     }
                     break;
                  case 1:
                     // Both aim animations must be idle before the hit is shown.
                     if (this.playerAim.getState() != 0 || this.opponentAim.getState() != 0) {
                        return;
                     }

                     this.buildStatusText();
                     this.visitStep = 2;
                     // The hit stays on screen for 1000 totalDelta units.
                     this.deadline = this.totalDelta + 1000;
                     return;
                  case 2:
                     // Same side still throwing: after the delay move to the next dart, and for
                     // the player refresh the checkout hint.
                     if (this.activeSide == this.battle.turn) {
                        if (this.totalDelta > this.deadline) {
                           ++this.stepIndex;
                           if (this.battle.turn == 1) {
                              this.buildCheckoutText();
                           }

                           this.visitStep = 0;
                        }

                        return;
                     }

                     // Turn passed to the other side: once the delay has passed, the figures are
                     // in default mode and both aims are idle, clear the dart sprites and set up
                     // the new side.
                     if (this.totalDelta > this.deadline && this.playerFigures.isDefaultMode() && this.playerAim.getState() == 0 && this.opponentAim.getState() == 0) {
                        this.playerAim.resetShots();
                        this.opponentAim.resetShots();
                        this.activeSide = this.battle.turn;
                        this.visitStep = 0;
                        this.stepIndex = 0;
                        if (this.battle.turn == 1) {
                           if (RoundManager.cupMode || GameBoard.leagueMode) {
                              this.scorePanel.showFirstMark();
                           }

                           this.statusText = this.stringTable.getString(145);
                           this.messageLabel.setMessage(this.statusText);
                           this.buildCheckoutText();
                           this.playerFigures.setSlot1Mode4();
                           this.playerFigures.resetSlot0();
                        } else {
                           if (RoundManager.cupMode || GameBoard.leagueMode) {
                              this.scorePanel.showSecondMark();
                           }

                           this.statusText = "";
                           this.messageLabel.setMessage(this.statusText);
                           this.playerFigures.setSlot0Mode4();
                           this.playerFigures.resetSlot1();
                        }
                        break;
                     }
               }
            // Case 2 falls through to here, which does nothing.
            case 3:
               break;
            case 4:
               switch (this.subPhase) {
                  case 2:
                     this.updateScorePanel();
                     // battle.turn picks message 151 or 152 and the figure modes; turn 1 gets 151.
                     if (this.battle.turn == 1) {
                        this.statusText = this.stringTable.getString(151);
                        this.messageLabel.setMessage(this.statusText);
                        this.playerFigures.setSlot1Mode4();
                        this.playerFigures.setSlot0Mode3();
                     } else {
                        this.statusText = this.stringTable.getString(152);
                        this.messageLabel.setMessage(this.statusText);
                        this.playerFigures.setSlot1Mode4();
                        this.playerFigures.setSlot0Mode2();
                     }

                     // The announcement holds for 3000 units before the results appear.
                     this.deadline = this.totalDelta + 3000;
                     // In cup or league play an undecided match (-1) skips the results and goes to
                     // phase 0, where advancePhase starts the next leg; a decided match, and every
                     // free-play leg, goes on to subPhase 3.
                     if (RoundManager.cupMode) {
                        RoundManager.evaluateRound();
                        if (RoundManager.outcome == -1) {
                           this.battle.phase = 0;
                           this.subPhase = -1;
                           return;
                        }
                     } else if (GameBoard.leagueMode) {
                        GameBoard.evaluateOutcome();
                        if (GameBoard.outcome == -1) {
                           this.battle.phase = 0;
                           this.subPhase = -1;
                           return;
                        }
                     }

                     this.subPhase = 3;
                     return;
                  case 3:
                     if (this.totalDelta > this.deadline) {
                        // Each array holds average, max and the counts of 180, 140 and 100 scores,
                        // from DealGame's tally A and tally B respectively.
                        int[] tallyA = new int[]{this.battle.getTallyA().getAverage(), this.battle.getTallyA().getMax(), this.battle.getTallyA().getCount180(), this.battle.getTallyA().getCount140(), this.battle.getTallyA().getCount100()};
                        int[] tallyB = new int[]{this.battle.getTallyB().getAverage(), this.battle.getTallyB().getMax(), this.battle.getTallyB().getCount180(), this.battle.getTallyB().getCount140(), this.battle.getTallyB().getCount100()};
                        this.resultsPanel.setScores(tallyA, tallyB);
                        this.resultsPanel.setVisible(true);
                        this.subPhase = 4;
                     }

                     return;
                  case 4:
                     this.handleResultsInput();
                     return;
                  default:
                     // While the checkout animation runs, deadline keeps moving 3000 ahead, so
                     // once it finishes there is a 3000-unit pause with the player aim visible
                     // before subPhase 2.
                     if (!this.checkoutAnimation.isFinished()) {
                        this.deadline = this.totalDelta + 3000;
                     } else {
                        this.playerAim.setVisible(true);
                        if (this.deadline > this.totalDelta) {
                           return;
                        }

                        this.subPhase = 2;
                     }
               }
         }

      }
   }

   /**
    * Buttons act on release: a press only shows the pressed look (pressResume, pressQuit or frame
    * 7), a release over the same rect triggers the action, and a release elsewhere clears the
    * pressed looks; only touch index 0 is checked.
    */
   public void handlePauseInput() {
      if (this.input.pressed[0]) {
         if (this.pauseDialog.isVisible()) {
            if (this.input.hitTest(this.pauseDialog.getResumeRect(), 0)) {
               this.pauseDialog.pressResume();
            } else if (this.input.hitTest(this.pauseDialog.getQuitRect(), 0)) {
               this.pauseDialog.pressQuit();
            } else {
               this.pauseDialog.releaseResume();
               this.pauseDialog.releaseQuit();
            }
         } else if (this.input.hitTest(this.pauseButton.getRect(0, 0), 0)) {
            this.pauseButton.setFrame(0, 7);
         } else {
            this.pauseButton.setFrame(0, 6);
         }
      } else if (this.input.released[0]) {
         if (this.pauseDialog.isVisible()) {
            if (this.input.hitTest(this.pauseDialog.getResumeRect(), 0)) {
               this.pauseDialog.releaseResume();
               this.pauseDialog.setVisible(false);
               this.pauseButton.setVisible(true);
               // Resume clears waiting but sets resumePending, so the following update resumes
               // sound and skips one frame of phase logic.
               this.waiting = false;
               this.resumePending = true;
               this.playerFigures.setPaused(false);
            } else if (this.input.hitTest(this.pauseDialog.getQuitRect(), 0)) {
               if (SaveState.soundOn) {
                  this.controller.sound.resume();
               }

               this.pauseDialog.releaseQuit();
               // Free play saves entry 2 and goes to state 20; cup or league play saves entries 1
               // and 2 and goes to state 23.
               if (!RoundManager.cupMode && !GameBoard.leagueMode) {
                  GameEngine.records.saveEntry(2);
                  this.controller.setState((short)20);
               } else {
                  GameEngine.records.saveEntry(1);
                  GameEngine.records.saveEntry(2);
                  this.controller.setState((short)23);
               }
            } else {
               this.pauseDialog.releaseResume();
               this.pauseDialog.releaseQuit();
            }
         } else if (this.input.hitTest(this.pauseButton.getRect(0, 0), 0)) {
            // Opening the dialog pauses sound and the figures and sets waiting, which stops
            // update's phase logic.
            this.controller.sound.pause();
            this.pauseButton.setFrame(0, 6);
            this.pauseButton.setVisible(false);
            this.pauseDialog.setVisible(true);
            this.waiting = true;
            this.playerFigures.setPaused(true);
         } else {
            this.pauseButton.setFrame(0, 6);
         }
      }

   }

   /**
    * Left button leaves the match screen; right button hides the results and returns to phase 0
    * with subPhase -1 so another leg starts. A frame with neither a press nor a release clears
    * both buttons.
    */
   public void handleResultsInput() {
      if (this.input.pressed[0]) {
         if (this.input.hitTest(this.resultsPanel.getLeftButtonRect(), 0)) {
            this.resultsPanel.pressLeftButton();
         } else if (this.input.hitTest(this.resultsPanel.getRightButtonRect(), 0)) {
            this.resultsPanel.pressRightButton();
         } else {
            this.resultsPanel.releaseLeftButton();
            this.resultsPanel.releaseRightButton();
         }
      } else if (this.input.released[0]) {
         if (this.input.hitTest(this.resultsPanel.getLeftButtonRect(), 0)) {
            this.resultsPanel.releaseLeftButton();
            if (!RoundManager.cupMode && !GameBoard.leagueMode) {
               GameEngine.records.saveEntry(2);
               this.controller.setState((short)20);
            } else {
               // Before leaving, cup play advances the stage on outcome 1, 2 or 3 and league play
               // applies a decided result; both then save entries 1 and 2 and go to state 23.
               if (RoundManager.cupMode) {
                  RoundManager.evaluateRound();
                  switch (RoundManager.outcome) {
                     case 1:
                        RoundManager.advanceStage();
                        break;
                     case 2:
                        RoundManager.advanceStage();
                        break;
                     case 3:
                        RoundManager.advanceStage();
                  }
               } else if (GameBoard.leagueMode) {
                  GameBoard.evaluateOutcome();
                  if (GameBoard.outcome != -1) {
                     GameBoard.applyResult();
                     if (GameBoard.endState != 1) {
                        int endState = GameBoard.endState;
                     }
                  }
               }

               GameEngine.records.saveEntry(1);
               GameEngine.records.saveEntry(2);
               this.controller.setState((short)23);
            }
         } else if (this.input.hitTest(this.resultsPanel.getRightButtonRect(), 0)) {
            this.resultsPanel.releaseRightButton();
            this.resultsPanel.setVisible(false);
            this.battle.phase = 0;
            this.subPhase = -1;
         } else {
            this.resultsPanel.releaseLeftButton();
            this.resultsPanel.releaseRightButton();
         }
      } else {
         this.resultsPanel.releaseLeftButton();
         this.resultsPanel.releaseRightButton();
      }

   }

   /**
    * Free play shows only the two remaining totals; cup and league play also show rounds won,
    * passed as player rounds, opponent rounds, player remaining, opponent remaining.
    */
   public void updateScorePanel() {
      if (!RoundManager.cupMode && !GameBoard.leagueMode) {
         this.scorePanel.setValues(this.battle.playerRemaining, this.battle.opponentRemaining);
      } else {
         this.scorePanel.setFourTotals(this.battle.playerRounds, this.battle.opponentRounds, this.battle.playerRemaining, this.battle.opponentRemaining);
      }

   }

   /**
    * Starts the next leg from phase 0. Cup and league play alternate the starting side: if
    * nextSide was 1 the opponent (2) starts and nextSide becomes 2, so the following leg returns
    * to the player. Free play ends with a full reset back to a bull-off in phase 1, overriding the
    * phase 2 setup above it.
    */
   public void advancePhase() {
      this.playerAim.resetShots();
      this.opponentAim.resetShots();
      if (!RoundManager.cupMode && !GameBoard.leagueMode) {
         this.battle.turn = this.nextSide;
         this.activeSide = this.battle.turn;
      } else {
         if (this.nextSide == 1) {
            this.battle.turn = 2;
            this.scorePanel.showFourthMark();
            this.scorePanel.showSecondMark();
         } else {
            this.battle.turn = 1;
            this.scorePanel.showThirdMark();
            this.scorePanel.showFirstMark();
         }

         this.nextSide = this.battle.turn;
         this.activeSide = this.nextSide;
      }

      // Both sides restart from startingTotal, which initBattle sets to 301.
      this.battle.playerRemaining = this.battle.startingTotal;
      this.battle.opponentRemaining = this.battle.startingTotal;
      if (this.battle.turn == 1) {
         this.playerFigures.setSlot1Mode4();
         this.playerFigures.resetSlot0();
      } else {
         this.playerFigures.setSlot0Mode4();
         this.playerFigures.resetSlot1();
      }

      // Dart counters restart so buildStatusText and the checkout plan begin at the first dart.
      this.battle.shotIndex = 0;
      this.stepIndex = 0;
      if (this.battle.turn == 1) {
         this.statusText = this.stringTable.getString(145);
         this.messageLabel.setMessage(this.statusText);
      }

      this.visitStep = 0;
      this.battle.phase = 2;
      // Free play zeroes both remaining totals here; runBullOff refills them from startingTotal
      // when the bull-off ends.
      if (!RoundManager.cupMode && !GameBoard.leagueMode) {
         this.playerAim.resetShots();
         this.opponentAim.resetShots();
         this.playerFigures.setSlot1Mode4();
         this.playerFigures.resetSlot0();
         this.introStep = 0;
         this.awaitingMove = false;
         this.bullOffDarts = 0;
         this.visitStep = 0;
         this.battle.playerRemaining = 0;
         this.battle.opponentRemaining = 0;
         this.updateScorePanel();
         this.battle.reset();
         this.battle.turn = 1;
         this.battle.phase = 1;
      }
   }

   /**
    * Describes the dart at stepIndex for activeSide; value is the score, so doubles and trebles
    * divide back to the field: value 60 with type 2 gives "T20", value 32 with type 1 gives "D16".
    * Types 3 and 4 use strings 66 and 67, and any other type leaves the text empty.
    */
   public void buildStatusText() {
      String text = new String();
      int value;
      int type;
      if (this.activeSide == 1) {
         value = this.battle.playerScores[this.stepIndex];
         type = this.battle.playerTypes[this.stepIndex];
      } else {
         value = this.battle.opponentScores[this.stepIndex];
         type = this.battle.opponentTypes[this.stepIndex];
      }

      switch (type) {
         case 0:
            text = text + "S" + value;
            break;
         case 1:
            text = text + "D" + value / 2;
            break;
         case 2:
            text = text + "T" + value / 3;
            break;
         case 3:
            text = this.stringTable.getString(66);
            break;
         case 4:
            text = this.stringTable.getString(67);
      }

      // A finished turn shows message 148 instead of the dart.
      if (this.battle.turnEnded) {
         this.statusText = this.stringTable.getString(148);
      } else {
         this.statusText = text;
      }

      this.messageLabel.setMessage(this.statusText);
   }

   /**
    * Acts only on a release inside the board rect; handleTouch returns true when it took the touch
    * as a dart, and only then is the dart located and scored.
    */
   public void handleTargetInput() {
      if (this.input.released[0]) {
         if (!this.input.hitTest(this.dartboard.getBoardRect(), 0)) {
            return;
         }

         if (this.playerAim.handleTouch(this.input.getY(0), this.input.getMirroredX(0))) {
            this.playerFigures.setSlot0Mode1();
            int[] cell = this.dartboard.locate(this.playerAim.getTouchX(), this.playerAim.getTouchY());
            this.lastTarget = cell;
            // A zone of -1 marks the dart as missed on the aim, and zoneToType turns that zone
            // into type 6 for applyShot.
            if (cell[0] == -1) {
               this.playerAim.setLastMissed(true);
            } else {
               this.playerAim.setLastMissed(false);
            }

            this.battle.applyShot(this.slotToField(cell[1]), this.zoneToType(cell[0]));
            // If applyShot moved the game to phase 4, the checkout animation starts and the player
            // aim stays hidden until update's phase 4 shows it again.
            if (this.battle.phase == 4) {
               this.checkoutAnimation.play();
               this.playerAim.setVisible(false);
            }

            this.lastDistance = this.dartboard.getDistance();
            this.lastRing = cell[0];
            this.lastSlot = cell[1];
            this.visitStep = 1;
         }
      }

   }

   /**
    * Creates a fresh DealGame with a 301 start, marks flag 10 as unlocked, and begins in the
    * bull-off phase with the player (turn 1) throwing first.
    */
   public void initBattle() {
      this.battle = new DealGame();
      Flags.unlocked[10] = true;
      this.battle.startingTotal = 301;
      this.battle.initGame();
      this.battle.phase = 1;
      this.battle.turn = 1;
   }

   /**
    * Does two jobs each frame: the introStep message timeline and the dart exchange. A side keeps
    * throwing until a dart lands on the board; a miss (zone -1) does not count. After two counted
    * darts the distances decide who starts, and after a further 3000 units phase 2 begins.
    */
   public void runBullOff() {
      switch (this.introStep) {
         // Messages 147, 161 and 145 each show for 3000 units, then the text clears; a player
         // throw sets introStep to 3 so only the clearing step is left.
         case 0:
            this.statusText = this.stringTable.getString(147);
            this.messageLabel.setMessage(this.statusText);
            this.messageDeadline = this.totalDelta + 3000;
            this.introStep = 1;
            break;
         case 1:
            if (this.totalDelta > this.messageDeadline) {
               this.statusText = this.stringTable.getString(161);
               this.messageLabel.setMessage(this.statusText);
               this.messageDeadline = this.totalDelta + 3000;
               this.introStep = 2;
            }
            break;
         case 2:
            if (this.totalDelta > this.messageDeadline) {
               this.statusText = this.stringTable.getString(145);
               this.messageLabel.setMessage(this.statusText);
               this.messageDeadline = this.totalDelta + 3000;
               this.introStep = 3;
            }
            break;
         case 3:
            if (this.totalDelta > this.messageDeadline) {
               this.statusText = "";
               this.messageLabel.setMessage(this.statusText);
               this.introStep = 4;
            }
      }

      // After a dart, wait for the figures to finish; if the opponent throws next, switch the
      // figures to it.
      if (this.awaitingMove) {
         if (this.playerFigures.isDefaultMode()) {
            this.awaitingMove = false;
            if (this.battle.turn == 2) {
               this.playerFigures.setSlot0Mode4();
               this.playerFigures.resetSlot1();
            }
         }

      } else {
         // No more darts are taken once two have counted.
         if (this.bullOffDarts < 2) {
            if (this.battle.turn == 2) {
               // The opponent throws once deadline passes and both aims are idle, always aimed at
               // the board origin.
               if (this.totalDelta > this.deadline && this.opponentAim.getState() == 0 && this.playerAim.getState() == 0) {
                  this.opponentAim.launch(this.dartboard.getOriginX(), this.dartboard.getOriginY(), 20);
                  this.playerFigures.setSlot1Mode1();
                  this.awaitingMove = true;
                  int[] cell = this.dartboard.locate(this.opponentAim.getTouchX(), this.opponentAim.getTouchY());
                  this.lastTarget = cell;
                  if (cell[0] == -1) {
                     this.opponentAim.setLastMissed(true);
                  } else {
                     this.opponentAim.setLastMissed(false);
                  }

                  this.opponentBullDistance = this.dartboard.getDistance();
                  // A miss keeps the opponent throwing and clears its dart sprite for the retry.
                  if (cell[0] == -1) {
                     this.battle.turn = 2;
                     this.opponentAim.resetShots();
                  } else {
                     ++this.bullOffDarts;
                     this.battle.turn = 1;
                  }
               }
            } else if (this.playerAim.getState() < 3) {
               this.playerAim.resetShots();
               if (this.input.released[0]) {
                  if (!this.input.hitTest(this.dartboard.getBoardRect(), 0)) {
                     return;
                  }

                  // With three or more dart sprites shown, they are cleared before the next throw.
                  if (this.playerAim.getShotCount() >= 3) {
                     this.playerAim.resetShots();
                  }

                  if (this.playerAim.handleTouch(this.input.getY(0), this.input.getMirroredX(0))) {
                     this.introStep = 3;
                     this.playerFigures.setSlot0Mode1();
                     this.awaitingMove = true;
                     int[] cell = this.dartboard.locate(this.playerAim.getTouchX(), this.playerAim.getTouchY());
                     this.lastTarget = cell;
                     if (cell[0] == -1) {
                        this.playerAim.setLastMissed(true);
                     } else {
                        this.playerAim.setLastMissed(false);
                     }

                     this.playerBullDistance = this.dartboard.getDistance();
                     if (cell[0] == -1) {
                        this.battle.turn = 1;
                     } else {
                        ++this.bullOffDarts;
                        this.battle.turn = 2;
                        if (RoundManager.cupMode || GameBoard.leagueMode) {
                           this.scorePanel.showSecondMark();
                        }
                     }

                     // Gives the opponent 3000 units before it may throw.
                     this.deadline = this.totalDelta + 3000;
                  }
               }
            }
         }

         // While both aims are busy, deadline keeps moving 3000 ahead.
         if (this.opponentAim.getState() != 0 && this.playerAim.getState() != 0) {
            this.deadline = this.totalDelta + 3000;
         }

         // Example: player 12, opponent 30 gives activeSide 2 and turn 1, so the player starts;
         // equal distances fall to the else branch and the opponent starts. activeSide is set
         // opposite to turn, so phase 2's visitStep 2 sees a side change and its hand-over branch
         // prepares the starting side.
         if (this.bullOffDarts == 2) {
            // the side with the smaller distance starts
            if (this.playerBullDistance < this.opponentBullDistance) {
               this.activeSide = 2;
               this.battle.turn = 1;
               this.statusText = this.stringTable.getString(161);
               this.messageLabel.setMessage(this.statusText);
               this.messageDeadline = this.totalDelta + 3000;
               if (RoundManager.cupMode || GameBoard.leagueMode) {
                  this.battle.turn = 1;
                  this.scorePanel.showThirdMark();
                  this.scorePanel.showFirstMark();
               }
            } else {
               this.activeSide = 1;
               this.battle.turn = 2;
               this.statusText = this.stringTable.getString(162);
               this.messageLabel.setMessage(this.statusText);
               this.messageDeadline = this.totalDelta + 3000;
               if (RoundManager.cupMode || GameBoard.leagueMode) {
                  this.battle.turn = 2;
                  this.scorePanel.showFourthMark();
                  this.scorePanel.showSecondMark();
               }
            }

            // nextSide records the starting side for advancePhase.
            this.nextSide = this.battle.turn;
            this.bullOffDarts = 3;
            this.deadline = this.totalDelta + 3000;
         } else if (this.bullOffDarts == 3 && this.totalDelta > this.deadline) {
            this.visitStep = 2;
            this.deadline = this.totalDelta;
            this.playerAim.resetShots();
            this.opponentAim.resetShots();
            this.bullOffDarts = 0;
            this.playerBullDistance = 0;
            this.opponentBullDistance = 0;
            this.battle.shotIndex = 0;
            if (this.battle.turn == 1) {
               this.playerFigures.setSlot1Mode4();
               this.playerFigures.resetSlot0();
               this.playerAim.resetShots();
            } else {
               this.playerFigures.setSlot0Mode4();
               this.playerFigures.resetSlot1();
            }

            // Both totals are refilled here, including after free play's advancePhase zeroed them.
            this.battle.playerRemaining = this.battle.startingTotal;
            this.battle.opponentRemaining = this.battle.startingTotal;
            this.battle.phase = 2;
         }

      }
   }

   // maps a board slot index to its field number
   public int slotToField(int slot) {
      // Slots follow the standard dartboard order 20, 1, 18, 4, 13, 6, 10, 15, 2, 17, 3, 19, 7,
      // 16, 8, 11, 14, 9, 12, 5, so slot 2 gives 18; any index outside 0 to 19 is returned
      // unchanged.
      switch (slot) {
         case 0:
            slot = 20;
            break;
         case 1:
            slot = 1;
            break;
         case 2:
            slot = 18;
            break;
         case 3:
            slot = 4;
            break;
         case 4:
            slot = 13;
            break;
         case 5:
            slot = 6;
            break;
         case 6:
            slot = 10;
            break;
         case 7:
            slot = 15;
            break;
         case 8:
            slot = 2;
            break;
         case 9:
            slot = 17;
            break;
         case 10:
            slot = 3;
            break;
         case 11:
            slot = 19;
            break;
         case 12:
            slot = 7;
            break;
         case 13:
            slot = 16;
            break;
         case 14:
            slot = 8;
            break;
         case 15:
            slot = 11;
            break;
         case 16:
            slot = 14;
            break;
         case 17:
            slot = 9;
            break;
         case 18:
            slot = 12;
            break;
         case 19:
            slot = 5;
      }

      return slot;
   }

   /**
    * Turns a located zone into the multiplier code DealGame uses: zones 2 and 4 give 0 (printed
    * "S"), 5 gives 1 ("D"), 3 gives 2 ("T"), 1 and 0 give codes 3 and 4, and anything else,
    * including -1, gives 6.
    */
   public int zoneToType(int index) {
      switch (index) {
         case 0:
            return 4;
         case 1:
            return 3;
         case 2:
         case 4:
            return 0;
         case 3:
            return 2;
         case 5:
            return 1;
         default:
            return 6;
      }
   }

   /**
    * Builds the player's finishing hint from planCheckout; above 170 remaining it returns with
    * statusText cleared and the message label untouched.
    */
   public void buildCheckoutText() {
      int group = 0;
      String[] parts = new String[]{"", "", ""};
      this.statusText = "";
      if (this.battle.playerRemaining > 170) {
         return;
      } else {
         this.battle.planCheckout();
         // With shotIndex 2 a plan of more than one type/value pair, or with shotIndex 1 a plan of
         // more than two pairs, clears the hint instead.
         if (this.battle.shotIndex == 2 && this.battle.checkoutDarts.size() > 2) {
            this.statusText = "";
            this.messageLabel.setMessage(this.statusText);
         } else if (this.battle.shotIndex == 1 && this.battle.checkoutDarts.size() > 4) {
            this.statusText = "";
            this.messageLabel.setMessage(this.statusText);
         } else {
            // Up to three type/value pairs fill parts, one entry per dart.
            if (this.battle.checkoutDarts.size() != 0 && this.battle.checkoutDarts.size() <= 6) {
               // even entries hold the multiplier type, odd entries the value
               for(int i = 0; i < this.battle.checkoutDarts.size(); ++i) {
                  int piece = (Integer)this.battle.checkoutDarts.get(i);
                  if (i % 2 == 0) {
                     switch (piece) {
                        case 0:
                           parts[group] = parts[group] + "S";
                           break;
                        case 1:
                           parts[group] = parts[group] + "D";
                           break;
                        case 2:
                           parts[group] = parts[group] + "T";
                     }
                  } else {
                     // Values 50 and 25 are written with strings 67 and 66 instead of the number,
                     // after any type letter.
                     if (piece == 50) {
                        parts[group] = parts[group] + this.stringTable.getString(67);
                     } else if (piece == 25) {
                        parts[group] = parts[group] + this.stringTable.getString(66);
                     } else {
                        parts[group] = parts[group] + piece;
                     }

                     ++group;
                  }
               }
            } else {
               this.statusText = "";
            }

            // Parts are joined from last to first: checkoutDarts {2, 20, 1, 16} gives parts
            // {"T20", "D16", ""} and a hint of string 144, two spaces, then "D16 T20 ".
            this.statusText = this.stringTable.getString(144) + " ";

            for(int i = 2; i >= 0; --i) {
               this.statusText = this.statusText + parts[i] + " ";
            }

            this.messageLabel.setMessage(this.statusText);
         }
      }
   }

   // maps a field number to its board slot index
   public int fieldToSlot(int value) {
      // Inverse of slotToField for fields 1 to 20, so 18 gives slot 2; other values, such as 25 or
      // 50, come back unchanged.
      switch (value) {
         case 1:
            value = 1;
            break;
         case 2:
            value = 8;
            break;
         case 3:
            value = 10;
            break;
         case 4:
            value = 3;
            break;
         case 5:
            value = 19;
            break;
         case 6:
            value = 5;
            break;
         case 7:
            value = 12;
            break;
         case 8:
            value = 14;
            break;
         case 9:
            value = 17;
            break;
         case 10:
            value = 6;
            break;
         case 11:
            value = 15;
            break;
         case 12:
            value = 18;
            break;
         case 13:
            value = 4;
            break;
         case 14:
            value = 16;
            break;
         case 15:
            value = 7;
            break;
         case 16:
            value = 13;
            break;
         case 17:
            value = 9;
            break;
         case 18:
            value = 2;
            break;
         case 19:
            value = 11;
            break;
         case 20:
            value = 0;
      }

      return value;
   }

   /**
    * Gives the ring index that dartboard.getPoints takes for a multiplier code; it is not the
    * inverse of zoneToType, since typeToRing(0) is 1 while zoneToType maps both zones 2 and 4 to
    * 0.
    */
   public int typeToRing(int type) {
      switch (type) {
         case 0:
            return 1;
         case 1:
            return 0;
         case 2:
            return 2;
         case 3:
            return 4;
         case 4:
            return 5;
         default:
            return 0;
      }
   }

   /**
    * With results hidden, opens the pause dialog like a release on the pause button, without the
    * sound.pause call; otherwise it only sets resumePending so the next update resumes sound.
    */
   public void onPause() {
      if (!this.resultsPanel.isVisible()) {
         this.pauseButton.setFrame(0, 6);
         this.pauseButton.setVisible(false);
         this.pauseDialog.setVisible(true);
         this.waiting = true;
         this.playerFigures.setPaused(true);
      } else {
         this.resumePending = true;
      }

   }
}
