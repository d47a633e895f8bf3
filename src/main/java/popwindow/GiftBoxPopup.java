/*
 * Shows a centered popup over a dimmed backdrop with the result of opening a gift box: a coupon, a
 * discounted product with a countdown, points, or an image-only result, each with its own label on
 * the action button. setupPopup binds the title, content, next and close views, and initBuilder
 * sets the duration, backdrop and fade animation; both override the base popup. showGift then
 * fills those bound views, so it can only run after setupPopup. onBeforeShow attaches the click
 * handlers and a dismiss listener, and the bean stored as the next button's tag carries the link
 * that onNextClick opens.
 */
package popwindow;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import image.ImageLoader2;

import renveno.visualanalytics.ClickTracker;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.bean.GiftBoxBean;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.deeplink.UrlLauncher;

import app.popup.BasePopup;
import app.popup.PopupWindowHelper;

public class GiftBoxPopup extends BasePopup {
    /**
     * Bound once in setupPopup and reused by every showGift call.
     */
    private TextView titleView, contentView, nextButton, closeButton;
    private LinearLayout contentLayout;
    /**
     * Set only when a product prize (type 2) with a non-null product is shown and stays null until
     * then, which is why onCountdownFinish checks it before stopping.
     */
    private CountdownView countdownView;

    public GiftBoxPopup(Context context, View targetView) {
        super(context, R.layout.popwindow_gift_box, targetView);
    }

