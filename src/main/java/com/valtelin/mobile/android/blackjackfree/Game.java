/*
 * Runs blackjack rounds between a local player and a computer dealer, drawing from one shared
 * two-deck shoe. The constructor immediately calls newHand, which shows a bet dialog; confirming
 * stakes the bet, resets every hand and deals on a background thread before calling the activity's
 * onCardsDealt, while cancelling finishes the activity. The pot holds the player's stake plus an
 * equal dealer stake, and each payout method moves some multiple of it into the local player's
 * bank. After each bank change the bank is written to the shared preferences under "save_bank".
 */
package com.valtelin.mobile.android.blackjackfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.openfeint.api.resource.Achievement;
import com.valtelin.android.cardboard.cards.Card;
import com.valtelin.android.cardboard.cards.Deck;
import com.valtelin.android.cardboard.cards.Hand;

import java.util.ArrayList;

public class Game {
	public static final int MINIMUM_BET = 10;
	public static final int MAXIMUM_BET = 500;
	
	private Deck deck;
	private ArrayList<Player> players;
	/**
	 * Indices into players; they match the order in which the constructor adds the user and the
	 * dealer.
	 */
	private int localPlayer = 0;
	private int dealerPlayer = 1;
	/**
	 * Twice the amount the player has staked, since each bet adds a matching dealer stake.
	 */
	private int pot = 0;
	private boolean isDealerCardHidden = true;
	
	/**
	 * Prefills the bet field of the next dialog when the "savebet" preference is on.
	 */
	private int lastBet = MINIMUM_BET;
	
	private Context context;
	
	/**
	 * The context must be a GameActivity, because it is cast to one to receive the dealing and
	 * cancel callbacks.
	 */
	public Game(Context context) {
		this.context = context;
		
		deck = new Deck(2); // num of decks
		deck.shuffle();
		
		players = new ArrayList<Player>();
		players.add(new Player()); // user
		
		Player p = new Player();
		p.setComputer(true);
		players.add(p); // dealer
		
		newHand((GameActivity) context);
	}
	
	
	/**
	 * Reveals the hidden card and keeps drawing until the dealer's high value is 17 or more, so
	 * the dealer stands on any 17.
	 */
	public void playDealer() {
		Player dealer= players.get(dealerPlayer);
		isDealerCardHidden = false;
		while (dealer.getHighValue() < 17) {
			dealer.addCard(deck.drawCard());
		}
	}
	
	
	/**
	 * Pot / 2 is exactly the player's own stake, so a push refunds the bet: a bet of 50 gives a
	 * pot of 100 and returns 50.
	 */
	public void pushPot() {
		Player p = players.get(localPlayer);
		p.setBank(p.getBank() + (pot/2));
		pot = 0;
		
		SharedPreferences.Editor editor = MainActivity.prefs.edit();
		editor.putInt("save_bank",getLocalPlayer().getBank());
		editor.commit();
	}
	
	/**
	 * The payout is pot times winFactor, truncated to an int; with a pot of 100 and a factor of
	 * 1.5 the bank gains 150.
	 */
	public void potToPlayer(float winFactor) {
		Player p = players.get(localPlayer);
		p.setBank((int) (p.getBank() + (pot*winFactor)));
		pot = 0;
		
		SharedPreferences.Editor editor = MainActivity.prefs.edit();
		editor.putInt("save_bank",getLocalPlayer().getBank());
		editor.commit();
	}
	
	public Player getLocalPlayer() {
		return (players.get(localPlayer));
	}
	
