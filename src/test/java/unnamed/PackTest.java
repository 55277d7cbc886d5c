/*
 * Loads shipped resources through the game's own classes (string table, font, Panel sprites,
 * TextWrapper, TextView) and checks their widths, rects, frames and pixels. The drawing tests
 * paint into an off-screen Image filled black, read it back with getRGB and count every non-black
 * pixel as ink, whatever its colour. The tap helper turns landscape layout points into rotated
 * canvas points and feeds them through TouchInput around one TouchState.update.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shipped packs through the game's own readers. Images need MicroEmulator's
 * device, so the MIDlet is started once and its loop stopped: the checks then
 * own SlotCache and the touch queue.
 */
public class PackTest {

    @BeforeClass
    public static void startEmulator() {
        Game.start(2);
        DataStream.instance.shutdown(0);
        // The 200 ms pause gives the stopped loop time to halt before the first check touches
        // shared state.
        Game.sleep(200);
    }

    @Test
    public void theMainMenuLabelsAreInTheStringTable() {
        StringTable strings = ResourceLoader.loadStringTable(0x4C00);
        // Parallel arrays: ids[k] must map to words[k].
        int[] ids = {43, 62, 27, 51, 30, 25, 26};
        String[] words = {"Exit", "Statistics", "Help", "Play", "Sound", "Achievements", "About"};
        for (int k = 0; k < ids.length; k++) {
            assertEquals(words[k], strings.getString(ids[k]));
        }
    }

