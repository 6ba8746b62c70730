/*
 * Checks blackjack rules on a live table: hand values with aces, when the dealer stops drawing,
 * the payout of a doubled push, and card slides. Table.hand builds fixed hands, and the numbers
 * queued in Table.draws replace the next cards those hands take.
 */
package com.valtelin.mobile.android.blackjackfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valtelin.android.cardboard.cards.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void handValuesCountAcesOneAtATime() {
		// Only one ace can count as eleven, so ace, ace, nine reads 11 or 21.
		assertEquals("11 or 21", Table.hand(1, 1, 9).getValueString());
		assertEquals("2 or 12", Table.hand(1, 1).getValueString());
		assertEquals("15", Table.hand(1, 9, 5).getValueString());
		assertEquals("23", Table.hand(10, 6, 7).getValueString());
		assertEquals(21, Table.hand(1, 13).getBestValue());
	}

	@Test
	public void dealerDrawsToSeventeenCountingAcesRight() throws Exception {
		GameActivity a = Table.table();
		Table.deal(a, "50", Table.hand(10, 7), Table.hand(10, 8));
		Table.dealer().setHand(Table.hand(1, 1, 5));
		GameActivity.getGame().playDealer();
		// Ace, ace, five reads 7 or 17; the size staying at 3 shows that the dealer stands on it
		// without drawing.
		assertEquals(3, Table.dealer().getHand().size());
		Table.dealer().setHand(Table.hand(10, 2));
		// From 12 the queued cards run ace 13, ace 14, three 17, where the dealer stops with five
		// cards.
		Table.draws.addAll(Arrays.asList(1, 1, 3));
		GameActivity.getGame().playDealer();
		assertEquals(5, Table.dealer().getHand().size());
		assertEquals(17, Table.dealer().getHand().getBestValue());
	}

	@Test
	public void pushAfterADoubleReturnsTheWholeStake() throws Exception {
		GameActivity a = Table.table();
		Table.deal(a, "50", Table.hand(5, 5), Table.hand(10, 8));
		// Five and five plus the queued eight is 18, the same as the dealer's 18, and the doubled
		// stake comes back whole to the starting 1000.
		Table.draws.add(8);
		a.findViewById(R.id.doubleButton).performClick();
		assertEquals("Push", Table.title());
		assertEquals(1000, Table.player().getBank());
	}

	@Test
	public void cardsSlideInOnlyWithAnimationsOn() {
		Table.main();
		final List<Float> tops = new ArrayList<Float>();
		Canvas c = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				tops.add(dst.top);
			}
		};
		for (boolean on : new boolean[] {true, false}) {
			MainActivity.prefs.edit().putBoolean("av_animationsEnabled", on).commit();
			// Each pass draws a freshly stamped card at y 300: with animations on it is still
			// sliding in, so its top is above 300; with them off it sits at 300.
			Card card = new Card(Card.SUIT_CLUBS, 5);
			card.setTimeDrawn(System.currentTimeMillis());
			card.draw(c, 20, 300);
		}
		assertTrue(tops.get(0) < 300);
		assertEquals(300f, tops.get(1), 0);
	}
}
