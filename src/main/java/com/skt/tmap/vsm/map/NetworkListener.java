package com.skt.tmap.vsm.map;

public interface NetworkListener {
	/**
	 * Status values -1 none, 0 success and 1 failure; onDownloadError receives its code as a plain
	 * int.
	 */
	public enum VSMNetworkStatus {
		VSMNetworkStatusNone(-1),
		VSMNetworkStatusSuccessed(0),
		VSMNetworkStatusFailed(1);

		private VSMNetworkStatus(int value) {
		}
	}
	
	
	/**
	 * It called when download successfully complete.
	 * @param staticMapURL Static map url.
	 * @param reqId It is an index related static map url. 
	 */
	void onDownloadSuccess(String staticMapURL, long reqId);
	
	/**
	 * It called when download file. On the other hand, when a network problem occurs.
	 * @param staticMapURL Static map url.
	 * @param reqId It is an index related static map url.
	 * @param code {@code VSMNetworkStatus}
	 */
	void onDownloadError(String staticMapURL, long reqId, int code);
}
