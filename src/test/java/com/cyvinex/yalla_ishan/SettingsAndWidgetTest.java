/*
 * Covers the main settings screen and the home-screen widget. A provider saved through Providers
 * sets what the widget shows and what settings selects when it opens. Saving in settings updates
 * the preferences and also the widget that is already placed. The widget's buttons dial the
 * balance code or open Settings_main, or open Intro at a given goto_ page.
 */
package com.cyvinex.yalla_ishan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapters.Widget_class;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import database.DBManager;
import methods.Data_Services;

/**
 * The settings screen and the home-screen widget.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndWidgetTest {

	Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The Robolectric widget manager is used to place the widget and to read its views.
	 */
	ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	String widgetText(int id) {
		// Reads the provider label from the widget's current view.
		return ((TextView) widgets().getViewFor(id).findViewById(R.id.txt_provider_w)).getText().toString();
	}

	@Test
	public void settingsShowTheSavedCountryAndSaveAnotherProviderAndAService() {
		Providers.save(Providers.SAUDI, 1, "", "1029384756");
		// Clears the activity started by the provider save.
		next();
		int widget = widgets().createWidget(Widget_class.class, R.layout.widg_layout);
		// The label is the country name followed by the operator name, here Saudi position 1.
		assertEquals("Saudi Arabia Mobily", widgetText(widget));

		Settings_main settings = Robolectric.buildActivity(Settings_main.class).setup().get();
		ShadowLooper.idleMainLooper();
		Spinner country = (Spinner) settings.findViewById(R.id.spn_country);
		Spinner operator = (Spinner) settings.findViewById(R.id.spn_operator);
		assertEquals(Providers.SAUDI, country.getSelectedItemPosition());
		assertEquals("STC", operator.getItemAtPosition(0));
		// The operator spinner holds only the saved country's operators, two for Saudi, with STC
		// first.
		assertEquals(2, operator.getCount());

		country.setSelection(2);
		ShadowLooper.idleMainLooper();
		operator.setSelection(1);
		ShadowLooper.idleMainLooper();
		// The NSN field is hidden for country position 2, operator 1.
		assertEquals(View.GONE, settings.findViewById(R.id.edt_nsn).getVisibility());
		settings.findViewById(R.id.btn_save).performClick();
		ShadowLooper.idleMainLooper();
		// Spinner position 2 is stored as country id 3.
		assertEquals(3, Providers.prefs().getInt(methods.gmc.sp_country_id, 0));
		assertEquals("*7110", Providers.prefs().getString(methods.gmc.sp_transfere, null));
		// The placed widget is updated by the save without being created again, and the screen
		// then closes.
		assertEquals("Egypt Orange", widgetText(widget));
		assertTrue(settings.isFinishing());

		settings = Robolectric.buildActivity(Settings_main.class).setup().get();
		// add_service opens the service fields inside this screen. With no type chosen, the
		// service is saved as USSD under the current country id, 3.
		settings.findViewById(R.id.add_service).performClick();
		ShadowLooper.idleMainLooper();
		((EditText) settings.findViewById(R.id.edt_name)).setText("Bundles");
		((EditText) settings.findViewById(R.id.edt_num)).setText("*100*5#");
		settings.findViewById(R.id.btn_save).performClick();
		ShadowLooper.idleMainLooper();
		DBManager db = new DBManager(settings);
		Data_Services saved = db.return_all_services().get(0);
		db.close();
		assertEquals("Bundles", saved.getSer_name());
		assertEquals(3, saved.getCountry_id());
		assertEquals(settings.getString(R.string.ser_ussd), saved.getSer_type());

		settings.findViewById(R.id.btn_back).performClick();
		Intent back = next();
		assertEquals(Intro.class.getName(), back.getComponent().getClassName());
		// Back returns to Intro at page 0.
		assertEquals(0, back.getIntExtra("goto_", -1));
	}

	@Test
	public void widgetDialsTheBalanceCodeAndOpensTheScreens() {
		// Jordan operator 1 with password 4321 appears on the widget as Jordan Orange.
		Providers.save(Providers.JORDAN, 1, "4321", "");
		next();
		int widget = widgets().createWidget(Widget_class.class, R.layout.widg_layout);
		View view = widgets().getViewFor(widget);
		assertEquals("Jordan Orange", widgetText(widget));

		view.findViewById(R.id.llv_balance).performClick();
		ShadowLooper.idleMainLooper();
		Intent dial = next();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The balance area dials *100#, with the # encoded as %23.
		assertEquals("tel:*100%23", dial.getData().toString());

		view.findViewById(R.id.img_settings_w).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings_main.class.getName(), next().getComponent().getClassName());
		// The widget buttons and their goto_ pages are paired by index: recharge 0, transfer 1,
		// services 3.
		int[] buttons = { R.id.img_recharge_w, R.id.img_trans_w, R.id.img_serv_w };
		int[] gotos = { 0, 1, 3 };
		for (int i = 0; i < buttons.length; i++) {
			view.findViewById(buttons[i]).performClick();
			ShadowLooper.idleMainLooper();
			Intent open = next();
			assertEquals(Intro.class.getName(), open.getComponent().getClassName());
			assertEquals(gotos[i], open.getIntExtra("goto_", -1));
		}
	}
}
