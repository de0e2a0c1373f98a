package unnamed;

/**
 * A board cell chosen by GomokuBoard's search.
 */
public final class Move {
   public int row;
   public int col;
}
