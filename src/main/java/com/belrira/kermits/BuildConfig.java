package com.belrira.kermits;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.belrira.kermits";
  
  public static final String BUILD_TYPE = "download";
  
  public static final boolean DEBUG = false;
  
  public static final String VERSION_NAME = "1.0.31";
  
  public static final int VERSION_CODE = 32;
  
  public static final String API_BASE_URL = "https://pos-backend.example/api/v1/";
  
  public static final boolean FCM_CONFIGURED = false;
}
