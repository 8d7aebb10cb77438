// DBFlow stand-in.
package com.raizlabs.android.dbflow.sql.queriable;

import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.config.FlowManager;

public class StringQuery<T> {

  private final Class<T> table;
  private final String query;
  private String[] selectionArgs;

  public StringQuery(Class<T> table, String query) {
    this.table = table;
    this.query = query;
  }

  public StringQuery<T> setSelectionArgs(String[] selectionArgs) {
    this.selectionArgs = selectionArgs;
    return this;
  }

  // The first row as a model, or null when there is none.
  public T querySingle() {
    // This stub finds the database by reading @Table at runtime, where DBFlow uses its generated
    // classes.
    Class<?> database = table.getAnnotation(Table.class).database();
    try (Cursor cursor = FlowManager.getDatabase(database).getWritableDatabase().rawQuery(query, selectionArgs)) {
      return cursor.moveToFirst() ? FlowManager.getModelAdapter(table).loadFromCursor(cursor) : null;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
