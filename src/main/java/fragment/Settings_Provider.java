/*
 * Lets the user choose a country and mobile operator and stores that operator's service codes in
 * shared preferences. onCreateView parses the country resource rows into Data_country entries,
 * fills the country spinner and reselects the saved country. Choosing a country loads its
 * operators through gmc, resets operator_id to 0 and calls set_codes, and choosing an operator
 * calls set_codes too. set_codes builds a new shared gmc.netD from the matching codes row, and
 * set_edits shows the password or national-number field that this operator needs. Save checks
 * those fields, writes gmc.netD to preferences, asks the home-screen widgets to update and
 * finishes the activity.
 */
package fragment;

import adapters.Widget_class;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvinex.yalla_ishan.R;

import java.util.ArrayList;
import java.util.List;

import methods.Data_Networks;
import methods.Data_Operators;
import methods.Data_country;
import methods.gmc;

public class Settings_Provider extends Fragment implements View.OnClickListener {

	Spinner spn_operator, spn_country;
	EditText edt_pass, edt_nsn;
	/**
	 * Each operator row is comma-separated with the country id, operator id, operator name and
	 * network name, read by get_ar_operator and get_ar_operator_network. Each codes row holds at
	 * least thirteen fields, which set_codes reads by index.
	 */
	String[] operator = null;
	String[] codes = null;
	String[] country = null;
	TextView txt_guide;
	/**
	 * Built in the same order as country_list, so a country spinner position is also an index into
	 * this list.
	 */
	ArrayList<Data_country> al_country = new ArrayList<Data_country>();
	/**
	 * Reset to 0 on every country change until the operator spinner reports a real operator.
	 */
	int operator_id;
	int country_id;
	SharedPreferences sp;
	/**
	 * Replaced on every country change; an operator spinner position indexes it because
	 * set_operator fills operators_list in the same order.
	 */
	ArrayList<Data_Operators> opp = new ArrayList<Data_Operators>();
	Button btn_save;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.settings_provider, container,
				false);

		sp = getActivity().getSharedPreferences(
				gmc.sp_name, Context.MODE_PRIVATE);

		edt_pass = (EditText) rootView.findViewById(R.id.edt_pass);
		spn_operator = (Spinner) rootView.findViewById(R.id.spn_operator);
		spn_country = (Spinner) rootView.findViewById(R.id.spn_country);
		txt_guide = (TextView) rootView.findViewById(R.id.txt_guide);
		btn_save = (Button) rootView.findViewById(R.id.btn_save);
		edt_nsn = (EditText) rootView.findViewById(R.id.edt_nsn);
		// Both fields start hidden; set_edits shows them only when the chosen operator needs them.
		edt_nsn.setVisibility(View.GONE);
		edt_pass.setVisibility(View.GONE);

		country = getResources()
				.getStringArray(R.array.countries_ar);
		operator = getResources().getStringArray(
				R.array.companies_ar);
		codes = getResources()
				.getStringArray(R.array.companies_codes);

		TelephonyManager tm = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		tm.getSimCountryIso();

		// Each row must read "id,name,iso": a non-numeric id makes parseInt throw, and a row with
		// fewer than three fields throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < country.length; i++) {
			String[] spl = country[i].split(",");
			Data_country dc = new Data_country();
			dc.setId(Integer.parseInt(spl[0]));
			dc.setCountry(spl[1]);
			dc.setISO(spl[2]);
			al_country.add(dc);
		}

		for (int i = 0; i < al_country.size(); i++) {
			country_list.add(al_country.get(i).getCountry());
		}

		adapter_country = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, country_list);
		// operators_list starts empty; set_operator refills this same list object in place, which
		// is how the adapter sees new operators.
		adapter_operator = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, operators_list);
		spn_country.setAdapter(adapter_country);
		spn_operator.setAdapter(adapter_operator);

		spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				Log.w("al_country onItemSelected", String.valueOf(al_country
						.get(pos).getId()));
				country_id = al_country.get(pos).getId();

				opp = gmc.getOperators_by_country(
						getActivity(), country_id);

				set_operator(opp);
				// With operator 0, set_codes only matches a codes row whose operator field is 0;
				// if there is none, gmc.netD keeps its earlier value until an operator is picked.
				operator_id = 0;

				set_codes();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

				Log.w("al_country onNothingSelected", String.valueOf(al_country
						.get(0).getId()));
				country_id = al_country.get(0).getId();

				opp = gmc.getOperators_by_country(
						getActivity(), country_id);

				set_operator(opp);
				operator_id = 0;

				set_codes();
			}

		});

		spn_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {

				// Depends on opp and the spinner's list having the same order, which set_operator
				// guarantees.
				operator_id = opp.get(pos).getOid();
				set_codes();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Needs at least one operator in opp; with an empty list get(0) throws.
				operator_id = opp.get(0).getOid();
				set_codes();
			}
		});

		btn_save.setOnClickListener(this);

		// Defaults to 0 when nothing is saved; if no country has that id the loop matches nothing
		// and the spinner stays on its first entry.
		int country = sp.getInt(gmc.sp_country_id, 0);
		Log.w("sp_country_id", String.valueOf(country));

		for (int i = 0; i < al_country.size(); i++) {
			if (al_country.get(i).getId() == country) {
				// Operators are loaded straight away below instead of waiting for the selection
				// callback, so the screen and gmc.netD are filled before the view is returned.
				spn_country.setSelection(i);

				opp = gmc.getOperators_by_country(
						getActivity(), country);
				Log.v("opp", String.valueOf(opp.size()));
				set_operator(opp);
				operator_id = 0;

				set_codes();

				break;
			}
		}

		return rootView;
	}

	/**
	 * Linear search by id; returns "" when no country matches.
	 */
	String get_ar_country(int country_id) {
		String c = "";
		for (int i = 0; i < al_country.size(); i++) {
			if (country_id == al_country.get(i).getId()) {
				c = al_country.get(i).getCountry();
				break;
			}
		}

		return c;
	}

	/**
	 * Returns the third field of the first row matching both ids, e.g. the row "5,2,A,B" with ids
	 * 5 and 2 gives "A"; returns "" when nothing matches.
	 */
	String get_ar_operator(int country_id, int operator_id) {
		String op = "";
		for (int i = 0; i < operator.length; i++) {
			String[] spl = operator[i].split(",");
			int c = Integer.parseInt(spl[0]);
			int o = Integer.parseInt(spl[1]);

			if (country_id == c && operator_id == o) {
				op = spl[2];
				break;
			}
		}

		return op;
	}

	/**
	 * Same search as get_ar_operator but returns the fourth field, so "5,2,A,B" gives "B".
	 */
	String get_ar_operator_network(int country_id, int operator_id) {
		String op = "";
		for (int i = 0; i < operator.length; i++) {
			String[] spl = operator[i].split(",");
			int c = Integer.parseInt(spl[0]);
			int o = Integer.parseInt(spl[1]);

			if (country_id == c && operator_id == o) {
				op = spl[3];
				break;
			}
		}

		return op;
	}

	List<String> country_list = new ArrayList<String>();
	List<String> operators_list = new ArrayList<String>();
	ArrayAdapter<String> adapter_operator, adapter_country;

	/**
	 * Clears and refills the list the operator adapter holds, then notifies the adapter so the
	 * spinner redraws.
	 */
	void set_operator(ArrayList<Data_Operators> op) {
		operators_list.clear();
		for (int i = 0; i < op.size(); i++) {
			operators_list.add(op.get(i).getOp());
		}

		adapter_operator.notifyDataSetChanged();
	}

	/**
	 * Takes the first codes row whose first two fields equal country_id and operator_id, and
	 * copies fields 2 to 12 into gmc.netD in a fixed order. Rows before the match are only logged.
	 */
	void set_codes() {
		for (int i = 0; i < codes.length; i++) {
			String[] spl = codes[i].split(",");
			int countr = Integer.parseInt(spl[0]);
			int oper = Integer.parseInt(spl[1]);

			if (country_id == countr && operator_id == oper) {
				Log.w("country_id  --- countr",
						String.valueOf(country_id) + String.valueOf(countr));
				Log.w("operator_id  --- oper",
						String.valueOf(operator_id) + String.valueOf(oper));

				// A new object replaces the shared one, so anything still holding the earlier
				// gmc.netD keeps the old values.
				gmc.netD = new Data_Networks();

				gmc.netD.setCountry_id(countr);

				gmc.netD.setOperator_id(oper);

				gmc.netD.setCountry_name(get_ar_country(countr));

				gmc.netD.setOperator_name(get_ar_operator(countr, oper));

				gmc.netD.setOperator_network_name(get_ar_operator_network(countr,
						oper));

				gmc.netD.setBalance_code(spl[2]);

				gmc.netD.setRecharge_code(spl[3]);

				gmc.netD.setTransfere_code(spl[4]);

				gmc.netD.setRech_action(spl[5]);

				gmc.netD.setTrans_action(spl[6]);

				gmc.netD.setSpecial(spl[7]);

				gmc.netD.setIso(spl[8]);

				gmc.netD.setCurrency(spl[9]);

				gmc.netD.setFactor(spl[10]);

				gmc.netD.setRech_order(spl[11]);

				gmc.netD.setTrans_order(spl[12]);

				break;
			} else {
				Log.v("country_id  --- countr",
						String.valueOf(country_id) + String.valueOf(countr));
				Log.v("operator_id  --- oper",
						String.valueOf(operator_id) + String.valueOf(oper));
			}
		}

		// Runs whether or not a row matched, so gmc.netD must already be set by this point.
		set_edits();
	}

	void set_edits() {
		// The special value "ps" asks for a password, and the country id gmc.saudi asks for a
		// national number; otherwise each field is hidden.
		if (gmc.netD.getSpecial().equals("ps")) {
			edt_pass.setVisibility(View.VISIBLE);
		} else {
			edt_pass.setVisibility(View.GONE);
		}

		if (gmc.netD.getCountry_id() == gmc.saudi) {
			edt_nsn.setVisibility(View.VISIBLE);
		} else {
			edt_nsn.setVisibility(View.GONE);
		}

	}

	/**
	 * Clearing sp_first marks setup as done. Every other value comes from netD, and commit writes
	 * them all at once before the activity closes.
	 */
	void save_shared(Data_Networks netD) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(gmc.sp_first, false);

		editor.putInt(gmc.sp_country_id, netD.getCountry_id());

		editor.putInt(gmc.sp_operator_id, netD.getOperator_id());

		editor.putString(gmc.sp_country_name, netD.getCountry_name());

		editor.putString(gmc.sp_operator_name,
				netD.getOperator_name());

		editor.putString(gmc.sp_operator_network_name,
				netD.getOperator_network_name());

		editor.putString(gmc.sp_balance, netD.getBalance_code());

		editor.putString(gmc.sp_recharge, netD.getRecharge_code());

		editor.putString(gmc.sp_transfere, netD.getTransfere_code());

		editor.putString(gmc.sp_rech_action, netD.getRech_action());

		editor.putString(gmc.sp_trans_action, netD.getTrans_action());

		editor.putString(gmc.sp_special, netD.getSpecial());

		editor.putString(gmc.sp_iso, netD.getIso());

		editor.putString(gmc.sp_currency, netD.getCurrency());

		editor.putString(gmc.sp_factor, netD.getFactor());

		editor.putString(gmc.sp_rech_order, netD.getRech_order());

		editor.putString(gmc.sp_trans_order, netD.getTrans_order());

		editor.commit();

		Log.e("save_shared", "All SAVED " + String.valueOf(netD.getCountry_id()));

	}

	/**
	 * Text that is only whitespace counts as empty.
	 */
	private boolean isEmpty(EditText etText) {
		if (etText.getText().toString().trim().length() > 0)
			return false;
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_save) {
			// Both checks run, so each missing field gets its own toast. A password that is filled
			// in is saved even when the national number then blocks the save.
			boolean signin = true;

			if (edt_pass.getVisibility() == View.VISIBLE) {
				if (!isEmpty(edt_pass)) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(gmc.sp_pass, edt_pass
							.getText().toString());
					editor.commit();
				} else {
					signin = false;
					Toast.makeText(getActivity(),
							getResources().getString(R.string.passneeded),
							Toast.LENGTH_SHORT).show();
				}
			}

			if (edt_nsn.getVisibility() == View.VISIBLE) {
				if (!isEmpty(edt_nsn)) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(gmc.sp_nsn, edt_nsn
							.getText().toString());
					editor.commit();
				} else {
					signin = false;
					Toast.makeText(getActivity(),
							getResources().getString(R.string.saudiid),
							Toast.LENGTH_SHORT).show();
				}
			}

			if (signin) {
				save_shared(gmc.netD);

				// Sends the widget update action with the ids of every Widget_class instance, so
				// each widget redraws from the new preferences.
				Intent intent = new Intent(getActivity(),
						Widget_class.class);
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				int[] ids = AppWidgetManager.getInstance(getActivity())
						.getAppWidgetIds(
								new ComponentName(getActivity(),
										Widget_class.class));
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				getActivity().sendBroadcast(intent);

				getActivity().finish();
			}
		}
	}

}
