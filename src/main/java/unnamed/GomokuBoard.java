/*
 * Holds a gomoku position and plays a full exchange per call to playAt: the human stone is placed
 * and checked for five, then the AI scores the empty cells for both sides, picks its best attack
 * or the human's best cell by difficulty, places its stone and checks again. scoreCell rates one
 * cell along its four lines, findBestMove scans every cell with it, and completesFive tests a new
 * stone along the same four lines. The shared state is the board plus sideToMove, result,
 * emptyCells and lastRow/lastCol, which playAt updates in turn order.
 */
package unnamed;

/**
 * Board of 15x15 cells at indices 1..15; a cell holds 0 for empty, 1 for the AI and 2 for the
 * human. sideToMove is 0 once the game is over; result stays -1 while playing, then
 * 0 for a human win, 1 for an AI win, 2 for a draw.
 */
public final class GomokuBoard {

    public int result = -1;
    public int sideToMove;
    /**
     * Only rows and columns 1..15 hold stones; index 0 and 16..19 stay 0, so scoreCell's reads one
     * step past the edge land in bounds and look like empty cells.
     */
    public int[][] board = new int[20][20];
    /**
     * Set only by a human five; it keeps the full-board check at the end of playAt from turning
     * that win into a draw.
     */
    public boolean humanWon;
    /**
     * Only 1, 2 and 3 are handled by the choice switch in playAt.
     */
    public int difficulty = 0;
    /**
     * lastRow and lastCol hold the most recent stone of either side; after an AI reply they point
     * at the AI stone.
     */
    public int lastRow;
    public int lastCol;
    // number of empty cells left on the 15x15 board
    public int emptyCells;
    /**
     * Counts human moves only; AI replies do not change it.
     */
    public int moveCount = 0;

    public GomokuBoard(int level) {
        difficulty = level;
        moveCount = 0;
        humanWon = false;
        // The human moves first.
        sideToMove = 2;
        int count = 1;
        // 225 = 15 x 15.
        emptyCells = 225;
        while (count < 16) {
            int count1 = 1;
            while (count1 < 16) {
                board[count][count1] = 0;
                count1++;
            }
            count++;
        }
    }

    /**
     * Maps 1 to 2 and 2 to 1; any other value, including 0 for empty, maps to 0, so scoreCell
     * never penalizes an empty neighbour.
     */
    private static int anotherSide(int i) {
        switch (i) {

            case 1:
                return 2;
            case 2:
                return 1;
        }
        return 0;
    }

    // true when the stone at (row, col) completes five in a row for the side to move
    private boolean completesFive(int row, int col) {
        // Compares against sideToMove, so it must run while sideToMove is still the side that placed the
        // stone. Each line starts at 1 for the stone itself and grows outward in both directions
        // until both sides hit a gap, the edge or a count of 5; six or more in a row also return
        // true.
        int i2 = 1,
                i3 = 1,
                i4 = 0,
                i5 = 0,
                i6 = 1,
                i7 = 1,
                count = 1;
        do {
            // The post-increment in the board index advances i2 only when the bounds test passed;
            // once a side fails, its flag stays 0 for the rest of this line. Example: a stone at
            // row 7 with its own stones at rows 3..6 of the same column gains one per pass (rows
            // 6, 5, 4, 3) and stops with count 5.
            if (i6 == 1 && row - i2 >= 1 && board[row - i2++][col] == sideToMove) {
                count++;
            } else {
                i6 = 0;
            }
            if (i7 == 1 && row + i3 < 16 && board[row + i3++][col] == sideToMove) {
                count++;
            } else {
                i7 = 0;
            }
        } while ((i6 != 0 || i7 != 0) && count < 5);
        if (count >= 5) {
            return true;
        }
        i2 = 1;
        i3 = 1;
        i6 = 1;
        i7 = 1;
        count = 1;
        do {

            // Same scan along the row, moving only the column.
            if (i6 == 1 && col - i2 >= 1 && board[row][col - i2++] == sideToMove) {
                count++;
            } else {
                i6 = 0;
            }
            if (i7 == 1 && col + i3 < 16 && board[row][col + i3++] == sideToMove) {
                count++;
            } else {
                i7 = 0;
            }
        } while ((i6 != 0 || i7 != 0) && count < 5);
        if (count >= 5) {
            return true;
        }
        i2 = 1;
        i5 = 1;
        i3 = 1;
        i4 = 1;
        i6 = 1;
        i7 = 1;
        count = 1;
        do {
            // Diagonal where row and column grow or shrink together.
            if (i6 == 1 && row - i2 >= 1 && col - i5 >= 1 && board[row - i2++][col - i5++] == sideToMove) {
                count++;
            } else {
                i6 = 0;
            }
            if (i7 == 1 && row + i3 < 16 && col + i4 < 16 && board[row + i3++][col + i4++] == sideToMove) {
                count++;
            } else {
                i7 = 0;
            }
        } while ((i6 != 0 || i7 != 0) && count < 5);
        if (count >= 5) {
            return true;
        }
        i2 = 1;
        i3 = 1;
        i4 = 1;
        i5 = 1;
        i6 = 1;
        i7 = 1;
        count = 1;
        do {
            // Anti-diagonal: the row grows while the column shrinks, and the reverse.
            if (i6 == 1 && row + i2 < 16 && col - i5 >= 1 && board[row + i2++][col - i5++] == sideToMove) {
                count++;
            } else {
                i6 = 0;
            }
            if (i7 == 1 && row - i3 >= 1 && col + i4 < 16 && board[row - i3++][col + i4++] == sideToMove) {
                count++;
            } else {
                i7 = 0;
            }
        } while ((i6 != 0 || i7 != 0) && count < 5);
        if (count >= 5) {
            return true;
        } else {
            return false;
        }
    }

