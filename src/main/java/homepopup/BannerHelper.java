/*
 * Builds the banner as a clickable, non-focusable popup with a bottom pop animation. setupPopup
 * looks up both buttons, and onBeforeShow attaches their click handlers to them, so it relies on
 * setupPopup having run. The open button asks the server to turn on latest-news pushes, and the
 * close button dismisses at once; both clicks are reported to ClickTracker.
 */
package homepopup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmetix.client.R;
import com.telmetix.client.views.popwindow.PopAnimation;

import app.api.ApiRequests;
import app.popup.BasePopup;
import app.popup.PopupWindowHelper;
import app.pushsettings.PushSettingsStore;
import apiresult.ApiResult;
import callback.RequestCallback;
import page.AppContext;
import renveno.visualanalytics.ClickTracker;

/**
 * The home screen's latest-news banner: it slides up from the bottom and offers to switch on the
 * latest-news notifications. Each showing is counted, since the count and the time of the last
 * showing decide when it may come again.
 */
public class BannerHelper extends BasePopup {

    private TextView openButton;
    private View closeButton;

    public BannerHelper(@NonNull Context context, @NonNull View anchor, AppContext page) {
        super(context, R.layout.popwindow_latest_news_banner, anchor);
    }

    @Override
    protected void initBuilder(@NonNull PopupWindowHelper.Builder builder) {
        builder.setClickable(true)
                .setFocusable(false)
                .setPopAnimation(PopAnimation.POP_FROM_BOTTOM);
    }

    @Override
    protected void setupPopup(@NonNull PopupWindowHelper helper) {
        openButton = helper.findView(R.id.tvLatestNewsOpen);
        closeButton = helper.findView(R.id.ivLatestNewsClose);
    }

    @Override
    protected void onBeforeShow() {
        openButton.setOnClickListener(this::onOpenClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void show() {
        super.show();
        // Recorded only after super.show() returns.
        new PushSettingsStore(getContext()).onOpenNcNotifyShown();
    }

    private void onOpenClicked(View v) {
        ApiRequests.setPushLatestNews(getContext(), new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult data, Throwable t) {
            }

            @Override
            public void onSuccess(String dataBean, ApiResult result) {
                // Dismissed only on success; after a failure the banner stays up, so the user can
                // tap again or close it.
                dismiss();
            }
        });
        // Tracked at once, whatever the request's outcome.
        ClickTracker.trackViewClick(v);
    }

    private void onCloseClicked(View v) {
        dismiss();
        ClickTracker.trackViewClick(v);
    }
}
