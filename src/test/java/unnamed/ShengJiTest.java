/*
 * Plays Sheng Ji by simulated key presses on the running MIDlet, reading the screen through the
 * canvas's private gameRows and the rules state through its GameLogic core. The tests run in order
 * on one shared canvas. The first declines trump, plays a whole hand and deals the next; the
 * second leaves through the in-game menu, redeals from a seed, then declares and buries six cards
 * by keys. cursorTo, legalSlot and playTrick carry each trick, and justAfterTick waits for a timer
 * tick first so that none lands between a key and its checks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import javax.microedition.lcdui.Display;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Sheng Ji by keys on the real MIDlet; the second test goes on from the hand the first one deals. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShengJiTest {
    static CardGameCanvas c;
    /**
     * Fed by the System.err tee set up in the first test, so that an exception from the canvas's
     * paint can be looked for.
     */
    static final StringBuffer stderr = new StringBuffer();

    /** What the screen shows: the canvas's gameRows, split from encodeState by splitCards. */
    static String[] shown() throws Exception {
        Field rows = CardGameCanvas.class.getDeclaredField("gameRows");
        rows.setAccessible(true);
        return (String[]) rows.get(c);
    }

    static TrickGame core() {
        return c.cardTable.core;
    }

    /** RIGHT until the cursor is on slot (row 0 holds slots 0..11, row 1 slots 12..17). */
    static void cursorTo(int slot) {
        // cursorCol counts from 1 within a row, e.g. slot 13 is row 1, column 2; at most 20 RIGHT
        // presses are made.
        for (int i = 0; i < 20 && !(c.cursorRow == slot / 12 && c.cursorCol == slot % 12 + 1); i++) {
            Phone.press(Phone.RIGHT);
        }
        assertEquals(slot % 12 + 1, c.cursorCol);
    }

    /** Seat 2's first card that the follow rule allows; any card when it leads. */
    static int legalSlot() {
        TrickGame core = core();
        if (core.turnInTrick == 0) {
            return 0;
        }
        Card led = core.ledCards[0];
        boolean trump = false, suit = false;
        for (int k = 0; k < core.bidPhase; k++) {
            trump |= core.black.cards[k].suit > 0;
            suit |= core.black.cards[k].suit == 0 && core.black.cards[k].symbol == led.symbol;
        }
        for (int k = 0; ; k++) {
            Card card = core.black.cards[k];
            if (led.suit > 0 ? !trump || card.suit > 0 : !suit || card.suit == 0 && card.symbol == led.symbol) {
                return k;
            }
        }
    }

    /** Plays a legal card by FIRE (or * UP #) and sees it in seat 2's trick row and out of the hand. */
    static void playTrick(int trick, boolean throwKeys) throws Exception {
        int slot = legalSlot();
        cursorTo(slot);
        // Row 5 is the hand, one character per card, 13 - trick characters long before the play.
        String hand = shown()[5];
        assertEquals(13 - trick, hand.length());
        if (throwKeys) {
            Phone.press('*');
            Phone.press(Phone.UP);
            Phone.press('#');
        } else {
            Phone.press(Phone.FIRE);
        }
        // The played card's character now shows in row 4 behind a '0', and the hand row has lost
        // exactly that character.
        assertEquals("0" + hand.charAt(slot), shown()[4], "trick " + trick + ": seat 2's trick row");
        assertEquals(new StringBuilder(hand).deleteCharAt(slot).toString(), shown()[5], "trick " + trick);
        if (throwKeys) {
            Field slots = CardGameCanvas.class.getDeclaredField("cardSlots");
            slots.setAccessible(true);
            // Every cardSlots entry must read 30 after the throw keys.
            for (int mark : (int[]) slots.get(c)) {
                assertEquals(30, mark, "the thrown card's mark is cleared");
            }
        }
    }

    /** Waits for a tick of timer 13 (3 s), so that none falls between a key and its checks. */
    static void justAfterTick() {
        int start = c.defaultLayer.slots[13][1];
        Phone.until("a tick of timer 13", () -> c.defaultLayer.slots[13][1] != start);
    }

    @Test
    @Order(1)
    void declineAndPlayAHandToItsScoreThenAKeyDealsTheNext() throws Exception {
        c = Phone.toTitle(Phone.RIGHT_SOFT);
        PrintStream err = System.err;
        // Each byte written to System.err still reaches the old stream and is also added to stderr
        // as a char.
        System.setErr(new PrintStream(new OutputStream() {
            public void write(int b) {
                err.write(b);
                stderr.append((char) b);
            }
        }, true));
        Phone.enterGame(1);
        assertFalse(c.promptActive, "the key help page shows");
        Phone.press(Phone.FIRE);
        assertTrue(c.promptActive, "FIRE closes the help page");

        Phone.press('3');
        assertEquals(1, core().trumpDeclared, "trump is set");
        assertEquals(1, core().cardsBuried, "the computer banker has buried");
        justAfterTick();
        for (int trick = 1; trick <= 12; trick++) {
            // Each trick waits for awaitingNext to clear before seat 2 plays.
            Phone.until("the computer seats before trick " + trick, () -> !c.cardTable.awaitingNext);
            // Trick 2 plays by '*', UP, '#' instead of FIRE.
            playTrick(trick, trick == 2);
            assertEquals(trick, core().cardsPlayed);
        }
        // State 5 is the score screen, whose row 8 must show the defenders' points.
        Phone.until("the score screen", () -> c.state == 5);
        assertEquals(core().defenderPoints + "", shown()[8], "the defenders' points show");
        assertFalse(stderr.toString().contains("CardGameCanvas.paint"), "the last frame paints without an exception");

        GameLogic table = c.cardTable;
        // FIRE on the score screen returns to state 4 with a fresh 12-card hand on the same
        // GameLogic.
        Phone.press(Phone.FIRE);
        assertEquals(4, c.state);
        assertSame(table, c.cardTable, "the next hand is dealt at the same table, keeping banker and level");
        assertEquals(12, shown()[5].length());
    }

    @Test
    @Order(2)
    void onAFreshTableTheDeclarerIsBankerAndBuriesSixByKeys() throws Exception {
        // Starts in the hand the first test dealt, so this test cannot run alone.
        assertEquals(4, c.state, "in the hand the first test dealt");
        // Left soft, UP, FIRE and left soft lead through the in-game menu back to the title, state
        // 3.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        Phone.until("the title menu, through the in-game menu", () -> c.state == 3);
        Phone.enterGame(1);
        // Deals again through GameLogic.startGame, seeded so that seat 2 holds a trump-rank card.
        Display.getDisplay(Phone.midlet).callSerially(() -> {
            try {
                for (long seed = 1; core().black.cards[0].rank != core().trumpIdx; seed++) {
                    core().rand = new Random(seed);
                    c.cardTable.startGame();
                }
                Method split = CardGameCanvas.class.getDeclaredMethod("splitCards");
                split.setAccessible(true);
                split.invoke(c);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(c.promptActive, "the left soft key closes the help page");

        // Slot 11 is checked not to be of trump rank, so key 1 there must not declare.
        cursorTo(11);
        assertNotEquals(core().trumpIdx, core().black.cards[11].rank);
        Phone.press('1');
        assertEquals(0, core().trumpDeclared, "a card not of the trump rank does not declare");
        // Slot 0 holds the trump-rank card that the redeal searched for.
        Card declared = core().black.cards[0];
        cursorTo(0);
        Phone.press('1');
        assertEquals(declared.symbol, core().trump.symbol);
        assertEquals(2, core().bankerSeat, "the player is banker");
        assertEquals(18, shown()[5].length(), "holding the six buried cards");

        // After key 7, UP marks the first three cards and FIRE the other three, including slots
        // 12, 13 and 17 on row 1.
        Phone.press('7');
        int[] slots = {1, 2, 3, 12, 13, 17};
        Card[] chosen = new Card[6];
        for (int i = 0; i < 6; i++) {
            cursorTo(slots[i]);
            chosen[i] = core().black.cards[slots[i]];
            Phone.press(i < 3 ? Phone.UP : Phone.FIRE);
            if (i == 4) {
                Phone.press('9');
                assertEquals(18, shown()[5].length(), "five chosen cards are not buried");
            }
        }
        Phone.press('9');
        assertEquals(12, shown()[5].length(), "the hand has 12 cards after burying");
        // The buried cards keep the order they were chosen in, which here is slot order.
        for (int i = 0; i < 6; i++) {
            assertSame(chosen[i], core().buried[i]);
        }
        // Row 6 with its '0' characters removed leaves one character per buried card.
        assertEquals(6, shown()[6].replace("0", "").length(), "the buried cards show");
        justAfterTick();
        playTrick(1, false);
    }
}
