/**
 * Stands for the BuildConfig that the Android Gradle plugin generates for the release build; written
 * by hand because this build has no Gradle.
 */
package com.norravo.batterybenchmark;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norravo.batterybenchmark";
  public static final int VERSION_CODE = 354;
  public static final String VERSION_NAME = "3.5.4";
  // Field from default config.
  public static final String donate2_pl = "donate_20";
}
