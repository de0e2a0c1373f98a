/*
 * Shows a logo and a loading bar while run, a Runnable body, loads the title image, builds the
 * menus and starts music, raising progress as it goes. paint moves the drawn bar toward progress
 * by two pixels per call. Once the drawn bar, progress and ready all report completion, paint
 * frees the logo and moves the game to state 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen2 extends Widget implements Runnable {
   public GomokuCanvas game;
   public int progress;
   public int shownProgress;
   public Image logo;
   public boolean ready;

   public SplashScreen2(GomokuCanvas game) {
      this.game = game;
      this.logo = ImageCache.loadImage("/res/tBAA/logo.png");
   }

   private void unloadLogo() {
      ImageCache.releaseImage("/res/tBAA/logo.png");
      this.logo = null;
   }

   public final void run() {
      this.ready = false;
      this.progress += 20;
      this.game.loadTitleImage();
      this.game.createMenus();
      this.progress += 20;
      this.progress += 20;
      this.progress += 20;
      this.game.playMusic(true);
      this.progress += 20;
      // The five steps of 20 reach 100; progress is then set to 120, the full bar width.
      this.progress = 120;

      try {
         Thread.sleep(1000L);
      } catch (Exception e) {
         Exception ex = e;
         ex.printStackTrace();
      }

      this.ready = true;
   }

   public final void paint(Graphics g,int units) {
      g.setColor(16777215);
      g.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
      if (this.logo != null) {
         g.drawImage(this.logo, 0, 0, 20);
      }

      g.setColor(0);
      g.fillRect((GomokuCanvas.screenWidth - 122) / 2, GomokuCanvas.screenHeight - 26, 122, 5);
      g.setColor(16711680);
      // the shown bar catches up with the loading progress step by step
      if (this.shownProgress < this.progress) {
         // shownProgress grows by 2 from 0 and every progress value is even, so it meets 120
         // exactly, which the == test below needs.
         this.shownProgress += 2;
      }

      g.fillRect((GomokuCanvas.screenWidth - 120) / 2, GomokuCanvas.screenHeight - 25, this.shownProgress, 3);
      if (this.shownProgress == 120 && this.progress == 120 && this.ready) {
         this.unloadLogo();
         this.game.changeState(3);
         this.game.setMusicOn(this.game.musicOn);
      }

   }
}
