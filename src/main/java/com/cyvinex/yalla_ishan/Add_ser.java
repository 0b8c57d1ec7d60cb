package com.cyvinex.yalla_ishan;

import android.content.SharedPreferences;

import database.DBManager;

import methods.gmc;

/**
 * Stores a new service against the saved country and operator.
 */
public class Add_ser extends Service_form {

	@Override
	void save(DBManager db, String type, String name, String number, String msg) {
		SharedPreferences sp = getSharedPreferences(gmc.sp_name, MODE_PRIVATE);
		db.insert_to_items_table(sp.getInt(gmc.sp_country_id, 0), sp.getInt(gmc.sp_operator_id, 0), type, name,
				number, msg);
	}
}