    // scores an empty cell for a side by its best line through the cell
    private int scoreCell(int side, int tempRow, int tempCol) {
        // Each of the four lines starts at 10, gains 10 for every unbroken same-side stone on
        // either side and loses 5 for each end closed by an opposing stone; an empty cell or the
        // board edge at an end costs nothing. The best line is returned, never below 10. Example:
        // three own stones to the left, an opposing stone after them and an empty cell to the
        // right give 10 + 30 - 5 = 35.
        int i2 = 10;
        int i4 = 1;
        int i5 = 1;
        int i6 = 0;
        int i7 = 0;
        int i8 = 1;
        int i9 = 1;
        int count = 10;
        do {
            label0:
            {
                if (i8 == 1) {
                    if (tempRow - i4 >= 1 && board[tempRow - i4][tempCol] == side) {
                        count += 10;
                        i4++;
                    } else {
                        // Reached at the edge or at the first non-matching cell; at the edge the
                        // index is 0 (or 16 going the other way), a zero padding cell, so an edge
                        // end is not penalized.
                        if (board[tempRow - i4++][tempCol] == anotherSide(side)) {
                            count -= 5;
                        }
                        i8 = 0;
                    }
                }
                // Skips the second direction once it has stopped while the first is still growing.
                if (i9 != 1) {
                    break label0;
                }
                if (tempRow + i5 < 16 && board[tempRow + i5][tempCol] == side) {
                    count += 10;
                    i5++;
                } else {
                    if (board[tempRow + i5++][tempCol] == anotherSide(side)) {
                        count -= 5;
                    }
                    i9 = 0;
                }
            }
        } while (i8 != 0 || i9 != 0);
        // A line closed at both ends with no own stones scores 0, so this first line replaces the
        // floor of 10 only when it reaches 10.
        if (count >= 10) {
            i2 = count;
        }
        i8 = 1;
        i9 = 1;
        i4 = 1;
        i5 = 1;
        i6 = 1;
        i7 = 1;
        count = 10;
        do {
            label1:
            {
                if (i8 == 1) {
                    if (tempCol - i6 >= 1 && board[tempRow][tempCol - i6] == side) {
                        count += 10;
                        i6++;
                    } else {
                        if (board[tempRow][tempCol - i6++] == anotherSide(side)) {
                            count -= 5;
                        }
                        i8 = 0;
                    }
                }

                if (i9 != 1) {
                    break label1;
                }

                if (tempCol + i7 < 16 && board[tempRow][tempCol + i7] == side) {
                    count += 10;
                    i7++;
                } else if (board[tempRow][tempCol + i7++] == anotherSide(side)) {
                    i9 = 0;
                    count -= 5;
                } else {
                    i9 = 0;
                }
            }
        } while (i8 != 0 || i9 != 0);
        // Keeps the largest line score seen so far.
        if (count >= i2) {
            i2 = count;
        }
        i8 = 1;
        i4 = 1;
        i5 = 1;
        i6 = 1;
        i7 = 1;
        i9 = 1;
        count = 10;
        do {
            label2:
            {
                if (i8 == 1) {
                    if (tempRow - i4 >= 1 && tempCol - i6 >= 1 && board[tempRow - i4][tempCol - i6] == side) {
                        count += 10;
                        i4++;
                        i6++;
                    } else {
                        if (board[tempRow - i4++][tempCol - i6++] == anotherSide(side)) {
                            count -= 5;
                        }
                        i8 = 0;
                    }
                }

                if (i9 != 1) {
                    break label2;
                }
                if (tempRow + i5 < 16 && tempCol + i7 < 16 && board[tempRow + i5][tempCol + i7] == side) {
                    count += 10;
                    i5++;
                    i7++;
                } else {
                    if (board[tempRow + i5++][tempCol + i7++] == anotherSide(side)) {
                        count -= 5;
                    }
                    i9 = 0;
                }
            }
        } while (i8 != 0 || i9 != 0);
        if (count >= i2) {
            i2 = count;
        }
        i4 = 1;
        i6 = 1;
        i5 = 1;
        i7 = 1;
        i8 = 1;
        i9 = 1;
        count = 10;
        do {
            label3:
            {
                if (i8 == 1) {
                    if (tempRow + i4 < 16 && tempCol - i6 >= 1 && board[tempRow + i4][tempCol - i6] == side) {
                        count += 10;
                        i4++;
                        i6++;
                    } else {
                        if (board[tempRow + i4++][tempCol - i6++] == anotherSide(side)) {
                            count -= 5;
                        }
                        i8 = 0;
                    }
                }
                if (i9 != 1) {
                    break label3;
                }
                if (tempRow - i5 >= 1 && tempCol + i7 < 16 && board[tempRow - i5][tempCol + i7] == side) {
                    count += 10;
                    i5++;
                    i7++;
                } else {
                    if (board[tempRow - i5++][tempCol + i7++] == anotherSide(side)) {
                        count -= 5;
                    }
                    i9 = 0;
                }
            }
        } while (i8 != 0 || i9 != 0);
        if (count >= i2) {
            i2 = count;
        }
        return i2;
    }

