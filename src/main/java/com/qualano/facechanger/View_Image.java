/*
 * Shows an image file whose path arrives in the "imagepath" extra, with a banner ad and share,
 * email and exit buttons. The file is decoded with BitmapFactory only if it exists. Share sends it
 * as a JPEG stream through a chooser, and email sends it with a subject and body text; both build
 * a file Uri from the same path. Exit and the back key both just finish the activity.
 */
package com.qualano.facechanger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualano.snookerdemo.AppConnect;

import java.io.File;

public class View_Image extends Activity {

    ImageView mImageView;
    Button mShare, mEmail, mExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_pic);
        // The banner is placed into the adView layout of view_pic through AppConnect.
        LinearLayout adlayout = (LinearLayout) findViewById(R.id.adView);
        AppConnect.getInstance(this).showBannerAd(this, adlayout);

        init();

        // The click listeners below capture this path, so both send actions use the file shown on
        // screen.
        String imagePath = getIntent().getExtras().getString("imagepath");

        File imgFile = new File(imagePath);

        if (imgFile.exists()) {
            // The whole file is decoded at full size; if decoding fails decodeFile returns null
            // and the view stays empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            mImageView.setImageBitmap(myBitmap);
        }

        mShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                shareIntent.setType("image/jpeg");
                // Lets the app that receives the share read the streamed file Uri.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "发送"));
            }
        });

        mEmail.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The wildcard image type lets any app that accepts images appear in the chooser.
                emailIntent.setType("image/*");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "快来体验既好玩又有趣的表情相机吧，让您的图片转换成有趣的照片，能够改变照片的真实身份变成滑稽的形象。");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "我正在用一款可以改变表情的安卓软件，超好玩超有趣，赶快来下载体验吧。\n http://zhushou.360.cn/detail/index/soft_id/2149263");
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
                startActivity(Intent.createChooser(emailIntent, "发送邮件..."));
            }
        });

        mExit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();

            }
        });
    }

    private void init() {
        mImageView = (ImageView) findViewById(R.id.mView_image);
        mShare = (Button) findViewById(R.id.mShare);
        mEmail = (Button) findViewById(R.id.mEmail);
        mExit = (Button) findViewById(R.id.mExit);

    }

    /**
     * Back does the same as the Exit button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
