package com.skt.tmap.engine.navigation.network;

/**
 * <b>파일명</b> : OnFailRouteSearch.java <b>설명</b> : 경로 탐색 중 실패 시 After Action
 * 하는 리스너
 *
 */
public interface OnFailRouteSearch {

    /**
     * Unlike NetworkRequester.OnFail, this gets no response object, only codes and message.
     */
    abstract public void onFailAction(int requestCode, String errorCode, String errorMsg);

}
