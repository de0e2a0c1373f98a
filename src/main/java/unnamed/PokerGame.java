/*
 * Runs a three-seat card game with a bidding phase and a playing phase; seat 0 is the human, and
 * the other seats are played by the computer. Cards are character codes: A-Z and a-z map to ranks
 * 0-12 by (code - base) % 13, and '1' and '2' are the two jokers, ranked 13 and 14. newGame
 * shuffles and deals, then advanceTurn either sets the prompts for the human or makes a computer
 * bid or play through applyAction. applyAction validates the move and calls advanceTurn again, so
 * consecutive computer turns run as one recursive chain until the human must act or the game ends.
 * sendAction is the entry point for human input, and encodeState packs the visible state into a
 * comma-separated string.
 */
package unnamed;

import java.util.Random;

/**
* 【扑克游戏算法】类。所有与扑克游戏相关的算法、工具方法都在此类
*/
public final class PokerGame {
    
    // 玩家座位：总是0座
    private static final int MY_SEAT = 0;
    // 洗牌和电脑叫分用的随机数
    public Random random = new Random();
    // 游戏是否结束
    public boolean over = false;
    // 地主座位
    public int landlord = 0;
    // 游戏阶段：0，结束；1，叫分；2，打牌
    public int phase = 0;
    // 局数：从1开始，每开始一局则增加1
    public int roundNo = 0;
    // 获胜者：0到2表示座位；-1表示无获胜者
    public int winner = -1;
    // 当前轮到的座位
    public int turn = 0;
    // 显示给用户的消息
    public String message = "";
    // 相当于“键盘”的按钮
    public String[] buttons = new String[3];
    // 当前最大叫分
    public int highBid = 0;
    // 叫分阶段里已叫分（含不叫）的次数
    public int callCount = 0;
    // 洗好的牌
    public int deck[] = new int[54];
    // 各个玩家手里的牌
    public int[][] hands = new int[3][20];
    // 各个玩家手里剩下的牌数
    public int[] handSizes = new int[3];

    // 玩家自己的座位
    public int mySeat = 0;
    
    // 迄今为止，各玩家最近一次出的牌
    public String[] playedCards = new String[3];
    
    // 当前合法出牌的牌型
    public String[] lastType = { "", "", "", "" };
    // 当前出牌玩家选中的牌在手牌中的下标
    public int[] selected;
    
    /**
     * Picks the computer's cards in phase 2 from its hand, the play to beat and playHistory; its
     * level is fixed at construction.
     */
    public CardHandSolver ai;

    /**
     * 【扑克游戏算法】的构造函数
     * @param aiLevel 电脑智能级别
     */
    public PokerGame(int aiLevel) {
        // 用字母A-Z、a-z表示52张牌，'1'、'2'表示两张王
        for (int index = 0; index < 26; ++index) {
            deck[index] = (65 + index);
            deck[index + 26] = (97 + index);
        }
        deck[52] = 49;
        deck[53] = 50;
        mySeat = MY_SEAT;
        roundNo = 0;
        ai = new CardHandSolver(aiLevel);
        // The constructor deals the first round at once, so roundNo becomes 1.
        newGame();
    }
    
    /**
     * 重新开始一局游戏
     */
    public final void newGame() {
        System.gc();
        phase = 1;
        over = false;
        ++roundNo;
        // Bidding always opens at seat 0.
        turn = 0;
        // 随机洗牌
        shuffleAndDeal();
        highBid = 0;
        callCount = 0;
        landlordWins = 0;
        // Because turn 0 equals mySeat, this only sets the bidding prompt; no computer acts until
        // the human has bid.
        advanceTurn();
    }

