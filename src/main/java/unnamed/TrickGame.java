/*
 * Runs a four-hand trick-taking card game on a 54-card deck: building and shuffling the deck,
 * writing each card's trump level into its suit field, sorting hands, checking a selected play or
 * choosing one automatically, deciding which play is winning, counting points and updating banker
 * seat and trump rank after a hand. The methods share state: curHandPtr is the acting hand,
 * ledCards through fourthCards hold played cards, and winningCard, winningCards and trickWinner
 * track the best play. A key of 0 marks a card as played, and zapKey compacts the hand.
 * classifyCards must precede sorting and play, and the lead must precede any follow.
 */
package unnamed;

import java.util.Random;

public final class TrickGame {

    /**
     * Four suit symbols; buildDeck maps positions 0 to 3 to the value bases 100, 200, 300 and 400,
     * and every other method compares cards by these characters.
     */
    public char[] suits = new char[]{'@', '#', '$', '%'};
    /**
     * Thirteen ranks from 2 to 14; rank 14 is what the ace searches test, and ranks 5, 10 and 13
     * are the ones countPoints scores.
     */
    public int[] ranks = new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

    public int trumpDeclared = 0;
    public int cardsBuried = 0;
    /**
     * Kept in 0..3 by the modulo in settleHand.
     */
    public int bankerSeat = 1;
    public int bankerChosen = 0;
    /**
     * Current trump rank. trumpHiIdx and trumpLoIdx hold one rank per value of bankerSide and stay
     * in 2..14.
     */
    public int trumpIdx = 2;
    public int trumpHiIdx = 2;
    public int trumpLoIdx = 2;
    /**
     * Number of cards in the current lead: 1 after a single-card lead, the selection count after a
     * multi-card lead, and 1 again if checkMultiPlay reduces that lead. Followers must select
     * exactly this many, and the autoPlay methods play this many.
     */
    public int findTopCall = 0;

    public int cardsPlayed = 0;
    /**
     * checkPlay and checkMultiPlay branch on it: 0 takes the lead branch and 1 to 3 a follow
     * branch; a value outside 0..3 matches no branch and the call changes nothing.
     */
    public int turnInTrick = 0;
    public int pointCardCount = 2;
    /**
     * Used throughout as the number of cards each hand currently holds: it bounds every hand scan,
     * the range of random picks and the length zapKey compacts. It starts at 12, matching the
     * twelve slots of the play arrays and of zapKey's holder.
     */
    public int bidPhase = 12;
    /**
     * Set only to 0 or 1 here, so settleHand can compare it directly with the parity
     * trickWinner.id % 2.
     */
    public int bankerSide = 1;
    public int defenderPoints = 0;
    /**
     * Written only by suitLeadIsSafe; after a call it holds the last seat checked, for example 2
     * after a call from seat 0.
     */
    public int scanSeat = 0;
    /**
     * The check methods only ever set this to -1, so it must be cleared before each check for its
     * value to describe that play alone.
     */
    public int checkResult = 0;
    public int leaderSeat = 0;
    /**
     * Number of cards the current player selected; the first playCount entries of selectedIndices
     * hold their positions in the hand.
     */
    public int playCount = 0;

    /**
     * Hand positions of the selected cards; checkPlay reads only entry 0, checkMultiPlay reads the
     * first playCount (equal to findTopCall after its count check).
     */
    public int[] selectedIndices = new int[12];
    /**
     * Compared with '1' and '3' by the autoPlay methods: '3' enables the whole-suit lead in
     * autoPlayFirst, and any value other than '1' enables some of the point-card choices of the
     * followers.
     */
    public char gameMode;

    /**
     * Cards played by the first to fourth positions of the trick; only the first findTopCall
     * entries are meaningful, and each array is filled in hand order by the multi-card paths.
     */
    public Card[] ledCards = new Card[12];
    public Card[] secondCards = new Card[12];
    public Card[] thirdCards = new Card[12];
    public Card[] fourthCards = new Card[12];
    public Card[] pointCards = new Card[12];

    /**
     * After buildDeck, slots 0 to 51 hold the suited cards and 52 and 53 the two jokers; shuffle
     * then permutes all 54.
     */
    public Card[] deck = new Card[54];
    /**
     * Built once from trumpIdx's starting value 2 and symbol '@'. classifyCards reads this card's
     * rank and symbol, so a later change to trumpIdx affects classification only if trump is
     * replaced with a new card.
     */
    public Card trump = new Card(trumpIdx, '@');
    /**
     * Talon of six cards, filled by splitHand and buryCards.
     */
    public Card[] buried = new Card[6];
    /**
     * Temporary shared by shuffle and both sorts for swapping; its value between calls carries no
     * meaning.
     */
    public Card swapHelper;

    /**
     * The four hands; zoneAt maps seats 0, 1 and 2 to red, green and black.
     */
    public Hand red = new Hand();
    public Hand green = new Hand();
    public Hand black = new Hand();
    public Hand blue = new Hand();
    /**
     * Hand acted on by the check methods, the autoPlay methods, suitLeadIsSafe, splitHand and
     * buryCards; it must be set before any of them is called.
     */
    public Hand curHandPtr;
    /**
     * Hand holding the winning play of the current trick; every lead sets it to the leader and a
     * follower replaces it only by beating the best play. settleHand reads its id parity.
     */
    public Hand trickWinner;
    /**
     * Best card in single-card tricks, compared through topCanBeat; winningCards plays the same
     * role for multi-card tricks through compareCard and always refers to one of the four position
     * arrays.
     */
    public Card winningCard;
    public Card[] winningCards;

    /**
     * Source for shuffle, random fallback plays and the coin flips in autoPlayThird and
     * autoPlayFourth.
     */
    public Random rand = new Random();

    /**
     * Fills the deck in suit-major order: slot i gets suits[i / 13] and ranks[i % 13], and value
     * is the suit base plus the rank. For i = 27, suitIdx is 2 and rankIdx is 1, giving the 3 of
     * '$' with value 303. Because both sorts order by value, every card of a higher base sorts
     * above every card of a lower one.
     */
    public final void buildDeck() {
        for (int i = 0; i < 52; i++) {
            int suitIdx = i / 13;
            int rankIdx = i % 13;
            deck[i] = new Card(ranks[rankIdx], suits[suitIdx]);

            if (suits[suitIdx] == '@') {
                deck[i].value = 100 + ranks[rankIdx];
            }
            if (suits[suitIdx] == '#') {
                deck[i].value = 200 + ranks[rankIdx];
            }
            if (suits[suitIdx] == '$') {
                deck[i].value = 300 + ranks[rankIdx];
            }
            if (suits[suitIdx] == '%') {
                deck[i].value = 400 + ranks[rankIdx];
            }
        }

        // i=52, rank=15, suit='('
        deck[52] = new Card(15, '(');
        // i=53, rank=16, suit=')'
        deck[53] = new Card(16, ')');

        // Joker values exceed the highest suited value, 400 + 14 = 414, so a value sort places the
        // two jokers first.
        deck[52].value = 515;
        deck[53].value = 516;
    }

    /**
     * Visits each slot from 0 to 53 once and swaps it with a randomly chosen slot, which may be
     * the same slot.
     */
    public final void shuffle() {
        int counter2 = 0;
        for (int counter1 = 0; counter1 < 54; counter1++) {
            // The remainder of nextInt() by 54 lies in -53..53, so Math.abs always yields a valid
            // index 0..53.
            counter2 = Math.abs(rand.nextInt() % 54);
            swapHelper = deck[counter1];
            deck[counter1] = deck[counter2];
            deck[counter2] = swapHelper;
        }
    }

    /**
     * Any index other than 0, 1 or 2, including negative ones, gives blue.
     */
    public final Hand zoneAt(int idx) {
        if (idx == 0) {
            return red;
        }
        if (idx == 1) {
            return green;
        }
        if (idx == 2) {
            return black;
        }
        return blue;
    }

    // Trump level: 5 big joker, 4 small joker, 3 trump rank in trump suit,
    // 2 trump rank in another suit, 1 trump suit, 0 plain card.
    public final void classifyCards(Card[] cards, int count) {
        // Overwrites the suit field of the first count cards with the trump level, reading
        // trump.rank and trump.symbol. Jokers are tested first, so their ranks 15 and 16 never
        // reach the trump-rank tests. With trump 7 of '#': 7# gets 3, 7@ gets 2, 9# gets 1 and 9@
        // gets 0. Every later comparison here reads suit as this level, so this must run once the
        // trump card is set and before sorting or play.
        for (int i = 0; i < count; i++) {
            if (cards[i].rank == 16) {
                cards[i].suit = 5;
            } else if (cards[i].rank == 15) {
                cards[i].suit = 4;
            } else if (cards[i].rank == trump.rank && cards[i].symbol == trump.symbol) {
                cards[i].suit = 3;
            } else if (cards[i].rank == trump.rank && cards[i].symbol != trump.symbol) {
                cards[i].suit = 2;
            } else if (cards[i].rank != trump.rank && cards[i].symbol == trump.symbol) {
                cards[i].suit = 1;
            } else {
                cards[i].suit = 0;
            }
        }
    }

