/*
 * Sends a balance transfer with the stored operator settings. The target number is typed, chosen
 * with the contact picker, or spoken; those two results come back to the hosting activity, which
 * passes them in through the static setNumber or setEditnum. Action_to checks that a transfer code
 * and template are stored, then either dials a USSD string through a tel: URI or sends an SMS,
 * according to the stored action. Both paths fill the template's "code", "phone", "value" and "ps"
 * placeholders, with the value scaled by the stored factor.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvinex.yalla_ishan.R;

import methods.gmc;

public class Transfer_bal extends Fragment implements View.OnClickListener {

	ImageView img_contact;
	/**
	 * Static so the static setters can reach the field; each onCreateView replaces it with the
	 * newest view.
	 */
	static EditText edt_getcontacts;
	EditText edt_getvalue;
	private static final int PICK_CONTACT_REQUEST = 1; // The request code
	Button btn_transfer_now, btn_speak;
	/**
	 * Read once when the view is created; values other than "c" and "s" make Action_to do nothing.
	 */
	String action = "";
	SharedPreferences sp;
	static String[] intkey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.transfer_balance, container,
				false);

		sp = getActivity().getSharedPreferences(gmc.sp_name,
				Context.MODE_PRIVATE);

		action = sp.getString(gmc.sp_trans_action, "");

		btn_speak = (Button) rootView.findViewById(R.id.btn_speak);
		btn_transfer_now = (Button) rootView
				.findViewById(R.id.btn_transfer_now);
		img_contact = (ImageView) rootView.findViewById(R.id.img_add_ser);
		edt_getvalue = (EditText) rootView.findViewById(R.id.edt_getvalue);
		edt_getcontacts = (EditText) rootView
				.findViewById(R.id.edt_getcontacts);

		// setNumber splits these rows by comma and uses field 3, so every row needs at least four
		// fields.
		intkey = getResources().getStringArray(
				R.array.countries_ar);
		img_contact.setOnClickListener(this);
		btn_transfer_now.setOnClickListener(this);
		btn_speak.setOnClickListener(this);
		return rootView;
	}

	/**
	 * Works only after onCreateView has run, because the field is filled there.
	 */
	public static void setEditnum(String num) {
		edt_getcontacts.setText(num);
	}

	String tcode = "";

	@Override
	public void onClick(View v) {
		if (v == img_contact) {
			Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
					Uri.parse("content://contacts"));
			pickContactIntent.setType(Phone.CONTENT_TYPE);
			// Started from the activity, so the picked contact arrives in the activity's result
			// handler, not in this fragment's.
			getActivity().startActivityForResult(pickContactIntent,
					PICK_CONTACT_REQUEST);
		}

		if (btn_speak == v) {
			speak();
		}

		if (v == btn_transfer_now) {
			// Both fields must hold non-whitespace text, and the same toast covers either one
			// missing.
			if (!isEmpty(edt_getcontacts)) {
				if (!isEmpty(edt_getvalue)) {
					String pn = edt_getcontacts.getText().toString();
					String vl = edt_getvalue.getText().toString();

					Action_to(pn, vl);
				} else {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.no_value),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.no_value),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	void Action_to(String phone_number, String value) {
		// "vvv" is the default for an absent key; if either value is missing the user sees the
		// apology toast.
		String order = sp.getString(gmc.sp_trans_order, "vvv");

		tcode = sp.getString(gmc.sp_transfere, "vvv");

		if (order.equals("vvv") || tcode.equals("vvv")) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.sorryfor),
					Toast.LENGTH_LONG).show();

		} else {
			if (action.equals("c")) {
				call_to_trans(tcode, value, phone_number);
			} else if (action.equals("s")) {
				send_sms(tcode, phone_number, value);
			}
		}

	}

	/**
	 * Enables the button only when checkbtn accepts the current input.
	 */
	void setbtn() {
		if (checkbtn())
			btn_transfer_now.setEnabled(true);
		else
			btn_transfer_now.setEnabled(false);
	}

	/**
	 * The number is normalised by gmc.FixNumber, then each row's field 3 found in it is replaced
	 * with "0", e.g. a row field "+99" turns "+99123" into "0123".
	 */
	public static void setNumber(String number) {
		String s = gmc.FixNumber(number);
		for (int i = 0; i < intkey.length; i++) {
			String[] fields = intkey[i].split(",");
			if (s.contains(fields[3]))
				s = s.replace(fields[3], "0");
		}
		edt_getcontacts.setText(s);
	}

	private boolean isEmpty(EditText etText) {
		if (etText.getText().toString().trim().length() > 0)
			return false;
		return true;
	}

	/**
	 * Asks for a single free-form result in Arabic (Jordan); it returns to the activity under
	 * request code 1002.
	 */
	public void speak() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass()
				.getPackage().getName());
		String hint = getResources().getString(R.string.speak_contact);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, hint);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-JO");
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		getActivity()
				.startActivityForResult(intent, VOICE_RECOGNITION_TRANS);
	}

	private static final int VOICE_RECOGNITION_TRANS = 1002;

	/**
	 * True only when the value parses to at least 1000 and a contact number is present; a
	 * non-numeric value makes parseInt throw.
	 */
	boolean checkbtn() {
		boolean st = false;
		if (!edt_getcontacts.getText().toString().equals("")
				&& edt_getcontacts.getText().toString() != null) {
			Log.v("edt_getcontacts", edt_getcontacts.getText().toString());
		}

		if (!edt_getvalue.getText().toString().equals("")
				&& edt_getvalue.getText().toString() != null) {
			if (Integer.parseInt(edt_getvalue.getText().toString()) >= 1000) {
				Log.v("edt_getvalue", edt_getvalue.getText().toString());
				if (!edt_getcontacts.getText().toString().equals("")
						&& edt_getcontacts.getText().toString() != null) {
					st = true;
					Log.v("edt_getcontacts", edt_getcontacts.getText()
							.toString());
				}
			}
		}
		return st;
	}

	void call_to_trans(String code, String value, String phone) {
		if (!sp.getString(gmc.sp_transfere, "null")
				.equals("null")) {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			String encodedHash = Uri.encode("#");

			String ussd = sp.getString(gmc.sp_trans_order, "vvv");
			Log.v("ussd", ussd);
			String pass = sp.getString(gmc.sp_pass, "");

			// Placeholders are replaced one after another in this order, so text brought in by an
			// earlier replacement can be changed by a later one.
			ussd = ussd.replace("code", code);
			ussd = ussd.replace("phone", phone);

			String factor = sp.getString(gmc.sp_factor, "1");
			// A factor that is not an integer makes parseInt throw, and so does a value that is
			// not one.
			int fint = Integer.parseInt(factor);

			int vint = Integer.parseInt(value);

			// The value is scaled by the stored factor, e.g. 150 with factor "100" gives "15000".
			String amount = String.valueOf((long) vint * fint);
			ussd = ussd.replace("value", amount);
			ussd = ussd.replace("ps", pass);

			// Encoded because a raw '#' would end the tel: number and begin the URI fragment.
			ussd = ussd.replace("#", encodedHash);

			callIntent.setData(Uri.parse("tel:" + ussd));
			// ACTION_CALL dials without asking the user and needs the CALL_PHONE permission.
			startActivity(callIntent);
		} else {
			Toast.makeText(
					getActivity(),
					getResources().getString(R.string.no_service),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same template filling as call_to_trans. The transfer code is the SMS address, and the body
	 * keeps '#' as it is: only a tel: URI needs it encoded.
	 */
	void send_sms(String address, String phone_number, String value) {
		if (!sp.getString(gmc.sp_transfere, "null")
				.equals("null")) {
			String body = sp.getString(gmc.sp_trans_order, "vvv");
			Log.v("body", body);
			String pass = sp.getString(gmc.sp_pass, "");

			body = body.replace("code", address);
			body = body.replace("phone", phone_number);

			String factor = sp.getString(gmc.sp_factor, "1");
			int fint = Integer.parseInt(factor);

			int vint = Integer.parseInt(value);

			String amount = String.valueOf((long) vint * fint);
			body = body.replace("value", amount);
			body = body.replace("ps", pass);

			SmsManager sms = SmsManager.getDefault();
			// Sent as a single part with no sent or delivery intents, so the user gets no
			// confirmation.
			sms.sendTextMessage(address, null, body, null, null);
		} else {
			Toast.makeText(
					getActivity(),
					getResources().getString(R.string.no_service),
					Toast.LENGTH_SHORT).show();
		}
	}
}
