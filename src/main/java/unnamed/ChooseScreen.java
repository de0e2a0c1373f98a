package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The title menu's yes/no prompt. mode 0 (row 1) offers more games, mode 1 (row 5) exits; the
 * canvas sets mode after show(), so it is read when painting and on keys.
 */
public final class ChooseScreen extends Widget {
   public static int mode = 0;
   public GomokuCanvas game;

   public ChooseScreen(GomokuCanvas game) {
      this.game = game;
      this.visible = false;
   }

   public final void show() {
      this.visible = true;
   }

   /**
    * Hides the prompt and reopens the title menu, whose cursor is left where it was.
    */
   private void close() {
      this.visible = false;
      this.game.startMenu.open();
   }

   /**
    * The left soft key (8192) answers yes and the right soft key (16384) no.
    */
   public final void onKey(int keys) {
      if (!this.visible) {
         return;
      }
      int k = this.game.keyMask;
      if ((k & 8192) != 0) {
         if (mode == 1) {
            this.game.midlet2.destroyApp(true);
            this.game.midlet2.notifyDestroyed();
            return;
         }
         // The publisher's WAP address is the last line of the about text.
         String text = AboutScreen.aboutText;
         try {
            this.game.midlet2.platformRequest(text.substring(text.lastIndexOf('\n') + 1));
         } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
         }
         this.close();
      } else if ((k & 16384) != 0) {
         this.close();
      }
   }

   /**
    * Drawn like the music prompt: the question centred on black, 是 bottom left and 否 bottom right.
    */
   public final void paint(Graphics g, int units) {
      if (!this.visible) {
         return;
      }
      g.setFont(Font.getFont(0, 0, 8));
      g.setColor(0);
      g.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
      g.setColor(16777215);
      String question = mode == 1 ? "退出游戏？" : "更多游戏？";
      g.drawString(question, (GomokuCanvas.screenWidth - g.getFont().stringWidth(question)) / 2, GomokuCanvas.screenHeight / 2, 0);
      g.drawString("是", 0, GomokuCanvas.screenHeight, 36);
      g.drawString("否", GomokuCanvas.screenWidth, GomokuCanvas.screenHeight, 40);
   }
}
