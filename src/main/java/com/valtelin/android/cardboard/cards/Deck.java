package com.valtelin.android.cardboard.cards;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A shoe of one or more 52-card decks. Cards are drawn from the top, and an empty shoe is filled
 * with fresh decks and shuffled again, so drawing never runs out.
 */
public class Deck {
	private int numDecks;
	private ArrayList<Card> cards;
	
	public Deck(int numDecks) {
		this.numDecks = numDecks;
		fill();
	}
	
	/* Puts numDecks fresh decks in the shoe, in order */
	private void fill() {
		cards = new ArrayList<Card>();
		for (int d = 0; d < numDecks; d++) {
			for (int suit = Card.SUIT_DIAMONDS; suit <= Card.SUIT_HEARTS; suit++) {
				for (int num = Card.NUM_ACE; num <= Card.NUM_KING; num++) {
					cards.add(new Card(suit, num));
				}
			}
		}
	}
	
	/**
	 * Puts the cards of the shoe in random order
	 */
	public void shuffle() {
		Collections.shuffle(cards);
	}
	
	/**
	 * Takes the top card and stamps it with the time it was drawn, where its deal slide starts
	 * @return the card drawn
	 */
	public Card drawCard() {
		if (cards.size() == 0) {
			fill();
			shuffle();
		}
		Card c = cards.remove(cards.size() - 1);
		c.setTimeDrawn(System.currentTimeMillis());
		return c;
	}
}
