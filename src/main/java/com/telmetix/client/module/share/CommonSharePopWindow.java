/*
 * Shows a dimmed bottom-sheet popup that lists share targets in a four-column grid, with an
 * optional preview header and an optional gift banner above the grid. setupPopup looks up every
 * view, attaches a ShareAdapter and fills it with the default targets. Every other method reads
 * fields that setupPopup assigns, so setupPopup must run first. onBeforeShow wires the click
 * handlers, and initBuilder supplies the slide-from-bottom animation and background. Callers then
 * adjust the popup with setTopContent, setGiftInfo, buildPlatforms or setPlatforms. Taps on a
 * platform go to the listener given to setItemClickListener, while only the cancel tap reaches the
 * ShareCallback.
 */
package com.telmetix.client.module.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import renveno.visualanalytics.ClickTracker;

import app.decoration.HalfSpacingDecoration;
import app.glide.GlideAccess;
import app.popup.BasePopup;
import app.popup.PopupWindowHelper;
import app.util.HtmlTextUtils;
import app.util.ImageUtils;
import app.util.ScreenUtils;
import app.util.StringUtils2;

import com.telmetix.client.R;
import com.telmetix.client.module.share.bean.SharePlatformBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ShareAdapter;
import listener.ShareCallback;

import java.util.ArrayList;
import java.util.List;

public class CommonSharePopWindow extends BasePopup implements View.OnClickListener {

    private LinearLayout bottomLayout;
    private TextView cancelText, topText, giftText;
    private ImageView topImage, giftImage;

    /**
     * Receives only onCancel, which onClick calls when the cancel text is tapped.
     */
    private ShareCallback callback;
    private ShareAdapter shareAdapter;
    private UltimateRecyclerView platformList;
    private LinearLayout titleLayout, giftLayout;

    private int animDuration = 500;
    /**
     * Cached bitmap of the header image. getShareImageBitmap fills it lazily, and it is not
     * assigned anywhere else here, so a later header image is not picked up once the cache is set.
     */
    private Bitmap topBitmap;

    public CommonSharePopWindow(Context context, View parent, ShareCallback callback) {
        super(context, R.layout.popwindow_common_share, parent);
        this.callback = callback;
    }

    @Override
    protected void onBeforeShow() {
        // All three views route to onClick. Taps on the bottom and title layouts are only tracked,
        // because only the cancel id triggers the callback.
        cancelText.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
    }

    @Override
    protected void setupPopup(PopupWindowHelper helper) {
        bottomLayout = (LinearLayout)helper.findView(R.id.layout_bottom);
        cancelText = (TextView)helper.findView(R.id.tv_cancel);

        topText = (TextView)helper.findView(R.id.tv_top);
        topImage = (ImageView)helper.findView(R.id.iv_top);
        titleLayout = (LinearLayout)helper.findView(R.id.layoutTitle);

        giftLayout = (LinearLayout) helper.findView(R.id.layoutGift);
        giftImage = (ImageView)helper.findView(R.id.ivGift);
        giftText = (TextView)helper.findView(R.id.tvGift);

        platformList = (UltimateRecyclerView) helper.findView(R.id.rvPlatform);
        shareAdapter = new ShareAdapter(getContext());
        // Four columns, so the eleven default targets fill three rows of 4, 4 and 3.
        GridLayoutManagerFixed fixed = new GridLayoutManagerFixed(getContext(), 4);
        platformList.setLayoutManager(fixed);
        // getDimension returns a float in pixels, and the cast truncates it.
        int spacing = (int) getContext().getResources().getDimension(R.dimen.dp_6);
        // The divider colour is transparent, so the decoration only adds spacing between cells.
        HalfSpacingDecoration itemDecoration = new HalfSpacingDecoration(getContext(), ContextCompat.getColor(getContext(), android.R.color.transparent), spacing);
        platformList.addItemDecoration(itemDecoration);
        platformList.setAdapter(shareAdapter);

        // Fills the grid with defaults so the popup shows targets even if the caller never
        // supplies its own.
        showDefaultPlatforms();
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        // Loads the duration from resources, dims the screen behind the popup and slides it in
        // from the bottom.
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(true)
                .setPopAnimation(PopAnimation.POP_FROM_BOTTOM);
    }


    /**
     * Returns null while the header image has no drawable, for example before Glide finishes
     * loading. Because topBitmap stays null in that case, the next call tries the conversion
     * again.
     */
    public Bitmap getShareImageBitmap() {
        if (topBitmap == null) {
            if(topImage.getDrawable() != null) {
                topBitmap = ImageUtils.drawableToBitmap(topImage.getDrawable());
            }
        }
        return topBitmap;
    }

    public void showDefaultPlatforms() {
        // This order becomes the grid order. "share_tumblr" is supported by buildPlatforms but is
        // not in the default set.
        buildPlatforms("share_whatsApp", "share_facebook", "share_messenger", "share_tlg",
                "share_pinterest", "share_twitter", "share_vk", "share_sms", "share_email", "share_copylink", "share_more");
    }

