/*
 * Full-screen gallery that shows a list of image URLs in a ViewPager with a "n/total" page
 * counter. start() or startWithVideo() pack the list, start index, title and optional video data
 * into the Intent; init() reads them back, fills the adapter, jumps to the start page and sets the
 * counter. Each page change refreshes the counter. When a video URL is passed, the first page
 * shows a play icon and taps on it open VideoActivity; taps on other pages close the screen with a
 * fade transition.
 */
package com.telmetix.client.module.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.detail.activity.VideoActivity;
import com.telmetix.client.views.ViewPagerFixed;

import image.ImageLoader2;
import app.logging.Logger;
import app.util.CrashReporter;
import app.util.StatusBarUtils;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewGroupActivity extends BaseActivity {
    private ViewPagerFixed viewPager;
    private PhotoPagerAdapter adapter;
    /**
     * Set once in init from the Intent's start index; page changes pass their own position to
     * updateIndicator and leave this field unchanged.
     */
    private int currentPosition;
    private TextView pageIndicator;
    /**
     * Both come from the Intent; a non-empty videoUrl turns page 0 into a video entry that opens
     * VideoActivity with these two values.
     */
    private String videoUrl, productId;

    /**
     * The list goes in as an ArrayList so it travels as a Serializable extra that init casts back
     * to a List; the fade animation is applied right after starting.
     */
    public static void start(Activity activity, String title, ArrayList<String> url, int position) {
        Intent photoViewGroup = new Intent(activity, PhotoViewGroupActivity.class);
        photoViewGroup.putExtra("image_list", url);
        photoViewGroup.putExtra("position", position);
        photoViewGroup.putExtra("title", title);
        activity.startActivity(photoViewGroup);
        activity.overridePendingTransition(R.anim.fade_in_enter, R.anim.fade_out_exit);
    }

    /**
     * Same extras as start plus videoUrl and productId, which make the first image act as a video
     * link.
     */
    public static void startWithVideo(Activity activity, String title, ArrayList<String> url, int position, String videoUrl, String productId) {
        Intent photoViewGroup = new Intent(activity, PhotoViewGroupActivity.class);
        photoViewGroup.putExtra("image_list", url);
        photoViewGroup.putExtra("position", position);
        photoViewGroup.putExtra("title", title);
        photoViewGroup.putExtra("videoUrl", videoUrl);
        photoViewGroup.putExtra("productId", productId);
        activity.startActivity(photoViewGroup);
        activity.overridePendingTransition(R.anim.fade_in_enter, R.anim.fade_out_exit);
    }

    /**
     * Only looks up the two views init uses; the layout from initViews must already be set or both
     * lookups return null.
     */
    @Override
    protected void initListeners() {
        pageIndicator = findViewById(R.id.tvNumIndicator);
        viewPager = findViewById(R.id.view_pager);
    }

    /**
     * A failure to make the status bar transparent is logged and reported, and the screen still
     * opens.
     */
    @Override
    protected void applyStatusBarStyle() {
        try {
            StatusBarUtils.enableTransparentStatusBar(this);
        } catch (Exception e) {
            Logger.error(e.toString());
            CrashReporter.recordException(e);
        }
    }

    /**
     * The transition is set after super.finish() so the fade applies to this closing, including
     * closes triggered by tapping a photo.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in_enter, R.anim.fade_out_exit);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_photo_viewgroup);
    }

    /**
     * Shows a 1-based page number over the adapter count. Example: position 2 with 5 photos shows
     * "3/5".
     */
    public void updateIndicator(int currentPosition) {
        int totalCount = adapter.getCount();
        pageIndicator.setText(StringUtils2.concat(String.valueOf(currentPosition + 1), "/", String.valueOf(totalCount)));
    }

    @Override
    protected void init() {

        videoUrl = getIntent().getStringExtra("videoUrl");
        productId = getIntent().getStringExtra("productId");
        // Unchecked cast; the extra was stored as ArrayList<String>. Null when the Intent has no
        // list, which leaves the pager empty.
        List<String> photoList = (List<String>) getIntent().getSerializableExtra("image_list");
        int initialPosition = getIntent().getIntExtra("position", 0);
        currentPosition = initialPosition;

        // The adapter must be set before setCurrentItem and before updateIndicator reads its
        // count.
        adapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 根据位置更新指示器
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (photoList != null && photoList.size() > 0) {
            adapter.setPhotos(photoList);
            // Wraps a start index past the end back into range. Example: position 7 with 5 photos
            // gives 7 % 5 = 2, the third photo.
            initialPosition = initialPosition % photoList.size();
            // 设置当前显示的 Item
            viewPager.setCurrentItem(initialPosition);
        }
        // Called explicitly so the counter is correct on first display without waiting for a page
        // change.
        updateIndicator(initialPosition);
    }

    /**
     * Non-static inner class so pages can read the activity's videoUrl and productId and call
     * finish().
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<String> photoUrls = new ArrayList<>();
        private Activity activity;

        /**
         * The context is cast to Activity, so callers must pass an Activity.
         */
        private PhotoPagerAdapter(Context context) {
            this.activity = (Activity) context;
        }

        /**
         * Appends to the current list instead of replacing it; null counts as empty.
         * notifyDataSetChanged makes the pager re-read getCount.
         */
        public void setPhotos(List<String> photoUrls) {
            if (photoUrls == null) {
                photoUrls = new ArrayList<>();
            }
            this.photoUrls.addAll(photoUrls);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return photoUrls != null ? photoUrls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is enough to
            // match them.
            return view == object;
        }

        /**
         * Lets destroyItem find the view it must remove for a position without relying on the
         * object argument.
         */
        private SparseArray<View> viewCache = new SparseArray<>();//按位置缓存已创建的页面视图

        /**
         * Removes the view cached for this position and drops the cache entry; the passed object
         * is not used.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView(viewCache.get(position));
            viewCache.remove(position);
        }

        /**
         * One listener reused by the play icon of the video page.
         */
        private View.OnClickListener tapClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.launch(v.getContext(), videoUrl, productId);
            }
        };

        /**
         * Inflates with attachToRoot false and then adds the view by hand, so it is attached
         * exactly once before it is cached and returned. Page 0 with a video URL shows the play
         * icon and opens the video on tap; any other page closes the screen on tap.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // 加载页面视图
            View view = LayoutInflater.from(activity).inflate(R.layout.item_photo_browse, container, false);
            PhotoView pvPhoto = view.findViewById(R.id.pvPhoto);
            ImageView play = view.findViewById(R.id.ivPlay);
            container.addView(view);
            viewCache.put(position, view);
            // 加载和设置图片
            ImageLoader2.load(activity, photoUrls.get(position), pvPhoto);
            // Only the first page is treated as the video cover; all later pages are plain photos.
            if (!TextUtils.isEmpty(videoUrl) && position == 0) {
                play.setVisibility(View.VISIBLE);
                pvPhoto.setOnPhotoTapListener((view1, x, y) -> {
                    onVideoTap(view1, x, y);
                });

                play.setOnClickListener(tapClickListener);
            } else {
                play.setVisibility(View.GONE);
                pvPhoto.setOnPhotoTapListener((view1, x, y) -> {
                    onPhotoTap(view1, x, y);
                });
            }
            // Each new page overwrites the container tag, so it holds the position of the page
            // instantiated last.
            container.setTag(position);
            return view;
        }


        /**
         * Tap coordinates are ignored; any tap on the cover opens the video.
         */
        private void onVideoTap(ImageView iv, float x, float y) {
            VideoActivity.launch(iv.getContext(), videoUrl, productId);
        }

        /**
         * Closing goes through the overridden finish(), so the fade transition runs.
         */
        private void onPhotoTap(ImageView iv, float x, float y) {
            finish();
        }


    }

}
