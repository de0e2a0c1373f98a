/*
 * Shows a scrolling about text over a tiled background that drifts diagonally. show loads the
 * background image into the canvas's shared spareImage field and starts two timers. On each tick,
 * onEvent either shifts the tile offsets (timer 0) or scrolls the text by one line (timer 1).
 * paint draws the tiles, title, hint and wrapped text only while visible. handleKey hides the
 * screen, which releases the image and stops both timers, and then opens the start menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 【关于】界面
 */
public final class AboutScreen extends WrappedText {
    
    public static String aboutText = "名称：（三合一）开心MM棋牌室\n" +
            "版本号：V1.0\n" +
            "发行商：\n" +
            "示例发行公司\n" +
            "客服电话：\n" +
            "000-00000000\n" +
            "客服邮箱：\n" +
            "service@publisher.example\n" +
            "网址：\n" +
            "http://wap.publisher.example/wap";
    
    public GomokuCanvas app;
    // 背景滚动的坐标
    public int offsetX2;
    public int offsetY2;
    // 背景图块的横纵间距
    public int tileWidth;
    public int tileHeight;
    
    /**
     * 【关于】界面的构造函数
     * @param app 所属画布
     */
    public AboutScreen(GomokuCanvas app) {
        // The text box is 28 pixels narrower and 80 pixels shorter than the screen, and the next
        // two calls centre it on the screen.
        super(aboutText, null, GomokuCanvas.screenWidth - 28, GomokuCanvas.screenHeight - 80);
        setAnchor(Graphics.VCENTER | Graphics.HCENTER);
        setPosition(GomokuCanvas.screenWidth / 2, GomokuCanvas.screenHeight / 2);
        textColor = 0x66370E;
        this.app = app;
        // Starting hidden makes paint and handleKey do nothing until show is called.
        visible = false;
    }
    
    // 屏幕滚动和字幕滚动的内容
    public final void onEvent(int timerId, int param) {
        // Timer 0 moves both offsets 2 pixels up and left on each tick. When an offset reaches
        // -tileWidth (-32), it jumps back to 0, which lines the grid up with the next tile, so the
        // pattern seems to drift without end.
        if (timerId == 0) {
            // 如果横坐标大于屏幕缩放标准的相反数，坐标减2
            if (offsetX2 > -tileWidth) {
                offsetX2 -= 2;
            } else {
                offsetX2 = 0;
            }
            // 如果纵坐标大于屏幕缩放标准的相反数，坐标减2
            if (offsetY2 > -tileHeight) {
                offsetY2 -= 2;
            } else {
                offsetY2 = 0;
            }
        }
        // 如果滚动对象等于文字
        if (timerId == 1) {
            // Timer 1 advances the text one font line while content remains below. Once scrollY +
            // screenHeight - 100 reaches contentHeight, scrollY returns to 0 and the text restarts
            // from the top.
            if (scrollY + GomokuCanvas.screenHeight - 100 < contentHeight) {
                super.scroll(GomokuCanvas.fontHeight);
            } else {
                scrollY = 0;
            }
        }
    }
    
    /**
     * 启用【关于】界面
     */
    public final void show() {
        app.spareImage = ImageCache.loadImage("/res/images/ddz_bg.png");
        // paint divides by these sizes, so they are set here before the screen becomes visible.
        tileWidth = 32;
        tileHeight = 32;
        visible = true;
        app.activateTimed(this, 0, 200);
        app.activateTimed(this, 1, 2000);
        offsetX2 = 0;
        offsetY2 = 0;
    }
    
    /**
     * 禁用【关于】界面
     */
    private void hide() {
        // Both timers started in show are deactivated, and the canvas's spareImage reference is
        // cleared along with the cache entry.
        visible = false;
        ImageCache.releaseImage("/res/images/ddz_bg.png");
        app.spareImage = null;
        app.deactivate(this, 0);
        app.deactivate(this, 1);
    }
    
    // 绘制滚动背景、标题、提示和关于文字
    public final void paint(Graphics g, int targetLayer) {
        if (visible) {
            // 屏幕横向的个数
            int rowNum = GomokuCanvas.screenWidth / tileWidth + 2;
            // 屏幕纵向的个数
            int colNum2 = GomokuCanvas.screenHeight / tileHeight + 2;
            // 屏幕纵向按缩放标准填充游戏背景图片
            for (int rowIndex = 0; rowIndex < colNum2; ++rowIndex) {
              // 屏幕横向按缩放标准填充游戏背景图片
              for (int colIndex = 0; colIndex < rowNum;  ++colIndex) {
                g.drawImage(app.spareImage,
                              colIndex * tileWidth + offsetX2,
                              rowIndex * tileHeight + offsetY2, 0);
              }
            }
            g.setFont(GomokuCanvas.font);
            g.setColor(0x66370E);
            app.drawTextBox(g, 7, -1, 2, "游戏关于");
            app.drawTextBox(g, 9, -1, GomokuCanvas.screenHeight - 38, "按右软键返回");
            // The wrapped text is drawn last, so it sits above the tiles.
            super.paint(g, targetLayer);
        } else {
            return;
        }
    }
    
    /**
     * 按键处理
     */
    public final void handleKey() {
        if (!visible) {
            return;
        }
        // Only bit 0x4000 of the canvas key mask is handled. hide runs before the start menu
        // opens, so the background image and both timers are released first.
        if ((app.keyMask & 0x4000) != 0) {
            hide();
            app.startMenu.open();
        }
    }
}
