/*
 * Fragment that pages a photo feed into a GridView and loads the next page when the user scrolls
 * to the end. loadAlbums fetches a page through Recent_Image_Parser on a worker thread, then posts
 * to the UI thread to append to _feed, advance currentPage and run updateRunnable, which refreshes
 * ImageAdapter and hides the progress bars. ImageAdapter reads _feed directly and loads thumbnails
 * through an ImageFetcher backed by an ImageCache. The column count and cell height are computed
 * once from the grid's width on its first usable layout. currentPage is static, so every instance
 * shares it, and onCreateView resets it to 1.
 */
package com.qualano.facechanger;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.facechanger.Util.ImageCache;
import com.qualano.facechanger.Util.ImageFetcher;
import com.qualano.facechanger.Util.Recent_Image_Parser;
import com.qualano.facechanger.Util.Recent_Photo;
import com.qualano.facechanger.Util.Util;

import java.util.ArrayList;

public class Top_MainActivity extends Fragment {
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_POSITION = "position";

    GridView albumGrid;
    /**
     * Set when a page comes back with no photos; it stops onScroll from asking for more pages
     * until page 1 is loaded again.
     */
    private boolean endOfAlbums = false;
    /**
     * Visible end index that last started a load, so repeated onScroll calls at the same end start
     * only one request.
     */
    private int lastItem = 0;
    public static int currentPage = 1;
    private Runnable updateRunnable;
    private ProgressBar progressLoadMore;
    ArrayList<Recent_Photo> _feed = new ArrayList<Recent_Photo>();
    private ImageFetcher mImageFetcher;
    private int position;
    private TextView tvNoAlbums;
    ProgressDialog progressDialog;
    private Handler myHandler = new Handler();
    ImageAdapter imageAdapter;
    private int mImageThumbSize;
    private int mImageThumbSpacing;
    ProgressBar mMainProgress;
    private Animator mCurrentAnimator;
    private int mShortAnimationDuration;

    /**
     * Storing the position in the arguments Bundle lets it survive when the framework recreates
     * the fragment.
     */
    public static Top_MainActivity newInstance(int position) {
        Top_MainActivity f = new Top_MainActivity();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was created through newInstance.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.flickr_layout, container,
                false);

        mMainProgress = (ProgressBar) view.findViewById(R.id.progressMain);
        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching images, please wait...");
        progressDialog.setCancelable(false);
        mImageThumbSize = getResources().getDimensionPixelSize(
                R.dimen.photo_thumbnail_size);
        mImageThumbSpacing = getResources().getDimensionPixelSize(
                R.dimen.photo_thumbnail_spacing);

