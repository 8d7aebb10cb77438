package com.selvovia.kaa;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selvovia.aim";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionAim";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "4.0";
  public static final String DATE_FORMAT_LONG = "EEEE, MMMM d, yyyy";
  public static final String DATE_FORMAT_MID = "EEEE, MMMM d";
  public static final String DATE_FORMAT_SHORT = "EEE, MMM d";
  public static final boolean DYNAMIC_HOME_BACKGROUND = Boolean.parseBoolean("false");
  public static final boolean DYNAMIC_TOOLBAR_COLOR = Boolean.parseBoolean("false");
  public static final boolean EOP_MODAL = Boolean.parseBoolean("false");
  public static final boolean GOAL_MODAL = Boolean.parseBoolean("false");
  public static final boolean GROUPED_ACTIVITY_SUMMARY = Boolean.parseBoolean("false");
  public static final boolean HIGH_CONTRAST_MODE = Boolean.parseBoolean("false");
  public static final boolean PROGRESS_HIGHLIGHT = Boolean.parseBoolean("false");
  public static final boolean ROUNDED_ATTRACTION_IMAGES = Boolean.parseBoolean("false");
  public static final boolean STEP_CONVERTER_LOGGING = Boolean.parseBoolean("true");
  public static final String apiPrefix = "api.";
  public static final String apiSuffix = "/api/";
  public static final String dbName = "AIMDatabase";
  public static final String domain = "wellness.example";
  public static final String envPrefix = "";
  public static final String protocol = "https://";
  public static final String realtimeUrl = "https://socketio.realtime.example";
  public static final String remoteConfigEnvironment = "prod";
  public static final String wildcardPrefix = "%s.";
  public static final String FLAVOR_product = "aim";
  public static final boolean HOME_SCREEN_MAP = Boolean.parseBoolean("true");
  public static final String FLAVOR_environment = "production";
}
