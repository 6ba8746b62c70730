/*
 * Checks that a two-deck shoe deals every card exactly twice in 104 draws, and that the next 104
 * draws do the same after the shoe refills.
 */
package com.valtelin.android.cardboard.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeckTest {

	@Test
	public void twoDeckShoeDealsEachCardTwiceThenGoesOnWithAFreshShoe() {
		Deck deck = new Deck(2);
		deck.shuffle();
		long start = System.currentTimeMillis();
		for (int shoe = 0; shoe < 2; shoe++) {
			int[][] seen = new int[4][14];
			for (int i = 0; i < 104; i++) {
				Card c = deck.drawCard();
				// Each draw is stamped with the current time, so the stamp can't be earlier than
				// the start.
				assertTrue(c.getTimeDrawn() >= start);
				seen[c.getSuit()][c.getNumber()]++;
			}
			for (int suit = Card.SUIT_DIAMONDS; suit <= Card.SUIT_HEARTS; suit++) {
				for (int num = Card.NUM_ACE; num <= Card.NUM_KING; num++) {
					assertEquals(2, seen[suit][num]);
				}
			}
		}
	}
}
