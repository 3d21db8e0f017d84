package im.zego.zpns_android_plugin_xiaomi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "im.zego.zpns_android_plugin_xiaomi";
  public static final String BUILD_TYPE = "release";
}
