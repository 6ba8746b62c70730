package com.valtelin.mobile.android.blackjackfree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings read by the game: av_animationsEnabled (Card), savebet (Game) and currency (Game and
 * Panel).
 */
public class PreferencesActivity extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