    /**
     * Maps each type string to a label, icon and type, and replaces the adapter's whole list.
     * Unknown strings are skipped, because the switch has no default case. A repeated string adds
     * a repeated cell, and calling with no arguments empties the grid.
     */
    public void buildPlatforms(String... platformTypes) {
        ArrayList<SharePlatformBean> platforms = new ArrayList<>();
        // A null entry throws NullPointerException, since a switch on a String calls hashCode on
        // it.
        for (String shareType : platformTypes) {
            switch (shareType) {
                case "share_facebook":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_facebook), R.drawable.ico_common_share_fackbook, shareType));
                    break;
                case "share_whatsApp":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_whatsapp), R.drawable.ico_common_share_whatsapp, shareType));
                    break;
                case "share_twitter":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_twitter), R.drawable.ico_common_share_twitter, shareType));
                    break;
                case "share_messenger":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_messenger), R.drawable.ico_common_share_messenger, shareType));
                    break;
                case "share_tlg":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_telegram), R.drawable.ico_common_share_telegram, shareType));
                    break;
                case "share_pinterest":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_pinterest), R.drawable.ico_common_share_pinterest, shareType));
                    break;
                case "share_copylink":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_copy_link), R.drawable.ico_common_share_copy, shareType));
                    break;
                case "share_tumblr":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_tumblr), R.drawable.ico_common_share_tumblr, shareType));
                    break;
                case "share_sms":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_sms), R.drawable.ico_common_share_sms, shareType));
                    break;
                case "share_email":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_email), R.drawable.ico_common_share_email, shareType));
                    break;
                case "share_more":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.share_more), R.drawable.ico_common_share_more, shareType));
                    break;
                case "share_vk":
                    platforms.add(new SharePlatformBean(getContext().getString(R.string.vk_name), R.drawable.ico_common_share_vk, shareType));
                    break;
            }
        }
        shareAdapter.setData(platforms);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The popup is not dismissed here; dismissal is left to the callback's onCancel.
        if(v.getId() == R.id.tv_cancel) {
            callback.onCancel();
        }
        // Every registered click is recorded, including taps on the bottom and title layouts.
        ClickTracker.trackClick(v);
    }

    /**
     * The banner is visible only when giftInfo is non-empty, but the text is set in both cases. An
     * icon or background id of 0 or less leaves the previous resource in place.
     */
    public void setGiftInfo(String giftInfo, int icon, int bgId) {

        if(!TextUtils.isEmpty(giftInfo)) {
            giftLayout.setVisibility(View.VISIBLE);
        } else {
            giftLayout.setVisibility(View.GONE);
        }
        giftText.setText(HtmlTextUtils.fromHtmlSafe(giftInfo));
        if(icon > 0) {
            giftImage.setImageResource(icon);
        }
        if(bgId > 0) {
            giftLayout.setBackgroundResource(bgId);
        }
    }

    /**
     * The header is shown only when both size strings are non-empty. In that case the image is
     * sized, the image URL is loaded, and contentUrl is shown as text or hidden when empty.
     */
    public void setTopContent(String title, String content, String imgWidth, String imgHeight, String imageUrl, String contentUrl) {
        if(!TextUtils.isEmpty(imgWidth) && !TextUtils.isEmpty(imgHeight)) {
            int width = StringUtils2.objectToInt(imgWidth);
            int height = StringUtils2.objectToInt(imgHeight);
            // fixed 250dp width, height keeps the image's aspect ratio
            int realWidth = ScreenUtils.dipToPxWithContext(getContext(), 250.0F);
            // For example, at 3x density realWidth is 750 px. A 1080x1350 image then gives
            // 750*1350/1080 = 937 px after integer division.
            int realHeight = (realWidth * height / width);
            ViewGroup.LayoutParams layoutParams = topImage.getLayoutParams();
            layoutParams.width = realWidth;
            layoutParams.height = realHeight;
            topImage.setLayoutParams(layoutParams);

            if(!TextUtils.isEmpty(imageUrl)) {
                // With no image URL the previous drawable stays, and so does any bitmap already
                // cached by getShareImageBitmap.
                GlideAccess.withContext(getContext()).load(imageUrl).into(topImage);
            }

            if(!TextUtils.isEmpty(contentUrl)) {
                topText.setText(contentUrl);
                topText.setVisibility(View.VISIBLE);
            } else {
                topText.setVisibility(View.GONE);
            }
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public List<SharePlatformBean> getPlatforms() {
        // Returns whatever list the adapter holds, whether it came from buildPlatforms or
        // setPlatforms.
        return shareAdapter.getData();
    }

    public void setItemClickListener(CommonShareHelper.PlatformListener platformListener) {
        shareAdapter.setPlatformListener(platformListener);
    }

    public void setPlatforms(ArrayList<SharePlatformBean> plateforms) {
        // Installs ready-made beans directly, bypassing the type-to-icon mapping in
        // buildPlatforms.
        shareAdapter.setData(plateforms);
    }
}
