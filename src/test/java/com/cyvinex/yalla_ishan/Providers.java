/*
 * Drives the provider setup screen, Settings_First, the way a user would, so that tests can start
 * from a saved country and operator. choose builds the screen and sets the country and then the
 * operator spinner. save fills the password and NSN fields and taps save. prefs reads back the
 * preference file the app writes.
 */
package com.cyvinex.yalla_ishan;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import methods.gmc;

/**
 * Saves a provider the way a user does: through Settings_First.
 */
class Providers {

	/**
	 * Positions in the country spinner, not stored ids; the settings test shows that position 2 is
	 * saved as country id 3.
	 */
	static final int JORDAN = 0, SAUDI = 1;

	static Settings_First choose(int country, int operator) {
		Settings_First s = Robolectric.buildActivity(Settings_First.class).setup().get();
		((Spinner) s.findViewById(R.id.spn_country)).setSelection(country);
		// Runs the main-looper tasks that the country selection posted, so that any
		// country-dependent work finishes before the operator is set.
		ShadowLooper.idleMainLooper();
		((Spinner) s.findViewById(R.id.spn_operator)).setSelection(operator);
		ShadowLooper.idleMainLooper();
		return s;
	}

	/**
	 * The save click starts an activity, so callers usually call next() afterwards to clear it
	 * from the queue before checking what their own step starts.
	 */
	static void save(int country, int operator, String pass, String nsn) {
		Settings_First s = choose(country, operator);
		((EditText) s.findViewById(R.id.edt_pass)).setText(pass);
		((EditText) s.findViewById(R.id.edt_nsn)).setText(nsn);
		((Button) s.findViewById(R.id.btn_save)).performClick();
	}

	/**
	 * This is the same named file, gmc.sp_name, that the app reads and writes, so tests can check
	 * saved values or change them directly.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(gmc.sp_name, Context.MODE_PRIVATE);
	}
}
