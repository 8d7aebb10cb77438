/*
 * Keeps the map ids as one comma-joined string under a single key of a private preferences file.
 * Every method reads that string, edits the list and writes it back with apply, so the change is
 * in memory at once and reaches disk later. The list's order is the order in which ids were last
 * stored.
 */
package com.selvovia.kaa.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records of the stored maps, oldest first, in the app's preferences.
 */
public class Utils {

  private static final String MAPS = "stored_maps";

  private static SharedPreferences preferences(Context context) {
    return context.getSharedPreferences(MAPS, Context.MODE_PRIVATE);
  }

  private static List<String> storedMaps(Context context, long without) {
    List<String> maps = new ArrayList<>(Arrays.asList(preferences(context).getString(MAPS, "").split(",")));
    // An empty stored value splits into one empty string, which is dropped here; removeAll also
    // drops every copy of the given id, so "1,2,3" followed by mapStored 1 gives "2,3,1".
    maps.removeAll(Arrays.asList("", String.valueOf(without)));
    return maps;
  }

  public static void mapStored(Context context, long mapId) {
    List<String> maps = storedMaps(context, mapId);
    maps.add(String.valueOf(mapId));
    preferences(context).edit().putString(MAPS, String.join(",", maps)).apply();
  }

  // The map stored longest ago but the current one, or null.
  public static Long mapToDelete(Context context, long currentMapId) {
    List<String> maps = storedMaps(context, currentMapId);
    return maps.isEmpty() ? null : Long.valueOf(maps.get(0));
  }

  public static void mapDeleted(Context context, long mapId) {
    preferences(context).edit().putString(MAPS, String.join(",", storedMaps(context, mapId))).apply();
  }

  public static void clearAllMaps(Context context) {
    preferences(context).edit().clear().apply();
  }
}
