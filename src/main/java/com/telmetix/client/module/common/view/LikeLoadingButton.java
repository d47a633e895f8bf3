/*
 * Toggle button that marks a product as wished. A click flips the icon at once, then sends
 * addWishlist or removeWish for productId. On failure the matching callback restores the previous
 * icon. On success it updates AppState.likedSkus and informs LikeLoadingCallback. The liked and
 * unliked drawables and the progress size come from styled attributes. setProductId must be called
 * first; until then a click only shows a toast.
 */
package com.telmetix.client.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.api.ApiRequests;
import app.config.AppState;
import app.resources3.ResourceIds;
import app.tracking4.GaEventTracker;
import app.util.RateUtils;
import app.util.ToastUtils;

import renveno.visualanalytics.ClickTracker;

import callback.RequestCallback;

import apiresult.ApiResult;

import com.telmetix.client.R;
import com.telmetix.client.views.ProgressWheel;

import app.logging.Logger;

import org.json.JSONObject;

import views.ViewHelper;

/**
 * 喜欢按钮
 */
public class LikeLoadingButton extends FrameLayout {

    private ImageView likeButton;
    private ProgressWheel progressWheel;

    /**
     * -1 means no drawable was configured, and setLiked then leaves the current image in place.
     */
    private int unlikedRes = -1;

    private int likedRes = -1;

    private String productId;

    /**
     * Snapshot of the id taken when an add request is sent. onSuccess uses it to tell whether the
     * button was rebound to another product before the response arrived.
     */
    private String likeRequestProductId;

    private boolean liked = false;

    private AddButtonClickListener addClickListener;

    private LikeLoadingCallback callback;

    public LikeLoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeLoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_likeloading_view, this, true);
        progressWheel = findViewById(R.id.pwLoading);
        likeButton = findViewById(R.id.btnLike);
        likeButton.setOnClickListener(clickListener);

        likeButton.setVisibility(VISIBLE);
        progressWheel.setVisibility(GONE);
        // Runs before the attributes are read, so unlikedRes is still -1 and the image is not
        // changed. The layout's own drawable shows until setLiked is called again.
        setLiked(false);
        setLoading(false);
        TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.LikeLoadingButton, defStyle, 0);
        // Attributes are read by position: index 2 is the progress size, 0 the liked drawable and
        // 3 the unliked drawable.
        int progressViewSize = attributes.getDimensionPixelSize(2, -1);
        if (progressViewSize == -1) {
            // The fallback is 40 raw pixels, not scaled for density.
            progressViewSize = 40;
        }
        progressWheel.getLayoutParams().width = progressViewSize;
        progressWheel.getLayoutParams().height = progressViewSize;

        likedRes = attributes.getResourceId(0, -1);
        unlikedRes = attributes.getResourceId(3, -1);
        attributes.recycle();
    }

    private void setLoading(boolean loading) {
        // 加载状态暂不展示
    }

    public void setLiked(boolean isLiked) {
        // The state is stored even when no drawable is set; the image changes only for positive
        // ids.
        liked = isLiked;
        if (isLiked) {
            if (likedRes > 0) {
                likeButton.setImageResource(likedRes);
            }

        } else {
            if (unlikedRes > 0) {
                likeButton.setImageResource(unlikedRes);
            }
        }
    }

    public View getButtonLike() {
        return likeButton;
    }

    public String getProductId() {
        return productId;
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no product id, nothing is sent and the liked state stays unchanged.
            if (TextUtils.isEmpty(productId)) {
                ToastUtils.showLongToastApp(v.getContext().getString(R.string.product_loading));
                return;
            }

            setLoading(true);
            if (liked) {
                // The icon switches before the server answers; unlikeCallback.onFailure switches
                // it back.
                setLiked(false);

                ApiRequests.removeWish(v.getContext(), productId, unlikeCallback);
                GaEventTracker.trackListRemoveWishClick(productId);
            } else {
                setLiked(true);

                likeRequestProductId = productId;
                ApiRequests.addWishlist(v.getContext(), productId, likeCallback);
                GaEventTracker.trackListAddWishClick(productId);
                RateUtils.addWishlistCount(v.getContext());

                ViewHelper.setProductsTag(v, productId);

                // Tracking here happens only on the like path.
                ClickTracker.trackClick(v);
            }

            // Receives the state after the flip. For example, a button that was unliked reports
            // true.
            if (null != addClickListener) {
                addClickListener.onStateChanged(liked);
            }
        }
    };

    public interface AddButtonClickListener {
        void onStateChanged(boolean isLike);
    }

    public void setAddButtonClickListener(AddButtonClickListener listener) {
        this.addClickListener = listener;
    }

    private RequestCallback<String> likeCallback = new RequestCallback<String>() {
        @Override
        public void onFailure(ApiResult result, Throwable e) {
            setLoading(false);
            // Failure restores the unliked icon and shows the server's extraInfo text.
            setLiked(false);
            ToastUtils.showLongToastApp(result.extraInfo);
        }

        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(String data, ApiResult result) {
            String requestedId = likeRequestProductId;
            // The icon is updated only if the button still shows the requested product. The liked
            // set below uses requestedId either way, so it stays correct even if the view has
            // moved on.
            if (TextUtils.equals(requestedId, productId)) {
                setLoading(false);
                setLiked(true);
            }
            // likedSkus gains the id only after the server confirms the add.
            AppState.getInstance().likedSkus.add(requestedId);
            try {
                // result.tip is parsed as JSON and result.message is shown when present. Parse
                // errors are logged, not shown.
                String result_msg = new JSONObject(result.tip).optJSONObject("result").optString("message");
                if (!TextUtils.isEmpty(result_msg)) {
                    ToastUtils.showLongToastApp(result_msg);
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }


            if (null != callback) {
                // Reports the requested id, which may differ from the button's current productId.
                callback.onLike(LikeLoadingButton.this, requestedId, true);
            }
        }
    };

    private RequestCallback<String> unlikeCallback = new RequestCallback<String>() {
        @Override
        public void onFailure(ApiResult result, Throwable e) {
            setLoading(false);
            // Failure re-marks the product as liked and shows the server text.
            setLiked(true);
            ToastUtils.showLongToastApp(result.extraInfo);
        }

        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(String data, ApiResult result) {
            setLoading(false);
            setLiked(false);
            // likedSkus loses the id only after the server confirms the removal.
            AppState.getInstance().likedSkus.remove(productId);

            if (null != callback) {
                // liked is false here after setLiked(false), so listeners receive false.
                callback.onUnlike(LikeLoadingButton.this, productId, liked);
            }
        }
    };

    public interface LikeLoadingCallback {
        void onLike(View view, String productId, boolean isLike);

        void onUnlike(View view, String productId, boolean isLike);
    }

    public void setLikeLoadingCallBack(LikeLoadingCallback callBack) {
        this.callback = callBack;
    }

    public void setProductId(String productId) {
        // Changes only the id; callers set the icon state separately with setLiked.
        this.productId = productId;
    }
}
