/*
 * Runs the competition menu screen as a small state machine driven from update. In state 0,
 * touches select one of two menu entries or press the action button, and choosing an entry starts
 * a 2000 delay. After that delay the menu is swapped for a two-option dialog set up for league or
 * cup play. The dialog's options or the action button then pick a pending state, and a later
 * update hands the controller the matching state once totalDelta passes timeout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MainScreen extends Scene {

   MessageScreen titleItem;
   MenuScreen competitionMenu;
   DualCounter actionButton;
   ChoiceScreen dialog;
   /**
    * Threshold that the waiting states compare with totalDelta. It is set either to totalDelta
    * plus 2000 or, together with totalDelta, to 1000.
    */
   int timeout;
   final int NONE = 0;
   final int stateOne = 1;
   final int stateTwo = 2;
   final int stateThree = 3;
   final int stateFour = 4;
   final int stateFive = 5;
   final int stateSix = 6;
   final int stateSeven = 7;
   final int stateEight = 8;
   final int stateNine = 9;
   /**
    * Selects the update branch: 0 is menu input, 5 waits to show the dialog, 6 is dialog input,
    * and 1, 2, 7, 8 and 9 are transitions. 3, 4 and any other value do nothing.
    */
   int state;
   protected TouchState input;
   protected AssetCache keys;


   public MainScreen() {
      input = TouchState.getInstance();
      keys = AssetCache.getInstance();
      // Six progress steps: four in loadAssets and one each in setupScene and setupUi.
      loadingScreen.setProgressMax(6);
   }

   protected void paint(Graphics g) {
   }

   protected void loadAssets() {
      titleItem = new MessageScreen(stringTable.getString(114));
      addChild(titleItem);
      loadingScreen.advanceProgress();
      competitionMenu = new MenuScreen(21505, 21504);
      addChild(competitionMenu);
      loadingScreen.advanceProgress();
      actionButton = new DualCounter(9223, 9219, 0);
      addChild(actionButton);
      loadingScreen.advanceProgress();
      dialog = new ChoiceScreen();
      // The dialog starts hidden and is shown only when state 5 ends.
      dialog.setVisible(false);
      addChild(dialog);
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
      if(!loading) {
         switch(state) {
         case 0:
            handleMainInput();
            break;
         case 1:
            // State 1 hands over on the very next update, with no wait.
            controller.setState((short)22);
            break;
         case 2:
            if(totalDelta > timeout) {
               controller.setState((short)21);
            }
            break;
         case 3:
         case 4:
         default:
            break;
         case 5:
            // After the menu delay, swap the menu for the choice dialog
            if(totalDelta > timeout) {
               competitionMenu.setVisible(false);
               dialog.setVisible(true);
               // Index 1 sets league mode and index 2 cup mode. The first dialog option gets
               // showFirstHint when that competition is not active and resetFirst when it is. Any
               // other index still hides the menu and enters state 6 with the dialog unchanged.
               switch(competitionMenu.getSelectedIndex()) {
               case 1:
                  RoundManager.cupMode = false;
                  GameBoard.leagueMode = true;
                  dialog.unhighlightFirst();
                  dialog.unhighlightSecond();
                  if(!GameBoard.leagueActive) {
                     dialog.showFirstHint();
                  } else {
                     dialog.resetFirst();
                  }
                  break;
               case 2:
                  RoundManager.cupMode = true;
                  GameBoard.leagueMode = false;
                  dialog.unhighlightFirst();
                  dialog.unhighlightSecond();
                  if(!RoundManager.cupActive) {
                     dialog.showFirstHint();
                  } else {
                     dialog.resetFirst();
                  }
                  break;
               default:
                  break;
               }

               state = 6;
            }
            break;
         case 6:
            handleDialogInput();
            break;
         case 7:
            // State 7 returns to the menu once totalDelta passes the current timeout. The
            // action-button release that enters this state does not set timeout, so the last value
            // stands.
            if(totalDelta > timeout) {
               competitionMenu.setVisible(true);
               dialog.setVisible(false);
               state = 0;
            }
            break;
         case 8:
            if(totalDelta > timeout) {
               controller.setState((short)24);
            }
            break;
         case 9:
            if(totalDelta > timeout) {
               // Records the first board player in LabelTable before switching to controller state
               // 26.
               LabelTable.playerIndex = GameBoard.players[0];
               controller.setState((short)26);
            }
         }

      }
   }

   /**
    * Tracks the action buttons and both dialog options by hit tests. Highlights follow the finger
    * while it is pressed, and a release picks the next state.
    */
   public void handleDialogInput() {
      if(input.pressed[0]) {
         if(input.hitTest(this.actionButton.getFirstBounds(), 0)) {
            this.actionButton.pressFirst();
         } else if(input.hitTest(this.actionButton.getSecondBounds(), 0)) {
            this.actionButton.pressSecond();
         } else {
            if(!input.hitTest(this.dialog.getFirstBounds(), 0)) {
               if(input.hitTest(this.dialog.getSecondBounds(), 0)) {
                  this.dialog.highlightSecond();
                  return;
               }

               this.dialog.unhighlightSecond();
               // The first option is highlighted only when the chosen mode's competition is
               // active, so only then does it need clearing.
               if(RoundManager.cupMode && RoundManager.cupActive) {
                  this.dialog.unhighlightFirst();
               }

               if(GameBoard.leagueMode && GameBoard.leagueActive) {
                  this.dialog.unhighlightFirst();
               }

               this.actionButton.releaseFirst();
               this.actionButton.releaseSecond();
               return;
            }

            // Pressing the first option highlights it only if cup mode has an active cup or,
            // outside cup mode, if a league is active.
            if(RoundManager.cupMode) {
               if(RoundManager.cupActive) {
                  this.dialog.highlightFirst();
               }
            } else if(GameBoard.leagueActive) {
               this.dialog.highlightFirst();
            }
         }
      } else if(input.released[0]) {
         if(input.hitTest(this.actionButton.getFirstBounds(), 0)) {
            this.actionButton.releaseFirst();
            this.state = 7;
         } else if(!input.hitTest(this.actionButton.getSecondBounds(), 0)) {
            if(!input.hitTest(this.dialog.getFirstBounds(), 0)) {
               if(input.hitTest(this.dialog.getSecondBounds(), 0)) {
                  this.dialog.unhighlightSecond();
                  // Setting totalDelta and timeout both to 1000 lets state 2 fire as soon as
                  // totalDelta moves past 1000. Cup and league both go to state 2.
                  this.totalDelta = 1000;
                  this.timeout = 1000;
                  if(RoundManager.cupMode) {
                     this.state = 2;
                     return;
                  }

                  this.state = 2;
                  return;
               }

               if(RoundManager.cupMode && RoundManager.cupActive) {
                  this.dialog.unhighlightFirst();
               }

               if(GameBoard.leagueMode && GameBoard.leagueActive) {
                  this.dialog.unhighlightFirst();
               }

               this.dialog.unhighlightSecond();
               this.actionButton.releaseFirst();
               this.actionButton.releaseSecond();
               return;
            }

            // A release on the first option advances only when a competition is active. Cup goes
            // to state 8 and then controller state 24; league goes to state 9 and then controller
            // state 26.
            if(RoundManager.cupMode) {
               if(RoundManager.cupActive) {
                  this.dialog.unhighlightFirst();
                  this.totalDelta = 1000;
                  this.timeout = 1000;
                  this.state = 8;
               }
            } else if(GameBoard.leagueActive) {
               this.dialog.unhighlightFirst();
               this.totalDelta = 1000;
               this.timeout = 1000;
               this.state = 9;
            }
         }
      } else {
         // No touch this frame, so every highlight and pressed look is dropped.
         if(RoundManager.cupMode && RoundManager.cupActive) {
            this.dialog.unhighlightFirst();
         }

         if(GameBoard.leagueMode && GameBoard.leagueActive) {
            this.dialog.unhighlightFirst();
         }

         this.dialog.unhighlightSecond();
         this.actionButton.releaseFirst();
         this.actionButton.releaseSecond();
      }

   }

   /**
    * Pressing highlights the entry that was hit and clears the other one; releasing commits the
    * choice.
    */
   public void handleMainInput() {
      if(input.pressed[0]) {
         if(input.hitTest(this.actionButton.getFirstBounds(), 0)) {
            this.actionButton.pressFirst();
         } else if(input.hitTest(this.competitionMenu.getPlayRect(), 0)) {
            this.competitionMenu.selectFirst();
            this.competitionMenu.releaseSecond();
         } else if(input.hitTest(this.competitionMenu.getQuitRect(), 0)) {
            this.competitionMenu.selectSecond();
            this.competitionMenu.releaseFirst();
         } else {
            this.competitionMenu.releaseFirst();
            this.competitionMenu.releaseSecond();
            this.actionButton.releaseFirst();
            this.actionButton.releaseSecond();
         }
      } else if(input.released[0]) {
         if(input.hitTest(this.actionButton.getFirstBounds(), 0)) {
            this.actionButton.releaseFirst();
            this.state = 1;
         } else if(input.hitTest(this.competitionMenu.getPlayRect(), 0)) {
            this.competitionMenu.confirmPressed();
            // Starts the 2000 delay that state 5 waits out before showing the dialog. Both entries
            // take the same path here, and getSelectedIndex tells them apart later.
            this.timeout = this.totalDelta + 2000;
            this.state = 5;
         } else if(input.hitTest(this.competitionMenu.getQuitRect(), 0)) {
            this.competitionMenu.confirmPressed();
            this.timeout = this.totalDelta + 2000;
            this.state = 5;
         } else {
            this.competitionMenu.releaseFirst();
            this.competitionMenu.releaseSecond();
            this.actionButton.releaseFirst();
            this.actionButton.releaseSecond();
         }
      } else {
         this.competitionMenu.releaseFirst();
         this.competitionMenu.releaseSecond();
         this.actionButton.releaseFirst();
         this.actionButton.releaseSecond();
      }

   }
}
