package unnamed;

import java.util.Random;
import java.util.Vector;

// Computer player for a climbing card game: picks a play from a hand
// that beats the cards on the table.
public final class CardHandSolver
{
	public static int[] RANK_VALUES = {15,15,14,13,12,11,10,9,8,7,6,5,4,3,4,5,6};

	public int difficulty = 0;
	public int pickMode = 0;

	public int[] handCounts             = new int[15];
	public String[] handGroups          = {"","","",""};
	public int[] handGroupSizes         = new int[4];

	public int[] targetCounts           = new int[15];
	public String[] targetGroups        = {"","","",""};
	public int[] targetGroupSizes       = new int[4];

	public int[] restCounts             = new int[15];
	public String[] restGroups          = {"","","",""};
	public int[] restGroupSizes         = new int[4];

	public int[] adjustedValues         = new int[RANK_VALUES.length];

	public Random random = new Random();

	/**** SOLVER ROUTINE ****/

	public CardHandSolver(int index)
	// The constructor sets the computer guys playing level.
	{
		difficulty = index;
	}

	public final int[] choosePlay(int[] hand, String target, String used)
	// Given a hand of cards and a target to beat, the routine returns an
	// array of cards which form a legal play.
	{
		String play = "";             // List of cards to be played
		int value;                    // Current result
		int result = -100;            // Best result
		int[] indexes;                // Array which contains the solution
		Vector candidateMoves;        // Array which contains all possible moves

		initState(hand,target,used);
		// An empty target means an opening lead, where any legal combination may be played.
		if (target.equals("")) pickMode = 0;
		else pickMode = 1;

		candidateMoves = buildCandidates(pickMode);
		scaleValues();
		for (int i=0;i<candidateMoves.size();i++) {
			value = scoreCandidate(candidateMoves.elementAt(i).toString());
			if (value > result) {
				result = value;
				play = candidateMoves.elementAt(i).toString();
			}
			else if (value == result) {
				// On equal scores, each later candidate replaces the current choice with even
				// odds.
				if (Math.abs(random.nextInt()) % 200 < 100)
					play = candidateMoves.elementAt(i).toString();
			}
		}
		indexes = new int[play.length()];
		int count = 0;
		for (int i=0;i<hand.length;i++) {
			int ch = hand[i];
			// The hand label is reduced to its rank letter so it matches the labels used in play.
			// '1' and '2' pass through unchanged.
			if (ch >= 'A' && ch <= 'Z') ch = 'A' + (ch - 'A') % 13;
			else if (ch >= 'a' && ch <= 'z') ch = 'A' + (ch - 'a') % 13;
			// Each matched hand index removes one label from play, so a pair such as "CC" selects
			// two different hand cards.
			if (play.indexOf((char)ch) >= 0) {
				indexes[count++] = i;
				play = replaceCharAt(play,String.valueOf((char)ch),"");				
			}
		}
		// When nothing matched, or a response scores below zero, the fixed array is returned in
		// place of a play.
		if (indexes.length == 0 || (pickMode == 1 && result < 0))
			indexes = new int[] {15,0,18,18};
		return indexes;
	}

	private int scoreCandidate(String play)
	// Scores the candidate and returns a value
	{
		int[] playCounts = new int[15];
		String[] playGroups = {"","","",""};
		int[] playGroupSizes = new int[4];
		int value;

		int[] values = new int[play.length()];
		for (int i=0;i<play.length();i++) values[i] = (int)play.charAt(i);
		countGroups(values,playCounts,playGroups,playGroupSizes);


		value = scoreBase(playCounts,playGroups,playGroupSizes);
		value += scoreBonus(playCounts, playGroups, playGroupSizes);
		// The penalty counts double relative to the base and bonus.
		value += scorePenalty(playCounts,playGroups,playGroupSizes) * 2;
		return value;
	}

