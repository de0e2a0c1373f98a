package unnamed;

/**
 * One seat of the trick game: up to 18 cards (12 plus the six buried while the banker holds them),
 * the cards it shows in the current trick, and its counts by symbol.
 */
public final class Hand {
   public Card[] cards = new Card[18];
   public Card[] trick = new Card[12];
   public int id;
   /**
    * 1 when the seat has played and its trick shows, otherwise 0.
    */
   public int key;
   public int cardCount;
   public int atCount;
   public int hashCount;
   public int dollarCount;
   public int percentCount;
   public int jokerCount;
}
