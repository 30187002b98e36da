package com.qualano.facechanger.upload;

import android.app.Activity;

/**
 * The screen Login opens when it was reached from the main activity.
 */
public class UploadActivity extends Activity {
}
