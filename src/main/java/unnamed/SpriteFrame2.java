package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Immutable handle representing one frame of a {@link SpriteSheet}. The
 * instance stores a reference to its owning sheet plus the frame 
 * index and offsets that describe how the frame should be positioned
 * when rendered.
 */
public class SpriteFrame2 extends Sprite
{
  private final SpriteSheet renderer;
  private final short frameIndex;
  public final short offsetX,
                     offsetY,
                     extentX,
                     extentY;

  /**
   * Creates a new frame view.
   *
   * @param s     owning sprite sheet
   * @param index frame index inside the sheet
   * @param data  frame descriptor {@code {transX, transY, width, height}}
   */
  SpriteFrame2(SpriteSheet s, int index, int data[])
  {
    // data needs at least four entries. Each is narrowed to short, so values outside -32768 to
    // 32767 wrap.
    renderer    = s;
    frameIndex  = (short)index;
    offsetX  = (short)data[0];
    offsetY  = (short)data[1];
    extentX = (short)data[2];
    extentY = (short)data[3];
  }

  /**
   * @param type transform mask (mirror and rotation bits)
   * @return horizontal texture offset appropriate for the supplied
   *     transformation
   */
  public int getOffsetX(int type)
  {
    // Bit 4 swaps the axes, so the X offset comes from the Y data and bit 1 mirrors it. Otherwise
    // bit 2 mirrors X.
    if((type & 4) != 0)
    {
      if((type & 1) == 0)
        return offsetY;
      else
        return -(offsetY + extentY);
    }

    // Mirroring moves the far edge to the near side: offsetX -4 with extentX 20 gives -16.
    if((type & 2) == 0)
      return offsetX;
    else
      return -(offsetX + extentX);
  }

  /**
   * @param type transform mask (mirror and rotation bits)
   * @return vertical texture offset appropriate for the supplied
   *     transformation
   */
  public int getOffsetY(int type)
  {
    // Mirrors getOffsetX: with bit 4 set the Y offset comes from the X data and bit 2 mirrors it.
    // Otherwise bit 1 mirrors Y.
    if((type & 4) != 0)
    {
      if((type & 2) == 0)
        return offsetX;
      else
        return -(offsetX + extentX);
    }

    if((type & 1) == 0)
      return offsetY;
    else
      return -(offsetY + extentY);
  }

  /**
   * @param type transform mask; bit 4 swaps width and height
   * @return frame width for the supplied transformation
   */
  public int getWidth(int type)
  {
    if((type & 4) == 0)
      return extentX;
    else
      return extentY;
  }

  /**
   * @param type transform mask; bit 4 swaps width and height
   * @return frame height for the supplied transformation
   */
  public int getHeight(int type)
  {
    if((type & 4) == 0)
      return extentY;
    else
      return extentX;
  }

  /**
   * Draws the frame supplied by the owning sheet.
   *
   * @param g         graphics handle
   * @param x         destination X coordinate
   * @param y         destination Y coordinate
   * @param transform flip/rotation mask passed to the sheet
   */
  public void renderAt(Graphics g, int x, int y, int transform)
  {
    renderer.paintShape(g, frameIndex, x, y, transform);
  }

  /**
   * Delegates the bounds computation for this frame to the owning sheet.
   *
   * @param transform transform mask passed to the owning sheet
   * @param buffer    destination buffer
   * @param type      point type to read, or -1 for all of them
   */
  public int fillBounds(int transform, int[] buffer, int type)
  {
    return renderer.readPointsOfType(frameIndex, transform, buffer, type);
  }

  /**
   * @return collision descriptor for the current frame or {@code 0} if
   *     the frame index is negative.
   */
  public int hasCollision()
  {
    // A negative frame index reports no points without calling the sheet.
    return frameIndex < 0 ? 0 : renderer.getPointCount(frameIndex);
  }

  /**
   * @return always {@code 1}
   */
  public int getSlotCount()
  {
    return 1;
  }
}