	private void scaleValues()
	// Scales the card values to better reflect the card position of a specific
	// hand.
	{
		int value;
		int cardsLeft;

		// Initialize the adjusted values
		System.arraycopy(RANK_VALUES,0,adjustedValues,0,RANK_VALUES.length);
		// Opening leads keep the base values. handGroups hold one label per distinct rank, so the
		// subtracted length counts ranks, not cards, and cardsLeft runs from 10 (all 15 ranks
		// held) to 25 (empty hand).
		if (pickMode == 0) return;
		// Conditional scaling
		cardsLeft = 25 - new String(handGroups[0] + handGroups[1] +
			handGroups[2] + handGroups[3]).length();
		for (int i=0;i<adjustedValues.length;i++) {
			value = adjustedValues[i];
			// Values above 8 drop and values below 8 rise, mirroring about 8 at cardsLeft 25.
			// Example: base 15 with cardsLeft 15 gives 15 - 7*2*15/25 = 15 - 8 = 7.
			adjustedValues[i] = value - (value - 8) * 2 * cardsLeft / 25;
		}
	}

	private int scoreBase(int[] playCounts, String[] playGroups, int[] playGroupSizes)
	// Uses the value of the play and returns a score

	{
		int bonus = 0;

		// For case difficulty: EASY
		if (difficulty == 1) return 5;

		// If this move is a double, score it
		if (playCounts[13] == 1 && playCounts[14] == 1) {
			bonus = adjustedValues[16];
			// Using the double on short singles or pairs, with no triples or quads on the table,
			// is marked down.
			if (targetGroupSizes[0] > 0 && targetGroupSizes[0] < 5 && targetGroupSizes[2]+targetGroupSizes[3] == 0)
				bonus = bonus - 16;
			if (targetGroupSizes[1] > 0 && targetGroupSizes[1] < 3 && targetGroupSizes[2]+targetGroupSizes[3] == 0)
				bonus = bonus - 12;
		}
		// If this is a four of a kind, score it
		else if (playGroupSizes[3] > 0) {
			if (playGroupSizes[1] + playGroupSizes[0] == 0) {
				bonus = adjustedValues[15];
				if (targetGroupSizes[0] > 0 && targetGroupSizes[0] < 5 && targetGroupSizes[2]+targetGroupSizes[3] == 0)
					bonus = bonus - 14;
				if (targetGroupSizes[1] > 0 && targetGroupSizes[1] < 3 && targetGroupSizes[2]+targetGroupSizes[3] == 0)
					bonus = bonus - 8;
			}
			else bonus = adjustedValues[playGroups[3].charAt(0) - 'A'];
		}
		// If this is a triple, score it
		else if (playGroupSizes[2] > 0)
			bonus = adjustedValues[playGroups[2].charAt(playGroupSizes[2]-1)-'A'];
		// If this is a pair, score it
		else if (playGroupSizes[1] > 0)
			bonus = adjustedValues[playGroups[1].charAt(playGroupSizes[1]-1)-'A'];
		// If this is a single, score it
		else if (playGroupSizes[0] > 0) {
			String singles = playGroups[0];
			// Below five cards, 1 and 2 become 'N' and 'O' so they index entries 13 and 14. Longer
			// runs never contain them, because findRuns stops before those ranks.
			if (playGroupSizes[0] < 5) {
				singles = singles.replace('1','N');
				singles = singles.replace('2','O');
			}
			bonus = adjustedValues[singles.charAt(playGroupSizes[0]-1)-'A'];
			// Check how many cards are broken
			if (playGroupSizes[0] < 5) {
				int index = 0;
				// Each lone card ranked below the lowest played single costs 2.
				for (int i=0;i<singles.charAt(0) - 'A';i++)
					if (handCounts[i] == 1) index++;
				bonus = bonus - index * 2;
			}
		}

		// For case difficulty: NORMAL
		if (difficulty == 2) return bonus;

		// For case difficulty: MOST DIFFICULT
		int index = 0;
		if (playCounts[13] == 1 && playCounts[14] == 1) {
			// DO NOTHING
		}
		else if (playGroupSizes[3] > 0) {
			// index counts unseen combinations that could beat this play. Above 4, the result may
			// be negated below.
			if (restCounts[13] == 1 && restCounts[14] == 1) index++;
			if (playGroupSizes[1] + playGroupSizes[0] == 0) {
				for (int i=0;i<restGroupSizes[3];i++)
					if (restGroups[3].charAt(i) > playGroups[3].charAt(0)) index++;
			}
			else index = index + restGroupSizes[3];
		}
		else if (playGroupSizes[2] > 0) {
			if (restCounts[13] == 1 && restCounts[14] == 1) index = index + Math.abs(random.nextInt()) % 2;
			index = index + Math.abs((random.nextInt())) % (restGroupSizes[3] + 1);
			Vector triples = findRuns(restCounts,3,playGroupSizes[2]);
			for (int i=0;i<triples.size();i++) {
				String triple = triples.elementAt(i).toString();
				if (triple.length() == playGroupSizes[2] && triple.charAt(0) > playGroups[2].charAt(0)) index++;
			}
		}
		else if (playGroupSizes[1] > 0) {
			index = index + Math.abs((random.nextInt())) % (restGroupSizes[3] + 1);
			Vector pairs = findRuns(restCounts,2,playGroupSizes[1]);
			for (int i=0;i<pairs.size();i++) {
				String pair = pairs.elementAt(i).toString();
				if (pair.length() == playGroupSizes[1] && pair.charAt(0) > playGroups[1].charAt(0)) index++;
			}
		}
		else if (playGroupSizes[0] > 0) {
			Vector singles = findRuns(restCounts,1,playGroupSizes[0]);
			for (int i=0;i<singles.size();i++) {
				String single = singles.elementAt(i).toString();
				char moveValue = single.replace('1','N').replace('2','O').charAt(0);
				char playValue = playGroups[0].replace('1','N').replace('2','O').charAt(0);
				if (single.length() == playGroupSizes[0] && moveValue > playValue) index++;
			}
		}

		if (index <= 4) return bonus;
		// Entries 9 and 7 start at 7 and 9. With integer division they swap only once
		// 2*cardsLeft/25 reaches 2, that is at cardsLeft 25, so the bonus is negated only then.
		if (adjustedValues[9] > adjustedValues[7]) return - bonus;
		else return bonus;
	}

