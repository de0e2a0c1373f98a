/*
 * Shows a six-row menu at x 87, y 28, with rows 20 pixels apart and a highlight over the current
 * row. onKey moves the highlight and confirms the current row through game.handleMenuSelect. paint
 * uses the sprites that open builds, and visible stays false until open sets it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleMenu extends Widget {
   public GomokuCanvas game;
   public Image titleIcon1;
   public Image titleIcon2;
   public TiledSprite titleSprite;
   public TiledSprite titleSpriteSel;
   public int itemCount = 6;
   public int cursor = 0;
   public int rowSpacing = 20;

   public TitleMenu(GomokuCanvas game) {
      this.game = game;
      this.visible = false;
      this.x = 87;
      this.y = 28;
   }

   public final void open() {
      this.titleIcon1 = ImageCache.loadImage("/res/tBAA/titlemenu1.png");
      this.titleIcon2 = ImageCache.loadImage("/res/tBAA/titlemenu2.png");
      this.titleSprite = new TiledSprite(this.titleIcon1, 1, 6);
      this.titleSpriteSel = new TiledSprite(this.titleIcon2, 1, 6);
      this.visible = true;
   }

   /**
    * Only hides; the fields keep their sprites, and the next open builds new ones.
    */
   public final void hide() {
      this.visible = false;
   }

   public final void onKey(int keys) {
      if (!this.visible) {
         return;
      }
      // Reads game.keyMask, not keys. Moves wrap at both ends, and the tests run up, then down,
      // then confirm, so one call does one thing.
      int k = this.game.keyMask;
      if ((k & 2) != 0 || (k & 1048576) != 0) {
         this.cursor = this.cursor > 0 ? this.cursor - 1 : this.itemCount - 1;
         return;
      }
      if ((k & 64) != 0 || (k & 67108864) != 0) {
         this.cursor = (this.cursor + 1) % this.itemCount;
         return;
      }
      if ((k & 256) != 0 || (k & 8388608) != 0 || (k & 8192) != 0) {
         this.game.handleMenuSelect(this.cursor);
      }
   }

   public final void paint(Graphics g,int units) {
      if (!this.visible) {
         return;
      }
      for (int i = 0; i < this.itemCount; i++) {
         this.titleSprite.drawFrameAt(g, i, this.x, this.y + i * this.rowSpacing);
      }
      // Unlike the settings menu, the highlight is drawn on every paint.
      this.titleSpriteSel.drawFrameAt(g, this.cursor, this.x, this.y + this.cursor * this.rowSpacing);
   }
}
