/*
 * Word-wraps a string to the widget width and draws the visible part, scrolled by scrollY. paint
 * lays the text out again whenever dirty is set, measuring with the font. layout splits at
 * newlines, wrapLine cuts each paragraph into runs that fit and records them in lineSpans, and
 * setAlign fills in each line's x offset. setHeight either fixes the height or, when given zero or
 * less, follows contentHeight after each layout.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WrappedText extends Widget {
   public int lineHeight;
   private static int maxSegmentChars = 32;
   public int textColor = 0;
   public Font font;
   public String text;
   public int contentHeight = 0;
   public int scrollY = 0;
   /**
    * Per line: start index in text, character count, pixel width and x offset from alignment.
    * Values are stored as short, so each holds at most 32767. The array grows by doubling from
    * five lines.
    */
   public short[][] lineSpans = new short[5][4];
   public int lineCount = 0;
   public int align = 0;
   public boolean dirty = true;
   public boolean fitContent;

   public WrappedText(String text, Font font, int w, int h) {
      this.text = text;
      this.font = font == null ? Font.getFont(0, 0, Font.SIZE_SMALL) : font;
      this.setWidth(w);
      this.setHeight(h);
   }

   public final void setWidth(int w) {
      this.width = w;
      this.dirty = true;
      this.setAnchor(this.anchor);
   }

   public final void setHeight(int h) {
      // A height of zero or less means fit the content height, also after later layouts.
      this.fitContent = h <= 0;
      this.height = h > 0 ? h : this.contentHeight;
      this.scrollY = 0;
      this.setAnchor(this.anchor);
   }

   public final void setText(String text) {
      this.text = text;
      this.dirty = true;
   }

   /**
    * Clamped to 0 at the top and to contentHeight at the end.
    */
   public final void scroll(int amount) {
      this.scrollY += amount;
      if (this.scrollY > this.contentHeight) {
         this.scrollY = this.contentHeight;
      }
      if (this.scrollY < 0) {
         this.scrollY = 0;
      }

   }

   public final void setAlign(int align) {
      this.align = align;

      // align 1 centres and align 2 right-aligns: with width 192 and a 100-pixel line, the offset
      // is 46 or 92. Any other value gives 0.
      for (int i = this.lineCount; --i >= 0; this.lineSpans[i][3] = align == 1 ? (short)((this.width - this.lineSpans[i][2]) / 2) : (align == 2 ? (short)(this.width - this.lineSpans[i][2]) : 0)) {
         ;
      }

   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final void layout() {
      maxSegmentChars = 32;
      this.lineCount = 0;
      int start = 0;
      int newline = this.text.indexOf('\n');
      char[] chars = this.text.toCharArray();
      int length = chars.length;

      // Consecutive or trailing newlines add no line, since wrapLine does nothing when start
      // equals end.
      for(; newline != -1; newline = this.text.indexOf('\n', start)) {
         this.wrapLine(chars, start, newline);
         start = newline + 1;
      }

      if (start < length) {
         this.wrapLine(chars, start, length);
      }

      // lineHeight must be set before this runs; paint sets it from the font just before calling
      // layout.
      this.contentHeight = this.lineCount * this.lineHeight;
      this.setAlign(this.align);
      // This also resets scrollY to 0, so new text or a new width scrolls back to the top at the
      // next paint.
      this.setHeight(this.fitContent ? 0 : this.height);
   }

   private void wrapLine(char[] chars, int start, int end) {
      int maxWidth = this.width;
      int lineEnd = end;

      int next;
      for(int lineStart = start; lineStart < lineEnd; lineStart = next) {
         int low = lineStart;
         // first guess: at most half the width in characters, capped at maxSegmentChars
         int limit = end > lineStart + (maxWidth >> 1) ? lineStart + (maxWidth >> 1) : end;
         int high = limit - lineStart > maxSegmentChars ? lineStart + maxSegmentChars : limit;
         next = high;

         // binary search for the longest run that fits into the width
         while(low < next && next <= high) {
            // Example with 6-pixel characters, width 100 and a long paragraph: the first try of 32
            // characters is 192 pixels. Then 16 fits at 96 pixels, while 24, 20, 18 and 17 do not,
            // and the search ends on 16.
            int runWidth = this.font.charsWidth(chars, lineStart, next - lineStart);
            if (runWidth < maxWidth) {
               low = next;
               next = next + high >> 1;
               continue;
            }

            if (runWidth <= maxWidth) {
               break;
            }

            high = next;
            next = low + high >> 1;
         }

         int trim = 0;
         // prefer breaking at a space within the last third of the run
         breakSearch: {
            if (next < lineEnd) {
               if (chars[next] != ' ') {
                  // Only spaces after the first two thirds count. For a 16-character run,
                  // positions 12 to 15 are searched; if there is none, the line breaks mid-word.
                  int minBreak = next - (next - lineStart) / 3;
                  int pos = next;

                  do {
                     if (--pos <= minBreak) {
                        break breakSearch;
                     }
                  } while (chars[pos] != ' ');

                  next = pos + 1;
                  // trim drops the space from the stored length, while next skips past it, so the
                  // following line starts after it.
                  trim = -1;
               } else {
                  ++next;
                  trim = -1;
               }
            }
         }

         if (this.lineCount == this.lineSpans.length) {
            short[][] grown = new short[this.lineCount * 2][4];
            System.arraycopy(this.lineSpans, 0, grown, 0, this.lineCount);
            this.lineSpans = grown;
         }

         this.lineSpans[this.lineCount][0] = (short)lineStart;
         this.lineSpans[this.lineCount][1] = (short)(next - lineStart + trim);
         this.lineSpans[this.lineCount][2] = (short)this.font.charsWidth(chars, lineStart, this.lineSpans[this.lineCount][1]);
         ++this.lineCount;
      }

   }

   public void paint(Graphics g, int units) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      Font oldFont = g.getFont();
      if (this.dirty) {
         this.lineHeight = this.font.getHeight();
         this.layout();
         this.dirty = false;
      }

      g.clipRect(this.x + this.offsetX, this.y + this.offsetY, this.width, this.height);
      int firstLine = this.scrollY / this.lineHeight;
      int lastLine = (this.scrollY + this.height + this.lineHeight - 1) / this.lineHeight;
      if (lastLine > this.lineCount) {
         lastLine = this.lineCount;
      }

      g.setColor(this.textColor);
      g.setFont(this.font);
      int lineY = this.offsetY + this.y - this.scrollY + firstLine * this.lineHeight;
      char[] chars = this.text.toCharArray();

      for(int line = firstLine; line < lastLine; lineY += this.lineHeight) {
         g.drawChars(chars, this.lineSpans[line][0], this.lineSpans[line][1], this.x + this.offsetX + this.lineSpans[line][3], lineY, 20);
         ++line;
      }

      g.setFont(oldFont);
      g.setClip(clipX, clipY, clipWidth, clipHeight);
   }
}