	private static int scoreBonus(int[] playCounts, String[] playGroups, int[] playGroupSizes)
	// Based on the level of the current move, adds points to the move, to make searching easier
	{
		int bonus = 0;

		if (playCounts[13] == 1 && playCounts[14] == 1) {
			bonus = bonus + 2;
		}
		else if (playGroupSizes[3] > 0) {
			bonus = bonus + 4;
			// Lower kickers earn more. For example, a pair kicker labelled 'C' (67) adds (72-67)*2
			// = 10.
			if (playGroupSizes[1] > 0)
				bonus = bonus + (72 - playGroups[1].charAt(playGroupSizes[1]-1)) * 2;
			else if (playGroupSizes[0] > 0)
				bonus = bonus + (74 - playGroups[0].replace('1','N').replace('2','O').charAt(playGroupSizes[0]-1)) * 2;
		}
		else if (playGroupSizes[2] > 0) {
			bonus = bonus + 12;
			if (playGroupSizes[1] > 0)
				bonus = bonus + (72 - playGroups[1].charAt(playGroupSizes[1]-1)) * 3;
			else if (playGroupSizes[0] > 0)
				bonus = bonus + (74 - playGroups[0].replace('1','N').replace('2','O').charAt(playGroupSizes[0]-1)) * 2;
		}
		else if (playGroupSizes[1] > 0) {
			bonus = bonus + 10;
			if (playGroupSizes[1] >= 3) bonus = bonus + 10;
		}
		else if (playGroupSizes[0] > 0) {
			bonus = bonus + 8;
			if (playGroupSizes[0] >= 5) bonus = bonus + 12;
		}
		return bonus;
	}

