package unnamed;

/**
 * A new card has value and suit 0 and is still held: key starts at 1.
 */
public final class Card {
   public char symbol;
   public int rank;
   public int value;
   public int suit;
   public int key;
   public int sortClass = 0;

   public Card(int rank, char symbol) {
      this.symbol = symbol;
      this.rank = rank;
      this.value = 0;
      this.suit = 0;
      this.key = 1;
   }
}
