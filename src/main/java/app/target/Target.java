package app.target;

import android.graphics.drawable.Drawable;

import app.lifecycle.LifecycleListener;
import app.request.Request;
import app.transition.Transition;

/**
 * Receives loaded resources of type R and links to one Request through setRequest and getRequest.
 * Through LifecycleListener it also gets onStart, onStop and onDestroy, which BaseTarget overrides
 * as no-ops.
 */
public interface Target<R> extends LifecycleListener {

  /**
   * 타겟의 크기를 결정하는 콜백 객체에 크기를 설정합니다.
   *
   * @param cb 타겟의 크기를 결정하는 콜백 객체
   */
  void getSize(SizeReadyCallback cb);

  /**
   * 이전에 {@link #getSize(SizeReadyCallback)}에 전달된 콜백 객체를 제거합니다.
   *
   * @param cb 제거할 콜백 객체
   */
  void removeCallback(SizeReadyCallback cb);

  /**
   * 타겟를 사용해서 요청을 시작할 떄 호출합니다.
   *
   * @param placeholder 요청이 완료되기 전에 표시할 {@link Drawable}
   */
  void onLoadStarted(Drawable placeholder);

  /**
   * 타겟과 연결된 {@link Request} 객체를 설정합니다.
   *
   * @param request 연결할 요청
   */
  void setRequest(Request request);

  /**
   * 이전에 설정된 {@link Request} 객체를 반환합니다.
   *
   * @see #setRequest(Request)
   */
  Request getRequest();

  /**
   * 리소스 로드가 완료되었을 때 호출합니다.
   *
   * @param resource 로드된 리소스
   * @param transition 로딩된 리소스 전환 모델
   */
  void onResourceReady(R resource, Transition<? super R> transition);

  /**
   * 해당 리소스를 로드하지 못할 때 호출됩니다.
   *
   * @param errorDrawable 오류가 발생했을 때 나타나는 리소스
   */
  void onLoadFailed(Drawable errorDrawable);

  /**
   * 로드된 리소스가 해제될 때 호출됩니다.
   *
   * @param placeholder 대신 표시할 리소스
   */
  void onLoadCleared(Drawable placeholder);
}