	private int scorePenalty(int[] playCounts, String[] playGroups, int[] playGroupSizes)
	// Checks that the move which is about to be played does not break up any groups and
	// adds points for items which should be saved, if breaking is required
	{
		int bonus = 0;
		Vector newTriples, newPairs, newSingles;

		// Check if cards are broken
		for (int i=0;i<playCounts.length-2;i++)
			bonus = bonus - groupCost(handCounts[i],playCounts[i]);
		// A played rank that lies inside a run still available in the hand costs 3 per single or
		// pair run and 2 per triple run, unless the play is itself such a run.
		newSingles = findRuns(handCounts,1,5);
		newPairs = findRuns(handCounts,2,3);
		newTriples = findRuns(handCounts,3,2);
		// Runs only span ranks 0 to 11, so the loop stops there.
		for (int i=0;i<playCounts.length-3;i++) {
			String ch = cardLabel(i);
			if (playCounts[i] > 0) {
				if (playGroups[0].indexOf(ch) < 0 || playGroupSizes[0] < 5 || playGroupSizes[2] > 0)
					for (int j=0;j<newSingles.size();j++)
						if (newSingles.elementAt(j).toString().indexOf(ch) >= 0) bonus = bonus - 3;
				if (playGroups[1].indexOf(ch) < 0 || playGroupSizes[1] < 3 || playGroupSizes[2] > 0)
					for (int j=0;j<newPairs.size();j++)
						if (newPairs.elementAt(j).toString().indexOf(ch) >= 0) bonus = bonus - 3;
				if (playGroups[2].indexOf(ch) < 0 || playGroupSizes[2] < 2)
					for (int j=0;j<newTriples.size();j++)
						if (newTriples.elementAt(j).toString().indexOf(ch) >= 0) bonus = bonus - 2;
			}
		}
		// Splitting the 1 and 2 pair costs 2.
		if (handCounts[13] + handCounts[14] == 2 && playCounts[13] + playCounts[14] == 1)
			bonus = bonus - 2;
		// Spending 1 or 2 as a kicker on a triple or quad costs 6.
		if (playCounts[13] + playCounts[14] == 1 && (playGroupSizes[2] > 0 || playGroupSizes[3] > 0))
			bonus = bonus - 6;
		return bonus;
	}

	private static int groupCost(int have, int need)
	// Helper routine for the scorePenalty() routine.  Returns the cost of breaking
	// a stack
	{
		// No cost is charged when a rank is untouched or played whole. Taking 2 of 4 costs 4, any
		// other part of 4 costs 3, part of 3 costs 2 and part of 2 costs 1.
		if (need == 0 || have == need) return 0;
		else if (have == 4) {
			if (need == 2) return 4;
			else return 3;
		}
		else if (have == 3) return 2;
		else return 1;
	}

