/*
 * Sets up Firebase at startup. It initializes the app, registers Remote Config defaults from an
 * XML resource and default settings, then starts fetchAndActivate without waiting for it. When
 * that task completes, successfully or not, onFetchComplete applies three groups of values from
 * whatever Remote Config has active: performance collection, prediction events and API-exception
 * status targets. Crashlytics collection is turned off when App.useSettingsHost is true. Any
 * exception during setup is logged rather than thrown.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.telmetix.client.App;
import com.telmetix.client.R;

import net.velletia.ApiExceptionCollector;

import app.tracking4.FirebaseEvents;

import app.logging.Logger;

public class FirebaseInitializer {

    public static void initialize(Context context) {
        try {
            FirebaseApp.initializeApp(context);
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            // A Builder with no options set, so the library's default settings apply.
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

            remoteConfig.setConfigSettingsAsync(settings);

            remoteConfig.fetchAndActivate().addOnCompleteListener((Task<Boolean> task) -> {
                onFetchComplete(context, task);
            });
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!App.useSettingsHost);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private static void onFetchComplete(Context context, Task<Boolean> task) {
        // This also runs after a failed fetch. The values applied below then come from the
        // defaults or from values activated earlier.
        if (task.isSuccessful()) {
            Logger.logTagged("FireBaseRemoteConfig", task.toString());
        }
        applyPerformanceConfig(context, FirebaseRemoteConfig.getInstance());
        applyPredictionConfig(context, FirebaseRemoteConfig.getInstance());
        applyApiExceptionTargets(FirebaseRemoteConfig.getInstance());
    }

    private static void applyApiExceptionTargets(FirebaseRemoteConfig config) {
        String statusStr = config.getString("apiExceptionTargetStatus");
        // An empty or missing key leaves the collector's allowed statuses unchanged.
        if (TextUtils.isEmpty(statusStr)) {
            return;
        }
        try {
            // Pieces are passed exactly as split, without trimming: "401, 500" adds "401" and "
            // 500".
            String[] targets = statusStr.split(",");
            for (String status : targets) {
                ApiExceptionCollector.getInstance().addAllowedStatus(status);
            }
        } catch (Exception e) {
            app.logging.Logger.logException(e);
        }
    }

    public static void applyPerformanceConfig(Context context, FirebaseRemoteConfig config) {
        // A missing key reads as false, so collection stays enabled unless the flag is set to
        // true.
        boolean disablePerf = config.getBoolean("config_perf_disable");
        if (disablePerf) {
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(false);
        } else {
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
        }
    }

    public static void applyPredictionConfig(Context context, FirebaseRemoteConfig config) {
        // Each of the three flags is checked on its own, so any combination of the prediction
        // events can be logged in one completion.
        boolean share = config.getBoolean("will_add_to_cart");
        if (share) {
            FirebaseEvents.logEvent4(context, "prediction_add_to_cart");
        }
        share = config.getBoolean("will_begin_checkout");
        if (share) {
            FirebaseEvents.logEvent4(context, "prediction_begin_checkout");
        }
        share = config.getBoolean("will_purchase");
        if (share) {
            FirebaseEvents.logEvent4(context, "prediction_purchase");
        }
    }
}