    /**
     * Returns the highest-scoring empty cell in row-major order; the <= lets a later cell win a
     * tie. Scores are at least 10 and highScore starts at 10, so any empty cell qualifies, and
     * playAt calls this only while emptyCells >= 1.
     */
    private Move findBestMove(int side) {
        int highScore = 10;
        Move result = new Move();
        for (int i1 = 1; i1 < 16; i1++) {
            for (int i2 = 1; i2 < 16; i2++) {
                if (board[i1][i2] == 0) {
                    int t = scoreCell(side, i1, i2);
                    if (highScore <= t) {
                        result.row = i1;
                        result.col = i2;
                        highScore = t;
                    }

                }
            }

        }


        return result;
    }

    /**
     * Human and AI move in the same call. The human part runs only on the human's turn with a free
     * cell; otherwise nothing is placed, since the AI part needs sideToMove to be 1, which in this
     * class only the human part sets.
     */
    public final void playAt(int row, int col) {

        if (sideToMove == 2 && emptyCells >= 1 && board[row][col] == 0) {
            moveCount += 1;
            lastRow = row;
            lastCol = col;
            board[lastRow][lastCol] = 2;
            emptyCells -= 1;
            // completesFive reads sideToMove, still 2 here, so it checks the human stone before
            // the turn passes.
            if (completesFive(lastRow, lastCol)) {
                sideToMove = 0;
                humanWon = true;
                result = 0;
            } else {
                sideToMove = 1;
            }
        }
        if (sideToMove == 1 && emptyCells >= 1) {

            Move result = new Move();

            Move move1 = null;
            Move move2 = null;
            // move1 is the AI's best attacking cell; move2 is where the human would score highest,
            // so taking it blocks.
            move1 = findBestMove(1);
            move2 = findBestMove(2);


            // choose between attacking and blocking, weighted by difficulty
            switch (difficulty) {

                case 1:
                    // Scores are multiples of 5, so at levels 1 and 2 the AI blocks whenever the
                    // human's best score is at least its own, and at level 3 only when strictly
                    // higher. Example: both best at 40 gives 40 > 38 and 40 > 39, so block, but 40
                    // > 40 fails at level 3, so attack.
                    if (scoreCell(2, move2.row, move2.col) > scoreCell(1, move1.row, move1.col) - 2) {
                        result = move2;

                    } else {
                        result = move1;
                    }
                    break;
                case 2:
                    if (scoreCell(2, move2.row, move2.col) > scoreCell(1, move1.row, move1.col) - 1) {
                        result = move2;

                    } else {
                        result = move1;
                    }
                    break;
                case 3:
                    if (scoreCell(2, move2.row, move2.col) > scoreCell(1, move1.row, move1.col)) {
                        result = move2;

                    } else {
                        result = move1;
                    }
                    break;
            }

            // findBestMove returns an empty cell when emptyCells >= 1, which this branch checks.
            board[result.row][result.col] = 1;
            emptyCells -= 1;
            lastRow = result.row;
            lastCol = result.col;
            // Runs before sideToMove changes, so the check is for side 1.
            if (completesFive(result.row, result.col)) {
                sideToMove = 0;
                humanWon = false;
                this.result = 1;
                // Returning here skips the draw check below, so an AI five on the last empty cell
                // stays a win.
                return;
            } else {
                sideToMove = 2;
            }
        }
        // Checked after the AI reply, so a board filled by either side without five is a draw.
        if (emptyCells == 0 && !humanWon) {
            result = 2;
            sideToMove = 0;
        }
    }
}
