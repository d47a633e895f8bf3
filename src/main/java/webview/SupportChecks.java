package webview;

import androidx.annotation.NonNull;

import j1.FeatureRegistry;

public class SupportChecks {

    /**
     * Returns whether a feature is supported.
     *
     * @param feature a feature that is checked for compatibility.
     * @return whether {@code feature} is supported.
     */
    public static boolean isSupported(@NonNull String feature) {
        // The result comes only from the registry's lookup of this feature name.
        return FeatureRegistry.isFeatureSupported(feature);
    }
}
