/*
 * Base SQLiteOpenHelper for the two cache tables. It reads the database name and version from
 * Preference each time it is built, so the settings must hold them before the first adapter opens.
 * Subclasses call openToRead or openToWrite to set db before any query, and replace swaps a
 * table's rows in one transaction.
 */
package com.velnetra.dataserver.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The app's database, named as the saved config gives (Constantes.DATABASE_NAME, DATABASE_VERSION):
 * the apps to promote and the news read from the server, kept for offline use.
 */
abstract class DbAdapter extends SQLiteOpenHelper {

	static final String TABLE_APPS = "apps";

	static final String TABLE_NEWS = "news";

	protected SQLiteDatabase db;

	DbAdapter(Context context) {
		// The null app id is ignored by Preference, which opens the same settings file for every
		// instance.
		this(context, new Preference(context, null));
	}

	private DbAdapter(Context context, Preference preference) {
		// An unset version reads as 0, and SQLiteOpenHelper accepts only versions of 1 or more, so
		// a version must be saved first.
		super(context, preference.getString(Constantes.DATABASE_NAME), null,
				preference.getInt(Constantes.DATABASE_VERSION));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_APPS + " (name TEXT, packagename TEXT, website TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_NEWS + " (id INTEGER, title TEXT, text TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and recreates them empty, so the cached apps and
		// news are gone until the next non-empty read.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
		onCreate(db);
	}

	/**
	 * db stays null until one of the open methods runs, so the subclasses' queries and replace
	 * need one of them first.
	 */
	public void openToRead() {
		db = getReadableDatabase();
	}

	public void openToWrite() {
		db = getWritableDatabase();
	}

	/**
	 * replaces the rows of a table
	 */
	protected void replace(String table, List<ContentValues> rows) {
		// The delete and the inserts share one transaction, so an exception before
		// setTransactionSuccessful rolls the table back to its old rows.
		db.beginTransaction();
		try {
			// A null where-clause deletes every row.
			db.delete(table, null, null);
			for (ContentValues row : rows) {
				db.insert(table, null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
