/*
 * Declares the DBFlow database and its version, and wipes stored data in two ways. The migration
 * for the current version drops and recreates every registered model table except
 * AuthenticationData. clearData does the same for every table, auth included, inside one
 * transaction. Both paths go through the same drop-and-create loop, which differs only in its auth
 * flag.
 */
package com.selvovia.kaa.data;

import com.selvovia.kaa.BuildConfig;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

@Database(name = KAADatabase.NAME, version = KAADatabase.VERSION)
public class KAADatabase {

  public static final String NAME = BuildConfig.dbName;

  /**
   * The migration below is keyed to this same constant, so raising it makes DBFlow run the wipe on
   * upgrade to the new version.
   */
  public static final int VERSION = 20;

  @Migration(version = KAADatabase.VERSION, database = KAADatabase.class)
  public static class DropAllMigration extends BaseMigration {

    @Override
    public void migrate(DatabaseWrapper database) {
      dropAllExceptAuth(database);
    }
  }

  public static void clearData() {
    // Each table is dropped and recreated inside one transaction.
    FlowManager.getDatabase(KAADatabase.class).executeTransaction(KAADatabase::dropAll);
  }

  @SuppressWarnings("all")
  private static void dropAllExceptAuth(DatabaseWrapper database) {

    // Recreate tables
    dropAll(database, true);
  }

  @SuppressWarnings("all")
  private static void dropAll(DatabaseWrapper database) {

    // Recreate tables
    dropAll(database, false);
  }

  @SuppressWarnings("all")
  private static void dropAll(DatabaseWrapper database, boolean exceptAuthData) {

    List<Class<?>> models = FlowManager.getDatabase(KAADatabase.class).getModelClasses();

    for (Class<?> model : models) {

      // Drop
      ModelAdapter adapter = FlowManager.getModelAdapter(model);

      // getTableName returns the name wrapped in backticks, so the comparison string must include
      // them.
      if (exceptAuthData && adapter.getTableName().equals("`AuthenticationData`")) {
        continue;
      }

      // The table is recreated right after the drop, so each model ends up with an empty table in
      // its current schema, not a missing one.
      database.execSQL("DROP TABLE IF EXISTS " + adapter.getTableName());

      // Create table
      database.execSQL(adapter.getCreationQuery());
    }
  }
}
