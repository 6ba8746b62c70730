/*
 * Runs one player's blackjack table against a dealer. Button listeners turn taps into calls on the
 * shared static Game, score the result and show a dialog whose OK button deals the next hand. The
 * hasControl flag gates every action button: a listener clears it on entry, and it is set again
 * when the action settles, after a dialog, or in onCardsDealt once a deal finishes. Split hands
 * wait in the player's unplayed list, and stand_split plays them one at a time before settling all
 * of them together. GameHandler moves the post-deal button setup and the insurance offer onto the
 * main thread.
 */
package com.valtelin.mobile.android.blackjackfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.openfeint.api.resource.Achievement;
import com.valtelin.android.cardboard.cards.Card;
import com.valtelin.android.cardboard.cards.Hand;
import com.valtelin.android.common.UpgradeDialog;

import java.util.ArrayList;

public class GameActivity extends Activity {
	/**
	 * MENU_UPGRADE and MENU_PREFS use the same values as the matching items in HelpActivity.
	 */
	public static final int MENU_NEW = 0;
	public static final int MENU_HELP = 1;
	public static final int MENU_UPGRADE = 2;
	public static final int MENU_PREFS = 3;
	
	private GameHandler handler;
	/**
	 * Static so other classes reach the current game through getGame; newGame replaces it.
	 */
	private static Game game;
	
	private Button doubleButton;
	private Button surrenderButton;
	private Button splitButton;
	private Button hitButton;
	private Button standButton;
	
	private AlertDialog dialog_bust;
	private AlertDialog dialog_surrender;
	private AlertDialog dialog_push;
	
	/**
	 * False while an action or its dialog is in progress, so a second tap cannot act on a hand
	 * that has not settled.
	 */
	private boolean hasControl = true;
	
	/**
	 * Taken from game.getPlayers() at indices 0 and 1, and re-read whenever game is replaced, as
	 * in newGame; otherwise they keep pointing at the old game's players.
	 */
	private Player localPlayer;
	private Player dealerPlayer;
	
	/**
	 * Set by the double button and read in stand when the doubled hand wins.
	 */
	public static boolean isDoubled = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		game = new Game(this);
		handler = new GameHandler();
		super.onCreate(savedInstanceState);
		// The platform requires requestWindowFeature before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game);

        // The paid build keeps the ad view in the layout but shrinks it to 0x0, pauses it and
        // hides it, so it leaves no gap.
        if( MainActivity.IS_PAID_VERSION ) {
            MobclixMMABannerXLAdView banner_adview = (MobclixMMABannerXLAdView)findViewById(R.id.banner_adview);
            banner_adview.setLayoutParams(new RelativeLayout.LayoutParams(0, 0)); // to get rid of gap

            banner_adview.pause();
            banner_adview.setVisibility(View.GONE);
        }
		
		localPlayer = game.getPlayers().get(0);
		dealerPlayer = game.getPlayers().get(1);
		
