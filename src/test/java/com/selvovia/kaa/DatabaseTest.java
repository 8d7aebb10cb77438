/*
 * Tests KAADatabase against the SQLite file itself: the helpers open it directly, outside
 * FlowManager, so rows and the schema version can be set up by hand. signIn and execSQL are also
 * used by the API and tile tests to seed credentials and rows.
 */
package com.selvovia.kaa;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.selvovia.kaa.data.KAADatabase;
import com.selvovia.kaa.data.promotions.PromotionManager;
import com.selvovia.kaa.data.users.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

  static SQLiteDatabase open() {
    // This must be the file the app's database uses, its annotated name plus .db, or the helpers
    // would touch different tables; mode 0 is MODE_PRIVATE.
    return RuntimeEnvironment.getApplication().openOrCreateDatabase("AIMDatabase.db", 0, null);
  }

  public static void execSQL(String sql, Object... values) {
    // Each statement opens and closes its own connection.
    try (SQLiteDatabase db = open()) {
      db.execSQL(sql, values);
    }
  }

  // Stores the credentials once the app has made its tables.
  public static void signIn(String login) {
    // Opening the app's database first runs its create step, so the tables exist before the
    // insert.
    FlowManager.getDatabase(KAADatabase.class).getWritableDatabase();
    // INSERT OR REPLACE on id 1 keeps a single credentials row, so signing in again replaces the
    // login.
    execSQL("INSERT OR REPLACE INTO AuthenticationData VALUES (1, ?, 'pw')", login);
  }

  @Test
  public void startCreatesTheAppAndOpensTheDatabase() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof KAAApplication);
    assertNull(UserManager.getAuthData());
  }

  @Test
  public void upgradeToVersion20KeepsOnlyAuthenticationData() {
    // A version-19 file gets no create step when it is opened, so every table is made by hand
    // before rows go in.
    for (Class<?> model : FlowManager.getDatabase(KAADatabase.class).getModelClasses()) {
      execSQL(FlowManager.getModelAdapter(model).getCreationQuery());
    }
    execSQL("INSERT INTO AuthenticationData VALUES (1, ?, 'pw')", "ann");
    execSQL("INSERT INTO Promotion VALUES (?, ?)", 1, 2);
    // SQLiteOpenHelper reads user_version, so the next open through FlowManager upgrades from 19
    // to the app's version.
    execSQL("PRAGMA user_version = 19");

    // This first read opens the database and so runs the upgrade; the credentials survive, but the
    // Promotion row (id 1, route 2) does not.
    assertEquals("Basic YW5uOnB3", UserManager.getAuthData().getAuthBasicHeader());
    assertNull(PromotionManager.getCurrent());
  }

  @Test
  public void clearDataEmptiesEveryTable() {
    signIn("ann");
    execSQL("INSERT INTO Promotion VALUES (?, ?)", 1, 2);

    KAADatabase.clearData();

    try (SQLiteDatabase db = open()) {
      for (Class<?> model : FlowManager.getDatabase(KAADatabase.class).getModelClasses()) {
        // getSimpleName matches the table name that ModelAdapter uses, without the backquotes.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, model.getSimpleName()));
      }
    }
  }
}
