/*
 * A wishlist toggle: a text button that adds or removes one product from the wishlist through
 * ApiRequests and keeps its label in step. A tap flips the label at once and then sends the
 * request; the matching callback either confirms the new state, records it in the shared
 * AppState.likedSkus set and notifies the listener given to setLikeLoadingCallBack, or flips the
 * label back and toasts the server's extraInfo. setProductId must be called first, and
 * updateLikeState lets the host show the current state when binding.
 */
package com.telmetix.client.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmetix.client.R;
import com.telmetix.client.views.ProgressWheel;

import app.api.ApiRequests;
import app.config.AppState;
import app.resources3.ResourceIds;
import app.tracking4.GaEventTracker;
import app.util.RateUtils;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import app.logging.Logger;
import org.json.JSONObject;
import views.ViewHelper;

public class LikeLoadingSquarButton extends FrameLayout {

    private ProgressWheel loadingWheel;
    private TextView wishButton;

    /**
     * Stays null until setProductId is called; while it is null or empty, a tap only shows the
     * product_loading toast and sends no request.
     */
    private String productId;

    private LikeLoadingButton.LikeLoadingCallback callBack;
    /**
     * Mirrors the label on screen and decides whether a tap adds or removes, so set it through
     * updateLikeState to keep the flag and the text together.
     */
    private boolean liked = false;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickTracker.trackView(v);
            if (TextUtils.isEmpty(productId)) {
                ToastUtils.showLongToastApp(v.getContext().getString(R.string.product_loading));
                return;
            }

            setLoading(true);
            // The label is switched before the request goes out, so the user sees the change at
            // once; the callbacks below keep it on success or undo it on failure.
            if (liked) {
                updateLikeState(false);
                ApiRequests.removeWish(v.getContext(), productId, removeCallback);
                GaEventTracker.trackCancelCollectionClick(productId);
            } else {
                updateLikeState(true);
                ApiRequests.addWishlist(v.getContext(), productId, addCallback);
                GaEventTracker.trackAddToWishlistClick(productId);
                // The wishlist count in RateUtils is raised on the add branch; the remove branch
                // makes no matching call.
                RateUtils.addWishlistCount(v.getContext());
            }
        }
    };

    /**
     * Completes an add: keeps the liked label, stores the id in likedSkus, shows any server
     * message and tells the listener.
     */
    private RequestCallback<String> addCallback = new RequestCallback<String>() {
        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onSuccess(String data, ApiResult apiResult) {
            setLoading(false);
            updateLikeState(true);
            // The shared likedSkus set follows the wishlist: the id is added here and removed in
            // removeCallback's onSuccess.
            AppState.getInstance().likedSkus.add(productId);
            try {
                // The message is read from apiResult.tip parsed as JSON, at result.message. A tip
                // that is not JSON throws JSONException, and one without a result object yields
                // null from optJSONObject, so optString throws NullPointerException. Both land in
                // the catch, which only logs, so the listener is still notified.
                String message = new JSONObject(apiResult.tip).optJSONObject("result").optString("message");
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showLongToastApp(message);
                }
            } catch (Exception e) {
                Logger.logError(e.toString());
            }

            if (callBack != null) {
                // liked is true at this point, having just been set by updateLikeState(true).
                callBack.onLike(LikeLoadingSquarButton.this, productId, liked);
            }
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable error) {
            setLoading(false);
            // Undoes the optimistic flip from the click, returning the label to add-to-wishlist.
            updateLikeState(false);
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }
    };

    /**
     * Mirror of addCallback for removal: success drops the id from likedSkus and calls onUnlike
     * with liked false, while failure restores the liked label.
     */
    private RequestCallback<String> removeCallback = new RequestCallback<String>() {
        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onSuccess(String data, ApiResult apiResult) {
            setLoading(false);
            updateLikeState(false);
            AppState.getInstance().likedSkus.remove(productId);
            if (callBack != null) {
                callBack.onUnlike(LikeLoadingSquarButton.this, productId, liked);
            }
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable error) {
            setLoading(false);
            updateLikeState(true);
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }
    };

    public LikeLoadingSquarButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeLoadingSquarButton(@NonNull Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_likeloading_square_view, this,
                true);
        loadingWheel = (ProgressWheel) findViewById(R.id.pwLoading);
        wishButton = (TextView) findViewById(R.id.btnLike);

        wishButton.setOnClickListener(clickListener);
        wishButton.setVisibility(VISIBLE);
        loadingWheel.setVisibility(GONE);

        updateLikeState(false);
        setLoading(false);

        // The wheel size is read from index 2 of the styled attributes. An absent value returns
        // the -1 default, which becomes 40 raw pixels, not scaled by density. The size is written
        // into the inflated wheel's existing layout params before its first layout, and the
        // TypedArray is recycled afterwards as the framework requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.likeLoadingSquarButtonAttrs,
                defStyleAttr, 0);
        int sizeWheel = typedArray.getDimensionPixelSize(2, -1);
        if (sizeWheel == -1) {
            sizeWheel = 40;
        }
        loadingWheel.getLayoutParams().width = sizeWheel;
        loadingWheel.getLayoutParams().height = sizeWheel;
        typedArray.recycle();

    }

    private void setLoading(boolean loading) {
    }

    public void updateLikeState(boolean liked) {
        this.liked = liked;
        if (liked) {
            wishButton.setText(getContext().getString(R.string.wishlist_cancel_collection));
        } else {
            wishButton.setText(getContext().getString(R.string.home_similar_add_to_wish));
        }

        // Besides the localized text, ViewHelper receives a fixed, non-localized name for each
        // state.
        ViewHelper.setPlainText(wishButton, liked ? "CancelCollection" : "AddToWish");
    }

    /**
     * Returns the inner TextView, which holds the click listener; the FrameLayout itself has none.
     */
    public View getBtnWish() {
        return wishButton;
    }

    public String getProductId() {
        return productId;
    }

    public void setLikeLoadingCallBack(LikeLoadingButton.LikeLoadingCallback callBack) {
        this.callBack = callBack;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
