package routematch.payment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quatelin.payment.septa.pre";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "paSeptaPre";
  public static final int VERSION_CODE = 501000064;
  public static final String VERSION_NAME = "5.1.0-64-f98ebbf";
  public static final String AGENCY_VALUE = "ia_hirta";
  public static final String APP_TYPE = "DEMAND_HHV";
  public static final String ENVIRONMENT = "preproduction";
  public static final String FLAVOR_client = "paSepta";
  public static final String FLAVOR_server = "pre";
}
