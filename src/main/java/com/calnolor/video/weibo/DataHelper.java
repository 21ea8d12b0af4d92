/*
 * Keeps saved OAuth token pairs in the USERINFO table of a local SQLite database, one row per
 * bound account, tagged with its weibo type. The constructor opens a writable connection at once,
 * so every instance must be ended with Close, which releases both the database and its helper.
 */
package com.calnolor.video.weibo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {
	private static String DB_NAME = "weibo.db";
	private static int DB_VERSION = 2;
	private SqliteHelper dbHelper  ;
	private SQLiteDatabase db ;
	
	public DataHelper(Context context){
		dbHelper = new SqliteHelper(context, DB_NAME, null,DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}
	
	
		
	public void Close(){
		db.close();
		dbHelper.close();
	}
	
	public List<UserInfo> GetUserList() {
		List<UserInfo>outList = new ArrayList<UserInfo>();
		// Newest rows come first because of the descending ID order. Columns are then read by
		// position: 0 id, 1 token, 2 secret, 3 type.
		Cursor cur = db.query("USERINFO",null, null, null, null,null , UserInfo.ID + " DESC");
		cur.moveToFirst();
		// Reading stops at the first row whose token column is null, so rows after it are not
		// returned even if they are filled.
		while(!cur.isAfterLast() && (cur.getString(1)!=null))
		{
			UserInfo user = new UserInfo();
			user.setId(cur.getString(0));
			user.setToken(cur.getString(1));
			user.setTokenSecret(cur.getString(2));
			user.setWeiboType(cur.getInt(3));
			
			Log.d("WriteLogs","***in getuserlist id:"+user.getId());
			Log.d("WriteLogs","***in getuserlist weibotype:"+user.getWeiboType());

			outList.add(user);
			cur.moveToNext();
			
		}
		cur.close();
		return outList;
		
	}
	
	public boolean HaveUserInfo(int weibotype)
	{
		Cursor cur = db.query("USERINFO",null,UserInfo.WEIBOTYPE+" = "+weibotype,null, null,null , null);
		// moveToFirst is true only when at least one row of that type exists.
		boolean bResult = cur.moveToFirst();
		cur.close();
		return bResult;
	}
	
	
	public long SaveUserInfo(UserInfo user){
		{
			ContentValues cv = new ContentValues();
			cv.put(UserInfo.TOKEN, user.getToken());
			cv.put(UserInfo.TOKENSECRET, user.getTokenSecret());
			cv.put(UserInfo.WEIBOTYPE, user.getWeiboType());
			
			Log.d("WriteLogs","*** type:"+user.getWeiboType());
			
			// No id is put, so SQLite assigns it; insert returns the new row id, or -1.
			return db.insert("USERINFO", UserInfo.ID, cv);
		}
		
	}
	
	public int DelUserInfo(int weibotype){
		return db.delete("USERINFO", "weibotype=" + weibotype, null);
	}
	
	public int UpdateUserInfo(UserInfo user){
		ContentValues cv = new ContentValues();
		cv.put(UserInfo.TOKEN, user.getToken());
		cv.put(UserInfo.TOKENSECRET, user.getTokenSecret());
		
		return db.update("USERINFO", cv, UserInfo.ID + "=" + user.getId(), null);
	}
}
