/*
 * Measures and draws text either from a table of sprite glyph frames or, when no table is set,
 * from a system font. setGlyphTable unpacks each entry's char code into paddingX so findGlyph can
 * binary-search the table. Width, height and baseline then come from glyph bounds or from the
 * boundsHeight of table entries 0, 1, 2 and 6. The String entry points first copy into a shared
 * static char buffer and then call the char-array methods, so that buffer is overwritten on each
 * call. drawChars shifts the start point for the anchor and transform, then moves the pen along x
 * or y one glyph at a time.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class GlyphTextRenderer {

	private Font fallbackFont;
	private int lineGap;
	private SpriteFrame[] glyphTable;
	private int transform;
	/**
	 * Shared by every instance; ensureBuffer replaces it with a larger array when needed and never
	 * shrinks it.
	 */
	private static char[] charBuffer;

	public GlyphTextRenderer() {
		this.fallbackFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		this.lineGap = 1;
	}

	public void setGlyphTable(final SpriteFrame[] table) {
		glyphTable = table;
		// 255 in entry 3 marks a table whose char codes are still packed; unpack them once
		if (glyphTable == null || table[3].boundsHeight != 255) {
			return;
		}
		// Clearing the marker stops a second call with the same table from unpacking the codes
		// again.
		table[3].boundsHeight = 0;
		short encoded = 0;
		for (int i = 0; i < table.length; ++i) {
			final SpriteFrame entry = table[i];
			// Codes are stored as deltas, with originX as the high byte and originY as the low
			// byte, summed into a running total. For example, deltas 65 then 1 give codes 65 and
			// 66. The origin fields then take the padding values, and paddingX receives the code.
			encoded += (short) ((entry.originX << 8) + (entry.originY & 0xFF));
			entry.originX = entry.paddingX;
			entry.originY = entry.paddingY;
			entry.paddingX = encoded;
		}
	}

	/**
	 * Binary search on paddingX read as a char, so the table must be in ascending code order;
	 * returns null when there is no table or no match.
	 */
	public SpriteFrame findGlyph(final char ch) {
		SpriteFrame result = null;
		if (glyphTable != null) {
			int lo = 0;
			int hi = glyphTable.length - 1;
			while (lo <= hi) {
				// The shift binds looser than +, so this is (lo + hi) >> 1.
				final int mid = lo + hi >> 1;
				final char code = (char) glyphTable[mid].paddingX;
				if (code < ch) {
					lo = mid + 1;
				} else {
					// Reached only when code >= ch, so this test means code == ch.
					if (code <= ch) {
						result = glyphTable[mid];
						break;
					}
					hi = mid - 1;
				}
			}
		}
		return result;
	}

	public void setTransform(final int transform) {
		this.transform = transform;
	}

	/**
	 * With a glyph table, the baseline is entry 1's boundsHeight and the font is ignored.
	 */
	public int getBaselinePosition() {
		int pos = 0;
		if (glyphTable != null) {
			pos = glyphTable[1].boundsHeight;
		} else if (fallbackFont != null) {
			pos = fallbackFont.getBaselinePosition();
		}
		return pos;
	}

	/**
	 * A nonzero entry-6 flag makes drawChars align by summed advances instead of by measureChars'
	 * ink extent.
	 */
	public boolean hasKerning() {
		return getFlags() != 0;
	}

	private int getFlags() {
		short flags = 0;
		if (glyphTable != null) {
			flags = glyphTable[6].boundsHeight;
		}
		return flags;
	}

	public int getHeight() {
		int h = 0;
		if (glyphTable != null) {
			h = glyphTable[0].boundsHeight;
		} else if (fallbackFont != null) {
			h = fallbackFont.getHeight();
		}
		return h;
	}

	public int charWidth(final char ch) {
		ensureBuffer(1);
		charBuffer[0] = ch;
		return this.charsWidth(charBuffer, 0, 1);
	}

	public int stringWidth(final String text) {
		return this.stringWidth(text, 0, text.length());
	}

	public int stringWidth(final String text, final int offset, final int len) {
		copyChars(text, offset, len);
		return charsWidth(charBuffer, 0, len);
	}

	public int charsWidth(final char[] chars, int offset, final int len) {
		int total = 0;
		if (glyphTable != null) {
			for (int end = len + offset; offset < end; ++offset) {
				final SpriteFrame glyph = findGlyph(chars[offset]);
				// A character with no glyph advances by entry 2's boundsHeight.
				total += ((glyph != null) ? glyph.boundsWidth
						: glyphTable[2].boundsHeight);
			}
		} else if (len != 0 && fallbackFont != null) {
			total = fallbackFont.charsWidth(chars, offset, len);
		}
		return total;
	}

	/**
	 * Returns the originX of the glyph at idx, or 0 when there is no table, idx is past the array,
	 * or the glyph is missing.
	 */
	private int leftBearing(final char[] chars, final int idx) {
		short shift = 0;
		if (glyphTable != null && idx < chars.length) {
			final SpriteFrame glyph = this.findGlyph(chars[idx]);
			if (glyph != null) {
				shift = glyph.originX;
			}
		}
		return shift;
	}

	/**
	 * Returns the ink extent rather than the advance sum: the pen offset of the last found glyph
	 * plus its originX and width. For example, two glyphs with advance 8, originX 1 and width 6
	 * measure 8+1+6 = 15, not 16. Trailing missing glyphs add nothing, and a negative bearing
	 * widens the result by its size.
	 */
	private int measureChars(final char[] buffer, int startIndex, final int count, final int bearing) {
		int width = 0;
		if (glyphTable != null) {
			final int endIndex = startIndex + count;
			int measured = 0;
			int offset = 0;
			while (startIndex < endIndex) {
				final SpriteFrame glyph = this.findGlyph(buffer[startIndex]);
				if (glyph != null) {
					measured = offset + (glyph.originX + glyph.width);
					offset += glyph.boundsWidth;
				} else {
					offset += glyphTable[2].boundsHeight;
				}
				++startIndex;
			}
			width = measured;
			if (bearing < 0) {
				width -= bearing;
			}
		} else {
			width = this.charsWidth(buffer, startIndex, count);
		}
		return width;
	}

	public void drawString(final Graphics g, final String text, final int offset, final int len, final int x, final int y, final int anchor) {
		copyChars(text, offset, len);
		drawChars(g, charBuffer, 0, len, x, y, anchor);
	}

	public void drawString(final Graphics g, final String str, final int x, final int y, final int anchor) {
		final int strLen = str.length();
		copyChars(str, 0, strLen);
		drawChars(g, charBuffer, 0, strLen, x, y, anchor);
	}

	public void drawChars(final Graphics g, final char[] chars, int offset, final int len, int x, int y, final int anchor) {
		// The fallback font path ignores the transform.
		final int glyphTransform = (glyphTable != null) ? transform : 0;
		final boolean vertical = SpriteFrame.isTransposed(glyphTransform);
		// These two rotations draw the pen backwards along its axis.
		final boolean reversed = glyphTransform == Sprite.TRANS_ROT180 || glyphTransform == Sprite.TRANS_ROT270;
		int anchorShift = 0;
		if ((anchor & Graphics.BASELINE) != 0x0) {
			anchorShift = this.getBaselinePosition();
		} else if ((anchor & Graphics.BOTTOM) != 0x0) {
			anchorShift = this.getHeight();
		}
		// The anchor shift is applied on whichever screen axis the rotated text's vertical runs
		// along.
		if (glyphTransform == Sprite.TRANS_ROT180) {
			y += anchorShift;
		} else if (glyphTransform == Sprite.TRANS_ROT90) {
			x += anchorShift;
		} else if (glyphTransform == Sprite.TRANS_ROT270) {
			x -= anchorShift;
		} else {
			y -= anchorShift;
		}
		if ((anchor & (Graphics.HCENTER | Graphics.RIGHT)) != 0x0) {
			final int bearing = this.leftBearing(chars, offset);
			final int totalWidth = this.hasKerning() ? this.charsWidth(chars, offset, len) : this.measureChars(chars, offset, len, bearing);
			// anchor & HCENTER is 1 for HCENTER and 0 for RIGHT, so the shift is half or all of
			// the width; a width of 21 centred gives 10.
			int shift = totalWidth >> (anchor & Graphics.HCENTER);
			if (reversed) {
				// Reversed text negates the shift and adds back the odd pixel lost by halving: 21
				// centred gives -11.
				shift = -(shift + (totalWidth & (anchor & Graphics.HCENTER)));
			}
			if (vertical) {
				y -= shift;
			} else {
				x -= shift;
			}
		}
		if (glyphTable != null) {
			for (int endIndex = len + offset, step = 0; offset < endIndex; ++offset) {
				final SpriteFrame glyph = this.findGlyph(chars[offset]);
				if (glyph != null) {
					glyph.renderAt(g, x, y, glyphTransform);
					step = glyph.boundsWidth;
				} else {
					step = glyphTable[2].boundsHeight;
				}
				if (reversed) {
					step = -step;
				}
				if (vertical) {
					y += step;
				} else {
					x += step;
				}
			}
		} else if (len != 0 && fallbackFont != null) {
			if (g.getFont() != fallbackFont) {
				g.setFont(fallbackFont);
			}
			// The anchor has already been folded into x and y above, so the font draws from the
			// top-left.
			g.drawChars(chars, offset, len, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Reallocation does not copy the old contents; callers refill the buffer right after.
	 */
	private void ensureBuffer(final int size) {
		if (charBuffer == null || charBuffer.length < size) {
			charBuffer = new char[size];
		}
	}

	private void copyChars(final String src, final int offset, final int len) {
		ensureBuffer(len);
		src.getChars(offset, offset + len, charBuffer, 0);
	}
}
