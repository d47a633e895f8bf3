/*
 * Shows a popup with a gift image, loaded from a url given at construction, and a close button,
 * and tells a listener when the image is clicked and when it is shown. setupPopup finds the two
 * views, onBeforeShow attaches the click handlers, and show loads the image through Glide and then
 * calls onImageShown. Each close click and each image click logs a GaEventTracker event and a
 * generic view-click record.
 */
package popup3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.glide.GlideAccess;
import app.popup.BasePopup;
import app.popup.PopupWindowHelper;
import app.tracking4.GaEventTracker;

/**
 * 新用户礼物任务弹出窗
 */
public class GiftPopup extends BasePopup {

    private ImageView closeButton;
    private ImageView discountImage;

    private String imageUrl;

    private OnGiftListener listener;

    /**
     * onImageShown is called from show with discountImage, and onImageClick is called with the
     * clicked image view.
     */
    public interface OnGiftListener {
        void onImageClick(ImageView view);
        void onImageShown(ImageView view);
    }

    @Override
    protected void onBeforeShow() {
        closeButton.setOnClickListener(this::onCloseClicked);
        discountImage.setOnClickListener(this::onImageClicked);
    }

    @Override
    protected void setupPopup(PopupWindowHelper manager) {
        discountImage = manager.findView(R.id.ivCouponDiscount);
        closeButton = manager.findView(R.id.ivClose);
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(true)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    /**
     * 关闭按钮点击
     */
    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismiss();
        GaEventTracker.trackNewCustomerPopupCloseClick();
        ClickTracker.trackViewClick(v);
    }

    /**
     * 礼物图片点击
     */
    @SensorsDataInstrumented
    private void onImageClicked(View v) {
        // The cast holds because onBeforeShow attaches this handler only to discountImage.
        listener.onImageClick((ImageView) v);
        GaEventTracker.trackNewCustomerGiftBannerClick();
        ClickTracker.trackViewClick(v);
    }

    @Override
    public void show() {
        super.show();
        // The image load starts after super.show, and onImageShown is reported as soon as Glide's
        // load is requested, not when the image has finished loading.
        GlideAccess.withContext(getContext()).load(imageUrl).into(discountImage);
        if (this.listener != null) {
            listener.onImageShown(discountImage);
        }
    }

    /**
     * @param anchor           参照view
     * @param giftImageUrl     礼物图片Url
     * @param onGiftListener   礼物监听
     */
    public GiftPopup(Context context, View anchor, String giftImageUrl, OnGiftListener onGiftListener) {
        super(context, R.layout.popwindow_new_user_index_gift, anchor);
        imageUrl = giftImageUrl;
        listener = onGiftListener;
    }

}
