package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * GomokuBoard's rules on boards set up cell by cell: 2 is the player, 1 the computer.
 */
class GomokuRulesTest {

    private static GomokuBoard board(int level, int side, int[][] cells) {
        GomokuBoard b = new GomokuBoard(level);
        for (int[] cell : cells) {
            b.board[cell[0]][cell[1]] = side;
            b.emptyCells--;
        }
        return b;
    }

    private static int[][] copy(int[][] board) {
        int[][] c = new int[board.length][];
        for (int i = 0; i < board.length; i++) {
            c[i] = board[i].clone();
        }
        return c;
    }

    @Test
    void fiveInARowEndsTheGameForEitherSide() {
        // The player's fifth stone in the middle of each of the four lines, and at a corner.
        int[][] steps = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
        for (int[] d : steps) {
            GomokuBoard b = board(1, 2, new int[][] {{8 - d[0], 8 - d[1]}, {8 - 2 * d[0], 8 - 2 * d[1]},
                    {8 + d[0], 8 + d[1]}, {8 + 2 * d[0], 8 + 2 * d[1]}});
            b.playAt(8, 8);
            assertEquals(0, b.result, "player's five along " + d[0] + "," + d[1]);
            assertTrue(b.humanWon);
            assertEquals(0, b.sideToMove, "nobody moves after the end");
            assertEquals(225 - 5, b.emptyCells, "no reply after the winning stone");
        }
        GomokuBoard corner = board(1, 2, new int[][] {{11, 5}, {12, 4}, {13, 3}, {14, 2}});
        corner.playAt(15, 1);
        assertEquals(0, corner.result, "five ending in the corner");

        // Four is not five: the game goes on and the computer answers.
        GomokuBoard four = board(1, 2, new int[][] {{8, 5}, {8, 6}, {8, 7}});
        four.playAt(8, 8);
        assertEquals(-1, four.result);
        assertEquals(2, four.sideToMove);
        assertEquals(1, four.board[four.lastRow][four.lastCol]);

        // The computer completes its own open four rather than answer a lone stone.
        GomokuBoard lose = board(1, 1, new int[][] {{3, 3}, {3, 4}, {3, 5}, {3, 6}});
        lose.playAt(15, 15);
        assertEquals(3, lose.lastRow);
        assertTrue(lose.lastCol == 2 || lose.lastCol == 7);
        assertEquals(1, lose.result, "computer's five");
        assertFalse(lose.humanWon);
        assertEquals(0, lose.sideToMove);
    }

    @Test
    void aTakenCellOrAFinishedGameRefusesTheMove() {
        GomokuBoard b = new GomokuBoard(1);
        b.playAt(8, 8);
        int[][] before = copy(b.board);
        int[] reply = {b.lastRow, b.lastCol};
        b.playAt(8, 8);
        b.playAt(reply[0], reply[1]);
        assertArrayEquals(before, b.board);
        assertEquals(225 - 2, b.emptyCells);
        assertEquals(1, b.moveCount);
        assertEquals(2, b.sideToMove, "still the player's turn");
        assertArrayEquals(reply, new int[] {b.lastRow, b.lastCol});

        GomokuBoard won = board(1, 2, new int[][] {{8, 4}, {8, 5}, {8, 6}, {8, 7}});
        won.playAt(8, 8);
        before = copy(won.board);
        won.playAt(1, 1);
        assertArrayEquals(before, won.board, "no stone after the end");
        assertEquals(0, won.result);
    }

    @Test
    void aFullBoardIsADraw() {
        // Runs of at most two along every line, so nobody has five; (1, 1) is left for the player.
        GomokuBoard b = new GomokuBoard(1);
        for (int r = 1; r < 16; r++) {
            for (int c = 1; c < 16; c++) {
                b.board[r][c] = (c + 2 * r) % 4 < 2 ? 1 : 2;
            }
        }
        assertEquals(2, b.board[1][1]);
        b.board[1][1] = 0;
        b.emptyCells = 1;
        int[][] full = copy(b.board);
        full[1][1] = 2;
        b.playAt(1, 1);
        assertEquals(2, b.result, "the draw");
        assertFalse(b.humanWon);
        assertEquals(0, b.emptyCells);
        assertArrayEquals(full, b.board, "the computer has no cell left");
    }

    @Test
    void theLevelWeighsAttackAgainstDefence() {
        // Both sides have an open two, so the best cells tie: levels 1 and 2 block, level 3 attacks.
        int[][] replies = new int[4][];
        for (int level = 1; level <= 3; level++) {
            GomokuBoard b = board(level, 2, new int[][] {{4, 4}, {4, 5}});
            b.board[12][4] = 1;
            b.board[12][5] = 1;
            b.emptyCells -= 2;
            b.playAt(8, 12);
            replies[level] = new int[] {b.lastRow, b.lastCol};
        }
        assertEquals(4, replies[1][0], "level 1 blocks");
        assertEquals(4, replies[2][0], "level 2 blocks");
        assertArrayEquals(new int[] {12, 6}, replies[3], "level 3 attacks");

        // The computer's two at (8,5) and (8,6) is closed by the player's stone at (8,7), so
        // (8,4) scores below the ends of its open two on row 2, and level 3 attacks there.
        GomokuBoard blocked = board(3, 1, new int[][] {{8, 5}, {8, 6}, {2, 10}, {2, 11}});
        blocked.playAt(8, 7);
        assertArrayEquals(new int[] {2, 12}, new int[] {blocked.lastRow, blocked.lastCol}, "a blocked two scores as blocked");
    }
}
