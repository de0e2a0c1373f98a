package unnamed;

/**
 * Drives one four-seat trick game held in core. Seat 2 (black) is the only seat that takes letter
 * input. The other three seats are played by core.
 */
public final class GameLogic {
  public int redGardenCardId[] = new int[12];
  public int remainingHandCards = 12;
  public Card player_gardenCards[] = new Card[12];
  public TrickGame core = new TrickGame();
  private int maxLeadCount = 1;
  public boolean waitingForInput = false;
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
    core.gameCycle = 0;
    core.detectCondition = 0;
    core.findTopCall = 0;
    core.spareCount = 0;
    core.seatIndex = 0;
    core.bidPlayers = 0;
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
   * Deals 12 rounds of one card per seat, 48 cards in all. The first card goes to seat requestDelta.
   * For example, with requestDelta 1, cards 0 to 3 go to seats 1, 2, 3, 0. Cards 48 to 53 become the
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
          int seat = (dealt + core.requestDelta) % 4;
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
      core.bubbleSortValues(core.black.cards, 12);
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
  public boolean selectCard(char cardLetter, int mode) {
    int declarer = 0;
    int trumpSuit;
    if (mode == 1) {
      if (cardLetter < 65 || cardLetter > 76) {
        return false;
      }
      if ( (trumpSuit = core.black.cards[cardLetter - 'A'].rank) !=
           core.trumpIdx || core.gameCycle != 0) {
        return false;
      }
      core.trump.symbol = core.black.cards[cardLetter - 'A'].symbol;
      core.gameCycle = 1;
      declarer = 2;
    }

    if (mode == 0 && core.gameCycle == 0) {
      for (int seat = 0; seat < 4; seat++) {
        core.curHandPtr = core.zoneAt(seat);
        for (int slot = 0; slot < 12; slot++) {
          if (core.curHandPtr.cards[slot].rank == core.trumpIdx &&
              TrickGame.getSuitCount(core.curHandPtr ,core.
                                    curHandPtr.cards[slot].symbol) >= 4 &&
              core.gameCycle == 0 && seat != 2) {
            core.trump.symbol = core.curHandPtr.cards[slot].symbol;
            core.gameCycle = 1;
            declarer = seat;
            break;
          }
        }
        if (core.gameCycle == 1) {
          break;
        }
      }
    }
    int buriedPick = 0;
    // On the first declaration the declarer becomes requestDelta, and trumpMin records its side. When
    // trump came from the buried cards, declarer is still 0.
    if (core.player_gardenCards == 0 && core.gameCycle == 1) {
      core.player_gardenCards = 1;
      core.requestDelta = declarer;
      core.trumpMin = core.requestDelta % 2;
    }

    if (core.gameCycle == 0) {
      for (int slot = 0; slot < 6; slot++) {
        if (core.buried[slot].rank == core.trumpIdx) {
          core.trump.symbol = core.buried[slot].symbol;
          core.gameCycle = 1;
          break;
        }
      }
    }
    int bestCode = 0;
    if (core.gameCycle == 0) {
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
      core.gameCycle = 1;
    }

    core.player_gardenCards = 1;
    core.classifyCards(core.red.cards, 12);
    core.classifyCards(core.green.cards, 12);
    core.classifyCards(core.black.cards, 12);
    core.classifyCards(core.blue.cards, 12);
    core.classifyCards(core.buried, 6);
    for (int seat = 0; seat < 4; seat++) {
      // The requestDelta seat takes the six buried cards into slots 12 to 17, giving 18 cards.
      if (seat == core.requestDelta) {
            core.curHandPtr = core.zoneAt(core.requestDelta);
        for (int slot = 0; slot < 6; slot++) {
          core.curHandPtr.cards[slot + 12] =
              core.buried[slot];
        }
        // The input seat keeps all 18 cards sorted and waits for loadDeal to bury six. Other bird
        // seats bury at once through core.buryCards.
        if (core.requestDelta == 2) {
          core.bubbleSortDeck(core.curHandPtr.
                                      cards, 18);
        }
      }
      else {
        core.curHandPtr = core.zoneAt(seat);
        core.bubbleSortDeck(core.curHandPtr.cards, 12);
      }
    }
    if (core.requestDelta != 2) {
      core.curHandPtr = core.zoneAt(core.requestDelta);
      core.buryCards();
      core.detectCondition = 1;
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
  private static int getSuitBasedOnCount(int leader) {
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
  public boolean loadDeal(String picks) {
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
      core.detectCondition = 1;
    }
    resetTurn();
    return true;
  }

  /**
   * Starts a trick led by the requestDelta seat. minSize holds the leading seat id, and bidPhase ends
   * up as 12 - findTopCall.
   */
  private void resetTurn() {
    core.bidPhase = 12;
    core.previousPlayer = core.zoneAt(core.requestDelta);
    core.extraFlag = 0;
    core.seatIndex = 0;
    core.bidPhase =
        core.bidPhase - core.findTopCall;
    core.minSize = core.previousPlayer.id;
  }

  private boolean playTurn(String input) {
    int pickCount = 0;
    int pickIndex = 0;
    if (core.seatIndex == 4 && core.minSize == 2) {
      core.seatIndex++;
    }
        // The acting seat is the leader plus seatIndex, mod 4.
        core.curHandPtr = core.zoneAt((core.minSize + core.seatIndex) % 4);
        core.playerSubminor = (core.minSize + core.seatIndex) % 4;
    if ( (core.minSize +
          core.seatIndex) % 4 ==
        2) {
      int length = input.length();
      if (length > redGardenCardId.length) {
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
        redGardenCardId[index] =
            input.charAt(index) -
            65;
        if (redGardenCardId[index] >=
            core.bidPhase) {
          return false;
        }
            core.selectedIndices[index] =
            redGardenCardId[index];
      }
      if (length == 0) {
        return false;
      }
      // A single card goes through checkPlay, several cards through selectPlay. On error -1,
      // playCount is restored to its value before the attempt.
      if (length == 1) {
        maxLeadCount = core.playCount;
        core.playCount = length;
        core.findSuit = 0;
        core.checkPlay();
        if (core.findSuit == -1) {
          core.playCount = maxLeadCount;
          return false;
        }
        else {
          core.curHandPtr.cards[redGardenCardId[0]].key =
              0;
          player_gardenCards[0] =
              core.curHandPtr.cards[redGardenCardId[0]];
          core.curHandPtr.trick[0] =
              core.curHandPtr.cards[redGardenCardId[0]];
          core.curHandPtr.key =
              1;
          TrickGame.zapKey(core.curHandPtr,
                                               core.
                bidPhase);
          core.seatIndex = core.seatIndex + 1;
          remainingHandCards--;
        }
      }
      else {
        maxLeadCount = core.playCount;
        core.playCount = length;
        core.findSuit = 0;
        core.selectPlay();
        if (core.findSuit == -1) {
          core.playCount = maxLeadCount;
          return false;
        }
        else {
          core.playCount = core.findTopCall;
          // The trick slot follows turn order: gameStats, curHandBar, curHandFoo, curHandFooHi.
          if (core.seatIndex + 1 == 1) {
            for (int index = 0; index < core.findTopCall; index++) {
              core.curHandPtr.trick[index] = core.gameStats[index];
              core.curHandPtr.key = 1;
            }
          }
          else if (core.seatIndex + 1 == 2) {
            for (int index = 0; index < core.findTopCall; index++) {
              core.curHandPtr.trick[index] = core.curHandBar[index];
              core.curHandPtr.key =
                  1;
            }
          }
          else if (core.seatIndex + 1 == 3) {
            for (int index = 0; index < core.findTopCall; index++) {
              core.curHandPtr.trick[index] =
                  core.curHandFoo[index];
              core.curHandPtr.key =
                  1;
            }
          }
          else {
            for (int index = 0; index < core.findTopCall; index++) {
              core.curHandPtr.trick[index] =
                  core.curHandFooHi[index];
              core.curHandPtr.key =
                  1;
            }
          }
          TrickGame.zapKey(core.curHandPtr ,
                                               core.
                bidPhase);
          core.seatIndex =
              core.seatIndex + 1;
          remainingHandCards =
              remainingHandCards -
              core.playCount;
        }
      }
    }
    else {
      switch (core.seatIndex + 1) {
        case 1:
          core.autoPlayFirst();
          for (int index = 0; index < core.findTopCall; index++) {
            core.curHandPtr.trick[index] = core.gameStats[index];
          }
          core.curHandPtr.key = 1;
          core.playCount =
              core.findTopCall;
          break;
        case 2:
          core.autoPlaySecond();
          for (int index = 0; index < core.findTopCall; index++) {
            core.curHandPtr.trick[index] =
                core.curHandBar[index];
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
                core.curHandFoo[index];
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
                core.curHandFooHi[index];
          }
          core.curHandPtr.key =
              1;
          core.playCount =
              core.findTopCall;
          break;
      }
      core.seatIndex = core.seatIndex + 1;
    }
    // Trick end. When the side of previousPlayer differs from trumpMin, its points count toward
    // bidPlayers, and every card of rank 5, 10 or 13 is kept in spare.
    if (core.seatIndex >= 4) {
      if (core.previousPlayer.id % 2 !=
          core.trumpMin) {
        core.bidPlayers =
            core.bidPlayers +
            core.totalPoints(core.findTopCall);
      }
      if (core.previousPlayer.id % 2 !=
          core.trumpMin && core.totalPoints(core.findTopCall) != 0) {
        for (int index = 0; index < core.findTopCall; index++) {
          if (core.gameStats[index].rank == 5 ||
              core.gameStats[index].rank ==
              10 ||
              core.gameStats[index].rank ==
              13) {
            core.spare[core.extraFlag] =
                core.gameStats[index];
            core.extraFlag++;
          }
          if (core.curHandBar[index].rank == 5 ||
              core.curHandBar[index].rank ==
              10 ||
              core.curHandBar[index].rank ==
              13) {
            core.spare[core.extraFlag] =
                core.curHandBar[index];
            core.extraFlag++;
          }
          if (core.curHandFoo[index].rank == 5 ||
              core.curHandFoo[index].rank ==
              10 ||
              core.curHandFoo[index].rank ==
              13) {
            core.spare[core.extraFlag] =
                core.curHandFoo[index];
            core.extraFlag++;
          }
          if (core.curHandFooHi[index].rank == 5 ||
              core.curHandFooHi[index].rank ==
              10 ||
              core.curHandFooHi[index].rank ==
              13) {
            core.spare[core.extraFlag] =
                core.curHandFooHi[index];
            core.extraFlag++;
          }
        }
      }
      // spareCount grows by findTopCall per trick. Reaching 12 ends the hand and calls getUpdate.
      core.spareCount =
          core.spareCount +
          core.findTopCall;
      core.seatIndex = 0;
      core.bidPhase =
          core.bidPhase - core.findTopCall;
      core.minSize = core.previousPlayer.id;
    }
    if (core.spareCount >= 12) {
      core.getUpdate();
      if (core.trumpMin == 0) {
            cycleCount++;
      }
      if (core.trumpMin !=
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
          .minSize);
      for (int turn = 0; turn < turns; turn++) {
        playTurn(command);
      }
      waitingForInput = false;
    }
    if (!command.equals("next")) {
      int turns = getSuitBasedOnCount(core.
                                            minSize);
      for (int turn = 0; turn < turns; turn++) {
        if (!playTurn(command)) {
          return false;
        }
      }
      waitingForInput = true;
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
    if (core.trumpMin == 0) {
      // Level letter is 'A' + value - 2, so value 2 gives 'A' and 10 gives 'I'.
      levelChar = (char) (65 + core.trumpLoIdx - 2);
    }
    else {
      levelChar = (char) (65 + core.trumpHiIdx - 2);
    }
    buffer.append(levelChar);
    String trumpText = null;
    if (core.gameCycle == 1) {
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
        requestDelta == 2 &&
        core.
        gameCycle == 1 &&
        core.
        detectCondition == 0) {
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
      // Buried cards are shown only after the input seat, as bird, has buried them; otherwise each
      // shows as '0'.
      if (core.
          requestDelta == 2 &&
          core.
          gameCycle == 1 &&
          core.
          detectCondition == 1) {
        buffer.append(encoded);
      }
      else {
        buffer.append('0');
      }
    }
    buffer.append(",");
    if (core.spareCount >= 1) {
      for (int index = 0; index < core.extraFlag; index++) {
        buffer.append(encodeCard(core.spare[index].
                                   rank, core.spare[index].
                                   symbol));
      }
    }
    buffer.append(",");
    if (core.spareCount >= 12
        ) {
      buffer.append( ( new
          StringBuffer(
          String.valueOf(core.
                         bidPlayers))
                     ).append(
          ",").toString());
    }
    return buffer.toString();
  }

}
