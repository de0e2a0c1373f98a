/*
 * Checks PokerGame's Dou Di Zhu rules directly, without the MIDlet: bidding, which plays are
 * accepted, and whole rounds played to the end. deal fixes the random source so the deal repeats.
 * hold overwrites a seat's hand with cards written as letters. table builds a position after seat
 * 0 has won the bid. play turns cards into the slot letters that sendAction expects, and then
 * checks that a refused play leaves the hand unchanged. Every check sends actions as the player
 * would and then reads PokerGame's public fields.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * Dou Di Zhu rules through PokerGame. Cards are its letters: rank r (0 is a 3, 12 a 2) is 'A'+r,
 * 'N'+r, 'a'+r or 'n'+r; '1' and '2' are the jokers.
 */
class PokerGameTest {
    /**
     * All 54 card letters in char order ('1' and '2', then 'A' to 'Z', then 'a' to 'z'), so the
     * sorted cards of a finished round must equal it exactly.
     */
    private static final String DECK = "12ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final String REFUSED = "不能这么出牌！";

    /** A fixed deal; every computer bid is value % 4 (0 passes). */
    private static PokerGame deal(int value) {
        PokerGame game = new PokerGame(2);
        // Only nextInt() is overridden; any other Random method still draws varying values.
        game.random = new Random() {
            public int nextInt() {
                return value;
            }
        };
        game.newGame();
        return game;
    }

    private static void hold(PokerGame game, int seat, String cards) {
        // 20 slots hold the largest hand, 17 dealt plus 3 bottom cards; slots past the given cards
        // stay 0.
        game.hands[seat] = new int[20];
        for (int i = 0; i < cards.length(); i++) {
            game.hands[seat][i] = cards.charAt(i);
        }
        game.handSizes[seat] = cards.length();
    }

    /**
     * Seat 0, landlord at 1, holds mine; seat 2 has just played shown (none: seat 0 leads).
     * Seat 1 and the rest of seat 2 hold 17 of the remaining cards each.
     */
    private static PokerGame table(String mine, String shown) throws Exception {
        PokerGame game = deal(0);
        game.sendAction("call1");
        // With 20 cards of mine and shown "GT", 32 remain: seat 1 takes rest[0..17) and seat 2
        // takes "GT" plus rest[17..32), so both hold 17.
        String rest = DECK;
        for (char c : (mine + shown).toCharArray()) {
            rest = rest.replace(String.valueOf(c), "");
        }
        hold(game, 0, mine);
        hold(game, 1, rest.substring(0, 17));
        hold(game, 2, shown + rest.substring(17, 34 - shown.length()));
        if (!shown.isEmpty()) {
            game.turn = 2;
            // applyAction is private and is reached by reflection. With turn set to 2, "ab" plays
            // seat 2's first slots, which hold the shown cards.
            Method act = PokerGame.class.getDeclaredMethod("applyAction", int.class, String.class);
            act.setAccessible(true);
            act.invoke(game, 2, "abcd".substring(0, shown.length()));
        }
        return game;
    }

    /** Seat 0 plays these cards; true when the game takes them. */
    private static boolean play(PokerGame game, String cards) {
        // Each card becomes 'a' plus its slot in seat 0's hand: with the hand "12MZ…", playing
        // "MZ" sends "cd".
        String letters = "";
        for (char c : cards.toCharArray()) {
            int i = 0;
            while (game.hands[0][i] != c) {
                i++;
            }
            letters += (char) ('a' + i);
        }
        int[] before = game.hands[0].clone();
        // Clearing the message first means a refusal left from an earlier call cannot be taken for
        // this one.
        game.message = "";
        game.sendAction(letters);
        if (game.message.equals(REFUSED)) {
            assertArrayEquals(before, game.hands[0], "a refused play leaves the hand");
            return false;
        }
        assertEquals(cards, game.playedCards[0]);
        return true;
    }

