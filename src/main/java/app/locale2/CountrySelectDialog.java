/*
 * Shows a fixed-size dialog listing the areas loaded for the en-SEA locale. When one is tapped, it
 * switches the app to the en-SEA server and language with that area as ship-to, then restarts the
 * main screen in a fresh task. needsLanguageSwitch decides whether to offer the dialog: only for
 * the sea ship-to, only while the current API base URL is not the en-SEA one, and only while the
 * settings_has_switch_language flag is unset. Every dismissal sets that flag before forwarding to
 * an optional listener, whether it comes from the close button, an outside touch or a selection.
 */
package app.locale2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.settings.bean.HostBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.ServerConfig;
import app.context.LibKit;
import app.feed.CountryDataCache;
import app.feed.LocaleConfig;
import app.locale.LanguageSwitcher;
import app.locale.ShipToLoader;
import app.util.ResourceUtils;
import data.country.Country;
import image.ImageLoader2;

import java.util.List;

public class CountrySelectDialog extends StatusBarDialog {

    private Activity activity;
    private List<Integer> countries;
    private DialogInterface.OnDismissListener dismissListener;
    private RecyclerView recyclerView;

    /**
     * Holds the target language and ship-to passed to LanguageSwitcher; its toCurrencyBean is
     * never assigned in this class.
     */
    private HostBean hostBean = new HostBean();

    public CountrySelectDialog(Activity activity, List<Integer> countries) {
        super(activity);
        this.activity = activity;
        this.countries = countries;

        setContentView(R.layout.dialog_home_country_select);
        setCanceledOnTouchOutside(true);
        // Fixed 304 by 360 dp window, with a semi-transparent black background behind the content.
        getWindow().setLayout(ResourceUtils.dpToPx(304.0F), ResourceUtils.dpToPx(360.0F));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                ClickTracker.trackViewClick(v);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stored on every dismissal, so needsLanguageSwitch returns false from then on
                // whatever the user chose.
                LibKit.getPrefsStore().putBoolean("settings_has_switch_language", true);
                if (CountrySelectDialog.this.dismissListener != null) {
                    CountrySelectDialog.this.dismissListener.onDismiss(dialog);
                }
            }
        });

        List<Country> allAreas = CountryDataCache.loadAreasForLocale("en-SEA");
        recyclerView.setAdapter(new CountryAdapter(allAreas));

        CountryDataCache.ensureCountriesLoaded();
    }

    public static boolean needsLanguageSwitch(String shipTo) {
        // The India prompt sets and checks this same flag, so dismissing either dialog suppresses
        // both.
        boolean alreadySwitched = LibKit.getPrefsStore().getBoolean("settings_has_switch_language");
        if (alreadySwitched) return false;
        if ("sea".equals(shipTo)) {
            String seaApiUrl = LocaleConfig.buildBaseUrl("en-SEA", "nc");
            boolean needsSwitch = !ServerConfig.apiBaseUrl.equals(seaApiUrl);
            return needsSwitch;
        }
        return false;
    }

    public void selectCountry(Context context, String countryId) {
        // Dismissing first closes the dialog and triggers the listener that stores the flag,
        // before the app is restarted.
        dismiss();

        hostBean.languageCountry = "en-SEA";
        hostBean.shipToCountry = countryId;

        // The current base URL is read before switching, so LanguageSwitcher gets both the old and
        // the new server.
        String fromBaseUrl = ServerConfig.apiBaseUrl;
        String toBaseUrl = LocaleConfig.buildBaseUrl("en-SEA", "nc");

        LanguageSwitcher.switchLanguage(
            activity, fromBaseUrl, toBaseUrl,
            hostBean.languageCountry, hostBean.shipToCountry, hostBean.toCurrencyBean);

        // NEW_TASK with CLEAR_TASK drops the existing activity stack, so the main screen starts
        // fresh under the new settings.
        MainTabActivity.startWithFlags(activity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Uses the clicked view's context, passed in from the row listener, rather than the stored
        // activity.
        ShipToLoader.loadShipTo(context, countryId);
    }

    public CountrySelectDialog withDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    static public class CountryViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView nameView;
        AppCompatImageView flagView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            flagView = (AppCompatImageView) itemView.findViewById(R.id.iv_flag);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.tvName);
            // Rows act on tap, so the selection radio in the shared item layout is hidden.
            itemView.findViewById(R.id.iv_select_radio).setVisibility(View.GONE);
        }
    }

    class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Country> countries;

        public CountryAdapter(List<Country> countries) {
            this.countries = countries;
        }

        @Override
        public int getItemCount() {
            return countries == null ? 0 : countries.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CountryViewHolder viewHolder = (CountryViewHolder) holder;
            final Country country = countries.get(position);
            // A null entry is skipped without binding text, flag or click handling.
            if (country == null) return;

            viewHolder.nameView.setText(country.getName());

            ImageLoader2.loadWithSizes(activity, CountryDataCache.getFlagUrl(country.getAbbr()),
                viewHolder.flagView, 0, R.drawable.bg_empty);
            viewHolder.itemView.setTag(country);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    selectCountry(v.getContext(), country.getId());
                    ClickTracker.trackViewClick(v);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_select_area_level_0, parent, false);
            return new CountryViewHolder(view);
        }
    }
}
