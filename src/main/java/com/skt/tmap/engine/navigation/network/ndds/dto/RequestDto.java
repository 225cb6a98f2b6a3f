/*
 * Base for NDDS request objects: each subclass returns its service path and its response class,
 * and sets its starting flags in initialize(), which the constructor calls. The header is the only
 * non-transient field here, so a serializer that honors the transient modifier sees only the
 * header. The boolean flags stay on the object itself and start as false before initialize() runs.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto;

/**
 * NDDS Request DTO 의 추상 클래스
 */
public abstract class RequestDto {

  protected transient boolean isBinaryResponse = false;
  /**
   * Has no setter, so only a subclass can change it, through the protected field.
   */
  protected transient boolean isLoginRequest = false;
  protected transient boolean isDirectRequest = false;
  private transient boolean usePrevServiceId = false;
  private RequestCommonHeader header;
  private transient boolean isWidgetRequest = false;

  /**
   * initialize() runs here, after this class's field initializers but before any subclass field
   * initializers, so it should set only fields declared in this class; a subclass field set there
   * would be reset when that subclass's own initializer runs.
   */
  public RequestDto() {
    initialize();
  }

  public RequestCommonHeader getHeader() {
    return header;
  }

  public void setHeader(RequestCommonHeader header) {
    this.header = header;
  }

  public abstract String getServiceName();

  public abstract Class<?> getResponseDtoClass();

  protected abstract void initialize();

  public boolean isBinaryResponse() {
    return isBinaryResponse;
  }

  public void setBinaryResponse(boolean isBinaryResponse) {
    this.isBinaryResponse = isBinaryResponse;
  }

  public boolean isLoginRequest() {
    return isLoginRequest;
  }


  public boolean isDirectRequest() {
    return isDirectRequest;
  }

  public void setDirectRequest(boolean directRequest) {
    isDirectRequest = directRequest;
  }

  public boolean isUsePrevServiceId() {
    return usePrevServiceId;
  }

  public void setUsePrevServiceId(boolean usePrevServiceId) {
    this.usePrevServiceId = usePrevServiceId;
  }

  public boolean isWidgetRequest() {
    return isWidgetRequest;
  }

  public void setWidgetRequest(boolean widgetRequest) {
    isWidgetRequest = widgetRequest;
  }
}
