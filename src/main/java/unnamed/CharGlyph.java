package unnamed;

/**
 * A new glyph has zero size but still advances by 1.
 */
public final class CharGlyph {
   public char character;
   public int code;
   public int width;
   public int height;
   public int advance;
   public int flags = 0;

   public CharGlyph(int code, char character) {
      this.character = character;
      this.code = code;
      this.width = 0;
      this.height = 0;
      this.advance = 1;
   }
}
