/*
 * A database row that pairs a route's primary-key id with a map id; only the map id has a getter.
 */
package com.selvovia.kaa.data.promotions;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.selvovia.kaa.data.KAADatabase;

@Table(database = KAADatabase.class, allFields = true)
public class Route {

  @PrimaryKey
  long id;
  long mapId;

  public long getMapId() {
    return mapId;
  }
}
