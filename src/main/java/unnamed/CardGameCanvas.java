/*
 * Runs three games on one canvas and picks the branch in most methods from GomokuCanvas.nextState:
 * 10 is a three-seat bidding card game driven by PokerGame, 11 is gomoku on a 15 by 15
 * GomokuBoard, and 12 is a card game driven by GameLogic. prepareGame loads a game's images,
 * prepareLevel starts a round and arms its timers, handleGameKey and handleTimer change the game
 * state, and paintGame draws it. Both card games turn the engine's encoded state into
 * comma-separated rows (gameRows, roundRows). These rows are re-read after every engine call, and
 * they then drive painting and the cursor limits. resetScene releases the images and moves to
 * state 5, where handleGameOverKey either starts the next round or returns to the start menu.
 * onMenuClosed acts on choices from the in-game menu, which gets the keys while scale is 2.
 */
package unnamed;

import game.DXMIDlet;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Card and board game screen built on GomokuCanvas. While super.scale is 1 the game itself takes
 * keys; while it is 2 the current game's menu gets them and is drawn on top.
 */
public final class CardGameCanvas extends GomokuCanvas {

    //五子棋全局变量声明
    public boolean showMenu = true;
    /**
     * Set by finishGomoku once a match ends with a result. From then on handleGameOverKey starts
     * the next match instead of returning to the start menu, and nothing in this class sets it
     * back to false.
     */
    public boolean menuDone = false;
    /**
     * prepareGame loads only the board matching SettingsMenu.gameLevel, and startGomoku copies
     * that same one into currentBoard.
     */
    public Image boardImage1;
    public Image boardImage2;
    public Image boardImage3;
    public Image currentBoard;
    public Image pieceImage;
    public Image girlImage;
    public Image aboutImage1;
    public Image aboutImage2;
    public Image aboutImage3;
    public Image aboutImage4;
    /**
     * Two frames: frame 1 is drawn for board value 1 and frame 0 for board value 2. prepareGame
     * nulls the source image field right after building this sprite.
     */
    public TiledSprite pieceSprite;
    public TiledSprite girlSprite;
    public int selectedLevel;
    /**
     * The board is indexed 1..15 on both axes, while boardRow and boardCol run 0..14, so 1 is
     * added when calling playAt.
     */
    public GomokuBoard gomokuBoard;
    public int boardCol;
    public int boardRow;
    /**
     * Copy of gomokuBoard.board shifted to 0-based indexes; paintBoard refills only the 15 by 15
     * corner on each paint.
     */
    public int[][] boardCells = new int[20][20];
    public static String greetingText = "欢迎来到五子棋挑战室，战胜我会有惊喜哦！";
    public static String winText = "恭喜您取得胜利，下关美女等待您的挑战哦！";
    public static String loseText = "抱歉，您失败了．继续加油啊！";
    public static String drawText = "看来您还有实力嘛，这局和了，继续加油啊！";
    /**
     * startGomoku and finishGomoku show these four screens, and handleBoardKey and
     * handleGameOverKey hide them; retryScreen carries the draw text.
     */
    public MessageScreen greetingScreen = new MessageScreen(this, greetingText, null);
    public MessageScreen winScreen = new MessageScreen(this, winText, null);
    public MessageScreen loseScreen = new MessageScreen(this, loseText, null);
    public MessageScreen retryScreen = new MessageScreen(this, drawText, null);
    /**
     * Flipped by timer 20 so the board cursor blinks; paintBoard draws the cursor only while it is
     * true.
     */
    public boolean cursorVisible = true;
    public MainMenu gomokuMenu = null;

    /**
     * 0 at deal start. 1 lets the table-mode key pair act. 2 is set after handleInput accepts a
     * play, and lets timer 13 advance the table with next, which sets it back to 1. The menu key
     * saves it and forces 2.
     */
    private int phaseState = 0;
    /**
     * Goes from 0 to 1 the first time the declining branch in handleCardKey runs, so that branch
     * acts once per deal; startCardGame and finishCardGame reset it to 0.
     */
    private int dealState = 0;
    /**
     * handMode 1 lets UP and FIRE pick up to six cards into handBuffer for burying. tableMode 1
     * collects any number of row 0 cards into tableBuffer. While either is 1, paintCards raises
     * the marked cards.
     */
    private int handMode = 0;
    private int tableMode = 0;
    /**
     * A marked slot holds its own index, so paintCards tests i == cardSlots[i]; 30 can never equal
     * an index below 20.
     */
    private int[] cardSlots = {
        30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30
    }; //记录已选中的牌位置，30表示未选中
    /**
     * Difficulty handed to GameLogic: gameLevel 0, 1 and 2 become '1', '2' and '3' in
     * startCardGame.
     */
    private char difficultyChar = '1';
    /**
     * False after startCardGame, so paintCards shows the help screen; handleCardKey sets it on the
     * first key carrying bit 0x2000 or 0x100.
     */
    public boolean promptActive;
    /**
     * Row 0 columns 1..12 use indexes 0..11 and row 1 columns 1..6 use 12..17; for example, row 1
     * column 3 gives index 14, 'O'. These letters are what handleInput, declareTrump and
     * buryChosenCards receive.
     */
    private String[] cardLabels = {
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R"
    }; //手牌各位置对应的字母
    /**
     * Filled by splitCards from cardTable.encodeState(). paintCards reads rows 0 to 8, and row 5
     * holds the cards drawn in the two hand rows, whose length bounds the cursor.
     */
    private String[] gameRows = null; //按逗号分割后的游戏数据
    public Image cardsImage, npc1Image, npc2Image, npc3Image, promptImage, levelImage, scoreImage, sortImage, deskImage, handImage;
    public TiledSprite cardSprite, promptSprite, levelSprite, scoreSprite, sortSprite;
    public GameLogic cardTable;
    /**
     * These seat and avatar positions are computed once from the static screen size when the
     * canvas is built.
     */
    private int npc1X = screenWidth - 30;
    private int sideNpcY = (screenHeight - 60) / 2;
    private int npc2X = (screenWidth - 30) / 2, npc2Y = 2;
    private int npc3X = 2;
    private int seat1X = npc1X - 13 - 4, seat1Y = screenHeight / 2 - 20;
    private int seat2Y = 64;
    private int seat3X = npc3X + 32;
    private int seat4Y = 210;
    private int seatMidX = (screenWidth - 13) / 2;
    /**
     * Centres 12 cards of 13 px: on a 240 px screen, (240 - 156) / 2 = 42. Row 2 uses the same x
     * and sits 48 px lower.
     */
    private int handRow1X = (screenWidth - 12 * 13) / 2, handRow1Y = screenHeight - 76;
    private int handRow2X = (screenWidth - 12 * 13) / 2, handRow2Y = screenHeight - 28;
    public int cursorRow = 0, cursorCol = 0;
    /**
     * Letters chosen in table mode and hand mode; containsInTable and containsInHand keep
     * duplicates out when adding.
     */
    private StringBuffer tableBuffer = new StringBuffer(), handBuffer = new StringBuffer();
    public MainMenu cardMenu = null;

    //斗地主全局变量声明

    public int pokerLevel = 1; //斗地主游戏难度
    /**
     * True from startDoudizhu until applyKeyOption sees its confirm bits; while it is true, keys
     * only cycle avatars and paintMenu draws the selection screen.
     */
    public boolean selectingPlayers = false;
    public Image arrowImage;
    public Image playerImage, tableImage, backgroundImage;
    public TiledSprite arrowSprite, playerSprite;
    public static Image handCardsImage, currPlayerImage, dzImage, discardImage, tableBgImage;
    public Image callImage, callBgImage; //斗地主叫分时按钮图片

    public Image headImage; //斗地主游戏玩家头像
    public TiledSprite callSprite, headSprite;
    public static TiledSprite tableSprite, cardGlyphs,
            markSprite, landlordSprite, discardSprite;
    public int bidState = 0; //0游戏进行中 1展示本局结果
    public int leftPlayer = 1, leftX, leftY, //头像ID
            topPlayer = 2, topX, topY,
            rightPlayer = 3, rightX, rightY;
    /**
     * Inclusive timer id range used by pauseTimers, resumeTimers and the teardowns. Both set to 10
     * means just id 10.
     */
    public int timerFirst = 10, timerLast = 10;
    public MainMenu pokerMenu = null;
    /**
     * bidIndex 0..3 selects call1, call2, call3 or pass.
     */
    public int bidIndex = 0, nameStartX;
    /**
     * Length of roundRows[5], refreshed after every action. cardSelected is rebuilt to this
     * length, so card marks never survive an action.
     */
    public int handCount = -1;
    /**
     * One mark per hand card, indexed like the characters of roundRows[5].
     */
    public boolean[] cardSelected;
    public int cardCursor;
    public String[] roundRows;
    /**
     * Layout for roundRows rows 2..4, indexed by row minus 2.
     */
    public static final int[] nameX = {155, 117, 140};
    public static final int[] nameY = {120, 134, 180};
    public static final int[] iconX = {42, 60, 105};
    /**
     * totalScores adds up across deals and is zeroed only in startDoudizhu; roundScores holds the
     * last deal. Index 0 is drawn with leftPlayer's name, 1 with topPlayer's and 2 with
     * rightPlayer's.
     */
    public int[] totalScores = new int[3];
    public int[] roundScores = new int[3];
    public String[] playerNames = {"丽丽", "乔乔", "琳琳", "璐璐", "蓉蓉"};
    /**
     * Background offset, stepped by 2 from 0 down to -32 by timer 20 and then snapped back to 0.
     */
    public int scrollX, scrollY;
    public PokerGame dealRound;
    /**
     * Hand baseline: cards are drawn here, marked cards 5 px higher and the cursor bar 19 px
     * lower.
     */
    public static final int[] handY = {272, 272};
    public String statusText, bidInput;
    public String[] buttonLabels;
    public Image boxImage;
    public TiledSprite boxSprite;
    /**
     * Frame counter 0..99 that paintMenu uses to make the arrows bob.
     */
    public int animTick = 0;

    //定义存档变量
    private char savedDifficulty = '1';
    /**
     * The menu key in handleCardKey moves the live values into these fields, and onMenuClosed
     * copies them back.
     */
    private int savedPhase = 2;
    private int savedDealState = 2;
    private int savedTableMode = 2;
    private int savedHandMode = 2;

