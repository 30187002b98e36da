/*
 * Shows one cloud-hosted image full screen with its uploader, view count, like count and download
 * count, and lets a logged-in user like, report, share or save it. onCreate reads the image URL
 * and ID from the launching intent, then starts two independent loads: a details request whose
 * reply lands in task, and a Picasso load into target that adds pinch-zoom. Like, report and
 * download requests go through AsyncBackgroundTaskForImage and all report back to Imagetask, which
 * branches on the method name to update counters or give feedback. Saving fetches the bitmap again
 * in DownloadImage, writes it into the app's pictures folder, registers it with the media scanner,
 * and only then records the download on the server.
 */
package com.qualano.facechanger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.facechanger.Util.AsyncBackgroundTask;
import com.qualano.facechanger.Util.AsyncBackgroundTaskForImage;
import com.qualano.facechanger.Util.UserSession;
import com.qualano.facechanger.interfacepackage.OnImageDetailsTaskCompleted;
import com.qualano.facechanger.interfacepackage.OnImageDownload;
import com.qualano.facechanger.interfacepackage.OnTaskCompleted;
import com.qualano.facechanger.upload.Login;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import uk.co.senab.photoview.PhotoViewAttacher;

public class View_Image_Cloud extends Activity {

	/**
	 * Its user details are reloaded in onResume, and the "id" entry of userDetails is sent as the
	 * acting user with every like, report and download request.
	 */
	UserSession _Session;
	HashMap<String, String> userDetails;
	PhotoViewAttacher mAttacher;
	ImageView mImageView;
	String mThumbnail;
	TextView tv_UserName;
	TextView tv_View;
	TextView tv_Like;
	TextView tv_Download;
	ImageButton bt_Like;
	ImageButton bt_Menu;
	ProgressBar mProgress;
	ImageView mUserPic;
	String mImageID;
	/**
	 * Holds the like count text from the details reply; the like and dislike branches of Imagetask
	 * compute the shown number from it.
	 */
	private String Like;
	/**
	 * True means the next heart tap sends a like; a successful like sets it false and a "Dislike"
	 * reply sets it true again.
	 */
	private boolean like = true;
	private String Download;
	String mUserId;
	TextView tv_imagedescription;
	/**
	 * Starts as "" so the bitmap callback can test it safely even when the details reply has not
	 * arrived yet.
	 */
	private String pic_description = "";
	/**
	 * Uploader ID from the details reply, passed to UserProfile when the uploader row is tapped;
	 * it is null until the details arrive.
	 */
	String userId;
	private RelativeLayout mUserLayout;

	/**
	 * One listener shared by the like, dislike, report and download requests: Method names which
	 * request finished and results is the server's reply text.
	 */
	private OnImageDetailsTaskCompleted Imagetask = new OnImageDetailsTaskCompleted() {

		@Override
		public void onTaskCompleted(String results, String Method) {

			if (Method.equals("Like")) {
				// "Already Exist" means the like was recorded before, so only a toast is shown and
				// the counter stays; any other reply counts as a new like.
				if (results.equals("Already Exist")) {
					Toast.makeText(getApplicationContext(),
							" 您已经收藏了该照片", Toast.LENGTH_SHORT).show();
				} else {
					String LikeCounters = Like;
					// Like must already hold the numeric count from the details reply, since
					// parseInt throws on null or non-numeric text; for example "7" is shown as
					// "8".
					int i = Integer.parseInt(LikeCounters);
					LikeCounters = Integer.toString(++i);
					tv_Like.setText(LikeCounters);
					like = false;
				}

			} else if (Method.equals("Dislike")) {

				// Only a reply of exactly "Dislike" lowers the count and re-arms the like button;
				// any other reply changes nothing.
				if (results.equals("Dislike")) {
					like = true;
					String LikeCounter = Like;
					int i = Integer.parseInt(LikeCounter);
					LikeCounter = Integer.toString(--i);
					tv_Like.setText(LikeCounter);
				}

			} else if (Method.equals("Report_Abuse")) {
				// An empty reply is treated the same as "Success"; any other text is shown to the
				// user as it came.
				if (results.equals("Success") || results.equals("")) {
					showDialog(View_Image_Cloud.this);
				} else {
					Toast.makeText(getApplicationContext(), results,
							Toast.LENGTH_SHORT).show();
				}

			} else if (Method.equals("Download")) {

				// Built from the count in the details reply, so "12" is shown as "13" after a
				// recorded download.
				String DownloadCounter = Download;
				int i = Integer.parseInt(DownloadCounter);
				DownloadCounter = Integer.toString(++i);
				tv_Download.setText(DownloadCounter);
			}

		}

	};

