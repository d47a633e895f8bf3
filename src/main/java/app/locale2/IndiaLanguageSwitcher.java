/*
 * Offers a choice between English and Hindi and applies it by switching the app to the matching
 * India server, language and rupee currency, then restarting the main screen in a fresh task.
 * needsIndiaSwitch gates the prompt: it answers true only for the in ship-to, only while the
 * current API base URL matches neither India URL, and only while the shared
 * settings_has_switch_language flag is unset. The dialog's dismiss listener sets that flag and
 * forwards to an optional listener; show must be called to display the prompt.
 */
package app.locale2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telmetix.client.R;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.settings.bean.HostBean;

import app.config.ServerConfig;
import app.context.LibKit;
import app.dialog3.BaseDialog;
import app.dialog3.ChoiceDialog;
import dialog.DialogItem;
import app.feed.LocaleConfig;
import app.locale.LanguageSwitcher;

import java.util.ArrayList;

public class IndiaLanguageSwitcher {

    private Activity activity;
    private BaseDialog.DismissListener dismissListener;
    private ChoiceDialog dialog;

    private HostBean hostBean = new HostBean();

    public IndiaLanguageSwitcher(Activity activity) {
        this.activity = activity;

        dialog = new ChoiceDialog(activity);
        dialog.setupDialog(activity.getString(R.string.dialog_india_language_switch), "", activity.getString(R.string.dialog_ok), activity.getString(R.string.dialog_cancel), null, null);
        ArrayList<DialogItem> languages = new ArrayList<>();
        languages.add(new DialogItem("English"));
        languages.add(new DialogItem("Hindi"));
        // Index 0 starts selected; position 0 maps to en-IN and any other position maps to hi-IN.
        dialog.setItems(languages, 0, new ChoiceDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(View view, int postion, DialogItem item) {
                String language = postion == 0 ? "en-IN" : "hi-IN";
                applyLanguage(language);
                dialog.dismiss();
            }
        });
        dialog.setDismissListener(new BaseDialog.DismissListener() {
            @Override
            public void onDismiss() {
                LibKit.getPrefsStore().putBoolean("settings_has_switch_language", true);
                if (IndiaLanguageSwitcher.this.dismissListener != null) {
                    IndiaLanguageSwitcher.this.dismissListener.onDismiss();
                }
            }
        });
    }

    public static boolean needsIndiaSwitch(String shipTo) {
        boolean alreadySwitched = LibKit.getPrefsStore().getBoolean("settings_has_switch_language");
        if (alreadySwitched) return false;
        if ("in".equals(shipTo)) {
            String indiaApiUrlHi = LocaleConfig.buildBaseUrl("hi-IN", "nc");
            String indiaApiUrlEn = LocaleConfig.buildBaseUrl("en-IN", "nc");
            // Either India server counts as already switched, so a user on the Hindi server is not
            // prompted to pick again.
            boolean needsSwitch = !ServerConfig.apiBaseUrl.equals(indiaApiUrlHi) && !ServerConfig.apiBaseUrl.equals(indiaApiUrlEn);
            return needsSwitch;
        }
        return false;
    }

    public void applyLanguage(String languageCountry) {
        dialog.dismiss();
        // Both India languages get INR with the Rs symbol; other codes keep whatever currency the
        // HostBean already holds.
        if ("hi-IN".equals(languageCountry) || "en-IN".equals(languageCountry)) {
            hostBean.toCurrencyBean = new CurrencyBean();
            hostBean.toCurrencyBean.key = "INR";
            hostBean.toCurrencyBean.symbols = "Rs";
        }
        // shipToCountry is never set in this class, so the switch passes the HostBean's own value.
        hostBean.languageCountry = languageCountry;

        String fromBaseUrl = ServerConfig.apiBaseUrl;
        // For example, en-IN yields the en-IN base URL with the nc argument, the same URL
        // needsIndiaSwitch compares against.
        String toBaseUrl = LocaleConfig.buildBaseUrl(languageCountry, "nc");

        LanguageSwitcher.switchLanguage(
            activity, fromBaseUrl, toBaseUrl,
            hostBean.languageCountry, hostBean.shipToCountry, hostBean.toCurrencyBean);

        MainTabActivity.startWithFlags(activity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public IndiaLanguageSwitcher withDismissListener(BaseDialog.DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

}
