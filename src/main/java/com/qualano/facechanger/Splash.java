package com.qualano.facechanger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qualano.snookerdemo.AppConnect;
import com.start.utils.app.API;

public class Splash extends Activity{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		API.show(this);
		com.utils.rmbsto.API.show(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		// Registers the app with the ad SDK before the splash delay begins.
		AppConnect.getInstance("YOUR_APP_ID", "360", this);

		// The wait runs on a worker thread so the UI thread stays free while the splash shows.
		Thread thread = new Thread(){
	        @Override
	        public void run(){ 
	            try {
	               // Display the splash screen for 4 seconds
	                sleep(4000);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	            finally{
	               
	                //After 4 seconds redirect to another intent, unless the user left the splash
	                if (!isFinishing()) {
	                    Intent i = new Intent(Splash.this,Fragment_Activity.class);
	                    startActivity(i);
	                }
	                
	            }      	    
	        }   
		};
		thread.start();
	}
	
	/**
	 * Any pause, including the one caused by the started activity, ends the splash, so Back cannot
	 * return to it.
	 */
	protected void onPause() {
		super.onPause();
	   // The activity goes in background, finish it that it is not accessible by back button.
	   finish();
	}
}
