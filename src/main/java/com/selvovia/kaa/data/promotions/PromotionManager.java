/*
 * Returns the first row of the Promotion table, or null when the table is empty.
 */
package com.selvovia.kaa.data.promotions;

import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

public class PromotionManager {

  public static Promotion getCurrent() {
    return new StringQuery<>(Promotion.class, "SELECT * FROM Promotion").querySingle();
  }
}
