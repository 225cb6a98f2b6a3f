/*
 * Tracks tasks for an owner. NetworkTask itself calls only onTaskTerminated, from onPostExecute or
 * onCancelled.
 */
package com.skt.tmap.engine.navigation.network.task;

public interface NetworkTaskCallback {
    
    abstract void onChangeHost(NetworkTask task);
    
    abstract void onSessionIdChanged(int environment, String sessionId, boolean retested);

    abstract void onTaskTerminated(NetworkTask task);
}
