/*
 * Robolectric tests of Intro. They check that the goto_ extra and each menu row select the right
 * pager page, dial the saved balance code or open settings. They also check that speech results
 * reach the Recharge and Transfer fields through Intro.onActivityResult, and that a contact from a
 * stub provider fills the Transfer number. Helpers open Intro with an extra, read the current
 * page, find a page's view by its FragmentPagerAdapter tag, and drain started activities.
 */
package com.cyvinex.yalla_ishan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The main screen and its navigation, and speech and contact results handed on through Intro.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	static Intro open(int goto_) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Intro.class).putExtra("goto_", goto_);
		Intro intro = Robolectric.buildActivity(Intro.class, i).setup().get();
		// Idling lets the pager attach its fragments before a test looks up their views.
		ShadowLooper.idleMainLooper();
		return intro;
	}

	static int page(Intro intro) {
		return ((ViewPager) intro.findViewById(R.id.pager)).getCurrentItem();
	}

	/** The view of one page, as FragmentPagerAdapter tags it. */
	static View pageView(Intro intro, int page) {
		return intro.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
	}

	Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void gotoExtraAndMenuRowsShowPagesDialBalanceAndOpenSettings() {
		assertEquals(0, page(open(0)));
		assertEquals(1, page(open(1)));
		assertEquals(2, page(open(3)));
		// Without the extra, Intro opens on page 0.
		assertEquals(0, page(Robolectric.buildActivity(Intro.class).setup().get()));

		Intro intro = open(2);
		// goto_ 2 asks to dial the balance before any provider is saved, so only the toast
		// appears.
		assertEquals(intro.getString(R.string.no_service), ShadowToast.getTextOfLatestToast());
		Providers.save(Providers.JORDAN, 0, "", "");
		// Drains the activity started by saving, so the dial intent below is the next one.
		next();

		ListView menu = (ListView) intro.findViewById(R.id.lsv_menu);
		assertEquals(5, menu.getCount());
		// pages[row] is the pager page each menu row shows. Row 2 has no page, is marked -1, and
		// is tested on its own below.
		int[] pages = { 0, 1, -1, 2 };
		// Rows are visited as 3, 1, 0 so that each click really changes the page.
		for (int row : new int[] { 3, 1, 0 }) {
			menu.performItemClick(null, row, row);
			assertEquals(pages[row], page(intro));
		}
		menu.performItemClick(null, 2, 2);
		Intent dial = next();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The saved balance code's '#' is sent percent-encoded: *140# becomes *140%23.
		assertEquals("tel:*140%23", dial.getData().toString());
		menu.performItemClick(null, 4, 4);
		assertEquals(Settings_main.class.getName(), next().getComponent().getClassName());
	}

	static void answerSpeech(Intro intro, String said) {
		// Takes the speech request that a page started on Intro and answers it with a single
		// result, as the recognizer would. This drives Intro.onActivityResult.
		ShadowActivity.IntentForResult asked = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		ArrayList<String> results = new ArrayList<String>();
		results.add(said);
		shadowOf(intro).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
	}

	@Test
	public void spokenNumbersReachRechargeAndTransferFields() {
		Intro intro = open(0);
		intro.findViewById(R.id.btn_speak).performClick();
		answerSpeech(intro, "1234 5678 9012");
		// The spaces are gone because only the digits are kept before the field is set.
		assertEquals("123456789012", ((EditText) intro.findViewById(R.id.edt_numbers)).getText().toString());

		EditText phone = (EditText) pageView(intro, 1).findViewById(R.id.edt_getcontacts);
		// Transfer's speak button is looked up inside page 1's view, because the pages share the
		// id btn_speak.
		pageView(intro, 1).findViewById(R.id.btn_speak).performClick();
		answerSpeech(intro, "079 555 1234");
		assertEquals("0795551234", phone.getText().toString());
	}

	/** The phone's contacts, holding one number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { Phone.NUMBER });
			// Every query returns this one row, with a country code, brackets, spaces and a dash.
			c.addRow(new Object[] { "+962 (79) 555-1234" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickedContactFillsTransferNumberWithCountryPrefixReplaced() {
		// Registered under the contacts authority, so Intro's query on the picked content URI
		// reaches Contacts.query.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Intro intro = open(1);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
		EditText phone = (EditText) intro.findViewById(R.id.edt_getcontacts);
		intro.findViewById(R.id.img_add_ser).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
		shadowOf(intro).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
		// The stored "+962 (79) 555-1234" arrives as "0795551234": punctuation is removed and the
		// +962 prefix is replaced by 0.
		assertEquals("0795551234", phone.getText().toString());
		// Handling the result leaves the pager on the Transfer page.
		assertEquals(1, pager.getCurrentItem());
	}
}