		// When launched with isContinue set to true, the bank saved under save_bank replaces the
		// new game's bank, or 1000 if nothing was saved.
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			boolean isContinue = extras.getBoolean("isContinue");
			if(isContinue) {
				game.getLocalPlayer().setBank(MainActivity.prefs.getInt("save_bank",1000));
			}
		}
		
		splitButton = (Button)findViewById(R.id.splitButton);
		splitButton.setTypeface(MainActivity.fontinsans);
		splitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Splitting moves each of the two cards into a hand of its own: the first stays
				// active and the second waits in the unplayed list. The bank drops by half the old
				// pot, truncated to int, and the pot doubles; with a pot of 100 the bank falls by
				// 50 and the pot becomes 200.
				if (hasControl) {
					hasControl = false;
					
					surrenderButton.setVisibility(View.GONE);
					doubleButton.setVisibility(View.GONE);
					splitButton.setVisibility(View.GONE);
					
					localPlayer.setSplit(true);
					
					localPlayer.setBank((int)(localPlayer.getBank() - 0.5*game.getPot()));
					game.setPot(game.getPot()*2);
					
					Hand mainHand = new Hand();
					Hand splitHand = new Hand();
					
					mainHand.addCard(localPlayer.getHand().getCard(0));
					splitHand.addCard(localPlayer.getHand().getCard(1));
					
					localPlayer.setHand(mainHand);
					localPlayer.addUnplayedHand(splitHand);
					
					// A total of four hands unlocks an achievement; the hit listener stops
					// offering a split at that count.
					if (localPlayer.getAllHands().size() == 4) {
						new Achievement("1212512").unlock(null);
					}
					
					hasControl = true;
				}
			}
		});
		
		hitButton = (Button)findViewById(R.id.hitButton);
		hitButton.setTypeface(MainActivity.fontinsans);
		hitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasControl) {
					hasControl = false;
					
					surrenderButton.setVisibility(View.GONE);
					doubleButton.setVisibility(View.GONE);
					splitButton.setVisibility(View.GONE);
	
					// Surrender, double and split are only offered as the first action of a hand,
					// so the first hit hides them.
					game.hit();
					int playerscore = game.getPlayers().get(0).getValue();
					// A split hand's bust dialog hands off to stand_split, which plays the next
					// waiting hand or settles all of them. A single hand simply loses, and a new
					// hand is dealt.
					if (playerscore > 21) {
						if (localPlayer.isSplit()) {
							String message = MainActivity.res.getString(R.string.game_splitbust_message);
							if (localPlayer.getUnplayedHands().size() > 0) {
								message += " "+MainActivity.res.getString(R.string.game_splitbust_message2);
							}
							
							AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
							dialog.setTitle(MainActivity.res.getString(R.string.game_bust));
							dialog.setMessage(message);
							dialog.setPositiveButton(MainActivity.res.getString(R.string.interface_ok), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									stand_split();
								}
							});
							dialog.show();
						} else {
						
						// The single-hand bust dialog never changes its text, so it is built once
						// and reused.
						if (dialog_bust == null) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
							dialog.setTitle(MainActivity.res.getString(R.string.game_bust));
							dialog.setMessage(MainActivity.res.getString(R.string.game_bust_message));
							dialog.setPositiveButton(MainActivity.res.getString(R.string.interface_ok), new DialogInterface.OnClickListener() {
		
								@Override
								public void onClick(DialogInterface dialog, int which) {
									newHand();
									hasControl = true;
								}
								
							});
							dialog_bust = dialog.create();
						}
						dialog_bust.show();
						}
					} else {
						// After a split, the active hand gets its second card through hit; if both
						// cards match in max value, it may be split again while fewer than four
						// hands exist.
						Hand hand = game.getPlayers().get(0).getHand();
						if (hand.size() == 2 && localPlayer.getAllHands().size() < 4) {
							if (hand.getCard(1).getMaxValue() == hand.getCard(0).getMaxValue()) {
								splitButton.setVisibility(View.VISIBLE);
							}
						}
						GameActivity.this.hasControl = true;
					}
				}
			}
		});
		
		standButton = (Button)findViewById(R.id.standButton);
		standButton.setTypeface(MainActivity.fontinsans);
		standButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasControl) {
					hasControl = false;
					// With split hands, standing moves on through stand_split; otherwise the
					// dealer plays and the single hand is settled.
					if(localPlayer.isSplit()) {
						stand_split();
					} else {
						stand();	
					}
				}
			}
		});
		
		surrenderButton = (Button)findViewById(R.id.surrenderButton);
		surrenderButton.setTypeface(MainActivity.fontinsans);
		surrenderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasControl) {
					hasControl = false;
					// The cached dialog settles the hand only when OK is pressed, then returns
					// control; until then the buttons stay blocked.
					if (dialog_surrender == null) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
						dialog.setTitle("Surrender!");
						dialog.setMessage("You get half of your bet back.");
						dialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								game.potToPlayer(0.25f);
								newHand();
								GameActivity.this.hasControl = true;
							}
		
						});
						dialog_surrender = dialog.create();
					}
					dialog_surrender.show();
				}
			}
		});
		
		doubleButton = (Button)findViewById(R.id.doubleButton);
		doubleButton.setTypeface(MainActivity.fontinsans);
		doubleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (hasControl) {
					hasControl = false;
					// Doubling draws exactly one card and then ends the player's turn at once.
					// isDoubled stays set for stand's check.
					isDoubled = true;
					game.doubleBet();
					game.hit();
					int playerscore = game.getPlayers().get(0).getValue();
					if (playerscore > 21) {
						// Unlike the cached single-hand bust dialog, this one is built anew on
						// each doubled bust.
						AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
						dialog.setTitle(MainActivity.res.getString(R.string.game_bust)+"!");
						dialog.setMessage(MainActivity.res.getString(R.string.game_bust_message));
						dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								newHand();
							}
						});
						dialog.show();
					} else {
						// stand() shows its result dialog. As after a stand, control comes back
						// with the next deal.
						stand();
					}
				}
			}
		});
	}
	
	/**
	 * Runs when a split hand stands or busts. While hands remain unplayed, it swaps the next one
	 * in. Once none remain, the dealer plays and every hand is settled at once against the
	 * dealer's high value.
	 */
	private void stand_split() {
		ArrayList<Hand> unplayed = localPlayer.getUnplayedHands();
		
		if (unplayed.size() <= 0) {
			game.playDealer();
			ArrayList<Player> players = game.getPlayers();
			Player dealer = players.get(1);
			int dealerScore = dealer.getHighValue();
			
			unplayed = localPlayer.getAllHands();
			
			int countbust = 0;
			int countwin = 0;
			int counttie = 0;
			int countloss = 0;
			int total = unplayed.size();
			
			Hand hand;
			
			float playerBet = 0;
			
			// Each hand earns a share of the pot: a win 1/total, a tie half of that, and a loss or
			// bust nothing. Busts are checked first, so a busted hand loses even when the dealer
			// also busts. With two hands, one win and one tie give 0.5 + 0.25 = 0.75, shown as
			// 75%.
			for (int i=0; i<total; i++) {
				hand = unplayed.get(i);
				
				if (hand.getBestValue() > 21) {
					// player busted
					countbust++;
				} else {
					if ((hand.getBestValue() > dealerScore) || (dealerScore > 21)) {
						countwin++;
						playerBet += (float)1/total;
					} else {
						if (hand.getBestValue() == dealerScore) {
							counttie++;
							playerBet += (float)1/total/2;
						} else if (hand.getBestValue() < dealerScore) {
							countloss++;
						}
					}
				}
			}
			
			// A two-hand split where both hands win unlocks an achievement.
			if ((countwin==2) && (counttie==0) && (countloss==0) && (countbust==0)) {
				new Achievement("1212492").unlock(null);
			}
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
			dialog.setTitle("Split Hand Results");
			dialog.setMessage("Wins: "+countwin+"\nTies: "+counttie+"\nLosses: "+countloss+"\nBusts: "+countbust+"\n\nYou win "+(Math.round(playerBet*100))+"% of the pot.");
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					newHand();
					GameActivity.this.hasControl = true;
				}
			});
			dialog.show();
			// show does not block, so the payout happens at once; the dialog's OK only deals the
			// next hand and restores control.
			game.potToPlayer(playerBet);
		} else {
			// The current hand moves to the played list and the first waiting hand becomes active;
			// control returns so the player can hit or stand on it.
			Hand hand = unplayed.get(0);
			
			unplayed.remove(0);
			
			localPlayer.addPlayedHand(localPlayer.getHand());
			localPlayer.setHand(hand);
			
			GameActivity.this.hasControl = true;
		}
	}
	
	/**
	 * Plays the dealer out, then settles a single hand by comparing high values, and the order of
	 * checks matters. Equal scores push before anything else, so a two-card 21 against a dealer 21
	 * only pushes. A two-card 21 beats any other dealer total, a dealer bust wins for the player,
	 * and then the higher total wins. Player busts never reach here, because hit and double catch
	 * them first.
	 */
	private void stand() {
		game.playDealer();
		splitButton.setVisibility(View.GONE);
		
		ArrayList<Player> players = game.getPlayers();
		Player local = players.get(0);
		Player dealer = players.get(1);
		int playerScore = local.getHighValue();
		int dealerScore = dealer.getHighValue();
		
		if (dealerScore == playerScore) {
			if (dialog_push == null) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
				dialog.setTitle("Push");
				dialog.setMessage("This round is a tie. Your bet was returned.");
				dialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						newHand();
					}
	
				});
				dialog_push = dialog.create();
			}
			dialog_push.show();
			// The pot is returned right after the cached push dialog is shown; its OK only deals
			// again.
			game.pushPot();
		} else if ((playerScore == 21) && (local.getHand().size() == 2)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
			dialog.setTitle("Blackjack!");
			// The amount is pot * 1.5 as a float, so a pot of 100 reads $150.0.
			dialog.setMessage("You won with a blackjack and get a 50% payout bonus. You collect $" + game.getPot()*1.5f + "!");
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					newHand();
				}
			});
			dialog.show();
			
			new Achievement("1212552").unlock(null);
			
			new Achievement("1212482").unlock(null);
			
			game.blackjackPotToPlayer();
			
		} else if (dealerScore > 21) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
			dialog.setTitle("Dealer Busts!");
			dialog.setMessage("The dealer has gone over 21. You win $" + game.getPot() + "!");
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					newHand();
				}
			});
			dialog.show();
			if (isDoubled) {
				new Achievement("1212552").unlock(null);
			}
			
			new Achievement("1212552").unlock(null);
			
			game.potToPlayer();
		} else if (dealerScore > playerScore) {
			// A dealer win makes no payout call on Game.
			AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
			dialog.setTitle("Dealer Wins");
			dialog.setMessage("The dealer wins this hand.");
			dialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					newHand();
				}

			});
			dialog.show();
		} else if (playerScore > dealerScore) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
			dialog.setTitle("You Win!");
			dialog.setMessage("You have the winning hand. You collect $" + game.getPot() + "!");
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					newHand();
				}
			});
			dialog.show();
			if (isDoubled) {
				new Achievement("1212552").unlock(null);
			}
			
			new Achievement("1212552").unlock(null);
			
			game.potToPlayer();
		}
	}
	
	/**
	 * Every result dialog's OK ends here, to deal the next round through Game.
	 */
	public void newHand() {
		game.newHand(this);
	}
	
	/**
	 * The button updates are posted to handler, which was created on the main thread in onCreate,
	 * so they run there whatever thread calls this; hasControl is restored at once, before the
	 * message is handled.
	 */
	public void onCardsDealt() {
		Message msg = new Message();
		msg.arg1 = GameHandler.MSG_CARDSDEALT;
		handler.sendMessage(msg);
		hasControl = true;
	}
	
	public static Game getGame() {
		return game;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Resources res = MainActivity.res;
        // The upgrade item appears only in the free build.
        if(!MainActivity.IS_PAID_VERSION) {
            menu.add(0,MENU_UPGRADE,0,res.getString(R.string.menu_upgrade)).setIcon(android.R.drawable.ic_menu_compass);
        }
		MenuItem newItem = menu.add(0, MENU_NEW, 0, "New Game");
		MenuItem helpItem = menu.add(0,MENU_HELP,0,res.getString(R.string.menu_help));
        MenuItem prefsItem = menu.add(0,MENU_PREFS,0,res.getString(R.string.menu_preferences));
		newItem.setIcon(android.R.drawable.ic_menu_add);
        helpItem.setIcon(android.R.drawable.ic_menu_help);
        prefsItem.setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown ids return false so the framework continues its default handling.
		boolean result = true;
		switch (item.getItemId()) {
			case MENU_NEW:
				newGame();
				break;
			case MENU_HELP:
				Intent i = new Intent(this,HelpActivity.class);
				startActivity(i);
				break;
			case MENU_UPGRADE:
				UpgradeDialog ud = new UpgradeDialog("com.valtelin.mobile.android.blackjack",this);
				ud.show();
				break;
			case MENU_PREFS:
				Intent i2 = new Intent(this,PreferencesActivity.class);
				startActivity(i2);
				break;
			default:
				result = false;
				break;
		}
		return result;
	}
	
	/**
	 * OK discards the current game and its bank by building a new Game; Cancel changes nothing.
	 */
	private void newGame() {
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle("New Game?");
		d.setMessage("Do you want to start a new game? You will lose your current bank and start with $1000");
		d.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				game = new Game(GameActivity.this);
				localPlayer = game.getPlayers().get(0);
				dealerPlayer = game.getPlayers().get(1);
			}
		});
		d.setNegativeButton("Cancel", null);
		d.show();
	}
	
	/**
	 * Bound to the looper of the thread that built it, the main thread in onCreate, so its handler
	 * code can touch views.
	 */
	class GameHandler extends Handler {
		public static final int MSG_CARDSDEALT = 0;
		
		public void handleMessage(Message msg) {
			// The message type travels in arg1, not in what.
			switch(msg.arg1) {
				case MSG_CARDSDEALT:
					surrenderButton.setVisibility(View.VISIBLE);
					doubleButton.setVisibility(View.VISIBLE);
					try {
						// A fresh deal offers a split when the player's two cards share a max
						// value.
						if (game.getPlayers().get(0).getHand().getCard(0).getMaxValue() == game.getPlayers().get(0).getHand().getCard(1).getMaxValue()) {
							splitButton.setVisibility(View.VISIBLE);
						}
						
						// Insurance is offered when the dealer's face-up card at index 1 has max
						// value 11 and the player holds a single hand.
						if ((dealerPlayer.getHand().getCard(1).getMaxValue() == 11) && (localPlayer.getAllHands().size() == 1)) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
							dialog.setTitle("Insurance");
							dialog.setMessage("The dealer has an ace face up. Would you like to purchase insurance for $" + (game.getPot()/2) + "? If the dealer has a blackjack, you get your bet back.");
							dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
									// Insurance costs half the pot from the bank; with a pot of
									// 100 the bank drops by 50.
									localPlayer.setBank(localPlayer.getBank() - game.getPot()/2);
									
									Card cd = dealerPlayer.getHand().getCard(0);
									// Card 0 is the hidden card. A 10-valued card under a face-up
									// ace is a dealer blackjack, so the card is revealed and the
									// insurance pays the pot.
									if (cd.getMaxValue() == 10) {
										AlertDialog.Builder d = new AlertDialog.Builder(GameActivity.this);
										d.setTitle("Insurance Payout");
										d.setMessage("The dealer has a blackjack. Your insurance pays out $"+ game.getPot() +".");
										d.setPositiveButton("OK", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												game.newHand(GameActivity.this);
											}
										});
										d.show();
										
										// The hidden card is revealed after the payout dialog is
										// shown, and that dialog's OK starts a new hand directly
										// through Game.
										game.setDealerCardHidden(false);
										
										new Achievement("1212542").unlock(null);
										
										game.potToPlayer();
									} else {
										AlertDialog.Builder d = new AlertDialog.Builder(GameActivity.this);
										d.setTitle("Insurance");
										d.setMessage("The dealer doesn't have a blackjack.");
										// Without a dealer blackjack, the insurance cost is kept
										// and play continues on the current hand.
										d.setPositiveButton("OK", null);
										d.show();
									}
								}
								
							});
							dialog.setNegativeButton("No",null);
							dialog.show();
						}
					}
					
					catch (Exception e) {
					}
					break;
			}
		}
	}
}
