/*
 * Hosts a three-page ViewPager and a five-row menu. go_to turns a menu position, or the "goto_"
 * extra at start, into a pager page, a dial of the saved balance code, or the settings screen. The
 * pages start camera, gallery, crop, speech and contact-picker activities on this activity, and
 * onActivityResult routes each result back. Image results go to the page at position 0, spoken
 * digits go to Recharge or Transfer_bal, and a picked contact's number goes to Transfer_bal.
 */
package com.cyvinex.yalla_ishan;

import adapters.CLV_menu;
import adapters.TabsPagerAdapter;
import ads.InterstitialAd;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import fragment.Recharge;
import fragment.Transfer_bal;
import methods.Data_menu;
import methods.gmc;

/**
 * Main screen: the Recharge, Transfer and Services pages, and a menu whose positions are also the
 * values of the "goto_" extra.
 */
public class Intro extends FragmentActivity {

	/**
	 * These constants equal the menu rows' positions only because add_menu is called in that order
	 * below. They are not pager pages: MENU_SERVICES (3) shows page 2, and MENU_BALANCE has no
	 * page.
	 */
	static final int MENU_RECHARGE = 0, MENU_TRANSFER = 1, MENU_BALANCE = 2, MENU_SERVICES = 3, MENU_SETTINGS = 4;
	/** Request codes that the pages use for the phone's activities. */
	static final int PICK_CONTACT = 1, SPEAK_CARD = 1001, SPEAK_NUMBER = 1002;

	static InterstitialAd interstitial = new InterstitialAd();

	ViewPager pager;
	ListView lsv_menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intro);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));

		ArrayList<Data_menu> menu = new ArrayList<Data_menu>();
		add_menu(menu, R.string.menu_recharge, R.drawable.menu_recharge);
		add_menu(menu, R.string.menu_transfer, R.drawable.menu_transfer);
		add_menu(menu, R.string.menu_balance, R.drawable.menu_balance);
		add_menu(menu, R.string.menu_services, R.drawable.menu_services);
		add_menu(menu, R.string.menu_settings, R.drawable.menu_settings);
		lsv_menu = (ListView) findViewById(R.id.lsv_menu);
		lsv_menu.setAdapter(new CLV_menu(this, menu));
		lsv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				go_to(pos);
			}
		});

		// A missing extra falls back to MENU_RECHARGE. An unknown value reaches the default case
		// and leaves the pager on its first page.
		go_to(getIntent().getIntExtra("goto_", MENU_RECHARGE));
	}

	void add_menu(ArrayList<Data_menu> menu, int text, int pic) {
		Data_menu item = new Data_menu();
		item.setItem(getResources().getString(text));
		item.setPic(pic);
		menu.add(item);
	}

	/**
	 * Serves both a tapped menu row and the "goto_" extra.
	 */
	void go_to(int position) {
		switch (position) {
		case MENU_RECHARGE:
			pager.setCurrentItem(0);
			break;
		case MENU_TRANSFER:
			pager.setCurrentItem(1);
			break;
		case MENU_BALANCE:
			// Null means no balance code has been saved, so a toast is shown instead of a dial.
			String code = getSharedPreferences(gmc.sp_name, MODE_PRIVATE).getString(gmc.sp_balance, null);
			if (code != null) {
				gmc.call_(code, this);
			} else {
				Toast.makeText(this, getResources().getString(R.string.no_service), Toast.LENGTH_SHORT).show();
			}
			break;
		case MENU_SERVICES:
			pager.setCurrentItem(2);
			break;
		case MENU_SETTINGS:
			startActivity(new Intent(this, Settings_main.class));
			break;
		default:
			break;
		}
	}

	/**
	 * The pages start the phone's activities on this activity, so their results are handed on here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image results are forwarded whatever their resultCode, so the page at position 0 sees
		// cancellations as well as successes.
		if (requestCode == gmc.CAMERA_CAPTURE || requestCode == gmc.SELECT_PICTURE || requestCode == gmc.PIC_CROP) {
			// FragmentPagerAdapter tags each page with the pager's id and the page's position.
			getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0")
					.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == RESULT_OK && (requestCode == SPEAK_CARD || requestCode == SPEAK_NUMBER)) {
			// Only the first recognition result is used, reduced to its digits; for example "1234
			// 5678 9012" becomes "123456789012".
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String number = gmc.getNumbers(matches.get(0));
			if (requestCode == SPEAK_CARD) {
				Recharge.setEditnum(number);
			} else {
				Transfer_bal.setEditnum(number);
			}
		} else if (resultCode == RESULT_OK && requestCode == PICK_CONTACT) {
			// Only the NUMBER column is requested, and the number is passed to
			// Transfer_bal.setNumber as stored. The cursor is closed whether or not a row was
			// found.
			Cursor cursor = getContentResolver().query(data.getData(), new String[] { Phone.NUMBER }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				Transfer_bal.setNumber(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Shows the ad only once it has loaded; an earlier call does nothing.
	 */
	public static void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
