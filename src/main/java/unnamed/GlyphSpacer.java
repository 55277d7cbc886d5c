package unnamed;

public class GlyphSpacer extends Panel {
  private int[] offsets;
  private boolean[] pinned;

  public GlyphSpacer(int size) {
    setCapacity(21);
    setLayer(size);
    clearPins();
  }

  public void clearPins() {
    for (int i = 0; i < capacity; i++) {
      pinned[i] = false;
    }
  }

  public void initDefaults() {
    for (int i = 0; i < capacity; i++) {
      switch (i) {
        case 0:
          addSprite(8204, 8197, 5, 0, 0);
          offsets[itemCount - 1] = 5;
          break;
        case 2:
          addSprite(8204, 8197, 9, 0, 0);
          offsets[itemCount - 1] = 9;
          break;
        case 9:
          addSprite(8204, 8197, 13, 0, 0);
          offsets[itemCount - 1] = 13;
          break;
        case 11:
          addSprite(8204, 8197, 7, 0, 0);
          offsets[itemCount - 1] = 7;
          break;
        case 13:
          addSprite(8204, 8197, 11, 0, 0);
          offsets[itemCount - 1] = 11;
          break;
        case 20:
          addSprite(8204, 8197, 3, 0, 0);
          offsets[itemCount - 1] = 3;
          break;
        default:
          addSprite(8204, 8197, 1, 0, 0);
          offsets[itemCount - 1] = 1;
          break;
      }
    }
  }

  @Override
  public void setCapacity(int newCapacity) {
    super.setCapacity(newCapacity);
    offsets = new int[newCapacity];
    pinned = new boolean[newCapacity];
  }

  public void applyOffsets(int[][] angleData, int startAngle, int endAngle) {
    for (int i = 0; i < itemCount - 1; i++) {
      setPosition(i, angleData[i][1], 360 - angleData[i][0]);
    }
    
    setPosition(itemCount - 1, endAngle, 360 - startAngle);
  }

  public void expandItem(int index) {
    setFrame(index, offsets[index] + 1);
  }

  public void resetItem(int index) {
    setFrame(index, offsets[index]);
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
          continue;
        default:
          if (!pinned[i]) {
            setFrame(i, offsets[i] + 1);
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
          if (!pinned[i]) {
            setFrame(i, offsets[i]);
          }
          break;
      }
    }
  }

  public void hideItem(int index) {
    if (!pinned[index]) {
      setFrame(index, 0);
      pinned[index] = true;
    }
  }

  public void hideAll() {
    for (int i = 0; i < itemCount; i++) {
      setFrame(i, 0);
    }
  }

  public void restoreAll() {
    for (int i = 0; i < itemCount; i++) {
      setFrame(i, offsets[i]);
      pinned[i] = false;
    }
  }
  
}
