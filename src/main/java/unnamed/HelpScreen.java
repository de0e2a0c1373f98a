/*
 * Shows a five-page help screen over a tiled, drifting background. enter loads the background
 * image, resets the page and offsets, and starts two timers on the owning canvas with periods 200
 * and 2000. onEvent uses timer 0 to slide the tiles and timer 1 to scroll the wrapped text. update
 * turns canvas key bits into closing or paging and then sets that page's text, while paint draws
 * the tiles, the title, a hint line and the text. leave stops both timers and releases the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends WrappedText {
  public String introText
      =
      "（三合一）开心MM棋牌室共包含三个游戏室：斗地主游戏室、升级游戏室、五子棋游戏室。蓉蓉、璐璐、乔乔、丽丽、琳琳这五位时尚美女会在不同的棋牌室里与你展开激烈对战或与你默契配合。";
  public String dealRulesText =
      "斗地主由三人玩一副牌（共54张），地主为一方，其余两家为另一方，双方对战。地主是通过叫分来决定的，每个玩家都有机会做地主。两方中先出完手中牌的一方胜。";
  public String gomokuRulesText =
      "五子棋原于中国古代，分为黑与白，黑子先行，白子后行。双方轮流下子，率先将己方的5个棋子连起来即为胜利。双方下满整个棋盘还没有分出胜负，则为和棋。";
  public String upgradeRulesText =
      "升级由四人玩一副牌（共54张），游戏过程中叫牌、扣牌、出牌、甩牌趣味无限，是一种大众流行的扑克游戏。在游戏中甩牌时，先按一次甩牌键，然后按上键选牌，最后按一次甩牌键出牌；在甩牌时，先按一次甩牌键，然后按确定键选牌，最后按一次甩牌键出牌。";
  public String keysText =
      "\n上或2键：上移或选牌\n下或8键：下移或取消选牌\n左或4键：左移\n右或6键：右移\n1键：升级游戏叫主牌\n3键：升级游戏不叫主牌\n7或9键：升级游戏扣底牌\n*或#键：升级游戏甩牌\n确定或5键：确定或出牌\n左软键：菜单或确定\n右软键：返回";
  public String[] helpTitles = {
      "游戏简介", "斗地主简介", "升级简介", "五子棋简介", "按键说明"};
  public int pageIndex;
  public GomokuCanvas canvas;
  public int scrollX;
  public int scrollY2;
  public int tileWidth;
  public int tileHeight;

  public HelpScreen(GomokuCanvas owner) {
    // The text box is the screen minus a margin of 14 on each side horizontally and 40 on each
    // side vertically. The same 40 * 2 reappears in onEvent's end-of-text test.
    super("", null, GomokuCanvas.screenWidth -
          14 * 2,
          GomokuCanvas.screenHeight -
          40 * 2);
    setAnchor(3);
    setPosition(GomokuCanvas.screenWidth / 2,
                GomokuCanvas.screenHeight / 2);
    textColor = 6698766;
    this.canvas = owner;
    visible = false;
  }

  /**
   * Timer 0 moves both offsets by 2 per tick and resets them after a full tile. With 32-wide
   * tiles, scrollX runs 0, -2, ..., -32 and then returns to 0, so the pattern loops without a
   * visible jump.
   */
  public void onEvent(int timerId, int tick) {
    if (timerId == 0) {
      if (scrollX > - tileWidth) {
        scrollX = scrollX -
            2;
      }
      else {
        scrollX = 0;
      }
      if (scrollY2 > - tileHeight) {
        scrollY2 =
            scrollY2 -
            2;
      }
      else {
        scrollY2 = 0;
      }
    }
    if (timerId == 1) {
      // Timer 1 scrolls one font line while the box's bottom edge (scrollY plus the box height) is
      // still above contentHeight. Once the end is reached, it returns to the top.
      if (scrollY +
          GomokuCanvas.screenHeight -
          40 * 2 <
          contentHeight) {
        super.scroll(GomokuCanvas.fontHeight);
      }
      else {
        scrollY = 0;
      }
    }
  }

  public void enter() {
    canvas.spareImage = ImageCache.loadImage("/res/images/ddz_bg.png");
    tileWidth = 32;
    tileHeight = 32;
    visible = true;
    pageIndex = 0;
    setText(introText);
    canvas.activateTimed(this,
        0, 200);
    canvas.activateTimed(this,
        1,
        2000);
    scrollX = 0;
    scrollY2 = 0;
  }

  public void leave() {
    visible = false;
    ImageCache.releaseImage("/res/images/ddz_bg.png");
    canvas.spareImage = null;
    canvas.deactivate(this, 0);
    canvas.deactivate(this, 1);
  }

  public void paint(Graphics graphics, int mode) {
    if (!visible) {
      return;
    }
    // The two extra columns and rows cover the strip left bare when the tiles are shifted up to
    // one tile left or up.
    int columns = GomokuCanvas.screenWidth /
        tileWidth + 2;
    int rows = GomokuCanvas.screenHeight /
        tileHeight + 2;
    for (int row = 0; row < rows; row++) {
      for (int column = 0; column < columns; column++) {
        graphics.drawImage(canvas.spareImage,
                         column *
                         tileWidth + scrollX,
                         row *
                         tileHeight +
                         scrollY2,
                         0);
      }
    }
    graphics.setFont(GomokuCanvas.font);
    graphics.setColor(6698766);
    canvas.drawTextBox(graphics,
                  7,
                  - 1, 2,
                  helpTitles[pageIndex]);
    canvas.drawTextBox(graphics, 9,
                  - 1,
                  GomokuCanvas.screenHeight -
                  19 *
                  2,
                  "按左右键查看更多"
                  );
    super.paint(graphics, mode);
  }

  public void update() {
    if (!visible) {
      return;
    }
    // Bit 14 closes help and opens the start menu. Bits 2 or 22 page back, wrapping from 0 to 4,
    // and bits 5 or 24 page forward mod 5.
    if ( ( canvas.keyMask & 1 << 14) != 0) {
      leave();
      canvas.startMenu.open();
    }
    else if ( ( canvas.keyMask & 1 << 2) != 0 || ( canvas.keyMask & 1 << 22) != 0) {
      pageIndex = pageIndex > 0 ? pageIndex -
          1 :
          4;
    }
    else if ( ( canvas.keyMask & 1 << 5) != 0 || ( canvas.keyMask & 1 << 24) != 0) {
      pageIndex = (pageIndex + 1) % 5;
      setText(new StringBuffer("helpTxt").append(
          pageIndex).toString());
    }
    // These checks run on every update and override any text set above. Pages 0 to 4 map in
    // helpTitles order: intro, deal, upgrade, gomoku, keys.
    if (pageIndex == 0) {
      setText(introText);
    }
    if (pageIndex == 1) {
      setText(dealRulesText);
    }
    if (pageIndex == 2) {
      setText(upgradeRulesText);
    }
    if (pageIndex == 3) {
      setText(gomokuRulesText);
    }
    if (pageIndex == 4) {
      setText(keysText);
    }
  }
}