    @Override
    protected void setupPopup(PopupWindowHelper helper) {
        titleView = (TextView) helper.findView(R.id.tvTitle);
        contentView = (TextView) helper.findView(R.id.tvContent);
        nextButton = (TextView) helper.findView(R.id.tvNext);
        closeButton = (TextView) helper.findView(R.id.tvClose);
        contentLayout = (LinearLayout) helper.findView(R.id.layoutContent);
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        // Duration and backdrop color come from shared app resources rather than constants, so
        // they follow the app's other transitions.
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(true)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    /**
     * Rebuilds the content area for one result: title and tip are set, the old content child is
     * cleared, then prize_type picks the sub-layout to inflate and the next button's label. For
     * types 1 to 3 the label is set even when the matching coupon, product or point object is
     * null, leaving the content area empty. Any type without a case falls to default and shows the
     * opened-box image.
     */
    public void showGift(GiftBoxBean giftBoxBean) {
        titleView.setText(giftBoxBean.title);
        contentView.setText(giftBoxBean.tip);
        // Clearing first keeps repeated calls from stacking sub-layouts from an earlier result.
        contentLayout.removeAllViews();
        // onNextClick reads this tag back to find the link to open.
        nextButton.setTag(giftBoxBean);
        switch (giftBoxBean.prize_type) {
            case 1:
                if (null != giftBoxBean.coupon) {
                    View layoutCoupon = View.inflate(getContext(), R.layout.layout_gift_box_coupon, null);
                    TextView tvAmount = layoutCoupon.findViewById(R.id.tvCouponAmount);
                    TextView tvDesc = layoutCoupon.findViewById(R.id.tvCouponDesc);
                    TextView tvNote = layoutCoupon.findViewById(R.id.tvNote);
                    tvAmount.setText(giftBoxBean.coupon.coupon_name_big);
                    tvDesc.setText(giftBoxBean.coupon.coupon_name_small);
                    tvNote.setText(giftBoxBean.coupon.date_expire);
                    // The coupon layout always shows its note line, filled with the expiry text
                    // instead of the bean's note.
                    tvNote.setVisibility(View.VISIBLE);

                    contentLayout.addView(layoutCoupon);
                }
                nextButton.setText(getContext().getString(R.string.product_gift_box_coupon_use));
                break;
            case 2:
                if (null != giftBoxBean.product) {
                    View layoutProduct = View.inflate(getContext(), R.layout.layout_gift_box_product, null);
                    ImageView ivProduct = layoutProduct.findViewById(R.id.ivProduct);
                    TextView tvProductName = layoutProduct.findViewById(R.id.tvProductName);
                    TextView tvFinalPrice = layoutProduct.findViewById(R.id.tvFinalPrice);
                    TextView tvOrigPrice = layoutProduct.findViewById(R.id.tvOrigPrice);
                    TextView tvNote = layoutProduct.findViewById(R.id.tvNote);
                    countdownView = layoutProduct.findViewById(R.id.cvTime);
                    ImageLoader2.load(getContext(), giftBoxBean.product.image_url, ivProduct);
                    tvProductName.setText(giftBoxBean.product.products_name);
                    tvFinalPrice.setText(giftBoxBean.product.products_price_format);
                    tvOrigPrice.setText(giftBoxBean.product.products_origin_price_format);
                    // OR-ing the flag keeps the paint's existing flags and only adds a
                    // strike-through for the original price.
                    tvOrigPrice.getPaint().setFlags(tvOrigPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // Product, point, type 4 and type 6 results show the bean's note only when it
                    // is non-empty; otherwise the line is GONE so it takes no space.
                    if (!TextUtils.isEmpty(giftBoxBean.note)) {
                        tvNote.setVisibility(View.VISIBLE);
                        tvNote.setText(giftBoxBean.note);
                    } else {
                        tvNote.setVisibility(View.GONE);
                    }
                    // The countdown takes milliseconds; multiplying by a long literal keeps the
                    // math in long, e.g. 86400 seconds becomes 86,400,000 ms.
                    countdownView.start(giftBoxBean.product.left_second * 1000L);
                    contentLayout.addView(layoutProduct);
                }
                nextButton.setText(getContext().getString(R.string.product_gift_box_product_add));
                break;
            case 3:
                if (null != giftBoxBean.point) {
                    View layoutPoint = View.inflate(getContext(), R.layout.layout_gift_box_point, null);
                    TextView tvAmount = layoutPoint.findViewById(R.id.tvPointAmount);
                    TextView tvNote = layoutPoint.findViewById(R.id.tvNote);
                    tvAmount.setText(giftBoxBean.point.points);
                    if (!TextUtils.isEmpty(giftBoxBean.note)) {
                        tvNote.setVisibility(View.VISIBLE);
                        tvNote.setText(giftBoxBean.note);
                    } else {
                        tvNote.setVisibility(View.GONE);
                    }
                    contentLayout.addView(layoutPoint);
                }
                nextButton.setText(getContext().getString(R.string.product_gift_box_point_check));
                break;
            case 4:
                View layoutNoCoupon = View.inflate(getContext(), R.layout.layout_gift_box_image, null);
                TextView tvNote = layoutNoCoupon.findViewById(R.id.tvNote);
                ImageView ivGift = layoutNoCoupon.findViewById(R.id.ivGift);
                ivGift.setImageResource(R.drawable.ico_gift_box);
                if (!TextUtils.isEmpty(giftBoxBean.note)) {
                    tvNote.setVisibility(View.VISIBLE);
                    tvNote.setText(giftBoxBean.note);
                } else {
                    tvNote.setVisibility(View.GONE);
                }
                contentLayout.addView(layoutNoCoupon);
                nextButton.setText(getContext().getString(R.string.product_gift_box_continue));
                break;
            // Types 5 and 12 never touch tvNote, so it keeps whatever visibility the shared image
            // layout gives it.
            case 5:
                View layoutNoPrize = View.inflate(getContext(), R.layout.layout_gift_box_image, null);
                ImageView noPrizeIcon = layoutNoPrize.findViewById(R.id.ivGift);
                noPrizeIcon.setImageResource(R.drawable.ico_gift_box_empty);
                contentLayout.addView(layoutNoPrize);
                nextButton.setText(getContext().getString(R.string.product_gift_box_empty));
                break;
            case 6:
                View layoutNoGift = View.inflate(getContext(), R.layout.layout_gift_box_image, null);
                TextView noGiftNote = layoutNoGift.findViewById(R.id.tvNote);
                ImageView noGiftIcon = layoutNoGift.findViewById(R.id.ivGift);
                noGiftIcon.setImageResource(R.drawable.ico_gift_box_freegift);

                if (!TextUtils.isEmpty(giftBoxBean.note)) {
                    noGiftNote.setVisibility(View.VISIBLE);
                    noGiftNote.setText(giftBoxBean.note);
                } else {
                    noGiftNote.setVisibility(View.GONE);
                }
                contentLayout.addView(layoutNoGift);
                nextButton.setText(getContext().getString(R.string.product_gift_box_freegift));
                break;
            case 12:
                View layoutFindMore = View.inflate(getContext(), R.layout.layout_gift_box_image, null);
                ImageView findMoreIcon = layoutFindMore.findViewById(R.id.ivGift);
                // With the icon hidden, the layout is forced below to a fixed dp_16 height, so it
                // serves as a small gap above the button.
                findMoreIcon.setVisibility(View.GONE);
                // getDimension returns pixels as a float; the cast truncates any fraction.
                int dp_16 = (int) getContext().getResources().getDimension(R.dimen.dp_16);
                layoutFindMore.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp_16));
                contentLayout.addView(layoutFindMore);
                nextButton.setText(getContext().getString(R.string.product_gift_box_find_more));
                break;
            default:
                View layoutDefault = View.inflate(getContext(), R.layout.layout_gift_box_image, null);
                ImageView ivGiftDefault = layoutDefault.findViewById(R.id.ivGift);
                ivGiftDefault.setImageResource(R.drawable.ico_gift_box_opened);
                contentLayout.addView(layoutDefault);
                nextButton.setText(getContext().getString(R.string.product_gift_box_find_more));
                break;
        }
    }

    /**
     * Close button handler from onBeforeShow; the popup is dismissed first and the click is
     * tracked afterwards.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        ClickTracker.trackViewClick(view);
    }

    @SensorsDataInstrumented
    private void onNextClick(View view) {
        // The instanceof check also rejects a null tag, so if showGift never ran the popup just
        // closes without opening a link.
        if (view.getTag() instanceof GiftBoxBean) {
            GiftBoxBean giftBoxBean = (GiftBoxBean) view.getTag();
            UrlLauncher.openUrlSilently(view.getContext(), giftBoxBean.clickUrl);
        }
        dismiss();
        ClickTracker.trackViewClick(view);
    }

    /**
     * Runs on dismiss so a product countdown does not keep ticking after the popup is gone; the
     * null check covers results that never created one.
     */
    private void onCountdownFinish() {
        if (null != countdownView) {
            countdownView.stop();
        }
    }

    @Override
    protected void onBeforeShow() {
        // Close only dismisses, next opens the stored link and then dismisses, and the dismiss
        // listener stops the product countdown.
        closeButton.setOnClickListener(this::onCloseClick);
        nextButton.setOnClickListener(this::onNextClick);
        setOnDismissListener(this::onCountdownFinish);
    }

}
