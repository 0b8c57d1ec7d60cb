/*
 * Adds a user-defined service entry: the spinner chooses between two service types, and only the
 * second shows the message field. On save the form's text and the chosen type label are inserted
 * through DBManager, together with the country and operator ids stored by the provider settings,
 * and then the fragment removes itself.
 */
package fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyvinex.yalla_ishan.R;

import database.DBManager;

import java.util.ArrayList;
import java.util.List;

import methods.gmc;

public class Settings_User_Defind extends Fragment implements View.OnClickListener {

	Spinner spn_ser;
	Button btn_save;
	EditText edt_name, edt_num, edt_msg;
			
	ArrayAdapter<String> adapter;
	/**
	 * Order matters: index 1, the message type, is the entry that shows edt_msg.
	 */
	List<String> slist = new ArrayList<String>();
	SharedPreferences sp;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.settings_user_defind,
				container, false);

		sp = getActivity().getSharedPreferences(
				gmc.sp_name, Context.MODE_PRIVATE);

		spn_ser = (Spinner) rootView.findViewById(R.id.spn_ser);
		btn_save = (Button) rootView.findViewById(R.id.btn_save);
		edt_name = (EditText) rootView.findViewById(R.id.edt_name);
		edt_num = (EditText) rootView.findViewById(R.id.edt_num);
		edt_msg = (EditText) rootView.findViewById(R.id.edt_msg);

		edt_msg.setVisibility(View.GONE);

		// The fragment may outlive its view, so the list is refilled, not added to.
		slist.clear();
		slist.add(getResources().getString(R.string.ser_ussd));
		slist.add(getResources().getString(R.string.ser_msg));

		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, slist);
		spn_ser.setAdapter(adapter);

		spn_ser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// The label text is what gets stored, so changing the string resources changes
				// what is saved.
				sel_spn = slist.get(pos);
				if (pos == 1) {
					edt_msg.setVisibility(View.VISIBLE);
				} else {
					edt_msg.setVisibility(View.GONE);
				}

			}

			
			public void onNothingSelected(AdapterView<?> arg0) {
				sel_spn = slist.get(0);
			}
		});

		btn_save.setOnClickListener(this);

		return rootView;
	}

	/**
	 * Stays null until the spinner reports a selection.
	 */
	String sel_spn;

	@Override
	public void onClick(View v) {
		if (v == btn_save) {

			DBManager db = new DBManager(getActivity());

			// These ids come from the provider settings save; both are 0 if that save never ran.
			int country = sp.getInt(gmc.sp_country_id, 0);
			int operator = sp.getInt(gmc.sp_operator_id, 0);
			// Empty or whitespace-only fields are stored as "".
			String name = "", number = "", msg = "";

			if (!gmc.isEmpty(edt_name)) {
				name = edt_name.getText().toString();
			}
			
			if (!gmc.isEmpty(edt_num)) {
				number = edt_num.getText().toString();
			}
			
			if (!gmc.isEmpty(edt_msg)) {
				msg = edt_msg.getText().toString();
			}

			db.insert_to_items_table(country, operator, sel_spn, name, number,
					msg);
			db.close();

			// Removes only this fragment; the hosting activity stays open.
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(Settings_User_Defind.this).commit();

		}

	}

}
