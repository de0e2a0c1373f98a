/*
 * Scrolls a text box over a background picture near the foot of the screen, one pixel per event,
 * and starts again from the top after the end. show loads the picture and adds the box to game
 * layer drawLayer. Each paint that is not at the end clears pending, and the first paint after a
 * start asks the game for an event with 2000. onEvent scrolls by one and asks again with 100 until
 * hide sets pending, which ends the chain.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageScreen extends WrappedText {
   public GomokuCanvas game;
   public int drawLayer = 10;
   private boolean firstShow = true;
   private boolean pending = false;
   private Image background;

   public MessageScreen(GomokuCanvas game, String text, Font font) {
      super(text, font, GomokuCanvas.screenWidth - 48, 70);
      this.x = 24;
      this.y = 155;
      this.game = game;
      this.visible = false;
   }

   public final void show() {
      try {
         this.background = Image.createImage("/res/wzq_bg.png");
      } catch (IOException e) {

      }

      this.visible = true;
      this.game.addToLayer(this, this.drawLayer);
      this.firstShow = true;
      this.pending = false;
   }

   public final void hide() {
      this.visible = false;
      this.background = null;
      this.scrollY = 1;
      this.game.removeFromLayer(this, this.drawLayer);
      this.firstShow = false;
      this.pending = true;
   }

   public final void paint(Graphics g, int units) {
      if (!this.visible) {
         return;
      }
      g.setClip(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
      if (this.background != null) {
         g.drawImage(this.background, 0, this.y - 5, 0);
      }
      g.setClip(this.x, this.y, this.width, this.height);
      super.paint(g, units);
      // The end comes 10 pixels early. With height 70 and contentHeight 200, scrolling goes on
      // while scrollY is below 140. At 140 it jumps back to 0, and firstShow makes the next paint
      // request 2000 again.
      if (this.scrollY + this.height - 10 < this.contentHeight) {
         this.pending = false;
         if (this.firstShow) {
            this.game.activateHeld(this, 0, 2000);
            this.firstShow = false;
         }
      } else {
         // reached the end: start over from the top
         this.firstShow = true;
         this.pending = false;
         this.scrollY = 0;
      }
   }

   public final void onEvent(int phase, int slot) {
      if (phase == 0) {
         this.scroll(1);
         if (!this.pending) {
            this.game.activateHeld(this, 0, 100);
         }
      }
   }
}
