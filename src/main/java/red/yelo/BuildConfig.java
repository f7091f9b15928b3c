package red.yelo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "red.yelo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 72;
  public static final String VERSION_NAME = "1.3.6.11";
  // Fields from build type: release
  public static final String BRANCH = "BRANCH_KEY_PLACEHOLDER";
  public static final boolean DEBUG_MODE = BuildConfig.DEBUG;
  public static final boolean ENABLE_HELPSHIFT = true;
  public static final boolean ENABLE_MIXPANEL = true;
  public static final String CHAT_PASSWORD = "CHAT_PASSWORD_PLACEHOLDER";
  public static final String CHAT_USERNAME = "yelo";
  public static final boolean REPORT_GOOGLE_ANALYTICS = true;
  public static final boolean USE_BUGSENSE = true;
}
