/*
 * Builds and runs the about screen. The loading steps create a title, a one-sprite panel placed
 * below the title, an OK button and a scrolling text view sized to the panel's first cell. After
 * loading, each update reads touch input: horizontal drags scroll the text, and a release on the
 * OK button asks the controller for state 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class AboutScreen extends Scene {

   MessageScreen titleItem;
   DualCounter okButton;
   int topPadding;
   protected TouchState input;
   protected AssetCache keys;
   TextView textView;


   public AboutScreen() {
      this.input = TouchState.getInstance();
      this.keys = AssetCache.getInstance();
      // Three progress steps, one each from loadAssets, setupScene and setupUi.
      loadingScreen.setProgressMax(3);
   }

   protected void paint(Graphics graphics) {
   }

   protected void loadAssets() {
      this.topPadding = 18;
      this.titleItem = new MessageScreen(stringTable.getString(26));
      this.addChild(this.titleItem);
      int[] titleRect = this.titleItem.getTextRect();
      this.overlay = new Panel();
      this.overlay.setCapacity(1);
      // The sprite sits topPadding (18) pixels under the title's text rectangle, at the
      // rectangle's top plus its height plus 18.
      this.overlay.addSprite(13315, 13313, 3, 320, titleRect[1] + titleRect[3] + this.topPadding);
      this.addChild(this.overlay);
      this.okButton = new DualCounter(9223, 9219, 0);
      this.addChild(this.okButton);
      loadingScreen.advanceProgress();
   }

   protected void setupScene() {
      loadingScreen.advanceProgress();
   }

   protected void setupUi() {
      this.textView = new TextView();
      this.textView.setCapacity(1);
      this.textView.setEnabled(true);
      this.textView.setScrollbarVisible(true);
      this.textView.setTextFont(1);
      this.textView.setHighlightColor(9625058);
      // Cell 0,0 of the panel gives the text box, and its four values go to layoutText in order,
      // so setupUi needs the panel that loadAssets creates.
      int[] cell = this.overlay.getRect(0, 0);
      String text = String.valueOf(new StringBuffer().append(stringTable.getString(32)).append("\n").append(stringTable.getString(33)).append("1.50.82").append("\n").append("\n").append(stringTable.getString(49)).toString());
      int boxLeft = cell[0];
      int boxTop = cell[1];
      int boxWidth = cell[2];
      int boxHeight = cell[3];
      this.textView.layoutText(text, boxLeft, boxTop, boxWidth, boxHeight);
      this.addChild(this.textView);
      loadingScreen.advanceProgress();
   }

   public void update() {
      super.update();
      if(!this.loading) {
         this.handleInput();
      }

   }

   public void handleInput() {
      if(this.input.pressed[0]) {
         // A drag of at least 50 pixels scrolls the text
         if(this.input.getMirroredX(0) < this.input.getMirroredStartX(0) && this.input.getMirroredStartX(0) - this.input.getMirroredX(0) >= 50) {
            // This runs on every update while the finger is down, so a drag held 50 or more pixels
            // left of its start keeps stepping back one line per update. The same drag to the
            // right steps forward.
            this.textView.scrollBack();
         } else if(this.input.getMirroredX(0) > this.input.getMirroredStartX(0) && this.input.getMirroredX(0) - this.input.getMirroredStartX(0) >= 50) {
            this.textView.scrollForward();
         }

         // The button looks pressed only while the touch is inside it.
         if(this.input.hitTest(this.okButton.getFirstBounds(), 0)) {
            this.okButton.pressFirst();
         } else {
            this.okButton.releaseFirst();
         }
      } else if(this.input.released[0] && this.input.hitTest(this.okButton.getFirstBounds(), 0)) {
         this.okButton.releaseFirst();
         // Releasing over the OK button leaves the screen through controller state 1.
         this.controller.setState((short)1);
      }

   }
}
