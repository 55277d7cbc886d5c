/*
 * Draws text with turned coordinates on a 360-wide canvas: one wrapped, scrollable block set by
 * layoutText or setText, plus up to capacity separately placed items. Stored y values go straight
 * to the y draw argument, while x values are mirrored as 360 minus x, and later wrapped lines step
 * toward smaller x. layoutText must run before the block draws, since it wraps the text, works out
 * how many lines fit and gives the touch input its drag bounds. scrollBack and scrollForward move
 * topLine, which paintItems uses both to shift the lines and to place the scrollbar thumb.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextView extends BaseRenderer {

   private boolean initialized = false;
   private int capacity = 0;
   private int count = 0;
   /**
    * Per item, index 0 holds the y value and index 1 the x value, as passed to the add and set
    * methods.
    */
   private int[][] positions;
   private int[] widths;
   private int[] heights;
   private int[] itemFonts;
   private String[] texts;
   private boolean[] alignRight;
   /**
    * scroll[0] is subtracted from each drawn y and scroll[1] is added to each drawn x; resetScroll
    * sets both to 0.
    */
   protected int[] scroll;
   protected TouchState input;
   protected boolean scrollable;
   protected boolean dirty;
   protected int boxY;
   protected int boxX;
   protected int boxWidth;
   protected int boxHeight;
   protected TextWrapper layout;
   protected int textFont;
   private int totalLines;
   private int visibleLines;
   /**
    * Index of the first shown wrapped line. The scroll methods keep it between 0 and totalLines
    * minus visibleLines.
    */
   private int topLine;
   protected int savedY;
   protected int savedX;
   protected boolean active;
   protected boolean focused;
   protected boolean scrollbarVisible;
   protected int pendingX;
   protected int pendingY;
   protected int designHeight;
   protected int designWidth;
   protected int offsetX;
   protected int offsetY;
   protected int mode;
   protected int selection;
   /**
    * Per-item clip box held as y, x, width and height. A zero width or height means the item gets
    * no clip box of its own. Rows have five slots, but only four are read.
    */
   protected int[][] rects;
   protected int focusItem;
   protected int highlightColor;
   protected int anchor;
   protected FrameManager resources;


   public TextView() {
      this.scrollable = false;
      this.active = false;
      this.focused = false;
      this.scrollbarVisible = false;
      this.pendingX = 0;
      this.pendingY = 0;
      this.designHeight = 640;
      this.designWidth = 360;
      this.offsetX = 0;
      this.offsetY = 0;
      this.dirty = false;
      this.focusItem = -1;
      this.input = TouchState.getInstance();
      this.initialized = true;
      this.mode = 0;
      this.textFont = 0;
      if(this.resources == null) {
         this.resources = FrameManager.getInstance();
      }

      this.highlightColor = 0;
      this.anchor = 0;
      this.resetScroll();
   }

   /**
    * Creates the two-slot array on first use, so the constructor's call also allocates it.
    */
   public void resetScroll() {
      if(this.scroll == null) {
         this.scroll = new int[2];
      }

      for(int axis = 0; axis < 2; ++axis) {
         this.scroll[axis] = 0;
      }

   }

   /**
    * Copies the first four values. row must be below capacity, and rect must hold at least four
    * entries.
    */
   public void setRowRect(int row, int[] rect) {
      for(int part = 0; part < 4; ++part) {
         this.rects[row][part] = rect[part];
      }

   }

   /**
    * Must run before any add, because it replaces every per-item array. Earlier items and clip
    * boxes are lost, and count returns to 0.
    */
   public void setCapacity(int capacity) {
      this.capacity = capacity;
      this.positions = new int[this.capacity][2];
      this.texts = new String[this.capacity];
      this.widths = new int[this.capacity];
      this.heights = new int[this.capacity];
      this.itemFonts = new int[this.capacity];
      this.alignRight = new boolean[this.capacity];
      this.rects = new int[this.capacity][5];

      for(int item = 0; item < this.capacity; ++item) {
         this.widths[item] = 0;
         this.heights[item] = 0;
         this.itemFonts[item] = 0;
         this.alignRight[item] = false;
         this.rects[item][0] = 0;
         this.rects[item][1] = 0;
         this.rects[item][2] = 0;
         this.rects[item][3] = 0;
      }

      this.count = 0;
   }

   public void addTextId(int textId, int y, int x) {
      // Items past capacity are dropped without notice.
      if(this.count < this.capacity) {
         this.texts[this.count] = this.resources.strings.getString(textId);
         this.positions[this.count][0] = y;
         this.positions[this.count][1] = x;
         ++this.count;
      }

   }

   public void addTextAt(String text, int y, int x) {
      if(this.count < this.capacity) {
         this.texts[this.count] = text;
         this.positions[this.count][0] = y;
         this.positions[this.count][1] = x;
         ++this.count;
      }

   }

   public void addTextWidthId(int textId, int y, int x, int width) {
      if(this.count < this.capacity) {
         // The width goes into the slot that count points at, before addTextId fills that slot and
         // increments count, so both land on the same item.
         this.widths[this.count] = width;
         this.addTextId(textId, y, x);
      }

   }

   public void addTextWidth(String text, int y, int x, int width) {
      if(this.count < this.capacity) {
         this.widths[this.count] = width;
         this.addTextAt(text, y, x);
      }

   }

   public void addTextFullId(int textId, int y, int x, int width, int height) {
      if(this.count < this.capacity) {
         // Same order as the width variants: the height is stored first, then the call that stores
         // the text and increments count.
         this.heights[this.count] = height;
         this.addTextWidthId(textId, y, x, width);
      }

   }

   public void addTextFull(String text, int y, int x, int width, int height) {
      if(this.count < this.capacity) {
         this.heights[this.count] = height;
         this.addTextWidth(text, y, x, width);
      }

   }

   public void setItemFont(int item, int font) {
      this.itemFonts[item] = font;
   }

   public void setTextAt(int item, String text) {
      // Only the upper bound is checked. Items at or beyond count are stored but not drawn.
      if(item < this.capacity) {
         this.texts[item] = text;
      }

   }

   public void setTextPos(int item, String text, int y, int x) {
      this.setTextAt(item, text);
      if(item < this.capacity) {
         this.positions[item][0] = y;
         this.positions[item][1] = x;
         // The width returns to 0, so a plain repositioned item is not centred; setTextPosWidth
         // writes its width only after this call. The height is left unchanged.
         this.widths[item] = 0;
      }

   }

   public void setTextPosWidth(int item, String text, int y, int x, int width) {
      this.setTextPos(item, text, y, x);
      if(item < this.capacity) {
         this.widths[item] = width;
      }

   }

   public void setTextPosAll(int item, String text, int y, int x, int width, int height) {
      this.setTextPosWidth(item, text, y, x, width);
      if(item < this.capacity) {
         this.heights[item] = height;
      }

   }

   public void setHighlightColor(int highlightColor) {
      this.highlightColor = highlightColor;
   }

   public void setTextFont(int textFont) {
      this.textFont = textFont;
   }

   /**
    * Re-wraps text into the box already stored by layoutText, with the same line-count and
    * scroll-bound work.
    */
   public void setText(String text) {
      this.savedY = this.boxY;
      this.savedX = this.boxX;
      this.topLine = 0;
      this.resources.useFont(this.textFont);
      this.layout = new TextWrapper(screen);
      this.layout.wrap(this.resources.renderer, text, this.boxWidth - 5);
      this.totalLines = this.layout.getLineCount();
      this.visibleLines = this.layout.getLineCount() >= this.boxHeight / this.layout.getTotalHeight()?this.boxHeight / this.layout.getTotalHeight():this.totalLines;
      this.input.resetY();
      this.input.resetX();
      this.input.setOffsetY(0);
      int top = this.savedX;
      byte spacing = 0;
      int lineHeight = spacing + this.layout.getTotalHeight();
      int scrollRange;
      if(this.totalLines > this.visibleLines) {
         scrollRange = (this.totalLines - this.visibleLines) * lineHeight * -1;
      } else {
         scrollRange = 0;
      }

      this.input.setBounds(0, top, 0, scrollRange);
   }

   /**
    * Stores the box, resets topLine and lays out the text. It must come before setText, which
    * reads these box fields.
    */
   public void layoutText(String text, int boxY, int boxX, int boxWidth, int boxHeight) {
      this.boxY = boxY;
      this.boxX = boxX;
      this.boxWidth = boxWidth;
      this.boxHeight = boxHeight;
      this.savedY = this.boxY;
      this.savedX = this.boxX;
      this.topLine = 0;
      this.resources.useFont(this.textFont);
      this.layout = new TextWrapper(screen);
      // The wrap width leaves 5 pixels free, which is the band where paintItems draws the 5-pixel
      // scrollbar.
      this.layout.wrap(this.resources.renderer, text, this.boxWidth - 5);
      this.totalLines = this.layout.getLineCount();
      // Example: a boxHeight of 200 with a line height of 20 allows 10 lines. With 25 wrapped
      // lines visibleLines is 10; with fewer than 10 it equals totalLines.
      this.visibleLines = this.layout.getLineCount() >= this.boxHeight / this.layout.getTotalHeight()?this.boxHeight / this.layout.getTotalHeight():this.totalLines;
      this.input.resetY();
      this.input.resetX();
      this.input.setOffsetY(0);
      int top = this.savedX;
      byte spacing = 0;
      int lineHeight = spacing + this.layout.getTotalHeight();
      int scrollRange;
      if(this.totalLines > this.visibleLines) {
         // Negative range covering the hidden lines: 25 lines with 10 visible at height 20 give
         // -300. The range is 0 when everything fits.
         scrollRange = (this.totalLines - this.visibleLines) * lineHeight * -1;
      } else {
         scrollRange = 0;
      }

      this.input.setBounds(0, top, 0, scrollRange);
   }

   public void drawText(Graphics graphics) {
      this.resources.useFont(this.textFont);
      if(this.layout != null) {
         for(int line = 0; line < this.layout.getLineCount(); ++line) {
            int start = this.layout.getLineStart(line);
            int end;
            // Each line ends where the next one starts, and the last line ends at the text's
            // length.
            if(line == this.layout.getLineCount() - 1) {
               end = this.layout.getText().length();
            } else {
               end = this.layout.getLineStart(line + 1);
            }

            int length = end - start;
            // The layout is rotated: lines advance along the x axis of the 360-wide screen
            int drawX = 360 - this.boxX - this.layout.getTotalHeight() * line + this.topLine * this.resources.renderer.getHeight() + this.scroll[1];
            int drawY;
            if(this.boxY < 0) {
               drawY = 0;
            } else {
               drawY = this.boxY;
            }

            this.resources.renderer.drawString(graphics, this.layout.getText(), start, length, drawX, drawY - this.scroll[0], Graphics.TOP | Graphics.LEFT);
         }

      }
   }

   public void setScrollbarVisible(boolean scrollbarVisible) {
      this.scrollbarVisible = scrollbarVisible;
   }

   public int[] newStateA() {
      return new int[5];
   }

   public int[] newStateB() {
      return new int[5];
   }

   public int[] newStateC() {
      return new int[5];
   }

   public int[] newStateD() {
      return new int[5];
   }

   public void resetAll() {
      this.clearSelection();
      this.readFocus();
   }

   public void clearSelection() {
      this.selection = -1;
   }

   public void readFocus() {
      // focusItem takes the pending value that the input reports for pointer 0.
      this.focusItem = this.input.getPendingIfReleased(0);
   }

   public boolean canScrollBack() {
      boolean result;
      if(this.enabled && this.topLine > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public void scrollBack() {
      if(this.enabled && this.topLine > 0) {
         --this.topLine;
      }

   }

   public boolean canScrollForward() {
      boolean result;
      // Forward scrolling stops once the last line is shown: with 25 lines and 10 visible, topLine
      // can reach 15 but not 16.
      if(this.enabled && this.topLine + this.visibleLines + 1 <= this.totalLines) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public void scrollForward() {
      if(this.enabled && this.topLine + this.visibleLines + 1 <= this.totalLines) {
         ++this.topLine;
      }

   }

   public void refreshLayout() {
      this.resetAll();
   }

   public void onIdle() {
   }

   public void draw(Graphics graphics) {
      this.paintItems(graphics);
   }

   public void paintItems(Graphics graphics) {
      if(this.layout != null) {
         // The clip uses the mirrored x and swaps the box's width and height to match the turned
         // layout. For example, boxX 60 and boxHeight 200 clip x from 100 to 300.
         this.setClipRect(graphics, 360 - this.boxX - this.boxHeight + this.scroll[1], this.boxY - this.scroll[0], this.boxHeight, this.boxWidth);
         this.drawText(graphics);
         this.paintFrame(graphics);
         if(this.scrollbarVisible && this.totalLines > this.visibleLines) {
            graphics.setColor(this.highlightColor);
            int lineSpan = this.boxHeight / this.totalLines;
            // The track is 5 pixels wide, boxHeight long, and sits at the inner edge of the box.
            graphics.drawRect(360 - this.boxX - this.boxHeight + this.scroll[1], this.boxY + this.boxWidth - 5 - this.scroll[0], this.boxHeight, 5);
            // Thumb length is boxHeight times visibleLines over totalLines. With 200, 10 and 25 it
            // is 80, drawn from 220 to 300 at topLine 0 and from 100 to 180 at topLine 15, so it
            // moves toward smaller x as the text scrolls forward.
            graphics.fillRect(360 - (this.boxX + this.boxHeight * (this.topLine + this.visibleLines) / this.totalLines - this.scroll[1]), this.boxY + this.boxWidth - 5 - this.scroll[0], this.boxHeight * this.visibleLines / this.totalLines, 5);
         }
      }

      for(int item = 0; item < this.count; ++item) {
         this.resources.useFont(this.itemFonts[item]);
         // Each item may have its own clip box, turned like the text box; otherwise the full
         // 360x640 area is used.
         if(this.rects[item][2] != 0 && this.rects[item][3] != 0) {
            graphics.setClip(360 - this.rects[item][1] - this.rects[item][3], this.rects[item][0], this.rects[item][3], this.rects[item][2]);
         } else {
            graphics.setClip(0, 0, 360, 640);
         }

         // Right-aligned items anchor at y plus width when a width is set, so the width marks the
         // field's far edge.
         if(this.alignRight[item]) {
            // A positive height centres the font within it along x. For example, x 100, height 40
            // and font height 20 draw at 360 - 110 = 250.
            if(this.heights[item] > 0) {
               if(this.widths[item] > 0) {
                  this.resources.renderer.drawString(graphics, this.texts[item], 360 - (this.positions[item][1] + (this.heights[item] - this.resources.renderer.getHeight()) / 2) + this.scroll[1], this.positions[item][0] + this.widths[item] - this.scroll[0], Graphics.TOP | Graphics.RIGHT);
               } else {
                  this.resources.renderer.drawString(graphics, this.texts[item], 360 - (this.positions[item][1] + (this.heights[item] - this.resources.renderer.getHeight()) / 2) + this.scroll[1], this.positions[item][0] - this.scroll[0], Graphics.TOP | Graphics.RIGHT);
               }
            } else if(this.widths[item] > 0) {
               this.resources.renderer.drawString(graphics, this.texts[item], 360 - this.positions[item][1] + this.scroll[1], this.positions[item][0] + this.widths[item] - this.scroll[0], Graphics.TOP | Graphics.RIGHT);
            } else {
               this.resources.renderer.drawString(graphics, this.texts[item], 360 - this.positions[item][1] + this.scroll[1], this.positions[item][0] - this.scroll[0], Graphics.TOP | Graphics.RIGHT);
            }
         } else if(this.heights[item] > 0) {
            if(this.widths[item] > 0) {
               // A positive width centres the string: a width of 100 and a string width of 60 add
               // 20 to y.
               this.resources.renderer.drawString(graphics, this.texts[item], 360 - (this.positions[item][1] + (this.heights[item] - this.resources.renderer.getHeight()) / 2) + this.scroll[1], this.positions[item][0] + (this.widths[item] - this.resources.renderer.stringWidth(this.texts[item])) / 2 - this.scroll[0], Graphics.TOP | Graphics.LEFT);
            } else {
               this.resources.renderer.drawString(graphics, this.texts[item], 360 - (this.positions[item][1] + (this.heights[item] - this.resources.renderer.getHeight()) / 2) + this.scroll[1], this.positions[item][0] - this.scroll[0], Graphics.TOP | Graphics.LEFT);
            }
         } else if(this.widths[item] > 0) {
            this.resources.renderer.drawString(graphics, this.texts[item], 360 - this.positions[item][1] + this.scroll[1], this.positions[item][0] + (this.widths[item] - this.resources.renderer.stringWidth(this.texts[item])) / 2 - this.scroll[0], Graphics.TOP | Graphics.LEFT);
         } else {
            this.resources.renderer.drawString(graphics, this.texts[item], 360 - this.positions[item][1] + this.scroll[1], this.positions[item][0] - this.scroll[0], Graphics.TOP | Graphics.LEFT);
         }
      }

      // Restores the full clip so that later drawing is not limited by the last item's box.
      graphics.setClip(0, 0, 360, 640);
   }

   public void setClipRect(Graphics graphics, int x, int y, int width, int height) {
      graphics.setClip(x, y, width, height);
   }

   public void paintFrame(Graphics graphics) {
      screen.paintOverlay(graphics);
   }

   /**
    * Hands four freshly zeroed five-slot arrays to the input's layer methods, one to each method.
    */
   public void applyStates() {
      this.input.drawLayerA(this.newStateA());
      this.input.drawLayerB(this.newStateB());
      this.input.drawLayerC(this.newStateC());
      this.input.drawLayerD(this.newStateD());
   }
}
