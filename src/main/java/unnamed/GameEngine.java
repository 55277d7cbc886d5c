/*
 * Holds the engine state in static fields and drives one controller. Updates go to the controller
 * unless the engine is paused, and a newly set controller gets init on its first update instead of
 * update. Rendering centres a 360x640 layout by translating the graphics, painting, then undoing
 * the translation. destroy releases the controller and clears the shared state, so a later engine
 * starts over.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameEngine {

   public static DataStream canvas = null;
   public static GameEngine instance = null;
   public static GameCore controller = null;
   public static SlotCache assetCache = null;
   public static int offsetX;
   public static int offsetY;
   public static int lastScene;
   public static RandomSource random = null;
   public static ResourceLoader2 records = null;
   private boolean paused;
   public static boolean layoutPending;
   /**
    * Set by setController so that the next unpaused update runs init once before any update call.
    */
   private boolean sceneNeedsInit;
   private boolean ready = false;
   private int[] clipRect = new int[4];
   private FrameManager pendingLayer = null;


   public GameEngine(DataStream view) {
      canvas = view;
      random = new RandomSource(System.currentTimeMillis());
      assetCache = new SlotCache();
      instance = this;
      this.paused = false;
      layoutPending = true;
      lastScene = -1;
      this.sceneNeedsInit = false;
   }

   public static GameEngine getInstance() {
      return instance;
   }

   public void setController(GameCore core) {
      controller = core;
      this.sceneNeedsInit = true;
   }

   public void update() {
      if(!this.paused && controller != null) {
         if(this.sceneNeedsInit) {
            controller.init();
            this.sceneNeedsInit = false;
         } else {
            controller.update();
         }
      }
   }

   public static int nextRandom() {
      // Math.abs leaves Integer.MIN_VALUE negative, and the mask clears the sign bit, so the
      // result always lies between 0 and Integer.MAX_VALUE; MIN_VALUE itself becomes 0.
      return Math.abs(random.nextInt()) & Integer.MAX_VALUE;
   }

   public void pause() {
      this.paused = true;
      if(controller != null) {
         controller.onPause();
      }

   }

   public void resume() {
      this.paused = false;
      if(controller != null) {
         controller.onShow();
      }

   }

   public void hide() {
      if(controller != null) {
         controller.onHide();
      }

   }

   public void render(Graphics graphics) {
      this.applyOffset(graphics);
      controller.paint(graphics);
      canvas.paintOverlay(graphics);
      // Undoes the offset so the translation does not build up from frame to frame.
      graphics.translate(-offsetX, -offsetY);
   }

   // Centres the 360x640 layout on the screen, clearing it once after a layout change
   private boolean applyOffset(Graphics graphics) {
      if(layoutPending) {
         layoutPending = false;
         int width = canvas.getWidth();
         int height = canvas.getHeight();
         graphics.setColor(0);
         graphics.setClip(0, 0, width, height);
         graphics.fillRect(0, 0, width, height);
         // Example: a 480x800 screen gives offsets 60 and 80, and a screen smaller than 360x640
         // gives negative offsets.
         offsetX = (width - 360) / 2;
         offsetY = (height - 640) / 2;
         canvas.setOffset(offsetX, offsetY);
      }

      graphics.translate(offsetX, offsetY);
      return false;
   }

   public static void destroy() {
      canvas = null;
      if(controller != null) {
         controller.release();
         controller = null;
      }

      records = null;
      SlotCache.reset();
      assetCache = null;
      random = null;
      // Makes the next render recompute the offsets and clear the screen again.
      layoutPending = true;
   }
}
