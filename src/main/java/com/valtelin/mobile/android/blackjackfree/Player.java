package com.valtelin.mobile.android.blackjackfree;

import android.content.res.Resources;

import com.valtelin.android.cardboard.cards.Card;
import com.valtelin.android.cardboard.cards.Hand;

import java.util.ArrayList;

/**
 * Holds one seat's bank and hands. While split, hand is the one in play, played holds the finished
 * splits and unplayed those still waiting.
 */
public class Player {

	/* Is computer or human? */
	private boolean isComputer = false;
	
	/* Player's bank*/
	private int bank = 1000;

	/* Player's hand */
	private Hand hand;
	
	/* Player's split hands (unplayed) */
	private ArrayList<Hand> unplayed;
	
	/* Player's split hands (played) */	
	private ArrayList<Hand> played;
	
	/* Is the player split? */
	private boolean isSplit = false;

	/* Returns all hands */
	public ArrayList<Hand> getAllHands () {
		ArrayList<Hand> allHands = new ArrayList<Hand>();
		allHands.add(hand);
		allHands.addAll(played);
		allHands.addAll(unplayed);
		return allHands;
	}
	
	/* Removes all split hands */
	public void clearSplitHands () {
		played = new ArrayList<Hand>();
		unplayed = new ArrayList<Hand>();
	}
	
	/* Sets if player is computer or human */
	public void setComputer (boolean isComputer) {
		this.isComputer = isComputer;	
	}
	
	public Player () {
		setHand(new Hand());
		// The lists start null, so this must run before any split hand is added.
		clearSplitHands();
	}
	
	public String getTitle () {
		Resources res = MainActivity.res;
		String title = res.getString(R.string.game_yourcards);
		if (isSplit) {
			int totalHands = played.size() + unplayed.size() + 1;
			// The hand in play sits in neither list. With 1 played and 1 unplayed this reads 2 of
			// 3.
			int currentHand = played.size() + 1;
			title += " (" + res.getString(R.string.game_hand) + " " + currentHand + " of " + totalHands + ")";
		}
		return title;
	}
	
	/* Returns player status (computer or human) */
	public boolean isComputer () {
		return isComputer;
	}
	
	/* Sets player's hand */
	public void setHand (Hand hand) {
		this.hand = hand;
	}
	
	/* Adds card to player's hand */
	public void addCard (Card c) {
		hand.addCard(c);
	}

	/* Returns the player's hand */
	public Hand getHand () {
		return hand;
	}
	
	/* Adds a split hand to player's unplayed hands */
	public void addUnplayedHand (Hand h) {
		unplayed.add(h);
	}
	
	/* Adds a played split hand to player's played hands */
	public void addPlayedHand (Hand h) {
		played.add(h);
	}
	
	/* Returns the arraylist of player's unplayed hands */
	public ArrayList<Hand> getUnplayedHands () {
		// The live list is returned, so callers' changes affect this player.
		return unplayed;
	}
	
	/* Returns the arraylist of player's played hands */
	public ArrayList<Hand> getPlayedHands () {
		return played;
	}
	
	/* Returns the value of the player's hand */
	public int getValue () {
		// Face cards count 10 and aces count 1, so king plus ace gives 11.
		int value = 0;
		for (int i = 0; i < hand.size(); i++) {
			int cardNumber = hand.getCard(i).getNumber();
			if (cardNumber > 10) {
				cardNumber = 10;
			}
			value += cardNumber;
		}
		return value;
	}
	
	/* Returns the value considering if an ace can count as 11 */
	public int getHighValue () {
		// Only the first ace counts 11, so ace, ace and nine give 21, and if that passes 21 it goes
		// back to 1. Ace, 5 and king give 26, so 16 is returned.
		int value = 0;
		boolean highAce = false;
		for (int i = 0; i < hand.size(); i++) {
			int cardNumber = hand.getCard(i).getNumber();
			if (cardNumber > 10) {
				cardNumber = 10;
			}
			if (cardNumber == 1 && !highAce) {
				cardNumber = 11;
				highAce = true;
			}
			value += cardNumber;
		}
		/* If player has busted we revert to standard value check */
		if (value > 21) {
			value = getValue();
		}
		return value;
	}

	/* Sets the player's bank */
	public void setBank (int bank) {
		this.bank = bank;
	}
	
	/* Returns the player's bank */
	public int getBank () {
		return bank;
	}

	/* Sets if player is split or not */
	public void setSplit(boolean isSplit) {
		this.isSplit = isSplit;		
	}
	
	/* Returns if player has split hand */
	public boolean isSplit () {
		return isSplit;
	}
}
