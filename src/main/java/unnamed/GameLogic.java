package unnamed;

/**
 * Drives one four-seat trick game held in core. Seat 2 (black) is the only seat that takes letter
 * input. The other three seats are played by core.
 */
public final class GameLogic {
  public int inputSlots[] = new int[12];
  public int remainingHandCards = 12;
  public Card playedCards[] = new Card[12];
  public TrickGame core = new TrickGame();
  private int savedPlayCount = 1;
  public boolean awaitingNext = false;
  public int cycleCount = 0;

  /**
   * Any difficulty other than '3' or '2' falls back to '1'. Seats get ids 0 to 3, and later code
   * takes the id's parity as the seat's side.
   */
  public GameLogic(char difficulty) {
    core.red.id = 0;
    core.green.id = 1;
    core.black.id = 2;
    core.blue.id = 3;
    cycleCount = 0;
    if (difficulty == '3' ) {
      core.gameMode = '3';
    } else if (difficulty == '2' ) {
      core.gameMode = '2';
    } else
      core.gameMode = '1';
  }

  /**
   * Clears every counter before building and shuffling the deck. Trump starts as the trumpIdx
   * rank with symbol '@' until someone declares.
   */
  public void resetGame() {
    core.trumpDeclared = 0;
    core.cardsBuried = 0;
    core.findTopCall = 0;
    core.cardsPlayed = 0;
    core.turnInTrick = 0;
    core.defenderPoints = 0;
    core.trump = new Card(core.trumpIdx, '@');
      TrickGame.clearCounts(core.red);
      TrickGame.clearCounts(core.green);
      TrickGame.clearCounts(core.black);
      TrickGame.clearCounts(core.blue);
    core.buildDeck();
    core.shuffle();
  }

  public void startGame() {
    resetGame();
    dealCards();
    for (int seat = 0; seat < 4; seat++) {
      Hand hand;
      (hand = core.zoneAt(seat)).key = 0;
    }
  }

  /**
   * Deals 12 rounds of one card per seat, 48 cards in all. The first card goes to bankerSeat.
   * For example, with bankerSeat 1, cards 0 to 3 go to seats 1, 2, 3, 0. Cards 48 to 53 become the
   * six buried cards, so the deck needs at least 54 entries. An exception is only printed, and the
   * deal may be left partial.
   */
  public void dealCards() {
    int row;
    int dealt;
    try {
      for (row = 0,
               dealt = 0;
           row < 12;
           row++ ) {
        for (int turn = 0;
             turn < 4;
             turn++,
                 dealt++ ) {
          int seat = (dealt + core.bankerSeat) % 4;
          core.curHandPtr = core.zoneAt(seat);
          core.curHandPtr.cards[row] =
                core.deck[dealt];
          TrickGame.countSuit(core.curHandPtr ,core.deck[dealt]);
        }
      }
      remainingHandCards = 12;
      for (int index = 48; index < 54; index++) {
        core.buried[index - 48] = core.deck[index];
      }
      // Only the input seat's hand is sorted at this point.
      core.sortBySortClass(core.black.cards, 12);
      return;
    } catch (Exception modThrown) {
      System.out.println(new StringBuffer("Error:").append(modThrown.
          toString()).toString());
    }
  }

