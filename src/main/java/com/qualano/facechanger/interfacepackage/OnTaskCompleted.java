/*
 * Callback that delivers a finished task's result as a list of string-keyed maps.
 */
package com.qualano.facechanger.interfacepackage;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnTaskCompleted {
	void onTaskCompleted(ArrayList<HashMap<String,String>> list);
}