	private Vector buildCandidates(int pickMode)
	// If the pickmode is set to OPEN (has the value 0), all legal moves to
	// apply, for the calculation of the score, are created for the player
	// and returned
	{
		Vector moves = new Vector();
		Vector impossible1, impossible2, peel;
		String impossible1Str, impossible2Str;
		char moveValue, playValue;
		String big = handGroups[0] + handGroups[1] + handGroups[2] + handGroups[3];
		String short1 = handGroups[1] + handGroups[2] + handGroups[3];

		if (pickMode == 0) {
			// The first move of the match has been invoked
			for (int i=0;i<handCounts.length;i++) {
				String ch = cardLabel(i);
				if (handCounts[i] > 0) moves.addElement(ch);
				if (handCounts[i] > 1) moves.addElement(ch+ch);
				if (handCounts[i] > 2) moves.addElement(ch+ch+ch);
				if (handCounts[i] > 3) moves.addElement(ch+ch+ch+ch);
			}
			// Check if there are any runs of singles, pairs and triples
			// in the hand and add them to the moves vector
			peel = findRuns(handCounts,1,5);
			for (int i=0;i<peel.size();i++) moves.addElement(peel.elementAt(i));
			peel = findRuns(handCounts,2,3);
			for (int i=0;i<peel.size();i++) {
				String ch = peel.elementAt(i).toString();
				moves.addElement(ch+ch);
			}
			peel = findRuns(handCounts,3,2);
			for (int i=0;i<peel.size();i++) {
				String ch = peel.elementAt(i).toString();
				moves.addElement(ch+ch+ch);
			}

			// Add all triples and four of a kinds with extra cards to the vector
			for (int i=0;i<(handGroups[2]+handGroups[3]).length();i++) {
				String ch = String.valueOf((handGroups[2]+handGroups[3]).charAt(i));
				// The main rank is removed first so it cannot appear as its own kicker. short1
				// holds only ranks with two or more cards, so it supplies the pair kickers.
				impossible1 = combinations(replaceFirst(big,ch,""),1);
				impossible2 = combinations(replaceFirst(short1,ch,""),1);
				// A pair kicker is written as the same combination twice. For example "BC" becomes
				// "BCBC" with ch "D", giving DDD plus pairs of B and C.
				for (int j=0;j<impossible1.size();j++)
					moves.addElement(ch+ch+ch+impossible1.elementAt(j).toString());
				for (int j=0;j<impossible2.size();j++)
					moves.addElement(ch+ch+ch+impossible2.elementAt(j).toString()+impossible2.elementAt(j).toString());
			}
			for (int i=0;i<handGroups[3].length();i++) {
				String ch = String.valueOf(handGroups[3].charAt(i));
				impossible1 = combinations(replaceFirst(big,ch,""),2);
				impossible2 = combinations(replaceFirst(short1,ch,""),2);
				for (int j=0;j<impossible1.size();j++)
					moves.addElement(ch+ch+ch+ch+impossible1.elementAt(j).toString());
				for (int j=0;j<impossible2.size();j++)
					moves.addElement(ch+ch+ch+ch+impossible2.elementAt(j).toString()+impossible2.elementAt(j).toString());
			}
			// peel still holds the triple runs from the findRuns call above, so no reassignment
			// may come in between. Each run of n triples takes n single kickers or n pair kickers.
			for (int i=0;i<peel.size();i++) {
				String ch = peel.elementAt(i).toString();
				impossible1Str = big;
				impossible2Str = short1;
				for (int j=0;j<ch.length();j++) {
					impossible1Str = replaceFirst(impossible1Str,String.valueOf(ch.charAt(j)),"");
					impossible2Str = replaceFirst(impossible2Str,String.valueOf(ch.charAt(j)),"");
				}
				impossible1 = combinations(impossible1Str,ch.length());
				for (int j=0;j<impossible1.size();j++)
					moves.addElement(ch+ch+ch+impossible1.elementAt(j).toString());
				impossible2 = combinations(impossible2Str,ch.length());
				for (int j=0;j<impossible2.size();j++)
					moves.addElement(ch+ch+ch+impossible2.elementAt(j).toString()+impossible2.elementAt(j).toString());
			}
			// Add the double if both of its cards are in the hand
			if (handCounts[13] + handCounts[14] == 2) moves.addElement("12");
		}
		else {
			// A move has been previously made (either by the player or the computer)
			if (targetCounts[13] == 1 && targetCounts[14] == 1) {
				// The move is a DOUBLE
			}
			else if (targetGroupSizes[3] > 0) {
				// The move is a four of a kind
				if (handGroupSizes[3] > 0) {
					// Adds four of a kinds of better value than the previous move
					for (int i=0;i<handGroupSizes[3];i++) {
						// Only a higher four of a kind beats one, and it must carry the same
						// kicker shape as the target.
						if (handGroups[3].charAt(i) > targetGroups[3].charAt(0)) {
							String ch = String.valueOf(handGroups[3].charAt(i));
							impossible1Str = replaceFirst(big,ch,"");
							impossible2Str = replaceFirst(short1,ch,"");
							if (targetGroupSizes[1] > 0) {
								impossible2 = combinations(impossible2Str,2);
								for (int j=0;j<impossible2.size();j++)
									moves.addElement(ch+ch+ch+ch+impossible2.elementAt(j).toString() +
										impossible2.elementAt(j).toString());
							}
							else if (targetGroupSizes[0] > 0) {
								impossible1 = combinations(impossible1Str,2);
								for (int j=0;j<impossible1.size();j++)
									moves.addElement(ch+ch+ch+ch+impossible1.elementAt(j).toString());
							}
							else moves.addElement(ch+ch+ch+ch);
						}
					}
				}
			}
			else if (targetGroupSizes[2] > 0) {
				// The move is a triple
				peel = findRuns(handCounts,3,targetGroupSizes[2]);
				for (int i=0;i<peel.size();i++) {
					String ch = peel.elementAt(i).toString();
					if (ch.length() == targetGroupSizes[2] && ch.charAt(0) > targetGroups[2].charAt(0)) {
						impossible1Str = big;
						impossible2Str = short1;
						for (int j=0;j<ch.length();j++) {
							impossible1Str = replaceFirst(impossible1Str,String.valueOf(ch.charAt(j)),"");
							impossible2Str = replaceFirst(impossible2Str,String.valueOf(ch.charAt(j)),"");
						}
						if (targetGroupSizes[1] > 0) {
							impossible2 = combinations(impossible2Str,ch.length());
							for (int j=0;j<impossible2.size();j++)
								moves.addElement(ch+ch+ch+impossible2.elementAt(j).toString()+impossible2.elementAt(j).toString());
						}
						else if (targetGroupSizes[0] > 0) {
							impossible1 = combinations(impossible1Str,ch.length());
							for (int j=0;j<impossible1.size();j++)
								moves.addElement(ch+ch+ch+impossible1.elementAt(j).toString());
						}
						else moves.addElement(ch+ch+ch);
					}
				}
			}
			else if (targetGroupSizes[1] > 0) {
				// The move is a pair
				peel = findRuns(handCounts,2,targetGroupSizes[1]);
				for (int i=0;i<peel.size();i++) {
					String ch = peel.elementAt(i).toString();
					if (ch.length() == targetGroupSizes[1] && ch.charAt(0) > targetGroups[1].charAt(0))
						moves.addElement(ch+ch);
				}
			}
			else if (targetGroupSizes[0] > 0) {
				// The move is a singles
				peel = findRuns(handCounts,1,targetGroupSizes[0]);
				for (int i=0;i<peel.size();i++) {
					String ch = peel.elementAt(i).toString();
					moveValue = ch.replace('1','N').replace('2','O').charAt(0);
					playValue = targetGroups[0].replace('1','N').replace('2','O').charAt(0);
					if (ch.length() == targetGroupSizes[0] && moveValue > playValue)
						moves.addElement(ch);
				}
			}
			// Every held four of a kind is added as a bomb unless the table holds the double or a
			// bare four of a kind with no kickers. Those cases are handled above.
			if ((targetCounts[13] != 1 || targetCounts[14] != 1) && (targetGroupSizes[3] != 1 || targetGroupSizes[0] +
				targetGroupSizes[1] + targetGroupSizes[2] != 0)) {
				// Add all four of a kinds in the hand
				if (handGroupSizes[3] > 0) {
					for (int i=0;i<handGroups[3].length();i++) {
						String ch = String.valueOf(handGroups[3].charAt(i));
						moves.addElement(ch+ch+ch+ch);
					}
				}
			}
			// Always add the double
			if (handCounts[13] == 1 && handCounts[14] == 1) moves.addElement("12");
		}
		return moves;
	}