  /**
   * Fixes the trump suit. Mode 1 is the input seat declaring with a letter 'A' to 'L' (slots 0 to
   * 11), using a trumpIdx card while no trump is set. Mode 0 lets seats other than 2 declare with
   * a trumpIdx card whose symbol they hold at least 4 times. Otherwise a trumpIdx card among
   * the buried, then the highest buried rank up to 14, sets trump. Returns false only for a
   * rejected mode 1 declaration.
   */
  public boolean declareTrump(char cardLetter, int mode) {
    int declarer = 0;
    int trumpSuit;
    if (mode == 1) {
      if (cardLetter < 65 || cardLetter > 76) {
        return false;
      }
      if ( (trumpSuit = core.black.cards[cardLetter - 'A'].rank) !=
           core.trumpIdx || core.trumpDeclared != 0) {
        return false;
      }
      core.trump.symbol = core.black.cards[cardLetter - 'A'].symbol;
      core.trumpDeclared = 1;
      declarer = 2;
    }

    if (mode == 0 && core.trumpDeclared == 0) {
      for (int seat = 0; seat < 4; seat++) {
        core.curHandPtr = core.zoneAt(seat);
        for (int slot = 0; slot < 12; slot++) {
          if (core.curHandPtr.cards[slot].rank == core.trumpIdx &&
              TrickGame.getSuitCount(core.curHandPtr ,core.
                                    curHandPtr.cards[slot].symbol) >= 4 &&
              core.trumpDeclared == 0 && seat != 2) {
            core.trump.symbol = core.curHandPtr.cards[slot].symbol;
            core.trumpDeclared = 1;
            declarer = seat;
            break;
          }
        }
        if (core.trumpDeclared == 1) {
          break;
        }
      }
    }
    int buriedPick = 0;
    // On the first declaration the declarer becomes bankerSeat, and bankerSide records its side. When
    // trump came from the buried cards, declarer is still 0.
    if (core.bankerChosen == 0 && core.trumpDeclared == 1) {
      core.bankerChosen = 1;
      core.bankerSeat = declarer;
      core.bankerSide = core.bankerSeat % 2;
    }

    if (core.trumpDeclared == 0) {
      for (int slot = 0; slot < 6; slot++) {
        if (core.buried[slot].rank == core.trumpIdx) {
          core.trump.symbol = core.buried[slot].symbol;
          core.trumpDeclared = 1;
          break;
        }
      }
    }
    int bestCode = 0;
    if (core.trumpDeclared == 0) {
      for (int slot = 0; slot < 6; slot++) {
        if (core.buried[slot].rank > 14) {
          continue;
        }
        else if (core.buried[slot].rank > bestCode) {
          buriedPick = slot;
          bestCode = core.buried[slot].rank;
        }
      }
      core.trump.symbol = core.buried[buriedPick].symbol;
      core.trumpDeclared = 1;
    }

    core.bankerChosen = 1;
    core.classifyCards(core.red.cards, 12);
    core.classifyCards(core.green.cards, 12);
    core.classifyCards(core.black.cards, 12);
    core.classifyCards(core.blue.cards, 12);
    core.classifyCards(core.buried, 6);
    for (int seat = 0; seat < 4; seat++) {
      // The banker takes the six buried cards into slots 12 to 17, giving 18 cards.
      if (seat == core.bankerSeat) {
            core.curHandPtr = core.zoneAt(core.bankerSeat);
        for (int slot = 0; slot < 6; slot++) {
          core.curHandPtr.cards[slot + 12] =
              core.buried[slot];
        }
        // The input seat keeps all 18 cards sorted and waits for buryChosenCards to bury six. Other banker
        // seats bury at once through core.buryCards.
        if (core.bankerSeat == 2) {
          core.sortByTrumpLevel(core.curHandPtr.
                                      cards, 18);
        }
      }
      else {
        core.curHandPtr = core.zoneAt(seat);
        core.sortByTrumpLevel(core.curHandPtr.cards, 12);
      }
    }
    if (core.bankerSeat != 2) {
      core.curHandPtr = core.zoneAt(core.bankerSeat);
      core.buryCards();
      core.cardsBuried = 1;
      resetTurn();
    }
    return true;
  }

  /**
   * Number of computer turns a "next" runs before the input seat, by leading seat: 0 plays seats 0
   * and 1, 1 plays seat 1, 2 plays none, 3 plays seats 3, 0 and 1. A leader above 3 gives -1, so
   * no turn runs.
   */
  private static int nextTurnCount(int leader) {
    if (leader > 3) {
      return -1;
    }
    int[] counts = new int[4];
    counts[0] = 2;
    counts[1] = 1;
    counts[3] = 3;
    int[] countsCopy = counts;
    return counts[leader];
  }

  /**
   * Number of turns run on letter input, starting at seat 2: leader 0 gives 2, 1 gives 3, 2 gives
   * 4, 3 gives 1. So each trick ends after four turns.
   */
  private static int inputTurnCount(int leader) {
    int counts[] = {
          2, 3, 4, 1};
    if (leader > 3) return -1;
    else return counts[leader];
  }

  // Encodes a card as one character of the state string.
  private static char encodeCard(int code, char character) {
    char encoded;
    switch (character) {
      case '#':
        encoded = 'n';
        break;
      case '$':
        encoded = 'a';
        break;
      case '%':
        encoded = 'N';
        break;
      case '(':
        encoded = '1';
        break;
      case ')':
        encoded = '2';
        break;
      case '@':
        encoded = 'A';
        break;
      default:
        encoded = ( 48);
        break;
    }
    // Only letter bases are shifted by code - 2, so code 2 keeps the base. For example, '@' with
    // code 5 gives 'A' + 3 = 'D'. Digit results stay unshifted.
    if ( (encoded
          >=
          97
          && encoded <=
          122
          )
         || (
             encoded >=
             65
             &&
             encoded <=
             90
             )) {
      encoded = (char) (encoded + code - 2);
    }
    return encoded;
  }