    // Sorts by value descending, then moves trumps to the front ordered by trump level.
    public final void sortByTrumpLevel(Card[] cards, int count) {
        int plainCount = 0;
        int trumpCount = 0;
        int maxIndex = 0;

        // The work arrays have 18 slots, so count may be at most 18, which is the size buryCards
        // passes.
        Card[] workA = new Card[18];
        Card[] workB = new Card[18];
        Card[] workC = new Card[18];

        // Selection sort by value, largest first: each pass finds the first maximum at or after
        // counter1 and swaps it into place. Built cards all have values above 100, so starting
        // maxValue at 0 always finds a card.
        for (int counter1 = 0; counter1 < count; counter1++) {
            int maxValue = 0;
            for (int counter2 = counter1; counter2 < count; counter2++) {
                if (cards[counter2].value > maxValue) {
                    maxValue = cards[counter2].value;
                    maxIndex = counter2;
                }
            }

            swapHelper = cards[counter1];
            cards[counter1] = cards[maxIndex];
            cards[maxIndex] = swapHelper;
        }

        // Splits the sorted cards into plain cards (level 0) and trumps, both groups staying in
        // value order.
        for (int counter1 = 0; counter1 < count; counter1++) {
            if (cards[counter1].suit == 0) {
                plainCount++;
                workA[plainCount - 1] = cards[counter1];
            } else {
                trumpCount++;
                workB[trumpCount - 1] = cards[counter1];
            }
        }

        // Orders trumps by level while keeping value order inside a level: each pass takes the
        // first trump with the highest level whose key is still 1, copies it to workC and clears
        // its key so it is skipped later. The strict comparison lets the earlier, higher-valued
        // card win ties. Levels 1, 5, 1, 3 in value order come out as 5, 3, 1, 1, with the two
        // level-1 cards in their value order. Each trump must enter with key 1 to be picked.
        for (int counter1 = 0; counter1 < trumpCount; counter1++) {
            int maxLevel = 0;

            for (int counter2 = 0; counter2 < trumpCount; counter2++) {
                if (workB[counter2].suit > maxLevel && workB[counter2].key == 1) {
                    maxLevel = workB[counter2].suit;
                    maxIndex = counter2;
                }
            }

            workC[counter1] = workB[maxIndex];
            workB[maxIndex].key = 0;
        }

        // Restores key 1 on every trump, so the marks used for ordering do not survive into play
        // logic that reads key 0 as played.
        for (int counter1 = 0; counter1 < trumpCount; counter1++) {
            workC[counter1].key = 1;
            workB[counter1] = workC[counter1];
        }

        // Trumps are written back first, then the plain cards, so trumps fill slots 0 to
        // trumpCount - 1.
        for (int counter1 = 0; counter1 < trumpCount; counter1++) {
            cards[counter1] = workB[counter1];
        }
        for (int counter1 = trumpCount; counter1 < count; counter1++) {
            cards[counter1] = workA[counter1 - trumpCount];
        }
    }

    // Sorts by value descending, then moves jokers and trump-rank cards to the front.
    public final void sortBySortClass(Card[] cards, int count) {
        int plainCount = 0;
        int specialCount = 0;
        int maxIndex = 0;

        Card[] workA = new Card[18];
        Card[] workB = new Card[18];
        Card[] workC = new Card[18];

        // Marks sortClass 3 for the ')' joker, 2 for '(' and 1 for a card whose rank equals
        // trumpIdx; the jokers carry ranks 15 and 16, outside trumpIdx's range, so no card matches
        // two tests. Cards matching none keep whatever sortClass they already had.
        for (int counter1 = 0; counter1 < count; counter1++) {
            if (cards[counter1].symbol == ')') {
                cards[counter1].sortClass = 3;
            }
            if (cards[counter1].symbol == '(') {
                cards[counter1].sortClass = 2;
            }
            // This reads trumpIdx, whereas classifyCards reads trump.rank, so the two sorts group
            // the same trump-rank cards only while those two values agree.
            if (cards[counter1].rank == trumpIdx) {
                cards[counter1].sortClass = 1;
            }
        }

        // Same value selection sort as in sortByTrumpLevel.
        for (int counter1 = 0; counter1 < count; counter1++) {
            int maxValue = 0;
            for (int counter2 = counter1; counter2 < count; counter2++) {
                if (cards[counter2].value > maxValue) {
                    maxValue = cards[counter2].value;
                    maxIndex = counter2;
                }
            }

            swapHelper = cards[counter1];
            cards[counter1] = cards[maxIndex];
            cards[maxIndex] = swapHelper;
        }

        // Cards with sortClass 0 form the plain group; every card with a class moves ahead of
        // them.
        for (int counter1 = 0; counter1 < count; counter1++) {
            if (cards[counter1].sortClass == 0) {
                plainCount++;
                workA[plainCount - 1] = cards[counter1];
            } else {
                specialCount++;
                workB[specialCount - 1] = cards[counter1];
            }
        }

        // Same pick as in sortByTrumpLevel, on sortClass, so value order is kept within a class.
        for (int counter1 = 0; counter1 < specialCount; counter1++) {
            int maxClass = 0;

            for (int counter2 = 0; counter2 < specialCount; counter2++) {
                if (workB[counter2].sortClass > maxClass && workB[counter2].key == 1) {
                    maxClass = workB[counter2].sortClass;
                    maxIndex = counter2;
                }
            }

            workC[counter1] = workB[maxIndex];
            workB[maxIndex].key = 0;
        }

        // Key 1 goes back on each special card so the ordering marks do not read as played cards
        // later.
        for (int counter1 = 0; counter1 < specialCount; counter1++) {
            workC[counter1].key = 1;
            workB[counter1] = workC[counter1];
        }

        for (int counter1 = 0; counter1 < specialCount; counter1++) {
            cards[counter1] = workB[counter1];
        }
        for (int counter1 = specialCount; counter1 < count; counter1++) {
            cards[counter1] = workA[counter1 - specialCount];
        }
    }

    /**
     * Adds one card to a hand's tallies: cardCount always rises, then one counter for one of the
     * four suit symbols or the joker count for either joker. It counts by symbol, not by trump
     * level, so a trump-rank card still counts under its own symbol; a symbol outside these six
     * raises only cardCount.
     */
    public static void countSuit(Hand hand, Card thisCard) {
        hand.cardCount++;

        if (thisCard.symbol == '@') {
            hand.atCount++;
            return;
        }
        if (thisCard.symbol == '#') {
            hand.hashCount++;
            return;
        }
        if (thisCard.symbol == '$') {
            hand.dollarCount++;
            return;
        }
        if (thisCard.symbol == '%') {
            hand.percentCount++;
            return;
        }
        if (thisCard.symbol == '(' || thisCard.symbol == ')') {
            hand.jokerCount++;
        }
    }

    /**
     * Zeroes every tally countSuit raises; without it, counting a hand again adds on top of the
     * old counts.
     */
    public static void clearCounts(Hand hand) {
        hand.cardCount = 0;
        hand.atCount = 0;
        hand.hashCount = 0;
        hand.dollarCount = 0;
        hand.percentCount = 0;
        hand.jokerCount = 0;
    }

    /**
     * Returns the tally for one of the four suit symbols; a joker symbol or any other character
     * gives 0, so jokerCount can only be read from the field.
     */
    public static int getSuitCount(Hand hand, char suit) {
        if (suit == '@') {
            return hand.atCount;
        }
        if (suit == '#') {
            return hand.hashCount;
        }
        if (suit == '$') {
            return hand.dollarCount;
        }
        if (suit == '%') {
            return hand.percentCount;
        }
        return 0;
    }

