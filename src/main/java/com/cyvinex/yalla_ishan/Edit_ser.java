/*
 * Fills the shared form from the stored service whose id arrives in the extra. Saving updates that
 * row instead of inserting a new one. The views and types used here exist only because
 * super.onCreate runs first.
 */
package com.cyvinex.yalla_ishan;

import android.os.Bundle;

import database.DBManager;

import methods.Data_Services;

/**
 * Edits the stored service whose id comes in the "ud_id" extra.
 */
public class Edit_ser extends Service_form {

	int ud_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ud_id = getIntent().getIntExtra("ud_id", 0);
		DBManager db = new DBManager(this);
		Data_Services serv = db.return_Service_by_id(ud_id);
		db.close();
		// The stored type text is compared with types[1] (ser_msg). Any other value, including
		// ser_ussd, selects position 0.
		spn_ser.setSelection(types[1].equals(serv.getSer_type()) ? 1 : 0);
		edt_name.setText(serv.getSer_name());
		edt_num.setText(serv.getSer_number());
		edt_msg.setText(serv.getSer_msg());
	}

	@Override
	void save(DBManager db, String type, String name, String number, String msg) {
		db.Update_Services(ud_id, type, name, number, msg);
	}
}
