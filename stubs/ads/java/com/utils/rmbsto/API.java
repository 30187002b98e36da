/*
 * Stand-in for an ad SDK's entry point (com.utils.rmbsto.API), which can't be had here. It is not the SDK:
 * show() shows nothing, so the splash screen runs.
 */
package com.utils.rmbsto;

import android.app.Activity;

public class API {

    public static void show(Activity activity) {
    }
}
