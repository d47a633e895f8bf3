/*
 * Bottom sheet that lets the user pick one string from a wheel and reports the chosen index
 * through OnSelectListener. The sheet cannot be dismissed by the back key or an outside touch; the
 * close icon dismisses it without a callback. The save button passes selectedIndex to the listener
 * and then dismisses. selectedIndex starts at the position of defaultSelected and then follows
 * whatever the wheel reports.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import renveno.visualanalytics.ClickTracker;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telmetix.client.R;
import com.telmetix.client.module.order.view.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CollectionUtils2;
import app.util.ScreenUtils;

import java.util.List;

import app.databinding.IdentityTypeBinding;

public class IdentityBottomSheetDialog extends BottomSheetDialog {

    private IdentityTypeBinding binding;
    /**
     * Mirrors the wheel's current position and defaults to the first item.
     */
    private int selectedIndex = 0;
    private List<String> items;
    private OnSelectListener listener;

    public IdentityBottomSheetDialog(@NonNull Context context, List<String> items, String defaultSelected) {
        super(context);
        this.items = items;
        setupView(context, defaultSelected);
    }

    private void setupView(Context context, String defaultSelected) {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.layout_peru_identity_bottom_sheet_dialog,
                null,
                false
        );
        setContentView(binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The binding is inflated just above, so the wheel exists when the preselection is
        // applied; this happens before the adapter is set.
        selectItem(indexOf(items, defaultSelected));
        binding.wlIdentityType.setUnselectedColor("#999999");
        binding.wlIdentityType.setAdapter(new WheelView.WheelAdapter() {
            @Override
            public TextView createItemView(int index) {
                TextView tv_content = new TextView(context);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                tv_content.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                tv_content.setSingleLine(true);
                tv_content.setIncludeFontPadding(false);
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv_content.setText(items.get(index));
                tv_content.setTypeface(Typeface.DEFAULT_BOLD);
                tv_content.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv_content.setGravity(Gravity.CENTER);
                // 14 dp is converted to pixels for the context's screen density and applied on
                // every side.
                int padding = ScreenUtils.dipToPxWithContext(context, 14.0F);
                tv_content.setPadding(padding, padding, padding, padding);
                return tv_content;
            }

            @Override
            public int getCount() {
                // A null or empty list gives a count of 0, so the wheel shows no rows.
                return CollectionUtils2.isEmpty(items) ? 0 : items.size();
            }
        });
        bindListeners();
    }

    private void bindListeners() {
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                IdentityBottomSheetDialog.this.dismiss();
                ClickTracker.trackViewClick(v);
            }
        });

        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is optional; with none set, saving only dismisses the sheet.
                if (listener != null) {
                    listener.onSelect(selectedIndex);
                }
                IdentityBottomSheetDialog.this.dismiss();
                ClickTracker.trackViewClick(v);
            }
        });

        binding.wlIdentityType.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex) {
                // The parameter shadows the field, so the outer instance is named explicitly.
                IdentityBottomSheetDialog.this.selectedIndex = selectedIndex;
            }
        });
    }

    /**
     * Returns the first position equal to str, and 0 for an empty list, an empty str or no match.
     * For example, with items A, B and C, "B" gives 1 and "D" gives 0.
     */
    public int indexOf(List<String> dataList, String str) {
        if (CollectionUtils2.isEmpty(dataList) || "".equals(str)) {
            return 0;
        }

        for (int i = 0; i < dataList.size(); i++) {
            if (str.equals(dataList.get(i))) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Updates the field and the wheel together so the index sent on save matches what is shown.
     */
    public void selectItem(int index){
        this.selectedIndex = index;
        binding.wlIdentityType.setSeletion(index);
    }

    /**
     * May be called after construction, since it is read only when save is pressed.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }
}
