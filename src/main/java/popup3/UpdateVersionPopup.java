/*
 * Shows an app update prompt whose text, title and download target come from an UpdateVersion
 * model passed at construction. setupPopup finds the views, onPreShow fills the HTML description
 * and the version title, and onBeforeShow decides which buttons respond. A version_type of 1 gives
 * a working close button; any other value hides it and keeps the popup open after the update
 * click. initBuilder turns off clickability and focus and sets a short fade.
 */
package popup3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeBaseSettingsBean;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.popup.BasePopup;
import app.popup.PopupWindowHelper;
import app.tracking4.GaEventTracker;
import app.util.DownloadUtils;
import app.util.HtmlTextUtils;
import app.util.StringUtils2;

public class UpdateVersionPopup extends BasePopup {

    private TextView descriptionView;
    private TextView updateButton;
    private ImageView closeButton;
    private TextView titleView;

    private HomeBaseSettingsBean.UpdateVersion versionInfo;

    @Override
    protected void onBeforeShow() {

        if (versionInfo.version_type == 1) {
            closeButton.setOnClickListener(this::onCloseClicked);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // With an empty file_url the update button gets no listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(versionInfo.file_url)) {
            updateButton.setOnClickListener(this::onUpdateClicked);
        }
    }

    @Override
    protected void setupPopup(PopupWindowHelper manager) {
        descriptionView = manager.findView(R.id.tv_description);
        updateButton = manager.findView(R.id.tv_update);
        closeButton = manager.findView(R.id.ivClose);
        titleView = manager.findView(R.id.tv_title);
    }

    @Override
    protected void onPreShow() {
        // The description is parsed as HTML and made scrollable, so long text fits inside the
        // view's fixed size.
        descriptionView.setText(HtmlTextUtils.fromHtmlSafe(versionInfo.description));
        descriptionView.setMovementMethod(new ScrollingMovementMethod());
        if (!TextUtils.isEmpty(versionInfo.version)) {
            // The title changes only when a version string exists; for example version "2.1" is
            // formatted into dialog_download_version. Otherwise the layout's own title stays.
            titleView.setText(StringUtils2.concat(getContext().getResources().getString(R.string.dialog_download_version, versionInfo.version)));
        }
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(false)
                .setFocusable(false)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }


    @SensorsDataInstrumented
    private void onUpdateClicked(View v) {
        // A url ending in ".apk" is downloaded through DownloadUtils, using a file name and title
        // made from a fixed prefix plus the version. Any other url is opened with an ACTION_VIEW
        // intent by whatever app handles it.
        if (versionInfo.file_url.endsWith(".apk")) {
            DownloadUtils.startDownload(v.getContext(), versionInfo.file_url, "Telmetix" + versionInfo.version + ".apk", "Telmetix" + versionInfo.version, getContext().getResources().getString(R.string.dialog_finish_download));
        } else {
            Uri uri = Uri.parse(versionInfo.file_url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        }
        GaEventTracker.trackNewVersionUpdateClick();
        // Only a closable prompt (type 1) is dismissed after the update starts; other types stay
        // on screen.
        if (versionInfo.version_type == 1) {
            dismiss();
        }
        ClickTracker.trackViewClick(v);
    }


    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        GaEventTracker.trackNewVersionCancelClick();
        dismiss();
        ClickTracker.trackViewClick(v);
    }

    /**
     * @param anchor       参照view
     * @param versionModel 更新版本实体类
     */
    public UpdateVersionPopup(Context context, View anchor, HomeBaseSettingsBean.UpdateVersion versionModel) {
        super(context, R.layout.popwindow_update_version, anchor);
        this.versionInfo = versionModel;
    }



}