        try {
            // The ImageCache is attached through the activity's support FragmentManager; any
            // exception during setup is only logged.
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                    getActivity(), "Photo_Frame_Maker_Pro");
            mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
            mImageFetcher.setLoadingImage(R.drawable.bgsquare);
            mImageFetcher.addImageCache(getActivity()
                    .getSupportFragmentManager(), cacheParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressLoadMore = (ProgressBar) view.findViewById(R.id.progress);
        progressLoadMore.setVisibility(View.GONE);

        // Gives a recreated view a fresh feed from page 1; because currentPage is 1, loadAlbums
        // also resets the end flag and lastItem.
        _feed.clear();
        currentPage = 1;
        // imageAdapter and albumGrid are assigned below this call; updateRunnable uses them only
        // from a message posted to the UI thread, which cannot run before onCreateView returns.
        loadAlbums("5");

        imageAdapter = new ImageAdapter();

        albumGrid = (GridView) view.findViewById(R.id.photoGrid);
        tvNoAlbums = (TextView) view.findViewById(R.id.tvNoAlbums);
        albumGrid.setAdapter(imageAdapter);
        albumGrid.setFastScrollEnabled(true);

        albumGrid.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every layout pass but computes only while the column count is
                        // still 0. Example: width 720, thumb 100, spacing 10 gives 720 / 110 = 6
                        // columns and a height of 720 / 6 - 10 = 110. A width of 0 gives 0
                        // columns, so the next pass tries again.
                        if (imageAdapter.getNumColumns() == 0) {
                            final int numColumns = (int) Math.floor(albumGrid
                                    .getWidth()
                                    / (mImageThumbSize + mImageThumbSpacing));
                            if (numColumns > 0) {
                                final int columnWidth = (albumGrid.getWidth() / numColumns)
                                        - mImageThumbSpacing;
                                imageAdapter.setNumColumns(numColumns);
                                imageAdapter.setItemHeight(columnWidth);
                            }
                        }
                    }
                });

        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int pos,
                                    long arg3) {

                // pos indexes _feed directly, since the adapter's count is _feed.size().
                String link = Util.getStickerPhotoUrlBig(
                        _feed.get(pos)).toString();
                String ID = Util.getStickerPhotoID(_feed.get(pos))
                        .toString();
                Intent i = new Intent(getActivity(), View_Image_Cloud.class);
                i.putExtra("IMAGE_DATA", link);
                i.putExtra("ID", ID);
                startActivity(i);
            }

        });

        albumGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView,
                                             int scrollState) {
                // Thumbnail loading is paused during a fling and resumed when the grid is idle or
                // dragged.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    mImageFetcher.setPauseWork(true);
                } else {
                    mImageFetcher.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // One past the last visible cell. Example: first 12 and visible 9 give 21; if
                // _feed holds 21 photos, the end is on screen and the next page loads, unless 21
                // already started a load.
                final int _lastItem = firstVisibleItem + visibleItemCount;

                if (_lastItem > 0 && totalItemCount > 0
                        && _lastItem == _feed.size()) {
                    if (!endOfAlbums) {
                        if (lastItem != _lastItem) {
                            lastItem = _lastItem;
                            loadAlbums("5");
                        }
                    }
                }
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView cover;

    }

    /**
     * Reads _feed live rather than keeping its own copy; the cell height comes from setItemHeight.
     */
    public class ImageAdapter extends BaseAdapter {
        private int mItemHeight = 0;
        private int mNumColumns = 0;
        private LayoutInflater mInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private RelativeLayout.LayoutParams mImageViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        public ImageAdapter() {
        }

        @Override
        public int getCount() {
            return _feed.size();
        }

        public void setNumColumns(int numColumns) {
            mNumColumns = numColumns;
        }

        public int getNumColumns() {
            return mNumColumns;
        }

        /**
         * An unchanged height returns early, so notifyDataSetChanged fires only on a real change;
         * a new params object is built because all cells share it.
         */
        public void setItemHeight(int height) {
            if (height == mItemHeight) {
                return;
            }
            mItemHeight = height;
            mImageViewLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            notifyDataSetChanged();
        }

        @Override
        public Recent_Photo getItem(int position) {
            return _feed.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.grid_item, null);
                holder.cover = (ImageView) view.findViewById(R.id.cover);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every bind applies the shared params, so a cell inflated before the height was known
            // gets the current height.
            holder.cover.setLayoutParams(mImageViewLayoutParams);
            if (holder.cover.getLayoutParams().height != mItemHeight) {
                holder.cover.setLayoutParams(mImageViewLayoutParams);
            }
            Recent_Photo photo = getItem(position);

            // Each bind requests the thumbnail for the current position, so a recycled cell is
            // pointed at its new photo.
            mImageFetcher.loadImage(
                    Util.getStickerPhotoThumbnail(photo), holder.cover);

            holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);

            return view;
        }
    }

    /**
     * Page 1 clears the feed, resets the end flag and lastItem, and shows the main spinner; later
     * pages show the footer bar instead. The page fetched is whatever currentPage holds when the
     * worker runs.
     */
    private void loadAlbums(final String tag) {
        if (currentPage == 1) {
            _feed.clear();
            endOfAlbums = false;
            lastItem = 0;
            mMainProgress.setVisibility(View.VISIBLE);
        } else
            progressLoadMore.setVisibility(View.VISIBLE);

        if (Util.isNetworkAvailable(getActivity())) {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // currentPage is read on the worker thread and changed only in the posted
                    // runnable, which runs after this fetch has returned.
                    final ArrayList<Recent_Photo> serverAlbums = Recent_Image_Parser
                            .getPhotos(tag, currentPage);

                    // The feed, end flag and page change on the UI thread, where the adapter and
                    // onScroll read them, in the same message that tells the grid; by then
                    // loadAlbums has returned and updateRunnable is set.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (serverAlbums.size() > 0)
                                _feed.addAll(serverAlbums);
                            else
                                endOfAlbums = true;
                            // Advances even after an empty page; endOfAlbums then blocks further
                            // requests.
                            currentPage++;
                            updateRunnable.run();
                        }
                    });
                }
            });
            thread.start();

            // Rebuilt on every call with the same behaviour, so the posted runnable always finds
            // one ready.
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    if (_feed.size() > 0) {
                        imageAdapter.notifyDataSetChanged();
                        int currentPosition = albumGrid
                                .getFirstVisiblePosition();

                        // Calls smoothScrollToPosition with target currentPosition + 1 and bound
                        // position 0.
                        albumGrid.smoothScrollToPosition(currentPosition + 1,
                                0);

                    } else
                        tvNoAlbums.setVisibility(View.VISIBLE);
                    // Both bars are hidden whichever one was shown, so the same runnable serves
                    // the first and later pages.
                    mMainProgress.setVisibility(View.GONE);
                    progressLoadMore.setVisibility(View.GONE);

                }
            };

        } else {
            // No request starts, so _feed and currentPage stay as they were; since lastItem
            // already holds this end index, onScroll retries only after the visible end changes.
            Toast.makeText(getActivity(), "正在检查网络连通性",
                    Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            mMainProgress.setVisibility(View.GONE);
            progressLoadMore.setVisibility(View.GONE);
        }
    }
}