    @Test
    void bidsAndTheLandlordsBottomCards() {
        PokerGame game = deal(0);
        assertEquals("C", game.buttons[0]);
        int[] dealt = game.hands[0].clone();
        // A bid of 0 is not above the current highest bid, so it is refused with that message.
        game.sendAction("call0");
        assertEquals("您的叫分必须大于目前的最大叫分！", game.message);
        game.sendAction("pass"); // and both computers pass: bidding starts again, same cards
        assertEquals(1, game.phase);
        assertEquals(0, game.turn);
        assertArrayEquals(dealt, game.hands[0]);
        game.sendAction("call1");
        assertEquals(2, game.phase);
        assertEquals(0, game.landlord);
        assertEquals(1, game.highBid);
        assertArrayEquals(new int[] {20, 17, 17}, game.handSizes);
        // The bottom cards are the last three of the 54-card deck, which the landlord adds to
        // reach 20.
        String bottom = "" + (char) game.deck[51] + (char) game.deck[52] + (char) game.deck[53];
        assertEquals(bottom, game.bottomCards);
        String hand = new String(game.hands[0], 0, 20);
        for (char c : bottom.toCharArray()) {
            assertTrue(hand.indexOf(c) >= 0, hand);
        }
        assertEquals("IN", game.buttons[0]);

        game = deal(3); // a computer outbids 2 with 3, which ends the bidding at once
        game.sendAction("call2");
        assertEquals(2, game.phase);
        assertEquals(1, game.landlord);
        assertEquals(0, game.turn);
    }

    @Test
    void playsMustFormACombinationAndBeatTheLastOne() throws Exception {
        String mine = "12MZmzLYgtFSfEDCBONA"; // the computers then hold no bomb
        PokerGame game = table(mine, "");
        game.sendAction("pass");
        assertEquals("您不能跳过", game.message);
        game.sendAction("aa");
        assertEquals("输入错误！", game.message);
        // F is rank 5 (an 8) and B rank 1 (a 4). Refused: a 6 with a 3, the 4s and 3s as two
        // pairs, a four-card run, four 2s with one card, both jokers with one card, and three 8s
        // with three unmatched cards. FEDCB is the run 4 to 8.
        for (String bad : new String[] {"DA", "BOAN", "FEDC", "MZmzA", "12A", "FSfBOA"}) {
            assertFalse(play(game, bad), bad);
        }
        assertTrue(play(game, "FEDCB"));

        game = table(mine, "GT"); // seat 2 has played a pair of 9s
        // Against the pair of 9s: a lower pair, an equal pair, three cards, a single card and six
        // cards are all refused; the aces (L, Y, rank 11) beat it.
        for (String bad : new String[] {"AN", "gt", "FSf", "L", "MZmzAN"}) {
            assertFalse(play(game, bad), bad);
        }
        assertTrue(play(game, "LY"));

        game = table(mine, "GT");
        assertTrue(play(game, "MZmz")); // a bomb beats any other play and doubles the bid
        assertEquals(2, game.highBid);

        // The jokers shown by seat 2 have already raised the bid from 1 to 2 before seat 0
        // answers.
        game = table("MZmzLY", "12"); // nothing beats the jokers, which double the bid too
        assertEquals(2, game.highBid);
        assertFalse(play(game, "MZmz"));
        game.sendAction("pass");
        assertEquals(6, game.handSizes[0]);
        assertNotEquals("12", game.playedCards[2]);
    }

    @Test
    void roundsPlayToAWinnerWithEveryCardAccountedFor() {
        // Three levels times five seeds gives 15 rounds; odd seeds bid the level and even seeds
        // pass. Seat 0 plays its first card when the button reads IN and passes otherwise, with a
        // cap of 100 turns.
        for (int level = 1; level <= 3; level++) {
            for (long seed = 1; seed <= 5; seed++) {
                PokerGame game = new PokerGame(level);
                game.random = new Random(seed);
                // Seeding the game and its AI alike makes each round repeat from run to run.
                game.ai.random = new Random(seed);
                game.newGame();
                game.sendAction(seed % 2 == 0 ? "pass" : "call" + level);
                for (int turn = 0; game.winner < 0 && turn < 100; turn++) {
                    // The message appears in the failure report when control comes back to a seat
                    // other than 0.
                    assertEquals(0, game.turn, game.message);
                    game.sendAction(game.buttons[0].equals("IN") ? "a" : "pass");
                }
                assertEquals(0, game.phase, "the game ends with its winner");
                assertTrue(game.over);
                int[] sizes = game.handSizes.clone();
                game.sendAction("a");
                assertArrayEquals(sizes, game.handSizes, "no card is played after the end");
                // The played cards from the history plus the cards still held must account for
                // every card exactly once.
                String left = game.playHistory.toString();
                for (int seat = 0; seat < 3; seat++) {
                    assertEquals(seat == game.winner, game.handSizes[seat] == 0);
                    left += new String(game.hands[seat], 0, game.handSizes[seat]);
                }
                char[] all = left.toCharArray();
                java.util.Arrays.sort(all);
                assertEquals(DECK, new String(all), "seed " + seed + " level " + level);
            }
        }
    }
}
