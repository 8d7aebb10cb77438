// DBFlow stand-in.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

// Finds its tables and migrations, as DBFlow's annotation processor would, in its class-path folder.
public class DatabaseDefinition {

  private final List<Class<?>> modelClasses = new ArrayList<>();
  private final TreeMap<Integer, List<BaseMigration>> migrations = new TreeMap<>();
  private final SQLiteOpenHelper helper;

  DatabaseDefinition(Context context, Class<?> database) {
    String path = database.getName().replace('.', '/') + ".class";
    try {
      // Only classes in a directory can be found: for a class inside a jar, File(URI) throws, and
      // the constructor rethrows that as IllegalStateException.
      String file = new File(database.getClassLoader().getResource(path).toURI()).getPath();
      scan(database, new File(file.substring(0, file.length() - path.length())), "");
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    Database annotation = database.getAnnotation(Database.class);
    helper = new SQLiteOpenHelper(context, annotation.name() + ".db", null, annotation.version()) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        createTables(new DatabaseWrapper(db));
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseWrapper wrapper = new DatabaseWrapper(db);
        createTables(wrapper);
        // DBFlow calls onPreMigrate, migrate and onPostMigrate on each migration; this stub calls
        // only migrate, for each version above oldVersion up to newVersion in ascending order, and
        // within a version in the order the scan found them.
        migrations.subMap(oldVersion, false, newVersion, true).values().forEach(version -> version.forEach(migration -> migration.migrate(wrapper)));
      }
    };
  }

  private void scan(Class<?> database, File folder, String packageName) throws Exception {
    for (File file : folder.listFiles()) {
      String name = packageName + file.getName();
      if (file.isDirectory()) {
        scan(database, file, name + ".");
      } else if (name.endsWith(".class")) {
        Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, database.getClassLoader());
        Table table = type.getAnnotation(Table.class);
        Migration migration = type.getAnnotation(Migration.class);
        if (table != null && table.database() == database) {
          modelClasses.add(type);
        } else if (migration != null && migration.database() == database) {
          migrations.computeIfAbsent(migration.version(), version -> new ArrayList<>())
            .add((BaseMigration) type.getDeclaredConstructor().newInstance());
        }
      }
    }
  }

  private void createTables(DatabaseWrapper database) {
    for (Class<?> model : modelClasses) {
      database.execSQL(FlowManager.getModelAdapter(model).getCreationQuery());
    }
  }

  public List<Class<?>> getModelClasses() {
    return modelClasses;
  }

  public DatabaseWrapper getWritableDatabase() {
    return new DatabaseWrapper(helper.getWritableDatabase());
  }

  public void executeTransaction(ITransaction transaction) {
    SQLiteDatabase database = helper.getWritableDatabase();
    database.beginTransaction();
    try {
      transaction.execute(new DatabaseWrapper(database));
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
