/*
 * Drives the main menu through Robolectric and checks which buttons show, how Continue follows the
 * saved bank, and what New Game, Continue, Help, the achievements button, the options menu and
 * Upgrade start. Table's helpers open the screens and read the intents that were started and the
 * latest dialog. MainActivity.prefs is shared state, and a save_bank written there only reaches
 * the menu after a pause and a resume.
 */
package com.valtelin.mobile.android.blackjackfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Builds a set-up menu. A bank of zero or more is written as save_bank, and the activity is
	 * paused and resumed so that it reads the save again. A negative bank writes nothing, so
	 * menuWithSave(-1) gives a menu with no save.
	 */
	private static ActivityController<MainActivity> menuWithSave(int bank) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		if (bank >= 0) {
			MainActivity.prefs.edit().putInt("save_bank", bank).commit();
			c.pause().resume();
		}
		return c;
	}

	@Test
	public void mainMenuComesUpAndContinueFollowsTheSave() {
		ActivityController<MainActivity> c = menuWithSave(-1);
		Button cont = c.get().findViewById(R.id.mainmenu_continue);
		for (int id : new int[] {R.id.newGame, R.id.mainmenu_continue, R.id.mainmenu_help, R.id.mainmenu_openfeint}) {
			Button b = c.get().findViewById(id);
			assertTrue(b.isShown());
			// Prints each button's label, marking the disabled ones, as a record in the test
			// output.
			System.out.println("Main menu: " + b.getText() + (b.isEnabled() ? "" : " (disabled)"));
		}
		// With no save, Continue is off; writing a bank of 500 and then pausing and resuming turns
		// it on.
		assertFalse(cont.isEnabled());
		MainActivity.prefs.edit().putInt("save_bank", 500).commit();
		c.pause().resume();
		assertTrue(cont.isEnabled());
	}

	@Test
	public void newGameStartsTheTableAndAsksFirstOverASave() {
		MainActivity m = Table.main();
		m.findViewById(R.id.newGame).performClick();
		// The default of true makes the check fail when the extra is missing as well as when it is
		// true.
		assertFalse(Table.started(m, GameActivity.class).getBooleanExtra("isContinue", true));
		m = menuWithSave(500).get();
		m.findViewById(R.id.newGame).performClick();
		// With a save present, New Game starts nothing until the positive button of the confirm
		// dialog is pressed.
		assertNull(shadowOf(m).getNextStartedActivity());
		Table.ok();
		assertFalse(Table.started(m, GameActivity.class).getBooleanExtra("isContinue", true));
	}

	@Test
	public void continueBringsBackTheSavedBank() {
		MainActivity m = menuWithSave(777).get();
		m.findViewById(R.id.mainmenu_continue).performClick();
		Table.open(m, GameActivity.class);
		// The saved 777 must come back as the player's bank on the table.
		assertEquals(777, Table.player().getBank());
	}

	@Test
	public void helpShowsTheRulesAndOpensItsPages() {
		MainActivity m = Table.main();
		m.findViewById(R.id.mainmenu_help).performClick();
		HelpActivity h = Table.open(m, HelpActivity.class);
		TextView text = h.findViewById(R.id.helpText);
		assertTrue(text.isShown() && text.getText().toString().contains("21"));
		int[] buttons = {R.id.facebookButton, R.id.moreAppsButton, R.id.websiteButton};
		String[] urls = {"http://www.facebook.com/exampleapps", "http://market.android.com/developer?pub=Example+Apps",
				"http://www.exampleapps.example/"};
		for (int i = 0; i < 3; i++) {
			h.findViewById(buttons[i]).performClick();
			Intent view = shadowOf(h).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(urls[i], view.getDataString());
		}
	}

	@Test
	public void achievementsSignInThenOpenTheDashboard() {
		MainActivity m = Table.main();
		View button = m.findViewById(R.id.mainmenu_openfeint);
		button.performClick();
		assertTrue(OpenFeint.isUserLoggedIn());
		// The first click only signs the user in and starts no screen; the second click opens the
		// dashboard.
		assertNull(shadowOf(m).getNextStartedActivity());
		button.performClick();
		Table.started(m, Dashboard.class);
	}

	@Test
	public void optionsMenusOpenTheirScreens() {
		MainActivity m = Table.main();
		shadowOf(m).clickMenuItem(Menu.FIRST);
		HelpActivity h = Table.open(m, HelpActivity.class);
		shadowOf(m).clickMenuItem(Menu.FIRST + 2);
		Table.started(m, PreferencesActivity.class);
		// A menu item id that neither screen handles must fall through and return false.
		assertFalse(m.onOptionsItemSelected(new RoboMenuItem(99)));
		shadowOf(h).clickMenuItem(HelpActivity.MENU_PREFS);
		Table.started(h, PreferencesActivity.class);
		assertFalse(h.onOptionsItemSelected(new RoboMenuItem(99)));
	}

	@Test
	public void upgradeOpensThePaidVersionsStorePage() {
		MainActivity m = Table.main();
		shadowOf(m).clickMenuItem(Menu.FIRST + 1);
		assertTrue(Table.dialog().isShowing());
		Table.ok();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.valtelin.mobile.android.blackjack", i.getDataString());
	}
}