    static {
        int[] handYBack = {handY[0] - 7, handY[1] + 19};
    }

    /**
     * Passes the MIDlet to GomokuCanvas; no game is set up until prepareGame and prepareLevel run.
     */
    public CardGameCanvas(DXMIDlet parent) {
        super(parent);
        Display.getDisplay(parent);
    }

    /**
     * Loads the images for the game named by nextState before prepareLevel starts it. State 10
     * only creates its menu here, because startDoudizhu and loadMenuImages load its images later.
     * For 11 and 12, each image goes into a TiledSprite and the image field is then nulled, so the
     * sprite is what keeps it.
     */
    public final void prepareGame() {
        if (GomokuCanvas.nextState == 10) {
            pokerMenu = new MainMenu(this);
            return;
        }
        if (GomokuCanvas.nextState == 11) {
            selectedLevel = SettingsMenu.gameLevel;
            try {
                // selectedLevel 0, 1 or 2 loads board 1, 2 or 3; any other level loads none.
                switch (selectedLevel + 1) {
                    case 1:
                        boardImage1 = Image.createImage("/res/wzq_qipan.png");
                        break;
                    case 2:
                        boardImage2 = Image.createImage("/res/wzq_qipan2.png");
                        break;
                    case 3:
                        boardImage3 = Image.createImage("/res/wzq_qipan3.png");
                        break;
                    default:
                        break;
                }
                pieceImage = Image.createImage("/res/wzq_qizi.png");
                girlImage = Image.createImage("/res/wzq_girl.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            pieceSprite = new TiledSprite(pieceImage, 2, 1);
            pieceImage = null;
            girlSprite = new TiledSprite(girlImage, 5, 1);
            girlImage = null;
            gomokuMenu = new MainMenu(this);
            return;
        }
        if (GomokuCanvas.nextState == 12) {
            try {
                cardsImage = Image.createImage("/res/cards.png");
                npc1Image = Image.createImage("/res/npc1.png");
                npc2Image = Image.createImage("/res/npc2.png");
                npc3Image = Image.createImage("/res/npc3.png");
                promptImage = Image.createImage("/res/prompt.png");
                levelImage = Image.createImage("/res/level.png");
                scoreImage = Image.createImage("/res/score.png");
                sortImage = Image.createImage("/res/sort.png");
                deskImage = Image.createImage("/res/desk.png");
                handImage = Image.createImage("/res/hand.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // charToIndex returns 0 to 55, and 14 times 4 is 56.
            cardSprite = new TiledSprite(cardsImage, 14, 4);
            cardsImage = null;
            promptSprite = new TiledSprite(promptImage, 1, 1);
            promptImage = null;
            levelSprite = new TiledSprite(levelImage, 13, 1);
            levelImage = null;
            scoreSprite = new TiledSprite(scoreImage, 6, 2);
            scoreImage = null;
            sortSprite = new TiledSprite(sortImage, 5, 1);
            sortImage = null;
            cardMenu = new MainMenu(this);
        }
    }

    /**
     * Drops every image, sprite and menu of the game in nextState. resetScene calls it before the
     * finish methods. For state 10 it also clears the static fields, which every instance shares.
     */
    public final void releaseGameAssets() {
        if (GomokuCanvas.nextState == 10) {
            pokerMenu = null;
            arrowImage = null; //图片置空
            playerImage = null;
            tableImage = null;
            backgroundImage = null;

            arrowSprite = null;//切割为空

            playerSprite = null;

            callImage = null; //图片置空

            callBgImage = null;

            headImage = null;

            tableBgImage = null;

            handCardsImage = null;

            currPlayerImage = null;

            dzImage = null;

            discardImage = null;

            callSprite = null; //切割为空

            headSprite = null;

            tableSprite = null;

            cardGlyphs = null;

            landlordSprite = null;

            discardSprite = null;

            return;
        }
        if (GomokuCanvas.nextState == 11) {
            boardImage1 = null;
            boardImage2 = null;
            boardImage3 = null;
            pieceImage = null;
            girlImage = null;
            pieceSprite = null;
            girlSprite = null;
            gomokuMenu = null;
            currentBoard = null;
            return;
        }
        if (GomokuCanvas.nextState == 12) {
            cardsImage = null;
            npc1Image = null;
            npc2Image = null;
            npc3Image = null;
            promptImage = null;
            levelImage = null;
            scoreImage = null;
            sortImage = null;
            deskImage = null;
            handImage = null;
            cardSprite = null;
            cardsImage = null;
            promptSprite = null;
            promptImage = null;
            levelSprite = null;
            levelImage = null;
            scoreSprite = null;
            scoreImage = null;
            sortSprite = null;
            sortImage = null;
            cardMenu = null;
        }
    }

    /**
     * The values 13 and 20 match the ids armed with activateTimed in startCardGame, startGomoku and
     * startDoudizhu.
     */
    public final void handleTimer(int key) {
        // Timer 13 is armed with 3000 in startCardGame. Once a play was accepted (phaseState 2),
        // with trump declared, cards buried, the engine awaiting next and cardsPlayed not 12, it
        // sends next to advance the table, re-reads gameRows and returns to phaseState 1.
        if (key == 13) {
            if (phaseState == 2) {
                if (cardTable.core.trumpDeclared == 1 && cardTable.core.cardsBuried == 1
                        && cardTable.awaitingNext == true && cardTable.core.cardsPlayed != 12) {
                    if (cardTable.awaitingNext == true) {
                        cardTable.handleInput("next");
                    }
                    splitCards();
                    phaseState = 1;
                }
            }
        }
        if (key == 20) {
            // In state 10, timer 20 scrolls the selection background. For example, scrollX runs 0,
            // -2, ..., -32; at -32 the test fails and it snaps back to 0, a 17-step cycle.
            if (GomokuCanvas.nextState == 10) {
                if (scrollX > -32) {
                    scrollX -= 2; //滚动背景
                } else {
                    scrollX = 0;
                }
                if (scrollY > -32) {
                    scrollY -= 2;
                } else {
                    scrollY = 0;
                }
            } else if (GomokuCanvas.nextState == 11) {
                // In gomoku, timer 20 blinks the cursor and also polls the result. Results 0, 1
                // and 2 stop the timer and end the match through resetScene.
                cursorVisible = !cursorVisible;
                if (gomokuBoard.result == 0 || gomokuBoard.result == 1 || gomokuBoard.result == 2) {
                    super.deactivate(null, 20);
                    resetScene();
                }
            }
        }
    }

    //游戏界面按键事件
    public final void handleGameKey(int key) {
        // Routes keys to the handler of the game in nextState; any other state ignores them.
        if (GomokuCanvas.nextState == 10) {
            this.handleBidKey(key);
        } else if (GomokuCanvas.nextState == 11) {
            this.handleBoardKey(key);
        } else if (GomokuCanvas.nextState == 12) {
            handleCardKey(key);
        }
    }

    /**
     * Key handler of the card game. Bit tests on keyMask choose the game actions first, then
     * getGameAction(key) moves the cursor or edits a selection, and both parts run for the same
     * key. In scale 2 the keys go to cardMenu.
     */
    private void handleCardKey(int key) {
        // Until promptActive is set, a key with bit 0x2000 or 0x100 only closes the help screen;
        // other keys are handled even while it shows.
        if (((this.keyMask & 0x2000) == 0 && (this.keyMask & 0x100) == 0) || this.promptActive) {
            if (super.scale == 1) {
                int keys = this.keyMask;
                if ((keys & 0x2000) != 0) {
                    // The current difficulty, phase and mode values go into the saved fields and
                    // are replaced by '1' and 2 while the menu is open. onMenuClosed copies them back.
                    savedDifficulty = difficultyChar;
                    this.difficultyChar = '1';
                    savedPhase = this.phaseState;
                    this.phaseState = 2;
                    savedDealState = this.dealState;
                    this.dealState = 2;
                    savedTableMode = this.tableMode;
                    this.tableMode = 2;
                    savedHandMode = this.handMode;
                    this.handMode = 2;
                    super.scale = 2; //退出到系统模式菜单
                    this.onPause();
                    this.cardMenu.open();
                } else if ((keys & 0x20000) == 0 && (keys & 0x10000) == 0) {
                    if ((keys & 0x80000) != 0) {
                        // Declares trump with the card under the cursor, row 0 only, while none is
                        // declared yet. If cards are already buried, next is sent at once, and
                        // then gameRows is re-read.
                        if (cardTable.core.trumpDeclared == 0 && this.cursorRow == 0 && this.cursorCol >= 1
                                && this.cursorCol <= 12
                                && cardTable.declareTrump(this.cardLabels[this.cursorCol - 1].charAt(0), 1)) {
                            if (cardTable.core.cardsBuried == 1) {
                                cardTable.handleInput("next");
                            }
                            this.splitCards();
                        }
                    } else if ((keys & 0x200000) != 0) {
                        // Declining branch, run once per deal because dealState becomes 1. If
                        // trump is still open, declareTrump('0', 0) declines it, and next follows
                        // when cards are buried.
                        if (this.dealState == 0) {
                            this.dealState = 1;
                            this.phaseState = 1;
                            if (cardTable.core.trumpDeclared == 0) {
                                cardTable.declareTrump('0', 0);
                                if (cardTable.core.cardsBuried == 1) {
                                    cardTable.handleInput("next");
                                }
                            }
                            this.splitCards();
                        }
                    } else if ((keys & 0x2000000) != 0 || (keys & 0x8000000) != 0) {
                        // handMode is set even when the bury condition fails, so this key always
                        // enters hand mode. Burying itself needs bankerSeat 2, no cards buried yet
                        // and trump declared.
                        this.handMode = 1;
                        if (cardTable.core.bankerSeat == 2 && cardTable.core.cardsBuried == 0
                                && cardTable.core.trumpDeclared == 1) {
                            if (this.handBuffer != null) {
                                // buryChosenCards is tried only once exactly six distinct letters are
                                // chosen. On success the slot marks and the letter buffer are
                                // cleared for the next pick.
                                if (this.handBuffer.length() == 6) {

                                    // On success gameRows is re-read and play returns to
                                    // phaseState 1 with hand mode off; on failure the six letters
                                    // stay chosen.
                                    if (cardTable.buryChosenCards(this.handBuffer.toString()) == true) {
                                        this.splitCards();
                                        this.handMode = 0;
                                        this.phaseState = 1;
                                        for (int i = 0; i < this.cardSlots.length; ++i) {
                                            this.cardSlots[i] = 30;
                                        }
                                        this.handBuffer = null;
                                        this.handBuffer = new StringBuffer();
                                    }
                                }
                            }
                        }
                    }
                } else if (this.phaseState == 1 && this.tableMode == 1) {

                    // The second press of this key pair sends the collected letters through
                    // handleInput. tableBuffer and the slot marks are emptied whether or not
                    // handleInput accepts them. The first press only enters table mode.
                    if (cardTable.handleInput(tableBuffer.toString()) == true) {
                        this.splitCards();
                        this.phaseState = 2;
                    }
                    this.tableMode = 0;
                    tableBuffer = null;
                    tableBuffer = new StringBuffer();
                    for (int i = 0; i < this.cardSlots.length; ++i) {
                        this.cardSlots[i] = 30;
                    }
                } else if (this.phaseState == 1 && this.tableMode == 0) {
                    this.tableMode = 1;
                }
                // Runs after the mask branches for every key in scale 1, so a key that also maps
                // to a game action moves the cursor or edits a selection here as well.
                switch (getGameAction(key)) {
                    case Canvas.UP:
                        // UP in hand mode adds the card under the cursor to handBuffer. It skips
                        // letters already present and stops at six, and row 1 uses label index
                        // column + 11. Unlike FIRE, it never removes a letter.
                        if (this.handMode == 1) {
                            if (cardTable.core.bankerSeat == 2 && cardTable.core.cardsBuried == 0
                                    && cardTable.core.trumpDeclared == 1) {
                                if (this.cursorRow == 0 && this.cursorCol >= 1 && this.cursorCol <= 12) {
                                    if (this.containsInHand(this.cardLabels[this.cursorCol - 1]) == true) {
                                        return;
                                    }
                                    if (this.handBuffer.length() >= 6) {
                                        return;
                                    }
                                    this.handBuffer.append(this.cardLabels[this.cursorCol - 1]);
                                    this.cardSlots[this.cursorCol - 1] = this.cursorCol - 1;
                                } else if (this.cursorRow == 1 && this.cursorCol >= 1 && this.cursorCol <= 6) {
                                    if (this.containsInHand(this.cardLabels[this.cursorCol - 1 + 12]) == true) {
                                        return;
                                    }
                                    if (this.handBuffer.length() >= 6) {
                                        return;
                                    }
                                    this.handBuffer.append(this.cardLabels[this.cursorCol - 1 + 12]);
                                    this.cardSlots[this.cursorCol - 1 + 12] = this.cursorCol - 1 + 12;
                                }
                            }
                        } else if (this.tableMode == 1) {
                            if (this.cursorRow == 0 && this.cursorCol >= 1 && this.cursorCol <= 12) {
                                //如果牌已被选中
                                if (this.containsInTable(this.cardLabels[this.cursorCol - 1]) == true) {
                                    return;
                                }
                                this.tableBuffer.append(this.cardLabels[this.cursorCol - 1]);
                                this.cardSlots[this.cursorCol - 1] = this.cursorCol - 1;
                            }
                        } else //切换光标所在行
                        {
                            if (this.cursorRow == 0) {
                                this.cursorRow = 1;
                            } else {
                                this.cursorRow = 0;
                            }
                        }
                        break;
                    case Canvas.DOWN:
                        // DOWN only goes to row 1; leaving row 1 needs UP, FIRE or a wrap.
                        if (this.cursorRow == 0) {
                            this.cursorRow = 1;
                        }
                        break;
                    case Canvas.LEFT:
                        // Wraps the cursor leftwards. With at most 12 cards, column 0 wraps to the
                        // last card; for example, 10 cards give column 10. With more cards, row 0
                        // wraps to row 1 column 6, and row 1 wraps to row 0 column 12.
                        --this.cursorCol;
                        if (this.gameRows[5].length() <= 12 && this.cursorCol < 1) {
                            this.cursorCol = this.gameRows[5].length();
                            this.cursorRow = 0;
                            return;
                        }
                        if (this.cursorRow == 0 && this.cursorCol < 1 && this.gameRows[5].length() > 12) {
                            this.cursorCol = 6;
                            this.cursorRow = 1;
                        }
                        if (this.cursorRow == 1 && this.cursorCol < 1) {
                            this.cursorCol = 12;
                            this.cursorRow = 0;
                        }
                        break;
                    case Canvas.RIGHT:
                        // Mirror of LEFT. With at most 12 cards, passing the last card returns to
                        // column 1. With more cards, column 13 of row 0 goes to row 1 column 1,
                        // and column 7 of row 1 goes back to row 0 column 1.
                        ++this.cursorCol;

                        if (this.gameRows[5].length() <= 12 && this.cursorCol > this.gameRows[5].length()) {
                            this.cursorCol = 1;
                            this.cursorRow = 0;
                            return;
                        }
                        if (this.cursorRow == 0 && this.cursorCol > 12 && this.gameRows[5].length() > 12) {
                            this.cursorCol = 1;
                            this.cursorRow = 1;
                        }
                        if (this.cursorRow == 1 && this.cursorCol > 6) {
                            this.cursorCol = 1;
                            this.cursorRow = 0;
                        }
                        break;
                    case Canvas.FIRE:
                        // When trumpDeclared is 1, cardsBuried is 1 and cardsPlayed is not 12, FIRE
                        // sends the single card under the cursor in row 0.
                        if (cardTable.core.trumpDeclared == 1 && cardTable.core.cardsBuried == 1
                                && cardTable.core.cardsPlayed != 12) {
                            // Only row 0 can play a single card. When handleInput accepts it,
                            // phaseState becomes 2 so that timer 13 advances the table.
                            if (this.cursorRow == 0 && this.cursorCol >= 1 && this.cursorCol <= 12) {
                                if (cardTable.handleInput(cardLabels[this.cursorCol - 1]) == true) {
                                    this.splitCards();
                                    this.phaseState = 2;
                                }
                            }
                        } else if (this.handMode == 1) {
                            if (cardTable.core.bankerSeat == 2 && cardTable.core.cardsBuried == 0
                                    && cardTable.core.trumpDeclared == 1) {
                                if (this.cursorRow == 0 && this.cursorCol >= 1 && this.cursorCol <= 12) {
                                    if (this.containsInHand(cardLabels[this.cursorCol - 1]) == false
                                            && this.handBuffer.length() < 6) {
                                        this.handBuffer.append(this.cardLabels[this.cursorCol - 1]);
                                        this.cardSlots[this.cursorCol - 1] = this.cursorCol - 1;
                                        return;
                                    }
                                    //取消选中
                                    StringBuffer tempBuffer = new StringBuffer();
                                    for (int i = 0; i < this.handBuffer.length(); ++i) {
                                        if (cardLabels[this.cursorCol - 1].charAt(0) != this.handBuffer.charAt(i)) {
                                            tempBuffer.append(this.handBuffer.charAt(i));
                                        }
                                    }
                                    this.handBuffer = tempBuffer;
                                    this.cardSlots[this.cursorCol - 1] = 30;
                                    return;
                                } else if (this.cursorRow == 1 && this.cursorCol >= 1 && this.cursorCol <= 6) {
                                    if (this.containsInHand(this.cardLabels[this.cursorCol - 1 + 12]) == false
                                            && this.handBuffer.length() < 6) {
                                        this.handBuffer.append(this.cardLabels[this.cursorCol - 1 + 12]);
                                        this.cardSlots[this.cursorCol - 1 + 12] = this.cursorCol - 1 + 12;
                                        return;
                                    }
                                    //取消选中
                                    StringBuffer tempBuffer = new StringBuffer();
                                    for (int i = 0; i < this.handBuffer.length(); ++i) {
                                        if (cardLabels[this.cursorCol - 1 + 12].charAt(0) != this.handBuffer.charAt(i)) {
                                            tempBuffer.append(this.handBuffer.charAt(i));
                                        }
                                    }
                                    this.handBuffer = tempBuffer;
                                    this.cardSlots[this.cursorCol - 1 + 12] = 30;
                                    return;
                                }
                            }
                        } else if (this.tableMode == 1) {
                            if (this.cursorRow == 0 && this.cursorCol >= 1 && this.cursorCol <= 12) {
                                //如果牌已被选中
                                if (this.containsInTable(this.cardLabels[this.cursorCol - 1]) == true) {
                                    //取消选中
                                    StringBuffer tempBuffer = new StringBuffer();
                                    for (int i = 0; i < this.tableBuffer.length(); ++i) {
                                        if (cardLabels[this.cursorCol - 1].charAt(0) != this.tableBuffer.charAt(i)) {
                                            tempBuffer.append(this.tableBuffer.charAt(i));
                                        }
                                    }
                                    this.tableBuffer = tempBuffer;
                                    this.cardSlots[this.cursorCol - 1] = 30;
                                    return;
                                }
                                this.tableBuffer.append(this.cardLabels[this.cursorCol - 1]);
                                this.cardSlots[this.cursorCol - 1] = this.cursorCol - 1;
                            }
                        } else //切换光标所在行
                        {
                            if (this.cursorRow == 0) {
                                this.cursorRow = 1;
                            } else {
                                this.cursorRow = 0;
                            }
                        }
                        break;
                }
            } else if (super.scale == 2) {
                cardMenu.handleKey(key);
            }
        } else {
            this.promptActive = true;
        }
    }

    /**
     * Gomoku keys. While the greeting shows, only bit 0x100 or 0x2000 does anything, and it hides
     * the greeting. Afterwards the arrows move the cursor within 0..14, FIRE plays there, bit
     * 0x2000 opens gomokuMenu and bit 0x80000 ends the match.
     */
    private void handleBoardKey(int key) { //下五子棋
        if (super.scale == 1) {
            if (showMenu == true) {
                if ((this.keyMask & 0x100) != 0 || (this.keyMask & 0x2000) != 0) {
                    greetingScreen.hide();
                    showMenu = false;
                }
            } else {
                switch (getGameAction(key)) {
                    case Canvas.UP:
                        if (boardRow >= 1) {
                            --boardRow;
                        }
                        break;
                    case Canvas.DOWN:
                        // A row above 13 is not raised further, so the cursor stops at 14, the
                        // last of 15 cells; the other three directions clamp the same way.
                        if (boardRow <= 13) {
                            ++boardRow;
                        }
                        break;
                    case Canvas.LEFT:
                        if (boardCol >= 1) {
                            --boardCol;
                        }
                        break;
                    case Canvas.RIGHT:
                        if (boardCol <= 13) {
                            ++boardCol;
                        }
                        break;
                    case Canvas.FIRE:
                        // playAt takes 1-based coordinates. Afterwards the cursor jumps to lastRow
                        // and lastCol minus 1, the move the board recorded last.
                        gomokuBoard.playAt(boardRow + 1, boardCol + 1);
                        boardRow = gomokuBoard.lastRow - 1;
                        boardCol = gomokuBoard.lastCol - 1;
                        break;
                }
                // The menu opens without stopping timer 20; onMenuClosed re-arms the timer for
                // choice 0 and unlisted choices.
                if ((this.keyMask & 0x2000) != 0) {
                    super.scale = 2;
                    gomokuMenu.open();
                }
                // Forces result 0 and ends the match at once, so finishGomoku shows winScreen and
                // handleGameOverKey moves on to the next girl frame.
                if ((this.keyMask & 0x80000) != 0) {
                    gomokuBoard.result = 0;
                    this.deactivate(null, 20);
                    resetScene();
                }
            }
        } else if (super.scale == 2) {
            gomokuMenu.handleKey(key);
        }
    }

    /**
     * Bidding game keys. In the play view, the left and right bits move cardCursor, two bit pairs
     * mark or unmark the card under it, and bit 0x100 or 0x800000 plays the marked cards or
     * passes. In the bid view the same bits move bidIndex and send the chosen call. After either
     * view, the status text and buttons are re-read from dealRound.
     */
    private void handleBidKey(int key) {//斗地主游戏界面按键事件
        int tempKey = key;
        int keys = this.keyMask;

        if (super.scale == 1 && this.bidState == 0) {
            // During player selection, keys only cycle avatars or end the selection, and then the
            // menu bit is checked.
            if (selectingPlayers) {//选择玩家状态下的按键响应
                this.applyKeyOption(keys);
                this.openPokerMenu();
                return;
            }
            if (this.buttonLabels[0].startsWith("I")) {
                if ((keys & 0x400000) != 0 || (this.keyMask & 4) != 0) {
                    // Wraps around the hand: with handCount 17, left from 0 goes to 16, and right
                    // from 16 goes to 0.
                    this.cardCursor = this.cardCursor - 1 < 0 ? this.handCount - 1 : this.cardCursor - 1;
                } else if ((keys & 0x1000000) != 0 || (this.keyMask & 0x20) != 0) {
                    this.cardCursor = this.cardCursor + 1 >= this.handCount ? 0 : this.cardCursor + 1;
                } else if ((keys & 0x100) != 0 || (keys & 0x800000) != 0) {
                    if (this.anyChecked() == true) { //有牌被选中
                        this.cardCursor = 0; //初始化
                        this.bidInput = "";
                        // Marked indexes become letters from A upward; for example, cards 0, 2 and
                        // 5 send ACF.
                        int i = 0;
                        for (; i < this.handCount; ++i) {
                            if (this.cardSelected[i] == true) {
                                this.bidInput = this.bidInput.concat(String.valueOf((char) (i + 65))); //选中的牌转换为字母
                            }
                        }
                        this.dealRound.sendAction(this.bidInput); //应用选牌出牌动作
                        // The whole state is split again after each action, and the mark array is
                        // rebuilt for the new hand length.
                        this.roundRows = splitString(this.dealRound.encodeState(), ",");
                        this.handCount = roundRows[5].length();
                        this.cardSelected = new boolean[this.handCount];
                        for (i = 0; i < this.handCount; ++i) {
                            this.cardSelected[i] = false;
                        }
                        if (this.dealRound.winner != -1) {
                            // Scores use the bid value: the landlord gains or loses twice it, and
                            // each other seat gets the opposite single amount. Slot 0 scores seat
                            // 2, slot 1 scores seat 0 and slot 2 scores seat 1. For example, with
                            // bid 3 and landlord 0 winning, slot 1 gets +6 and slots 0 and 2 get
                            // -3; if seat 1 wins instead, slot 1 gets -6 and the others +3.
                            int round = this.dealRound.highBid;
                            this.roundScores[0] = this.dealRound.landlord == 2 ? (this.dealRound.winner == 2 ? round * 2 : -round * 2) : (this.dealRound.winner != this.dealRound.landlord ? round : -round);
                            this.roundScores[1] = this.dealRound.landlord == 0 ? (this.dealRound.winner == 0 ? round * 2 : -round * 2) : (this.dealRound.winner != this.dealRound.landlord ? round : -round);
                            this.roundScores[2] = this.dealRound.landlord == 1 ? (this.dealRound.winner == 1 ? round * 2 : -round * 2) : (this.dealRound.winner != this.dealRound.landlord ? round : -round);
                            this.totalScores[0] += this.roundScores[0];
                            this.totalScores[1] += this.roundScores[1];
                            this.totalScores[2] += this.roundScores[2];
                            this.bidState = 1;
                        }
                    } else {
                        // With nothing marked, the same bits send pass, and the deal is scored in
                        // the same way if it ends.
                        this.bidInput = "pass";
                        this.dealRound.sendAction(this.bidInput);
                        this.roundRows = splitString(this.dealRound.encodeState(), ",");
                        this.handCount = roundRows[5].length();
                        this.cardSelected = new boolean[this.handCount];
                        for (int i = 0; i < this.handCount; ++i) {
                            this.cardSelected[i] = false;
                        }
                        if (this.dealRound.winner != -1) {
                            int round = this.dealRound.highBid;
                            this.roundScores[0] = this.dealRound.landlord == 2 ? (this.dealRound.winner == 2 ? round * 2 : -round * 2) : (this.dealRound.winner != this.dealRound.landlord ? round : -round);
                            this.roundScores[1] = this.dealRound.landlord == 0 ? (this.dealRound.winner == 0 ? round * 2 : -round * 2) : (this.dealRound.winner != this.dealRound.landlord ? round : -round);
                            this.roundScores[2] = this.dealRound.landlord == 1 ? (this.dealRound.winner == 1 ? round * 2 : -round * 2) : (this.dealRound.winner != this.dealRound.landlord ? round : -round);
                            this.totalScores[0] += this.roundScores[0];
                            this.totalScores[1] += this.roundScores[1];
                            this.totalScores[2] += this.roundScores[2];
                            this.bidState = 1;
                        }
                    }
                } else if ((keys & 2) != 0 || (keys & 0x100000) != 0) {
                    // Marking never moves the cursor, and unmarking a card that is not marked
                    // changes nothing.
                    this.cardSelected[this.cardCursor] = true;
                } else if ((keys & 0x40) != 0 || (keys & 0x4000000) != 0) {
                    this.cardSelected[this.cardCursor] = false;
                }
            }
            //轮到玩家叫分
            else if (this.buttonLabels[0].equals("C")) {
                if ((keys & 0x400000) != 0 || (this.keyMask & 4) != 0) {
                    // Wraps over four choices: left from 0 goes to 3, and right from 3 goes to 0.
                    this.bidIndex = this.bidIndex - 1 < 0 ? 3 : this.bidIndex - 1;
                } else if ((keys & 0x1000000) != 0 || (this.keyMask & 0x20) != 0) {
                    this.bidIndex = this.bidIndex + 1 > 3 ? 0 : this.bidIndex + 1;
                } else if ((keys & 0x100) != 0 || (keys & 0x800000) != 0) {
                    switch (this.bidIndex) {
                        case 0:
                            this.bidInput = "call1";
                            this.dealRound.sendAction(this.bidInput);
                            break;
                        case 1:
                            this.bidInput = "call2";
                            this.dealRound.sendAction(this.bidInput);
                            break;
                        case 2:
                            this.bidInput = "call3";
                            this.dealRound.sendAction(this.bidInput);
                            break;
                        case 3:
                            this.bidInput = "pass";
                            this.dealRound.sendAction(this.bidInput);
                            break;
                    }
                }
                // Re-read after any key in this view, even one that sent nothing, which also
                // clears all card marks.
                this.roundRows = splitString(this.dealRound.encodeState(), ",");
                this.handCount = roundRows[5].length();
                this.cardSelected = new boolean[this.handCount];
                for (int i = 0; i < this.handCount; ++i) {
                    this.cardSelected[i] = false;
                }
            }
            // Covers both views, because a call or a play can switch dealRound to the other view,
            // and buttonLabels decides which branch the next key takes.
            this.statusText = this.dealRound.message;
            this.buttonLabels = this.dealRound.buttons;
            this.openPokerMenu();
            return;
        }

        if (this.bidState != 0 && super.scale == 1) {
            // Leaving the result panel stops timers timerFirst..timerLast and starts a new deal.
            // totalScores is kept.
            if ((keys & 0x100) != 0 || (keys & 0x800000) != 0) {
                for (int i = this.timerFirst; i <= this.timerLast; ++i) {
                    this.deactivate(null, i);
                }
                this.bidState = 0;
                this.cardCursor = 0;
                this.dealRound.newGame();
                this.statusText = this.dealRound.message;
                this.buttonLabels = this.dealRound.buttons;
            }
        } else if (super.scale == 2) {
            this.pokerMenu.handleKey(tempKey);
        }
    }

    public final void handleGameOverKey() {//结束画面按键事件
        // Goes to state 3 and reopens the start menu.
        if (super.nextState == 10) {//退出斗地主回到菜单界面
            this.changeState(3);
            super.startMenu.open();
            return;
        }
        if (super.nextState == 11) {
            // With menuDone set, the next match starts. After result 0, girlIndex advances,
            // which picks the next of four girl frames and end pictures, and the picture just
            // shown is released. Without menuDone, every message screen is hidden and the start
            // menu reopens.
            if (menuDone) {
                this.showMenu = true;
                if (gomokuBoard.result == 0) {
                    winScreen.hide();
                    if (super.girlIndex % 4 == 0 && aboutImage1 != null) {
                        aboutImage1 = null;
                    } else if (super.girlIndex % 4 == 1 && aboutImage2 != null) {
                        aboutImage2 = null;
                    } else if (super.girlIndex % 4 == 2 && aboutImage3 != null) {
                        aboutImage3 = null;
                    } else if (super.girlIndex % 4 == 3 && aboutImage4 != null) {
                        aboutImage4 = null;
                    }
                    ++super.girlIndex;
                }
                if (gomokuBoard.result == 1) {
                    loseScreen.hide();
                }
                if (gomokuBoard.result == 2) {
                    retryScreen.hide();
                }
                super.startMenu.hide();
                // prepareLevel runs startGomoku, which shows the greeting again before the next
                // match.
                this.prepareLevel();
                this.changeState(4);
            } else {
                greetingScreen.hide();
                winScreen.hide();
                loseScreen.hide();
                retryScreen.hide();
                this.changeState(3);
                super.startMenu.open();
            }
        } else if (super.nextState == 12) {
            // A new card game starts only when cardsPlayed is 12, the same value that makes paintCards
            // call resetScene.
            if (cardTable.core.cardsPlayed == 12) {
                cardTable.startGame();
                this.splitCards();
                // Reloads the images resetScene released; changeState(4) would deal a new table.
                this.prepareGame();
                super.state = 4;
            }
        }
    }

    /**
     * Draws the game named by nextState. The painters draw their menu overlay on top when scale is
     * 2 and their main view is showing.
     */
    public final void paintGame(Graphics g, int mask) {//三个界面的绘制
        if (super.nextState == 10) {
            this.paintBidding(g, mask);
        } else if (super.nextState == 11) {
            this.paintBoard(g, mask);
        } else if (super.nextState == 12) {
            this.paintCards(g, mask);
        }
    }

    /**
     * Draws the card table from gameRows: row 0 gives the level and sort frames, rows 1 to 4 four
     * seats, row 5 the two hand rows, rows 6 and 7 extra card rows along the bottom, and row 8 the
     * score digits. While promptActive is false, a help screen is drawn instead.
     */
    private void paintCards(Graphics g, int mask) {//游戏界面图像绘制
        g.drawImage(this.deskImage, 0, 0, 0);
        g.setFont(GomokuCanvas.font);
        if (promptActive == true) {
            this.promptSprite.drawFrameAt(g, 0, 7, 7);
            // Row 0 char 0 is a letter and picks frame letter - 'A'. Char 1 is drawn only when it
            // is '0'..'4', one of the five sortSprite frames.
            levelSprite.drawFrameAt(g, gameRows[0].charAt(0) - 'A', 42, 8);
            if (gameRows[0].charAt(1) <= '4') {
                sortSprite.drawFrameAt(g, gameRows[0].charAt(1) - '0', 42, 20);
            }
            for (int i = 1; i <= 4; ++i) {
                // A seat string starting with 0 shows that seat's opponent picture, and seat 4 has
                // none; the seat's cards follow from index 1.
                if (gameRows[i].length() > 0 && gameRows[i].charAt(0) - '0' == 0) {
                    if (i == 1) {
                        g.drawImage(this.npc1Image, npc1X, sideNpcY, 0);
                    } else if (i == 2) {
                        g.drawImage(this.npc2Image, npc2X, npc2Y, 0);
                    } else if (i == 3) {
                        g.drawImage(this.npc3Image, npc3X, sideNpcY, 0);
                    }
                }
                if (gameRows[i].length() > 1) {
                    for (int j = 1; j < gameRows[i].length(); ++j) {
                        if (i == 1) {
                            // Seat 1 cards run leftwards from seat1X, and the other seats run
                            // rightwards, 13 px apart.
                            cardSprite.drawFrameAt(g, charToIndex(gameRows[i].charAt(j)), seat1X - 13 * (j - 1), seat1Y);
                        } else if (i == 2) {
                            cardSprite.drawFrameAt(g, charToIndex(gameRows[i].charAt(j)), seatMidX + 13 * (j - 1), seat2Y);
                        } else if (i == 3) {
                            cardSprite.drawFrameAt(g, charToIndex(gameRows[i].charAt(j)), seat3X + 13 * (j - 1), seat1Y);
                        } else if (i == 4) {
                            cardSprite.drawFrameAt(g, charToIndex(gameRows[i].charAt(j)), seatMidX + 13 * (j - 1), seat4Y);
                        }
                    }
                }
            }
            // Hand cards 0..11 go to the first row and cards from 12 on to the second. A card is
            // drawn 3 px higher when its slot is marked in a selection mode or when the cursor is
            // on it.
            if (this.gameRows[5].length() > 0) {
                for (int i = 0; i < this.gameRows[5].length(); ++i) {
                    if (i < 12) {
                        if (this.handMode == 1 || this.tableMode == 1) {
                            if (i == this.cardSlots[i]) {
                                cardSprite.drawFrameAt(g, charToIndex(this.gameRows[5].charAt(i)), this.handRow1X + i * 13, this.handRow1Y - 3);
                                continue;
                            }
                        }
                        if (this.cursorCol - 1 == i && this.cursorRow == 0) {
                            cardSprite.drawFrameAt(g, charToIndex(this.gameRows[5].charAt(i)), this.handRow1X + i * 13, this.handRow1Y - 3);
                            continue;
                        }
                        cardSprite.drawFrameAt(g, charToIndex(this.gameRows[5].charAt(i)), this.handRow1X + i * 13, this.handRow1Y);
                        continue;
                    }
                    if (this.handMode == 1 || this.tableMode == 1) {
                        if (i == this.cardSlots[i]) {
                            cardSprite.drawFrameAt(g, charToIndex(this.gameRows[5].charAt(i)), this.handRow2X + (i - 12) * 13, this.handRow2Y - 3);
                            continue;
                        }
                    }
                    if (this.cursorCol - 1 + 12 == i && this.cursorRow == 1) {
                        cardSprite.drawFrameAt(g, charToIndex(this.gameRows[5].charAt(i)), this.handRow2X + (i - 12) * 13, this.handRow2Y - 3);
                        continue;
                    }
                    cardSprite.drawFrameAt(g, charToIndex(this.gameRows[5].charAt(i)), this.handRow2X + (i - 12) * 13, this.handRow2Y);
                }
            }
            int i = 0;
            while (i < this.gameRows[6].length()) {
                // Row 6 starts 86 px right of the hand x and row 7 at x 0, both on the second hand
                // row's y.
                cardSprite.drawFrameAt(g, charToIndex(this.gameRows[6].charAt(i)), this.handRow2X + i * 13 + 86, this.handRow2Y);
                ++i;
            }
            for (i = 0; i < this.gameRows[7].length(); ++i) {
                cardSprite.drawFrameAt(g, charToIndex(this.gameRows[7].charAt(i)), 13 * i, this.handRow2Y);
            }
            i = 0;
            while (i < this.gameRows[8].length()) {
                // Score digits step 10 px from (screenWidth - 20) / 2, which centres two 10 px
                // digits.
                scoreSprite.drawFrameAt(g, this.gameRows[8].charAt(i) - '0', (GomokuCanvas.screenWidth - 20) / 2 + 10 * i, (GomokuCanvas.screenHeight - 10) / 2);
                ++i;
            }
            // cardsPlayed 12 ends the card game from inside painting, through resetScene.
            if (this.cardTable.core.cardsPlayed == 12) {
                resetScene();
                return;
            }
            // The pointer sits 25 px below the first hand row for row 0 and 33 px below for row 1.
            // Its x uses handRow2X, which equals handRow1X.
            g.drawImage(this.handImage, this.handRow2X + (this.cursorCol - 1) * 13, this.cursorRow * 8 + this.handRow1Y + 25, 0);
            if (super.scale == 2) {
                cardMenu.drawOverlay(g, mask);
            }
        } else {
            // Help screen with four text boxes 60 px apart, each flanked by the choose image. The
            // lines say key 1 calls trump, key 3 declines, 7 or 9 buries and * or # throws.
            int i = 0;
            int j = 0;
            String[] help = {
                "按1键叫主牌", "按3键不叫主牌", "按7或9键扣底牌", "按*或#键甩牌"
            };
            Image selectImage = null;
            try {
                selectImage = Image.createImage("/res/tBAA/choose.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            for (int k = 0; k < help.length; ++k) {
                drawTextBox2(g, 10, 20, 40 + k * 60, help[k]);
                g.drawImage(selectImage, 30, 53 + k * 60, 0);
                g.drawImage(selectImage, screenWidth - 45, 53 + k * 60, 0);
            }

            return;
        }
    }

    /**
     * While showMenu is true, draws only the girl frame for girlIndex % 4 over the board.
     * Otherwise it draws the stones, the blinking cursor and any menu overlay.
     */
    private void paintBoard(Graphics g, int mask) {//五子棋图像绘制
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, GomokuCanvas.screenWidth, GomokuCanvas.screenHeight);
        g.drawImage(currentBoard, 0, 0, 0);
        if (showMenu == true) {
            girlSprite.drawFrameAt(g, super.girlIndex % 4, (GomokuCanvas.screenWidth - 80) / 2, 72);
        } else {
            // Refreshes boardCells from board[1..15][1..15] on every paint.
            for (int i = 0; i < 15; ++i) {
                for (int j = 0; j < 15; ++j) {
                    this.boardCells[i][j] = gomokuBoard.board[i + 1][j + 1];
                }
            }
            if (this.boardCells != null) {
                for (int i = 0; i < 15; ++i) {
                    for (int j = 0; j < 15; ++j) {
                        // Stones sit in 15 px cells starting at (10, 50).
                        if (this.boardCells[i][j] == 1) {
                            pieceSprite.drawFrameAt(g, 1, 10 + j * 15, 50 + i * 15);
                        }
                        if (this.boardCells[i][j] == 2) {
                            pieceSprite.drawFrameAt(g, 0, 10 + j * 15, 50 + i * 15);
                        }
                    }
                }
            }
            // The cursor colour follows the level: 0 is sky blue, 1 light yellow and 2 orange.
            if (cursorVisible == true) {
                if (selectedLevel == 0) {
                    g.setColor(0x23A4FF); //天蓝色
                } else if (selectedLevel == 2) {
                    g.setColor(0xFF7E23); //橙色
                } else if (selectedLevel == 1) {
                    g.setColor(0xFFEE77);
                }
                // Two nested squares 2 px outside the stone cell. For example, column 7 row 7 puts
                // the outer square at (113, 153) around a stone at (115, 155).
                g.drawRect(8 + boardCol * 15, 48 + boardRow * 15, 12, 12);
                g.drawRect(9 + boardCol * 15, 49 + boardRow * 15, 10, 10);
            }
            if (super.scale == 2) {
                gomokuMenu.drawOverlay(g, mask);
            }
        }
    }

    /**
     * Draws the bidding game from roundRows. While selectingPlayers is set, it draws only the
     * selection screen. Otherwise, unless phase is 1, it draws the table, seats, bids, hand and
     * totals. After that it adds the call buttons when buttonLabels[0] is C and the result panel
     * when bidState is not 0.
     */
    private void paintBidding(Graphics g, int mask) {//斗地主界面绘制
        int i, j, k;
        g.setFont(GomokuCanvas.font);
        int fHeight = GomokuCanvas.font.getHeight();
        int fAdvance = GomokuCanvas.font.charWidth('a');
        if (this.selectingPlayers) {//绘制玩家选择界面
            this.paintMenu(g);
            if (super.scale == 2) {
                this.pokerMenu.drawOverlay(g, mask);
            }
            return;
        }
        this.tableSprite.drawFrame(g, 0, 0); //游戏背景桌面
        g.setColor(0x7649AA);
        if (this.dealRound.phase != 1) {
            g.drawString("提示:" + this.statusText, (screenWidth - (5 + this.statusText.length()) * fAdvance) / 2, screenHeight - fHeight, 0);

            this.headSprite.drawFrameAt(g, this.leftPlayer, this.leftX, this.leftY);
            this.headSprite.drawFrameAt(g, this.topPlayer, this.topX, this.topY);
            this.headSprite.drawFrameAt(g, this.rightPlayer, this.rightX, this.rightY);

            // The first char of row 0 read as a digit; 1 and 2 choose which marker rows 2..4 can
            // show.
            int dealer = this.roundRows[0].charAt(0) - 48;
            int bid = 0;
            for (i = 0; i < 3; ++i) {
                // Up to three chars of row 1 are drawn as cards. A missing char passes 0, which
                // charToIndex maps to frame 13.
                bid = i < this.roundRows[1].length() ? this.roundRows[1].charAt(i) : 0;
                this.cardGlyphs.drawFrameAt(g, charToIndex(bid), 100 + 12 * i, 4);
            }

            g.drawString("分数:" + this.dealRound.highBid, (this.screenWidth - 6 * fAdvance) / 2, 32, 0);

            for (i = 2; i <= 4; ++i) {
                if (i != 5) {
                    if (i == 4) {
                    } else {
                        // Rows 2 and 3 show a card count, their first char minus 'A' (for example,
                        // Q gives 16); row 4 shows no count.
                        g.drawString("(" + (this.roundRows[i].charAt(0) - 65) + "张)", i == 2 ? 196 : 4,
                                90, 0);

                    }
                    // A third char of 1 puts the landlord mark by that row's avatar: the right one
                    // for row 2, the left one for row 3 and the top one for row 4.
                    if (this.roundRows[i].charAt(2) - 48 == 1) {
                        if (i == 2) {
                            this.landlordSprite.drawFrame(g, this.rightX + 5, this.rightY - 15);
                        } else if (i == 3) {
                            this.landlordSprite.drawFrame(g, this.leftX + 5, this.leftY - 15);

                        } else if (i == 4) {
                            this.landlordSprite.drawFrame(g, this.topX - 15, this.topY + 15);
                        }
                    }
                } else if (this.roundRows.length < 6) {

                    g.drawString(String.valueOf(this.roundRows[i].charAt(0) - 65), 50, 80, 0);
                }
                // A second char of 1 draws markSprite when dealer is 1, or discardSprite when
                // dealer is 2 and bidState is 0.
                if (this.roundRows[i].charAt(1) - 48 == 1) {
                    if (dealer == 1) {
                        this.markSprite.drawFrame(g, iconX[i - 2], nameY[i - 2]);
                    } else if (dealer == 2 && this.bidState == 0) {
                        this.discardSprite.drawFrame(g, iconX[i - 2], nameY[i - 2]);
                    }
                }
                // Cards from char 3 on step 8 px from a start that shifts left as the row grows.
                // For example, a 7-char row 2 gives 155 - 20 - 40 = 95, so its first card is at
                // 103.
                this.nameStartX = nameX[i - 2] - (this.roundRows[i].length() - 2) * 4 - 40;
                for (j = 3; j < this.roundRows[i].length(); ++j) {
                    this.cardGlyphs.drawFrameAt(g, charToIndex(this.roundRows[i].charAt(j)), this.nameStartX + 8 * (j - 2), nameY[i - 2]);
                }
            }
            // The hand row exists only in a six-row state. It is centred at 12 px per card, and
            // the underline marks cardCursor while bidState is 0.
            if (this.roundRows.length == 6) {
                j = this.roundRows[5].length();
                for (k = 0; k < j; ++k) {
                    this.cardGlyphs.drawFrameAt(g, charToIndex(this.roundRows[5].charAt(k)), (this.screenWidth - j * 12) / 2 + 12 * (k % 20), this.cardSelected[k] ? this.handY[0] - 5 : this.handY[0]);
                }
                if (this.bidState == 0) {
                    g.fillRect((this.screenWidth - j * 12) / 2 + 12 * (this.cardCursor % 20), this.handY[0] + 19, 12, 3);
                }
            }

            g.drawString("积分:" + this.totalScores[0],
                    7, 6, 0);
            g.drawString("积分:" + this.totalScores[1],
                    7, this.topY + 2, 0);
            g.drawString("积分:" + this.totalScores[2],
                    this.screenWidth - 70, 6, 0);
        }
        //绘制叫分按钮图像
        if (this.buttonLabels[0].startsWith("I")) {
            if (this.buttonLabels[0].endsWith("P")) {
            }
        } else if (this.buttonLabels[0].equals("C")) {
            // Bid view: three player pictures, a prompt box and four call buttons 31 px apart,
            // with frame bidIndex + 4 drawn over the selected button. On a 240 px screen, bX is
            // (240 - 124) / 2 = 58, so bidIndex 2 highlights x 120.
            int bX = (this.screenWidth - 60) / 2;
            if (this.playerSprite != null) {
                this.playerSprite.drawFrameAt(g, this.leftPlayer, bX - 70, 20);
                this.playerSprite.drawFrameAt(g, this.topPlayer, bX, 180);
                this.playerSprite.drawFrameAt(g, this.rightPlayer, bX + 70, 20);
            }
            g.setColor(0);

            drawTextBox2(g, 9, -1, screenHeight - 40, "叫分后开始游戏");
            bX = (this.screenWidth - 4 * 31) / 2;
            if (this.callBgImage != null) {
                g.drawImage(this.callBgImage, bX - 9, 120 + 13, 0);
            }
            if (this.callSprite != null) {
                for (i = 0; i < 4; ++i) { //绘制叫分按钮
                    this.callSprite.drawFrameAt(g, i, bX + i * 31, 120 + 30);
                }
                this.callSprite.drawFrameAt(g, this.bidIndex + 4, bX + this.bidIndex * 31, 120 + 30);
            }
        }
        // Result panel: each slot's name with its last-deal score, then a banner that reads as a
        // win when slot 1, drawn with topPlayer's name, scored above 0.
        if (this.bidState != 0 && super.scale != 2) { //游戏输赢情况展示
            g.setColor(0xFBC284);
            g.fillRect(75, 53, 90, 114);
            g.setColor(0xFF7E23);
            g.drawRect(75, 53, 90, 114);
            g.drawString(this.playerNames[this.leftPlayer] + (this.roundScores[0] > 0 ? "+" : "分") + this.roundScores[0], 85, 75, 0);
            g.drawString(this.playerNames[this.topPlayer] + (this.roundScores[1] > 0 ? "+" : "分") + this.roundScores[1], 85, 100, 0);
            g.drawString(this.playerNames[this.rightPlayer] + (this.roundScores[2] > 0 ? "+" : "分") + this.roundScores[2], 85, 125, 0);

            g.setColor(0xFBC284);
            g.fillRect(0, screenHeight - 25, screenWidth, 25);

            g.setColor(0xFF7E23);
            g.drawString((this.roundScores[1] > 0 ? "赢了！" : "输了！") + "确定或键5再来一局", 5,
                    this.screenHeight - 25, 0);

        }
        if (super.scale == 2) {
            this.pokerMenu.drawOverlay(g, mask);
        }
    }

    /**
     * End pictures load on the first paint for girlIndex % 4 and stay cached until
     * handleGameOverKey releases them. A failed load is ignored.
     */
    public final void paintGameOver(Graphics g) {
        if (super.nextState == 10) {
        } else if (super.nextState == 11) {
            if (gomokuBoard.result == 0) {
                try {
                    if (super.girlIndex % 4 == 0) {
                        if (aboutImage1 == null) {
                            aboutImage1 = Image.createImage("/res/mm1.png");
                        }
                        g.drawImage(aboutImage1, 0, 0, 0);
                    } else if (super.girlIndex % 4 == 1) {
                        if (aboutImage2 == null) {
                            aboutImage2 = Image.createImage("/res/mm2.png");
                        }
                        g.drawImage(aboutImage2, 0, 0, 0);
                    } else if (super.girlIndex % 4 == 2) {
                        if (aboutImage3 == null) {
                            aboutImage3 = Image.createImage("/res/mm3.png");
                        }
                        g.drawImage(aboutImage3, 0, 0, 0);
                    } else if (super.girlIndex % 4 == 3) {
                        if (aboutImage4 == null) {
                            aboutImage4 = Image.createImage("/res/mm4.png");
                        }
                        g.drawImage(aboutImage4, 0, 0, 0);
                    }
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Called after each key handled in the play, bid or selection view. Bit 0x2000 pauses the
     * timers and hands the keys to pokerMenu.
     */
    private void openPokerMenu() {
        if ((this.keyMask & 0x2000) != 0) {
            this.pauseTimers();
            super.scale = 2; //退出到系统模式菜单
            this.pokerMenu.open();
        }
    }

    /**
     * Starts a round of the game in nextState. startGomoku uses the boards that prepareGame
     * loaded, so that must run first for state 11.
     */
    public final void prepareLevel() {//初始化各个游戏的数据
        if (super.nextState == 10) {
            this.startDoudizhu();
            return;
        }
        if (super.nextState == 11) {
            this.startGomoku();
            return;
        }

        if (super.nextState == 12) {
            this.startCardGame();
        }
    }

    /**
     * Maps gameLevel 0, 1 and 2 to '1', '2' and '3'; any other level keeps the previous char.
     * Builds a new GameLogic, deals and fills gameRows before the first paint, then arms timer 13
     * at 3000 and timer 10 at 300.
     */
    private void startCardGame() {
        int level = SettingsMenu.gameLevel;

        if (level == 0) {
            this.difficultyChar = '1';
        } else if (level == 1) {
            this.difficultyChar = '2';
        } else if (level == 2) {
            this.difficultyChar = '3';
        }
        this.phaseState = 0;
        this.dealState = 0;
        this.handMode = 0;
        this.tableMode = 0;

        cardTable = new GameLogic(difficultyChar);
        this.cardTable.resetGame();
        this.cardTable.dealCards();
        this.splitCards();

        super.scale = 1;
        super.activateTimed(null, 13, 3000);
        super.activateTimed(null, 10, 300);
        // Makes paintCards show the help screen before the table.
        this.promptActive = false;
    }

    /**
     * Uses the board prepareGame loaded for this level and centres the cursor at (7, 7) of 0..14.
     * Builds a GomokuBoard with level + 1, shows the greeting, and arms timer 20 at 500 and timer
     * 22 at 100.
     */
    private void startGomoku() {
        selectedLevel = SettingsMenu.gameLevel;
        if (selectedLevel + 1 == 1) {
            currentBoard = boardImage1;
        } else if (selectedLevel + 1 == 2) {
            currentBoard = boardImage2;
        } else if (selectedLevel + 1 == 3) {
            currentBoard = boardImage3;
        }
        boardRow = 7;
        boardCol = 7;
        gomokuBoard = new GomokuBoard(selectedLevel + 1);

        super.scale = 1; //游戏界面模式
        this.showMenu = true;
        if (this.showMenu) {
            greetingScreen.show();
        }
        super.activateTimed(null, 20, 500);
        super.activateTimed(null, 22, 100);
    }

    /**
     * Starts player selection: totals are zeroed, avatars are set to 1, 2 and 3, the selection
     * images load, and timer 20 is armed at 200 for the scrolling. loadMenuImages creates the deal
     * itself later.
     */
    private void startDoudizhu() {
        for (int i = 0; i < 3; ++i) {
            this.totalScores[i] = 0;
        }
        this.leftPlayer = 1;
        this.topPlayer = 2;
        this.rightPlayer = 3; //即选择玩家图片ID索引

        try {
            this.arrowImage = Image.createImage("/res/images/dia_arrowimg.png");
            this.playerImage = Image.createImage("/res/images/playerimg.png");
            this.tableImage = Image.createImage("/res/images/tableimg.png");
            this.backgroundImage = Image.createImage("/res/images/ddz_bg.png");
        } catch (IOException e) {
            System.out.println(e);
        }
        this.arrowSprite = new TiledSprite(this.arrowImage, 4, 1);
        this.playerSprite = new TiledSprite(this.playerImage, 5, 1);

        // playerImage holds five frames side by side, so width / 5 is one frame. For example, a
        // 240 px screen with 40 px frames gives leftX 40, topX 100 and rightX 160; topY puts that
        // avatar 11 px above the bottom edge.
        this.leftX = screenWidth / 4 - this.playerImage.getWidth() / 5 / 2;
        this.leftY = screenHeight / 6;
        this.topX = screenWidth / 2 - this.playerImage.getWidth() / 5 / 2;
        this.topY = screenHeight - this.playerImage.getHeight() - 11;
        this.rightX = screenWidth - screenWidth / 4 - this.playerImage.getWidth() / 5 / 2;
        this.rightY = screenHeight / 6;

        super.scale = 1;
        this.pokerLevel = SettingsMenu.gameLevel + 1;
        selectingPlayers = true;
        this.activateTimed(null, 20, 200);
        this.scrollX = 0;
        this.scrollY = 0;
    }

    /**
     * Runs once player selection is confirmed. It loads the table images into sprites, resets
     * bidIndex, cardCursor and bidState, and creates the PokerGame at pokerLevel. The loads share
     * one try, so a failed load skips all later loads and sprites.
     */
    private void loadMenuImages() {
        try {
            this.callImage = Image.createImage("/res/images/callimg.png");
            this.callBgImage = Image.createImage("/res/images/callimgbg.png");
            Image.createImage("/res/images/tishiimg.png");
            this.headImage = Image.createImage("/res/images/playerhead.png");
            this.tableBgImage = Image.createImage("/res/images/table.png");
            this.handCardsImage = Image.createImage("/res/images/cards.png");
            this.currPlayerImage = Image.createImage("/res/images/currPlayer.png");
            this.dzImage = Image.createImage("/res/images/dz.png");
            this.discardImage = Image.createImage("/res/images/discard.png");

            this.callSprite = new TiledSprite(this.callImage, 4, 2);
            this.headSprite = new TiledSprite(this.headImage, 5, 1);
            this.tableSprite = new TiledSprite(this.tableBgImage, 1, 1);
            this.cardGlyphs = new TiledSprite(this.handCardsImage, 14, 4);
            this.markSprite = new TiledSprite(this.currPlayerImage, 1, 1);
            this.landlordSprite = new TiledSprite(this.dzImage, 1, 1);
            this.discardSprite = new TiledSprite(this.discardImage, 1, 1);
        } catch (IOException e) {
        }
        this.bidIndex = 0;
        this.cardCursor = 0; //默认为玩家牌光标
        this.bidState = 0; //开始游戏
        this.dealRound = new PokerGame(pokerLevel);
        this.statusText = this.dealRound.message;
        this.buttonLabels = this.dealRound.buttons;
    }

    /**
     * releaseGameAssets runs first, so the finish methods run with the game images already released.
     */
    private void resetScene() {
        releaseGameAssets();
        if (GomokuCanvas.nextState == 10) {
            finishDoudizhu();
            return;
        }
        if (GomokuCanvas.nextState == 11) {
            finishGomoku();
            return;
        }
        if (GomokuCanvas.nextState == 12) {
            finishCardGame();
        }
    }

    /**
     * Clears the card game's mode fields and goes to state 5. handleGameOverKey deals a new game
     * there when cardsPlayed is 12.
     */
    private void finishCardGame() {
        this.phaseState = 0;
        this.dealState = 0;
        this.tableMode = 0;
        this.handMode = 0;
        this.changeState(5);
    }

    private void finishGomoku() {
        this.changeState(5);
        // result 0 shows winScreen, 1 shows loseScreen and 2 shows retryScreen with the draw text.
        // Setting menuDone makes handleGameOverKey go on to the next match instead of back to the
        // start menu.
        if (gomokuBoard.result == 0) {
            winScreen.show();
            menuDone = true;
            return;
        }
        if (gomokuBoard.result == 1) {
            loseScreen.show();
            menuDone = true;
            return;
        }
        if (gomokuBoard.result == 2) {
            retryScreen.show();
            menuDone = true;
        }
    }

    /**
     * Stops the timers, goes to state 5 and drops the bidding images through onPause.
     */
    private void finishDoudizhu() {
        for (int i = this.timerFirst; i <= this.timerLast; ++i) {
            this.deactivate(null, i);
        }
        this.changeState(5);
        this.onPause();
    }

    /**
     * Player selection keys. Three bit pairs each cycle one avatar id through 0..4; for example, 4
     * becomes 0. Bit 0x100 or 0x800000 ends the selection and clears keyMask, so openPokerMenu,
     * called next, does not open the menu; it then loads the table and the deal.
     */
    private void applyKeyOption(int keyMask) {
        if ((keyMask & 0x400000) != 0 || (this.keyMask & 4) != 0) {
            this.leftPlayer = ++this.leftPlayer % 5;
        } else if ((keyMask & 0x4000000) != 0 || (this.keyMask & 0x40) != 0) {
            this.topPlayer = ++this.topPlayer % 5;
        } else if ((keyMask & 0x1000000) != 0 || (this.keyMask & 0x20) != 0) {
            this.rightPlayer = ++this.rightPlayer % 5;
        } else if ((keyMask & 0x100) != 0 || (keyMask & 0x800000) != 0) {
            this.keyMask = 0;
            this.selectingPlayers = false;
            System.gc();
            this.loadMenuImages();
        }
    }

    /**
     * Draws the selection screen: the tiled background shifted by the scroll offsets, two text
     * boxes, the three chosen avatars with arrows, and the table picture 50 px above centre.
     */
    private void paintMenu(Graphics g) {
        int sumw = this.backgroundImage.getWidth();
        int sumh = this.backgroundImage.getHeight();
        // The two extra tiles per axis cover the scroll offset of up to 32 px set in
        // handleTimer.
        int countw = screenWidth / sumw + 2;
        int counth = screenHeight / sumh + 2;
        int i = 0;
        int j = 0;
        for (i = 0; i < counth; ++i) {
            for (j = 0; j < countw; ++j) {
                g.drawImage(this.backgroundImage, j * sumh + this.scrollX, i * sumw + this.scrollY, 0);
            }
        }
        g.setColor(0);
        drawTextBox2(g, 9, -1, 4, "选择游戏玩家");
        g.setColor(0);
        drawTextBox2(g, 10, -1, screenHeight - 40, "确定或5键进入游戏");
        ++this.animTick;
        this.animTick %= 100;
        this.playerSprite.drawFrameAt(g, this.leftPlayer, this.leftX - 10, this.leftY + 10);
        // The arrows shift in one frame out of three, so they bob as paints repeat. For example,
        // the left arrow is at x 1 when animTick % 3 is 1 and at x 4 otherwise.
        if (this.animTick % 3 == 1) {
            this.arrowSprite.drawFrameAt(g, 0, 1, this.leftY + 30);
        } else {
            this.arrowSprite.drawFrameAt(g, 0, 4, this.leftY + 30);
        }
        this.playerSprite.drawFrameAt(g, this.topPlayer, this.topX, this.topY - 60);
        if (this.animTick % 3 == 1) {
            this.arrowSprite.drawFrameAt(g, 1, (this.screenWidth - 14) / 2, this.screenHeight - 65);
        } else {
            this.arrowSprite.drawFrameAt(g, 1, (this.screenWidth - 14) / 2, this.screenHeight - 68);
        }
        this.playerSprite.drawFrameAt(g, this.rightPlayer, this.rightX + 10, this.rightY + 10);
        if (this.animTick % 3 == 1) {
            this.arrowSprite.drawFrameAt(g, 2, this.screenWidth - 20, this.rightY + 30);
        } else {
            this.arrowSprite.drawFrameAt(g, 2, this.screenWidth - 23, this.rightY + 30);
        }
        g.drawImage(this.tableImage, (this.screenWidth - this.tableImage.getWidth()) / 2,
                (this.screenHeight - this.tableImage.getHeight()) / 2 - 50, 0);
    }

    /**
     * Acts on the index of the closed menu's choice. State 10: 0 and 1 resume the timers, 2
     * restarts at player selection with totals zeroed, and 4 ends the game and opens the start
     * menu at its first entry. State 11: 1 restarts the match, 4 returns to the start menu, and 0
     * or unlisted values re-arm timer 20. State 12: 1 deals again, and other values restore the
     * saved fields.
     */
    public final void onMenuClosed(int frameNumber) {
        if (super.nextState == 10) {
            switch (frameNumber) {
                case 0:
                    this.resumeTimers();
                    return;
                case 1:
                    this.resumeTimers();
                    return;
                case 2:
                    this.onPause();
                    for (int i = this.timerFirst; i <= this.timerLast; ++i) {
                        this.deactivate(null, i);
                    }
                    this.prepareLevel();
                    return;
                case 4:
                    resetScene();
                    this.changeState(3);
                    super.startMenu.open();
                    super.startMenu.cursor = 0;
                    return;
            }
            return;
        }
        if (super.nextState == 11) {
            switch (frameNumber) {
                case 0:
                    break;
                case 1:
                    this.gomokuBoard = null;
                    this.onPause();
                    this.showMenu = true;
                    this.prepareLevel();
                    return;
                case 4:
                    this.changeState(3);
                    this.showMenu = true;
                    super.startMenu.open();
                    return;
            }
            super.activateTimed(null, 20, 500);
        } else if (super.nextState == 12) {
            // startCardGame then sets the four mode fields to 0 again and sets difficultyChar from
            // gameLevel, so this restore mostly gets overwritten.
            if (frameNumber == 1) {
                this.difficultyChar = savedDifficulty;
                this.phaseState = savedPhase;
                this.tableMode = savedTableMode;
                this.handMode = savedHandMode;
                this.prepareLevel();
                this.changeState(4);
            } else {
                this.difficultyChar = savedDifficulty;
                this.phaseState = savedPhase;
                this.dealState = savedDealState;
                this.tableMode = savedTableMode;
                this.handMode = savedHandMode;
            }
        }
    }

    /**
     * State 10 drops the bidding images and sprites, which startDoudizhu and loadMenuImages load
     * again. State 11 stops blink timer 20. State 12 has no branch here.
     */
    public final void onPause() {
        if (super.nextState == 10) {
            this.callImage = null;
            this.callSprite = null;
            this.arrowImage = null;
            this.arrowSprite = null;
            this.headImage = null;
            this.playerSprite = null;
            this.tableImage = null;
            this.discardImage = null;
            this.tableBgImage = null;
            this.handCardsImage = null;
            this.currPlayerImage = null;
            this.dzImage = null;
            this.discardSprite = null;
            this.markSprite = null;
            this.tableSprite = null;
            this.cardGlyphs = null;
            this.landlordSprite = null;
        } else if (super.nextState == 11) {
            this.deactivate(null, 20);
        }
    }

    /**
     * Pauses timers timerFirst..timerLast before the menu opens, and resumeTimers resumes them.
     * Both bounds are 10, so this covers one timer.
     */
    private void pauseTimers() {
        for (int i = this.timerFirst; i <= this.timerLast; ++i) {
            this.setPaused(null, i, true);
        }
    }

    private void resumeTimers() {
        for (int i = this.timerFirst; i <= this.timerLast; ++i) {
            this.setPaused(null, i, false);
        }
    }

    /**
     * Splits on a one-character delimiter and keeps empty fields. Each occurrence is first
     * replaced with '.' and counted, then the string is cut at each '.'. For example, "A,B,"
     * becomes "A.B." with count 2 and gives {"A", "B", ""}.
     */
    private static String[] splitString(String source, String delimiter) {
        int position = 0;
        String input = source;
        for (position = 0; input.indexOf(delimiter) != -1; ++position) {
            input = input.substring(0, input.indexOf(delimiter)) + "." + input.substring(input.indexOf(delimiter) + 1);
        }
        String[] results = new String[position + 1];
        for (int i = 0; i < position; ++i) {
            results[i] = input.substring(0, input.indexOf("."));
            input = input.substring(input.indexOf(".") + 1);
        }
        results[position] = input;
        return results;
    }

    /**
     * Maps a card char to a frame of the 14-column card sprites. A..Z fill 13 columns of rows 0
     * and 1, and a..z fill rows 2 and 3; for example, 'A' gives 0, 'N' 14, 'a' 28 and 'n' 42.
     * Column 13 of each row is used by the remaining chars: '1' gives 41, '2' gives 55, and
     * anything else 13.
     */
    private static int charToIndex(int ascii) {//对应到图片中的位置
        if (ascii >= 65 && ascii <= 90) {
            ascii -= 65;
            return ascii / 13 * 14 + ascii % 13;
        }
        if (ascii >= 97 && ascii <= 122) {
            ascii -= 97;
            return ascii / 13 * 14 + ascii % 13 + 28;
        }
        if (ascii == 49 || ascii == 50) {
            return (ascii - 49) * 14 + 41;
        }
        return 13;
    }

    /**
     * Builds the box from a 3-frame sprite: frame 0 is the left end, 1 the middle and 2 the right
     * end, with at least 3 cells. A startX of -1 centres the box. The label is always centred on
     * the screen at cjkCharWidth per char, not on the box. Example: 16 px cells, 9 cells and a 240 px
     * screen give startX = (240 - 144) / 2 = 48.
     */
    private void drawTextBox2(Graphics g, int cellCount, int startX,
            int baseY, String label) {
        /*
         * 绘制文字框：格子数目 起始x位置 y轴位置 绘制内容
         */
        if (null == this.boxSprite) { //如果已经加载了box数据就不必再次加载了
            // The box sprite is loaded on first use and kept for later calls.
            try {
                this.boxImage = Image.createImage("/res/images/kuang.png");
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            this.boxSprite = new TiledSprite(this.boxImage, 3, 1);
        }
        int w = this.boxImage.getWidth() / 3;
        int h = this.boxImage.getHeight();
        // Keeps both end frames and at least one middle frame.
        if (cellCount < 3) {
            cellCount = 3;
        }
        if (startX == -1) {
            startX = (GomokuCanvas.screenWidth - w * cellCount) / 2; //居中
        }
        for (int i = 0; i < cellCount; ++i) {
            if (i == 0) {
                this.boxSprite.drawFrameAt(g, 0, startX + i * w, baseY);
            } else if (i > 0 && i < cellCount - 1) {
                this.boxSprite.drawFrameAt(g, 1, startX + i * w, baseY);
            } else if (i == cellCount - 1) {
                this.boxSprite.drawFrameAt(g, 2, startX + i * w, baseY);
            }
        }
        if (null == label) {
            return;
        }
        // Centres one line of fontHeight text vertically inside the box height.
        int offsetY = (h - fontHeight) / 2;
        int drawY = baseY + offsetY;
        int textLen = label.length();
        int textW = textLen * cjkCharWidth;
        int startDrawX = (GomokuCanvas.screenWidth - textW) / 2;
        g.drawString(label, startDrawX, drawY, 0);
    }

    /**
     * Rebuilds gameRows from cardTable.encodeState() in two passes: count the fields, then cut
     * them out. For example, "ab,c," counts 3 and gives {"ab", "c", ""}. It must run after every
     * engine call, because painting and the cursor bounds read gameRows.
     */
    private void splitCards() {//将游戏数据按逗号分割到gameRows
        String remaining = this.cardTable.encodeState();
        String backup = remaining;
        int stringCount = 0;
        int index = 0;
        // The final pass finds no comma, deletes nothing and counts the tail as a field.
        while (index != -1) {
            index = remaining.indexOf(",");
            ++stringCount;
            remaining = new StringBuffer(remaining).delete(0, index + 1).toString();
        }
        this.gameRows = new String[stringCount];
        index = 0;
        int previousIndex = 0;
        while (index != -1) {
            index = backup.indexOf(",");
            if (index == -1) {
                this.gameRows[previousIndex] = backup;
                previousIndex++;
                break;
            }
            this.gameRows[previousIndex] = backup.substring(0, index);
            ++previousIndex;
            backup = new StringBuffer(backup).delete(0, index + 1).toString();
        }
    }

    /**
     * True when label's first char is already in handBuffer; UP and FIRE use it to keep a card
     * from being chosen twice.
     */
    private boolean containsInHand(String label) {
        char ch = label.charAt(0);
        int length = this.handBuffer.length();
        for (int i = 0; i < length; ++i) {
            if (ch == this.handBuffer.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test against tableBuffer, used by table mode's UP and FIRE.
     */
    private boolean containsInTable(String label) {
        char ch = label.charAt(0);
        int length = this.tableBuffer.length();
        for (int i = 0; i < length; ++i) {
            if (ch == this.tableBuffer.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any of the first handCount cards is marked, which decides between playing the
     * marked cards and sending pass.
     */
    private boolean anyChecked() {
        for (int i = 0; i < this.handCount; ++i) {
            if (this.cardSelected[i] == true) {
                return true;
            }
        }
        return false;
    }
}
