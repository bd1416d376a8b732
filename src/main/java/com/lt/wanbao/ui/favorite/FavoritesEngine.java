/*
 * Stores favourite news rows in a SQLite database through SQLiteOpenHelper, which opens the file,
 * or creates it and calls onCreate, on the first database access. insert adds one row per call.
 * queryByTitle returns a Cursor that the caller must close, and closeDatabase closes the helper's
 * open database.
 */
package com.lt.wanbao.ui.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 收藏的新闻，保存在 SQLite 表 favorites 中。
 */
public class FavoritesEngine {

	private static final String TABLE = "favorites";

	private final SQLiteOpenHelper mHelper;

	public FavoritesEngine(Context context) {
		mHelper = new SQLiteOpenHelper(context, "favorites.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Only _id is a key; the news id is plain text, so inserting the same news twice
				// gives two rows.
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, url TEXT,"
						+ " title TEXT, abs TEXT, author TEXT, time TEXT, imgUrl TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void insert(String id, String url, String title, String abs, String author, String time, String imgUrl) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("url", url);
		values.put("title", title);
		values.put("abs", abs);
		values.put("author", author);
		values.put("time", time);
		values.put("imgUrl", imgUrl);
		mHelper.getWritableDatabase().insert(TABLE, null, values);
	}

	public Cursor queryByTitle(String title) {
		// Matches the title exactly and returns every column; the ? binding keeps the title from
		// being read as SQL.
		return mHelper.getReadableDatabase().query(TABLE, null, "title = ?", new String[]{title}, null, null, null);
	}

	public void closeDatabase() {
		mHelper.close();
	}
}
