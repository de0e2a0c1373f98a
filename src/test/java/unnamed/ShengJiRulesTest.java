/*
 * Checks the trick-taking rules through GameLogic and its TrickGame core alone, dealing each hand
 * from a seeded Random so a run always sees the same cards. deal seeds and starts a game. playHand
 * drives all 12 tricks: follows predicts which of seat 2's cards each input must accept, and
 * points totals the defenders' captures, which are then compared with encodeState, defenderPoints
 * and pointCards. The other tests cover the trump set by the buried cards, the private
 * suitLeadIsSafe probe, and a declaring player burying six cards by letters.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * Sheng Ji rules driven through GameLogic alone, with seeded deals.
 */
class ShengJiRulesTest {

    private static GameLogic deal(long seed) {
        GameLogic game = new GameLogic('1');
        // Replaced before startGame, so the deal depends only on the seed.
        game.core.rand = new Random(seed);
        game.startGame();
        return game;
    }

    /**
     * Rank 5 scores 5, ranks 10 and 13 score 10, and any other rank scores 0, whatever the suit.
     */
    private static int points(Card card) {
        if (card.rank == 5) {
            return 5;
        }
        return card.rank == 10 || card.rank == 13 ? 10 : 0;
    }

    /** What the rules allow for seat 2's card at slot when it does not lead. */
    private static boolean follows(TrickGame core, int slot) {
        Card led = core.ledCards[0];
        Card card = core.black.cards[slot];
        boolean holdsTrump = false;
        boolean holdsLedSuit = false;
        // Only the first bidPhase slots are scanned, so bidPhase is relied on to hold the number
        // of cards seat 2 still has.
        for (int k = 0; k < core.bidPhase; k++) {
            Card held = core.black.cards[k];
            // A suit above 0 marks a trump card; a plain card has suit 0 and is matched by its
            // symbol.
            holdsTrump |= held.suit > 0;
            holdsLedSuit |= held.suit == 0 && held.symbol == led.symbol;
        }
        // With trump led, any card passes if the hand holds no trump; otherwise only a trump
        // passes.
        if (led.suit > 0) {
            return !holdsTrump || card.suit > 0;
        }
        // With a plain suit led, a hand void in it may play anything; e.g. with '@' led and a
        // plain '@' held, a trump at slot 0 is refused.
        return !holdsLedSuit || (card.suit == 0 && card.symbol == led.symbol);
    }

    /**
     * Plays one hand to its end: the computer seats through "next", seat 2 by trying letters in
     * order. Checks each refusal and acceptance against the follow rule. Returns the refusals.
     */
    private static int playHand(GameLogic game) {
        TrickGame core = game.core;
        // Winners are matched by seat id % 2, so with bankerSide 1, seats 0 and 2 defend.
        int defenders = 1 - core.bankerSide;
        int defenderPoints = 0;
        int refused = 0;
        for (int trick = 1; trick <= 12; trick++) {
            game.handleInput("next");
            boolean leads = core.turnInTrick == 0;
            if (trick == 1) {
                // Thirteen letters exceed the 12-card hand, so the input must be refused; it is
                // tried only on trick 1.
                assertFalse(game.handleInput("AAAAAAAAAAAAA"), "more letters than a hand holds");
            }
            Card[] before = core.black.cards.clone();
            int slot = 0;
            while (true) {
                boolean legal = leads || follows(core, slot);
                // Letter A is slot 0; letters go up until one is accepted, so the first legal slot
                // is the one played.
                boolean accepted = game.handleInput(String.valueOf((char) ('A' + slot)));
                assertEquals(legal, accepted, "trick " + trick + " slot " + slot);
                if (accepted) {
                    break;
                }
                refused++;
                // Before trick t seat 2 holds 13 - t cards, e.g. 12 on trick 1, and a refusal must
                // keep that count.
                assertEquals(13 - trick, game.remainingHandCards);
                for (int k = 0; k < before.length; k++) {
                    assertSame(before[k], core.black.cards[k]);
                }
                slot++;
            }
            assertEquals(trick, core.cardsPlayed);
            assertEquals(12 - trick, game.remainingHandCards);
            // trick[0] is the card each seat put on this trick; all four count when the winner's
            // parity is the defenders'.
            if (core.trickWinner.id % 2 == defenders) {
                for (int seat = 0; seat < 4; seat++) {
                    defenderPoints += points(core.zoneAt(seat).trick[0]);
                }
            }
        }
        String[] fields = game.encodeState().split(",");
        assertEquals(String.valueOf(defenderPoints), fields[8]);
        assertEquals(defenderPoints, core.defenderPoints);
        int kept = 0;
        // The kept point cards must sum to the defenders' total, so cards won by the banker's side
        // must not be kept there.
        for (int k = 0; k < core.pointCardCount; k++) {
            kept += points(core.pointCards[k]);
        }
        assertEquals(defenderPoints, kept);
        return refused;
    }

    @Test
    void handsPlayToTwelveRoundsScoringTheDefendersPointsAndRefusingOffSuitCards() {
        int refused = 0;
        for (long seed = 1; seed <= 30; seed++) {
            GameLogic game = deal(seed);
            game.declareTrump('0', 0);
            // Declining leaves a computer seat as banker, which buries at once.
            assertEquals(1, game.core.trumpDeclared);
            assertEquals(1, game.core.cardsBuried);
            refused += playHand(game);
        }
        assertTrue(refused > 0, "some off-suit card was tried and refused");
    }

