/*
 * Builds the form and keeps the message field hidden unless the spinner's second type is chosen.
 * On the save button it collects the four fields and hands them, with an open DBManager, to the
 * subclass's save. It then closes the database and finishes. Subclasses may use the views and
 * types only after super.onCreate has run.
 */
package com.cyvinex.yalla_ishan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import database.DBManager;

import methods.gmc;

/**
 * The service form that Add_ser and Edit_ser share: a type (ser_ussd or ser_msg), a name, a
 * number, and a message shown only for ser_msg. Saving hands the fields to save, then closes.
 */
public abstract class Service_form extends Activity implements View.OnClickListener {

	Spinner spn_ser;
	EditText edt_name, edt_num, edt_msg;
	Button btn_save;
	String[] types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_user_defind);

		spn_ser = (Spinner) findViewById(R.id.spn_ser);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_num = (EditText) findViewById(R.id.edt_num);
		edt_msg = (EditText) findViewById(R.id.edt_msg);
		btn_save = (Button) findViewById(R.id.btn_save);
		edt_msg.setVisibility(View.GONE);

		// A type's position in this array is the spinner position. The string itself is what save
		// receives as the type.
		types = new String[] { getResources().getString(R.string.ser_ussd), getResources().getString(R.string.ser_msg) };
		spn_ser.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, types));
		spn_ser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				edt_msg.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_save) {
			DBManager db = new DBManager(this);
			// The message is read even while hidden, so a ser_ussd save still carries any text
			// typed before the type was switched.
			save(db, types[spn_ser.getSelectedItemPosition()], text(edt_name), text(edt_num), text(edt_msg));
			db.close();
			finish();
		}
	}

	String text(EditText edt) {
		// Whitespace-only input counts as empty and becomes an empty string. Other input is kept
		// untrimmed, so " ab " stays " ab ".
		return gmc.isEmpty(edt) ? "" : edt.getText().toString();
	}

	abstract void save(DBManager db, String type, String name, String number, String msg);
}
