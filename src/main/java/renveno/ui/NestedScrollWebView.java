/*
 * WebView that clips its drawing to a rounded rectangle, forwards vertical touch drags to a
 * nested-scrolling parent, and reports page start and finish to one PageListener. The corner radii
 * are stored as eight values and applied in onDraw. onTouchEvent asks the parent to pre-scroll
 * each drag step, scrolls itself with what is left, and hands the unconsumed rest back to the
 * parent. It cancels or restarts the WebView's own gesture when the parent moves the view. The
 * NestedScrollingChild methods all delegate to a NestedScrollingChildHelper.
 */
package renveno.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * Finger y of the previous event, adjusted by how far the view moved under it.
     */
    private int lastTouchY;
    private NestedScrollingChildHelper nestedHelper;
    /**
     * True once a synthetic cancel has been sent for the current drag.
     */
    private boolean cancelSent;
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * Total movement of the view during this gesture. It is added to each incoming event so
     * coordinates stay stable, and it is reset on ACTION_DOWN.
     */
    private int nestedOffsetY;
    private Path clipPath = new Path();     //绘制区域
    private RectF clipRect = new RectF();  //裁剪区域
    /**
     * Pairs of x and y radii for top-left, top-right, bottom-right and bottom-left, the layout
     * Path.addRoundRect expects.
     */
    private float[] cornerRadii = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}; //各顶点的半径
    private PageListener pageListener = null;

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        nestedHelper = new NestedScrollingChildHelper(this);
        // The helper is created before enabling, because setNestedScrollingEnabled delegates to
        // it.
        setNestedScrollingEnabled(true);
        setupWebViewClient();
    }


    /**
     * 添加listener
     */
    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 设置圆角半径，顺序：左上 右上 右下 左下 顺时针方向设置
     *
     * @param topLeftRadius     左上半径
     * @param topRightRadius    右上半径
     * @param bottomRightRadius 右下半径
     * @param bottomLeftRadius  左下半径
     */
    public void setCornerRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        // Negative radii become 0. Each corner uses the same value for x and y, so the corners are
        // circular.
        cornerRadii[0] = topLeftRadius > 0 ? topLeftRadius : 0;              //左上的半径
        cornerRadii[1] = topLeftRadius > 0 ? topLeftRadius : 0;
        cornerRadii[2] = topRightRadius > 0 ? topRightRadius : 0;            //右上的半径
        cornerRadii[3] = topRightRadius > 0 ? topRightRadius : 0;
        cornerRadii[4] = bottomRightRadius > 0 ? bottomRightRadius : 0;      //右下的半径
        cornerRadii[5] = bottomRightRadius > 0 ? bottomRightRadius : 0;
        cornerRadii[6] = bottomLeftRadius > 0 ? bottomLeftRadius : 0;        //左下的半径
        cornerRadii[7] = bottomLeftRadius > 0 ? bottomLeftRadius : 0;
        invalidate();
    }

    /**
     * 设置圆角半径
     *
     * @param roundRadius 半径
     */
    public void setRoundRadius(float roundRadius) {
        float radius = roundRadius > 0 ? roundRadius : 0;
        setCornerRadii(radius, radius, radius, radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = getScrollX();
        int y = getScrollY();
        clipPath.reset();
        // The rectangle is offset by the scroll position because the canvas is translated by the
        // scroll, so the clip stays on the visible area.
        clipRect.set(x, y, x + getWidth(), y + getHeight());
        clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A copy is kept so that offsets applied for the WebView do not alter the caller's event.
        // It is recycled at the end.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        int action = event.getAction();
        boolean result = false;

        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }

        int y = (int) event.getY();
        // Applied after y was read, so lastTouchY tracks raw coordinates while the WebView sees
        // corrected ones.
        event.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                cancelSent = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE: {
                // A positive deltaY means the finger moved up, asking to scroll the content down.
                int deltaY = lastTouchY - y;
                // Note the argument order: the parent's consumed amounts land in scrollOffset and
                // the window offset in scrollConsumed, and the code below reads them that way.
                if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                    deltaY -= scrollOffset[1];
                    trackedEvent.offsetLocation(0, scrollConsumed[1]);
                    nestedOffsetY += scrollConsumed[1];
                }

                int oldY = getScrollY();
                lastTouchY = y - scrollConsumed[1];
                // Scroll is clamped only at the top. oldY 0 with deltaY -30 gives newScrollY 0,
                // dyConsumed 0 and dyUnconsumed -30 for the parent, while oldY 100 with deltaY 20
                // consumes all 20.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed)) {
                    lastTouchY -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0, scrollConsumed[1]);
                    nestedOffsetY += scrollConsumed[1];
                }

                // While the parent is moving the view, one synthetic ACTION_CANCEL (after at least
                // 10 px) stops the WebView's own gesture. When the movement stops, the next event
                // is replayed as ACTION_DOWN to start a fresh gesture.
                if (scrollOffset[1] != 0 || scrollConsumed[1] != 0) {
                    int deltaFromStart = Math.abs(lastTouchY - y);
                    if (deltaFromStart >= 10 && !cancelSent) {
                        cancelSent = true;
                        final MotionEvent ev = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
                        super.onTouchEvent(ev);
                        ev.recycle();
                    }
                } else {
                    if (cancelSent) {
                        cancelSent = false;
                        trackedEvent.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(trackedEvent);
                    } else {
                        result = super.onTouchEvent(trackedEvent);
                    }
                }
                break;
            }
        }

        trackedEvent.recycle();
        // result is true only when the WebView itself handled the event; move steps that were
        // cancelled or restarted return false.
        return result;
    }


    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void setupWebViewClient() {

        // One client is installed per view, so setting another WebViewClient elsewhere would
        // bypass pageListener.
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageListener != null) {
                    pageListener.onPageFinished(view);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pageListener != null) {
                    pageListener.onPageStarted(view);
                }
            }
        });
    }


    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);

    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.nestedHelper.stopNestedScroll();
    }
 /**
  * Package-private, so only classes in this package can implement it.
  */
 interface PageListener {
        void onPageStarted(View webView);

        void onPageFinished(View webView);
    }
}
