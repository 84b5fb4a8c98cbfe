package biz.zenrivan.shimamura;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "biz.zenrivan.shimamura";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "3.0.1";
  public static final String AUTH_PASSWORD = "";
  public static final String AUTH_USERNAME = "";
  public static final String BASE_URL = "https://store.example/";
  public static final String BASE_URL_FCM = "https://push.store.example/api/v1/";
  public static final String WEB_AUTH_PASSWORD = "";
  public static final String WEB_AUTH_USERNAME = "";
}