    // Checks a single selected card; checkResult becomes -1 when the play is not allowed.
    public final void checkPlay() {
        // turnInTrick is the 0-based position in the trick. Position 1 leads and fixes the card
        // every later rule checks against.
        int currentPlayerNumber = turnInTrick + 1;

        if (currentPlayerNumber == 1) {
            ledCards[0] = curHandPtr.cards[selectedIndices[0]];
            // A single-card lead fixes the required count for followers at 1 and makes the leader
            // the provisional winner; this branch accepts any card and never touches checkResult.
            findTopCall = 1;
            winningCard = ledCards[0];
            trickWinner = curHandPtr;
            return;
        } else if (currentPlayerNumber == 2) {
            secondCards[0] = curHandPtr.cards[selectedIndices[0]];

            // A follower must select exactly as many cards as were led; any other playCount is
            // rejected before the card itself is tested.
            if (findTopCall != playCount) {
                checkResult = -1;
                return;
            }

            // When a trump is led, holding any trump forces a trump. When a plain card is led,
            // holding a plain card of that symbol forces one. On rejection checkResult becomes -1;
            // this method never clears it.
            if (ledCards[0].suit > 0) {
                // The selected card is still in the hand when these searches run, so they may find
                // it; that is harmless because the test only asks whether the hand holds such a
                // card. Example: a trump is led and the hand holds one trump but selects a plain
                // card; findLowestTrump finds the trump, the selection has level 0, and the play
                // is rejected.
                if (findLowestTrump(curHandPtr, bidPhase) != -1 && secondCards[0].suit == 0) {
                    checkResult = -1;
                    return;
                }
            } else {
                if (findLedSuitCard(curHandPtr, bidPhase) != -1 && secondCards[0].suit > 0) {
                    checkResult = -1;
                    return;
                }

                // A plain card of another symbol is refused as well while the led symbol is held.
                // Example: '#' is led, the hand holds a plain 4#, and selecting a plain 9@ fails
                // here.
                if (findLedSuitCard(curHandPtr, bidPhase) != -1 && secondCards[0].symbol != ledCards[0].symbol) {
                    checkResult = -1;
                    return;
                }
            }

            // winningCard and trickWinner track the winning card and its holder, and change only
            // when topCanBeat returns 0.
            if (topCanBeat(winningCard, secondCards[0]) == 0) {
                trickWinner = curHandPtr;
                winningCard = secondCards[0];
            }
        } else if (currentPlayerNumber == 3) {
            // Positions 3 and 4 repeat the position 2 checks on thirdCards and fourthCards; they
            // always test against ledCards[0], which fixes the suit to follow, and compare with
            // winningCard, which may come from any earlier position.
            thirdCards[0] = curHandPtr.cards[selectedIndices[0]];

            if (findTopCall != playCount) {
                checkResult = -1;
                return;
            }

            if (ledCards[0].suit > 0) {
                if (findLowestTrump(curHandPtr, bidPhase) != -1 && thirdCards[0].suit == 0) {
                    checkResult = -1;
                    return;
                }
            } else {
                if (findLedSuitCard(curHandPtr, bidPhase) != -1 && thirdCards[0].suit > 0) {
                    checkResult = -1;
                    return;
                }

                if (findLedSuitCard(curHandPtr, bidPhase) != -1 && thirdCards[0].symbol != ledCards[0].symbol) {
                    checkResult = -1;
                    return;
                }
            }

            if (topCanBeat(winningCard, thirdCards[0]) == 0) {
                trickWinner = curHandPtr;
                winningCard = thirdCards[0];
            }
        } else if (currentPlayerNumber == 4) {
            fourthCards[0] = curHandPtr.cards[selectedIndices[0]];

            if (findTopCall != playCount) {
                checkResult = -1;
                return;
            }

            if (ledCards[0].suit > 0) {
                if (findLowestTrump(curHandPtr, bidPhase) != -1 && fourthCards[0].suit == 0) {
                    checkResult = -1;
                    return;
                }
            } else {
                if (findLedSuitCard(curHandPtr, bidPhase) != -1 && fourthCards[0].suit > 0) {
                    checkResult = -1;
                    return;
                }

                if (findLedSuitCard(curHandPtr, bidPhase) != -1 && fourthCards[0].symbol != ledCards[0].symbol) {
                    checkResult = -1;
                    return;
                }
            }

            if (topCanBeat(winningCard, fourthCards[0]) == 0) {
                trickWinner = curHandPtr;
                winningCard = fourthCards[0];
            }
        }
    }

