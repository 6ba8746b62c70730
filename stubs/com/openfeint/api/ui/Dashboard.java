package com.openfeint.api.ui;

import android.app.Activity;

/**
 * Stand-in for the OpenFeint dashboard screen, which is not rebuilt here: an empty activity.
 */
public class Dashboard extends Activity {
}
