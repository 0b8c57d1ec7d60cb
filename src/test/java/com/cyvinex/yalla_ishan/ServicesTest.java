/*
 * Covers the user services list on the main screen, from adding a service to deleting it. fill
 * opens the add or edit form named by a started intent, sets its type, fields and save. The list
 * is read back through its adapter. A USSD service dials a tel URI, and an SMS service sends a
 * text through SmsManager. intro.pause().resume() is used so that the list shows what the forms
 * saved.
 */
package com.cyvinex.yalla_ishan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * User-defined services, added, sent, edited and deleted from the Services tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * Reads the application-wide queue of started activities, so it also sees activities started
	 * by forms built in separate controllers.
	 */
	Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Fills the form that the intent opens and saves it. */
	void fill(Intent form, int type, String name, String number, String msg) throws Exception {
		// The intent's component decides whether the add form or Edit_ser is built, and both must
		// extend Service_form. The intent is passed through so that Edit_ser can load the service
		// it is editing.
		Class<? extends Service_form> screen = Class.forName(form.getComponent().getClassName()).asSubclass(Service_form.class);
		Service_form s = Robolectric.buildActivity(screen, form).setup().get();
		((Spinner) s.findViewById(R.id.spn_ser)).setSelection(type);
		ShadowLooper.idleMainLooper();
		// Type 1 (SMS) shows the message field. Every other type hides it.
		assertEquals(type == 1 ? View.VISIBLE : View.GONE, s.findViewById(R.id.edt_msg).getVisibility());
		// A null name leaves the fields as the form loaded them and only changes the type.
		if (name != null) {
			((EditText) s.findViewById(R.id.edt_name)).setText(name);
			((EditText) s.findViewById(R.id.edt_num)).setText(number);
			((EditText) s.findViewById(R.id.edt_msg)).setText(msg);
		}
		s.findViewById(R.id.btn_save).performClick();
		// A successful save must close the form.
		assertEquals(true, s.isFinishing());
	}

	View row(ListView list, int pos) {
		// Each call builds a new row view from the adapter, so clicks act on that view and not on
		// a row that is already on screen.
		return list.getAdapter().getView(pos, null, list);
	}

	@Test
	public void servicesAreAddedSentEditedAndDeleted() throws Exception {
		// goto_ 3 opens the main screen on the services page, which is read as page index 2.
		ActivityController<Intro> intro = Robolectric.buildActivity(Intro.class, new Intent().putExtra("goto_", 3)).setup();
		View page = MainScreenTest.pageView(intro.get(), 2);
		ListView list = (ListView) page.findViewById(R.id.lsv_user);
		assertEquals(0, list.getCount());

		page.findViewById(R.id.img_add_ser).performClick();
		fill(next(), 0, "Bundles", "*100*5#", "");
		page.findViewById(R.id.img_add_ser).performClick();
		fill(next(), 1, "Balance by SMS", "1234", "BAL#");
		// Pausing and resuming makes the list show the two services just saved.
		intro.pause().resume();
		assertEquals(2, list.getCount());

		View ussd = row(list, 0);
		assertEquals("Bundles", ((TextView) ussd.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(View.GONE, ussd.findViewById(R.id.llv_cop).getVisibility());
		ussd.findViewById(R.id.rlv_row).performClick();
		// The row's action area stays hidden until the row itself is tapped.
		assertEquals(View.VISIBLE, ussd.findViewById(R.id.llv_cop).getVisibility());
		ussd.findViewById(R.id.img_send).performClick();
		// *100*5# is dialled with the # encoded as %23.
		assertEquals("tel:*100*5%23", next().getData().toString());

		row(list, 1).findViewById(R.id.img_send).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("1234", sms.getDestinationAddress());
		// The SMS service sends its message, BAL#, to its number, 1234.
		assertEquals("BAL#", sms.getText());

		row(list, 1).findViewById(R.id.img_edit).performClick();
		Intent edit = next();
		Edit_ser form = Robolectric.buildActivity(Edit_ser.class, edit).setup().get();
		assertEquals("Balance by SMS", ((EditText) form.findViewById(R.id.edt_name)).getText().toString());
		assertEquals(1, ((Spinner) form.findViewById(R.id.spn_ser)).getSelectedItemPosition());
		// The same edit intent is reused, so the service is updated in place and stays at row 1.
		fill(edit, 0, "Balance", "*1411#", "");
		intro.pause().resume();
		assertEquals("Balance", ((TextView) row(list, 1).findViewById(R.id.txt_title)).getText().toString());
		row(list, 1).findViewById(R.id.img_send).performClick();
		assertEquals("tel:*1411%23", next().getData().toString());

		row(list, 0).findViewById(R.id.img_del).performClick();
		// Deleting row 0 updates the adapter at once, without a resume.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Balance", ((TextView) row(list, 0).findViewById(R.id.txt_title)).getText().toString());
	}
}
