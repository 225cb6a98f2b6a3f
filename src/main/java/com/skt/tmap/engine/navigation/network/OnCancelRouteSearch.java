package com.skt.tmap.engine.navigation.network;

/**
 * <b>파일명</b> : OnCancelRouteSearch.java <b>설명</b> : 경로 탐색 중 취소 시 After Action 하는 리스너
 *
 */
public interface OnCancelRouteSearch {

    /**
     * Called when route search is cancelled; receives no details of the request.
     */
    abstract public void onCancelAction();

}
