/*
 * Logs an exception at error level under the tag KAA, together with its stack trace.
 */
package com.selvovia.kaa.util;

import android.util.Log;

public class LogUtil {

  public static void logException(Exception ex) {
    Log.e("KAA", String.valueOf(ex.getMessage()), ex);
  }
}
