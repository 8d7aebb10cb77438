package com.selvovia.kaa.util;

import android.util.Log;

public class LogUtil {

  private static final String TAG = "KAA";

  public static void logException(Exception ex) {
    Log.e(TAG, String.valueOf(ex.getMessage()), ex);
  }
}
