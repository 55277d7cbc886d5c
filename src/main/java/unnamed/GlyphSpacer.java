/*
 * Keeps a 21-item panel in which each item remembers a base animation frame and a hidden flag, and
 * switches items between the base frame, base + 1 (expanded) and frame 0 (hidden). Items exist
 * only after initDefaults adds them, and the frame methods index items by position. placeItems
 * lays the items out from gauge-space points, reversing RadialGauge's axis swap, and puts the last
 * item at the given origin.
 */
package unnamed;

public class GlyphSpacer extends Panel {
  private int[] baseAnims;
  private boolean[] hidden;

  public GlyphSpacer(int layer) {
    // This dispatches to the override below, which allocates baseAnims and hidden before
    // clearHidden writes to them.
    setCapacity(21);
    setLayer(layer);
    clearHidden();
  }

  public void clearHidden() {
    for (int i = 0; i < capacity; i++) {
      hidden[i] = false;
    }
  }

  public void initDefaults() {
    for (int i = 0; i < capacity; i++) {
      switch (i) {
        case 0:
          addSprite(8204, 8197, 5, 0, 0);
          // itemCount - 1 is the slot of the sprite just added, so baseAnims records each item's
          // own starting frame; slots 0, 2, 9, 11, 13 and 20 get distinct frames, all others frame
          // 1.
          baseAnims[itemCount - 1] = 5;
          break;
        case 2:
          addSprite(8204, 8197, 9, 0, 0);
          baseAnims[itemCount - 1] = 9;
          break;
        case 9:
          addSprite(8204, 8197, 13, 0, 0);
          baseAnims[itemCount - 1] = 13;
          break;
        case 11:
          addSprite(8204, 8197, 7, 0, 0);
          baseAnims[itemCount - 1] = 7;
          break;
        case 13:
          addSprite(8204, 8197, 11, 0, 0);
          baseAnims[itemCount - 1] = 11;
          break;
        case 20:
          addSprite(8204, 8197, 3, 0, 0);
          baseAnims[itemCount - 1] = 3;
          break;
        default:
          addSprite(8204, 8197, 1, 0, 0);
          baseAnims[itemCount - 1] = 1;
          break;
      }
    }
  }

  @Override
  public void setCapacity(int newCapacity) {
    super.setCapacity(newCapacity);
    // Both arrays are reallocated, which drops any earlier base frames and hidden flags.
    baseAnims = new int[newCapacity];
    hidden = new boolean[newCapacity];
  }

  public void placeItems(int[][] points, int originX, int originY) {
    for (int i = 0; i < itemCount - 1; i++) {
      // Gauge point (gx, gy) becomes screen (gy, 360 - gx), undoing RadialGauge.toGaugePoint;
      // points needs at least itemCount - 1 rows.
      setPosition(i, points[i][1], 360 - points[i][0]);
    }
    
    setPosition(itemCount - 1, originY, 360 - originX);
  }

  public void expandItem(int index) {
    setFrame(index, baseAnims[index] + 1);
  }

  public void resetItem(int index) {
    setFrame(index, baseAnims[index]);
  }

  public void expandAll() {
    for (int i = 0; i < itemCount; i++) {
      switch (i) {
        case 0:
        case 2:
        case 9:
        case 11:
        case 13:
        case 20:
          // expandAll and resetAll leave the six slots with distinct base frames, and any hidden
          // item, unchanged.
          continue;
        default:
          if (!hidden[i]) {
            setFrame(i, baseAnims[i] + 1);
          }
          break;
      }
    }
  }

  public void resetAll() {
    for (int i = 0; i < itemCount; i++) {
      switch (i) {
        case 0:
        case 2:
        case 9:
        case 11:
        case 13:
        case 20:
          continue;
        default:
          if (!hidden[i]) {
            setFrame(i, baseAnims[i]);
          }
          break;
      }
    }
  }

  public void hideItem(int index) {
    if (!hidden[index]) {
      setFrame(index, 0);
      hidden[index] = true;
    }
  }

  public void hideAll() {
    for (int i = 0; i < itemCount; i++) {
      // Unlike hideItem, this leaves the hidden flags as they are, so a later expandAll or
      // resetAll still redraws every unflagged item.
      setFrame(i, 0);
    }
  }

  public void restoreAll() {
    for (int i = 0; i < itemCount; i++) {
      setFrame(i, baseAnims[i]);
      hidden[i] = false;
    }
  }
  
}