  /**
   * Returns 0 only for exactly six pairwise different characters, otherwise -1.
   */
  private static int checkDistinct(String picks) {
    if (picks.length() != 6) {
      return -1;
    }
    int length = picks.length();
    for (int first = 0; first < length - 1; first++) {
      for (int second = first + 1; second < length; second++) {
        if (picks.charAt(first) == picks.charAt(second)) {
          return -1;
        }
      }
    }
    return 0;
  }

  /**
   * The input seat buries six of its 18 cards, given as distinct letters 'A' to 'R' (slots 0 to
   * 17). A chosen card has key set to 0 before splitHand.
   */
  public boolean buryChosenCards(String picks) {
    if (checkDistinct(picks) == -1) {
      return false;
    }
    int[] slots = new int[12];
    for (int index = 0; index < 6; index++) {
      if (picks.charAt(index) < ( 65
          ) ||
          picks.charAt(index) > ( 82)) {
        return false;
      }
      slots[index] = picks.charAt(index) - 65;
    }
    if (picks.length() == 6) {
      core.curHandPtr = core.zoneAt(2);
      for (int index = 0; index < 6; index++) {
        core.buried[index] =
            core.curHandPtr.cards[slots[index]];
        core.curHandPtr.cards[slots[index]].key = 0;
      }
      core.splitHand();
      core.cardsBuried = 1;
    }
    resetTurn();
    return true;
  }

  /**
   * Starts a trick led by the banker. leaderSeat holds the leading seat id, and bidPhase ends
   * up as 12 - findTopCall.
   */
  private void resetTurn() {
    core.bidPhase = 12;
    core.trickWinner = core.zoneAt(core.bankerSeat);
    core.pointCardCount = 0;
    core.turnInTrick = 0;
    core.bidPhase =
        core.bidPhase - core.findTopCall;
    core.leaderSeat = core.trickWinner.id;
  }

