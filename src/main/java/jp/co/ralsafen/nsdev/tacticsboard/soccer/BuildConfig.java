package jp.co.ralsafen.nsdev.tacticsboard.soccer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.co.ralsafen.nsdev.tacticsboard.baseball";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baseball";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.5.0";
  public static final int iVideoRerwardTimerMillisec = 1000;
  public static final Boolean bDEBUG = false;
  public static final String DBName = "Main";
}
