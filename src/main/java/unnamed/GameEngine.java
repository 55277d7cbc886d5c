package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameEngine {

   public static DataStream display = null;
   public static GameEngine instance = null;
   public static GameCore scene = null;
   public static SlotCache assetCache = null;
   public static int offsetX;
   public static int offsetY;
   public static int lastScene;
   public static RandomSource random = null;
   public static ResourceLoader2 records = null;
   private boolean paused;
   public static boolean layoutPending;
   private boolean sceneNeedsInit;
   private boolean ready = false;
   private int[] clipRect = new int[4];
   private FrameManager pendingLayer = null;


   public GameEngine(DataStream view) {
      display = view;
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
      scene = core;
      this.sceneNeedsInit = true;
   }

   public void update() {
      if(!this.paused && scene != null) {
         if(this.sceneNeedsInit) {
            scene.init();
            this.sceneNeedsInit = false;
         } else {
            scene.update();
         }
      }
   }

   public static int nextRandom() {
      return Math.abs(random.nextInt()) & Integer.MAX_VALUE;
   }

   public void pause() {
      this.paused = true;
      if(scene != null) {
         scene.onPause();
      }

   }

   public void resume() {
      this.paused = false;
      if(scene != null) {
         scene.onShow();
      }

   }

   public void hide() {
      if(scene != null) {
         scene.onHide();
      }

   }

   public void render(Graphics graphics) {
      this.applyOffset(graphics);
      scene.paint(graphics);
      display.paintOverlay(graphics);
      graphics.translate(-offsetX, -offsetY);
   }

   // Centres the 360x640 layout on the screen, clearing it once after a layout change
   private boolean applyOffset(Graphics graphics) {
      if(layoutPending) {
         layoutPending = false;
         int width = display.getWidth();
         int height = display.getHeight();
         graphics.setColor(0);
         graphics.setClip(0, 0, width, height);
         graphics.fillRect(0, 0, width, height);
         offsetX = (width - 360) / 2;
         offsetY = (height - 640) / 2;
         display.setOffset(offsetX, offsetY);
      }

      graphics.translate(offsetX, offsetY);
      return false;
   }

   public static void destroy() {
      display = null;
      if(scene != null) {
         scene.release();
         scene = null;
      }

      records = null;
      SlotCache.reset();
      assetCache = null;
      random = null;
      layoutPending = true;
   }
}
