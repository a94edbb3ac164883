/*
 * Static on/off switches read across the app; the non-final ones can be changed while the app
 * runs.
 */
package beldanix.shsm;

/**
 * Holds flags used to enable or disable some features in app.
 */
public class Features {
  /**
   * Flags set to a literal are compile-time constants, copied into every class that reads them, so
   * changing one needs those classes rebuilt.
   */
  public static final boolean isTimelineEnabled = true;
  public static final boolean isSDCardEnabled = true;
  public static final boolean hideTimelineSDcard = true;
  public static final boolean isSDCardScheduleEnabled = false;
  public static final boolean isTuyaEnabled = true;
  /**
   * Compares two different literals, so this is false and isAccountsNamingGroupEnabled is true; a
   * method call is not a constant expression, so neither is inlined.
   */
  public static final boolean isOTAEnabled = "main".equals("altec");
  public static final boolean isQuavonexEnabled = true;
  public static boolean isRandomlyLogicEnabled = false;

  public static boolean isNamingMigrationEnabled = true;
  public static boolean isNamingMigrationRenameEnabled = true;
  public static boolean isDisruptionLogicEnabled = true;
  public static boolean isSpanishEnabled = true;
  public static final boolean isLS118Fixes = true;
  public static final boolean isAtiEnabled = true;
  public static boolean isFcmEnabled = true;

  public static final boolean isAccountsNamingGroupEnabled = !"main".equals("altec");

  public static class Dev {
    public static final boolean isLeakCanaryEnabled = false;
  }

  public static class Tmp {
    public static final boolean isNewSensorsEnabled = true;
  }
}