  private boolean playTurn(String input) {
    int pickCount = 0;
    int pickIndex = 0;
    if (core.turnInTrick == 4 && core.leaderSeat == 2) {
      core.turnInTrick++;
    }
        // The acting seat is the leader plus turnInTrick, mod 4.
        core.curHandPtr = core.zoneAt((core.leaderSeat + core.turnInTrick) % 4);
        core.scanSeat = (core.leaderSeat + core.turnInTrick) % 4;
    if ( (core.leaderSeat +
          core.turnInTrick) % 4 ==
        2) {
      int length = input.length();
      if (length > inputSlots.length) {
        return false;
      }
      for (int index = 0; index < length; index++) {
        // Each letter must be 'A' to 'L' and point below bidPhase. A rejected letter, or more
        // letters than a hand holds, returns false before any card moves.
        if (input.charAt(index) < ( 65) ||
            input.
            charAt(index) >
            ( 76)) {
          return false;
        }
        inputSlots[index] =
            input.charAt(index) -
            65;
        if (inputSlots[index] >=
            core.bidPhase) {
          return false;
        }
            core.selectedIndices[index] =
            inputSlots[index];
      }
      if (length == 0) {
        return false;
      }
      // A single card goes through checkPlay, several cards through checkMultiPlay. On error -1,
      // playCount is restored to its value before the attempt.
      if (length == 1) {
        savedPlayCount = core.playCount;
        core.playCount = length;
        core.checkResult = 0;
        core.checkPlay();
        if (core.checkResult == -1) {
          core.playCount = savedPlayCount;
          return false;
        }
        else {
          core.curHandPtr.cards[inputSlots[0]].key =
              0;
          playedCards[0] =
              core.curHandPtr.cards[inputSlots[0]];
          core.curHandPtr.trick[0] =
              core.curHandPtr.cards[inputSlots[0]];
          core.curHandPtr.key =
              1;
          TrickGame.zapKey(core.curHandPtr,
                                               core.
                bidPhase);
          core.turnInTrick = core.turnInTrick + 1;
          remainingHandCards--;
        }
      }
      else {
        savedPlayCount = core.playCount;
        core.playCount = length;
        core.checkResult = 0;
        core.checkMultiPlay();
        if (core.checkResult == -1) {
          core.playCount = savedPlayCount;
          return false;
        }
        else {
          core.playCount = core.findTopCall;
          // The trick slot follows turn order: ledCards, secondCards, thirdCards, fourthCards.
          if (core.turnInTrick + 1 == 1) {
            for (int index = 0; index < core.findTopCall; index++) {
              core.curHandPtr.trick[index] = core.ledCards[index];
              core.curHandPtr.key = 1;
            }
          }
          else if (core.turnInTrick + 1 == 2) {
            for (int index = 0; index < core.findTopCall; index++) {
              core.curHandPtr.trick[index] = core.secondCards[index];
              core.curHandPtr.key =
                  1;
            }
          }
          else if (core.turnInTrick + 1 == 3) {
            for (int index = 0; index < core.findTopCall; index++) {
              core.curHandPtr.trick[index] =
                  core.thirdCards[index];
              core.curHandPtr.key =
                  1;
            }
          }
          else {
            for (int index = 0; index < core.findTopCall; index++) {
              core.curHandPtr.trick[index] =
                  core.fourthCards[index];
              core.curHandPtr.key =
                  1;
            }
          }
          TrickGame.zapKey(core.curHandPtr ,
                                               core.
                bidPhase);
          core.turnInTrick =
              core.turnInTrick + 1;
          remainingHandCards =
              remainingHandCards -
              core.playCount;
        }
      }
    }
    else {
      switch (core.turnInTrick + 1) {
        case 1:
          core.autoPlayFirst();
          for (int index = 0; index < core.findTopCall; index++) {
            core.curHandPtr.trick[index] = core.ledCards[index];
          }
          core.curHandPtr.key = 1;
          core.playCount =
              core.findTopCall;
          break;
        case 2:
          core.autoPlaySecond();
          for (int index = 0; index < core.findTopCall; index++) {
            core.curHandPtr.trick[index] =
                core.secondCards[index];
          }
          core.curHandPtr.key =
              1;
          core.playCount =
              core.findTopCall;
          break;
        case 3:
          core.autoPlayThird();
          for (int index = 0; index < core.findTopCall; index++) {
            core.curHandPtr.trick[index] =
                core.thirdCards[index];
          }
          core.curHandPtr.key =
              1;
          core.playCount =
              core.findTopCall;
          break;
        case 4:
          core.autoPlayFourth();
          for (int index = 0; index < core.findTopCall; index++) {
            core.curHandPtr.trick[index] =
                core.fourthCards[index];
          }
          core.curHandPtr.key =
              1;
          core.playCount =
              core.findTopCall;
          break;
      }
      core.turnInTrick = core.turnInTrick + 1;
    }
    // Trick end. When the side of trickWinner differs from bankerSide, its points count toward
    // defenderPoints, and every card of rank 5, 10 or 13 is kept in pointCards.
    if (core.turnInTrick >= 4) {
      if (core.trickWinner.id % 2 !=
          core.bankerSide) {
        core.defenderPoints =
            core.defenderPoints +
            core.totalPoints(core.findTopCall);
      }
      if (core.trickWinner.id % 2 !=
          core.bankerSide && core.totalPoints(core.findTopCall) != 0) {
        for (int index = 0; index < core.findTopCall; index++) {
          if (core.ledCards[index].rank == 5 ||
              core.ledCards[index].rank ==
              10 ||
              core.ledCards[index].rank ==
              13) {
            core.pointCards[core.pointCardCount] =
                core.ledCards[index];
            core.pointCardCount++;
          }
          if (core.secondCards[index].rank == 5 ||
              core.secondCards[index].rank ==
              10 ||
              core.secondCards[index].rank ==
              13) {
            core.pointCards[core.pointCardCount] =
                core.secondCards[index];
            core.pointCardCount++;
          }
          if (core.thirdCards[index].rank == 5 ||
              core.thirdCards[index].rank ==
              10 ||
              core.thirdCards[index].rank ==
              13) {
            core.pointCards[core.pointCardCount] =
                core.thirdCards[index];
            core.pointCardCount++;
          }
          if (core.fourthCards[index].rank == 5 ||
              core.fourthCards[index].rank ==
              10 ||
              core.fourthCards[index].rank ==
              13) {
            core.pointCards[core.pointCardCount] =
                core.fourthCards[index];
            core.pointCardCount++;
          }
        }
      }
      // cardsPlayed grows by findTopCall per trick. Reaching 12 ends the hand and calls settleHand.
      core.cardsPlayed =
          core.cardsPlayed +
          core.findTopCall;
      core.turnInTrick = 0;
      core.bidPhase =
          core.bidPhase - core.findTopCall;
      core.leaderSeat = core.trickWinner.id;
    }
    if (core.cardsPlayed >= 12) {
      core.settleHand();
      if (core.bankerSide == 0) {
            cycleCount++;
      }
      if (core.bankerSide !=
          0) {
        System.out.println("电脑胜得分0");
      }
    }
    return true;
  }

