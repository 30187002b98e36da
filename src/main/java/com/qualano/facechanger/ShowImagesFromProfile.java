/*
 * Shows a grid of one user's photos, either uploaded or liked, chosen by the "SHOW" extra and
 * fetched for the "USERID" extra. onCreate starts an AsyncBackgroundTask with a request name and
 * the task callback. The callback receives a list of string maps and, if the first map has a
 * "ThumbImage" value, uses that list as the data of a GridViewCategory adapter. Each map drives
 * one cell: its "GridImage" URL is loaded with Picasso as the thumbnail. A tap forwards the map's
 * "OrgImage" and "ImageId" values to View_Image_Cloud.
 */
package com.qualano.facechanger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualano.facechanger.Util.AsyncBackgroundTask;
import com.qualano.facechanger.interfacepackage.OnTaskCompleted;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowImagesFromProfile extends Activity {
    GridView mPhotosGrid;
    GridViewCategory adapter;
    private String Method, UserId;
    ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getuserphotos);

        mPhotosGrid = (GridView) findViewById(R.id.photoGrids);
        mProgress = (ProgressBar) findViewById(R.id.progressMain);


        Intent intent = getIntent();

        Method = intent.getStringExtra("SHOW");
        UserId = intent.getStringExtra("USERID");

        // Only "UPLOAD" and "LIKE" start a request; with any other value no adapter is ever set,
        // so the grid stays empty.
        if (Method.equals("UPLOAD")) {
            new AsyncBackgroundTask(ShowImagesFromProfile.this, task,
                    "get_user_upload_pics", UserId).execute();
        } else if (Method.equals("LIKE")) {
            new AsyncBackgroundTask(ShowImagesFromProfile.this, task,
                    "get_user_like_pics", UserId).execute();
        }

        mPhotosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View v, final int pos, final long id) {
                try {
                    // getItemAtPosition returns the adapter's getItem result, which is a map from
                    // the results list, so the cast matches; any exception here is logged and the
                    // tap does nothing.
                    final HashMap<String, String> o = (HashMap<String, String>) mPhotosGrid.getItemAtPosition(pos);

                    Intent i = new Intent(ShowImagesFromProfile.this, View_Image_Cloud.class);
                    i.putExtra("IMAGE_DATA", o.get("OrgImage"));
                    i.putExtra("ID", o.get("ImageId"));
                    startActivity(i);

                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callback passed to both request variants; an empty list gives a retry toast and the grid
     * stays empty.
     */
    OnTaskCompleted task = new OnTaskCompleted() {

        @Override
        public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {

            if (results.size() == 0) {
                Toast.makeText(ShowImagesFromProfile.this, "请重试", Toast.LENGTH_SHORT).show();
            } else {

                // Only the first map is checked, and its "ThumbImage" value is never displayed; if
                // it is null the whole list is rejected and no cell is shown.
                String thumbImage = results.get(0).get("ThumbImage");

                if (thumbImage == null) {
                    Toast.makeText(getApplicationContext(), "",
                            Toast.LENGTH_SHORT).show();
                } else {

                    adapter = new GridViewCategory(ShowImagesFromProfile.this, results);
                    mPhotosGrid.setAdapter(adapter);
                }
            }
        }
    };

    // 网格
    public class GridViewCategory extends BaseAdapter {

        private Activity activity;
        ArrayList<HashMap<String, String>> arrayList;

        /**
         * Overwritten by every getView call, so it holds the map of whichever cell was bound last.
         */
        HashMap<String, String> resultp = new HashMap<String, String>();
        private LayoutInflater inflater = null;

        public GridViewCategory(final Activity a,
                                final ArrayList<HashMap<String, String>> categories) {
            activity = a;
            // The list is kept by reference, so getCount and getItem read the callback's list
            // directly.
            arrayList = categories;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(final int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        /**
         * convertView is ignored and a new grid_item_recent view is inflated on every call, so a
         * cell never shows an image left over from another position.
         */
        public View getView(final int index, final View convertView, final ViewGroup parent) {

            View vi;

            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.grid_item_recent, parent, false);

            resultp = arrayList.get(index);

            final ImageView cover = (ImageView) vi.findViewById(R.id.cover);

            try {
                // fit() sizes the load to the cover's laid-out bounds, and user_image stays
                // visible until the load completes; exceptions from the load request are logged
                // and the cell is still returned.
                Picasso.with(activity).load(resultp.get("GridImage")).fit()
                        .placeholder(R.drawable.user_image).into(cover);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return vi;
        }

    }
}
