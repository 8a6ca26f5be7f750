/*
 * Opens the SQLite database "cache" at version 1 and creates the all-varchar video table and the
 * one-column search table on first creation. onUpgrade does nothing, so raising the version leaves
 * the existing tables unchanged.
 */
package com.zenlador.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabasesHellper extends SQLiteOpenHelper {

	public DatabasesHellper(Context context) {
		super(context, "cache", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table video(id varchar(20),ima varchar(100),size varchar(100),isFinish varchar(100),title varchar(100),name varchar(100),time varchar(100),bendiadress varchar(1000),wangluoadress varchar(1000),Inum varchar(10),Enum varchar(10),DrumbeatingImage varchar(100))");
		db.execSQL("create table search(serachname varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
