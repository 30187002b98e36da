/*
 * Shows a login form, checks the email and password on the device, then hands them to
 * AsyncBackgroundTask with the LOGIN type. The reply comes back through the task callback as a
 * list of string maps. On success it stores the user in UserSession, then either opens
 * UploadActivity or closes, depending on the from-main flag held in the shared UserObject
 * singleton. The registration button closes this screen and opens Registration.
 */
package com.qualano.facechanger.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.qualano.facechanger.Util.UserObject;
import com.qualano.facechanger.Util.UserSession;
import com.qualano.facechanger.interfacepackage.OnTaskCompleted;

import java.util.ArrayList;
import java.util.HashMap;

public class Login extends Activity {
	Button mRegistration;
	Button mLogin;
	EditText mEmail;
	EditText mPassword;
	/**
	 * Created in onCreate and used by the callback, so the callback must not run before onCreate
	 * has set it up.
	 */
	UserSession _Session;
	/**
	 * A singleton shared with other screens; its from-main flag decides which screen follows a
	 * successful login.
	 */
	UserObject _object;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		
	
		mEmail=(EditText)findViewById(R.id.et_loginemail);
		mPassword=(EditText)findViewById(R.id.et_loginpassword);
		mLogin=(Button)findViewById(R.id.bt_login);
		mRegistration=(Button)findViewById(R.id.bt_register);
		TextView T_C = (TextView)findViewById(R.id.tandc);
		_Session = new UserSession(Login.this);
		
		_object = UserObject.getInstance();
		
		
	
		
		T_C.setClickable(true);
		T_C.setMovementMethod(LinkMovementMethod.getInstance());
		String text = "By clicking, you are agree with our<a href='http://pictures.example/PictureManagement/termsandcondtions.html'> Terms and Conditions </a>";
		// The anchor in this HTML only reacts to taps because LinkMovementMethod was set just
		// above.
		T_C.setText(Html.fromHtml(text));
		
		
		mRegistration.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Finishing first removes Login from the back stack, so pressing Back in
				// Registration does not come back here.
				finish();
				Intent i = new Intent(Login.this ,Registration.class);
				startActivity(i);
			}
			
		});
		
		mLogin.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				attemptLogin();
			}
			
		});
		
	}
	
	
	/**
	 * Overwritten on every attempt; they hold the last values submitted.
	 */
	String s_Email, s_Password;

	private void attemptLogin() {
		// Clears the old errors so that only the problems from this attempt are shown.
		mEmail.setError(null);
		mPassword.setError(null);

		s_Email = mEmail.getText().toString();
		s_Password = mPassword.getText().toString();
		
		boolean cancel = false;
		View focusView = null;

		
		
		
			
			
			// Both checks always run, so both fields can show errors at once, and focusView ends
			// on the last failing field. Example: an empty email and the password "ab" flag both
			// fields, and focus moves to the password field.
			if(TextUtils.isEmpty(s_Email))
			{
				mEmail.setError("\u8bf7\u586b\u5199\u7535\u5b50\u90ae\u7bb1");
				focusView=mEmail;
				cancel=true;
			}
			else if(!s_Email.contains("@"))
			{
				mEmail.setError("\u975e\u6cd5\u90ae\u7bb1");
				focusView=mEmail;
				cancel=true;
			}
			
			// A password is accepted from three characters up: "ab" fails the length check, "abc"
			// passes.
			if(TextUtils.isEmpty(s_Password))
			{
				mPassword.setError("\u8bf7\u8f93\u5165\u5bc6\u7801");
				focusView=mPassword;
				cancel=true;
			}
			else if(s_Password.length() < 3)
			{
				mPassword.setError("\u5bc6\u7801\u592a\u77ed");
				focusView=mPassword;
				cancel=true;
			}
			
		
		
		if (cancel) {
			focusView.requestFocus();

		} else 
			{
				
				// Reached only when no check failed. The reply arrives later through the task
				// field below, not as a return value.
				new AsyncBackgroundTask(this,task,Constants.LOGIN, s_Email, s_Password).execute();
			
			}
	}
	
	private OnTaskCompleted task = new OnTaskCompleted()
	{

		@Override
		public void onTaskCompleted(ArrayList<HashMap<String, String>> results) 
		{

					// An empty result list is treated as a failed request, and a toast asks the
					// user to act again.
					if(results.size() == 0)
					{
						Toast.makeText(getApplicationContext(), "\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
					}
					
					else 
					{
						// Only the first map is read; any further entries are ignored.
						HashMap<String,String> getLoginDetails = results.get(0);
						
						String Error = getLoginDetails.get(Constants.KEY_LOGIN_USER_ERROR);
						

						if(Error.equals(null) || Error.equals(""))
						{	
							
							_Session.createLoginSession(getLoginDetails.get(Constants.KEY_LOGIN_USER_NAME), 
									getLoginDetails.get(Constants.KEY_LOGIN_USER_EMAIL), 
									getLoginDetails.get(Constants.KEY_LOGIN_USER_ID),
									getLoginDetails.get(Constants.KEY_LOGIN_USER_PASSWORD));
							
							Toast.makeText(getApplicationContext(), "\u60a8\u5df2\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
							
							// In this branch Login does not call finish, so it stays under
							// UploadActivity on the back stack.
							if (_object.getIsFromMainActivity().equals(Constants.FROM_MAIN_ACTIVITY))
							{
								Intent i = new Intent(Login.this, UploadActivity.class);
								startActivity(i);
							}
							else 
							{
								finish();
							}
							
						}
					else
					{
						Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
					}
			}

		}
		
	};
	
	
}
