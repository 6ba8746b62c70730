/*
 * Checks two library helpers under Robolectric: the error dialog's title, message and OK button,
 * and the range of a die's rolls.
 */
package com.valtelin.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valtelin.android.common.dialogs.ErrorDialog;
import com.valtelin.android.common.random.dice.Die;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void errorDialogShowsItsTitleMessageAndOk() {
		// The dialog needs a set-up activity as its context, and its buttons can only be looked up
		// once it is shown.
		AlertDialog d = new ErrorDialog(Robolectric.buildActivity(Activity.class).setup().get(), "No cards").show();
		assertEquals("Error!", shadowOf(d).getTitle().toString());
		assertEquals("No cards", shadowOf(d).getMessage().toString());
		assertEquals("OK", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void dieRollsWithinItsSidesAndFallsBackToSix() {
		Die three = new Die(3);
		// A die of zero sides is expected to fall back to six sides, so its rolls stay in 1 to 6.
		Die none = new Die(0);
		// Two hundred rolls make it likely, though not certain, that an out-of-range roll would
		// show up.
		for (int i = 0; i < 200; i++) {
			int r = three.roll();
			assertTrue(r >= 1 && r <= 3);
			r = none.roll();
			assertTrue(r >= 1 && r <= 6);
		}
	}
}
