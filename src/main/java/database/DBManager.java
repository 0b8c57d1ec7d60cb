/*
 * Wraps one writable handle on the services table for inserting, reading, updating and deleting
 * rows as Data_Services objects. The constructor opens the database right away, and the handle
 * stays open until close is called. Each read queries with Services_cols and copies the columns by
 * position into a new Data_Services.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import methods.Data_Services;

public class DBManager {

	DBAdapter idb;
	SQLiteDatabase db;
	Context context;

	public DBManager(Context context) {
		idb = new DBAdapter(context);
		// Opening the database here runs DBAdapter.onCreate on first use, or onUpgrade after a
		// version change.
		db = idb.getWritableDatabase();
		this.context = context;
	}

	public void close() {
		db.close();
	}

	public boolean isopen() {
		return db.isOpen();
	}

	public long insert_to_items_table(int country_id, int operator_id,
			String ser_type, String ser_name, String ser_number, String ser_msg) {
		ContentValues cv = new ContentValues();

		cv.put(DBAdapter.KEY_country_id, country_id);
		cv.put(DBAdapter.KEY_operator_id, operator_id);
		cv.put(DBAdapter.KEY_ser_type, ser_type);
		cv.put(DBAdapter.KEY_ser_name, ser_name);
		cv.put(DBAdapter.KEY_ser_number, ser_number);
		cv.put(DBAdapter.KEY_ser_msg, ser_msg);
	
		// Returns the new row's _id, or -1 if the insert fails.
		return db.insert(DBAdapter.Services_Table, null, cv);
	}



	public ArrayList<Data_Services> return_all_services() {
		ArrayList<Data_Services> s = new ArrayList<Data_Services>();
		Data_Services st;

		Cursor cu = db.query(DBAdapter.Services_Table, DBAdapter.Services_cols,
				null, null, null, null, DBAdapter.KEY_id + " ASC");

		while (cu.moveToNext()) {
			st = new Data_Services();
			st.set_id(cu.getInt(0));
			st.setCountry_id(cu.getInt(1));
			st.setOperator_id(cu.getInt(2));
			st.setSer_type(cu.getString(3));
			st.setSer_name(cu.getString(4));
			st.setSer_number(cu.getString(5));
			st.setSer_msg(cu.getString(6));
		

			s.add(st);
		}
		cu.close();
		return s;
	}

	
	/**
	 * Matches ser_number exactly against code and sorts the results by ser_name, so no match
	 * returns an empty list.
	 */
	public ArrayList<Data_Services> return_items_by_code(String code) {
		ArrayList<Data_Services> s = new ArrayList<Data_Services>();
		Data_Services st;

		Cursor cu = db.query(DBAdapter.Services_Table, DBAdapter.Services_cols,
				DBAdapter.KEY_ser_number + " = ?", new String[] { code }, null,
				null, DBAdapter.KEY_ser_name + " ASC");

		while (cu.moveToNext()) {
			st = new Data_Services();
			st.set_id(cu.getInt(0));
			st.setCountry_id(cu.getInt(1));
			st.setOperator_id(cu.getInt(2));
			st.setSer_type(cu.getString(3));
			st.setSer_name(cu.getString(4));
			st.setSer_number(cu.getString(5));
			st.setSer_msg(cu.getString(6));

			s.add(st);
		}
		cu.close();
		return s;
	}

	

	public Data_Services return_Service_by_id(int id) {

		Cursor cu = db.query(DBAdapter.Services_Table, DBAdapter.Services_cols,
				DBAdapter.KEY_id + " = '" + id + "'", null, null, null,
				DBAdapter.KEY_ser_name + " DESC");

		// With no matching row this returns a Data_Services holding its default field values
		// rather than null. Because _id is the primary key, at most one row can match.
		Data_Services st = new Data_Services();
		while (cu.moveToNext()) {

			st.set_id(cu.getInt(0));
			st.setCountry_id(cu.getInt(1));
			st.setOperator_id(cu.getInt(2));
			st.setSer_type(cu.getString(3));
			st.setSer_name(cu.getString(4));
			st.setSer_number(cu.getString(5));
			st.setSer_msg(cu.getString(6));

		}
		cu.close();
		return st;
	}




	public boolean deleteService(int id) {
		// Returns true only when a row with this id was removed.
		return db.delete(DBAdapter.Services_Table, DBAdapter.KEY_id + "=" + id,
				null) > 0;
	}

	public void Update_Services(int id,String ser_type, String ser_name,String ser_number,String ser_msg) {
		ContentValues cv = new ContentValues();

		cv.put(DBAdapter.KEY_ser_type, ser_type);
		cv.put(DBAdapter.KEY_ser_name, ser_name);
		cv.put(DBAdapter.KEY_ser_number, ser_number);
		cv.put(DBAdapter.KEY_ser_msg, ser_msg);

		// Country and operator ids keep their old values, and the number of updated rows is not
		// returned.
		db.update(DBAdapter.Services_Table, cv, DBAdapter.KEY_id + " = '" + id
				+ "'", null);
	}


}
