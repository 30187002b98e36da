/*
 * Shows a registration form. When the screen is created it reads a device identifier, using
 * TelephonyManager's device id and falling back to ANDROID_ID. On submit it checks name, email,
 * password and confirmation, then sends a REGISTRATION task to AsyncBackgroundTask with the email,
 * password, name, an empty string and the identifier. On a successful reply the callback creates a
 * login session through UserSession and closes the screen.
 */
package com.qualano.facechanger.upload;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.facechanger.R;
import com.qualano.facechanger.Util.AsyncBackgroundTask;
import com.qualano.facechanger.Util.UserSession;
import com.qualano.facechanger.interfacepackage.OnTaskCompleted;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Registration extends Activity {

	EditText mName;
	EditText mEmail;
	EditText mPassword;
	EditText mCnfPassword;
	UserSession _Session;
	Button mRegistration_Submit;
	Button mLogin;
	/**
	 * Filled in onCreate and sent as the last argument of the registration task.
	 */
	private String identifier = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registration);
		mName=(EditText)findViewById(R.id.et_name);
		mEmail=(EditText)findViewById(R.id.et_email);
		mPassword=(EditText)findViewById(R.id.et_password);
		mCnfPassword=(EditText)findViewById(R.id.et_confirmpassword);
		mRegistration_Submit=(Button)findViewById(R.id.bt_register);
		
		TextView T_C = (TextView)findViewById(R.id.tandc);
		_Session = new UserSession(Registration.this);
		
		T_C.setClickable(true);
		T_C.setMovementMethod(LinkMovementMethod.getInstance());
		String text = "By clicking, you are agree with our<a href='http://pictures.example/PictureManagement/termsandcondtions.html'> Terms and Conditions </a>";
		T_C.setText(Html.fromHtml(text));
		
		//Generating DeviceId:
		
		        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		        if (tm != null) {
		            // getDeviceId can return null, for example on a device without telephony,
		            // which the check below covers.
		            identifier = tm.getDeviceId();
		        }
		        // An empty id is handled the same as null, so ANDROID_ID is used in both cases.
		        if (identifier == null || identifier .length() == 0) {
		            identifier = Settings.Secure.getString(getContentResolver(),
		                    Settings.Secure.ANDROID_ID);
		        }
		
		
		mRegistration_Submit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				attemptRegistration();
			}
			
		});
		
	}
	

	
	String s_Name, s_Password, s_Email, s_cnfPassword;

	private void attemptRegistration() {
		// Clears the errors from the previous attempt before the fields are checked again.
		mName.setError(null);
		mPassword.setError(null);
		mEmail.setError(null);
		mCnfPassword.setError(null); 


		s_Name = mName.getText().toString();
		s_Password = mPassword.getText().toString();
		// Email and confirmation are trimmed and name and password are not. The match check
		// further down compares the raw, untrimmed field texts.
		s_Email = mEmail.getText().toString().trim();
		s_cnfPassword = mCnfPassword.getText().toString().trim();
		
		boolean cancel = false;
		View focusView = null;

		
			// Each check runs on its own and sets focusView, so the last failing field takes the
			// focus.
			if(TextUtils.isEmpty(s_Name))
			{
				mName.setError("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
				focusView=mName;
				cancel=true;
			}
			// isEmail trims its input and returns false when the result is empty. For an empty
			// field this message is then replaced by the empty-email message below, because
			// setError on the same field overwrites the earlier text.
			if( !isEmail(mEmail.getText().toString() )  ) {
				mEmail.setError("\u90ae\u7bb1\u5730\u5740\u65e0\u6548");
				focusView=mEmail;
				cancel=true;
			}


			// As in Login, the password must be at least three characters long.
			if(TextUtils.isEmpty(s_Password))
			{
				mPassword.setError("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
				focusView=mPassword;
				cancel=true;
			}
			else if(s_Password.length() < 3)
			{
				mPassword.setError("Please enter atleast 4 character password");
				focusView=mPassword;
				cancel=true;
			}
			
		
			if(TextUtils.isEmpty(s_Email))
			{
				mEmail.setError("\u90ae\u7bb1\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
				focusView=mEmail;
				cancel=true;
			}
			else if(!s_Email.contains("@"))
			{
				mEmail.setError("\u975e\u6cd5\u90ae\u7bb1\u5730\u5740");
				focusView=mEmail;
				cancel=true;
			}
			
			// The mismatch test heads an if / else-if chain with the cancel check. When the
			// passwords differ, only the toast is shown: focus does not move and nothing is sent,
			// even if field errors were set above. The request is sent only when the passwords
			// match and cancel is false.
			if(!mCnfPassword.getText().toString().equals(mPassword.getText().toString()))
			{
				Toast.makeText(getApplicationContext(), "Passwords do not match", Toast.LENGTH_LONG).show();
				
			}

		
		else if (cancel) {
			focusView.requestFocus();

		} 
			else 
				{
				
				// Argument order is email, password, name, an empty string, then the device
				// identifier.
				new AsyncBackgroundTask(this,task,Constants.REGISTRATION, s_Email, s_Password, s_Name, "",identifier).execute();
				
				}
		
	}
	
	 public boolean isEmail(String email)
	    {
	  
	        String s = email;
	        s=s.trim();
	  
	       if(s.equalsIgnoreCase("")){
	    	   
	       }
	       
	       else
	       {
	        if (! Character.isLetter(s.charAt(0)))
	                    return false;  
	        
	  
	        Pattern p1 = Pattern.compile("^\\.|^\\@ |^_");
	        Matcher m1 = p1.matcher(s.toString());
	        boolean matchFound1 = m1.matches();
	         
	            // Allows one "@", then domain labels, then a final dot followed by at least two
	            // letters.
	            Pattern p = Pattern.compile("^[a-zA-z0-9._-]+[@]{1}+[a-zA-Z0-9-]+([.][a-zA-Z0-9-]+)*[.]{1}+[a-zA-Z]{2,}$");
	            Matcher m = p.matcher(s.toString());
	            boolean matchFound = m.matches();
	        
	            // StringTokenizer skips empty tokens. Since s starts with a letter there is at
	            // least one token, so lastToken is not null by the time it is used.
	            StringTokenizer st = new StringTokenizer(s, ".");
	        
	            String lastToken = null;
	              while (st.hasMoreTokens()) {
	               lastToken = st.nextToken();
	            }
	         
	         
	            if ( matchFound && lastToken.length()>=2
	                     && s.length()-1 != lastToken.length() && !matchFound1){
	    
	                return true;
	         }
	              else
	                    return false;
	       }
	  return false;
	    }
	
	
	/**
	 * Mirrors Login's callback. An empty list shows a toast, and an empty Message in the first map
	 * counts as success.
	 */
	private OnTaskCompleted task = new OnTaskCompleted()
	{

		@Override
		public void onTaskCompleted(ArrayList<HashMap<String, String>> results) 
		{

					if(results.size() == 0)
					{
						Toast.makeText(getApplicationContext(), "\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
					}
					
					else 
					{
						HashMap<String,String> getLoginDetails = results.get(0);
						
						String Error = getLoginDetails.get(Constants.KEY_REGISTRATION_USER_ERROR);
						

						if(Error.equals(null) || Error.equals(""))
						{	
							
							// Storing the session here leaves the new user logged in without going
							// through the Login screen.
							_Session.createLoginSession(getLoginDetails.get(Constants.KEY_REGISTRATION_USER_NAME), 
									getLoginDetails.get(Constants.KEY_REGISTRATION_USER_EMAIL), 
									getLoginDetails.get(Constants.KEY_REGISTRATION_USER_ID),
									getLoginDetails.get(Constants.KEY_REGISTRATION_USER_PASSWORD));
							
							Toast.makeText(getApplicationContext(), "\u60a8\u5df2\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
							
							// Closes the form after a successful registration; a failed one leaves
							// it open so the user can try again.
							finish();
						}
					else
					{
						Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
					}
			}

		}
		
	};
	
}
