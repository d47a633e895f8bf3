/*
 * A like counter for one review: tapping the icon area sends a digg request with the product and
 * review ids, and on success the count goes up by one and the view switches to the praised look.
 * While a request is pending, the progress bar takes the place of the icon area. updatePraiseState
 * is the single place that sets the count, colors, icon and clickability, and the host calls it to
 * show server state. The PraiseCallBack given to setPraiseLoadingCallBack hears each successful
 * praise, and a tap never un-praises.
 */
package com.telmetix.client.module.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import app.util.StringUtils2;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;

public class PraiseLoadingButton extends FrameLayout {

    private ProgressBar progressBar;
    private ImageView praiseIcon;
    private TextView praiseNumText;
    private View praiseLayout;

    /**
     * Both ids must be set before a tap, since they are passed to diggReview as they are.
     */
    private String productId;
    private String reviewId;

    private PraiseCallBack callBack;

    private Drawable normalIcon;
    private Drawable pressedIcon;

    /**
     * Local copy of the shown count; a success adds one to it instead of reading a count from the
     * response.
     */
    private int praiseCount = 0;
    private boolean praised = false;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Hiding praiseLayout also removes the tap target until a callback calls
            // setLoading(false).
            setLoading(true);
            if (!praised) {
                ApiRequests.diggReview(v.getContext(), productId, reviewId, praiseCallback);
            }
            ClickTracker.trackView(v);
        }
    };

    private RequestCallback<String> praiseCallback = new RequestCallback<String>() {
        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onSuccess(String data, ApiResult apiResult) {
            setLoading(false);
            praiseCount++;
            // Marking the review praised also removes the click listener, so it can be praised
            // once per bound state; for example, a count of 4 becomes 5, shown as "(5)" in pink.
            updatePraiseState(true, praiseCount);
            if (callBack != null) {
                callBack.onPraiseChanged(PraiseLoadingButton.this, productId, reviewId, praiseCount,
                        praised);
            }
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable error) {
            // praised and the count stay unchanged, so the restored icon area can be tapped again
            // to retry.
            setLoading(false);
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }
    };

    public PraiseLoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseLoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_praiseloading_view, this, true);
        progressBar = (ProgressBar) findViewById(R.id.pbLoading);
        praiseNumText = (TextView) findViewById(R.id.tvPraiseNum);
        praiseIcon = (ImageView) findViewById(R.id.btnPraise);
        praiseLayout = findViewById(R.id.layoutPraise);
        praiseIcon.setVisibility(VISIBLE);
        praiseNumText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        // This runs before the drawables below are loaded, so both are still null and the icon
        // keeps whatever the layout declares until the next update; the count starts hidden
        // because it is 0.
        updatePraiseState(false, 0);
        setLoading(false);
        normalIcon = ContextCompat.getDrawable(getContext(),R.drawable.ico_praise_normal);
        pressedIcon = ContextCompat.getDrawable(getContext(),R.drawable.ico_praise_pressed);

        praiseLayout.setOnClickListener(clickListener);
    }

    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        praiseLayout.setVisibility(loading ? GONE : VISIBLE);
    }

    public void updatePraiseState( boolean praised,int praiseCount) {
        this.praised = praised;
        this.praiseCount = praiseCount;

        // The text is set even when a zero or negative count is then hidden; for example, 12 shows
        // "(12)".
        praiseNumText.setText(StringUtils2.concat("(",String.valueOf(praiseCount),")"));
        if (praiseCount <= 0) {
            praiseNumText.setVisibility(GONE);
        }else{
            praiseNumText.setVisibility(VISIBLE);
        }
        if (!praised) {
            praiseLayout.setOnClickListener(clickListener);
            praiseNumText.setTextColor(ContextCompat.getColor(getContext(),R.color.common_black_66_color));
            if(normalIcon!=null){
                praiseIcon.setImageDrawable(normalIcon);
            }
        } else {
            // Clearing the listener makes the praised state final for taps; only a later
            // updatePraiseState(false, ...) call makes the area clickable again.
            praiseLayout.setOnClickListener(null);
            praiseNumText.setTextColor(ContextCompat.getColor(getContext(),R.color.common_pink_color));
            if(pressedIcon!=null){
                praiseIcon.setImageDrawable(pressedIcon);
            }
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getReviewId() {
        return reviewId;
    }

    public void setPraiseLoadingCallBack(PraiseCallBack callBack) {
        this.callBack = callBack;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    /**
     * Receives the view, both ids, the new count and the praised flag after each successful
     * praise.
     */
    public interface PraiseCallBack {
        void onPraiseChanged(View view, String productId, String reviewId, int praiseCount,
                             boolean praised);
    }
}
