/*
 * Main menu screen that also loads shared state: onCreate stores resources, preferences, the
 * inflater, both fonts, the felt and every card bitmap in static fields that Panel and Player
 * read, so that code needs this onCreate to have run first. It then wires the menu buttons. New
 * Game and Continue both start GameActivity with an isContinue extra, Help and Preferences open
 * their own screens, and the OpenFeint button opens the dashboard or starts a login. onResume
 * enables Continue only when the preferences hold a save_bank value, and the options menu repeats
 * Help and Preferences and, in the free build, adds Upgrade.
 */
package com.valtelin.mobile.android.blackjackfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;
import com.valtelin.android.common.UpgradeDialog;
import com.valtelin.android.common.online.OnlineConnection;

public class MainActivity extends Activity {

	public static AssetManager assetManager;
	public static Resources res;
	public static Typeface fontinsans;
	public static Typeface fontinsans_bold;
	public static Bitmap cardBack;
	public static Bitmap felt;
	/**
	 * Indexed [suit][rank]. Row 0 is diamonds, 1 clubs, 2 spades and 3 hearts, and ranks run from
	 * 1 (ace) to 13 (king) so the rank is the index; column 0 of each row is never filled and
	 * stays null.
	 */
	public static Bitmap[][] cards = new Bitmap[4][14]; 
	public static LayoutInflater inflater;
	public static SharedPreferences prefs;
	/**
	 * Fixed false here, so the banner stays, the Preferences button is hidden and Upgrade is added
	 * to the menu; Panel also shifts its vertical layout by this flag.
	 */
	public static boolean IS_PAID_VERSION = false;
	public static OnlineConnection conn;
	
    /**
     * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected; they only need
     * to differ from each other.
     */
    private static final int MENU_HELP = Menu.FIRST;
    private static final int MENU_UPGRADE = Menu.FIRST + 1;
    private static final int MENU_PREFS = Menu.FIRST + 2;
    
    /**
     * Kept as a field because the New Game listener and onResume read its enabled state, which
     * stands for whether a saved game exists.
     */
    private Button continueButton;
    
    private static final String BUGSENSE_API_KEY = "YOUR_BUGSENSE_API_KEY";
    
	public void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		super.onCreate(savedInstanceState);
        BugSenseHandler.setup(this, BUGSENSE_API_KEY);
		// Must come before setContentView below, because Android refuses window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The statics set from here through loadResources are read by other classes, so they are
		// all filled before the layout is inflated.
		assetManager = getAssets();
		res = this.getResources();	
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
				
		inflater = LayoutInflater.from(this);
		fontinsans = Typeface.createFromAsset(assetManager, "fontinsans.ttf");
		fontinsans_bold = Typeface.createFromAsset(assetManager, "fontinsans_bold.ttf");
		// Decodes the felt, the card back and all 52 faces once; the static references keep them
		// for as long as the class stays loaded.
		loadResources();
		
		setContentView(R.layout.main);
		
        // In paid builds the banner is paused and set GONE, so it also takes no layout space.
        if (IS_PAID_VERSION) {
        	MobclixMMABannerXLAdView adview = (MobclixMMABannerXLAdView) findViewById(R.id.banner_adview);
        	adview.pause();
        	adview.setVisibility(View.GONE);
        }
		
