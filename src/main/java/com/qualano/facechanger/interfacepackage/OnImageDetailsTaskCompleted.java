package com.qualano.facechanger.interfacepackage;

/**
 * Callback carrying a title and description string back to the caller once the task finishes.
 */
public interface OnImageDetailsTaskCompleted {
	void onTaskCompleted(String title,String description);
}
