package unnamed;

public class TextWrapper {
  private int position;
  private String text;
  private short[] lineSpans; // [start, length] pairs for each line
  
  private int maxWidth;
  private int lineHeight;
  private int limit;
  private char[] activeBreakChars;

  private GlyphTextRenderer font;
  private DataStream owner;

  private static final char[] breakChars = new char[] {' ', '@', '-' };
  
  public TextWrapper(DataStream canvas) {
    limit = 255;
    owner = canvas;
    // reset also installs the break characters that wrap reads, so it must run here.
    reset();
  }

  public int wrap(GlyphTextRenderer font, String text, int maxWidth) {
    this.text = text;
    this.maxWidth = maxWidth;
    final int len = text.length();
    this.font = font;
    lineHeight = this.font.getHeight();
    
    short[] newLines = null;
    
    // Two-pass algorithm: first pass counts lines, second pass fills them
    for (int pass = 0; pass < 2; pass++) {
      int lineIndex = 0;
      
      for (int lineStart = 0; lineStart < len; ) {
        int lineEnd = lineStart;
        boolean forcedBreak = false;
        int breakLen = 1;
        
        // Scan forward to find line end (based on pixel width or explicit newline)
        for (int lineWidth = 0; lineWidth <= maxWidth && lineEnd < len; lineEnd++) {
          char ch = text.charAt(lineEnd);
          
          // Skip leading spaces at line start
          if (lineStart == lineEnd && ch == ' ') {
            // Only one leading space is dropped, and a second one is measured as text.
            lineStart++;
            lineEnd++;
            if (lineEnd >= len) break;
            ch = text.charAt(lineEnd);
          }
          
          // Handle explicit line breaks
          if (ch == '\n' || ch == '\r') {
            forcedBreak = true;
            breakLen = (ch == '\r' && lineEnd + 1 < len && text.charAt(lineEnd + 1) == '\n') ? 2 : 1;
            break;
          }
          
          lineWidth += font.charWidth(ch);
          // lineEnd stays on the overflowing character, so that character opens the next line.
          // With widths of 4, maxWidth 10 and no break characters, "abc" splits into "ab" and "c".
          if (lineWidth > maxWidth) break;
        }

        // A line holds at least one character, however wide it is
        if (!forcedBreak && lineEnd == lineStart && lineEnd < len) {
          // Without this, a character wider than maxWidth would leave lineStart unchanged and the
          // loop would never end.
          lineEnd++;
        }
        
        // Try to break at word boundaries if line too long
        if (!forcedBreak && lineEnd < len) {
          int bestBreak = -1;
          for (int i = 0; i < activeBreakChars.length; i++) {
            char delimiter = activeBreakChars[i];
            int lastOccurrence = TextUtil.lastIndexOf(text, delimiter, lineStart + 1, lineEnd);
            
            // A hyphen followed by a digit is not a break point
            if (bestBreak < lastOccurrence) {
              if (delimiter != '-' || lastOccurrence + 1 >= len || !Character.isDigit(text.charAt(lastOccurrence + 1))) {
                bestBreak = lastOccurrence;
              }
            }
          }
          
          if (bestBreak != -1 && bestBreak > lineStart && bestBreak < lineEnd) {
            lineEnd = bestBreak;
            // A space break drops the space, while '@' or '-' stays at the end of the line.
            if (text.charAt(bestBreak) == ' ') {
              forcedBreak = true;
            } else {
              lineEnd++;
              forcedBreak = false;
            }
          }
        }
        
        // Store line span
        if (newLines != null) {
          // Offsets are stored as short, so they hold only up to 32767.
          newLines[lineIndex] = (short)lineStart;
          newLines[lineIndex + 1] = (short)(lineEnd - lineStart);
        }
        
        lineIndex += 2;
        lineStart = lineEnd + (forcedBreak ? breakLen : 0);
      }
      
      // Both passes split the text the same way, and the first only counts two slots per line, so
      // the array is sized exactly. Empty text gives zero lines.
      if (newLines == null) {
        newLines = new short[lineIndex];
      }
    }
    
    lineSpans = newLines;
    return getLineCount();
  }

  public int getLineCount() {
    return lineSpans.length >> 1;
  }

  public int getTotalHeight() {
    return lineHeight + 0;
  }

  public void reset() {
    position = 0;
    text = null;
    lineHeight = 0;
    maxWidth = 0;
    font = null;
    lineSpans = new short[0];
    activeBreakChars = breakChars;
  }
  
  public int getLineStart(int lineIndex) {
    return lineSpans[lineIndex << 1];
  }
  
  public String getText() {
    return text;
  }
  
}
