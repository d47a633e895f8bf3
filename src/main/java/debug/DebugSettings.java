package debug;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.telmetix.client.R;
import com.telmetix.client.module.home.activity.MainTabActivity;

import app.config.ServerConfig;

/**
 * The developers' settings: pick the server host ("pro" for the live site, "dev" for the test
 * site); the choice is stored and the main screen starts again on it.
 */
public class DebugSettings {

    static final String[] HOSTS = {"pro", "dev"};

    public static void open(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.debug_settings_host)
                .setItems(HOSTS, (dialog, which) -> {
                    ServerConfig.init(activity, HOSTS[which]);
                    MainTabActivity.startWithFlags(activity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                })
                .show();
    }
}
