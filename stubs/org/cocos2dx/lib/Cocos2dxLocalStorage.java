/*
 * Stand-in for the Cocos2d-x engine's local storage: a key/value table in an SQLite file of the
 * app, opened with init, written with setItem and closed with destory, as the engine does.
 */
package org.cocos2dx.lib;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Cocos2dxLocalStorage {
	private static SQLiteOpenHelper helper = null;
	private static SQLiteDatabase database = null;
	private static String tableName = null;

	public static boolean init(String dbName, final String table) {
		if (Cocos2dxHelper.sContext == null) {
			return false;
		}
		tableName = table;
		helper = new SQLiteOpenHelper(Cocos2dxHelper.sContext, dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		database = helper.getWritableDatabase();
		database.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(key TEXT PRIMARY KEY, value TEXT)");
		return true;
	}

	public static void setItem(String key, String value) {
		database.execSQL("REPLACE INTO " + tableName + " (key, value) VALUES (?, ?)", new Object[] { key, value });
	}

	public static void destory() {
		if (helper != null) {
			helper.close();
			helper = null;
			database = null;
		}
	}
}