    /**
    * 编码游戏状态, 转为字符串并返回
    * @return 编码后的字符串
    */
    public final String encodeState() {
        // Example: in phase 2 with mySeat 0, landlord 1 and turn 2, the string starts "2,<bottom
        // cards>,". Seat 1 then adds 'U' (20 cards), '0' (not its turn), '1' (landlord) and its
        // last play. Seat 2 adds, say, 'P' (15 cards), "10" and no play. Seat 0's entry follows,
        // and the human's hand letters come last.
        StringBuffer buffer = new StringBuffer();
        int seat = this.mySeat;
        buffer.append(phase + ",");
        buffer.append(bottomCards + ",");
        // Seats are listed starting after mySeat, so mySeat's own entry comes last.
        int current = ((seat >= 0) ? nextSeat(seat) : 2);
        for (int count = 0; count < 3; ++count) {
            buffer.append((char)(this.handSizes[current] + 65));
            buffer.append((current != this.turn) ? 0 : 1);
            buffer.append((phase == 2 && current == landlord) ? 1 : 0);
            // The seat that is about to move never shows its previous play.
            if ((current != this.turn) && (this.playedCards[current] != null)) {
                buffer.append(this.playedCards[current]);
            }
            buffer.append(",");
            current = nextSeat(current);
        }
        if (seat >= 0) {
            for (int index = 0; index < this.handSizes[seat]; ++index) {
                buffer.append((char)this.hands[seat][index]);
            }
        }
        return buffer.toString();
    }

    /**
     * 更新提示信息，轮到电脑时由电脑叫分或出牌
     */
    private void advanceTurn() {
        this.winner = findWinner();
        // Hands hold 17 cards while bidding, so a winner can only appear in phase 2. The game then
        // ends: phase 0 refuses any further action until newGame.
        if ((this.winner >= 0) && (this.phase == 2)) {
            this.over = true;
            this.phase = 0;
            return;
        }
        if (this.over) {
            return;
        }
        // 如果是叫分阶段
        if (this.phase == 1) {
            if (this.mySeat == this.turn) {
                this.message = "轮到你了！";
                buttons = new String[] { "C", "", "点击您想叫的分数" };
            } else {
                this.message = "等待别人叫分！";
                buttons = new String[] { "L", "go", "继续" };
            }
            // The computer bids a random 0-3, and anything not above highBid is sent as pass.
            // applyAction re-enters advanceTurn, so the next computer seat acts inside this same
            // call.
            if (this.turn != this.mySeat) {
                // 电脑随机叫分，不高于目前最大叫分则不叫
                int bid = Math.abs(this.random.nextInt()) % 4; // 0表示不叫，1到3表示叫几分
                if ((bid > this.highBid) && (bid < 4)) {
                    applyAction(this.turn, new StringBuffer("call").append(bid).toString());
                    return;
                }
                applyAction(this.turn, "pass");
            }
        } else if (this.phase == 2) {
            if (this.mySeat == this.turn) {
                this.message = "轮到你了！";
                // "IN" is used when both other seats' last plays are null: the human leads and
                // applyAction refuses a pass. "IP" is used otherwise.
                if ((this.playedCards[prevSeat(this.turn)] == null) && (this.playedCards[nextSeat(this.turn)] == null)) {
                    buttons = new String[] { "IN", "", "输入您想出的牌的字母" };
                } else {
                    buttons = new String[] { "IP", "", "输入您想出的牌的字母" };
                }

            } else {
                this.message = "等待别人出牌！";
                buttons = new String[] { "L", "go", "继续" };
            }
            if (this.turn != this.mySeat) {
                int[] hand = new int[this.handSizes[this.turn]];
                System.arraycopy(this.hands[this.turn], 0, hand, 0, hand.length);
                // The play to beat is the previous seat's last play, else the next seat's; an
                // empty string means a free lead.
                String peer = "";
                if (this.playedCards[prevSeat(this.turn)] != null) {
                    peer = this.playedCards[prevSeat(this.turn)];
                } else if (this.playedCards[nextSeat(this.turn)] != null) {
                    peer = this.playedCards[nextSeat(this.turn)];
                }
                int[] play = ai.choosePlay(hand, peer, this.playHistory.toString());
                StringBuffer buffer = new StringBuffer();
                // The solver returns hand indices, and each is sent as 'a'+index, which
                // validateSelection decodes back; for example, index 3 becomes 'd'.
                for (int index = 0; index < play.length; ++index) {
                    buffer.append((char)(play[index] + 97));
                }
                applyAction(this.turn, buffer.toString());
                System.gc();
            }
        }
    }

