package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Splash screen: shows two logo images in turn
public final class SplashScreen extends Widget {

    public static int PHASE_IN = 0;    // showing first image
    public static int PHASE_OUT = 1;   // showing second image
    private int phase;
    public GomokuCanvas game;

    public Image smallImage;
    public Image largeImage;
    public int inCount;
    public int outCount;

    public SplashScreen(GomokuCanvas game) {
        this.game = game;
        // Both images are loaded once here, not in open(). Once unloadImages has nulled them, this
        // instance cannot be shown again.
        this.smallImage = ImageCache.loadImage("/res/tBAA/monternet.png");
        this.largeImage = ImageCache.loadImage("/res/tBAA/baibaoxiang.png");
    }

    // Show splash from the first phase
    public final void open() {
        this.visible = true;
        this.phase = PHASE_IN;
        this.inCount = 0;
        this.outCount = 0;
    }

    // Close splash (set invisible)
    private void stop() {
        this.visible = false;
    }

    // Release images from cache
    private void unloadImages() {
        ImageCache.releaseImage("/res/tBAA/monternet.png");
        ImageCache.releaseImage("/res/tBAA/baibaoxiang.png");
        this.smallImage = null;
        this.largeImage = null;
    }

    public final void paint(Graphics g, int layer) {
        if (!this.visible) return;

        // Each phase lasts 30 paints rather than a fixed time, so its length follows the repaint
        // rate. The paint that switches phase draws nothing.
        if (this.phase == PHASE_IN) {
            // Phase 1: show first image for 30 frames
            if (this.inCount < 30) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
                g.drawImage(this.smallImage,
                    GomokuCanvas.screenWidth / 2,
                    GomokuCanvas.screenHeight / 2, 3);  // VCENTER|HCENTER
                this.inCount++;
            } else {
                this.phase = PHASE_OUT;
            }
        } else if (this.phase == PHASE_OUT) {
            // Phase 2: show second image for 30 frames
            if (this.outCount < 30) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
                g.drawImage(this.largeImage,
                    GomokuCanvas.screenWidth / 2,
                    GomokuCanvas.screenHeight / 2, 3);
                this.outCount++;
            } else {
                // Done — unload and switch state
                this.stop();
                this.unloadImages();
                // The images are released before the state changes.
                this.game.changeState(2);  // GomokuCanvas state 2
            }
        }
    }
}
