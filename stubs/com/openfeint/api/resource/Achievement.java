package com.openfeint.api.resource;

import android.util.Log;

/**
 * Stand-in for an OpenFeint achievement, which is not rebuilt here: unlocking only writes the
 * achievement's id to the log.
 */
public class Achievement {
	private String id;

	public Achievement(String id) {
		this.id = id;
	}

	public void unlock(Object callback) {
		Log.i("Achievement", "unlocked " + id);
	}
}
