/*
 * Runs an in-game overlay menu for a GomokuCanvas with five items, a two-option music page, a
 * yes/no confirmation screen and a nested HelpScreen. open() must run first: it loads the images,
 * builds the row sprites and starts a repeating 400 ms timer in slot 0 whose expiries flip a blink
 * flag through onEvent. drawOverlay picks what to draw from helpScreen.visible, showingConfirm and
 * page, in that priority, and handleKey checks the same state in the same order. Every way of
 * leaving the menu goes through close(), which stops the timer and releases the images before the
 * game is told which item ended it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Secondary menu with a music settings page and a confirmation dialog
public final class MainMenu extends Widget {

    public int page = 0;          // 0=main menu, 1=music page
    public GomokuCanvas game;

    // Graphics
    public Image background;
    public Image menuImage1;
    public Image menuImage2;
    public Image musicImage1;
    public Image musicImage2;

    // Menu render helpers
    public TiledSprite mainMenu;      // text row sprite 1
    public TiledSprite secondaryMenu; // text row sprite 2 (cursor row)
    public TiledSprite musicMenu;     // music options
    public TiledSprite musicToggle;   // music option highlight

    // Cursor
    public int selected = 0;
    public int itemCount = 5;

    // Music page cursor and its blink state
    public int musicSelected = 0;
    /**
     * Blink phase for the music-page highlight, flipped by the slot 0 timer; it is separate from
     * the game's own musicOn setting.
     */
    public boolean musicOn;

    /**
     * Vertical pitch in pixels between menu rows; with 20, rows 0 to 4 sit 0, 20, 40, 60 and 80
     * pixels below the first.
     */
    public int itemSpacing = 20;

    // Confirmation dialog
    public boolean showingConfirm = false;
    public HelpScreen helpScreen;

    /**
     * The help screen is built once per menu and reused by every enter()/leave() pair.
     */
    public MainMenu(GomokuCanvas game) {
        this.game = game;
        this.helpScreen = new HelpScreen(game);
    }

    // Timer event (cursor blink toggle)
    public final void onEvent(int slot, int tick) {
        // With the 400 ms repeat from open(), the flag flips every 400 ms, so the highlight shows
        // for 400 ms and hides for 400 ms.
        if (slot == 0) this.musicOn = !this.musicOn;
    }

    // Open menu — load graphics and activate blink timer
    public final void open() {
        this.background = ImageCache.loadImage("/res/tBAA/bg.png");
        this.menuImage1 = ImageCache.loadImage("/res/tBAA/secmenu1.png");
        this.menuImage2 = ImageCache.loadImage("/res/tBAA/secmenu2.png");
        this.mainMenu = new TiledSprite(this.menuImage1, 1, 5);
        this.secondaryMenu = new TiledSprite(this.menuImage2, 1, 5);
        this.selected = 0;
        this.visible = true;
        // A repeating timer keeps firing until close() deactivates slot 0.
        this.game.activateTimed(this, 0, 400);  // slot 0 = cursor blink, 400ms
    }

    // Close menu — release all graphics
    private void close() {
        this.visible = false;
        // Stopping the timer first means no further blink toggles reach this widget once the menu
        // is hidden.
        this.game.deactivate(this, 0);
        ImageCache.releaseImage("/res/tBAA/bg.png");
        ImageCache.releaseImage("/res/tBAA/secmenu1.png");
        ImageCache.releaseImage("/res/tBAA/secmenu2.png");
        ImageCache.releaseImage("/res/tBAA/music1.png");
        ImageCache.releaseImage("/res/tBAA/music2.png");
        this.background = null;
        this.menuImage1 = null;
        this.menuImage2 = null;
        this.mainMenu = null;
        this.secondaryMenu = null;
        this.musicImage1 = null;
        this.musicImage2 = null;
        this.musicMenu = null;
        this.musicToggle = null;
    }

    // Draw menu overlay
    public final void drawOverlay(Graphics g, int layer) {
        // Checked before the menu's own visibility, so an open help screen takes over the whole
        // overlay.
        if (this.helpScreen.visible) {
            this.helpScreen.drawOverlay(g, layer);
            return;
        }
        if (!this.visible) return;

        // Confirmation dialog
        if (this.showingConfirm) {
            Font f = Font.getFont(0, 0, 8);
            g.setColor(0);
            g.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
            g.setColor(0xFFFFFF);
            // The dialog is opened only with item 1 or item 4 selected, so every other case here
            // is the new-game question.
            String question = (this.selected == 4) ? "返回主菜单？" : "开始新游戏？";
            g.setFont(f);
            int qx = (GomokuCanvas.screenWidth - f.stringWidth(question)) / 2;
            int qy = GomokuCanvas.screenHeight / 3;
            g.drawString(question, qx, qy, 0);
            // One wide glyph's width right-aligns the single-character "no" label 2 pixels from
            // the right edge.
            int roomUnit = g.getFont().stringWidth("啊");
            int lineH = g.getFont().getHeight();
            g.drawString("是", 2, GomokuCanvas.screenHeight - lineH - 2, 0);
            g.drawString("否", GomokuCanvas.screenWidth - roomUnit - 2,
                GomokuCanvas.screenHeight - lineH - 2, 0);
            return;
        }

        // Centered menu box
        this.x = (GomokuCanvas.screenWidth - 100) / 2;
        // The box is centred as a 100x120 area; a 176x208 screen gives x=38 and y=44.
        this.y = (GomokuCanvas.screenHeight - 120) / 2;

        // Background
        g.drawImage(this.background, this.x, this.y, 0);

        if (this.page == 0) {
            // Text rows: draw all items, then highlight selected
            this.x += 17;
            this.y += 22;
            int i = 0;
            while (i < this.itemCount) {
                // Row i is frame i of the first sheet at y+i*20-10; the selected row is then
                // redrawn from the second sheet at the same spot so it covers the plain one.
                this.mainMenu.drawFrameAt(g, i, this.x, this.y + i * this.itemSpacing - 10);
                i++;
            }
            this.secondaryMenu.drawFrameAt(g, this.selected, this.x,
                this.y + this.selected * this.itemSpacing - 10);
        } else if (this.page == 1) {
            // Music on/off selection page
            if (this.musicImage1 == null) {
                // Loaded only on the first page-1 draw after open; close() releases and clears
                // them, so the next visit loads them again.
                this.musicImage1 = ImageCache.loadImage("/res/tBAA/music1.png");
                this.musicImage2 = ImageCache.loadImage("/res/tBAA/music2.png");
                this.musicMenu = new TiledSprite(this.musicImage1, 1, 2);
                this.musicToggle = new TiledSprite(this.musicImage2, 1, 2);
            }
            this.x += 17;
            // The music rows start one row lower than the main rows and have no -10 offset.
            this.y = this.y + 22 + this.itemSpacing;
            int i = 0;
            while (i < 2) {
                this.musicMenu.drawFrameAt(g, i, this.x, this.y + i * this.itemSpacing);
                i++;
            }
            // Blinking highlight
            if (this.musicOn) {
                this.musicToggle.drawFrameAt(g, this.musicSelected, this.x,
                    this.y + this.musicSelected * this.itemSpacing);
            }
        }
    }

    // Key handling
    public final void handleKey(int keyMask) {
        // Input is ignored while the menu is hidden, which also covers the help screen because
        // entering help does not hide the menu.
        if (!this.visible) return;

        // Help screen mode
        if (this.helpScreen.visible) {
            // 0x4000 is the right soft key bit; in help mode it leaves help and closes the whole
            // menu, not just the help screen.
            if ((this.game.keyMask & 0x4000) != 0) {
                this.helpScreen.leave();
                this.close();
                this.game.onMenuClosed(-1);
                this.game.scale = 1;
            } else if ((this.game.keyMask & 4) != 0 || (this.game.keyMask & 0x400000) != 0) {
                // Left (bit 4) or the 4 key (0x400000) steps back, wrapping from page 0 to page 4;
                // right or the 6 key steps forward, with 4+1 wrapping to 0 through % 5.
                this.helpScreen.pageIndex = (this.helpScreen.pageIndex > 0)
                    ? this.helpScreen.pageIndex - 1 : 4;
            } else if ((this.game.keyMask & 0x20) != 0 || (this.game.keyMask & 0x1000000) != 0) {
                this.helpScreen.pageIndex = (this.helpScreen.pageIndex + 1) % 5;
                this.helpScreen.setText(
                    new StringBuffer("helpTxt").append(this.helpScreen.pageIndex).toString()
                );
            }
            // This chain runs on every help-mode call and sets the text for the current page, so
            // it decides what is shown after any setText made in the branch above.
            if (this.helpScreen.pageIndex == 0)
                this.helpScreen.setText(this.helpScreen.introText);
            if (this.helpScreen.pageIndex == 1)
                this.helpScreen.setText(this.helpScreen.dealRulesText);
            if (this.helpScreen.pageIndex == 2)
                this.helpScreen.setText(this.helpScreen.upgradeRulesText);
            if (this.helpScreen.pageIndex == 3)
                this.helpScreen.setText(this.helpScreen.gomokuRulesText);
            if (this.helpScreen.pageIndex == 4)
                this.helpScreen.setText(this.helpScreen.keysText);
            return;
        }

        // Confirmation dialog mode
        if (this.showingConfirm) {
            // In confirm mode the raw keyMask argument is compared with the soft key codes -6 and
            // -7, while every other mode reads the game's keyMask bits.
            if (this.selected == 4) {
                // return to main menu confirm
                if (keyMask == -6) {  // left soft key
                    this.showingConfirm = false;
                    this.close();
                    // Order matters: game assets are released before the title image and menus are
                    // rebuilt and the state changes to 3; the cast requires the game object to be
                    // a CardGameCanvas at runtime.
                    this.game.girlIndex = 0;
                    this.game.onPause();
                    ((CardGameCanvas) this.game).releaseGameAssets();
                    this.game.loadTitleImage();
                    this.game.createMenus();
                    this.game.changeState(3);
                } else if (keyMask == -7) {  // right soft key
                    this.showingConfirm = false;
                    this.close();
                    this.game.onMenuClosed(-1);
                    this.game.scale = 1;
                }
            } else if (this.selected == 1) {
                // new game confirm
                if (keyMask == -6) {  // left soft key
                    this.showingConfirm = false;
                    this.close();
                    // The game is told item 1 ended the menu before prepareLevel sets up the new
                    // level.
                    this.game.onMenuClosed(this.selected);
                    this.game.prepareLevel();
                    this.game.scale = 1;
                } else if (keyMask == -7) {
                    this.showingConfirm = false;
                    this.close();
                    this.game.onMenuClosed(-1);
                    this.game.scale = 1;
                }
            }
        } else {
            // Normal menu mode
            int mask = this.game.keyMask;
            if (this.page == 0) {
                // Main menu navigation
                if ((mask & 2) != 0 || (mask & 0x100000) != 0) {
                    // Bit 2 (UP) or 0x100000 (the 2 key) moves up; from item 0 it wraps to item 4.
                    // DOWN or the 8 key moves down, with 4 wrapping to 0.
                    this.selected = (this.selected > 0) ? this.selected - 1 : this.itemCount - 1;
                } else if ((mask & 0x40) != 0 || (mask & 0x4000000) != 0) {
                    this.selected = (this.selected + 1) % this.itemCount;
                } else if ((mask & 0x100) != 0 || (mask & 0x800000) != 0) {
                    this.activateItem();
                }
            } else if (this.page == 1) {
                // Music page navigation
                if ((mask & 2) != 0 || (mask & 0x100000) != 0) {
                    // With only two options, moving up from 0 and down from 1 both land on the
                    // other option.
                    this.musicSelected = (this.musicSelected > 0) ? this.musicSelected - 1 : 1;
                } else if ((mask & 0x40) != 0 || (mask & 0x4000000) != 0) {
                    this.musicSelected = (this.musicSelected + 1) % 2;
                } else if ((mask & 0x100) != 0 || (mask & 0x800000) != 0) {
                    this.backFromMusic();
                }
            }
            // Soft keys are checked on every normal-mode call, whether or not a navigation key
            // above matched.
            this.handleMenuKeys();
        }
    }

    // Soft key handling
    private void handleMenuKeys() {
        // 0x2000 and 0x4000 are the bits the canvas sets for the left (-6) and right (-7) soft
        // keys.
        if ((this.game.keyMask & 0x2000) != 0) {
            // Left soft key = OK
            if (this.page == 0) {
                this.activateItem();
            } else if (this.page == 1) {
                this.backFromMusic();
            }
        } else if ((this.game.keyMask & 0x4000) != 0) {
            // Right soft key = Cancel/Back
            if (this.page == 0) {
                this.close();
                this.game.onMenuClosed(-1);
                this.game.scale = 1;
            } else if (this.page == 1) {
                // Going back from the music page leaves the game's music setting unchanged; only
                // backFromMusic applies the choice.
                this.page = 0;
            }
        }
    }

    // Activate the selected menu item
    private void activateItem() {
        // Item 0 resumes play: the menu closes and the game gets index 0.
        if (this.selected == 0) {
            this.close();
            this.game.onMenuClosed(this.selected);
            this.game.scale = 1;
        } else if (this.selected == 1) {
            // New game (asks for confirmation)
            this.showingConfirm = true;
        } else if (this.selected == 2) {
            // Help
            this.helpScreen.enter();
        } else if (this.selected == 3) {
            // Music toggle
            this.musicSelected = this.game.musicOn ? 0 : 1;
            // The cursor starts on the current setting, music on at 0 and off at 1, the same
            // mapping backFromMusic uses to write the choice back.
            this.page = 1;
        } else if (this.selected == 4) {
            // Back to main menu (asks for confirmation)
            this.showingConfirm = true;
        }
    }

    // Apply music setting and return to main menu
    private void backFromMusic() {
        // The page is reset before the setting is applied, so the next draw shows the main list.
        this.page = 0;
        if (this.musicSelected == 0) {
            this.game.setMusicOn(true);
        } else if (this.musicSelected == 1) {
            this.game.setMusicOn(false);
        }
    }
}
