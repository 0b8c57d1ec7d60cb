/*
 * Creates and versions the SQLite database that holds the services table, taking its name and
 * version from gmc. Raising the version makes onUpgrade drop the table and rebuild it empty, so
 * every stored row is lost.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import methods.gmc;

public class DBAdapter extends SQLiteOpenHelper {

	public static final String Services_Table = "services_table";
	public static final String KEY_id = "_id";
	public static final String KEY_operator_id = "operator_id ";
	public static final String KEY_country_id = "country_id";
	public static final String KEY_ser_type = "ser_type";
	public static final String KEY_ser_name = "ser_name";
	public static final String KEY_ser_number = "ser_number";
	public static final String KEY_ser_msg = "ser_msg";
	



	/**
	 * The column order here fixes the cursor indexes 0 to 6 that DBManager reads, so reordering it
	 * breaks those reads.
	 */
	public static String[] Services_cols = { KEY_id, KEY_country_id,
			KEY_operator_id, KEY_ser_type, KEY_ser_name, KEY_ser_number,
			KEY_ser_msg };

	static String dbname = gmc.DB_name;
	static int version = gmc.DB_version;

	public DBAdapter(Context context) {
		super(context, dbname, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY makes _id the rowid alias, so an insert returns this value.
		String CREATE_ITEMS_TABLE = "CREATE TABLE " + Services_Table + "("
				+ KEY_id + " INTEGER PRIMARY KEY," + KEY_country_id
				+ " INTEGER," + KEY_operator_id + " INTEGER," + KEY_ser_type
				+ " TEXT," + KEY_ser_name + " TEXT," + KEY_ser_number
				+ " TEXT," + KEY_ser_msg + " TEXT)";
		

		db.execSQL(CREATE_ITEMS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + Services_Table);
		onCreate(db);
	}

}
