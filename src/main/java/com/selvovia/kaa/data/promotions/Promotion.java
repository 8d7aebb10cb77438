/*
 * A database row that holds the id of its current route; getCurrentRoute looks that id up in the
 * Route table.
 */
package com.selvovia.kaa.data.promotions;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;
import com.selvovia.kaa.data.KAADatabase;

@Table(database = KAADatabase.class, allFields = true)
public class Promotion {

  @PrimaryKey
  long id;
  long currentRouteId;

  public Route getCurrentRoute() {
    // The id is passed as a string selection argument, and the result is null when no Route row
    // has it.
    return new StringQuery<>(Route.class, "SELECT * FROM Route WHERE id = ?")
      .setSelectionArgs(new String[]{String.valueOf(currentRouteId)})
      .querySingle();
  }
}
