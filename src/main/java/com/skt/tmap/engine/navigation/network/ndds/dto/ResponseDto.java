/*
 * Base response object holding the common response header, with a setBinaryData hook for binary
 * payloads.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto;

/**
 * NDDS Response DTO 의 기본 클래스
 */
public class ResponseDto {

  private ResponseCommonHeader header;

  public ResponseCommonHeader getHeader() {
    return header;
  }

  public void setHeader(ResponseCommonHeader header) {
    this.header = header;
  }

  /**
   * Empty here, so bytes passed to a plain ResponseDto are dropped; a subclass has to override it
   * to keep binary data.
   */
  public void setBinaryData(byte[] bData) {

  }
}