    @Test
    void withoutADeclarationTheHighestBuriedCardBelowTheJokersSetsTrump() {
        int checked = 0;
        for (long seed = 1; seed <= 200; seed++) {
            GameLogic game = deal(seed);
            TrickGame core = game.core;
            boolean declared = false;
            // A seed is skipped if a computer seat could declare, holding a trump-rank card and at
            // least four cards of its symbol; the loop condition leaves seat 2 out.
            for (int seat = 0; seat < 4; seat++) {
                for (int slot = 0; slot < 12 && seat != 2; slot++) {
                    Card card = core.zoneAt(seat).cards[slot];
                    declared |= card.rank == core.trumpIdx && TrickGame.getSuitCount(core.zoneAt(seat), card.symbol) >= 4;
                }
            }
            int joker = -1;
            int highest = -1;
            for (int slot = 0; slot < 6; slot++) {
                Card card = core.buried[slot];
                // A trump-rank card among the buried also skips the seed.
                declared |= card.rank == core.trumpIdx;
                // Ranks above 14 are jokers, and the last one found is kept; among the rest, the
                // first of equal highest ranks wins because the comparison is strict.
                if (card.rank > 14) {
                    joker = slot;
                } else if (highest < 0 || card.rank > core.buried[highest].rank) {
                    highest = slot;
                }
            }
            if (declared || joker < 0) {
                continue;
            }
            // The joker first, the highest card just after it, then the rest.
            Card[] before = core.buried.clone();
            // E.g. buried ranks [9, 11, joker, 4, 7, 3] become [joker, 11, 9, 4, 7, 3], and
            // declining must then give trump the rank-11 card's symbol.
            core.buried[0] = before[joker];
            core.buried[1] = before[highest];
            for (int slot = 0, next = 2; slot < 6; slot++) {
                if (slot != joker && slot != highest) {
                    core.buried[next++] = before[slot];
                }
            }
            game.declareTrump('0', 0);
            assertEquals(before[highest].symbol, core.trump.symbol, "seed " + seed);
            checked++;
        }
        assertTrue(checked > 0);
    }

    @Test
    void aComputerLeadIsSafeOnlyWhenNoOtherHandHoldsAHigherCardOfTheSuit() throws Exception {
        Method safe = TrickGame.class.getDeclaredMethod("suitLeadIsSafe", char.class);
        safe.setAccessible(true);
        for (long seed = 1; seed <= 20; seed++) {
            GameLogic game = deal(seed);
            game.declareTrump('0', 0);
            TrickGame core = game.core;
            for (int seat = 0; seat < 4; seat++) {
                core.curHandPtr = core.zoneAt(seat);
                core.scanSeat = seat;
                // Tried suit after suit, as a leader does.
                for (char symbol : "@#$%".toCharArray()) {
                    int lowest = 0;
                    // Scans down from slot 11 and stops at the first plain card of the symbol;
                    // lowest stays 0 if the seat has none of the suit.
                    for (int k = 11; k >= 0 && lowest == 0; k--) {
                        Card card = core.curHandPtr.cards[k];
                        lowest = card.suit == 0 && card.symbol == symbol ? card.rank : 0;
                    }
                    // 1 means safe. Any other seat's plain card of the suit ranked above lowest
                    // gives -1, and with lowest 0 any such card does.
                    int expected = 1;
                    for (int other = 0; other < 4; other++) {
                        for (int k = 0; k < 12 && other != seat; k++) {
                            Card card = core.zoneAt(other).cards[k];
                            if (card.suit == 0 && card.symbol == symbol && card.rank > lowest) {
                                expected = -1;
                            }
                        }
                    }
                    assertEquals(expected, safe.invoke(core, symbol), "seed " + seed + " seat " + seat + " " + symbol);
                }
            }
        }
    }

    @Test
    void playerDeclaringBecomesBankerAndLoadDealRefusesBadLetters() {
        for (long seed = 1; seed <= 30; seed++) {
            GameLogic game = deal(seed);
            int slot = 0;
            while (slot < 12 && game.core.black.cards[slot].rank != game.core.trumpIdx) {
                slot++;
            }
            if (slot == 12) {
                assertFalse(game.declareTrump('A', 1));
                continue;
            }
            assertTrue(game.declareTrump((char) ('A' + slot), 1));
            assertEquals(2, game.core.bankerSeat);
            // Declaring hands seat 2 the six cards to bury, 18 in all.
            Card[] before = game.core.black.cards.clone();

            // Refused in turn: a repeated letter, 'S' past slot 17, a non-letter, lower case, five
            // letters and seven letters; none may move a card.
            assertFalse(game.buryChosenCards("AABCDE"));
            assertFalse(game.buryChosenCards("ABCDEA"));
            assertFalse(game.buryChosenCards("ABCDES"));
            assertFalse(game.buryChosenCards("@BCDEF"));
            assertFalse(game.buryChosenCards("aBCDEF"));
            assertFalse(game.buryChosenCards("ABCDE"));
            assertFalse(game.buryChosenCards("ABCDEFG"));
            assertEquals(0, game.core.cardsBuried);
            for (int k = 0; k < 18; k++) {
                assertSame(before[k], game.core.black.cards[k]);
                assertEquals(1, before[k].key);
            }

            // A–E and R bury slots 0–4 and 17; the rest close up, so slot k then holds what was
            // slot k + 5.
            assertTrue(game.buryChosenCards("ABCDER"));
            assertEquals(1, game.core.cardsBuried);
            Card[] buried = {before[0], before[1], before[2], before[3], before[4], before[17]};
            for (int k = 0; k < 6; k++) {
                assertSame(buried[k], game.core.buried[k]);
            }
            for (int k = 0; k < 12; k++) {
                assertSame(before[k + 5], game.core.black.cards[k]);
            }
            playHand(game);
            return;
        }
        throw new AssertionError("no deal gave seat 2 a trump-rank card");
    }
}
