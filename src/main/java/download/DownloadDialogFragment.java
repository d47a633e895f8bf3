/*
 * Shows an update prompt for a newer app build and remembers when the user asks not to be
 * reminded. Callers set the message, APK name and download URL through the chainable setters, then
 * call showIfNeeded. That method stores the offered version code and shows the dialog only if the
 * code is above both the installed version and the last version the user declined with the box
 * ticked. The yes button hands the URL and file name to the download helper and closes the dialog,
 * while the no button just closes it. These four values are saved to and restored from the
 * instance state bundle.
 */
package download;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import app.pushsettings.DownloadPrefs;
import app.util.DeviceInfoUtil;
import app.util.DownloadUtils;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 版本更新对话框
 */
public class DownloadDialogFragment extends AppCompatDialogFragment {

    private String downloadUrl;

    private TextView titleView;

    private Button negativeButton;
    private Button positiveButton;
    private CheckBox noHintCheckBox;

    private String apkName;

    private String message;

    private int versionCode;

    /**
     * Wires the inflated layout's views and is called from onViewCreated, so these fields stay
     * null until the view exists.
     */
    private void bindViews(View view) {

        negativeButton = view.findViewById(com.telmetix.client.R.id.btnNo);
        positiveButton = view.findViewById(R.id.btnYes);
        titleView = view.findViewById(R.id.tvMessage);
        noHintCheckBox = view.findViewById(R.id.cbNoHint);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // The file name joins the APK name and the version, so apkName "shop" with
                // versionCode 12 gives "shop_v12.apk".
                DownloadUtils.startDownloadIfNewer(v.getContext(), downloadUrl, apkName + "_v" + versionCode + ".apk",
                        apkName, getString(com.telmetix.client.R.string.dialog_finish_download), versionCode);
                getDialog().cancel();
                ClickTracker.trackClick(v);
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Ticking the box stores the offered version under promptVersionCode, which
                // showIfNeeded compares against. Declining without it leaves the stored value
                // alone, so the prompt returns next time.
                boolean isCheck = noHintCheckBox.isChecked();
                if (isCheck) {
                    DownloadPrefs downloadPrefs = new DownloadPrefs(getContext());
                    downloadPrefs.putInt("promptVersionCode", versionCode);
                }
                dismiss();
                ClickTracker.trackClick(v);
            }
        });

    }

    /**
     * Both checks are strict. With installed code 5 and offered code 7, the dialog shows if the
     * stored prompt code is 6 but not if it is 7, so a version the user opted out of is skipped
     * while a later one, such as 8, still prompts. The setters must run before this call, since
     * the view reads message as soon as it is created.
     */
    public void showIfNeeded(FragmentManager fragmentManager, Context context, int versionCode) {
        this.versionCode = versionCode;
        int currentCode = DeviceInfoUtil.getVersionCode(context);
        if (versionCode > currentCode) {
            DownloadPrefs downloadPrefs = new DownloadPrefs(context);
            int promptVersionCode = downloadPrefs.getInt("promptVersionCode");
            if (versionCode > promptVersionCode) {
                super.show(fragmentManager, "DownloadDialog");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        updateMessageText();
    }

    private void updateMessageText() {
        titleView.setText(message);
    }

    public DownloadDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    public DownloadDialogFragment setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadDialogFragment setDownloadUrl(String url) {
        this.downloadUrl = url;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the fragment the setter values are gone, so they are read back
        // under the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            downloadUrl = savedInstanceState.getString("downloadUrl");
            apkName = savedInstanceState.getString("apkName");
            message = savedInstanceState.getString("message");
            versionCode = savedInstanceState.getInt("versionCode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("downloadUrl", downloadUrl);
        outState.putString("apkName", apkName);
        outState.putString("message", message);
        outState.putInt("versionCode", versionCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.telmetix.client.R.layout.layout_download, container, false);
    }
}
