/*
 * Plays the table screen end to end through Robolectric: bet limits, the deal, hit, stand, double,
 * split, surrender, insurance, restarting from the menu, what the Panel draws, and the currency
 * and saved-bet preferences. Each test opens a table, bets through Table.deal with fixed hands,
 * presses the game buttons and checks the bank, the pot and the latest dialog.
 */
package com.valtelin.mobile.android.blackjackfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TableTest {

	private static int pot() {
		return GameActivity.getGame().getPot();
	}

	private static String bet() {
		return ((EditText) Table.dialog().findViewById(R.id.betAmount)).getText().toString();
	}

	@Test
	public void betButtonsKeepTheBetInRangeAndTheBankCapsIt() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.prefs.edit().putInt("save_bank", 100).commit();
		c.pause().resume();
		c.get().findViewById(R.id.mainmenu_continue).performClick();
		GameActivity a = Table.open(c.get(), GameActivity.class);
		AlertDialog d = Table.dialog();
		// A zero entry types that step's bet into the field instead of pressing a button.
		int[] buttons = {R.id.plusTenButton, R.id.plusHundredButton, R.id.plusOneButton, R.id.minusOneButton,
				R.id.minusHundredButton, R.id.minusTenButton, 0, R.id.minusTenButton, R.id.minusHundredButton,
				R.id.minusOneButton, R.id.plusOneButton};
		// Starting from 495: plus ten stops at 500 although the bank is only 100, and 500 then
		// holds against plus hundred and plus one. From a typed 15, minus ten stops at 10, and 10
		// holds against minus hundred and minus one.
		String[] bets = {"500", "500", "500", "499", "399", "389", "15", "10", "10", "10", "11"};
		((EditText) d.findViewById(R.id.betAmount)).setText("495");
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == 0) {
				((EditText) d.findViewById(R.id.betAmount)).setText(bets[i]);
			} else {
				d.findViewById(buttons[i]).performClick();
			}
			assertEquals(bets[i], bet());
		}
		// A bet of 300 against a bank of 100 puts in only the 100 there is, so the pot is 200 and
		// the bank drops to 0.
		Table.deal(a, "300", null, Table.hand(10, 8));
		assertEquals(200, pot());
		assertEquals(0, Table.player().getBank());
	}

	@Test
	public void emptyBetIsTheMinimumAndCancellingEndsTheTable() throws Exception {
		GameActivity a = Table.table();
		// An empty bet counts as the minimum of 10, giving a pot of 20.
		Table.deal(a, "", Table.hand(10, 7), Table.hand(10, 8));
		assertEquals(20, pot());
		a.findViewById(R.id.standButton).performClick();
		Table.ok();
		// Cancelling the next bet dialog, after the result has been confirmed, must finish the
		// table activity.
		Table.dialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void dealGivesTwoCardsEachAndTakesTheBet() throws Exception {
		GameActivity a = Table.table();
		Table.deal(a, "50", Table.hand(8, 8), null);
		assertEquals(100, pot());
		assertEquals(950, Table.player().getBank());
		// The reduced bank is written to save_bank straight away.
		assertEquals(950, MainActivity.prefs.getInt("save_bank", -1));
		for (int id : new int[] {R.id.doubleButton, R.id.surrenderButton, R.id.splitButton}) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
	}

	@Test
	public void hitAddsACardAndABustEndsTheHand() throws Exception {
		GameActivity a = Table.table();
		Table.deal(a, "50", Table.hand(10, 6), Table.hand(10, 8));
		Table.draws.add(10);
		a.findViewById(R.id.hitButton).performClick();
		assertEquals(3, Table.player().getHand().size());
		assertEquals("Bust", Table.title());
		Table.ok();
		assertTrue(Table.title().startsWith("Enter your bet"));
	}

	@Test
	public void standPaysByTheResult() throws Exception {
		GameActivity a = Table.table();
		// Each round bets 50. An 18 against 18 gets the stake back, 50. Ace and king pays 150. A
		// 12 against the dealer's 26 pays 100, and so does ace, ace, nine as 21 against 18. A 17
		// against 19 pays 0.
		int[][] mine = {{10, 8}, {1, 13}, {10, 2}, {1, 1, 9}, {10, 7}};
		int[][] dealers = {{10, 8}, {10, 8}, {10, 6, 10}, {10, 8}, {10, 9}};
		int[] paid = {50, 150, 100, 100, 0};
		for (int i = 0; i < mine.length; i++) {
			Table.deal(a, "50", Table.hand(mine[i]), Table.hand(dealers[i]));
			int bank = Table.player().getBank();
			a.findViewById(R.id.standButton).performClick();
			assertEquals(bank + paid[i], Table.player().getBank());
			Table.ok();
		}
	}

	@Test
	public void doubleTakesOneCardThenBustsOrIsPaidOnTheDoubledPot() throws Exception {
		GameActivity a = Table.table();
		Table.deal(a, "50", Table.hand(5, 6), Table.hand(10, 8));
		// Eleven plus the queued nine is 20, which beats 18; the bank is 900 after the doubled
		// stake and rises to 1100.
		Table.draws.add(9);
		a.findViewById(R.id.doubleButton).performClick();
		assertEquals(3, Table.player().getHand().size());
		assertEquals("You Win!", Table.title());
		assertEquals(1100, Table.player().getBank());
		Table.ok();
		Table.deal(a, "50", Table.hand(10, 6), Table.hand(10, 8));
		// Sixteen plus the queued ten busts the doubled hand, and the bank falls back to 1000.
		Table.draws.add(10);
		a.findViewById(R.id.doubleButton).performClick();
		assertEquals("Bust!", Table.title());
		assertEquals(1000, Table.player().getBank());
	}

	@Test
	public void splitHandsArePlayedInTurnAndPaidTheirShare() throws Exception {
		GameActivity a = Table.table();
		Player p = Table.player();
		Table.deal(a, "50", Table.hand(8, 8), Table.hand(10, 8));
		View split = a.findViewById(R.id.splitButton);
		split.performClick();
		// The split stakes another 50, so the bank falls to 900 and the pot rises to 200.
		assertEquals(900, p.getBank());
		assertEquals(200, pot());
		// A lone eight that is then hit with a queued eight makes a new pair, so split is offered
		// again.
		p.setHand(Table.hand(8));
		Table.draws.add(8);
		a.findViewById(R.id.hitButton).performClick();
		assertEquals(View.VISIBLE, split.getVisibility());
		split.performClick();
		assertEquals("Your cards (Hand 1 of 3)", p.getTitle());
		for (int[] h : new int[][] {{10, 9}, {10, 10}, {10, 7}}) {
			p.setHand(Table.hand(h));
			a.findViewById(R.id.standButton).performClick();
		}
		// 19 and 20 beat the dealer's 18 and 17 loses; two wins in three is reported as 67% of the
		// pot, and the bank ends 266 above the 800 left after both splits.
		assertEquals("Wins: 2\nTies: 0\nLosses: 1\nBusts: 0\n\nYou win 67% of the pot.",
				shadowOf(Table.dialog()).getMessage().toString());
		assertEquals(800 + 266, p.getBank());
	}

	@Test
	public void surrenderGivesBackAQuarterOfThePot() throws Exception {
		GameActivity a = Table.table();
		// Surrendering a bet of 40, with a pot of 80, gives back 20, so the bank goes from 960 to
		// 980.
		Table.deal(a, "40", null, Table.hand(10, 8));
		a.findViewById(R.id.surrenderButton).performClick();
		Table.ok();
		assertEquals(980, Table.player().getBank());
	}

	@Test
	public void insuranceOnAnAceReturnsTheBetOnlyOverATen() throws Exception {
		GameActivity a = Table.table();
		// King and ace is a dealer blackjack, so the insurance payout brings the bank back to
		// 1000; with five and ace the dealer has no blackjack and the bank ends at 900.
		Table.deal(a, "50", Table.hand(10, 7), Table.hand(13, 1));
		assertEquals("Insurance", Table.title());
		Table.ok();
		assertEquals("Insurance Payout", Table.title());
		assertEquals(1000, Table.player().getBank());
		Table.ok();
		Table.deal(a, "50", Table.hand(10, 7), Table.hand(5, 1));
		Table.ok();
		assertEquals("The dealer doesn't have a blackjack.", shadowOf(Table.dialog()).getMessage().toString());
		assertEquals(900, Table.player().getBank());
	}

	@Test
	public void newGameFromTheMenuRestartsTheTable() throws Exception {
		GameActivity a = Table.table();
		Table.deal(a, "50", Table.hand(10, 7), Table.hand(10, 8));
		shadowOf(a).clickMenuItem(GameActivity.MENU_NEW);
		assertEquals("Cancel", Table.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		Table.ok();
		// After the restart the Panel shows the bank back at 1000, and split still works on the
		// new table.
		assertTrue(Table.drawn(a).contains("Your bank: $1000"));
		Table.deal(a, "50", Table.hand(8, 8), Table.hand(10, 8));
		a.findViewById(R.id.splitButton).performClick();
		assertTrue(Table.player().isSplit());
	}

	@Test
	public void tableDrawsPotBankAndHand() throws Exception {
		GameActivity a = Table.table();
		Table.deal(a, "50", Table.hand(1, 5), Table.hand(10, 8));
		// Ace and five reads 6 or 16; a bet of 50 gives a pot of 100 and a bank of 950.
		assertTrue(Table.drawn(a).containsAll(Arrays.asList("Pot: $100", "Your bank: $950", "Your hand: 6 or 16")));
	}

	@Test
	public void preferencesSetTheCurrencyAndTheSavedBet() throws Exception {
		MainActivity m = Table.main();
		shadowOf(m).clickMenuItem(Menu.FIRST + 2);
		PreferencesActivity prefs = Table.open(m, PreferencesActivity.class);
		CheckBoxPreference animations = (CheckBoxPreference) prefs.findPreference("av_animationsEnabled");
		CheckBoxPreference savebet = (CheckBoxPreference) prefs.findPreference("savebet");
		assertTrue(animations.isChecked() && savebet.isChecked());
		((EditTextPreference) prefs.findPreference("currency")).setText("€");
		GameActivity a = Table.table();
		assertEquals("+€100", ((Button) Table.dialog().findViewById(R.id.plusHundredButton)).getText().toString());
		Table.deal(a, "30", Table.hand(10, 7), Table.hand(10, 8));
		assertTrue(Table.drawn(a).contains("Pot: €60"));
		a.findViewById(R.id.surrenderButton).performClick();
		Table.ok();
		// With savebet on, the next bet dialog offers the last bet of 30; once it is off, the
		// dialog offers 10.
		assertEquals("30", bet());
		savebet.setChecked(false);
		Table.deal(a, "40", Table.hand(10, 7), Table.hand(10, 8));
		a.findViewById(R.id.surrenderButton).performClick();
		Table.ok();
		assertEquals("10", bet());
	}
}
