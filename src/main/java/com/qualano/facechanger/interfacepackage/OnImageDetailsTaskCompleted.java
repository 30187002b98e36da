package com.qualano.facechanger.interfacepackage;

/**
 * Callback that hands the caller the server's reply, and the request method it answers, once the
 * task finishes.
 */
public interface OnImageDetailsTaskCompleted {
	void onTaskCompleted(String result,String method);
}
