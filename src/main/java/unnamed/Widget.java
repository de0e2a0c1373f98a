/*
 * Base for drawable items: it holds position, size, visibility, anchor offsets and a table of int
 * triples. It also provides empty onEvent and paint hooks that subclasses override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Widget {
   public int[][] slots = null;
   public int spare;
   public boolean visible;
   public int x;
   public int y;
   public int width;
   public int height;
   public int offsetX;
   public int offsetY;
   public int anchor;

   public Widget() {
      this(4);
   }

   public Widget(int size) {
      this.visible = true;
      this.anchor = 20;
      this.spare = 0;
      this.slots = new int[size][3];
   }

   public void onEvent(int phase, int slot) {
   }

   public void paint(Graphics g, int units) {
   }

   /**
    * Layer drawing, as the canvas calls it; widgets that only override paint are drawn by it.
    */
   public void drawOverlay(Graphics g, int layer) {
      this.paint(g, layer);
   }

   public final void setAnchor(int flags) {
      this.anchor = flags;
      this.offsetX = 0;
      this.offsetY = 0;
      // Offsets move the drawn box from the anchor point: with width 100, bit 1 gives -50 and bit
      // 8 gives -100. Callers must call this again after changing width or height.
      if ((flags & 1) != 0) {
         this.offsetX = -(this.width >> 1);
      } else if ((flags & 8) != 0) {
         this.offsetX = -this.width;
      }

      if ((flags & 2) != 0) {
         this.offsetY = -(this.height >> 1);
      } else if ((flags & 32) != 0) {
         this.offsetY = -this.height;
      }

   }

   public final void growSlots() {
      int[][] grown = new int[this.slots.length * 2][3];
      // Old rows are copied by reference; the new rows are zero-filled triples.
      System.arraycopy(this.slots, 0, grown, 0, this.slots.length);
      this.slots = grown;
   }
}
