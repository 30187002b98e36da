/*
 * Shows a user's profile: like count, upload count, name and avatar, fetched by a
 * "get_user_details" AsyncBackgroundTask for the "USER_ID" extra. The task callback fills the
 * views from the first result map when its "Message" entry is null or empty. Tapping the like or
 * upload count opens ShowImagesFromProfile with "SHOW" set to "LIKE" or "UPLOAD" and the same id
 * as "USERID", the keys that activity reads.
 */
package com.qualano.facechanger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.facechanger.Util.AsyncBackgroundTask;
import com.qualano.facechanger.interfacepackage.OnImageDetailsTaskCompleted;
import com.qualano.facechanger.interfacepackage.OnTaskCompleted;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class UserProfile extends Activity {

    TextView tv_like, tv_upload, tv_UserName;
    ImageView iv_userImage;
    String userid;
    HashMap<String, String> getUserDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile_uploads);

        tv_like = (TextView) findViewById(R.id.tv_likecount);
        tv_upload = (TextView) findViewById(R.id.tv_uploadcount);
        tv_UserName = (TextView) findViewById(R.id.tv_userName);
        iv_userImage = (ImageView) findViewById(R.id.iv_userimage);

        userid = getIntent().getStringExtra("USER_ID");

        // task is a field initialised when the activity is constructed, so it is already set when
        // the request starts here.
        new AsyncBackgroundTask(this, task, "get_user_details", userid).execute();

        tv_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "LIKE" and "UPLOAD" must match the values ShowImagesFromProfile tests exactly;
                // any other value there loads nothing.
                Intent i = new Intent(getApplicationContext(), ShowImagesFromProfile.class);
                i.putExtra("SHOW", "LIKE");
                i.putExtra("USERID", userid);
                startActivity(i);
            }
        });

        tv_upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ShowImagesFromProfile.class);
                i.putExtra("SHOW", "UPLOAD");
                i.putExtra("USERID", userid);
                startActivity(i);
            }
        });

        iv_userImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    private OnTaskCompleted task = new OnTaskCompleted() {

        @Override
        public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {
            // Any exception while filling the views is logged, and the screen keeps its layout
            // defaults and the placeholder avatar.
            try {
                if (results.size() == 0) {
                    Toast.makeText(getApplicationContext(), "请重试",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Only the first map is used; a non-empty "Message" counts as an error and
                    // shows a toast instead of the details.
                    getUserDetails = results.get(0);

                    String Error = getUserDetails.get("Message");

                    if (Error == null || Error.equals("")) {
                        // The newline puts the label on its own line under the count; a missing
                        // count is shown as the text "null".
                        tv_like.setText(getUserDetails.get("LikeCount") + "\n收藏");
                        tv_upload.setText(getUserDetails.get("UploadCount") + "\n上传");
                        tv_UserName.setText(getUserDetails.get("Name"));

                        // The avatar is resized to 100 by 100 pixels, and user_image stays visible
                        // until it loads.
                        Picasso.with(getApplicationContext()).
                                load(getUserDetails.get("UserImage")).
                                placeholder(R.drawable.user_image).
                                resize(100, 100).into(iv_userImage);

                    } else {
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private OnImageDetailsTaskCompleted listner = new OnImageDetailsTaskCompleted() {

        @Override
        public void onTaskCompleted(String results, String Method) {
        }

    };
}
