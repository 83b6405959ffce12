/*
 * Maps New objects to the news table and back. id, title and text make a full round trip, since
 * New has no other fields. As with apps, the caller opens the adapter before reading or saving and
 * closes it after.
 */
package com.velnetra.dataserver.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velnetra.dataserver.models.New;

import java.util.ArrayList;
import java.util.List;

/**
 * The news, kept for offline use.
 */
public class DbNewsAdapter extends DbAdapter {

	public DbNewsAdapter(Context context) {
		super(context);
	}

	public List<New> getListNews() {
		List<New> news = new ArrayList<New>();
		Cursor cursor = db.query(TABLE_NEWS, new String[] { "id", "title", "text" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			// Columns are read by position, in the projection's order.
			news.add(new New(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return news;
	}

	public void saveListNews(List<New> news) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (New article : news) {
			ContentValues row = new ContentValues();
			row.put("id", article.getId());
			row.put("title", article.getTitle());
			row.put("text", article.getText());
			rows.add(row);
		}
		// replace clears the table first, so an empty list leaves it empty.
		replace(TABLE_NEWS, rows);
	}
}
