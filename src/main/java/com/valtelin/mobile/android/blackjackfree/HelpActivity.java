/*
 * Shows a help screen whose three buttons each open a fixed web address through a view intent,
 * plus an options menu for upgrading and preferences. The paid build hides the ad banner.
 */
package com.valtelin.mobile.android.blackjackfree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.valtelin.android.common.UpgradeDialog;

public class HelpActivity extends Activity {
	public static final int MENU_HELP = 1;
	public static final int MENU_UPGRADE = 2;
    public static final int MENU_PREFS = 3;

	private Button facebookButton;
	private Button catalogButton;
	private Button websiteButton;
	private TextView helpText;
	
	/**
	 * Each is parsed into a view intent when its matching button is tapped.
	 */
	private String websiteURL = "http://www.exampleapps.example/";
	private String catalogURL = "http://market.android.com/developer?pub=Example+Apps";
	private String facebookURL = "http://www.facebook.com/exampleapps";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

        // In the paid build, the ad view stays in the layout but is paused and hidden.
        if( MainActivity.IS_PAID_VERSION ) {
            MobclixMMABannerXLAdView banner_adview = (MobclixMMABannerXLAdView)findViewById(R.id.banner_adview);
            banner_adview.pause();
            banner_adview.setVisibility(View.GONE);
        }
		
		facebookButton = (Button)findViewById(R.id.facebookButton);
		catalogButton = (Button)findViewById(R.id.moreAppsButton);
		websiteButton = (Button)findViewById(R.id.websiteButton);
		helpText = (TextView)findViewById(R.id.helpText);
		
		facebookButton.setTypeface(MainActivity.fontinsans);
		catalogButton.setTypeface(MainActivity.fontinsans);
		websiteButton.setTypeface(MainActivity.fontinsans);
		helpText.setTypeface(MainActivity.fontinsans);
		
		facebookButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with an http URI lets the system choose which installed app opens
				// it.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(facebookURL));
				startActivity(i);
			}
		});
		
		catalogButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(catalogURL));
				startActivity(i);
			}
		});
		
		websiteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(websiteURL));
				startActivity(i);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Resources res = MainActivity.res;
        // The upgrade item appears only in the free build, while preferences is always added.
        if(!MainActivity.IS_PAID_VERSION) {
            menu.add(0,MENU_UPGRADE,0,res.getString(R.string.menu_upgrade)).setIcon(android.R.drawable.ic_menu_compass);
        }
        menu.add(0,MENU_PREFS,0,res.getString(R.string.menu_preferences)).setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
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
			// Other ids return false so the framework handles them.
			default:
				result = false;
				break;
		}
		return result;
	}
	
}
