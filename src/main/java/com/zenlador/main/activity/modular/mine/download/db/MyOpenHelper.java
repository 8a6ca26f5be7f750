/*
 * When the stored version is below SCHEMA_VERSION, runs CREATE TABLE IF NOT EXISTS for every
 * table, so new tables appear and existing rows stay. A column added to an existing table is not
 * created on this path.
 */
package com.zenlador.main.activity.modular.mine.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the download databases like DaoMaster.DevOpenHelper, but keeps the user's cached courses
 * on a schema upgrade: tables that are missing are created and nothing is dropped.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
