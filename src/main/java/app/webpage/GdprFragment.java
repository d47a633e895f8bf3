/*
 * A web page fragment with a license panel that stays hidden until a page finishes loading. The
 * panel appears only when the shared app state marks the user as in the EU and the stored user is
 * logged in. Tapping the change button opens a privacy policy dialog and logs an event. initView
 * must run before initData and initListeners, because both use the button it looks up.
 */
package app.webpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import renveno.visualanalytics.ClickTracker;
import app.config.AppState;
import app.dialogs.PrivacyPolicyDialog;
import app.util.EventTracker;

public class GdprFragment extends WebViewFragment {

    private View licenseView;
    private TextView changeButton;

    public static GdprFragment newInstance3(Bundle args) {
        GdprFragment fragment = new GdprFragment();
        // Null args become an empty bundle, so the fragment always receives non-null arguments.
        Bundle bundle = args == null ? new Bundle() : args;
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {
        super.initData();
        changeButton.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        licenseView = view.findViewById(R.id.llGDPRLicense);
        changeButton = view.findViewById(R.id.tv_change_gdpr);
        // onPageLoaded is the only place that shows this panel, and nothing here hides it again.
        licenseView.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        AppState.getInstance().loadGdprCookies();
        // Passing null for all four sides removes any drawables set on the button.
        changeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
    }

    @Override
    protected void onPageLoaded(WebView view, String url) {
        // Both checks run on every page load. A new UserPrefs reads the stored user each time.
        if (AppState.getInstance().gdprIsEu && new UserPrefs(context).loadUser().isLoginIn()) {
            licenseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // When clicks are disabled the tap is still tracked, but nothing else happens.
        if (!clickEnabled) {
            ClickTracker.trackClick(v);
            return;
        }
        if (v.getId() == R.id.tv_change_gdpr) {
            new PrivacyPolicyDialog(requireContext()).show();
            EventTracker.logGdprEvent("PolicyPageAgreeGDPRButton");
        }
        // Every tap that gets past the disabled check is tracked, whether or not it hit the change
        // button.
        ClickTracker.trackClick(v);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_gdpr_webview, container, false);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
