/*
 * Opens the database and creates its single USERINFO table. When the version rises, the table is
 * dropped and created again, so stored accounts do not survive an upgrade.
 */
package com.calnolor.video.weibo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

// weibo.db：USERINFO 表，列的顺序 ID、TOKEN、TOKENSECRET、WEIBOTYPE（DataHelper 按下标读）
public class SqliteHelper extends SQLiteOpenHelper {

	public SqliteHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The ID column is an autoincrement integer, while UserInfo keeps its id as a String.
		db.execSQL("CREATE TABLE IF NOT EXISTS USERINFO(" + UserInfo.ID + " integer primary key autoincrement, "
				+ UserInfo.TOKEN + " varchar, " + UserInfo.TOKENSECRET + " varchar, " + UserInfo.WEIBOTYPE + " integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration step, so every existing row is discarded.
		db.execSQL("DROP TABLE IF EXISTS USERINFO");
		onCreate(db);
	}
}
