package com.valtelin.android.cardboard.cards;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valtelin.mobile.android.blackjackfree.MainActivity;

/**
 * A card is simply a number and a suit.  Each card has the ability
 * to be drawn as a bitmap on the Canvas.
 * 
 * Each of the possible suits have given integer names to represent them.
 *
 */
public class Card {
	/**
	 * Suit and number are used unchanged as the two indices into MainActivity.cards, so these
	 * values are table positions as well as names.
	 */
	public static final int SUIT_DIAMONDS = 0;
	public static final int SUIT_CLUBS = 1;
	public static final int SUIT_SPADES = 2;
	public static final int SUIT_HEARTS = 3;
	public static final int NUM_ACE = 1;
	public static final int NUM_JACK = 11;
	public static final int NUM_QUEEN = 12;
	public static final int NUM_KING = 13;
	/**
	 * Size in pixels each card is drawn at on the canvas, whatever the bitmap's own size; the
	 * white border extends 2 pixels past it on every side.
	 */
	private static final int WIDTH = 80;
	private static final int HEIGHT = 103;
	/**
	 * Length of the deal slide in milliseconds, halved for cards whose final y is above 200.
	 */
	private static final int DEAL_ANIMATION_DURATION = 500;
	
	/**
	 * Shared by all cards and created on the first draw, so the source rectangle always comes from
	 * whichever bitmap was drawn first.
	 */
	private static Paint p;
	private static Rect r;
	private int suit;
	private int number;	
	/**
	 * Millisecond timestamp on the System.currentTimeMillis() clock that marks the start of the
	 * deal slide.
	 */
	private long timeDrawn;
	
	private boolean isDealAnimationFinished = false;
	
	public Card(int suit, int number) {
		setSuit(suit);
		setNumber(number);
	}
	
	/**
	 * Sets the suit of this card
	 * @param suit The suit of this card
	 */
	public void setSuit(int suit) {
		this.suit = suit;
	}
	
	/**
	 * Returns the suit of this card
	 * @return integer of this cards suit (ex. SUIT_DIAMONDS)
	 */
	public int getSuit() {
		return suit;
	}
	
	/**
	 * Sets the number of this card
	 * @param num the number of this card
	 */
	public void setNumber(int num) {
		number = num;
	}
	
	/**
	 * Returns the number of this card
	 * @return integer number of this card
	 */
	public int getNumber() {
		return number;
	}
	
	/**
	 * Returns the value of this card (applies to the game of Blackjack).  All cards
	 * greater than 10 (excluding ace) are value-10.  Ace is defined to be 11.  All
	 * numerical cards are defined as themselves 
	 * @return int value of this card
	 */
	public int getMaxValue() {
		int k = number;
		if (k > 10) {
			k = 10;
		}
		if (k == 1) {
			k = 11;
		}
		return k;
	}
	
	/**
	 * Draws this card onto a Canvas object at the specified (x,y) coordinates
	 * The (x,y) coordinates refers to the top-left of the card
	 * 
	 * This should be called during an onDraw subroutine in order to be
	 * drawn to the canvas.
	 * 
	 * @param cv the Canvas object to draw onto
	 * @param x the x location of the top-left of the card
	 * @param y the y location of the top-left of the card
	 */
	public void draw(Canvas cv, int x, int y) {
		if ((!isDealAnimationFinished) && (MainActivity.prefs.getBoolean("av_animationsEnabled",true))) {
			int da = DEAL_ANIMATION_DURATION;
			// Cards near the top travel a shorter distance, so they get half the time (250 ms).
			if (y < 200) {
				da = (int)(da * 0.5);
			}
			// Remaining time is da minus the time elapsed since timeDrawn. With da 500, 100 ms
			// after timeDrawn and a target y of 300: diff 400, vr 0.8, and the card is drawn at
			// 300 - 240 = 60. It slides down from y 0 to its target.
			long diff = (da - System.currentTimeMillis()) + timeDrawn;
			if (diff < 0) {
				// Nothing in this class clears the flag again.
				isDealAnimationFinished = true;
			}
			else {
				double vr = (double) diff / da;
				y = (int) (y - (y*vr));
			}
		}
		
		
		int bw = MainActivity.cards[suit][number].getWidth();
		int bh = MainActivity.cards[suit][number].getHeight();
		
		if (r == null) {
			r = new Rect(0,0,bw,bh);
			p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.WHITE);
		}
		// Rounded white rectangle behind the bitmap, drawn first so it shows as a border.
		RectF outline = new RectF(x-2,y-2,x+Card.WIDTH+2,y+Card.HEIGHT+2); 
		cv.drawRoundRect(outline,3,3,p);
		RectF block = new RectF(x,y,x+Card.WIDTH,y+Card.HEIGHT);
		cv.drawBitmap(MainActivity.cards[suit][number],r,block,p);
	}
	
	/**
	 * Draws the dealer's "face-down" card with the flipped card bitmap
	 * 
	 * This should be called during an onDraw subroutine in order to be
	 * drawn to the canvas.
	 * 
	 * @param cv the Canvas object to draw onto
	 * @param x the x location of the top-left of the card
	 * @param y the y location of the top-left of the card
	 */
	public void drawFlipped(Canvas cv, int x, int y) {
		// Uses the same slide timing as draw, so a face-down card moves with the others.
		if ((!isDealAnimationFinished) && (MainActivity.prefs.getBoolean("av_animationsEnabled",true))) {
			int da = DEAL_ANIMATION_DURATION;
			if (y < 200) {
				da = (int)(da * 0.5);
			}
			long diff = (da - System.currentTimeMillis()) + timeDrawn;
			if (diff < 0) {
				isDealAnimationFinished = true;
			}
			else {
				double vr = (double) diff / da;
				y = (int) (y - (y*vr));
			}
		}
		
		int bw = MainActivity.cards[suit][number].getWidth();
		int bh = MainActivity.cards[suit][number].getHeight();
		
		if (r == null) {
			r = new Rect(0,0,bw,bh);
			p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.WHITE);
		}
		RectF outline = new RectF(x-2,y-2,x+Card.WIDTH+2,y+Card.HEIGHT+2); 
		cv.drawRoundRect(outline,3,3,p);
		RectF block = new RectF(x,y,x+Card.WIDTH,y+Card.HEIGHT);
		// The card back is drawn through the shared source rectangle taken from the first bitmap
		// drawn.
		cv.drawBitmap(MainActivity.cardBack,r,block,p);
	}

	/**
	 * Sets the time that the card was drawn to the screen
	 * @param timeDrawn time
	 */
	public void setTimeDrawn(long timeDrawn) {
		this.timeDrawn = timeDrawn;
	}

	/**
	 * Gets the time this card was drawn
	 * @return long time
	 */
	public long getTimeDrawn() {
		return timeDrawn;
	}
}
