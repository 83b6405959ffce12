/*
 * Maps Application objects to the apps table and back. Only name, packagename and website are
 * stored, so apps read back have every other field at its Java default. Callers open the adapter
 * first, as DataGetter does with openToWrite before saveListApps, and close it after.
 */
package com.velnetra.dataserver.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velnetra.dataserver.models.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps to promote, kept for offline use.
 */
public class DbApplicationAdapter extends DbAdapter {

	public DbApplicationAdapter(Context context) {
		super(context);
	}

	public List<Application> getListApps() {
		List<Application> apps = new ArrayList<Application>();
		// No sort order is given, so rows come back in the table's own order; columns are read by
		// position and must match this projection.
		Cursor cursor = db.query(TABLE_APPS, new String[] { "name", "packagename", "website" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Application app = new Application();
			app.setName(cursor.getString(0));
			app.setPackagename(cursor.getString(1));
			app.setWebsite(cursor.getString(2));
			apps.add(app);
		}
		// Only the cursor is closed here; the database stays open until the caller closes the
		// adapter.
		cursor.close();
		return apps;
	}

	public void saveListApps(List<Application> apps) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (Application app : apps) {
			ContentValues row = new ContentValues();
			row.put("name", app.getName());
			row.put("packagename", app.getPackagename());
			row.put("website", app.getWebsite());
			rows.add(row);
		}
		// Replaces the whole table, so an empty list clears it.
		replace(TABLE_APPS, rows);
	}
}