    /**
     * 查找手牌已出完的座位，没有则返回-1
     */
    private int findWinner() {
        // Seats are checked in order 0 to 2, and the first empty hand is returned.
        for (int seat = 0; seat < this.handSizes.length; ++seat) {
            if (this.handSizes[seat] == 0) {
                return seat;
            }
        }
        return -1;
    }

    // 本游戏算法相关方法
    /**
    * 把三张底牌发给地主，进入打牌阶段
    */
    private void giveBottomCards() {
        for (int index = 0; index < 3; ++index) {
            // bottomCards collects the three bottom cards; shuffleAndDeal clears it each round.
            this.bottomCards += (char)this.deck[51 + index];
        }
        // deck[51..53] fill slots 17-19 of the landlord's hand, which is then re-sorted over all
        // 20 cards.
        this.handSizes[landlord] += 3;
        System.arraycopy(this.deck, 51, this.hands[landlord], 17, 3);
        sortHand(this.hands[landlord], this.handSizes[landlord]);
        this.winner = -1;
        this.turn = landlord;
        this.phase = 2;
        // Clearing the history means the solver sees only this round's plays.
        playHistory.delete(0, playHistory.length());
        // The landlord leads; if that seat is a computer, it plays within this call.
        advanceTurn();
    }

    /**
     * 开始新一局游戏前洗牌
     */
    private void shuffleAndDeal() {
        // 洗牌
        for (int shundex = this.deck.length - 1; shundex > 0; --shundex) {
            // This is a Fisher-Yates shuffle: from 53 down to 1, each position swaps with a random
            // index in 0..shundex.
            int randex = Math.abs(this.random.nextInt()) % (shundex + 1);
            int temp = this.deck[shundex];
            this.deck[shundex] = this.deck[randex];
            this.deck[randex] = temp;
        }
        this.bottomCards = "";
        // 摸牌
        for (int seat = 0; seat < 3; ++seat) {
            this.handSizes[seat] = 17;
            // Seat s receives deck[17*s .. 17*s+16], leaving deck[51..53] as the bottom cards.
            System.arraycopy(this.deck, 17 * seat, this.hands[seat], 0, 17);
            sortHand(this.hands[seat], this.handSizes[seat]);
            this.playedCards[seat] = null;
        }
    }

    /**
     * 排序牌库。必须是从大到小排序
     */
    private static void sortHand(int[] hand, int size) {
        for (int first = 0; first < size - 1; ++first) {
            for (int second = first + 1; second < size; ++second) {
                int rankFirst = hand[first];
                int rankSecond = hand[second];
                // Letters reduce to ranks 0-12, while '1' and '2' keep their codes 49 and 50, so
                // jokers always sort ahead of every letter. For example, 'B' (rank 1) is placed
                // before 'n' (rank 0). Only the first size entries are touched.
                rankFirst = (((rankFirst >= 65) && (rankFirst <= 90)) ? (rankFirst - 65) % 13 : (((rankFirst >= 97) && (rankFirst <= 122)) ? (rankFirst - 97) % 13 : rankFirst));
                rankSecond = (((rankSecond >= 65) && (rankSecond <= 90)) ? (rankSecond - 65) % 13 : (((rankSecond >= 97) && (rankSecond <= 122)) ? (rankSecond - 97) % 13 : rankSecond));
                if (rankFirst < rankSecond) {
                    int temp = hand[first];
                    hand[first] = hand[second];
                    hand[second] = temp;
                }
            }
        }
    }

    /**
     * 玩家左座的座位坐标
     */
    private static int prevSeat(int seat) {
        // Seats wrap from 0 to 2, and from 2 back to 0 in nextSeat; a seat outside 0-2 gives -1.
        return ((seat >= 0) && (seat < 3)) ? ((seat > 0) ? (seat - 1) : 2) : -1;
    }

    /**
     * 玩家右座的座位坐标
     */
    private static int nextSeat(int seat) {
        return ((seat >= 0) && (seat < 3)) ? ((seat < 2) ? (seat + 1) : 0) : -1;
    }

