/*
 * Shows the feed fragment, built with argument 0, in the screen's content area, and reports every
 * creation of this screen to AppRater.
 */
package com.qualano.facechanger;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.qualano.facechanger.paint.AppRater;

/**
 * The main screen, opened by Splash: the picture feed.
 */
public class Fragment_Activity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity gets its fragment back from saved state, so adding it again would
		// stack a second feed.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, Top_MainActivity.newInstance(0)).commit();
		}
		AppRater.app_launched(this);
	}
}
