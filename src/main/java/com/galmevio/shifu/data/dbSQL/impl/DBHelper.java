/*
 * Opens the app's SQLite database under DB_NAME at DB_VERSION and, when the file is first created,
 * makes three tables: basket rows, their modifier rows, and the wish list. Table and column names
 * come from the Modifier and WishListDataBase constants, so renaming one there changes this schema
 * too.
 */
package com.galmevio.shifu.data.dbSQL.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmevio.shifu.data.dbSQL.dbObject.Modifier;

/**
 * The app's SQLite database: the basket (BasketTable and its Modifier rows) and the wish list.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "shifuDB";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table BasketTable (id integer primary key autoincrement, productId text, count integer)");
        db.execSQL("create table " + Modifier.TABLE_NAME + " (id integer primary key autoincrement, "
                + Modifier.COL_AMOUNT + " integer, "
                + Modifier.COL_MODIFIER_ID + " text, "
                + Modifier.COL_GROUP_ID + " text, "
                + Modifier.COL_PRODUCT_ID + " integer)");
        // The id is the primary key, so each product is stored at most once.
        db.execSQL("create table " + WishListDataBase.TABLE_NAME + " ("
                + WishListDataBase.COL_PRODUCT_ID + " text primary key)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