    /**
     * 玩家自己进行叫分或出牌
     */
    public final void sendAction(String operation) {
        applyAction(mySeat, operation);
    }

    /**
     * 玩家进行叫分或出牌等活动
     */
    private synchronized void applyAction(int seat, String operation) {
        // 游戏已结束或为退出指令时不处理
        if ((this.phase == 0) || (((operation.equals("cpquit")) || (operation.equals("cancelquit"))) && (seat >= 0))) {
            return;
        }
        // 如果是叫分阶段
        if (this.phase == 1) {
            // 轮到该座位叫分
            if (seat == this.turn) {
                // "pass" is always accepted on one's turn, but a bid must exceed highBid. parseBid
                // gives 0 for malformed input, so "call0" or "callx" falls through to the error
                // message.
                if ((operation.equals("pass")) || (parseBid(operation) > this.highBid)) {
                    // 叫分高于目前最大叫分则成为地主
                    if (parseBid(operation) > this.highBid) {
                        this.landlord = seat;
                        this.highBid = parseBid(operation);
                    }
                    // 记录叫分次数
                    ++this.callCount;
                    // 叫到3分或三家都已叫过分，则结束本轮叫分
                    if ((this.highBid == 3) || (this.callCount == 3)) {
                        // 有人叫分，就把底牌发给地主，开始打牌
                        if (this.highBid > 0) {
                            giveBottomCards();
                            // 没人叫分，重新开始一轮叫分
                        } else {
                            // If no one bid after three calls, counting restarts at the next seat
                            // with the same hands, and highBid stays 0.
                            this.callCount = 0;
                            this.turn = nextSeat(seat);
                            advanceTurn();
                        }
                        // 轮到下一家叫分
                    } else {
                        this.turn = nextSeat(seat);
                        advanceTurn();
                    }
                    return;
                }
                // Computer seats only send pass or a bid above highBid, so only the human's input
                // reaches this message.
                this.message = "您的叫分必须大于目前的最大叫分！";
            }
            // 打牌阶段，轮到该座位出牌
        } else if (seat == this.turn) {
            if (operation.equals("pass")) {
                // 上家或下家出过牌时才能不出
                if ((this.playedCards[prevSeat(seat)] != null) || (this.playedCards[nextSeat(seat)] != null)) {
                    this.playedCards[seat] = null;
                    this.turn = nextSeat(seat);
                    advanceTurn();
                } else {
                    this.message = "您不能跳过";
                }
                return;
            }
            // validateSelection fills selected, and isValidPlay then checks that selection against
            // the shape rules and the play to beat.
            if (validateSelection(seat, operation)) {
                // 如果打出去的牌合法
                if (isValidPlay(seat)) {
                    // 地主出牌次数加一
                    if (this.landlord == seat) {
                        this.landlordWins++;
                    }
                    StringBuffer played = new StringBuffer("");
                    for (int index = 0; index < this.selected.length; ++index) {
                        played.append((char)this.hands[seat][this.selected[index]]);
                        // Played slots are set to 0, which no card code uses, and then compacted
                        // in order, so the hand stays sorted. For example, playing indices 1 and 3
                        // from five cards leaves three cards in their original order followed by
                        // zeros.
                        this.hands[seat][this.selected[index]] = 0;
                        this.handSizes[seat] -= 1;
                    }
                    this.playedCards[seat] = played.toString();
                    // playHistory collects every play since bidding ended and is passed to the
                    // solver.
                    this.playHistory.append(played.toString());
                    int[] remaining = new int[20];
                    int count = 0;
                    for (int index = 0; index < this.hands[seat].length; ++index) {
                        if (this.hands[seat][index] != 0) {
                            remaining[(count++)] = this.hands[seat][index];
                        }
                    }
                    System.arraycopy(remaining, 0, this.hands[seat], 0, remaining.length);
                    this.turn = nextSeat(seat);
                    advanceTurn();
                    return;
                }
                this.message = "不能这么出牌！";
                return;
            }
            this.message = "输入错误！";
        }
    }

