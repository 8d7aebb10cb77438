// DBFlow stand-in.
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Each field is a column of the same name: TEXT for a String, else INTEGER (long). */
public class ModelAdapter<T> {

  private final Class<T> model;
  private final List<Field> columns = new ArrayList<>();

  public ModelAdapter(Class<T> model) {
    this.model = model;
    for (Field field : model.getDeclaredFields()) {
      if (!Modifier.isStatic(field.getModifiers())) {
        field.setAccessible(true);
        columns.add(field);
      }
    }
  }

  public String getTableName() {
    return "`" + model.getSimpleName() + "`";
  }

  /**
   * Every type other than String becomes INTEGER here, while DBFlow's generated adapters give
   * types such as double their own column type.
   */
  public String getCreationQuery() {
    List<String> definitions = new ArrayList<>();
    for (Field field : columns) {
      definitions.add("`" + field.getName() + "`" + (field.getType() == String.class ? " TEXT" : " INTEGER")
        + (field.isAnnotationPresent(PrimaryKey.class) ? " PRIMARY KEY" : ""));
    }
    return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + String.join(", ", definitions) + ")";
  }

  public T loadFromCursor(Cursor cursor) throws ReflectiveOperationException {
    T instance = model.getDeclaredConstructor().newInstance();
    for (Field field : columns) {
      int index = cursor.getColumnIndex(field.getName());
      if (field.getType() == String.class) {
        field.set(instance, cursor.getString(index));
      } else {
        field.setLong(instance, cursor.getLong(index));
      }
    }
    return instance;
  }
}
