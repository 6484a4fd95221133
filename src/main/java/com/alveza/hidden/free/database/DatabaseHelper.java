/*
 * Creates the SQLite schema used by SmsDbAdapter: onCreate runs the two CREATE TABLE statements
 * that adapter defines, so both tables are made together the first time the database is opened. On
 * a version change, onUpgrade logs, drops the table named TEMPLATE if present and reruns onCreate.
 */
package com.alveza.hidden.free.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SmsDbAdapter.createSmsTableSql);
        db.execSQL(SmsDbAdapter.createNewsTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS TEMPLATE");
        onCreate(db);
    }

}
