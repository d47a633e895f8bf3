package webview;

import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import j1.FeatureBase;
import j1.FeatureRegistry;
import j1.GlueBridge;
import j1.PlatformApis;
import j1.SettingsBoundaryAdapter;

public class WebSettingsHelper {

    /**
     * Apply a given value to a WebSettings object, through the framework API when it
     * supports the feature and through the WebView provider otherwise.
     *
     * @param settings A WebSettings object whose settings to modify.
     */
    @Deprecated
    public static void applyValue(@NonNull WebSettings settings, int value) {
        // The framework API is preferred when both paths support the feature. If neither supports
        // it, the exception from FeatureRegistry is thrown.
        FeatureBase.ApiLevelFeature feature = FeatureRegistry.APPLY_VALUE_FEATURE;
        if (feature.isFrameworkSupported()) {
            PlatformApis.applySetting(settings, value);
        } else if (feature.isWebViewSupported()) {
            getAdapter(settings).applyValue(value);
        } else {
            throw FeatureRegistry.unsupportedOperation();
        }
    }

    /**
     * Converts the framework settings to the provider-side adapter on every call.
     */
    private static SettingsBoundaryAdapter getAdapter(WebSettings settings) {
        return GlueBridge.getConverter().convertSettings(settings);
    }

}
