/*
 * Covers balance transfer from the main screen's transfer page, which fills the saved transfer
 * template with the phone number and value. Depending on the operator saved through Providers, the
 * filled template is either dialled as a USSD code or sent as an SMS. Each transfer call opens a
 * new main screen, fills the two fields and taps transfer.
 */
package com.cyvinex.yalla_ishan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import methods.gmc;

/**
 * Balance transfer by a USSD call or an SMS, from the saved template.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	static View transfer(String phone, String value) {
		// A new screen is opened on each call, so no field values carry over from an earlier
		// transfer.
		View page = MainScreenTest.pageView(MainScreenTest.open(1), 1);
		((EditText) page.findViewById(R.id.edt_getcontacts)).setText(phone);
		((EditText) page.findViewById(R.id.edt_getvalue)).setText(value);
		page.findViewById(R.id.btn_transfer_now).performClick();
		return page;
	}

	Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void transferDialsOrTextsTheFilledTemplate() {
		View page = transfer("0795551234", "5");
		// With no provider saved, sorryfor is shown and nothing is started.
		assertEquals(page.getContext().getString(R.string.sorryfor), ShadowToast.getTextOfLatestToast());
		assertNull(next());

		Providers.save(Providers.JORDAN, 1, "4321", "");
		next();
		transfer("0795551234", "");
		assertEquals(page.getContext().getString(R.string.no_value), ShadowToast.getTextOfLatestToast());
		transfer("", "5");
		// A missing value or a missing phone number each show no_value.
		assertEquals(page.getContext().getString(R.string.no_value), ShadowToast.getTextOfLatestToast());
		assertNull(next());

		transfer("0795551234", "5");
		Intent dial = next();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// For this operator the value is scaled by 1000, so 5 becomes 5000, placed between the
		// number and the password 4321.
		assertEquals("tel:*103*0795551234*5000*4321%23", dial.getData().toString());
		transfer("0795551234", "3000000");
		// 3000000 × 1000 = 3000000000, which is above Integer.MAX_VALUE, so this checks that the
		// scaling does not overflow as a 32-bit int.
		assertEquals("tel:*103*0795551234*3000000000*4321%23", next().getData().toString());

		Providers.save(Providers.JORDAN, 2, "", "");
		next();
		transfer("0795551234", "5");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("1313", sms.getDestinationAddress());
		// Jordan operator 2 sends "T phone value" to 1313 with the fields filled in.
		assertEquals("T 0795551234 5", sms.getText());
		// Writing sp_trans_order directly shows that the saved template is used as given,
		// including the trailing #.
		Providers.prefs().edit().putString(gmc.sp_trans_order, "T phone value#").commit();
		transfer("0795551234", "5");
		assertEquals("T 0795551234 5#", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// An SMS transfer starts no activity.
		assertNull(next());
	}
}
