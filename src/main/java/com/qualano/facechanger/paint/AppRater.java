/*
 * Counts launches in private preferences and, once the count reaches a threshold, shows a rating
 * dialog that the back key cannot dismiss. Call app_launched once per launch. It passes its own
 * editor to showRateDialog so that the positive button can commit the opt-out flag, which ends all
 * later counting.
 */
package com.qualano.facechanger.paint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;

public class AppRater {
    private final static String APP_PNAME = "com.smartworld.facechanger";
    /**
     * Not final because the negative button raises it, but the raised value is never stored, so it
     * resets when the class reloads.
     */
    private static int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("appraters", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagains", false)) { return ; }
        
        SharedPreferences.Editor editor = prefs.edit();
        
        long launch_count = prefs.getLong("launch_counts", 0) + 1;
        editor.putLong("launch_counts", launch_count);
        
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
        	showRateDialog(mContext, editor);
        }
        // Runs as soon as show() returns, because the dialog does not block, so the new count is
        // saved whether or not a button is pressed.
        editor.commit();
    }   
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setTitle(Html.fromHtml("<font color='#a0a0e0'>"+"给我们评分"+"</font>"));
		alertDialogBuilder.setMessage(Html.fromHtml("<font color='#C0F0C0'>"+
				"尊敬的用户，您的5星评价将会鼓励我们更好的提高我们产品的水平，"
				+ "然后给你提供高质量的产品。衷心的希望。" +"</font>")).setCancelable(false)
				.setPositiveButton("评价", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));

						// From now on, app_launched returns before counting.
						editor.putBoolean("dontshowagains", true);
						editor.commit();
						dialog.dismiss();
					}
				})
				.setNeutralButton("现在不", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Only closes the dialog, so later launches still prompt.
						dialog.cancel();
					}
				})
				.setNegativeButton("稍后提醒我", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// postpone the prompt by a few more launches for this session
						LAUNCHES_UNTIL_PROMPT += 4;
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show(); 
	
    }
}
