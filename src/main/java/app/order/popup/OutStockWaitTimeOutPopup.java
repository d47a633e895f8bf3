/*
 * Shows a popup over a 60% black background with a fade animation, telling the user that an
 * out-of-stock wait timed out and listing coupons from an OutStockWaitTimeOutBean. The BasePopup
 * hooks split the work: setupPopup looks up the views, onPreShow fills the title, content, tips
 * and coupon list, and onBeforeShow wires the close button and the adapter's coupon-use callback.
 * A link in the content opens order details and a link in the tips opens the coupon list. Such
 * links, the close button and using a coupon each dismiss the popup.
 */
package app.order.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.OutStockWaitTimeOutBean;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.order.adapter.OutStockCouponAdapter;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import app.util.DisplayUtils;
import app.util.HtmlTextUtils;
import app.util.ScreenUtils;
import app.decoration.GridEdgeDecoration;
import app.popup.BasePopup;
import app.popup.PopupWindowHelper;

public class OutStockWaitTimeOutPopup extends BasePopup {
    private final Context context;
    private AppCompatTextView contentView;
    private View popupRoot;
    private AppCompatTextView titleView;
    private AppCompatTextView tipsView;
    private AppCompatImageView closeButton;
    private OutStockCouponAdapter couponAdapter;
    private RecyclerView couponRecycler;
    /**
     * Supplies every text and the coupon list; onPreShow reads it without a null check.
     */
    private final OutStockWaitTimeOutBean data;

    public OutStockWaitTimeOutPopup(@NonNull Context context, @NonNull View contentView, OutStockWaitTimeOutBean data) {
        super(context, R.layout.popwindow_wait_time_out, contentView);
        this.context = context;
        this.data = data;
    }

    /**
     * Turns HTML into styled text and lays a ClickableSpan over each URL span. The new span passes
     * the URL to clickListener and applies the given underline setting.
     */
    private void applyLinkText(TextView target, String text, boolean underline, LinkClickListener clickListener) {
        // Sets the text without link handling when the text has no URL spans.
        if (!HtmlTextUtils.hasUrlSpans(text)) {
            target.setText(HtmlTextUtils.fromHtmlSafe(text));
            return;
        }
        SpannableStringBuilder spannedText = new SpannableStringBuilder(HtmlTextUtils.fromHtmlSafe(text));
        // Each new span reuses the URL span's start, end and flags, so it covers exactly the same
        // characters.
        URLSpan[] urlSpans = spannedText.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            int start = spannedText.getSpanStart(span);
            int end = spannedText.getSpanEnd(span);
            int flags = spannedText.getSpanFlags(span);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @SensorsDataInstrumented
                @Override
                public void onClick(@NonNull View widget) {
                    // A link whose URL is empty is only tracked and does nothing else.
                    if (TextUtils.isEmpty(span.getURL())) {
                        ClickTracker.trackViewOnClick(widget);
                        return;
                    }
                    clickListener.onLinkClicked(widget, span.getURL());
                    ClickTracker.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Only the underline is set. Because super is not called, the link keeps the
                    // TextView's normal text colour instead of the link colour.
                    ds.setUnderlineText(underline);
                }
            };
            spannedText.setSpan(clickableSpan, start, end, flags);
        }

        target.setText(spannedText);
        // LinkMovementMethod routes taps to the clickable spans, and the transparent highlight
        // hides the pressed-link background.
        target.setMovementMethod(LinkMovementMethod.getInstance());
        target.setHighlightColor(Color.TRANSPARENT);
    }

    private void bindContent() {
        // Content links pass their URL as the first argument to OrderDetailActivity.start. Tips
        // links ignore the URL and always open the coupon list.
        applyLinkText(contentView, data.content, false, new LinkClickListener() {
            @Override
            public void onLinkClicked(View view, String url) {
                OrderDetailActivity.start(context, url, "");
                // The isShowing guard makes a link tap that arrives after the popup has closed
                // skip the dismiss call.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        applyLinkText(tipsView, data.tips, true, new LinkClickListener() {
            @Override
            public void onLinkClicked(View view, String url) {
                MyCouponsAct.Companion.start(context);
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }


    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        if (isShowing()) {
            dismiss();
        }

        ClickTracker.trackViewOnClick(v);
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Relies on onPreShow having already created couponAdapter and on setupPopup having found
     * closeButton; otherwise these calls hit null fields.
     */
    @Override
    protected void onBeforeShow() {
        super.onBeforeShow();
        closeButton.setOnClickListener(this::onCloseClicked);
        couponAdapter.setOnCouponUseListener(this::dismissIfShowing);
    }

    @Override
    protected void setupPopup(@NonNull PopupWindowHelper popupWindowHelper) {
        popupRoot = popupWindowHelper.findView(R.id.layout_root);
        titleView = popupWindowHelper.findView(R.id.tv_title);
        contentView = popupWindowHelper.findView(R.id.tv_content);
        tipsView = popupWindowHelper.findView(R.id.tv_to_my_coupon);
        closeButton = popupWindowHelper.findView(R.id.iv_close);
        couponRecycler = popupWindowHelper.findView(R.id.rv_coupon);
    }

    @Override
    protected void onPreShow() {
        super.onPreShow();

        ((ConstraintLayout) popupRoot).setMaxHeight((int) (DisplayUtils.getDisplayHeight(context) * 0.8));
        titleView.setText(this.data.title);
        bindContent();

        // A new adapter is created here on every call and then loaded with couponsList.
        couponAdapter = new OutStockCouponAdapter(context);
        couponRecycler.setAdapter(couponAdapter);
        couponRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        couponRecycler.addItemDecoration(new GridEdgeDecoration(context, 0, 0, ScreenUtils.dipToPxWithContext(context, 6.0F), 0,
                                                                ScreenUtils.dipToPxWithContext(context, 6.0F)));
        couponAdapter.setItems(this.data.couponsList);
    }

    @Override
    protected void initBuilder(@NonNull PopupWindowHelper.Builder builder) {
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
               .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
               .setClickable(false)
               .setFocusable(false)
               .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    /**
     * Callback that applyLinkText uses to hand a tapped link's view and URL to the caller.
     */
    interface LinkClickListener {
        void onLinkClicked(View view, String url);
    }
}
