/*
 * Runs a settings menu with three lists, chosen by menuState: a two-row main list, a two-row list
 * that turns music on or off, and a three-row level list. show loads only the main-list images and
 * starts timed events; onEvent flips selected on each one, so the highlight of the current row
 * appears on alternate events. The sublist images load on the first paint of their list. onKey
 * moves the cursor of the current list or confirms it. Confirming in the main list opens a
 * sublist, confirming in a sublist applies the choice and returns, and backing out of the main
 * list unloads everything.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingsMenu extends Widget {
   public GomokuCanvas game;
   public Image settingsIcon1;
   public Image settingsIcon2;
   public Image musicIcon1;
   public Image musicIcon2;
   public Image levelIcon1;
   public Image levelIcon2;
   public TiledSprite settingsSprite;
   public TiledSprite settingsSpriteSel;
   public TiledSprite musicSprite;
   public TiledSprite musicSpriteSel;
   public TiledSprite levelSprite;
   public TiledSprite levelSpriteSel;
   public int settingsCursor = 0;
   public int musicCursor = 0;
   public int levelCursor = 0;
   /**
    * Row counts for the three lists. Frame i of each sprite is drawn as row i, so these must not
    * exceed the frames their images were cut into.
    */
   public int settingsCount = 2;
   public int musicCount = 2;
   public int levelCount = 3;
   /**
    * Kept as 1 or 0 here and handed to the game as a boolean by toggleMusic.
    */
   public int musicOn = 1;
   /**
    * Static, so the chosen level, 0 to 2, outlives this menu object and can be read as
    * SettingsMenu.gameLevel.
    */
   public static int gameLevel = 0;
   public int rowSpacing = 29;
   public boolean selected;
   public int iconX = 87;
   public int iconY = 50;
   /**
    * 0 shows the main list, 1 the music list and 2 the level list; paint and onKey both branch on
    * it.
    */
   public int menuState = 0;

   public SettingsMenu(GomokuCanvas game) {
      this.game = game;
      this.visible = false;
   }

   public final void onEvent(int phase, int slot) {
      if (phase == 0) {
         this.selected = !this.selected;
      }
   }

   private void unloadImages() {
      ImageCache.releaseImage("/res/tBAA/shezhi1.png");
      ImageCache.releaseImage("/res/tBAA/shezhi2.png");
      ImageCache.releaseImage("/res/tBAA/music1.png");
      ImageCache.releaseImage("/res/tBAA/music2.png");
      ImageCache.releaseImage("/res/tBAA/dengji1.png");
      ImageCache.releaseImage("/res/tBAA/dengji2.png");
      this.settingsIcon1 = null;
      this.settingsIcon2 = null;
      this.settingsSprite = null;
      this.settingsSpriteSel = null;
      this.musicIcon1 = null;
      this.musicIcon2 = null;
      this.levelIcon1 = null;
      this.levelIcon2 = null;
      this.musicSprite = null;
      this.musicSpriteSel = null;
      this.levelSprite = null;
      this.levelSpriteSel = null;
      this.visible = false;
      // Passes the same (this, 0) pair that show handed to activateTimed.
      this.game.deactivate(this, 0);
   }

   public final void show() {
      this.settingsIcon1 = ImageCache.loadImage("/res/tBAA/shezhi1.png");
      this.settingsIcon2 = ImageCache.loadImage("/res/tBAA/shezhi2.png");
      this.settingsSprite = new TiledSprite(this.settingsIcon1, 1, 2);
      this.settingsSpriteSel = new TiledSprite(this.settingsIcon2, 1, 2);
      this.visible = true;
      this.settingsCursor = 0;
      // Clears the shared key mask, so a mask left from before show is not acted on by the next
      // onKey.
      this.game.keyMask = 0;
      this.menuState = 0;
      this.game.activateTimed(this, 0, 250);
   }

   public final void paint(Graphics g, int units) {
      if (!this.visible) {
         return;
      } else {
         if (this.menuState == 0) {
            int startX = this.iconX;
            int startY = this.iconY;

            int i;
            for(i = 0; i < this.settingsCount; ++i) {
               // Rows are rowSpacing apart: row 1 is drawn at y 50 + 29 = 79.
               this.settingsSprite.drawFrameAt(g, i, startX, startY + i * this.rowSpacing);
            }

            if (this.selected) {
               this.settingsSpriteSel.drawFrameAt(g, this.settingsCursor, startX, startY + this.settingsCursor * this.rowSpacing);
            }
         } else {
            int startX;
            int startY;
            int i;
            if (this.menuState == 1) {
               // music images are loaded on first use
               if (this.musicIcon1 == null) {
                  this.musicIcon1 = ImageCache.loadImage("/res/tBAA/music1.png");
                  this.musicIcon2 = ImageCache.loadImage("/res/tBAA/music2.png");
                  this.musicSprite = new TiledSprite(this.musicIcon1, 1, 2);
                  this.musicSpriteSel = new TiledSprite(this.musicIcon2, 1, 2);
               }

               startX = this.iconX;
               startY = this.iconY;

               for(i = 0; i < this.musicCount; ++i) {
                  this.musicSprite.drawFrameAt(g, i, startX, startY + i * this.rowSpacing);
               }

               if (this.selected) {
                  this.musicSpriteSel.drawFrameAt(g, this.musicCursor, startX, startY + this.musicCursor * this.rowSpacing);
               }
            } else if (this.menuState == 2) {
               // level images are loaded on first use
               if (this.levelIcon1 == null) {
                  this.levelIcon1 = ImageCache.loadImage("/res/tBAA/dengji1.png");
                  this.levelIcon2 = ImageCache.loadImage("/res/tBAA/dengji2.png");
                  // Three rows. TiledSprite throws IllegalArgumentException unless the image
                  // height is a whole multiple of height / 3 in integer division.
                  this.levelSprite = new TiledSprite(this.levelIcon1, 1, 3);
                  this.levelSpriteSel = new TiledSprite(this.levelIcon2, 1, 3);
               }

               startX = this.iconX;
               startY = this.iconY;

               for(i = 0; i < this.levelCount; ++i) {
                  this.levelSprite.drawFrameAt(g, i, startX, startY + i * this.rowSpacing);
               }

               if (this.selected) {
                  this.levelSpriteSel.drawFrameAt(g, this.levelCursor, startX, startY + this.levelCursor * this.rowSpacing);
               }
            }
         }

      }
   }

   public final void onKey(int keys) {
      if (!this.visible) {
         return;
      } else {
         // Acts on game.keyMask, not on the keys argument.
         int k = this.game.keyMask;
         if (this.menuState == 0) {
            // The tests run in a fixed order, so one call does at most one thing. Bits 2 or
            // 1048576 go to the previous row; otherwise 64 or 67108864 go to the next row;
            // otherwise 8192, 256 or 8388608 confirm; otherwise 16384 backs out. Both sublists
            // repeat this order.
            if ((k & 2) == 0 && (k & 1048576) == 0) {
               if ((k & 64) == 0 && (k & 67108864) == 0) {
                  if ((k & 8192) == 0 && (k & 256) == 0 && (k & 8388608) == 0) {
                     if ((k & 16384) != 0) {
                        this.exitMenu();
                        return;
                     }
                  } else {
                     this.enterSubmenu();
                     return;
                  }
               } else {
                  // Wraps forward: with two rows, row 1 goes to 0.
                  this.settingsCursor = (this.settingsCursor + 1) % this.settingsCount;
                  return;
               }
            } else {
               // Wraps back: from row 0 it goes to settingsCount - 1, which is 1.
               this.settingsCursor = this.settingsCursor > 0 ? this.settingsCursor - 1 : this.settingsCount - 1;
               return;
            }
         } else {
            if (this.menuState == 1) {
               if ((k & 2) == 0 && (k & 1048576) == 0) {
                  if ((k & 64) == 0 && (k & 67108864) == 0) {
                     if ((k & 8192) == 0 && (k & 256) == 0 && (k & 8388608) == 0) {
                        if ((k & 16384) != 0) {
                           this.closeMusic();
                           return;
                        }
                     } else {
                        this.toggleMusic();
                        return;
                     }
                  } else {
                     this.musicCursor = (this.musicCursor + 1) % this.musicCount;
                     return;
                  }
               } else {
                  this.musicCursor = this.musicCursor > 0 ? this.musicCursor - 1 : this.musicCount - 1;
                  return;
               }
            } else if (this.menuState == 2) {
               if ((k & 2) == 0 && (k & 1048576) == 0) {
                  if ((k & 64) == 0 && (k & 67108864) == 0) {
                     if ((k & 8192) == 0 && (k & 256) == 0 && (k & 8388608) == 0) {
                        if ((k & 16384) != 0) {
                           this.closeLevel();
                        }
                     } else {
                        this.applyLevel();
                     }
                  } else {
                     this.levelCursor = (this.levelCursor + 1) % this.levelCount;
                  }
               } else {
                  this.levelCursor = this.levelCursor > 0 ? this.levelCursor - 1 : this.levelCount - 1;
               }

            }
         }
      }
   }

   private void enterSubmenu() {
      if (this.settingsCursor == 0) {
         // The music list opens on the row matching the game's current music state: 0 when it is
         // on, 1 when it is off.
         this.musicCursor = this.game.musicOn ? 0 : 1;
         this.menuState = 1;
      }

      if (this.settingsCursor == 1) {
         // The level list always opens on row 0, not on the current gameLevel.
         this.levelCursor = 0;
         this.menuState = 2;
      }

   }

   private void toggleMusic() {
      // Row 0 turns music on and row 1 turns it off; either way the menu returns to the main list.
      if (this.musicCursor == 0) {
         this.musicOn = 1;
         this.game.setMusicOn(this.musicOn == 1);
         this.menuState = 0;
      }

      if (this.musicCursor == 1) {
         this.musicOn = 0;
         this.game.setMusicOn(this.musicOn == 1);
         this.menuState = 0;
      }

   }

   private void applyLevel() {
      // Each row stores its own index as gameLevel, so rows 0 to 2 give levels 0 to 2.
      if (this.levelCursor == 0) {
         gameLevel = 0;
         this.menuState = 0;
      }

      if (this.levelCursor == 1) {
         gameLevel = 1;
         this.menuState = 0;
      }

      if (this.levelCursor == 2) {
         gameLevel = 2;
         this.menuState = 0;
      }

      System.out.println("gameLevel :" + gameLevel);
   }

   private void exitMenu() {
      // Unloading also sets visible to false, so later paint and onKey calls return at once.
      this.unloadImages();
      // The start menu is reopened only when game.state is 3.
      if (this.game.state == 3) {
         this.game.startMenu.open();
      }

   }

   private void closeMusic() {
      // Backing out of a sublist only returns to the main list; nothing chosen there is applied.
      this.menuState = 0;
   }

   private void closeLevel() {
      this.menuState = 0;
   }
}
