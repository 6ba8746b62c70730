package com.bugsense.trace;

import android.content.Context;

/**
 * Stand-in for the BugSense crash reporter, which is not rebuilt here: it does nothing.
 */
public class BugSenseHandler {

	public static void setup(Context context, String apiKey) {
	}
}
