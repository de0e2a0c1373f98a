/*
 * Plays a whole Gomoku match by key presses on the running MIDlet. The game is entered from the
 * title menu and the greeting is closed with FIRE. Seven stones are placed by walking the cursor
 * to each cell, and the computer's answers and the empty-cell count are checked after each one.
 * After the winning stone the test waits for the win screen, dismisses it, and checks that the
 * next girl's match starts on a fresh board. Cursor clamping at the board's edge is checked last.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A Gomoku match by keys on the real MIDlet, from the title menu to the win screen and the next
 * match.
 */
class GomokuTest {

    /**
     * A winning line at level 1 (gameLevel 0), 1-based (row, col): the computer answers each stone
     * the same way every time, and the fifth stone of row 7 is one it can no longer block.
     */
    private static final int[][] WIN = {{8, 8}, {7, 7}, {6, 8}, {7, 9}, {7, 8}, {7, 6}, {7, 5}};

    /** Walks the cursor to the 1-based cell with the direction keys, then places the stone. */
    private static void playAt(CardGameCanvas c, int row, int col) {
        // boardRow and boardCol are 0-based, hence row - 1. Each walk stops after 15 presses, so a
        // cursor that will not move fails the asserts below rather than looping forever.
        for (int i = 0; i < 15 && c.boardRow != row - 1; i++) {
            Phone.press(c.boardRow < row - 1 ? Phone.DOWN : Phone.UP);
        }
        for (int i = 0; i < 15 && c.boardCol != col - 1; i++) {
            Phone.press(c.boardCol < col - 1 ? Phone.RIGHT : Phone.LEFT);
        }
        assertEquals(row - 1, c.boardRow, "the cursor's row");
        assertEquals(col - 1, c.boardCol, "the cursor's column");
        Phone.press(Phone.FIRE);
    }

    @Test
    void aMatchPlaysByKeysToTheWinScreenAndTheNextMatchStartsFresh() {
        CardGameCanvas c = Phone.toTitle(Phone.RIGHT_SOFT);
        Phone.enterGame(2);
        assertEquals(11, GomokuCanvas.nextState);
        assertEquals(1, c.gomokuBoard.difficulty);
        assertNotNull(c.currentBoard, "the level's board picture");
        assertTrue(c.showMenu && c.greetingScreen.visible, "the greeting over the girl");
        Phone.frames(3);

        Phone.press(Phone.FIRE);
        assertFalse(c.showMenu || c.greetingScreen.visible, "FIRE closes the greeting");
        assertEquals(7, c.boardRow);
        assertEquals(7, c.boardCol);

        int[][] board = c.gomokuBoard.board;
        // Each stone but the last is answered, so the empty cells fall by two per pair: 223 after
        // the first, 213 after the sixth.
        for (int i = 0; i < WIN.length; i++) {
            playAt(c, WIN[i][0], WIN[i][1]);
            assertEquals(2, board[WIN[i][0]][WIN[i][1]], "the player's stone " + i);
            if (i < WIN.length - 1) {
                GomokuBoard b = c.gomokuBoard;
                assertEquals(1, b.board[b.lastRow][b.lastCol], "the computer's reply " + i);
                assertEquals(225 - 2 * (i + 1), b.emptyCells);
                // lastRow is 1-based like the board array, while the cursor row is 0-based.
                assertEquals(b.lastRow - 1, c.boardRow, "the cursor follows the reply");
            }
            Phone.frames(1);
        }
        assertEquals(0, c.gomokuBoard.result, "five in row 7 wins");
        // Seven player stones and six replies: 225 - 13 = 212.
        assertEquals(225 - 13, c.gomokuBoard.emptyCells, "no reply after the winning stone");

        // until repaints between checks, so the game keeps running until it switches to state 5.
        Phone.until("the win screen", () -> c.state == 5);
        Phone.frames(3);
        assertTrue(c.winScreen.visible, "the win message");
        assertNotNull(c.aboutImage1, "the first prize picture");

        Phone.press(Phone.FIRE);
        Phone.frames(3);
        assertEquals(4, c.state);
        assertFalse(c.winScreen.visible);
        assertEquals(1, c.girlIndex, "the next girl");
        assertTrue(c.showMenu && c.greetingScreen.visible, "the greeting again");
        assertEquals(-1, c.gomokuBoard.result);
        assertEquals(225, c.gomokuBoard.emptyCells, "a fresh board");
        assertNotNull(c.currentBoard);

        Phone.press(Phone.LEFT_SOFT);
        assertFalse(c.greetingScreen.visible, "the left soft key closes the greeting");
        // Nine presses reach column 0 from any start up to column 9, and further presses leave it
        // there; the stone then lands in 1-based column 1 of row 8.
        Phone.press(Phone.LEFT, 9);
        assertEquals(0, c.boardCol, "the cursor stops at the board's edge");
        Phone.press(Phone.FIRE);
        assertEquals(2, c.gomokuBoard.board[8][1]);
        Phone.frames(3);
    }
}
