/*
 * Public string fields shared by request headers; RequestDto holds one instance as its header, and
 * RequestTmapHeader extends it with app-specific fields.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto;

public abstract class RequestCommonHeader {

  public String appVersion;
  public String buildNo;
  public String carrier;
  public String deviceId;
  public String deviceMno;
  public String modelNo;
  public String osType;
  public String osVersion;
  public String reqTime;
  public String resolution;
  public String svcRequester;

}
