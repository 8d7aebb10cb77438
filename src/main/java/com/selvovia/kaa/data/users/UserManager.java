/*
 * Returns the first stored AuthenticationData row, or null when none is stored.
 */
package com.selvovia.kaa.data.users;

import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

public class UserManager {

  public static AuthenticationData getAuthData() {
    return new StringQuery<>(AuthenticationData.class, "SELECT * FROM AuthenticationData").querySingle();
  }
}