	private static String cardLabel(int index)
	// Helper function for buildCandidates()
	{
		// Indexes 0-12 map to 'A'..'M', 13 to '1' and 14 to '2'.
		if (index > 12) return String.valueOf((char)(index - 13 + '1'));
		else return String.valueOf((char)(index + 'A'));
	}

	/**** HAND AND TARGET ANALYSIS ROUTINES ****/

	private Vector findRuns(int[] counts, int threshold, int minLength)
	// Given a count table, a card count and a card run length, this routine finds
	// all possible runs of cards in a deck and returns the runs in a Vector
	{
		// Limit the scope of the search
		int limit = counts.length - 3;
		// By default ranks 12 to 14 are left out of runs. Single-card runs drop only 13 and 14,
		// and plain singles with threshold 1 scan every rank.
		if (minLength == 1) {
			limit = counts.length - 2;
			if (threshold == 1) limit = counts.length;
		}
		Vector tmp1,retval;
		retval = new Vector();
		int index = -1;
		String ch;
		StringBuffer run = new StringBuffer();
		tmp1 = new Vector();
		for (int i=0;i<limit;i++) {
			ch = cardLabel(i);
			if (counts[i] > threshold-1) {
				if (index != -1 && !(i == index + 1)) {
					if (run.length() >= minLength) tmp1.addElement(run.toString());
					run.delete(0,run.length());
					run.append(ch);
				}
				else run.append(ch);
				index = i;
			}
		}
		if (run.length() >= minLength) tmp1.addElement(run.toString());

		// Returns a vector of the runs of minimum length
		for (int i=0;i<tmp1.size();i++) {
			ch = tmp1.elementAt(i).toString();
			// Every substring of at least minLength is returned. For example, a run "BCD" with
			// minLength 2 gives "BC", "CD" and "BCD".
			for (int j=minLength-1;j<ch.length();j++) {
				for (int k=0;k<ch.length()-j;k++) {
					retval.addElement(ch.substring(k,k+j+1));
				}
			}
		}
		return retval;
	}

