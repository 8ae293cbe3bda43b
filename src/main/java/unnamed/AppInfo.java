package unnamed;

/**
 * Shown on the About screen and as the title of the rate prompt.
 */
public final class AppInfo {

    public static String appName = "Kill The Robber";
    public static String appVersion = "Version 1.0";
    public static String developerName = "Dortavex";
}
