/*
 * Robolectric tests of first launch. Splash routes to Welcome until a provider is saved, and
 * afterwards to Intro after a delay. Welcome's four pages each light exactly one dot, and Skip
 * opens Settings_First. Settings_First preselects the SIM country, saves the chosen operator's
 * values, and asks for the password or national id only when those fields are shown. Started
 * activities are read one at a time through next(), so tests drain intents they do not check.
 */
package com.cyvinex.yalla_ishan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import methods.gmc;

/**
 * Launch routing, onboarding and the first-run provider setup.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	/**
	 * Returns and removes the oldest activity start recorded on the application, or null when none
	 * is pending.
	 */
	Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void splashOpensWelcomeFirstThenIntroAfter500ms() {
		Robolectric.buildActivity(Splash.class).setup();
		assertEquals(Welcome.class.getName(), next().getComponent().getClassName());

		Providers.save(Providers.JORDAN, 0, "", "");
		// Drains the activity started by saving, so the next check sees only the one Splash
		// starts.
		next();
		Robolectric.buildActivity(Splash.class).setup();
		// Nothing may start at 499 ms. One more millisecond reaches 500 and Intro starts, which
		// pins the delay exactly.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertNull(next());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Intro.class.getName(), next().getComponent().getClassName());
	}

	int activeDot(Welcome w) {
		int[] dots = { R.id.img_cir_one, R.id.img_cir_two, R.id.img_cir_three, R.id.img_cir_four };
		int active = -1;
		for (int i = 0; i < dots.length; i++) {
			ImageView dot = (ImageView) w.findViewById(dots[i]);
			// Exactly one dot may show circle_active; a second one fails the assertion on -1.
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.circle_active) {
				assertEquals(-1, active);
				active = i;
			}
		}
		return active;
	}

	@Test
	public void welcomeHasFourPagesOneActiveDotEachAndSkipOpensSettingsFirst() {
		Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
		ViewPager pager = (ViewPager) w.findViewById(R.id.pager);
		ShadowLooper.idleMainLooper();
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(0, activeDot(w));
		// Ending on 0 checks that the dot moves back as well as forward.
		for (int page : new int[] { 1, 2, 3, 0 }) {
			pager.setCurrentItem(page);
			ShadowLooper.idleMainLooper();
			assertEquals(page, activeDot(w));
		}
		w.findViewById(R.id.llv_skip).performClick();
		assertEquals(Settings_First.class.getName(), next().getComponent().getClassName());
		assertTrue(w.isFinishing());
	}

	@Test
	public void settingsFirstPreselectsSimCountryAndSavesTheChosenOperator() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM reports Saudi Arabia, so the country spinner should start at Providers.SAUDI,
		// whose operator list has two entries.
		shadowOf(tm).setSimCountryIso("SA");
		Settings_First s = Robolectric.buildActivity(Settings_First.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(Providers.SAUDI, ((Spinner) s.findViewById(R.id.spn_country)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) s.findViewById(R.id.spn_operator)).getCount());

		// After Jordan's operator at index 2 is saved, Intro starts, the first-run flag is
		// cleared, and country id 1, operator id 2, the name, the balance code and the transfer
		// order are stored.
		Providers.save(Providers.JORDAN, 2, "", "");
		assertEquals(Intro.class.getName(), next().getComponent().getClassName());
		assertFalse(Providers.prefs().getBoolean(gmc.sp_first, true));
		assertEquals(1, Providers.prefs().getInt(gmc.sp_country_id, -1));
		assertEquals(2, Providers.prefs().getInt(gmc.sp_operator_id, -1));
		assertEquals("Umniah", Providers.prefs().getString(gmc.sp_operator_name, null));
		assertEquals("*101#", Providers.prefs().getString(gmc.sp_balance, null));
		assertEquals("T phone value", Providers.prefs().getString(gmc.sp_trans_order, null));
	}

	@Test
	public void passwordAndNationalIdAreRequiredOnlyWhenShown() {
		Settings_First s = Providers.choose(Providers.JORDAN, 1);
		assertEquals(View.VISIBLE, s.findViewById(R.id.edt_pass).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.edt_nsn).getVisibility());
		((Button) s.findViewById(R.id.btn_save)).performClick();
		assertEquals(s.getString(R.string.passneeded), ShadowToast.getTextOfLatestToast());
		// A refused save starts no activity.
		assertNull(next());

		s = Providers.choose(Providers.SAUDI, 0);
		assertEquals(View.GONE, s.findViewById(R.id.edt_pass).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.edt_nsn).getVisibility());
		((Button) s.findViewById(R.id.btn_save)).performClick();
		assertEquals(s.getString(R.string.saudiid), ShadowToast.getTextOfLatestToast());
		assertNull(next());

		// With a ten-digit national id the save goes through, and the id is stored under sp_nsn.
		Providers.save(Providers.SAUDI, 0, "", "1234567890");
		assertEquals(Intro.class.getName(), next().getComponent().getClassName());
		assertEquals("1234567890", Providers.prefs().getString(gmc.sp_nsn, null));
	}
}
