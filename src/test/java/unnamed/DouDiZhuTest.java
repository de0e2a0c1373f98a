package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.jupiter.api.Test;

/**
 * Dou Di Zhu by keys on the real MIDlet: portraits, a bid of 3, a card played, two unrelated
 * cards refused, then the round played out to the result panel and the next deal.
 */
class DouDiZhuTest {

    /** The landlord rule: the landlord wins or loses twice the bid, each farmer once. */
    private static int change(PokerGame game, int seat) {
        boolean landlordWon = game.winner == game.landlord;
        int stake = seat == game.landlord ? 2 * game.highBid : game.highBid;
        return (seat == game.landlord) == landlordWon ? stake : -stake;
    }

    /** The texts one paint draws, each with the half of the screen it starts in. */
    private static List<String> texts() {
        List<String> drawn = new ArrayList<>();
        Graphics recorder = new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
                drawn.add(text + (x < 120 ? " left" : " right"));
            }

            // The rest draws nothing (the base class only reports each call).
            public void setClip(int x, int y, int width, int height) {
            }

            public void clipRect(int x, int y, int width, int height) {
            }

            public int getClipX() {
                return 0;
            }

            public int getClipY() {
                return 0;
            }

            public int getClipWidth() {
                return 240;
            }

            public int getClipHeight() {
                return 320;
            }

            public void setColor(int rgb) {
            }

            public void setFont(javax.microedition.lcdui.Font font) {
            }

            public void drawImage(javax.microedition.lcdui.Image image, int x, int y, int anchor) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void drawRect(int x, int y, int width, int height) {
            }
        };
        Display.getDisplay(Phone.midlet).callSerially(() -> Phone.canvas.paint(recorder));
        Phone.sync();
        return drawn;
    }

    @Test
    void aRoundPlaysFromTheTitleToItsScoreAndTheNextDeal() {
        CardGameCanvas canvas = Phone.toTitle(Phone.RIGHT_SOFT);
        Phone.enterGame(0);
        assertTrue(canvas.selectingPlayers);
        Phone.press(Phone.LEFT);
        Phone.press('8');
        Phone.press('6');
        assertEquals(2, canvas.leftPlayer);
        assertEquals(3, canvas.topPlayer);
        assertEquals(4, canvas.rightPlayer);
        Phone.press('5');
        assertFalse(canvas.selectingPlayers);
        PokerGame game = canvas.dealRound;
        assertEquals("C", canvas.buttonLabels[0]);

        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE);
        assertEquals(2, game.phase);
        assertEquals(0, game.landlord);
        assertEquals(3, game.highBid);
        assertEquals(20, canvas.handCount);
        assertEquals("IN", canvas.buttonLabels[0]);

        String top = canvas.roundRows[5].substring(0, 1);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(19, game.handSizes[0]);
        assertEquals(top, game.playedCards[0]);
        assertEquals(19, canvas.roundRows[5].length());

        // The top card and the last one (LEFT wraps the cursor) differ in rank.
        String hand = canvas.roundRows[5];
        Phone.press('2');
        Phone.press(Phone.LEFT);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertTrue(texts().contains("提示:不能这么出牌！ left"));
        assertEquals(hand, canvas.roundRows[5]);
        assertEquals(19, game.handSizes[0]);

        // Lead the top card, pass otherwise, until someone goes out.
        for (int presses = 0; canvas.bidState == 0 && presses < 200; presses++) {
            if (canvas.buttonLabels[0].equals("IN")) {
                Phone.press(Phone.UP);
            }
            Phone.press(Phone.FIRE);
        }
        assertEquals(1, canvas.bidState);
        assertEquals(0, game.handSizes[game.winner]);
        // The panel rows are the left, bottom and right players: seats 2, 0 and 1.
        List<String> drawn = texts();
        int[] seats = {2, 0, 1};
        int[] portraits = {2, 3, 4};
        for (int row = 0; row < 3; row++) {
            int score = change(game, seats[row]);
            assertEquals(score, canvas.roundScores[row], "row " + row);
            assertEquals(score, canvas.totalScores[row]);
            String name = canvas.playerNames[portraits[row]];
            assertTrue(drawn.contains(name + (score > 0 ? "+" : "分") + score + " left"), name + " " + drawn);
        }
        assertTrue(drawn.contains("(" + game.handSizes[2] + "张) left"), drawn.toString());
        assertTrue(drawn.contains("(" + game.handSizes[1] + "张) right"), drawn.toString());
        assertTrue(drawn.contains((change(game, 0) > 0 ? "赢了！" : "输了！") + "确定或键5再来一局 left"));

        Phone.press('5');
        assertEquals(0, canvas.bidState);
        assertEquals(1, game.phase);
        assertEquals(2, game.roundNo);
        assertEquals(17, game.handSizes[0]);
        assertEquals("C", canvas.buttonLabels[0]);
        assertEquals(canvas.roundScores[1], canvas.totalScores[1]);
        Phone.frames(1);
    }
}
