package com.valtelin.android.cardboard.cards;

import java.util.ArrayList;

/**
 * A Hand contains a collection of cards.  The position of each card is retained,
 * each card has a unique position from {0, ..., n-1} where n is the number of cards 
 * in the hand
 *
 */
public class Hand {
	/**
	 * The same list object passes in and out through setCards and getCards, so changes made by a
	 * caller show up in this hand.
	 */
	private ArrayList<Card> cards;
	
	public Hand() {
		cards = new ArrayList<Card>();
	}
	
	/**
	 * Adds a card to the hand
	 * @param c card to add
	 */
	public void addCard(Card c) {
		cards.add(c);
	}
	
	/**
	 * Changes the list of cards to this specified list
	 * @param al ArrayList of cards to set this hand to
	 */
	public void setCards(ArrayList<Card> al) {
		cards = al;
	}
	
	/**
	 * Gets the ArrayList of cards that this hand contains
	 * @return ArrayList of cards containing in this hand
	 */
	public ArrayList<Card> getCards() {
		return cards;
	}
	
	/**
	 * Gets a card from this hand at the specified index. Cards are
	 * indexed from {0, ..., n-1} for n cards.  Note: an index at or
	 * past the number of cards is lowered by one, that is a call to
	 * the nth card will return the last card.
	 * @param index the index (from {0, ..., n-1}) of the card to return
	 * @return the card at the index, or null if the hand is empty
	 */
	public Card getCard(int index) {
		if (cards.size() == 0) {
			return null;
		}
		// The index is lowered only once. Index n returns the last card, but anything past n, or a
		// negative index, still makes ArrayList.get throw.
		if (index >= cards.size()) {
			index--;
		}
		return (cards.get(index));
	}
	
	/**
	 * Returns the number of cards in this hand
	 * @return integer number of cards in this hand
	 */
	public int size() {
		return (cards.size());
	}

	/**
	 * Returns the highest value of this hand.  According to game
	 * rules, the highest value of the hand must not exceed 21.
	 * If atleast one ace is in this hand, the ace is used either
	 * as value 11 or 1 in order to obtain the highest score of
	 * this hand.
	 * 
	 * @return the best possible value of this hand
	 */
	public int getBestValue() {
		// Every ace starts at 11 and is lowered by 10 only as needed. A, A, 9 sums to 31, then 21
		// after one ace is lowered.
		int sum = 0;
		int aces = 0;
		for(int i=0; i<cards.size(); i++) {
			int k = cards.get(i).getNumber();
			if (k > 10) {
				k = 10;
			}
			if (k == 1) {
				k = 11;
				aces++;
			}
			sum += k;
		}
		// count aces as 1 one at a time until the hand no longer busts
		while (sum > 21 && aces > 0) {
			sum -= 10;
			aces--;
		}
		return (sum);
	}
	
	/**
	 * Returns the lowest value of this hand, this value
	 * is when all aces are used with value equivalent to 1
	 * @return lowest value of this hand
	 */
	public int getLowestValue() {
		int sum = 0;
		for(int i=0; i<cards.size(); i++) {
			// Aces keep their number 1 here, so A, K gives 11.
			int k = cards.get(i).getNumber();
			if (k > 10) {
				k = 10;
			}
			sum += k;
		}
		return (sum);
	}
	
	/**
	 * Returns the the value string that represents this hand.  If
	 * an ace is in this hand, then the value string is returned
	 * as a range containing the lowest value and the best value
	 * of this hand.
	 * 
	 * ex. 1,2,3 => 6
	 * ex. 6,10,7 => 23
	 * ex. A,2 => 3 or 13
	 * ex. A,3,A => 5 or 15
	 * @return String containing value(s)
	 */
	public String getValueString() {
		int h = getBestValue();
		int l = getLowestValue();
		String rtn = ""+h;
		// A range shows only while some ace still counts 11. A, 9, 5 gives 15 both ways, so only
		// "15" is returned.
		if (l != h) {
			rtn = l + " or " + rtn;
		}
		return (rtn);
	}
}
