package com.openfeint.api;

/**
 * Stand-in for the OpenFeint sign-in and achievements service, which is not rebuilt here.
 * Nobody is signed in until login() is called; login() signs the user in at once.
 */
public class OpenFeint {
	private static boolean userLoggedIn = false;

	public static boolean isUserLoggedIn() {
		return userLoggedIn;
	}

	public static void login() {
		userLoggedIn = true;
	}
}
