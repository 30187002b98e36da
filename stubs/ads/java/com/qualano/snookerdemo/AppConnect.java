/*
 * Stand-in for the ad SDK's AppConnect, which can't be had here. It is not the SDK: it registers
 * nothing, fetches no ads and leaves the banner container empty, so the app's screens run.
 */
package com.qualano.snookerdemo;

import android.content.Context;
import android.widget.LinearLayout;

public class AppConnect {

    private static final AppConnect INSTANCE = new AppConnect();

    public static AppConnect getInstance(String appId, String channel, Context context) {
        return INSTANCE;
    }

    public static AppConnect getInstance(Context context) {
        return INSTANCE;
    }

    public void showBannerAd(Context context, LinearLayout container) {
    }
}
