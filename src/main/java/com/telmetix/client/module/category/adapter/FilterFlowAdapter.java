/*
 * Renders the values of one filter group as chips in a FlowLayout, marking a chip selected when
 * its filter_value_id matches an id in the caller's selection list. setFilterData must run before
 * any chip is clicked, since the click handler reads the group's filter_id from the stored
 * filterBean. A click on a chip that has an id reports the group id and the value to the listener,
 * and the adapter does not change selection itself.
 */
package com.telmetix.client.module.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;
import com.telmetix.client.R;
import com.telmetix.client.module.category.bean.CategoryFilterBean;
import com.telmetix.client.views.flowlayout.FlowAdapter;
import com.telmetix.client.views.flowlayout.FlowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FilterFlowAdapter extends FlowAdapter<CategoryFilterBean.FilterValueBean> {
    private Context context;
    private int selectedPosition = -1;
    private List<CategoryFilterBean.FilterValueBean> selectedValues = new ArrayList<>();

    private CategoryFilterBean filterBean;

    public void setFilterData(CategoryFilterBean bean, List<CategoryFilterBean.FilterValueBean> selectedValues) {
        this.filterBean = bean;
        // The list is held by reference, so a view built later reflects whatever the caller has
        // put into it.
        this.selectedValues = selectedValues;
        setData(bean.filter_values);
    }

    public FilterFlowAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, CategoryFilterBean.FilterValueBean bean) {
        // A new chip view is inflated on every call; no view is reused.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_flow_filter, parent, false);
        View backgroundView = rootView.findViewById(R.id.cvBackground);
        TextView nameText = rootView.findViewById(R.id.tvFilterName);
        nameText.setText(bean.filter_value);
        // Both views start unselected, so only a match in the loop below marks them selected.
        nameText.setSelected(false);
        backgroundView.setSelected(false);

        if(selectedValues != null) {
            for(CategoryFilterBean.FilterValueBean b : selectedValues) {
                // A selected entry with an empty id never matches, even against a value whose id
                // is also empty.
                if(!TextUtils.isEmpty(b.filter_value_id) && b.filter_value_id.equals(bean.filter_value_id)) {
                    nameText.setSelected(true);
                    backgroundView.setSelected(true);
                    break;
                }
            }
        }
        backgroundView.setTag(bean);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String filterId = filterBean.filter_id;
                CategoryFilterBean.FilterValueBean bean = (CategoryFilterBean.FilterValueBean) v.getTag();
                // Values without an id are still tracked as clicks but are never reported to the
                // listener.
                if(bean == null || TextUtils.isEmpty(bean.filter_value_id)) {
                    ClickTracker.trackClick(v);
                    return;
                }
                if(filterClickListener != null) {
                    filterClickListener.onFilterSelected(filterId, bean);
                }
                ClickTracker.trackClick(v);
            }
        });
        return rootView;
    }

    /**
     * Returns true when any selected id equals any id in this group; with selected [a, b] and
     * values [c, b], b matches. Null entries are skipped, and because TextUtils.equals treats two
     * nulls as equal, two null ids count as a match.
     */
    public boolean hasSelectedValue() {
        if(selectedValues != null && selectedValues.size() > 0 && filterBean != null && filterBean.filter_values != null && filterBean.filter_values.size() > 0) {
            for(CategoryFilterBean.FilterValueBean selectVal : selectedValues) {
                for(CategoryFilterBean.FilterValueBean filterVal : filterBean.filter_values) {
                    if(selectVal != null && filterVal != null && TextUtils.equals(selectVal.filter_value_id, filterVal.filter_value_id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public interface OnFilterClickListener {
        void onFilterSelected(String filterId, CategoryFilterBean.FilterValueBean filterBean);
    }

    private OnFilterClickListener filterClickListener;

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.filterClickListener = listener;
    }
}