  /**
   * "next" clears the shown tricks and runs the computer seats up to the input seat. Other text is
   * the input seat's cards, played along with the seats that follow. The first rejected turn
   * returns false, and later turns are not run.
   */
  public boolean handleInput(String command) {
    if (command.equals("next") ) {
      for (int seat = 0; seat < 4; seat++) {
        Hand hand;
        (hand = core.zoneAt(seat)).
            key = 0;
      }
      int turns = nextTurnCount(core
          .leaderSeat);
      for (int turn = 0; turn < turns; turn++) {
        playTurn(command);
      }
      awaitingNext = false;
    }
    if (!command.equals("next")) {
      int turns = inputTurnCount(core.
                                            leaderSeat);
      for (int turn = 0; turn < turns; turn++) {
        if (!playTurn(command)) {
          return false;
        }
      }
      awaitingNext = true;
      return true;
    }
    else {
      return true;
    }
  }

  /**
   * Builds a comma-separated state string. It holds the level letter and trump digit, four trick
   * fields starting at seat 3, the input seat's hand, and the six buried cards. It also holds the
   * point cards taken and, once the hand ends, the score.
   */
  public String encodeState() {
    StringBuffer buffer = new StringBuffer();
    char levelChar;
    if (core.bankerSide == 0) {
      // Level letter is 'A' + value - 2, so value 2 gives 'A' and 10 gives 'I'.
      levelChar = (char) (65 + core.trumpLoIdx - 2);
    }
    else {
      levelChar = (char) (65 + core.trumpHiIdx - 2);
    }
    buffer.append(levelChar);
    String trumpText = null;
    if (core.trumpDeclared == 1) {
      switch (core.trump.symbol) {
        case '#':
          trumpText = "3";
          break;
        case '$':
          trumpText = "2";
          break;
        case '%':
          trumpText = "1";
          break;
        case '@':
          trumpText = "0";
          break;
      }
      buffer.append(trumpText);
    }
    else {
      // '5' means no trump is set yet.
      buffer.append('5');
    }
    buffer.append(',');
    for (int seat = 0; seat < 4; seat++) {
      Hand zone = core.
          zoneAt( (seat +
                                                       3) % 4);
      buffer.append(0);
      if (zone.key == 1) {
        for (int slot = 0; slot < core.playCount; slot++) {
          buffer.append(encodeCard(zone.trick[slot].rank, zone.trick[slot].symbol));
        }
      }
      buffer.append(",");
    }
    int shown = remainingHandCards;
    if (core.
        bankerSeat == 2 &&
        core.
        trumpDeclared == 1 &&
        core.
        cardsBuried == 0) {
      // While the input seat holds the buried cards it shows all 18 cards.
      shown = 18;
    }
    for (int index = 0; index < shown; index++) {
      buffer.append(encodeCard(core.black.cards[index].
                                 rank, core.black.cards[index].
                                 symbol));
    }
    buffer.append(",");
    for (int index = 0; index < 6; index++) {
      char encoded = encodeCard(core.buried[index].
                               rank, core.buried[index].
                               symbol);
      // Buried cards are shown only after the input seat, as banker, has buried them; otherwise each
      // shows as '0'.
      if (core.
          bankerSeat == 2 &&
          core.
          trumpDeclared == 1 &&
          core.
          cardsBuried == 1) {
        buffer.append(encoded);
      }
      else {
        buffer.append('0');
      }
    }
    buffer.append(",");
    if (core.cardsPlayed >= 1) {
      for (int index = 0; index < core.pointCardCount; index++) {
        buffer.append(encodeCard(core.pointCards[index].
                                   rank, core.pointCards[index].
                                   symbol));
      }
    }
    buffer.append(",");
    if (core.cardsPlayed >= 12
        ) {
      buffer.append( ( new
          StringBuffer(
          String.valueOf(core.
                         defenderPoints))
                     ).append(
          ",").toString());
    }
    return buffer.toString();
  }

}
