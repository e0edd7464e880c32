package com.galvivo.push.facebookcloudgame.a2u;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.galvivo.push.facebookcloudgame.a2u";
  public static final String BUILD_TYPE = "release";
  /**
   * Whether this library should treat itself as debuggable.
   */
  public static final boolean DEBUG = false;
  public static final int LIBRARY_VERSION_CODE = 230202;
  public static final String LIBRARY_VERSION_NAME = "23.2.2";
}
