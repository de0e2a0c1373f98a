/*
 * Drives the game's screen flow on a fixed 240x320 screen: changeState does each state's entry
 * work, drawOverlay paints by state and times the splash and intro by decrementing fadeCounter
 * once per paint, and keyPressed routes keys by state to the title overlays, the mode choice or
 * the game hooks that subclasses implement. Images are loaded and released through ImageCache by
 * path, each screen freeing its set when it is left. A single Player plays the music: playMusic
 * rebuilds it, while setMusicOn, hideNotify and resetAndResume start or stop it. The static
 * paused2 flag, set when the screen is hidden, replaces all painting with a pause message until
 * key 53 is pressed.
 */
package unnamed;

import game.DXMIDlet;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Screen flow driven by state: 246437 splash and music prompt, -1 intro animation, 2 loading, 1
 * intro screen, 3 title menu, 6 mode choice, 4 game and 5 game over. Subclasses supply game setup,
 * game painting and keys.
 */
public abstract class GomokuCanvas extends GameCanvas {

    /**
     * Set by the mode choice to 10, 12 or 11 before startGame runs.
     */
    public static int nextState;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Counts down once per paint: from 40 for the splash, then from 60 for the intro animation.
     */
    private int fadeCounter = 40;
    public DXMIDlet midlet2;

    public SplashScreen2 loader;
    public SplashScreen introScreen;

    public TitleMenu startMenu;
    public ChooseScreen chooseScreen;
    public HelpScreen helpScreen;
    public AboutScreen aboutScreen;
    public SettingsMenu settingsMenu;

    public Player bgmPlayer;
    public boolean musicOn = false;
    public int state = 0;

    public Image splashLogo;
    public Image splashFooter;
    public Image titleImage;
    public Image spareImage;
    public Image backgroundImage;
    public Image chooseImage;
    public int girlIndex = 0;
    public int scale = 1;
    public int selectedIndex = 0;
    /**
     * Entries in the mode choice; matches the three highlight positions painted in state 6.
     */
    public int menuCount = 3;
    public static Font font;
    /**
     * Width of one fixed wide character; drawTextBox centres text as its length times this width,
     * as if every character had that width.
     */
    public static int cjkCharWidth;
    public static int fontHeight;
    public Image introBase;
    public Image introCenter;
    public Image introRight;
    public Image introLeft;
    public Image animFrames[] = new Image[3];
    public Image introMid;
    public Image introFar;
    public Image lowResAdd;
    public Image lowResBox;
    /**
     * Picks the full intro image set or the two low-resolution images; the constructor, state -1
     * painting and releaseSplashAssets all branch on it the same way.
     */
    public boolean fullAssets;

    /**
     * Static, so it is shared by every canvas; set by hideNotify and cleared only by key 53 in
     * keyPressed.
     */
    public static boolean paused2;
    public Image frameImage;
    public TiledSprite frame;

    private void setSplashState() {
        state = 246437;
    }

    /**
     * Loads the splash images and prepares the one-shot tune, then enters the splash state.
     * playMusic only prepares the player; setMusicOn starts it, and keyPressed calls that when the
     * music prompt is answered.
     */
    public GomokuCanvas(DXMIDlet midlet) {
        super(midlet);
        this.midlet2 = midlet;
        screenWidth = 240;
        screenHeight = 320;
        this.fullAssets = true;
        this.splashFooter = ImageCache.loadImage("/res/tBAA/pic_4.png");
        this.splashLogo = ImageCache.loadImage("/res/tBAA/tzb.png");
        if (this.fullAssets) {
            this.playMusic(false);
            ImageCache.loadImage("/res/tBAA/cur.png");
            this.introBase = ImageCache.loadImage("/res/tBAA/pic_1.png");
            this.introCenter = ImageCache.loadImage("/res/tBAA/pic_4.png");
            this.introRight = ImageCache.loadImage("/res/tBAA/sp.png");
            this.introLeft = ImageCache.loadImage("/res/tBAA/feijoy.png");
            this.animFrames[0] = ImageCache.loadImage("/res/tBAA/pic_7.png");
            this.animFrames[1] = ImageCache.loadImage("/res/tBAA/pic_8.png");
            this.animFrames[2] = ImageCache.loadImage("/res/tBAA/pic_9.png");
            this.introMid = ImageCache.loadImage("/res/tBAA/pic_10.png");
            this.introFar = ImageCache.loadImage("/res/tBAA/pic_11.png");
        } else {
            this.lowResAdd = ImageCache.loadImage("/res/tBAA/Gadd.png");
            this.lowResBox = ImageCache.loadImage("/res/tBAA/box.png");
        }
        // Calls the base version directly, skipping this class's override and its music restart.
        super.resetAndResume();
        this.changeState(246437);
        this.addToLayer(null, 0);
        this.activateTimed(null, 0, 50);
    }