    @Test
    public void aFontMeasuresAndDrawsWithItsGlyphs() {
        FrameManager.getInstance().useFont(0);
        GlyphTextRenderer font = FrameManager.getInstance().renderer;
        String text = "Darts 501!";
        int sum = 0;
        for (int k = 0; k < text.length(); k++) {
            SpriteFrame glyph = font.findGlyph(text.charAt(k));
            assertNotNull("glyph " + text.charAt(k), glyph);
            sum += glyph.boundsWidth;
        }
        int width = font.stringWidth(text);
        // The string width must equal the sum of each glyph's boundsWidth, so no spacing is added
        // between glyphs for this text.
        assertEquals(sum, width);
        assertTrue(font.stringWidth("iiii") < font.stringWidth("WWWW"));

        // drawn rotated as the game draws (transform 5): text runs down from (x, y), left of x
        Image image = Image.createImage(60, 200);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 60, 200);
        font.drawString(g, text, 40, 10, Graphics.TOP | Graphics.LEFT);
        int[] px = new int[60 * 200];
        image.getRGB(px, 0, 60, 0, 0, 60, 200);
        int inked = 0;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 60; x++) {
                if ((px[y * 60 + x] & 0xFFFFFF) != 0) {
                    inked++;
                    // With the text drawn at (40, 10) and font height h, ink may only fall in
                    // columns 40 - h to 39 and rows 8 to 11 + width.
                    assertTrue("ink at " + x + "," + y, x < 40 && x >= 40 - font.getHeight() && y >= 8 && y < 12 + width);
                }
            }
        }
        assertTrue("the glyphs drew nothing (the fallback font draws in black here)", inked > 50);
    }

    @Test
    public void aRectFollowsTheItemsPositionAndShape() {
        Panel panel = new Panel();
        panel.setCapacity(1);
        panel.addSprite(12289, 12288, 0, 320, 180);
        assertArrayEquals(new int[] {60, 60, 200, 30}, panel.getRect(0, 0));
        assertEquals(60, panel.getWidth(0));
        panel.setPosition(0, 330, 200);
        // Moving the sprite from (320, 180) to (330, 200) shifts the rect by exactly 10 and 20
        // (60,60 to 70,80), while its size stays 200 by 30.
        assertArrayEquals(new int[] {70, 80, 200, 30}, panel.getRect(0, 0));
        panel.setFrame(0, 2);
        // Frame 2 changes the shape: the width becomes 300 and x moves to 180 at the same
        // position.
        assertArrayEquals(new int[] {180, 80, 300, 30}, panel.getRect(0, 0));
        assertEquals(300, panel.getWidth(0));
        assertArrayEquals(new int[] {110, 160, 36, 48}, panel.getRect(0, 1));
    }

    @Test
    public void anAnimationPlayedOnceGoesOnToTheNext() {
        Panel panel = new Panel();
        panel.setCapacity(2);
        panel.addSprite(23553, 23552, 1, 480, 360);
        panel.addSprite(23553, 23552, 0, 160, 360);
        // With a frame delta of 400, each update moves sprite 0 on by one frame, while sprite 1,
        // added with 0 in the same argument, stays on frame 0.
        BaseRenderer.frameDelta = 400;
        panel.update();
        assertEquals(1, panel.getFrame(0));
        panel.update();
        assertEquals(2, panel.getFrame(0));
        assertEquals(0, panel.getFrame(1));
    }

    @Test
    public void aTapOnARectFromGetRectHitsIt() {
        Panel panel = new Panel();
        panel.setCapacity(1);
        panel.addSprite(10243, 10241, 0, 320, 180);
        int[] yes = panel.getRect(0, 1);
        TouchState touch = TouchState.getInstance();
        touch.update();
        tap(touch, yes[0] + yes[2] / 2, yes[1] + yes[3] / 2);
        assertTrue(touch.hitTest(yes, 0));
        tap(touch, yes[0] + yes[2] + 10, yes[1] + yes[3] / 2);
        // The centre of the rect hits and a point 10 px past its right edge misses.
        assertFalse(touch.hitTest(yes, 0));
    }

    @Test(timeout = 10000)
    public void aCharacterWiderThanTheLineTakesALineOfItsOwn() {
        FrameManager.getInstance().useFont(0);
        TextWrapper wrapper = new TextWrapper(DataStream.instance);
        // A line width of 1 forces each character onto a line of its own, so five characters give
        // 5 lines; the timeout fails the test if wrapping never ends.
        assertEquals(5, wrapper.wrap(FrameManager.getInstance().renderer, "Darts", 1));
    }

    @Test
    public void textBesideAClippedItemIsDrawnUnclipped() {
        TextView view = new TextView();
        view.setCapacity(2);
        view.addTextAt("Darts", 10, 10);
        // Only the first item gets a row rect (0, 0, 100, 40); the second, far outside it, must
        // still draw.
        view.setRowRect(0, new int[] {0, 0, 100, 40});
        view.addTextAt("Darts", 300, 200);
        Image image = Image.createImage(360, 640);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 360, 640);
        view.paintItems(g);
        int[] px = new int[360 * 640];
        image.getRGB(px, 0, 360, 0, 0, 360, 640);
        int inked = 0;
        for (int k = 0; k < px.length; k++) {
            if ((px[k] & 0xFFFFFF) != 0 && k % 360 < 300) {
                inked++;
            }
        }
        assertTrue("the second item was drawn under the first one's clip", inked > 20);
        assertEquals(0, g.getClipX());
        // After painting, the clip must be back to the full 360 px width, so the row rect is not
        // left on the Graphics.
        assertEquals(360, g.getClipWidth());
    }

    /** Presses at (x, y) of the landscape layout as the canvas receives it (rotated). */
    private static void tap(TouchState touch, int x, int y) {
        int cx = 360 - y + DataStream.instance.getOffsetX();
        // Layout (x, y) becomes canvas (360 - y, x) plus the screen offsets; for example layout
        // (320, 180) goes to (180 + offsetX, 320 + offsetY).
        int cy = x + DataStream.instance.getOffsetY();
        TouchInput.dispatchPointer((byte) 0, cx, cy, (byte) 1, System.currentTimeMillis());
        // The update runs between the two dispatches (codes 1 and 3), so TouchState records the
        // first one, which hitTest then reads.
        touch.update();
        TouchInput.dispatchPointer((byte) 0, cx, cy, (byte) 3, System.currentTimeMillis());
    }
}
