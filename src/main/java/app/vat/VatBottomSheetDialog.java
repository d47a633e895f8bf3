/*
 * Bottom sheet showing a VAT tip, where the view-more icon and text both open a tax help page in
 * WebViewActivity and the close icon dismisses the sheet.
 */
package app.vat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import renveno.visualanalytics.ClickTracker;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.ServerConfig;
import app.databinding.VatTipLayoutBinding;

public class VatBottomSheetDialog extends BottomSheetDialog {
    private final Context context;

    /**
     * Field initializers run after super(context) but before the constructor assigns context; this
     * listener reads context only when clicked, by which point it is set.
     */
    private final View.OnClickListener vatLinkClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            String url = "/tax-affairs-hc173.html?article_id=929";
            // The relative path is turned into a full mobile URL by ServerConfig before launching.
            WebViewActivity.launchUrl(context, ServerConfig.buildMobileUrl(url));
            ClickTracker.trackViewClick(v);
        }
    };

    public VatBottomSheetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        // Inflated with no parent and then set as the sheet's content view.
        VatTipLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_vat_bottom_sheet_dialog, null, false);
        setContentView(binding.getRoot());
        binding.viewMoreIv.setOnClickListener(vatLinkClickListener);
        binding.viewMoreTv.setOnClickListener(vatLinkClickListener);
        binding.closeIv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                ClickTracker.trackViewClick(v);
            }
        });
    }
}