    public final void createIntroScreen() {
        this.introScreen = new SplashScreen(this);
    }

    public final void loadTitleImage() {
        this.titleImage = ImageCache.loadImage("/res/tBAA/title.png");
    }

    public final void createMenus() {
        this.startMenu = new TitleMenu(this);
        this.settingsMenu = new SettingsMenu(this);
        this.chooseScreen = new ChooseScreen(this);
    }

    public final void createHelpScreen() {
        this.helpScreen = new HelpScreen(this);
    }

    public final void createAboutScreen() {
        this.aboutScreen = new AboutScreen(this);
    }

    /**
     * Stops and drops any previous player first. true selects the endlessly looping tune (loop
     * count -1), false the tune that plays once. If creating the player throws, bgmPlayer stays
     * null and each music method returns early on that null.
     */
    public final void playMusic(final boolean b) {
        if (this.bgmPlayer != null) {
            try {
                this.bgmPlayer.stop();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
            this.bgmPlayer = null;
        }
        InputStream resourceAsStream = null;
        String s;
        if (b) {
            s = "/res/tBAA/bgwave.mid";
        } else {
            s = "/res/tBAA/49.mid";
        }
        try {
            resourceAsStream = this.getClass().getResourceAsStream(s);
            this.bgmPlayer = Manager.createPlayer(resourceAsStream, "audio/midi");
            if (b) {
                this.bgmPlayer.setLoopCount(-1);
            } else {
                this.bgmPlayer.setLoopCount(1);
            }
            this.bgmPlayer.prefetch();
            this.bgmPlayer.realize();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed in every case, and a failure to close is ignored.
            try {
                if (resourceAsStream != null) {
                    resourceAsStream.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    public abstract void prepareGame();

    /**
     * The loader screen runs on its own thread while state 2 paints it.
     */
    private void startLoading() {
        this.state = 2;
        try {
            final Thread thread = new Thread(this.loader = new SplashScreen2(this));
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startIntroScreen() {
        this.state = 1;
        this.createIntroScreen();
        this.introScreen.open();
    }

    /**
     * startMenu must already exist, so createMenus has to have run before this state is entered.
     */
    public final void startMenu() {
        this.state = 3;
        this.startMenu.open();
    }

    /**
     * Swaps the title image for the two mode-choice images; releaseChooseAssets frees them again
     * when a mode is confirmed.
     */
    public final void loadChooseAssets() {
        ImageCache.releaseImage("/res/tBAA/title.png");
        this.titleImage = null;
        this.backgroundImage = ImageCache.loadImage("/res/tBAA/cgbg.png");
        this.chooseImage = ImageCache.loadImage("/res/tBAA/choose.png");
        this.state = 6;
    }

    /**
     * Menus are rebuilt, then the subclass prepares the game and level before state 4, so the
     * first game paint sees a ready level.
     */
    public final void startGame() {
        this.createMenus();
        this.prepareGame();
        this.prepareLevel();
        this.state = 4;
    }

    public final void showGameOver() {
        this.state = 5;
    }

    public final void changeState(final int state) {
        switch (state) {
            case -1: {
                this.startIntroAnimation();
                break;
            }
            case 1: {
                this.startIntroScreen();
                break;
            }
            case 2: {
                this.startLoading();
                break;
            }
            case 3: {
                this.startMenu();
                break;
            }
            case 4: {
                this.startGame();
                break;
            }
            case 5: {
                this.showGameOver();
                break;
            }
            // Falls through into default, where the 246437 test fails, so state 6 needs no further
            // step; any unknown value is ignored.
            case 6:
                this.loadChooseAssets();
            default:
                if (state == 246437) {
                    this.setSplashState();
                    return;
                }

        }
    }

    /**
     * Event 0 repaints, 1 to 4 are ignored and any other code goes to handleTimer.
     */
    public final void onEvent(final int n, final int n2) {
        switch (n) {
            case 0: {
                this.repaint();
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                this.handleTimer(n);
                break;
        }
    }

    public abstract void handleTimer(int p0);

    /**
     * The first visible overlay gets the key, in this order. startMenu, settingsMenu and
     * chooseScreen are used without null checks, so createMenus must have run first; the help and
     * about screens are built on demand and may be null.
     */
    public final void handleTitleKey(final int n) {
        if (this.startMenu.visible) {
            this.startMenu.onKey(n);
            return;
        }
        if (this.helpScreen != null && this.helpScreen.visible) {
            this.helpScreen.update();
            return;
        }
        if (this.aboutScreen != null && this.aboutScreen.visible) {
            this.aboutScreen.handleKey();
            return;
        }
        if (this.settingsMenu.visible) {
            this.settingsMenu.onKey(n);
            return;
        }
        if (this.chooseScreen.visible) {
            this.chooseScreen.onKey(n);
        }
    }

    public abstract void handleGameKey(int p0);

    public abstract void handleGameOverKey();

    /**
     * While paused only key 53 resumes; any other key goes through the normal handling below.
     */
    public void keyPressed(final int n) {
        if (GomokuCanvas.paused2 && n == 53) {
            GomokuCanvas.paused2 = false;
            this.resetAndResume();
            return;
        }
        super.keyPressed(n);
        // Code -10 still reaches the base class but is not routed to any state.
        if (n == -10) {
            return;
        }
        switch (this.state) {
            case 1:
                return;
            case 3:
                this.handleTitleKey(n);
                return;
            case 4:
                this.handleGameKey(n);
                return;
            case 5:
                this.handleGameOverKey();
                return;
            case 6: {
                // Mode choice reads keyMask bits instead of n: the first pair moves the highlight
                // back, wrapping 0 to menuCount - 1, the second moves it forward with modulo (2
                // becomes 0), and the third confirms.
                if ((super.keyMask & 0x2) != 0x0 || (super.keyMask & 0x100000) != 0x0) {
                    this.selectedIndex = ((this.selectedIndex > 0) ? (this.selectedIndex - 1) : (this.menuCount - 1));
                    break;
                }
                if ((super.keyMask & 0x40) != 0x0 || (super.keyMask & 0x4000000) != 0x0) {
                    this.selectedIndex = (this.selectedIndex + 1) % this.menuCount;
                    break;
                }
                if ((super.keyMask & 0x100) != 0x0 || (super.keyMask & 0x800000) != 0x0) {
                    // Confirming frees the choice images, maps index 0, 1, 2 to nextState 10, 12,
                    // 11 and starts the game.
                    this.releaseChooseAssets();
                    if (this.selectedIndex == 0) {
                        GomokuCanvas.nextState = 10;
                    } else if (this.selectedIndex == 1) {
                        GomokuCanvas.nextState = 12;
                    } else if (this.selectedIndex == 2) {
                        GomokuCanvas.nextState = 11;
                    }
                    this.changeState(4);
                    break;
                }
                break;
            }
            // The answer is taken only once fadeCounter is 0, after the 40-paint splash; -6 turns
            // music on, -7 off, and either starts the 60-paint intro animation. Other keys call
            // setMusicOn with the unchanged flag.
            case 246437:
                if (this.fadeCounter == 0) {
                    if (n == -6) {
                        this.musicOn = true;
                        this.changeState(-1);
                        this.fadeCounter = 60;
                    } else if (n == -7) {
                        this.musicOn = false;
                        this.changeState(-1);
                        this.fadeCounter = 60;
                    }
                    this.setMusicOn(this.musicOn);
                    break;
                }
                break;
        }
    }

    public final void releaseChooseAssets() {
        ImageCache.releaseImage("/res/tBAA/cgbg.png");
        ImageCache.releaseImage("/res/tBAA/choose.png");
        this.backgroundImage = null;
        this.chooseImage = null;
    }

    /**
     * Title entries 0 to 5: 0 opens the mode choice, 1 and 5 open chooseScreen with mode 0 or 1, 2
     * opens the settings, and 3 and 4 build a new help or about screen on each choice. Other
     * values do nothing.
     */
    public final void handleMenuSelect(final int n) {
        switch (n) {
            case 0: {
                this.startMenu.hide();
                this.changeState(6);
                break;
            }
            case 1: {
                this.startMenu.hide();
                this.chooseScreen.show();
                ChooseScreen.mode = 0;
                break;
            }
            case 2: {
                this.startMenu.hide();
                this.settingsMenu.show();
                break;
            }
            case 3: {
                this.startMenu.hide();
                this.createHelpScreen();
                this.helpScreen.enter();
                break;
            }
            case 4: {
                this.startMenu.hide();
                this.createAboutScreen();
                this.aboutScreen.show();
                break;
            }
            case 5: {
                this.startMenu.hide();
                this.chooseScreen.show();
                ChooseScreen.mode = 1;
                break;
            }
        }
    }

    /**
     * n is passed unchanged to the sub-screens' paint methods.
     */
    public final void drawOverlay(final Graphics graphics, final int n) {
        if (GomokuCanvas.paused2) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
            graphics.setColor(16777215);
            // Centred by hand: half the text width and half the font height are subtracted, and
            // anchor 20 is TOP|LEFT.
            graphics.drawString("\u6682\u505c\u4e2d,\u63095\u952e\u8fd4\u56de...", GomokuCanvas.screenWidth / 2 - graphics.getFont().stringWidth("\u6682\u505c\u4e2d,\u63095\u952e\u8fd4\u56de...") / 2, GomokuCanvas.screenHeight / 2 - graphics.getFont().getHeight() / 2, 20);
            return;
        }
        graphics.setClip(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
        switch (this.state) {
            case -1: {
                // Anchor 3 centres each image on its point. Each slot moves from a still image to
                // the three animation frames and then to a final image, at thresholds staggered by
                // slot (40/25, 35/18, 30/10). The frame indexes differ by one count, so slots run
                // out of phase: at fadeCounter 30 the left slot shows frame 1, the middle frame 2
                // and the right frame 0.
                --this.fadeCounter;
                graphics.setColor(0);
                graphics.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
                if (this.fullAssets) {
                    graphics.drawImage(this.introBase, GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight / 2, 3);
                    if (this.fadeCounter > 40) {
                        graphics.drawImage(this.introCenter, GomokuCanvas.screenWidth / 2 - 50, GomokuCanvas.screenHeight / 2 - 5, 3);
                    } else if (this.fadeCounter > 25) {
                        graphics.drawImage(this.animFrames[2 - (this.fadeCounter + 1) % 3], GomokuCanvas.screenWidth / 2 - 50, GomokuCanvas.screenHeight / 2 - 5, 3);
                    } else {
                        graphics.drawImage(this.introLeft, GomokuCanvas.screenWidth / 2 - 53, GomokuCanvas.screenHeight / 2, 3);
                    }
                    if (this.fadeCounter > 35) {
                        graphics.drawImage(this.introMid, GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight / 2, 3);
                    } else if (this.fadeCounter > 18) {
                        graphics.drawImage(this.animFrames[2 - this.fadeCounter % 3], GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight / 2 - 5, 3);
                    } else {
                        graphics.drawImage(this.introCenter, GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight / 2, 3);
                    }
                    if (this.fadeCounter > 30) {
                        graphics.drawImage(this.introFar, GomokuCanvas.screenWidth / 2 + 50, GomokuCanvas.screenHeight / 2, 3);
                    } else if (this.fadeCounter > 10) {
                        graphics.drawImage(this.animFrames[2 - (this.fadeCounter + 2) % 3], GomokuCanvas.screenWidth / 2 + 50, GomokuCanvas.screenHeight / 2 - 5, 3);
                    } else {
                        graphics.drawImage(this.introRight, GomokuCanvas.screenWidth / 2 + 51, GomokuCanvas.screenHeight / 2, 3);
                    }
                } else if (this.fadeCounter > 30) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
                    graphics.drawImage(this.lowResAdd, GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight / 2, 3);
                } else {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
                    graphics.drawImage(this.lowResBox, GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight / 2, 3);
                }
                // When the countdown ends, the intro screen opens and the splash and intro images
                // are freed.
                if (this.fadeCounter == 0) {
                    this.changeState(1);
                    this.releaseSplashAssets();
                }
                break;
            }
            case 246437: {
                --this.fadeCounter;
                // Font.getFont(0, 0, 8) is the system face, plain style, small size.
                graphics.setFont(Font.getFont(0, 0, 8));
                graphics.setColor(0);
                graphics.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
                graphics.setColor(16777215);
                graphics.drawImage(this.splashLogo, GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight / 2 - 30, 3);
                graphics.drawImage(this.splashFooter, GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight * 3 / 4 - 10, 3);
                // Once the count reaches 0 the prompt stays up: each later paint decrements to -1
                // and resets to 0, so between paints fadeCounter is 0 and keyPressed accepts the
                // answer.
                if (this.fadeCounter <= 0) {
                    final String s;
                    // Screens wider than 128 pixels get the longer prompt; anchors 36 and 40 pin
                    // the two labels to the bottom-left and bottom-right corners.
                    graphics.drawString(s = ((GomokuCanvas.screenWidth > 128) ? "\u662f\u5426\u5f00\u542f\u97f3\u4e50\uff1f" : "\u5f00\u542f\u97f3\u4e50\uff1f"), (GomokuCanvas.screenWidth - graphics.getFont().stringWidth(s)) / 2, GomokuCanvas.screenHeight * 3 / 4 - 10 + this.splashFooter.getHeight() / 2, 0);
                    graphics.drawString("\u662f", 0, GomokuCanvas.screenHeight, 36);
                    graphics.drawString("\u5426", GomokuCanvas.screenWidth, GomokuCanvas.screenHeight, 40);
                    if (this.fadeCounter == -1) {
                        this.fadeCounter = 0;
                    }
                    break;
                }
                break;
            }
            case 5: {
                this.paintGameOver(graphics);
                break;
            }
            case 1: {
                this.introScreen.paint(graphics, n);
                break;
            }
            case 4: {
                this.paintGame(graphics, n);
                break;
            }
            case 6: {
                graphics.drawImage(this.backgroundImage, GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight / 2, 3);
                // Fixed pixel positions for each mode's highlight, indexed by selectedIndex, which
                // keyPressed keeps in 0..2.
                final int[][] array = {new int[]{90, 90}, new int[]{4, 148}, new int[]{88, 260}};
                graphics.drawImage(this.chooseImage, array[this.selectedIndex][0], array[this.selectedIndex][1], 0);
                break;
            }
            case 2: {
                this.loader.paint(graphics, n);
                break;
            }
            case 3: {
                graphics.drawImage(this.titleImage, GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight / 2, 3);
                this.startMenu.paint(graphics, n);
                // Help and about screens exist only after their first use, so they are
                // null-checked.
                if (this.helpScreen != null) {
                    this.helpScreen.paint(graphics, n);
                }
                if (this.aboutScreen != null) {
                    this.aboutScreen.paint(graphics, n);
                }
                if (this.settingsMenu != null) {
                    this.settingsMenu.paint(graphics, n);
                }
                this.chooseScreen.paint(graphics, n);
                break;
            }
        }
    }

    /**
     * The flag is stored even with no player, and resetAndResume reads it later; turning on
     * restarts from time 0. Media errors are ignored.
     */
    public final void setMusicOn(final boolean musicOn) {
        this.musicOn = musicOn;
        if (this.bgmPlayer == null) {
            return;
        }
        if (musicOn) {
            try {
                this.bgmPlayer.setMediaTime(0L);
                this.bgmPlayer.start();
            } catch (MediaException ex) {
            }
        } else {
            try {
                this.bgmPlayer.stop();
            } catch (MediaException ex) {
            }
        }
    }

    public abstract void paintGame(Graphics p0, int p1);

    public abstract void paintGameOver(Graphics p0);

    public abstract void prepareLevel();

    /**
     * Stops playback but leaves musicOn as is, so resetAndResume can restart it.
     */
    public void hideNotify() {
        super.hideNotify();
        GomokuCanvas.paused2 = true;
        if (this.bgmPlayer == null) {
            return;
        }
        try {
            this.bgmPlayer.stop();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores playback from musicOn in every state except loading (state 2).
     */
    public final void resetAndResume() {
        super.resetAndResume();
        if (this.bgmPlayer == null) {
            return;
        }
        if (this.state != 2 && this.state != 2) {
            this.setMusicOn(this.musicOn);
        }
    }

    public void onMenuClosed(final int n) {
    }

    public void onPause() {
    }

    /**
     * Draws a box of at least 3 tiles cut from kuang.png, which is loaded once on first use and
     * split into three equal tiles. An x of -1 centres the box: with 20-pixel tiles and 5 tiles, x
     * = (240 - 100) / 2 = 70. The text is centred horizontally on the screen rather than on the
     * box, and vertically within the frame height.
     */
    public final void drawTextBox(final Graphics graphics, int tileCount, final int x, final int n3, final String s) {
        if (this.frame == null) {
            try {
                this.frameImage = Image.createImage("/res/images/kuang.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            this.frame = new TiledSprite(this.frameImage, 3, 1);
        }
        final int width = this.frameImage.getWidth() / 3;
        final int height = this.frameImage.getHeight();
        if (tileCount < 3) {
            tileCount = 3;
        }
        int n4;
        if (x == -1) {
            n4 = (GomokuCanvas.screenWidth - width * tileCount) / 2;
        } else {
            n4 = x;
        }
        // left edge, middle tiles, right edge
        for (int i = 0; i < tileCount; ++i) {
            if (i == 0) {
                this.frame.drawFrameAt(graphics, 0, n4 + i * width, n3);
            } else if (i > 0 && i < tileCount - 1) {
                this.frame.drawFrameAt(graphics, 1, n4 + i * width, n3);
            } else if (i == tileCount - 1) {
                this.frame.drawFrameAt(graphics, 2, n4 + i * width, n3);
            }
        }
        if (s == null) {
            return;
        }
        graphics.drawString(s, (GomokuCanvas.screenWidth - s.length() * GomokuCanvas.cjkCharWidth) / 2, (height - GomokuCanvas.fontHeight) / 2 + n3, 0);
    }

    private void startIntroAnimation() {
        this.state = -1;
    }

    /**
     * pic_4.png is released twice in the full set, matching its two loads in the constructor as
     * splashFooter and introCenter; cur.png is loaded without a field and released here.
     */
    public final void releaseSplashAssets() {
        ImageCache.releaseImage("/res/tBAA/pic_4.png");
        ImageCache.releaseImage("/res/tBAA/tzb.png");
        this.splashFooter = null;
        this.splashLogo = null;
        if (this.fullAssets) {
            ImageCache.releaseImage("/res/tBAA/cur.png");
            ImageCache.releaseImage("/res/tBAA/pic_1.png");
            ImageCache.releaseImage("/res/tBAA/pic_4.png");
            ImageCache.releaseImage("/res/tBAA/sp.png");
            ImageCache.releaseImage("/res/tBAA/feijoy.png");
            ImageCache.releaseImage("/res/tBAA/pic_7.png");
            ImageCache.releaseImage("/res/tBAA/pic_8.png");
            ImageCache.releaseImage("/res/tBAA/pic_9.png");
            ImageCache.releaseImage("/res/tBAA/pic_10.png");
            ImageCache.releaseImage("/res/tBAA/pic_11.png");
            this.introBase = null;
            this.introCenter = null;
            this.introRight = null;
            this.introLeft = null;
            this.animFrames[0] = null;
            this.animFrames[1] = null;
            this.animFrames[2] = null;
            this.introMid = null;
            this.introFar = null;
        } else {
            ImageCache.releaseImage("/res/tBAA/Gadd.png");
            ImageCache.releaseImage("/res/tBAA/box.png");
            this.lowResAdd = null;
            this.lowResBox = null;
        }
    }

    static {
        // Shared font metrics used by drawTextBox; the width comes from one fixed wide character.
        GomokuCanvas.font = Font.getFont(0, 0, 8);
        GomokuCanvas.cjkCharWidth = GomokuCanvas.font.charWidth('\u6211');
        GomokuCanvas.fontHeight = GomokuCanvas.font.getHeight();
        GomokuCanvas.paused2 = false;
    }
}
