package app.target;

import android.graphics.drawable.Drawable;

import app.request.Request;
import app.util.Util;

/**
 * 주어진 너비와 높이를 사용하는 타겟의 기본 구현입니다.
 *
 * @param <T> 타겟이 받는 리소스 타입
 */
public abstract class BaseTarget<T> implements Target<T> {
  /**
   * Fixed at construction; getSize always reports these same values.
   */
  private final int height;

  private final int width;

  /**
   * Holds the one request set via setRequest; a later call replaces it.
   */
  private Request request;

  /**
   * 전체 크기의 리소스를 사용하여 타겟을 생성합니다.
   */
  public BaseTarget() {
    // Integer.MIN_VALUE for both sides asks for the resource at its original size.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  /**
   * 명시적인 width 값과 height 값을 사용하여 타겟을 생성합니다.
   *
   * @param width 0 보다 큰 너비 또는 {@link Integer#MIN_VALUE}
   * @param height 0 보다 큰 높이 또는 {@link Integer#MIN_VALUE}
   */
  public BaseTarget(int width, int height) {
    // Checked here so getSize can hand the values on unchanged.
    if (!Util.isValidDimensions(width, height)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
              + " width: " + width + " and height: " + height);
    }
    this.width = width;
    this.height = height;
  }

  /** 추가 작업 없이 사용 가능한 너비 및 높이를 콜백에 전달합니다. */
  @Override
  public final void getSize(SizeReadyCallback cb) {
    // Replies at once on the calling thread, before getSize returns.
    cb.onSizeReady(width, height);
  }

  @Override
  public final void setRequest(Request request) {
    this.request = request;
  }

  @Override
  public final Request getRequest() {
    return request;
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Do nothing by default, subclasses can override.
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {
    // Do nothing by default, subclasses can override.
  }

  @Override
  public void onStart() {
    // Do nothing by default, subclasses can override.
  }

  @Override
  public void onStop() {
    // Do nothing by default, subclasses can override.
  }

  @Override
  public void onDestroy() {
    // Do nothing by default, subclasses can override.
  }

  @Override
  public final void removeCallback(SizeReadyCallback cb) {
    // Do nothing, this class does not retain SizeReadyCallbacks.
  }
}