    // Checks a multi-card selection; checkResult becomes -1 when the play is not allowed.
    public final void checkMultiPlay() {
        if (turnInTrick + 1 == 1) {
            int tosser = 0;
            // In a multi-card lead the number selected becomes the count every follower must
            // match.
            findTopCall = playCount;

            // The selected cards are marked key 0 and then gathered in hand order, not selection
            // order, so ledCards follows the hand's sort order.
            for (int k = 0; k < findTopCall; k++) {
                curHandPtr.cards[selectedIndices[k]].key = 0;
            }

            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].key == 0) {
                    ledCards[tosser] = curHandPtr.cards[k];
                    tosser++;
                }
            }

            // Every led card must be plain (level 0) and share ledCards[0]'s symbol; a trump or a
            // second symbol anywhere in the selection rejects the lead.
            for (int k = 0; k < findTopCall; k++) {
                if (ledCards[k].suit != 0 || ledCards[k].symbol != ledCards[0].symbol) {
                    tosser = -1;
                    break;
                }
            }

            // A rejected lead gives key 1 back to every held card, so no card stays marked as
            // played.
            if (tosser == -1) {
                for (int k = 0; k < bidPhase; k++) {
                    curHandPtr.cards[k].key = 1;
                }
                checkResult = -1;
                return;
            }

            // winningCards refers to the same array as ledCards, so the reduction below is seen
            // through it.
            winningCards = ledCards;

            // If another player holds a higher card of the led suit, only the last selected card is played.
            for (int k = 0; k < bidPhase; k++) {
                // ledCards[findTopCall - 1] is the last gathered card, which is the lowest when
                // the hand is sorted high to low.
                if (red.cards[k].suit == 0 && red.cards[k].symbol == ledCards[0].symbol && red.cards[k].rank > ledCards[findTopCall - 1].rank) {
                    int m = 0;
                    ledCards[0] = ledCards[findTopCall - 1];
                    curHandPtr.trick[0] = ledCards[0];
                    findTopCall = 1;
                    winningCard = ledCards[0];

                    // Walking from the back, the first key 0 card met is the last one gathered and
                    // stays marked; every other key 0 card gets key 1 back, so only that card
                    // leaves the hand. Example: the selection is 9#, 7#, 4# in hand order and
                    // another hand holds a plain 11#: ledCards[0] becomes 4#, findTopCall becomes
                    // 1, and 9# and 7# return to the hand.
                    for (int n = bidPhase - 1; n >= 0; n--) {
                        if (curHandPtr.cards[n].key == 0 && m == 0) {
                            m++;
                        } else if (curHandPtr.cards[n].key == 0 && m != 0) {
                            curHandPtr.cards[n].key = 1;
                        }
                    }
                    break;
                }

                // The same reduction is tried on green and then blue at this index; each match
                // breaks the loop, so the reduction happens at most once.
                if (green.cards[k].suit == 0 && green.cards[k].symbol == ledCards[0].symbol && green.cards[k].rank > ledCards[findTopCall - 1].rank) {
                    int m = 0;
                    ledCards[0] = ledCards[findTopCall - 1];
                    curHandPtr.trick[0] = ledCards[0];
                    findTopCall = 1;
                    winningCard = ledCards[0];

                    for (int n = bidPhase - 1; n >= 0; n--) {
                        if (curHandPtr.cards[n].key == 0 && m == 0) {
                            m++;
                        } else if (curHandPtr.cards[n].key == 0 && m != 0) {
                            curHandPtr.cards[n].key = 1;
                        }
                    }
                    break;
                }

                if (blue.cards[k].suit == 0 && blue.cards[k].symbol == ledCards[0].symbol && blue.cards[k].rank > ledCards[findTopCall - 1].rank) {
                    int m = 0;
                    ledCards[0] = ledCards[findTopCall - 1];
                    curHandPtr.trick[0] = ledCards[0];
                    findTopCall = 1;
                    winningCard = ledCards[0];

                    for (int n = bidPhase - 1; n >= 0; n--) {
                        if (curHandPtr.cards[n].key == 0 && m == 0) {
                            m++;
                        } else if (curHandPtr.cards[n].key == 0 && m != 0) {
                            curHandPtr.cards[n].key = 1;
                        }
                    }
                    break;
                }
            }

            // The leader is the provisional winner whether or not the lead was reduced.
            trickWinner = curHandPtr;
            return;
        }

        if (turnInTrick + 1 == 2) {
            int tosser = 0;
            int selectedOfSuit = 0;
            int handOfSuit = 0;
            int mismatch = 0;

            if (findTopCall != playCount) {
                checkResult = -1;
                return;
            }

            // Selected cards are marked key 0 and gathered in hand order into secondCards, as for
            // the lead.
            for (int k = 0; k < findTopCall; k++) {
                curHandPtr.cards[selectedIndices[k]].key = 0;
            }

            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].key == 0) {
                    secondCards[tosser] = curHandPtr.cards[k];
                    tosser++;
                }
            }

            // mismatch becomes -1 as soon as any selected card is a trump or carries a symbol
            // other than the led one.
            for (int k = 0; k < playCount; k++) {
                if (secondCards[k].symbol != ledCards[0].symbol || secondCards[k].suit != 0) {
                    mismatch = -1;
                    break;
                }
            }

            for (int k = 0; k < playCount; k++) {
                if (secondCards[k].symbol == ledCards[0].symbol && secondCards[k].suit == 0) {
                    selectedOfSuit++;
                }
            }

            // handOfSuit counts every plain card of the led symbol the hand holds, the selected
            // ones included.
            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].symbol == ledCards[0].symbol && curHandPtr.cards[k].suit == 0) {
                    handOfSuit++;
                }
            }

            // Off-suit cards are allowed only when the selection contains every held plain card of
            // the led symbol. Example: two '#' cards are led; a hand holding three plain '#' that
            // selects one '#' and one '@' has 1 against 3 and is rejected, while a hand holding
            // one plain '#' that selects it and one '@' has 1 against 1 and is accepted.
            if (mismatch == -1 && selectedOfSuit != handOfSuit) {
                for (int k = 0; k < bidPhase; k++) {
                    curHandPtr.cards[k].key = 1;
                }
                checkResult = -1;
                return;
            }

            // On acceptance the selected cards keep key 0; winningCards switches to this
            // position's array only when compareCard returns 0.
            if (compareCard(winningCards, secondCards, findTopCall) == 0) {
                trickWinner = curHandPtr;
                winningCards = secondCards;
                return;
            }
            return;
        }

        // Positions 3 and 4 repeat the position 2 checks on thirdCards and fourthCards.
        if (turnInTrick + 1 == 3) {
            int tosser = 0;
            int selectedOfSuit = 0;
            int handOfSuit = 0;
            int mismatch = 0;

            if (findTopCall != playCount) {
                checkResult = -1;
                return;
            }

            for (int k = 0; k < findTopCall; k++) {
                curHandPtr.cards[selectedIndices[k]].key = 0;
            }

            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].key == 0) {
                    thirdCards[tosser] = curHandPtr.cards[k];
                    tosser++;
                }
            }

            for (int k = 0; k < playCount; k++) {
                if (thirdCards[k].symbol != ledCards[0].symbol || thirdCards[k].suit != 0) {
                    mismatch = -1;
                    break;
                }
            }

            for (int k = 0; k < playCount; k++) {
                if (thirdCards[k].symbol == ledCards[0].symbol && thirdCards[k].suit == 0) {
                    selectedOfSuit++;
                }
            }

            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].symbol == ledCards[0].symbol && curHandPtr.cards[k].suit == 0) {
                    handOfSuit++;
                }
            }

            if (mismatch == -1 && selectedOfSuit != handOfSuit) {
                for (int k = 0; k < bidPhase; k++) {
                    curHandPtr.cards[k].key = 1;
                }
                checkResult = -1;
                return;
            }

            // compareCard measures against whichever array currently wins, which may be ledCards
            // or an earlier follower's array.
            if (compareCard(winningCards, thirdCards, findTopCall) == 0) {
                trickWinner = curHandPtr;
                winningCards = thirdCards;
                return;
            }
            return;
        }

        if (turnInTrick + 1 == 4) {
            int tosser = 0;
            int selectedOfSuit = 0;
            int handOfSuit = 0;
            int mismatch = 0;

            if (findTopCall != playCount) {
                checkResult = -1;
                return;
            }

            for (int k = 0; k < findTopCall; k++) {
                curHandPtr.cards[selectedIndices[k]].key = 0;
            }

            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].key == 0) {
                    fourthCards[tosser] = curHandPtr.cards[k];
                    tosser++;
                }
            }

            for (int k = 0; k < playCount; k++) {
                if (fourthCards[k].symbol != ledCards[0].symbol || fourthCards[k].suit != 0) {
                    mismatch = -1;
                    break;
                }
            }

            for (int k = 0; k < playCount; k++) {
                if (fourthCards[k].symbol == ledCards[0].symbol && fourthCards[k].suit == 0) {
                    selectedOfSuit++;
                }
            }

            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].symbol == ledCards[0].symbol && curHandPtr.cards[k].suit == 0) {
                    handOfSuit++;
                }
            }

            if (mismatch == -1 && selectedOfSuit != handOfSuit) {
                for (int k = 0; k < bidPhase; k++) {
                    curHandPtr.cards[k].key = 1;
                }
                checkResult = -1;
                return;
            }

            if (compareCard(winningCards, fourthCards, findTopCall) == 0) {
                trickWinner = curHandPtr;
                winningCards = fourthCards;
            }
            return;
        }
    }

    // Computer lead.
    public final void autoPlayFirst() {
        // These count plain (level 0) cards per symbol; trump-suit and trump-rank cards are left
        // out because classifyCards gives them a level above 0.
        int countAt = 0;
        int countHash = 0;
        int countDollar = 0;
        int countPercent = 0;

        int aceIndex;
        // A plain ace is led alone when one is held, taking the first in hand order; it is marked
        // key 0 and zapKey removes it from the first bidPhase slots.
        if ((aceIndex = findPlainAce(curHandPtr, bidPhase)) != -1) {
            ledCards[0] = curHandPtr.cards[aceIndex];
            curHandPtr.cards[aceIndex].key = 0;
            findTopCall = 1;
            winningCard = ledCards[0];
            trickWinner = curHandPtr;
            zapKey(curHandPtr, bidPhase);
            return;
        }

        for (int k = 0; k < bidPhase; k++) {
            Card card = curHandPtr.cards[k];
            if (card.symbol == '@' && card.suit == 0) {
                countAt++;
            }
            if (card.symbol == '#' && card.suit == 0) {
                countHash++;
            }
            if (card.symbol == '$' && card.suit == 0) {
                countDollar++;
            }
            if (card.symbol == '%' && card.suit == 0) {
                countPercent++;
            }
        }

        // In game mode '3', the first symbol in the order '@', '#', '$', '%' that has two or more
        // plain cards and passes suitLeadIsSafe is led whole: every plain card of it goes into
        // ledCards in hand order, and findTopCall becomes their count. Example: holding plain 8$
        // and 4$ while no other hand holds a plain '$' above 4, both are led and followers must
        // play two cards.
        if (gameMode == '3' && trump.symbol != '@' && countAt >= 2 && suitLeadIsSafe('@') != -1) {
            int filled = 0;
            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].symbol == '@' && curHandPtr.cards[k].suit == 0) {
                    ledCards[filled] = curHandPtr.cards[k];
                    curHandPtr.cards[k].key = 0;
                    filled++;
                }
            }
            // zapKey runs after gathering because ledCards keeps the card references; compacting
            // only reorders the hand's slots.
            zapKey(curHandPtr, bidPhase);
            findTopCall = countAt;
            winningCards = ledCards;
            trickWinner = curHandPtr;
            return;
        }

        if (gameMode == '3' && trump.symbol != '#' && countHash >= 2 && suitLeadIsSafe('#') != -1) {
            int filled = 0;
            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].symbol == '#' && curHandPtr.cards[k].suit == 0) {
                    ledCards[filled] = curHandPtr.cards[k];
                    curHandPtr.cards[k].key = 0;
                    filled++;
                }
            }
            zapKey(curHandPtr, bidPhase);
            findTopCall = countHash;
            winningCards = ledCards;
            trickWinner = curHandPtr;
            return;
        }

        if (gameMode == '3' && trump.symbol != '$' && countDollar >= 2 && suitLeadIsSafe('$') != -1) {
            int filled = 0;
            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].symbol == '$' && curHandPtr.cards[k].suit == 0) {
                    ledCards[filled] = curHandPtr.cards[k];
                    curHandPtr.cards[k].key = 0;
                    filled++;
                }
            }
            zapKey(curHandPtr, bidPhase);
            findTopCall = countDollar;
            winningCards = ledCards;
            trickWinner = curHandPtr;
            return;
        }

        if (gameMode == '3' && trump.symbol != '%' && countPercent >= 2 && suitLeadIsSafe('%') != -1) {
            int filled = 0;
            for (int k = 0; k < bidPhase; k++) {
                if (curHandPtr.cards[k].symbol == '%' && curHandPtr.cards[k].suit == 0) {
                    ledCards[filled] = curHandPtr.cards[k];
                    curHandPtr.cards[k].key = 0;
                    filled++;
                }
            }
            zapKey(curHandPtr, bidPhase);
            findTopCall = countPercent;
            winningCards = ledCards;
            trickWinner = curHandPtr;
            return;
        }

        int index;
        // Fallback lead: a random card of the hand. The bidPhase test avoids a remainder by zero
        // when the hand is empty.
        if (bidPhase == 0) {
            index = 0;
        } else {
            index = Math.abs(rand.nextInt() % bidPhase);
        }
        ledCards[0] = curHandPtr.cards[index];
        curHandPtr.cards[index].key = 0;
        zapKey(curHandPtr, bidPhase);
        findTopCall = 1;
        winningCard = ledCards[0];
        trickWinner = curHandPtr;
    }

    // Computer play in second position.
    public final void autoPlaySecond() {
        // Single-card trick: the reply depends on whether the lead was a trump (level above 0) or
        // a plain card.
        if (findTopCall == 1) {
            if (ledCards[0].suit > 0) {
                int trumpIndex;
                // findLowestTrump returns the lowest trump, so the cheapest trump follows a trump lead;
                // with none, a random card is played.
                if ((trumpIndex = findLowestTrump(curHandPtr, bidPhase)) == -1) {
                    int index;
                    if (bidPhase == 0) {
                        index = 0;
                    } else {
                        index = Math.abs(rand.nextInt() % bidPhase);
                    }
                    secondCards[0] = curHandPtr.cards[index];
                    curHandPtr.cards[index].key = 0;
                    zapKey(curHandPtr, bidPhase);
                } else {
                    secondCards[0] = curHandPtr.cards[trumpIndex];
                    curHandPtr.cards[trumpIndex].key = 0;
                    zapKey(curHandPtr, bidPhase);
                }
            } else {
                int suitIndex;
                if ((suitIndex = findLedSuitCard(curHandPtr, bidPhase)) != -1) {
                    int plainIndex;
                    // When the led card is an ace and gameMode is not '1', a plain led-symbol card
                    // other than a 5, 10 or king is played if held. Otherwise a plain ace of the
                    // led symbol is played, and failing that the first plain led-symbol card in
                    // hand order.
                    if (gameMode != '1' && ledCards[0].rank == 14 && (plainIndex = findLedSuitNonPointCard(curHandPtr, bidPhase)) != -1) {
                        secondCards[0] = curHandPtr.cards[plainIndex];
                        curHandPtr.cards[plainIndex].key = 0;
                    } else {
                        int aceIndex;
                        if ((aceIndex = findLedSuitAce(curHandPtr, bidPhase)) != -1) {
                            secondCards[0] = curHandPtr.cards[aceIndex];
                            curHandPtr.cards[aceIndex].key = 0;
                        } else {
                            secondCards[0] = curHandPtr.cards[suitIndex];
                            curHandPtr.cards[suitIndex].key = 0;
                        }
                    }
                    zapKey(curHandPtr, bidPhase);
                } else {
                    // Holding no plain card of the led symbol, a random card is played.
                    int index;
                    if (bidPhase == 0) {
                        index = 0;
                    } else {
                        index = Math.abs(rand.nextInt() % bidPhase);
                    }
                    secondCards[0] = curHandPtr.cards[index];
                    curHandPtr.cards[index].key = 0;
                    zapKey(curHandPtr, bidPhase);
                }
            }

            // In second position winningCard is the card set by the lead, so this decides whether
            // the reply overtakes the lead.
            if (topCanBeat(winningCard, secondCards[0]) == 0) {
                trickWinner = curHandPtr;
                winningCard = secondCards[0];
                return;
            }
        } else {
            // Multi-card trick: the reply must supply findTopCall cards, following the led symbol
            // as far as the hand allows.
            int suitIndex = findLedSuitCard(curHandPtr, bidPhase);
            if (suitIndex == -1) {
                int remaining = bidPhase;
                // Without the led suit the lowest cards are played from the back. Filling
                // secondCards from the last slot down keeps the played cards in hand order.
                for (int k = findTopCall - 1; k >= 0; k--) {
                    secondCards[k] = curHandPtr.cards[remaining - 1];
                    curHandPtr.cards[remaining - 1].key = 0;
                    zapKey(curHandPtr, remaining);
                    remaining--;
                }
            } else {
                int remaining = bidPhase;
                // Each pass takes the first plain led-symbol card in the remaining range, or else
                // the last card of that range, then compacts and shrinks the range by one.
                // Example: with remaining 12 a pass takes slot 3, zapKey closes the gap, and the
                // next pass looks at slots 0 to 10.
                for (int k = 0; k < findTopCall; k++) {
                    int ladIndex;
                    if ((ladIndex = findLedSuitCard(curHandPtr, remaining)) != -1) {
                        secondCards[k] = curHandPtr.cards[ladIndex];
                        curHandPtr.cards[ladIndex].key = 0;
                        zapKey(curHandPtr, remaining);
                        remaining--;
                    } else {
                        secondCards[k] = curHandPtr.cards[remaining - 1];
                        curHandPtr.cards[remaining - 1].key = 0;
                        zapKey(curHandPtr, remaining);
                        remaining--;
                    }
                }
            }

            // compareCard tests the whole reply against the play currently held in winningCards.
            if (compareCard(winningCards, secondCards, findTopCall) == 0) {
                trickWinner = curHandPtr;
                winningCards = secondCards;
            }
        }
    }

    // Computer play in third position.
    public final void autoPlayThird() {
        if (findTopCall == 1) {
            if (ledCards[0].suit > 0) {
                int trumpIndex;
                if ((trumpIndex = findLowestTrump(curHandPtr, bidPhase)) != -1) {
                    // cards[0] is tested against the winning card: if it wins, a coin flip plays
                    // either it or the lowest trump; otherwise the lowest trump is played.
                    if (topCanBeat(winningCard, curHandPtr.cards[0]) == 0) {
                        if (Math.abs(rand.nextInt() % 2) == 0) {
                            thirdCards[0] = curHandPtr.cards[0];
                            curHandPtr.cards[0].key = 0;
                        } else {
                            thirdCards[0] = curHandPtr.cards[trumpIndex];
                            curHandPtr.cards[trumpIndex].key = 0;
                        }
                    } else {
                        thirdCards[0] = curHandPtr.cards[trumpIndex];
                        curHandPtr.cards[trumpIndex].key = 0;
                    }
                } else {
                    int index;
                    if (bidPhase == 0) {
                        index = 0;
                    } else {
                        index = Math.abs(rand.nextInt() % bidPhase);
                    }
                    thirdCards[0] = curHandPtr.cards[index];
                    curHandPtr.cards[index].key = 0;
                }
                zapKey(curHandPtr, bidPhase);
            } else {
                int suitIndex;
                if ((suitIndex = findLedSuitCard(curHandPtr, bidPhase)) != -1) {
                    int pointIndex;
                    // With an ace led that is still winning and gameMode not '1', a plain point
                    // card of the led symbol is played if held; findLedSuitPointCard prefers a
                    // king, then a 5, then a 10.
                    if (gameMode != '1' && ledCards[0].rank == 14 && winningCard == ledCards[0] && (pointIndex = findLedSuitPointCard(curHandPtr, bidPhase)) != -1) {
                        thirdCards[0] = curHandPtr.cards[pointIndex];
                        curHandPtr.cards[pointIndex].key = 0;
                    } else {
                        int aceIndex;
                        if ((aceIndex = findLedSuitAce(curHandPtr, bidPhase)) != -1) {
                            thirdCards[0] = curHandPtr.cards[aceIndex];
                            curHandPtr.cards[aceIndex].key = 0;
                        } else {
                            thirdCards[0] = curHandPtr.cards[suitIndex];
                            curHandPtr.cards[suitIndex].key = 0;
                        }
                    }
                    zapKey(curHandPtr, bidPhase);
                } else {
                    int index;
                    if (bidPhase == 0) {
                        index = 0;
                    } else {
                        index = Math.abs(rand.nextInt() % bidPhase);
                    }
                    thirdCards[0] = curHandPtr.cards[index];
                    curHandPtr.cards[index].key = 0;
                    zapKey(curHandPtr, bidPhase);
                }
            }

            if (topCanBeat(winningCard, thirdCards[0]) == 0) {
                trickWinner = curHandPtr;
                winningCard = thirdCards[0];
                return;
            }
        } else {
            int suitIndex = findLedSuitCard(curHandPtr, bidPhase);
            if (suitIndex == -1) {
                int remaining = bidPhase;
                // Without the led symbol, findTopCall cards are taken one at a time from the back,
                // so thirdCards fills from slot 0 upward with ever higher cards, unlike
                // autoPlaySecond, which fills from the last slot down.
                for (int k = 0; k < findTopCall; k++) {
                    thirdCards[k] = curHandPtr.cards[remaining - 1];
                    curHandPtr.cards[remaining - 1].key = 0;
                    zapKey(curHandPtr, remaining);
                    remaining--;
                }
            } else {
                int remaining = bidPhase;
                for (int k = 0; k < findTopCall; k++) {
                    int ladIndex;
                    if ((ladIndex = findLedSuitCard(curHandPtr, remaining)) != -1) {
                        thirdCards[k] = curHandPtr.cards[ladIndex];
                        curHandPtr.cards[ladIndex].key = 0;
                        zapKey(curHandPtr, remaining);
                        remaining--;
                    } else {
                        thirdCards[k] = curHandPtr.cards[remaining - 1];
                        curHandPtr.cards[remaining - 1].key = 0;
                        zapKey(curHandPtr, remaining);
                        remaining--;
                    }
                }
            }

            if (compareCard(winningCards, thirdCards, findTopCall) == 0) {
                trickWinner = curHandPtr;
                winningCards = thirdCards;
            }
        }
    }

    // Computer play in fourth position.
    public final void autoPlayFourth() {
        // Counted only in the multi-card branch, where it decides whether two trumps may be
        // played.
        int trumpsInHand = 0;
        if (findTopCall == 1) {
            if (ledCards[0].suit > 0) {
                int trumpIndex;
                if ((trumpIndex = findLowestTrump(curHandPtr, bidPhase)) != -1) {
                    int beatIndex;
                    // When the second position's card is not the winning one and some card beats
                    // the winning card, a coin flip plays either the last beating card found by
                    // findBeatingCard or the lowest trump.
                    if (winningCard != secondCards[0] && (beatIndex = findBeatingCard(curHandPtr, bidPhase)) != -1) {
                        if (Math.abs(rand.nextInt() % 2) == 0) {
                            fourthCards[0] = curHandPtr.cards[beatIndex];
                            curHandPtr.cards[beatIndex].key = 0;
                            zapKey(curHandPtr, bidPhase);
                        } else {
                            fourthCards[0] = curHandPtr.cards[trumpIndex];
                            curHandPtr.cards[trumpIndex].key = 0;
                            zapKey(curHandPtr, bidPhase);
                        }
                    } else {
                        int pointIndex;
                        // When the second position's card is winning, a trump-suit point card is
                        // played if held; otherwise the lowest trump.
                        if (winningCard == secondCards[0] && (pointIndex = findTrumpPointCard(curHandPtr, bidPhase)) != -1) {
                            fourthCards[0] = curHandPtr.cards[pointIndex];
                            curHandPtr.cards[pointIndex].key = 0;
                            zapKey(curHandPtr, bidPhase);
                        } else {
                            fourthCards[0] = curHandPtr.cards[trumpIndex];
                            curHandPtr.cards[trumpIndex].key = 0;
                            zapKey(curHandPtr, bidPhase);
                        }
                    }
                } else {
                    int pointIndex;
                    // Holding no trump, with the second position's card winning,
                    // findPlainPointCard's pick is played, preferring a 5, then a king, then a 10
                    // of any plain symbol; otherwise a random card.
                    if (winningCard == secondCards[0] && (pointIndex = findPlainPointCard(curHandPtr, bidPhase)) != -1) {
                        fourthCards[0] = curHandPtr.cards[pointIndex];
                        curHandPtr.cards[pointIndex].key = 0;
                        zapKey(curHandPtr, bidPhase);
                    } else {
                        int index;
                        if (bidPhase == 0) {
                            index = 0;
                        } else {
                            index = Math.abs(rand.nextInt() % bidPhase);
                        }
                        fourthCards[0] = curHandPtr.cards[index];
                        curHandPtr.cards[index].key = 0;
                        zapKey(curHandPtr, bidPhase);
                    }
                }
            } else {
                int suitIndex;
                if ((suitIndex = findLedSuitCard(curHandPtr, bidPhase)) != -1) {
                    int pointIndex;
                    // Following a plain lead while the second position's card is winning and
                    // gameMode is not '1', a led-symbol point card is played if held; otherwise
                    // the ace-or-first rule of the other positions applies.
                    if (gameMode != '1' && winningCard == secondCards[0] && (pointIndex = findLedSuitPointCard(curHandPtr, bidPhase)) != -1) {
                        fourthCards[0] = curHandPtr.cards[pointIndex];
                        curHandPtr.cards[pointIndex].key = 0;
                    } else {
                        int aceIndex;
                        if ((aceIndex = findLedSuitAce(curHandPtr, bidPhase)) != -1) {
                            fourthCards[0] = curHandPtr.cards[aceIndex];
                            curHandPtr.cards[aceIndex].key = 0;
                        } else {
                            fourthCards[0] = curHandPtr.cards[suitIndex];
                            curHandPtr.cards[suitIndex].key = 0;
                        }
                    }
                    zapKey(curHandPtr, bidPhase);
                } else {
                    int pointIndex;
                    if (winningCard == secondCards[0] && (pointIndex = findPlainPointCard(curHandPtr, bidPhase)) != -1) {
                        fourthCards[0] = curHandPtr.cards[pointIndex];
                        curHandPtr.cards[pointIndex].key = 0;
                        zapKey(curHandPtr, bidPhase);
                    } else {
                        int index;
                        if (bidPhase == 0) {
                            index = 0;
                        } else {
                            index = Math.abs(rand.nextInt() % bidPhase);
                        }
                        fourthCards[0] = curHandPtr.cards[index];
                        curHandPtr.cards[index].key = 0;
                        zapKey(curHandPtr, bidPhase);
                    }
                }
            }

            if (topCanBeat(winningCard, fourthCards[0]) == 0) {
                trickWinner = curHandPtr;
                winningCard = fourthCards[0];
                return;
            }
        } else {
            int suitIndex = findLedSuitCard(curHandPtr, bidPhase);
            if (suitIndex == -1) {
                // Counts every trump held, of any level, for the two-trump choice below.
                for (int k = 0; k < bidPhase; k++) {
                    if (curHandPtr.cards[k].suit > 0) {
                        trumpsInHand++;
                    }
                }
                // coin is 0 or 1: Math.abs turns a remainder of -1 into 1.
                int coin = Math.abs(rand.nextInt() % 2);
                int remaining = bidPhase;
                // Two trumps are played only when two cards were led, the coin is 0 and more than
                // two trumps are held. trumpsInHand > 2 ensures findLowestTrump never returns -1 in this
                // loop.
                if (coin == 0 && trumpsInHand > 2 && findTopCall == 2) {
                    for (int k = 0; k < findTopCall; k++) {
                        int trumpIndex = findLowestTrump(curHandPtr, remaining);
                        fourthCards[k] = curHandPtr.cards[trumpIndex];
                        curHandPtr.cards[trumpIndex].key = 0;
                        zapKey(curHandPtr, remaining);
                        remaining--;
                    }
                } else {
                    // Otherwise the last findTopCall cards are played from the back, as in
                    // autoPlayThird.
                    for (int k = 0; k < findTopCall; k++) {
                        fourthCards[k] = curHandPtr.cards[remaining - 1];
                        curHandPtr.cards[remaining - 1].key = 0;
                        zapKey(curHandPtr, remaining);
                        remaining--;
                    }
                }
            } else {
                int remaining = bidPhase;
                for (int k = 0; k < findTopCall; k++) {
                    int ladIndex;
                    if ((ladIndex = findLedSuitCard(curHandPtr, remaining)) != -1) {
                        fourthCards[k] = curHandPtr.cards[ladIndex];
                        curHandPtr.cards[ladIndex].key = 0;
                        zapKey(curHandPtr, remaining);
                        remaining--;
                    } else {
                        fourthCards[k] = curHandPtr.cards[remaining - 1];
                        curHandPtr.cards[remaining - 1].key = 0;
                        zapKey(curHandPtr, remaining);
                        remaining--;
                    }
                }
            }

            if (compareCard(winningCards, fourthCards, findTopCall) == 0) {
                trickWinner = curHandPtr;
                winningCards = fourthCards;
            }
        }
    }

    // First non-trump ace.
    private static int findPlainAce(Hand hand, int numCards) {
        int result = -1;
        // Returns -1 when no plain ace lies in the first numCards slots.
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 0 && hand.cards[k].rank == 14) {
                result = k;
                break;
            }
        }
        return result;
    }

    // First non-trump ace of the led suit.
    private int findLedSuitAce(Hand hand, int numCards) {
        // Reads the led symbol from ledCards[0], so it is only meaningful after a lead.
        int r1 = -1;
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 0 && hand.cards[k].rank == 14 && hand.cards[k].symbol == ledCards[0].symbol) {
                r1 = k;
                break;
            }
        }
        return r1;
    }

    // Moves cards still in hand (key != 0) to the front.
    public static void zapKey(Hand hand, int numCards) {
        int counter1 = 0;
        // Kept cards keep their relative order. Slots from the kept count up to numCards still
        // hold their old references, so callers track the held count themselves through bidPhase
        // or remaining. Example: cards A, B, C with keys 1, 0, 1 and numCards 3 become A, C, C.
        // The holder has twelve slots, so at most twelve cards in range may have key other than 0.
        Card[] holder = new Card[12];
        for (int m = 0; m < numCards; m++) {
            if (hand.cards[m].key != 0) {
                holder[counter1] = hand.cards[m];
                counter1 += 1;
            }
        }
        for (int m = 0; m < counter1; m++) {
            hand.cards[m] = holder[m];
        }
    }

    // First non-trump card of the led suit.
    private int findLedSuitCard(Hand hand, int numCards) {
        // Callers use the -1 result both to test whether the hand can follow the led symbol and,
        // otherwise, to pick the card.
        int result = -1;
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 0 && hand.cards[k].symbol == ledCards[0].symbol) {
                result = k;
                break;
            }
        }
        return result;
    }

    /**
     * Three passes look for rank 10, then 5, then king (13) among plain led-symbol cards; each
     * later match overwrites the result, so a king is preferred, then a 5, then a 10. Example: a
     * led-symbol 10 at slot 2 and a 5 at slot 6 give 6. With none of the three held it returns -1.
     */
    private int findLedSuitPointCard(Hand hand, int numCards) {
        int result = -1;
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 0 && hand.cards[k].symbol == ledCards[0].symbol && hand.cards[k].rank == 10) {
                result = k;
                break;
            }
        }
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 0 && hand.cards[k].symbol == ledCards[0].symbol && hand.cards[k].rank == 5) {
                result = k;
                break;
            }
        }
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 0 && hand.cards[k].symbol == ledCards[0].symbol && hand.cards[k].rank == 13) {
                result = k;
                break;
            }
        }
        return result;
    }

    /**
     * First plain led-symbol card whose rank is not 5, 10 or 13, or -1 when every such card is a
     * point card or none is held.
     */
    private int findLedSuitNonPointCard(Hand hand, int numCards) {
        int result = -1;
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 0 && hand.cards[k].symbol == ledCards[0].symbol && hand.cards[k].rank != 5 && hand.cards[k].rank != 10 && hand.cards[k].rank != 13) {
                result = k;
                break;
            }
        }
        return result;
    }

    /**
     * Passes run for rank 10, then king, then 5 over plain cards of any symbol; later matches
     * overwrite, so a 5 beats a king and a king beats a 10. Example: a plain 10 at slot 1 and a
     * plain king at slot 4 give 4.
     */
    private static int findPlainPointCard(Hand hand, int numCards) {
        int result = -1;
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 0 && hand.cards[k].rank == 10) {
                result = k;
                break;
            }
        }
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 0 && hand.cards[k].rank == 13) {
                result = k;
                break;
            }
        }
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 0 && hand.cards[k].rank == 5) {
                result = k;
                break;
            }
        }
        return result;
    }

    // Last trump card in the hand.
    private static int findLowestTrump(Hand hand, int numCards) {
        // Scans from numCards - 1 down and returns -1 when no card in range has a level above 0;
        // in a hand sorted by sortByTrumpLevel, trumps fill the front, so the last one found has
        // the lowest level there.
        int bigLad = -1;
        for (int i = numCards - 1; i >= 0; i--) {
            if (hand.cards[i].suit > 0) {
                bigLad = i;
                break;
            }
        }
        return bigLad;
    }

    // First trump-suit card worth points (5, 10 or king).
    private static int findTrumpPointCard(Hand hand, int numCards) {
        // Only level 1 cards qualify, so a 5, 10 or king of the trump rank (levels 2 and 3) is
        // never chosen; the first match in hand order wins, whatever its rank.
        int result = -1;
        for (int k = 0; k < numCards; k++) {
            if (hand.cards[k].suit == 1 && hand.cards[k].rank == 5) {
                result = k;
                break;
            }
            if (hand.cards[k].suit == 1 && hand.cards[k].rank == 10) {
                result = k;
                break;
            }
            if (hand.cards[k].suit == 1 && hand.cards[k].rank == 13) {
                result = k;
                break;
            }
        }
        return result;
    }

    // Returns 0 when the second card beats the first.
    private static int topCanBeat(Card card, Card source) {
        // Equal levels: for jokers and trump-rank cards (levels 2 to 5) the earlier card holds;
        // for plain or trump-suit cards (levels 0 and 1) the later card wins only with the same
        // symbol and a rank at least as high. Different levels: the higher level wins. Example: a
        // plain 9# against a trump-suit 3@ is level 0 against 1, so it returns 0 and the trump
        // wins.
        if (card.suit == source.suit) {
            if (card.suit != 0 && card.suit != 1) {
                return 1;
            }
            if (card.symbol == source.symbol) {
                if (card.rank > source.rank) {
                    return 1;
                }
                return 0;
            }
            return 1;
        }
        if (card.suit > source.suit) {
            return 1;
        }
        return 0;
    }

    // Returns 0 when the target play beats the source play.
    private int compareCard(Card[] source, Card[] target, int count) {
        int r1 = 0;
        int r3 = 0;

        // Flag for the source play: 1 when its last card is a trump, else 0. count must be at
        // least 1, since source[count - 1] is read.
        if (source[count - 1].suit > 0) {
            r3 = 1;
        }

        // Flag for the target play: -1 as soon as any target card is plain, 1 when every card is a
        // trump.
        for (int k = 0; k < count; k++) {
            if (target[k].suit == 0) {
                r1 = -1;
                break;
            }
            r1 = 1;
        }

        // The flags match only when the source's last card is a trump and every target card is a
        // trump; then the first cards decide through topCanBeat. Otherwise the larger flag wins:
        // an all-trump reply to a play ending in a plain card wins (1 against 0), and a reply
        // containing any plain card never wins.
        if (r3 == r1) {
            if (topCanBeat(source[0], target[0]) == 1) {
                return 1;
            }
            return 0;
        }
        if (r3 > r1) {
            return 1;
        }
        return 0;
    }

    /**
     * Adds the points of the first scoreCount cards of each position array through countPoints;
     * every slot read must hold a card. Example: a single-card trick of 5, 10, king and 3 gives 5
     * + 10 + 10 + 0 = 25.
     */
    public final int totalPoints(int scoreCount) {
        int score = 0;

        score += countPoints(ledCards, scoreCount);
        score += countPoints(secondCards, scoreCount);
        score += countPoints(thirdCards, scoreCount);
        score += countPoints(fourthCards, scoreCount);

        return score;
    }

    private static int countPoints(Card[] hand, int scoreCount) {
        int score = 0;
        // A 5 scores 5, a 10 or king (13) scores 10, and all other ranks score nothing, whatever
        // their trump level.
        for (int k = 0; k < scoreCount; k++) {
            if (hand[k].rank == 5) {
                score += 5;
            } else if (hand[k].rank == 10 || hand[k].rank == 13) {
                score += 10;
            }
        }
        return score;
    }

    /**
     * Each block is chosen by defenderPoints alone, which nothing here changes, so at most one
     * block runs even though the blocks change bankerSide. Only trumpIdx is updated, never the
     * trump card that classifyCards reads; sortBySortClass reads trumpIdx directly. trickWinner
     * must be set before the call.
     */
    public final void settleHand() {
        // Bands of defenderPoints are 0, 1 to 39, 40 to 59, 60 to 79, 80 to 99 and exactly 100; any
        // other value changes nothing. bankerSide 0 selects trumpLoIdx and 1 selects trumpHiIdx. In
        // the two lowest bands, a trickWinner seat parity equal to bankerSide keeps bankerSide,
        // raises that side's index by 2 (0 band) or 1, and advances bankerSeat by 2. Otherwise
        // bankerSide flips to the other side's stored index unchanged and bankerSeat advances by
        // 1.
        if (defenderPoints == 0) {
            if (trickWinner.id % 2 == bankerSide) {
                if (bankerSide == 0) {
                    trumpLoIdx = (trumpLoIdx + 2) % 15;
                    // The wrap keeps the index in 2..14: 13 + 2 = 15 gives 0, raised to 2, and 14
                    // + 2 = 16 gives 1, raised to 3.
                    if (trumpLoIdx == 0 || trumpLoIdx == 1) {
                        trumpLoIdx += 2;
                    }
                    trumpIdx = trumpLoIdx;
                } else {
                    trumpHiIdx = (trumpHiIdx + 2) % 15;
                    if (trumpHiIdx == 0 || trumpHiIdx == 1) {
                        trumpHiIdx += 2;
                    }
                    trumpIdx = trumpHiIdx;
                }
                // bankerSeat stays in 0..3; for example 3 + 2 = 5 gives 1.
                bankerSeat = (bankerSeat + 2) % 4;
            } else {
                if (bankerSide == 0) {
                    bankerSide = 1;
                    trumpIdx = trumpHiIdx;
                } else {
                    bankerSide = 0;
                    trumpIdx = trumpLoIdx;
                }
                bankerSeat = (bankerSeat + 1) % 4;
            }
        }

        if (defenderPoints > 0 && defenderPoints < 40) {
            if (trickWinner.id % 2 == bankerSide) {
                if (bankerSide == 0) {
                    trumpLoIdx = (trumpLoIdx + 1) % 15;
                    if (trumpLoIdx == 0 || trumpLoIdx == 1) {
                        trumpLoIdx += 2;
                    }
                    trumpIdx = trumpLoIdx;
                } else {
                    trumpHiIdx = (trumpHiIdx + 1) % 15;
                    if (trumpHiIdx == 0 || trumpHiIdx == 1) {
                        trumpHiIdx += 2;
                    }
                    trumpIdx = trumpHiIdx;
                }
                bankerSeat = (bankerSeat + 2) % 4;
            } else {
                if (bankerSide == 0) {
                    bankerSide = 1;
                    trumpIdx = trumpHiIdx;
                } else {
                    bankerSide = 0;
                    trumpIdx = trumpLoIdx;
                }
                bankerSeat = (bankerSeat + 1) % 4;
            }
        }

        // From 40 on, bankerSide always flips and bankerSeat always advances by 1. The new side's
        // index rises by 0 or 1 here when parity matches or not, by 1 or 2 from 60, by 2 or 3 from
        // 80, and by 3 or 4 at exactly 100.
        if (defenderPoints >= 40 && defenderPoints < 60) {
            // Example: 45 points, bankerSide 1 and an odd trickWinner.id: bankerSide becomes 0,
            // trumpIdx takes trumpLoIdx unchanged, and bankerSeat 3 becomes 0.
            if (trickWinner.id % 2 == bankerSide) {
                if (bankerSide == 0) {
                    bankerSide = 1;
                    trumpIdx = trumpHiIdx;
                } else {
                    bankerSide = 0;
                    trumpIdx = trumpLoIdx;
                }
                bankerSeat = (bankerSeat + 1) % 4;
            } else {
                if (bankerSide == 0) {
                    bankerSide = 1;
                    trumpHiIdx = (trumpHiIdx + 1) % 15;
                    if (trumpHiIdx == 0 || trumpHiIdx == 1) {
                        trumpHiIdx += 2;
                    }
                    trumpIdx = trumpHiIdx;
                } else {
                    bankerSide = 0;
                    trumpLoIdx = (trumpLoIdx + 1) % 15;
                    if (trumpLoIdx == 0 || trumpLoIdx == 1) {
                        trumpLoIdx += 2;
                    }
                    trumpIdx = trumpLoIdx;
                }
                bankerSeat = (bankerSeat + 1) % 4;
            }
        }

        // Example without a parity match: 65 points, bankerSide 0, trumpHiIdx 12: bankerSide
        // becomes 1, trumpHiIdx becomes 12 + 2 = 14, and trumpIdx becomes 14.
        if (defenderPoints >= 60 && defenderPoints < 80) {
            if (trickWinner.id % 2 == bankerSide) {
                if (bankerSide == 0) {
                    bankerSide = 1;
                    trumpHiIdx = (trumpHiIdx + 1) % 15;
                    if (trumpHiIdx == 0 || trumpHiIdx == 1) {
                        trumpHiIdx += 2;
                    }
                    trumpIdx = trumpHiIdx;
                } else {
                    bankerSide = 0;
                    trumpLoIdx = (trumpLoIdx + 1) % 15;
                    if (trumpLoIdx == 0 || trumpLoIdx == 1) {
                        trumpLoIdx += 2;
                    }
                    trumpIdx = trumpLoIdx;
                }
                bankerSeat = (bankerSeat + 1) % 4;
            } else {
                if (bankerSide == 0) {
                    bankerSide = 1;
                    trumpHiIdx = (trumpHiIdx + 2) % 15;
                    if (trumpHiIdx == 0 || trumpHiIdx == 1) {
                        trumpHiIdx += 2;
                    }
                    trumpIdx = trumpHiIdx;
                } else {
                    bankerSide = 0;
                    trumpLoIdx = (trumpLoIdx + 2) % 15;
                    if (trumpLoIdx == 0 || trumpLoIdx == 1) {
                        trumpLoIdx += 2;
                    }
                    trumpIdx = trumpLoIdx;
                }
                bankerSeat = (bankerSeat + 1) % 4;
            }
        }

        if (defenderPoints >= 80 && defenderPoints < 100) {
            if (trickWinner.id % 2 == bankerSide) {
                if (bankerSide == 0) {
                    bankerSide = 1;
                    trumpHiIdx = (trumpHiIdx + 2) % 15;
                    if (trumpHiIdx == 0 || trumpHiIdx == 1) {
                        trumpHiIdx += 2;
                    }
                    trumpIdx = trumpHiIdx;
                } else {
                    bankerSide = 0;
                    trumpLoIdx = (trumpLoIdx + 2) % 15;
                    if (trumpLoIdx == 0 || trumpLoIdx == 1) {
                        trumpLoIdx += 2;
                    }
                    trumpIdx = trumpLoIdx;
                }
                bankerSeat = (bankerSeat + 1) % 4;
            } else {
                if (bankerSide == 0) {
                    bankerSide = 1;
                    trumpHiIdx = (trumpHiIdx + 3) % 15;
                    if (trumpHiIdx == 0 || trumpHiIdx == 1) {
                        trumpHiIdx += 2;
                    }
                    trumpIdx = trumpHiIdx;
                } else {
                    bankerSide = 0;
                    trumpLoIdx = (trumpLoIdx + 3) % 15;
                    if (trumpLoIdx == 0 || trumpLoIdx == 1) {
                        trumpLoIdx += 2;
                    }
                    trumpIdx = trumpLoIdx;
                }
                bankerSeat = (bankerSeat + 1) % 4;
            }
        }

        if (defenderPoints == 100) {
            if (trickWinner.id % 2 == bankerSide) {
                if (bankerSide == 0) {
                    bankerSide = 1;
                    trumpHiIdx = (trumpHiIdx + 3) % 15;
                    if (trumpHiIdx == 0 || trumpHiIdx == 1) {
                        trumpHiIdx += 2;
                    }
                    trumpIdx = trumpHiIdx;
                } else {
                    bankerSide = 0;
                    trumpLoIdx = (trumpLoIdx + 3) % 15;
                    if (trumpLoIdx == 0 || trumpLoIdx == 1) {
                        trumpLoIdx += 2;
                    }
                    trumpIdx = trumpLoIdx;
                }
                bankerSeat = (bankerSeat + 1) % 4;
            } else {
                if (bankerSide == 0) {
                    bankerSide = 1;
                    // Example: trumpHiIdx 12 + 4 = 16 wraps to 1 and is raised to 3.
                    trumpHiIdx = (trumpHiIdx + 4) % 15;
                    if (trumpHiIdx == 0 || trumpHiIdx == 1) {
                        trumpHiIdx += 2;
                    }
                    trumpIdx = trumpHiIdx;
                } else {
                    bankerSide = 0;
                    trumpLoIdx = (trumpLoIdx + 4) % 15;
                    if (trumpLoIdx == 0 || trumpLoIdx == 1) {
                        trumpLoIdx += 2;
                    }
                    trumpIdx = trumpLoIdx;
                }
                bankerSeat = (bankerSeat + 1) % 4;
            }
        }
    }

    // Returns -1 when another player holds a higher non-trump card of the given suit
    // than the lowest one of that suit in the current hand.
    private int suitLeadIsSafe(char symbol) {
        // result stays 1 unless some other hand holds a higher plain card of the symbol.
        int step = 1;
        int result = 1;
        int lowestRank = 0;
        // Scanning from the back makes lowestRank the rank of the hand's last plain card of the
        // symbol; if the hand holds none it stays 0, and any plain card of that symbol in another
        // hand gives -1. Example: the hand's last plain '#' is a 6 and another hand holds a plain
        // 9#, so the result is -1.
        for (int k = bidPhase - 1; k >= 0; k--) {
            if (curHandPtr.cards[k].suit == 0 && curHandPtr.cards[k].symbol == symbol) {
                lowestRank = curHandPtr.cards[k].rank;
                break;
            }
        }
        // Each pass adds step to scanSeat, starting from the current hand's seat, so one call
        // moves it by 1, then 2, then 3: from seat 0 it checks hands 1, 3 and 2, the three others.
        scanSeat = curHandPtr.id;
        for (; step <= 3; step++) {
            scanSeat = (scanSeat + step) % 4;
            Hand hand = zoneAt(scanSeat);
            for (int k = 0; k < bidPhase; k++) {
                if (hand.cards[k].suit == 0 && hand.cards[k].symbol == symbol && hand.cards[k].rank > lowestRank) {
                    result = -1;
                    // The break leaves only the card loop; later seats are still scanned, but
                    // result can no longer return to 1.
                    break;
                }
            }
        }
        return result;
    }

    // Last card in the hand that beats the current best card.
    private int findBeatingCard(Hand hand, int numCards) {
        // Scanning from the back returns the last card in hand order that beats winningCard, or -1
        // when none does; it is called only in single-card tricks, where winningCard holds the
        // best card.
        int result = -1;
        for (int k = numCards - 1; k >= 0; k--) {
            if (topCanBeat(winningCard, hand.cards[k]) == 0) {
                result = k;
                break;
            }
        }
        return result;
    }

    // Moves the cards marked for discard (key == 0) from the 18-card hand into the talon.
    public final void splitHand() {
        // The hand must hold 18 cards with exactly six marked key 0: kept has twelve slots and
        // buried six, and the twelve kept cards return to slots 0 to 11 in hand order. Slots 12 to
        // 17 keep their old references.
        Card[] kept = new Card[12];
        int keptCount = 0;
        int buriedCount = 0;
        for (int k = 0; k < 18; k++) {
            if (curHandPtr.cards[k].key != 0) {
                kept[keptCount] = curHandPtr.cards[k];
                keptCount++;
            } else {
                buried[buriedCount] = curHandPtr.cards[k];
                buriedCount++;
            }
        }
        for (int k = 0; k < 12; k++) {
            curHandPtr.cards[k] = kept[k];
        }
    }

    // Picks the six lowest non-ace cards of the 18-card hand and moves them into the talon.
    public final void buryCards() {
        Card[] kept = new Card[12];
        // Sorting puts trumps first and plain cards after them by value, so scanning back from
        // slot 17 reaches the lowest-valued plain cards first and trumps last. The sort needs
        // every card's key at 1.
        sortByTrumpLevel(curHandPtr.cards, 18);
        int picked = 0;
        // Aces (rank 14) are skipped, each pick gets key 0, and the loop stops after six picks.
        for (int k = 17; k >= 0; k--) {
            if (curHandPtr.cards[k].rank != 14) {
                buried[picked] = curHandPtr.cards[k];
                curHandPtr.cards[k].key = 0;
                if (++picked == 6) {
                    break;
                }
            }
        }
        int keptCount = 0;
        int buriedCount = 0;
        // This pass refills buried in hand order from the key marks, replacing the order of the
        // first pass, and copies the twelve kept cards to the front.
        for (int k = 0; k < 18; k++) {
            if (curHandPtr.cards[k].key != 0) {
                kept[keptCount] = curHandPtr.cards[k];
                keptCount++;
            } else {
                buried[buriedCount] = curHandPtr.cards[k];
                buriedCount++;
            }
        }
        for (int k = 0; k < 12; k++) {
            curHandPtr.cards[k] = kept[k];
        }
    }
}
