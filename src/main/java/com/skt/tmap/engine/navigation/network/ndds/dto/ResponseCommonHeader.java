/*
 * Response header whose defaults, errorCode "000000" and errorMessage "success", make a new
 * instance read as success.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto;

public final class ResponseCommonHeader {

  public String errorCode = "000000";
  public String errorMessage = "success";
  public String errorDetailCode = "";
  public String errorDetailMessage = "";
  public String sessionId = "";

}
