/*
 * Binds a type-2002 tip strip: HTML text with an icon or a countdown, an optional background color
 * and image, and a spacer below. The section's data must be a RecommendBannerBean.BannerTextInfo;
 * otherwise the strip is hidden. A holder field records which bean the holder currently shows, so
 * a background image that finishes loading after the holder was rebound is dropped. Tapping the
 * strip opens the tip's URL and records the click.
 */
package com.telmetix.client.module.auto.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.auto.AutoAdapter;
import app.deeplink.UrlLauncher;
import app.tracking4.GaEventTracker;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.HtmlTextUtils;
import app.util.ScreenUtils;
import app.util.StringUtils2;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.module.home.bean.RecommendBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;
import app.logging.Logger;
import image.ImageLoader2;
import delegate.AutoDelegateAdapter;
import views.ViewHelper;

public class AutoShippingTipAdapter extends AutoDelegateAdapter {

    public AutoShippingTipAdapter(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_tip_layout, parent, false);
        return new AutoShippingTipViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AutoShippingTipViewHolder holder = (AutoShippingTipViewHolder) viewHolder;
        final AutoBean bean = (AutoBean) adapter.getItems().get(position);
        // Set before the type check, so even a rebind to another section type invalidates a
        // pending background load from the previous one.
        holder.bgImageOwner = bean;
        if (bean.type == 2002) {
            Object object = bean.data;
            // Any other data, including null, hides the strip; the spacer is still sized below.
            if (object instanceof RecommendBannerBean.BannerTextInfo) {
                RecommendBannerBean.BannerTextInfo textInfo = (RecommendBannerBean.BannerTextInfo) object;
                // Empty or null text hides the strip and skips the icon load; the countdown, color
                // and background steps below still run.
                if (!TextUtils.isEmpty(textInfo.text)) {
                    holder.shippingText.setText(HtmlTextUtils.fromHtmlSafe(textInfo.text));
                    ImageLoader2.load(context, textInfo.icon, holder.shippingIcon);
                    holder.shippingLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.shippingLayout.setVisibility(View.GONE);
                }

                // time is in seconds: 90 starts a 90000 ms countdown. While it runs the countdown
                // takes the icon's place, and when it ends the listener hides it and shows the
                // icon again.
                if (textInfo.time > 0) {
                    holder.shippingIcon.setVisibility(View.GONE);
                    holder.countDownView.setVisibility(View.VISIBLE);
                    holder.countDownView.start(textInfo.time * 1000L);
                    holder.countDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            cv.setVisibility(View.GONE);
                            holder.shippingIcon.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // With no positive time, the icon is shown and any countdown left from a
                    // previous bind is hidden.
                    holder.shippingIcon.setVisibility(View.VISIBLE);
                    holder.countDownView.setVisibility(View.GONE);
                }

                // Color.parseColor throws IllegalArgumentException for a color it cannot read;
                // that is logged and the strip keeps the background it had. A blank value also
                // leaves it unchanged.
                if (StringUtils2.isNotBlank(textInfo.bg_color)) {
                    try {
                        holder.shippingLayout.setBackgroundColor(Color.parseColor(textInfo.bg_color));
                    } catch (Exception e) {
                        Logger.logMessage(e.getMessage());
                    }
                }

                if (!TextUtils.isEmpty(bean.bgImage)) {
                    ImageLoader2.loadIntoTarget(context, bean.bgImage, new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                            // Reference comparison: if the holder has since been bound to another
                            // bean, the image is discarded instead of covering that section.
                            if (holder.bgImageOwner == bean) {
                                holder.itemView.setBackground(resource);
                            }
                        }

                        // Nothing happens on clear, so the background stays as it was set.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                } else {
                    holder.itemView.setBackground(null);
                }

                // The listener reads the text info from the tag, so it acts on the latest bind. If
                // the tag holds any other type, only the click is recorded.
                holder.shippingLayout.setTag(textInfo);
                holder.shippingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (v.getTag() instanceof RecommendBannerBean.BannerTextInfo) {
                            RecommendBannerBean.BannerTextInfo tag = (RecommendBannerBean.BannerTextInfo) v.getTag();
                            UrlLauncher.openUrlWithCallback(context, tag.url, null);

                            GaEventTracker.trackHomeFreeShippingTipsClick();
                        }
                        ClickTracker.trackClick(v);
                    }
                });
                ViewHelper.setPlainText(holder.itemView, "FreeShippingView");
                ViewHelper.setTrackedText(holder.shippingLayout, "LayoutShipping");
            } else {
                holder.shippingLayout.setVisibility(View.GONE);
            }

            // The converted spacing becomes the spacer's height on every type-2002 bind, whatever
            // the data type.
            int spacing = ScreenUtils.dpToPx(bean.spacing);
            ViewGroup.LayoutParams lp = holder.spaceView.getLayoutParams();
            lp.height = spacing;
            holder.spaceView.setLayoutParams(lp);
        }
    }

    public class AutoShippingTipViewHolder extends AutoItemViewHolder {

        View shippingLayout;
        ImageView shippingIcon;
        TextView shippingText;
        CountdownView countDownView;
        View spaceView;
        /**
         * Holds the bean of the latest bind; the background image callback compares against it by
         * reference.
         */
        Object bgImageOwner;

        AutoShippingTipViewHolder(View v, AutoDelegateAdapter autoRecyclerSectionAdapter) {
            super(v, autoRecyclerSectionAdapter);
            shippingIcon = v.findViewById(R.id.ivShipping);
            shippingText = v.findViewById(R.id.tvShipping);
            countDownView = v.findViewById(R.id.cvTime);
            shippingLayout = v.findViewById(R.id.layoutShipping);
            spaceView = v.findViewById(R.id.viewSpace);
        }
    }
}
