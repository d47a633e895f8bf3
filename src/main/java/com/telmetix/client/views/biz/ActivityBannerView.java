/*
 * Builds its icon, title and button word in code as one horizontal row and fills them from an
 * ActivityBanner. setData stores the banner, and refresh copies its fields into the views, loads
 * the icon and marks the strip for exposure tracking; a null banner empties the strip through
 * reset. The click listener reads the stored banner at tap time.
 */
package com.telmetix.client.views.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.client.module.common.bean.ActivityBanner;

import app.deeplink.UrlLauncher;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import renveno.visualanalytics.ClickTracker;

/**
 * The promotion strip of an order or payment page: an icon, a line of text and a button word.
 * Tapping it opens the promotion's link.
 */
public class ActivityBannerView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView buttonView;
    private ActivityBanner banner;

    public ActivityBannerView(Context context) {
        this(context, null);
    }

    public ActivityBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 12dp on the sides and 8dp above and below.
        int padding = dp(12);
        setPadding(padding, dp(8), padding, dp(8));
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(dp(32), dp(32)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // A zero width with weight 1 gives the title whatever the icon and button leave. A long
        // title then wraps and ellipsizes instead of pushing the button off.
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        titleParams.setMarginStart(dp(8));
        titleParams.setMarginEnd(dp(8));
        addView(titleView, titleParams);
        buttonView = new TextView(context);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this::openBanner);
        // The strip starts with its icon and button hidden until a banner is set.
        reset();
    }

    public void setData(ActivityBanner banner) {
        this.banner = banner;
        refresh();
    }

    /** Shows the current promotion again. */
    public void refresh() {
        if (banner == null) {
            reset();
            return;
        }
        titleView.setText(banner.banners_title);
        buttonView.setText(banner.banner_button);
        // A null or empty button word or image URL hides that view; the image is loaded only when
        // a URL exists.
        buttonView.setVisibility(TextUtils.isEmpty(banner.banner_button) ? GONE : VISIBLE);
        iconView.setVisibility(TextUtils.isEmpty(banner.banners_image) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(banner.banners_image)) {
            ImageLoader2.load(getContext(), banner.banners_image, iconView);
        }
        // Marked again on every refresh, keyed by banner_id; the other arguments are passed as
        // null.
        ExposureTracker.mark(this, null, banner.banner_id, null, null);
    }

    /** Empties the strip until the next promotion is set. */
    public void reset() {
        titleView.setText(null);
        buttonView.setText(null);
        buttonView.setVisibility(GONE);
        iconView.setImageDrawable(null);
        iconView.setVisibility(GONE);
    }

    private void openBanner(View view) {
        // With no banner or no URL, a tap opens nothing but is still recorded as a click.
        if (banner != null && !TextUtils.isEmpty(banner.banners_url)) {
            UrlLauncher.openUrl(getContext(), banner.banners_url);
        }
        ClickTracker.trackViewOnClick(view);
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded; 12dp at density 2.75 gives 33.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
