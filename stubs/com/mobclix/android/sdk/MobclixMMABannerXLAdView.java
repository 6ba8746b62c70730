package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Mobclix ad banner, which is not rebuilt here: a plain empty view.
 */
public class MobclixMMABannerXLAdView extends View {

	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void pause() {
	}
}
