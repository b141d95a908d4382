/*
 * Creates and versions the SQLite database that holds the cards table. Its columns match those
 * listed in the card projection. Android calls onCreate the first time the database is opened, and
 * calls onUpgrade when the stored version is lower than the version given here.
 */
package com.galvaren.android.locker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class CardDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops and recreates the
     * table.
     */
    private static final int    DATABASE_VERSION = 8;
    private static final String DATABASE_NAME = "CardLockerDB";

    /**
     * Only title, code and type are NOT NULL. The date, key and credit columns may be left out of
     * an insert.
     */
    private static final String DATABASE_CREATE = 
        "create table cards (" +
        		"_id integer primary key autoincrement, " +
        		"title text not null, " +
        		"code text not null, " +
        		"type text not null, " +
        		"year text, " +
        		"month text, " +
        		"day text, " + 
        		"key text, " + 
        		"credit text);";
    
    private static final String DATABASE_DROP = "DROP TABLE IF EXISTS cards";
            
    public CardDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("Locker Helper: cards", "Upgrading database, which will destroy all\told data");
        // An upgrade discards every stored card: the table is dropped and rebuilt empty, and no
        // old rows are carried over.
        db.execSQL(DATABASE_DROP);
        onCreate(db);
    }
}
