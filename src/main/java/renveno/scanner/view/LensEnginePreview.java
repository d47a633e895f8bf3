/*
 * Shows a LensEngine camera preview in a SurfaceView child and starts the engine only once both a
 * start request and a live surface exist. start, onLayout and the surface callback each try the
 * start, in whatever order they happen. onLayout scales the child to cover the whole view while
 * keeping the engine's display aspect ratio. It centers the child so any overflow is cut off
 * evenly on both sides.
 */
package renveno.scanner.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.huawei.hms.common.size.Size;
import com.huawei.hms.mlsdk.common.LensEngine;

import java.io.IOException;

public class LensEnginePreview extends ViewGroup {
    private Context context;
    private SurfaceView surfaceView;
    /**
     * Set by start and cleared once the engine runs, so each request starts the engine at most
     * once.
     */
    private boolean startPending;
    /**
     * Tracks whether the SurfaceView's surface currently exists; set and cleared by
     * SurfaceCallback.
     */
    private boolean surfaceReady;
    private LensEngine lensEngine;

    public LensEnginePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startPending = false;
        surfaceReady = false;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        this.addView(surfaceView);
    }


    /**
     * Orientations other than landscape or portrait, such as undefined, count as landscape.
     */
    private boolean isPortraitMode() {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }

        Log.d("LensEnginePreview", "isPortraitMode returning false by default");
        return false;
    }

    /** Requests a start of the engine, which runs at once if the surface exists, else once it does. */
    public void start(LensEngine lensEngine) throws IOException {
        this.lensEngine = lensEngine;
        startPending = true;
        startEngineIfReady();
    }

    /**
     * A start, layout and surface creation can come in any order, so each calls this. Clearing
     * startPending makes the engine run once per request.
     */
    private void startEngineIfReady() throws IOException {
        if (startPending && surfaceReady) {
            // If run throws, startPending stays true, so the next layout or surface creation tries
            // again.
            lensEngine.run(surfaceView.getHolder());

            startPending = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fallback size used until an engine with a known display dimension is set.
        int layoutWidth = 320;
        int layoutHeight = 240;

        Size pictureSize = null;
        if (lensEngine != null && (pictureSize = lensEngine.getDisplayDimension()) != null) {
            layoutWidth = pictureSize.getWidth();
            layoutHeight = pictureSize.getHeight();
        }

        // In portrait the width and height are swapped so the aspect ratio matches the screen
        // orientation.
        if (isPortraitMode()) {
            int tmp = layoutWidth;
            layoutWidth = layoutHeight;
            layoutHeight = tmp;
        }

        final int viewWidth = right - left;
        final int viewHeight = bottom - top;

        float childWidth = 0;
        float childHeight = 0;
        int childXOffset = 0;
        int childYOffset = 0;
        // Example: the default 320x240 becomes 240x320 in portrait. In a 1080x1920 view widthRatio
        // is 4.5 and heightRatio is 6.0, so the else branch gives a 1440x1920 child shifted 180
        // pixels to the left.
        float widthRatio = (float) viewWidth / (float) layoutWidth;
        float heightRatio = (float) viewHeight / (float) layoutHeight;

        // scale to fill the view, centering the overflow
        if (widthRatio > heightRatio) {
            childWidth = viewWidth;
            childHeight = (float) layoutHeight * widthRatio;
            childYOffset = (((int) childHeight) - viewHeight) / 2;
        } else {
            childWidth = (float) layoutWidth * heightRatio;
            childHeight = viewHeight;
            childXOffset = (((int) childWidth) - viewWidth) / 2;
        }

        // Every child gets the same bounds; negative left or top coordinates push the overflow
        // past the view's edges.
        for (int i = 0; i < this.getChildCount(); i++) {
            getChildAt(i).layout(
                    -1 * childXOffset, -1 * childYOffset,
                    (int) childWidth - childXOffset, (int) childHeight - childYOffset);
        }

        // The layout may be the last of the three events, so it also tries the start.
        try {
            startEngineIfReady();
        } catch (IOException e) {
            Log.e("LensEnginePreview", "Could not start camera source.", e);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceReady = true;
            try {
                startEngineIfReady();
            } catch (IOException e) {
                Log.e("LensEnginePreview", "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // A later start waits for the next surfaceCreated; an engine that is already running
            // is not touched here.
            surfaceReady = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}