		/* New Game */
		Button newGameButton = (Button) findViewById(R.id.newGame);
		newGameButton.setTypeface(fontinsans);
		newGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/* If the continue button is enabled (has a saved game) a dialog asking to confirm replacing savegame pops up */
				if (continueButton.isEnabled()) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
					dialog.setTitle(res.getString(R.string.game_newwarning_title));
					dialog.setMessage(res.getString(R.string.game_newwarning_message));
					// Only OK goes on to start a new game over the save; Cancel gets a null
					// listener, which simply closes the dialog.
					dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
				           public void onClick(DialogInterface dialog, int which) { 
				        	   Intent gameIntent = new Intent(MainActivity.this, GameActivity.class);
				        	   // The same isContinue=false extra as the no-save branch below; the
				        	   // Continue button is the one that sends true.
				        	   gameIntent.putExtra("isContinue", false);
				        	   startActivity(gameIntent);
				           } 
					});
					dialog.setNegativeButton("Cancel", null);
					dialog.show();
				} else {
					Intent gameIntent = new Intent(MainActivity.this, GameActivity.class);
					gameIntent.putExtra("isContinue", false);
					startActivity(gameIntent);
				}
			}
		});
		
		/* Continue */
		continueButton = (Button) findViewById(R.id.mainmenu_continue);
		continueButton.setTypeface(fontinsans);
		// Starts disabled; onResume runs after onCreate and sets the real state from the
		// preferences.
		continueButton.setEnabled(false);
		continueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent gameIntent = new Intent(MainActivity.this, GameActivity.class);
				gameIntent.putExtra("isContinue", true);
				startActivity(gameIntent);
			}
		});
		
		/* Help */
		Button helpButton = (Button) findViewById(R.id.mainmenu_help);
		helpButton.setTypeface(fontinsans);
		helpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, HelpActivity.class);
				startActivity(i);
			}
		});
		
		/* OpenFeint */
		Button openFeintButton = (Button) findViewById(R.id.mainmenu_openfeint);
		openFeintButton.setTypeface(fontinsans);
		openFeintButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A logged-in user goes straight to the dashboard, otherwise this tap only starts
				// the login and opens nothing else.
				if (OpenFeint.isUserLoggedIn()) {
					Intent i = new Intent(MainActivity.this, Dashboard.class);
					startActivity(i);					
				} else {
					OpenFeint.login();
				}
			}
		});
		
		/* Preferences */
		Button preferencesButton = (Button) findViewById(R.id.mainmenu_preferences);
		preferencesButton.setTypeface(fontinsans);
		preferencesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, PreferencesActivity.class);
				startActivity(i);
			}
		});
		// The button exists in the layout for both builds but is hidden in the free one, while the
		// options menu offers Preferences in both.
		if (!IS_PAID_VERSION) {
			preferencesButton.setVisibility(View.GONE);
		}
		
		/* Disclaimer */
		TextView disclaimer = (TextView) findViewById(R.id.text_disclaimer);
		disclaimer.setTypeface(fontinsans_bold);
		
	}
	
	public void onResume() {
		super.onResume();
		
		// Enable continue button if there is a saved game
		int savedBank = prefs.getInt("save_bank", -1);
		if (savedBank != -1) {
			continueButton.setEnabled(true);
		} else {
			continueButton.setEnabled(false);
		}
	}
	
	// Creates the menu items
	public boolean onCreateOptionsMenu(Menu menu) {
		// Upgrade is added first and only in the free build, so the free menu has three items and
		// a paid one has two.
		if (!IS_PAID_VERSION) {
			menu.add(Menu.NONE, MENU_UPGRADE, Menu.NONE, res.getString(R.string.menu_upgrade)).setIcon(android.R.drawable.ic_menu_compass);
		}
		MenuItem helpItem = menu.add(Menu.NONE, MENU_HELP, Menu.NONE, res.getString(R.string.menu_help));
		MenuItem preferencesItem = menu.add(Menu.NONE, MENU_PREFS, Menu.NONE, res.getString(R.string.menu_preferences));
		helpItem.setIcon(android.R.drawable.ic_menu_help);
		preferencesItem.setIcon(android.R.drawable.ic_menu_preferences);
	    return true;
	}
	
	// What happens when the user presses a menu item
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Stays false for ids this activity did not add, which leaves them to the default
	    // handling.
	    boolean handled = false;
	    Intent i;
	    switch (item.getItemId()) {
	    case MENU_HELP:
	    	i = new Intent(this, HelpActivity.class);
            startActivity(i);
	        handled = true;
	        break;
	    case MENU_UPGRADE:
	    	// The package name passed here lacks the free suffix that this app's own package has.
	    	UpgradeDialog ud = new UpgradeDialog("com.valtelin.mobile.android.blackjack", this);
	    	ud.show();
	    	handled = true;
	        break;
	    case MENU_PREFS:
	        i = new Intent(this, PreferencesActivity.class);
            startActivity(i);
	    	handled = true;
	        break;
	    }
	    return handled;
    }
	
	private void loadResources () {
		// Each decodeResource call returns null if the drawable cannot be decoded, and that null
		// would be stored as is.
		cardBack = BitmapFactory.decodeResource(res, R.drawable.card_back);
        felt = BitmapFactory.decodeResource(res, R.drawable.felt);
        
        // Load clubs
		cards[1][1] = BitmapFactory.decodeResource(res, R.drawable.card_c_a);
		cards[1][2] = BitmapFactory.decodeResource(res, R.drawable.card_c_2);
		cards[1][3] = BitmapFactory.decodeResource(res, R.drawable.card_c_3);
		cards[1][4] = BitmapFactory.decodeResource(res, R.drawable.card_c_4);
		cards[1][5] = BitmapFactory.decodeResource(res, R.drawable.card_c_5);
		cards[1][6] = BitmapFactory.decodeResource(res, R.drawable.card_c_6);
		cards[1][7] = BitmapFactory.decodeResource(res, R.drawable.card_c_7);
		cards[1][8] = BitmapFactory.decodeResource(res, R.drawable.card_c_8);
		cards[1][9] = BitmapFactory.decodeResource(res, R.drawable.card_c_9);
		cards[1][10] = BitmapFactory.decodeResource(res, R.drawable.card_c_10);
		cards[1][11] = BitmapFactory.decodeResource(res, R.drawable.card_c_j);
		cards[1][12] = BitmapFactory.decodeResource(res, R.drawable.card_c_q);
		cards[1][13] = BitmapFactory.decodeResource(res, R.drawable.card_c_k);
		
		// Load spades
		cards[2][1] = BitmapFactory.decodeResource(res, R.drawable.card_s_a);
		cards[2][2] = BitmapFactory.decodeResource(res, R.drawable.card_s_2);
		cards[2][3] = BitmapFactory.decodeResource(res, R.drawable.card_s_3);
		cards[2][4] = BitmapFactory.decodeResource(res, R.drawable.card_s_4);
		cards[2][5] = BitmapFactory.decodeResource(res, R.drawable.card_s_5);
		cards[2][6] = BitmapFactory.decodeResource(res, R.drawable.card_s_6);
		cards[2][7] = BitmapFactory.decodeResource(res, R.drawable.card_s_7);
		cards[2][8] = BitmapFactory.decodeResource(res, R.drawable.card_s_8);
		cards[2][9] = BitmapFactory.decodeResource(res, R.drawable.card_s_9);
		cards[2][10] = BitmapFactory.decodeResource(res, R.drawable.card_s_10);
		cards[2][11] = BitmapFactory.decodeResource(res, R.drawable.card_s_j);
		cards[2][12] = BitmapFactory.decodeResource(res, R.drawable.card_s_q);
		cards[2][13] = BitmapFactory.decodeResource(res, R.drawable.card_s_k);
		
		// Load hearts
		cards[3][1] = BitmapFactory.decodeResource(res, R.drawable.card_h_a);
		cards[3][2] = BitmapFactory.decodeResource(res, R.drawable.card_h_2);
		cards[3][3] = BitmapFactory.decodeResource(res, R.drawable.card_h_3);
		cards[3][4] = BitmapFactory.decodeResource(res, R.drawable.card_h_4);
		cards[3][5] = BitmapFactory.decodeResource(res, R.drawable.card_h_5);
		cards[3][6] = BitmapFactory.decodeResource(res, R.drawable.card_h_6);
		cards[3][7] = BitmapFactory.decodeResource(res, R.drawable.card_h_7);
		cards[3][8] = BitmapFactory.decodeResource(res, R.drawable.card_h_8);
		cards[3][9] = BitmapFactory.decodeResource(res, R.drawable.card_h_9);
		cards[3][10] = BitmapFactory.decodeResource(res, R.drawable.card_h_10);
		cards[3][11] = BitmapFactory.decodeResource(res, R.drawable.card_h_j);
		cards[3][12] = BitmapFactory.decodeResource(res, R.drawable.card_h_q);
		cards[3][13] = BitmapFactory.decodeResource(res, R.drawable.card_h_k);
		
		// Load diamonds
		cards[0][1] = BitmapFactory.decodeResource(res, R.drawable.card_d_a);
		// Diamonds go in row 0 although they are loaded last; the row chosen, not the order of
		// loading, sets which suit index maps to which images.
		cards[0][2] = BitmapFactory.decodeResource(res, R.drawable.card_d_2);
		cards[0][3] = BitmapFactory.decodeResource(res, R.drawable.card_d_3);
		cards[0][4] = BitmapFactory.decodeResource(res, R.drawable.card_d_4);
		cards[0][5] = BitmapFactory.decodeResource(res, R.drawable.card_d_5);
		cards[0][6] = BitmapFactory.decodeResource(res, R.drawable.card_d_6);
		cards[0][7] = BitmapFactory.decodeResource(res, R.drawable.card_d_7);
		cards[0][8] = BitmapFactory.decodeResource(res, R.drawable.card_d_8);
		cards[0][9] = BitmapFactory.decodeResource(res, R.drawable.card_d_9);
		cards[0][10] = BitmapFactory.decodeResource(res, R.drawable.card_d_10);
		cards[0][11] = BitmapFactory.decodeResource(res, R.drawable.card_d_j);
		cards[0][12] = BitmapFactory.decodeResource(res, R.drawable.card_d_q);
		cards[0][13] = BitmapFactory.decodeResource(res, R.drawable.card_d_k);
	}
}