	private Vector combinations(String cards, int length)
	// Returns all combinations of the given length drawn from the cards
	{
		Vector retval = new Vector();
		Vector tmp;
		int index;
		char ch;
		String str;

		// Membership is tested by character, so each label may occur only once in cards, as it
		// does in handGroups. This returns empty when length is below 1 or longer than cards.
		if (cards.length() < length || length < 1) return retval;
		if (cards.length() == length) {
			retval.addElement(cards);
			// The combination "12" is dropped, so labels 1 and 2 are never offered together as a
			// kicker set.
			retval.removeElement("12");
			return retval;
		}

		if (length == 1) {
			for (int i=0;i<cards.length();i++) {
				retval.addElement(String.valueOf(cards.charAt(i)));
			}
			return retval;
		}

		tmp = combinations(cards,length-1);

		index = -1;
		for (int i=0;i<cards.length();i++) {
			ch = cards.charAt(i);
			for (int j=index+1;j<tmp.size();j++) {
				str = tmp.elementAt(j).toString();
				if (str.indexOf(ch) < 0) retval.addElement(String.valueOf(ch)+str);
				else index = j;
			}
		}
		retval.removeElement("12");
		return retval;
	}

	/**** HELPER ROUTINES ****/

	private void initState(int[] hand, String target, String used)
	// Initializes the recorded state of the computer guy stack.
	{
		// countGroups only adds to the tables, so every table is replaced before a new hand is
		// counted.
		handCounts = new int[15];
		handGroupSizes = new int[4];
		targetCounts = new int[15];
		targetGroupSizes = new int[4];
		restCounts = new int[15];
		restGroupSizes = new int[4];
		for (int i=0;i<4;i++) {
			handGroups[i] = "";
			targetGroups[i] = "";
			restGroups[i] = "";
		}
		countGroups(hand,handCounts,handGroups,handGroupSizes);

		// Find the cards that are gone
		StringBuffer alreadyPlayed = new StringBuffer(used);
		for (int i=0;i<hand.length;i++) alreadyPlayed.append((char)hand[i]);
		// 54 is the number of labels the loop below visits ('1', '2', 'A'..'Z', 'a'..'z'). Each
		// label may appear at most once in used plus hand, or the array size no longer matches the
		// unseen cards written into it.
		int[] removedCards = new int[54-alreadyPlayed.length()];
		int index = 0;
		for (int i='1';i<='z';) {
			if (alreadyPlayed.toString().indexOf(String.valueOf((char)i)) < 0) removedCards[index++] = i;
			if (i == '2') i = 'A';
			else if (i == 'Z') i = 'a';
			else i++;
		}

		// Assume that, these cards will be removed
		countGroups(removedCards,restCounts,restGroups,restGroupSizes);

		// Find the cards on the table
		if (!target.equals("")) {
			int[] values = new int[target.length()];
			for (int i=0;i<target.length();i++) values[i] = (int)target.charAt(i);
			countGroups(values,targetCounts,targetGroups,targetGroupSizes);
		}
	}

	private static void countGroups(int[] array, int[] counts, String[] stacks, int[] groupSizes)
	// Helper function for initState().  Classifies cards by singles, pairs, triples and
	// four of a kinds
	{
		String str;
		int value;

		// Count the cards
		for (int i=0;i<array.length;i++) {
			value = array[i];
			// Each rank has four labels: two uppercase letters 13 apart and their lowercase forms.
			// 'A', 'N', 'a' and 'n' all count as rank 0, while '1' and '2' go to slots 13 and 14.
			// Other values are ignored. Counts are added to, not reset.
			if (value >= 'A' && value <= 'Z') counts[(value - 'A') % 13]++;
			else if (value >= 'a' && value <= 'z') counts[(value - 'a') % 13]++;
			else if (value == '1' || value == '2') counts[(value - '1') % 13 + 13]++;
		}

		// Classify cards into stacks
		for (int i=0;i<counts.length;i++) {
			if (counts[i] > 0) {
				str = stacks[counts[i]-1];
				if (i > 12) stacks[counts[i]-1] = str + (char)(i - 13 + '1');
				else stacks[counts[i]-1] = str + (char)(i + 'A');
				groupSizes[counts[i]-1]++;
			}
		}
	}

	/**
	 * ch must occur in str, since indexOf returning -1 would make substring throw.
	 */
	private static String replaceCharAt(String str, String ch, String rep)
	// Helper function for the choosePlay() routine. Replaces the first
	// character of str that matches ch with rep.
	{
		return new StringBuffer(str.substring(0,str.indexOf(ch))).append(rep).
			append(str.substring(str.indexOf(ch)+1)).toString();
	}

	private static String replaceFirst(String str, String search, String repl) {
		return new StringBuffer(str.substring(0,str.indexOf(search))).append(repl).
			append(str.substring(str.indexOf(search)+search.length())).toString();
	}

}
