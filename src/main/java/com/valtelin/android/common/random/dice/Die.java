package com.valtelin.android.common.random.dice;

import java.util.Random;

public class Die {
	private Random mRandom;
	private int numSides = 6;
	private int sideUp = 1;
	
	public Die() {		
		// Two dice created in the same millisecond get the same seed and roll the same sequence.
		mRandom = new Random(System.currentTimeMillis());
	}
	
	public Die(int numSides) {
		this.numSides = numSides;
		mRandom = new Random(System.currentTimeMillis());
	}
	
	public int getSideUp() {
		return (sideUp);
	}
	
	public int getNumSides() {
		return (numSides);
	}
	
	/**
	 * Returns a value from 1 to the side count inclusive and keeps it as the side up.
	 */
	public int roll() {
		// fall back to six sides when the side count is not positive
		sideUp = mRandom.nextInt(numSides > 0 ? numSides : 6)+1;
		return (sideUp);
	}
}
