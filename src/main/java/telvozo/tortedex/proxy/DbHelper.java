/*
 * SQLiteOpenHelper for downloads.db at version 106. onCreate makes the single downloads table, and
 * select returns every row with all columns.
 */
package telvozo.tortedex.proxy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the downloads table, which onCreate creates: appid, name and icon first (read by position),
 * then the download record's columns.
 */
public class DbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at a lower version.
	 */
	public static final int DB_VERSION = 106;

	public static final String DB_NAME = "downloads.db";

	private static final String DB_TABLE = "downloads";

	public static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + DB_TABLE + " (appid TEXT, name TEXT, icon TEXT, _id INTEGER PRIMARY KEY,"
				+ " title TEXT, status INTEGER, total_bytes INTEGER, current_bytes INTEGER)");
	}

	/**
	 * Opening the writable database creates the file and runs onCreate on first use. The returned
	 * Cursor is left open, so the caller must close it.
	 */
	public Cursor select() {
		Cursor cursor;
		SQLiteDatabase db = getWritableDatabase();
		cursor = db
				.query(DB_TABLE, null, null, null, null, null, null);
		return cursor;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public synchronized void close() {
		super.close();
	}

}