	private OnTaskCompleted task = new OnTaskCompleted() {

		@Override
		public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {

			// An empty list means the details request returned nothing usable, so the views keep
			// their layout defaults.
			if (results.size() == 0) {
				Toast.makeText(getApplicationContext(), "请重试",
						Toast.LENGTH_SHORT).show();
			} else {

				// Only the first map is read; a non-empty "Message" entry marks a server-side
				// error.
				HashMap<String, String> imageDetails = results.get(0);

				String Error = imageDetails.get("Message");

				if (Error.equals(null) || Error.equals("")) {
					pic_description = imageDetails.get("Description");
					userId = imageDetails.get("UserId");
					Like = imageDetails.get("LikeCount");
					Download = imageDetails.get("DownloadCount");

					tv_View.setText(imageDetails.get("ViewCount"));
					tv_Like.setText(Like);
					tv_Download.setText(Download);
					tv_UserName.setText(imageDetails.get("Name"));
					// The bitmap came first and hid the description; show it now that it is known.
					if (mAttacher != null && !pic_description.equals("")) {
						tv_imagedescription.setText(pic_description);
						tv_imagedescription.setVisibility(View.VISIBLE);
					}
					// Loads the uploader's avatar, cropped to 50 by 50, with the default user
					// drawable shown until it arrives.
					Picasso.with(getApplicationContext())
							.load(imageDetails.get("UserImage"))
							.placeholder(R.drawable.user_image).resize(50, 50)
							.centerCrop().into(mUserPic);

				} else {
					Toast.makeText(getApplicationContext(), "发生错误了，请重试",
							Toast.LENGTH_SHORT).show();
				}

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_viewimage);

		mImageView = (ImageView) findViewById(R.id.mImageView);
		mUserPic = (ImageView) findViewById(R.id.iv_userImage);
		tv_View = (TextView) findViewById(R.id.tv_view);
		tv_Like = (TextView) findViewById(R.id.tv_likes);
		tv_UserName = (TextView) findViewById(R.id.tv_username);
		tv_Download = (TextView) findViewById(R.id.tv_download);
		bt_Like = (ImageButton) findViewById(R.id.bt_like);
		bt_Menu = (ImageButton) findViewById(R.id.bt_menu);
		mProgress = (ProgressBar) findViewById(R.id.progressBar1);
		tv_imagedescription = (TextView) findViewById(R.id.tv_imagedescription);
		mUserLayout = (RelativeLayout) findViewById(R.id.mUserLayout);
		// The save folder is resolved once here; getNextFileName relies on it for every later
		// download.
		mGalleryFolder = createFolders();

		_Session = new UserSession(this);
		userDetails = _Session.getUserDetails();

		// "IMAGE_DATA" carries the image URL, used for display, sharing and download, while "ID"
		// identifies the image in every server request.
		try {
			Intent intent = getIntent();
			if (!intent.equals(null)) {
				mThumbnail = intent.getStringExtra("IMAGE_DATA");
				mImageID = intent.getStringExtra("ID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Started before any listener is set up; its reply fills the counters and uploader row
		// through task.
		new AsyncBackgroundTask(View_Image_Cloud.this, task, "Image_Details",
				mImageID).execute();

		mUserLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(View_Image_Cloud.this, UserProfile.class);
				i.putExtra("USER_ID", userId);
				startActivity(i);

			}
		});

		bt_Menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the same options menu (share, download, report) that onCreateOptionsMenu
				// builds.
				openOptionsMenu();

			}
		});

		bt_Like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Users who are not logged in go to Login; onResume then reloads userDetails when
				// this screen returns.
				if (_Session.isLoggedIn()) {

					// The heart turns red at once, before the server replies; otherwise the heart
					// is set grey and no request is sent.
					if (like == true) {
						bt_Like.setImageResource(R.drawable.heart_red);

						new AsyncBackgroundTaskForImage(View_Image_Cloud.this,
								Imagetask, "Like", mImageID,
								userDetails.get("id")).execute();
					} else {
						bt_Like.setImageResource(R.drawable.heart_grey);
					}

				} else {

					Intent i = new Intent(View_Image_Cloud.this, Login.class);
					startActivity(i);
				}

			}
		}

		);

		// target is kept as a field so it stays reachable for the whole load, as Picasso holds
		// targets only weakly.
		try {
			Picasso.with(View_Image_Cloud.this).load(mThumbnail)
					.into(target);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A login made from this screen (like, download, report) counts once it is back in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userDetails = _Session.getUserDetails();
	}

	/**
	 * Drives the progress bar: shown when the load starts, hidden on success or failure.
	 */
	private Target target = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
			mImageView.setImageBitmap(bitmap);

			// Adds zoom and pan to the image; a non-null attacher also tells the details callback
			// that the bitmap is already on screen.
			mAttacher = new PhotoViewAttacher(mImageView);

			mProgress.setVisibility(View.GONE);
			try {
				// The details request and this image load run independently and can finish in
				// either order. If the bitmap arrives first, pic_description is still its initial
				// "" and the description view is hidden until the details show it.
				if (pic_description.equals(null)
						|| pic_description.equals("")) {
					tv_imagedescription.setVisibility(View.GONE);
				} else
					tv_imagedescription.setText(pic_description);

			} catch (Exception e) {
				tv_imagedescription.setVisibility(View.GONE);
			}

		}

		@Override
		public void onBitmapFailed(Drawable arg0) {
			mProgress.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "Failded",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPrepareLoad(Drawable arg0) {
			mProgress.setVisibility(View.VISIBLE);
		}
	};



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.view_image_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {

		case R.id.share_image:


			// Shares text carrying the image URL, not the image bytes, through the system chooser.
			String shareBody = "这是一张利用表情相机变换过的照片，好玩又有趣，有木有？ \n "
					+ mThumbnail;
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					shareBody);
			startActivity(Intent.createChooser(sharingIntent, "分享"));

			break;

		case R.id.download_image:

			// Download and report both need a logged-in user; otherwise Login is opened and
			// nothing is sent.
			if (_Session.isLoggedIn()) {

				new DownloadImage(mThumbnail, downlaod).execute();

			} else {

				Intent i = new Intent( View_Image_Cloud.this, Login.class);
				startActivity(i);
			}

			break;

		case R.id.report_image:

			if (_Session.isLoggedIn()) {



				// Wraps the activity in the alert dialog theme so the report list is styled
				// without changing the activity's own theme.
				ContextThemeWrapper cw = new ContextThemeWrapper(
						View_Image_Cloud.this, R.style.AlertDialogTheme);

				AlertDialog.Builder builder = new AlertDialog.Builder( cw);
				// Each list position sends a fixed reason code: positions 0 and 1 send "1" and
				// "2", position 2 sends "5", and positions 3 and 4 send "3" and "4".
				builder.setItems(R.array.Report,	new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								switch (which) {
								case 0:
									new AsyncBackgroundTaskForImage(
											View_Image_Cloud.this, Imagetask,"Report_Abuse", mImageID, userDetails.get("id"), "1").execute();
									break;

								case 1:
									new AsyncBackgroundTaskForImage(
											View_Image_Cloud.this, Imagetask, "Report_Abuse", mImageID, userDetails.get("id"), "2").execute();
									break;

								case 2:
									new AsyncBackgroundTaskForImage(
											View_Image_Cloud.this, Imagetask, "Report_Abuse", mImageID, userDetails.get("id"), "5").execute();
									break;

								case 3:
									new AsyncBackgroundTaskForImage(
											View_Image_Cloud.this, Imagetask, "Report_Abuse", mImageID, userDetails.get("id"), "3").execute();
									break;

								case 4:
									new AsyncBackgroundTaskForImage(
											View_Image_Cloud.this, Imagetask, "Report_Abuse", mImageID, userDetails.get("id"), "4").execute();

									break;

								default:
									break;
								}
							}
						});
				builder.show();

			} else {

				Intent i = new Intent(View_Image_Cloud.this, Login.class);
				startActivity(i);
			}

			break;

		default:

			result = super.onOptionsItemSelected(item);
		}
		return result;
	}




	private final CharSequence[] items = { "Red", "Green", "Blue" };



	/**
	 * Static and takes a context so it needs no activity state; it is shown after a report
	 * succeeds, cannot be cancelled, and only the OK button closes it.
	 */
	public static void showDialog(Context mContext) {



		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);
		alertDialogBuilder.setTitle(Html.fromHtml("<font color='#a0a0e0'>提交举报</font>"));
		alertDialogBuilder.setMessage(Html
				.fromHtml("<font color='#C0F0C0'>亲爱的用户，感谢您告诉我们这个内容，我们会尽可能快的处理您的举报。</font>"));
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton(
				"确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}



	/**
	 * Gets the bitmap from DownloadImage once the fetch ends; result is null when the fetch or
	 * decode failed.
	 */
	private OnImageDownload downlaod = new OnImageDownload() {

		@Override
		public void onBitmapDownloaded(Bitmap result) {

			try {
				File file = getNextFileName();
				if (file != null) {
					mOutputFilePath = file.getAbsolutePath();
				} else {
					Toast.makeText(View_Image_Cloud.this,
							"Failed to create the file", Toast.LENGTH_LONG)
							.show();
				}
				// When saving fails nothing is recorded on the server; the failure toast appears
				// only if a file name was made.
				boolean saved = FileUtils.saveBitmapPNG(mOutputFilePath, result);

				if (saved) {
					updateMedia(mOutputFilePath);

					Toast.makeText(getApplicationContext(), "图片保存到图库", Toast.LENGTH_SHORT).show();

					// The server download count is updated only after the file is written and
					// scanned, so Imagetask bumps the shown counter only for real saves.
					new AsyncBackgroundTaskForImage(View_Image_Cloud.this,
							Imagetask, "Download", mImageID,
							userDetails.get("id")).execute();

				} else if (file != null) {
					Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * The params passed to execute are ignored; the URL comes from the constructor, and the modal
	 * dialog blocks the screen until onPostExecute.
	 */
	public class DownloadImage extends AsyncTask<ImageView, Void, Bitmap> {
		ProgressDialog dialog = new ProgressDialog(View_Image_Cloud.this);
		String URL = null;
		boolean saved;
		private OnImageDownload task;

		public DownloadImage(String mThumbnails, OnImageDownload listner) {
			this.URL = mThumbnails;
			this.task = listner;
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("正在下载照片...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Bitmap doInBackground(ImageView... params) {
			// Runs off the main thread, so the network fetch never blocks the UI.
			return downloadBitmap(URL);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			dialog.dismiss();
			// The listener is called on the main thread even when result is null, and it must cope
			// with that case.
			task.onBitmapDownloaded(result);
		}

		// Creates Bitmap from InputStream and returns it
		private Bitmap downloadBitmap(String url) {

			// A fresh client is made for each download and its connection manager is shut down in
			// the outer finally.
			DefaultHttpClient client = new DefaultHttpClient();
			final HttpGet getRequest = new HttpGet(url);

			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 returns null without reading the body.
				if (statusCode != HttpStatus.SC_OK) {
					Log.w("ImageDownloader", "Error " + statusCode
							+ " while retrieving bitmap from " + url);
					return null;
				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						// decodeStream returns null when the bytes are not a decodable image, and
						// that null reaches the listener.
						final Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);
						return bitmap;
					} finally {
						// The inner finally closes the stream and consumes the entity before the
						// bitmap is returned, so the connection is released on both the success
						// path and the error path.
						if (inputStream != null) {
							inputStream.close();
						}
						entity.consumeContent();
					}
				}
			} catch (Exception e) {
				// Aborting frees the connection after a failed request; the method then falls
				// through and returns null.
				getRequest.abort();
				Log.e("ImageDownloader", "Something went wrong while"
						+ " retrieving bitmap from " + url + e.toString());
			} finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}
	}

	private static final String FOLDER_NAME = "Face_Changer";
	private String mOutputFilePath;

	private File mGalleryFolder;

	/**
	 * Named from the current time in milliseconds, so each save gets a new file; it returns null
	 * when the folder is missing, which the caller checks.
	 */
	private File getNextFileName() {
		return mGalleryFolder != null && mGalleryFolder.exists() ? new File(
				mGalleryFolder, "FloatingCollage_" + System.currentTimeMillis()
				+ ".jpg") : null;
	}

	/**
	 * Notify the system media scanner for a newly saved file.
	 *
	 * @param filepath
	 */
	private void updateMedia(String filepath) {
		Log.i("CANVAS", "updateMedia: " + filepath);
		// Null MIME types let the scanner infer the type from the file, and with no callback the
		// new file shows up in the gallery once the scan ends.
		MediaScannerConnection.scanFile(getApplicationContext(),
				new String[] { filepath }, null, null);
	}

	/**
	 * Creates the app folder inside the external pictures directory,
	 * falling back to the external storage root.
	 */
	public static File createFolders() {
		File baseDir;
		// Before Froyo (API 8) getExternalStoragePublicDirectory did not exist, so older devices
		// use the storage root.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		if (baseDir == null)

			return Environment.getExternalStorageDirectory();

		Log.d("VIEW_IMAGE_CLOUD", "Pictures folder: "
				+ baseDir.getAbsolutePath());
		// An existing Face_Changer folder is reused; if it cannot be created, the storage root is
		// returned so callers still get a folder.
		File aviaryFolder = new File(baseDir, FOLDER_NAME);

		if (aviaryFolder.exists())
			return aviaryFolder;
		if (aviaryFolder.mkdirs())
			return aviaryFolder;

		return Environment.getExternalStorageDirectory();
	}

}
