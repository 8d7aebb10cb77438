// DBFlow stand-in.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * DBFlow declares DatabaseWrapper as an interface; here it is a class.
 */
public class DatabaseWrapper {

  private final SQLiteDatabase database;

  public DatabaseWrapper(SQLiteDatabase database) {
    this.database = database;
  }

  public void execSQL(String query) {
    database.execSQL(query);
  }

  public Cursor rawQuery(String query, String[] selectionArgs) {
    return database.rawQuery(query, selectionArgs);
  }
}
