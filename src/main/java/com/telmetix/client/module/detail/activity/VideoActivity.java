/*
 * Plays a product video from a URL in a full-screen SurfaceView. init builds the MediaPlayer and
 * sets its data source and listeners, and prepareAsync waits for surfaceCreated so playback has a
 * surface. onPrepared attaches VideoControllerLayout, starts playback and records a view. The info
 * listener toggles the loading wheel while buffering, and size changes rescale the surface to fit
 * the screen. The activity also acts as the controller's PlayerControl. onDestroy records how far
 * playback got and releases the player, after which the null-guarded getters return 0.
 */
package com.telmetix.client.module.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.views.video.VideoControllerLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;

import app.logging.Logger;

import app.tracking4.EventTracker;

import java.io.IOException;

import app.databinding.VideoBinding;

import app.feed.ToolbarUtil;

import renveno.visualanalytics.ClickTracker;

/**
 * file describe:商品详情视频播放Activity
 */
public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback, VideoControllerLayout.PlayerControl {

    /**
     * Set to null in onDestroy, so the getters below check for null before using it.
     */
    private MediaPlayer mediaPlayer;
    private String videoUrl;
    private VideoControllerLayout controllerLayout;
    private String productId;
    /**
     * Taken from the "vid" query parameter of the URL; it is null when that parameter is missing
     * or parsing fails.
     */
    private String videoId;
    /**
     * Set by the completion listener so that onDestroy reports the full duration instead of the
     * current position.
     */
    private boolean completed = false;
    /**
     * True only when setDataSource succeeded, and cleared when prepareAsync is called, so
     * preparation happens at most once.
     */
    private boolean prepareNeeded = false;
    private VideoBinding binding;

    public static void launch(Context context, String videoUrl, String productId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is assigned before super.onCreate, so it is already set when any setup run
        // from there uses binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void applyStatusBarStyle() {
    }

    @Override
    protected void initListeners() {
        ToolbarUtil.setupToolbar(this, "");
    }

    @Override
    protected void init() {
        videoUrl = getIntent().getStringExtra("videoUrl");
        productId = getIntent().getStringExtra("productId");
        try {
            // Uri.parse throws on a null URL; the catch logs the error and leaves videoId null.
            Uri uri = Uri.parse(videoUrl);
            videoId = uri.getQueryParameter("vid");
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        Logger.debug(VideoActivity.class.getSimpleName(), videoUrl);

        binding.videoSurface.getHolder().addCallback(this);

        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);


        controllerLayout = new VideoControllerLayout(this);

        // If setDataSource throws, the listeners after it are never set and prepareNeeded stays
        // false, so playback never starts and the loading wheel stays visible.
        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setOnPreparedListener(preparedListener);
            this.mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnInfoListener(infoListener);
            prepareNeeded = true;
        } catch (IllegalArgumentException e) {
            Logger.error(e.toString());
        } catch (SecurityException e) {
            Logger.error(e.toString());
        } catch (IllegalStateException e) {
            Logger.error(e.toString());
        } catch (IOException e) {
            Logger.error(e.toString());
        }

        binding.loadingWheel.setVisibility(View.VISIBLE);
    }

    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
            updateVideoSize();
        }
    };

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // The controller is attached only once the player is prepared, so its controls never
            // act on an unprepared player.
            controllerLayout.setMediaPlayer(VideoActivity.this);
            controllerLayout.setAnchorView((ViewGroup) findViewById(R.id.layoutVideoSurface));


            VideoActivity.this.mediaPlayer.start();
            binding.loadingWheel.setVisibility(View.GONE);

            // The duration is turned into a string by concatenating it with an empty string.
            EventTracker.trackVideoViewCount(getRouter(), productId, "" + getDuration(), videoId);
        }
    };

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            completed = true;
            EventTracker.trackVideoEnd(getRouter(), productId, videoId);
        }
    };
    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:        //视频缓冲中
                    binding.loadingWheel.setVisibility(View.VISIBLE);
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:          //视频缓冲完毕
                    binding.loadingWheel.setVisibility(View.GONE);
                    break;
            }
            // Returning false reports the info event as not handled.
            return false;
        }
    };


    /**
     * Scales the surface to fit the screen while keeping the video's aspect ratio, using the
     * larger of the two size ratios. In portrait, a 1920x1080 video on a 1080x1920 display gives
     * ratios 1.78 and 0.5625, so the ratio is 1.78 and the size is 1080 by ceil(607.5) = 608. In
     * landscape, the video width is compared with the display height and the video height with the
     * display width.
     */
    public void updateVideoSize() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int windowWidth = DisplayUtils.getDisplayWidth(this);
        int windowHeight = DisplayUtils.getDisplayHeight(this);

        float ratio = 1.0f;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ratio = Math.max((float) videoWidth / (float) windowWidth, (float) videoHeight / (float) windowHeight);
        } else {
            ratio = Math.max((float) videoWidth / (float) windowHeight, (float) videoHeight / (float) windowWidth);
        }

        int width = (int) Math.ceil((float) videoWidth / ratio);
        int height = (int) Math.ceil((float) videoHeight / ratio);


        ViewGroup.LayoutParams layoutParams = binding.videoSurface.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        binding.videoSurface.setLayoutParams(layoutParams);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        super.onClick(view);
        ClickTracker.track(view);
    }


    @Override
    protected void onDestroy() {

        // Progress is read before the player is released, because the getters return 0 once it is
        // null; a finished video reports its full duration.
        long endProgress = getCurrentPosition();

        if (completed) {
            endProgress = getDuration();
        }

        EventTracker.trackVideoDuration(getRouter(), productId, "" + getDuration(), "" + endProgress, videoId);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface is attached first, and then preparation starts only if it is still pending,
        // so a recreated surface does not prepare the player again.
        mediaPlayer.setDisplay(surfaceHolder);
        if (prepareNeeded) {
            prepareNeeded = false;
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void start() {
        mediaPlayer.start();
        // Each start from the controls also counts as a view, in addition to the one recorded in
        // onPrepared.
        EventTracker.trackVideoViewCount(getRouter(), productId, "" + getDuration(), videoId);
    }

    @Override
    public void onControlsShown() {
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }


    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public int getBufferPercentage() {
        // Buffer progress is not tracked and is always reported as 0.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch toggles the controls; returning false leaves the event unconsumed.
        controllerLayout.toggleControls();
        return false;
    }
}
