package com.valtelin.mobile.android.blackjackfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valtelin.android.cardboard.cards.Card;
import com.valtelin.android.cardboard.cards.Hand;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Starts the screens as the app does and plays the table for the tests. */
class Table {
	/** Numbers of the cards that hands made by hand() take next, in place of the drawn ones. */
	static final List<Integer> draws = new ArrayList<Integer>();

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Intent started(Activity from, Class<?> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	static <T extends Activity> T open(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	/** The table that New Game opens on a fresh install, with its bet dialog up. */
	static GameActivity table() {
		draws.clear();
		MainActivity m = main();
		m.findViewById(R.id.newGame).performClick();
		return open(m, GameActivity.class);
	}

	static Player player() {
		return GameActivity.getGame().getPlayers().get(0);
	}

	static Player dealer() {
		return GameActivity.getGame().getPlayers().get(1);
	}

	static Hand hand(int... numbers) {
		Hand h = new Hand() {
			@Override
			public void addCard(Card c) {
				super.addCard(draws.isEmpty() ? c : new Card(Card.SUIT_HEARTS, draws.remove(0)));
			}
		};
		for (int n : numbers) {
			h.getCards().add(new Card(Card.SUIT_HEARTS, n));
		}
		return h;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	static void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Bets on the open bet dialog and waits for the deal; the hands given, where not null, replace
	 * the dealt ones before the table looks at them.
	 */
	static void deal(GameActivity a, String bet, Hand mine, Hand dealers) throws InterruptedException {
		View surrender = a.findViewById(R.id.surrenderButton);
		surrender.setVisibility(View.GONE);
		((EditText) dialog().findViewById(R.id.betAmount)).setText(bet);
		ok();
		while (dealer().getHand().size() < 2) {
			Thread.sleep(10);
		}
		assertEquals(2, player().getHand().size());
		if (mine != null) {
			player().setHand(mine);
		}
		if (dealers != null) {
			dealer().setHand(dealers);
		}
		while (surrender.getVisibility() != View.VISIBLE) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts that the table's Panel writes on a 320 by 480 canvas. */
	static List<String> drawn(GameActivity a) {
		final List<String> texts = new ArrayList<String>();
		Canvas c = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
		ViewGroup table = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		((Panel) table.getChildAt(0)).onDraw(c);
		return texts;
	}
}
