/*
 * Tmap request header that adds service type, push key, launch count and screen size to the common
 * fields; the using field names the calling context from the USING_IN_ constants and starts as
 * MAIN.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto;

public final class RequestTmapHeader extends RequestCommonHeader {

  /**
   * Can refer to a constant declared below because USING_IN_MAIN is a compile-time constant, so
   * this forward reference is legal and never sees null.
   */
  public String using = USING_IN_MAIN;
  public short svcType;
  public String pushDeviceKey;
  public int appLaunchCount;
  public int screenWidth;
  public int screenHeight;

  public static final transient String USING_IN_MAIN = "MAIN";
  public static final transient String USING_IN_TAXI_DR = "TAXI_DR";
  public static final transient String USING_IN_WIDGET = "WIDGET";
  public static final transient String USING_IN_ANDROID_AUTO = "ANDROID_AUTO";
  public static final transient String USING_IN_EXT_DEVICE = "EXT_DEVICE";
  public static final transient String USING_IN_CAR_PLAY = "CAR_PLAY";

}