    /**
     * 从“callN”中解析叫分，无效时为0
     */
    private static int parseBid(String token) {
        try {
            // Reads the character after "call", so "call2" gives 2. Digits outside 1-3 give 0, and
            // a string too short for charAt(4) throws, which also yields 0.
            int bid = token.charAt(4) - 48;
            if ((bid <= 0) || (bid > 3)) {
                bid = 0;
            }
            return bid;
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * 把输入的字母解析为手牌下标，存入selected
     */
    private boolean validateSelection(int seat, String tokens) {
        // Null or empty input, or more letters than cards in hand, is rejected.
        if ((tokens == null) || (tokens.equals("")) || (tokens.length() > this.handSizes[seat])) {
            return false;
        }
        this.selected = new int[tokens.length()];
        for (int index = 0; index < this.selected.length; ++index) {
            int cardIndex = tokens.charAt(index);
            // Letters a-t or A-T select hand indices 0-19 regardless of case, so "aC" selects
            // indices 0 and 2. An index beyond the hand or a repeated index rejects the whole
            // input.
            cardIndex = (((cardIndex >= 97) && (cardIndex < 117)) ? (cardIndex - 97) : (((cardIndex >= 65) && (cardIndex < 85)) ? (cardIndex - 65) : -1));
            if ((cardIndex < 0) || (cardIndex >= this.handSizes[seat])) {
                return false;
            }
            for (int prev = 0; prev < index; ++prev) {
                if (cardIndex == this.selected[prev]) {
                    return false;
                }
            }
            this.selected[index] = cardIndex;
        }
        return true;
    }

    // 最近一次合法出牌中单、对、三张和四张的个数
    public int[] lastCounts = new int[4];
    // 底牌
    public String bottomCards = "";
    // 本局已出的所有牌
    public StringBuffer playHistory = new StringBuffer();

    /**
     * 判断玩家打出的牌是否合法
     */
    private boolean isValidPlay(int seat) {
        // 各点数被选中的张数：0到12为普通牌，13、14为两张王
        int[] rankCounts = new int[15];
        // 依次为出现1、2、3、4张的点数（以字母表示）
        String[] groups = { "", "", "", "" };
        // 依次为单、对、三张、四张的个数
        int[] groupCounts = new int[4];
        // previous is the previous seat's last play, else the next seat's. When it is null, the
        // seat leads freely and only the shape rules below apply.
        String previous = null;
        if (this.playedCards[prevSeat(seat)] != null) {
            previous = this.playedCards[prevSeat(seat)];
        } else if (this.playedCards[nextSeat(seat)] != null) {
            previous = this.playedCards[nextSeat(seat)];
        }
        // “NO”即两张王，为王炸
        if ((previous != null) && (this.lastType[0].equals("NO"))) {
            return false;
        }
        for (int index = 0; index < this.selected.length; ++index) {
            int card = this.hands[seat][this.selected[index]];
            if ((card >= 65) && (card <= 90)) {
                rankCounts[(card - 65) % 13]++;
            } else if ((card >= 97) && (card <= 122)) {
                rankCounts[(card - 97) % 13]++;
            } else if ((card == 49) || (card == 50)) {
                rankCounts[(card - 49) % 13 + 13]++;
            }
        }
        for (int rank = 0; rank < rankCounts.length; ++rank) {
            if (rankCounts[rank] > 0) {
                int group = rankCounts[rank] - 1;
                // Group letters are 'A'+rank, so ranks 13 and 14 give 'N' and 'O', and each group
                // string is in ascending rank. For example, two rank-3 cards plus one rank-5 card
                // give groups[1]="D" and groups[0]="F".
                groups[group] += (char)(rank + 65);
                groupCounts[rankCounts[rank] - 1]++;
            }
        }
        // The joker pair must be exactly the two jokers; any pair, triple or quad alongside it
        // fails.
        if (groups[0].equals("NO")) {
            if ((groupCounts[3] > 0) || (groupCounts[2] > 0) || (groupCounts[1] > 0)) {
                return false;
            }
        } else if (groupCounts[3] > 0) {
            // A quad play allows one quad, no triple, and either nothing else, exactly two singles
            // or exactly two pairs. For example, four rank-5 cards plus two singles pass, but four
            // plus one pair fail.
            if ((groupCounts[3] > 1) || (groupCounts[2] > 0) || (groupCounts[1] > 2) || (groupCounts[1] == 1) || (groupCounts[0] > 2) || (groupCounts[0] == 1)
                    || ((groupCounts[1] + groupCounts[0] != groupCounts[3] * 2) && (groupCounts[1] + groupCounts[0] != 0))) {
                return false;
            }
        } else if (groupCounts[2] > 0) {
            // Several triples must have consecutive ranks. Kickers are either none, one single per
            // triple or one pair per triple, never a mix.
            if ((groupCounts[2] > 1) && (!isSequence(groups[2])))
                return false;
            if (((groupCounts[1] != groupCounts[2]) && (groupCounts[1] != 0)) || ((groupCounts[0] != groupCounts[2]) && (groupCounts[0] != 0))
                    || ((groupCounts[1] + groupCounts[0] != groupCounts[2]) && (groupCounts[1] + groupCounts[0] != 0)))
                return false;
        } else if (groupCounts[1] > 0) {
            // Pairs must be one pair or three or more consecutive pairs, with no singles.
            if (((groupCounts[1] < 3) && (groupCounts[1] != 1)) || (!isSequence(groups[1])) || (groupCounts[0] != 0))
                return false;
        } else if ((groupCounts[0] > 0) && (((groupCounts[0] < 5) && (groupCounts[0] != 1)) || (!isSequence(groups[0])))) {
            return false;
        }
        if ((previous != null) && (!groups[0].equals("NO"))) {
            // A bomb is one quad with exactly four cards. Any other play must match lastCounts
            // exactly and start at a higher rank in its largest group.
            if ((groupCounts[3] != 1) || (this.selected.length != 4)) {
                for (int index = 0; index < groupCounts.length; ++index) {
                    if (groupCounts[index] != this.lastCounts[index]) {
                        return false;
                    }
                }
                if (groupCounts[3] > 0) {
                    // charAt(0) is the lowest rank in the group, since group strings are built in
                    // ascending order.
                    if (groups[3].charAt(0) <= this.lastType[3].charAt(0)) {
                        return false;
                    }
                } else if (groupCounts[2] > 0) {
                    if (groups[2].charAt(0) <= this.lastType[2].charAt(0)) {
                        return false;
                    }
                } else if (groupCounts[1] > 0) {
                    if (groups[1].charAt(0) <= this.lastType[1].charAt(0)) {
                        return false;
                    }
                } else if ((groupCounts[0] > 0) && (groups[0].charAt(0) <= this.lastType[0].charAt(0)))
                    return false;
            } else if ((this.lastCounts[3] == 1) && (previous.length() == 4) && (groups[3].charAt(0) <= this.lastType[3].charAt(0))) {
                return false;
            }
        }
        // Every accepted play, including a free lead, becomes the reference for the next
        // comparison.
        System.arraycopy(groups, 0, this.lastType, 0, groups.length);
        System.arraycopy(groupCounts, 0, this.lastCounts, 0, groupCounts.length);
        // 王炸或炸弹使叫分翻倍
        if ((groups[0].equals("NO")) || ((groupCounts[3] == 1) && (this.selected.length == 4))) {
            this.highBid *= 2;
        }
        return true;
    }

    /**
     * 判断是否连续单或连续双
     */
    private static boolean isSequence(String expected) {
        // The 'M', 'N' and 'O' ranks (12, 13, 14) cannot appear in a run of more than one letter.
        // Each letter in a run must be one above the last, so "CDE" passes and "CE" fails.
        if ((expected.length() > 1) && ((expected.indexOf("M") >= 0) || (expected.indexOf("N") >= 0) || (expected.indexOf("O") >= 0))) {
            return false;
        }
        for (int index = 1; index < expected.length(); ++index) {
            if (expected.charAt(index) != expected.charAt(index - 1) + 1) {
                return false;
            }
        }
        return true;
    }

    // 本局地主出牌的次数
    public int landlordWins = 0;
}
