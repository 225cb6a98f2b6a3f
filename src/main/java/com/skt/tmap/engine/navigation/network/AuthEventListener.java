/*
 * Combines the cancel and failure callbacks of route search with one completion callback.
 */
package com.skt.tmap.engine.navigation.network;

/**
 * Outcome of the licence check: onComplete once authorised, else onFailAction or onCancelAction.
 */
public interface AuthEventListener extends OnCancelRouteSearch, OnFailRouteSearch {
    void onComplete();
}