	/**
	 * Resets the pot and the doubled flag before any bet is taken, so a hand cancelled at the
	 * dialog leaves no stake behind.
	 */
	public void newHand(GameActivity callback) {
		pot = 0;
		GameActivity.isDoubled = false;
		
		final SharedPreferences p = MainActivity.prefs;
		
		LayoutInflater factory = LayoutInflater.from(context);
       final View v = factory.inflate(R.layout.dialog_bet, null);

		final EditText betEdit = (EditText) v.findViewById(R.id.betAmount);
		
		betEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				betEdit.selectAll();
			}
		});
		
		// The "savebet" preference defaults to true, so the last bet is shown unless it is turned
		// off.
		if (p.getBoolean("savebet", true)) {
			betEdit.setText(""+lastBet);
		}
		else {
			betEdit.setText(""+MINIMUM_BET);
		}
		Button minusHundredButton = (Button) v.findViewById(R.id.minusHundredButton);
       	minusHundredButton.setTypeface(MainActivity.fontinsans);
       	minusHundredButton.setText("-"+p.getString("currency", "$")+"100");
       	minusHundredButton.setOnClickListener(new View.OnClickListener() {
											
               	@Override
               	public void onClick(View v) {
               		int betAmt = 0;
               		try {
               			// Prefixing "0" turns empty text into 0; text that still fails to parse,
               			// such as too many digits, leaves betAmt at 0. Each adjusting button then
               			// clamps its result to 10..500, so on empty text -100 gives 10 and +100
               			// from 450 gives 500.
               			betAmt = Integer.parseInt("0"+betEdit.getText().toString());
               		}
               		catch (Exception e) {}
               		betAmt-=100;
               		if (betAmt < MINIMUM_BET) {
               			betAmt = MINIMUM_BET;
               		}
               		if (betAmt > MAXIMUM_BET) {
               			betAmt = MAXIMUM_BET;
               		}
               		betEdit.setText(""+betAmt);			
               	}
       	});
       	Button minusTenButton = (Button) v.findViewById(R.id.minusTenButton);
		minusTenButton.setTypeface(MainActivity.fontinsans);
		minusTenButton.setText("-"+p.getString("currency", "$")+"10");
		minusTenButton.setOnClickListener(new View.OnClickListener() {
									
			@Override
			public void onClick(View v) {
				int betAmt = 0;
				try {
					betAmt = Integer.parseInt("0"+betEdit.getText().toString());
				}
				catch (Exception e) {}
				betAmt-=10;
				if (betAmt < MINIMUM_BET) {
					betAmt = MINIMUM_BET;
				}
				if (betAmt > MAXIMUM_BET) {
					betAmt = MAXIMUM_BET;
				}
				betEdit.setText(""+betAmt);			
			}
		});
       	Button minusOneButton = (Button) v.findViewById(R.id.minusOneButton);
		minusOneButton.setTypeface(MainActivity.fontinsans);
		// This button and the plus-one button get no label here, so their text comes from the
		// layout.
		minusOneButton.setOnClickListener(new View.OnClickListener() {
									
			@Override
			public void onClick(View v) {
				int betAmt = 0;
				try {
					betAmt = Integer.parseInt("0"+betEdit.getText().toString());
				}
				catch (Exception e) {}
				betAmt--;
				if (betAmt < MINIMUM_BET) {
					betAmt = MINIMUM_BET;
				}
				if (betAmt > MAXIMUM_BET) {
					betAmt = MAXIMUM_BET;
				}
				betEdit.setText(""+betAmt);			
			}
		});
		Button plusOneButton = (Button) v.findViewById(R.id.plusOneButton);
		plusOneButton.setTypeface(MainActivity.fontinsans);
		plusOneButton.setOnClickListener(new View.OnClickListener() {
									
			@Override
			public void onClick(View v) {
				int betAmt = 0;
				try {
					betAmt = Integer.parseInt("0"+betEdit.getText().toString());
				}
				catch (Exception e) {}
				betAmt++;
				if (betAmt < MINIMUM_BET) {
					betAmt = MINIMUM_BET;
				}
				if (betAmt > MAXIMUM_BET) {
					betAmt = MAXIMUM_BET;
				}
				betEdit.setText(""+betAmt);
			}
		});
		Button plusTenButton = (Button) v.findViewById(R.id.plusTenButton);
		plusTenButton.setTypeface(MainActivity.fontinsans);
		plusTenButton.setText("+"+p.getString("currency", "$")+"10");
		plusTenButton.setOnClickListener(new View.OnClickListener() {
									
			@Override
			public void onClick(View v) {
				int betAmt = 0;
				try {
					betAmt = Integer.parseInt("0"+betEdit.getText().toString());
				}
				catch (Exception e) {}
				betAmt+=10;
				if (betAmt < MINIMUM_BET) {
					betAmt = MINIMUM_BET;
				}
				if (betAmt > MAXIMUM_BET) {
					betAmt = MAXIMUM_BET;
				}
				betEdit.setText(""+betAmt);			
			}
		});
		Button plusHundredButton = (Button) v.findViewById(R.id.plusHundredButton);
		plusHundredButton.setTypeface(MainActivity.fontinsans);
		plusHundredButton.setText("+"+p.getString("currency", "$")+"100");
		plusHundredButton.setOnClickListener(new View.OnClickListener() {
									
			@Override
			public void onClick(View v) {
				int betAmt = 0;
				try {
					betAmt = Integer.parseInt("0"+betEdit.getText().toString());
				}
				catch (Exception e) {}
				betAmt+=100;
				if (betAmt < MINIMUM_BET) {
					betAmt = MINIMUM_BET;
				}
				if (betAmt > MAXIMUM_BET) {
					betAmt = MAXIMUM_BET;
				}
				betEdit.setText(""+betAmt);			
			}
		});
				
		TextView betAmountView = (TextView) v.findViewById(R.id.betAmount);
		betAmountView.setTypeface(MainActivity.fontinsans);
		// Only the dialog title uses this cap; the bet taken on OK is capped against the bank
		// separately.
		int maxbet = MAXIMUM_BET;
		if (players.get(localPlayer).getBank() < maxbet) {
			maxbet = players.get(localPlayer).getBank();
		}
		final Resources res = MainActivity.res;
		AlertDialog.Builder dialog = new AlertDialog.Builder(context)
        .setTitle(res.getString(R.string.game_enterbet) + " ("+p.getString("currency", "$")+MINIMUM_BET+"-"+maxbet+")")
        .setView(v)
        .setPositiveButton(res.getString(R.string.interface_ok), new DialogInterface.OnClickListener() {
        	
			@Override
			public void onClick(DialogInterface di, int which) {
				isDealerCardHidden = true;
				// Starts at 1 so that unparsable text ends up as the 10 minimum after clamping.
				int bet = 1;
				try {
					bet = Integer.parseInt("0"+betEdit.getText().toString());
				}
				catch (Exception e) {}
				if (bet < MINIMUM_BET) {
					bet = MINIMUM_BET;
				}
				if (bet > MAXIMUM_BET) {
					bet = MAXIMUM_BET;
				}
				Player p = players.get(localPlayer);
				// Capping at the bank comes after the minimum, so a bank of 5 yields a bet of 5,
				// below MINIMUM_BET.
				if (bet > p.getBank()) {
					bet = p.getBank();
				}
				lastBet = bet;
				// A bet of 50 adds 100 to the pot while the bank drops by 50.
				pot += (bet*2);
				p.setBank(p.getBank() - bet);
				SharedPreferences.Editor editor = MainActivity.prefs.edit();
				editor.putInt("save_bank",p.getBank());
				editor.commit();
				
				// Every player gets an empty hand and loses any split state before dealing starts.
				for(int i=0; i<players.size(); i++) {
					Player px = players.get(i);
					px.setHand(new Hand());
					px.clearSplitHands();
					px.setSplit(false);
				}
				Thread thr = new Thread(new Runnable() {
					@Override
					public void run() {
						// Deals two rounds in player order, user then dealer, pausing 200 ms after
						// each card so the cards arrive one at a time.
						for(int i=0; i<2; i++) {
							for(int j=0; j<players.size(); j++) {
								Player px = players.get(j);
								Hand h = px.getHand();
								Card c = deck.drawCard();
								h.addCard(c);
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						
						// Called on this worker thread, not on the thread that showed the dialog.
						callback.onCardsDealt();
					}
				});
				thr.start();
								
				
			}
        	
        });
		AlertDialog alert = dialog.create();
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Backing out of the bet dialog ends the activity rather than leaving a round
				// without a stake.
				callback.finish();
			}
		});
		alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		alert.show();
	}
	
	public void setPot(int pot) {
		this.pot = pot;
	}
	
	/**
	 * Returns a quarter of the pot, which is half the player's stake, and only while the hand has
	 * at most two cards; with more cards the pot and bank stay as they are.
	 */
	public void surrender() {
		Player p = players.get(localPlayer);
		if (p.getHand().size() <= 2) {
			p.setBank((int)(p.getBank() + (pot * 0.25f)));
			pot = 0;
			SharedPreferences.Editor editor = MainActivity.prefs.edit();
			editor.putInt("save_bank",getLocalPlayer().getBank());
			editor.commit();
		}
	}
	
	/**
	 * An even-money win: the whole pot, twice the stake, goes to the bank, so a 50 bet returns
	 * 100.
	 */
	public void potToPlayer() {
		Player p = players.get(localPlayer);
		p.setBank(p.getBank() + pot);
		pot = 0;
		if (p.getBank() >= 2000) {
			Achievement a = new Achievement("1212512"); // 2000 dollars
			a.unlock(null);
		}
		SharedPreferences.Editor editor = MainActivity.prefs.edit();
		editor.putInt("save_bank",getLocalPlayer().getBank());
		editor.commit();
	}
	
	/**
	 * Pays 1.5 times the pot, truncated: a bet of 50 gives a pot of 100 and returns 150, the stake
	 * plus three to two.
	 */
	public void blackjackPotToPlayer() {
		Player p = players.get(localPlayer);
		p.setBank((int) (p.getBank() + (pot*1.5)));
		pot = 0;
		if (p.getBank() >= 2000) {
			Achievement a = new Achievement("1212512"); // 2000 dollars
			a.unlock(null);
		}
		SharedPreferences.Editor editor = MainActivity.prefs.edit();
		editor.putInt("save_bank",getLocalPlayer().getBank());
		editor.commit();
	}
	
	/**
	 * Half the pot is the current stake. It comes out of the bank and the pot grows by it and an
	 * equal dealer stake: a pot of 100 becomes 200 and the bank drops by 50.
	 */
	public void doubleBet() {
		int bet = pot/2;
		Player p = players.get(localPlayer);
		p.setBank(p.getBank()-bet);
		pot += bet*2;
		SharedPreferences.Editor editor = MainActivity.prefs.edit();
		editor.putInt("save_bank",getLocalPlayer().getBank());
		editor.commit();
	}
	
	/**
	 * Draws only for the local player; the dealer draws through playDealer.
	 */
	public void hit() {
		Player p = players.get(localPlayer);
		p.addCard(deck.drawCard());
	}
	
	public int getPot() {
		return pot;
	}
	
	public ArrayList<Player> getPlayers() {
		return (players);
	}


	public void setDealerCardHidden(boolean isDealerCardHidden) {
		this.isDealerCardHidden = isDealerCardHidden;
	}


	public boolean isDealerCardHidden() {
		return isDealerCardHidden;
	}
}
