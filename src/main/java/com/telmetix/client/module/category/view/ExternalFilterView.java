/*
 * Panel for one externally supplied filter group. It shows the group name as a single path item
 * and one chip per filter value, and reflects which values are selected. setExternalFilterBean
 * builds the chips and records the initially selected values. updateFilterItems later clears every
 * chip and re-marks those whose ids appear in the given list. Chip taps do not change selection
 * here; they are forwarded to the flow listener, while selection, confirm, reset and visibility
 * events go out through ExternalFilterListener.
 */
package com.telmetix.client.module.category.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.category.adapter.FilterFlowAdapter;
import com.telmetix.client.module.category.bean.CategoryFilterBean;

import app.logging.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalFilterView extends BaseFilterView {

    /**
     * 外部筛选监听
     */
    public interface ExternalFilterListener {
        /**
         * Item选择变化
         */
        void onSelectionChanged();

        /**
         * 筛选确定
         */
        void onConfirmFilter();

        /**
         * 显示或隐藏此View时
         *
         * @param visibility {@link View#VISIBLE} or {@link View#GONE}
         */
        void onPanelVisibilityChanged(int visibility);

        /**
         * 重置应用筛选
         */
        void onApplyFilter(List<CategoryFilterBean.FilterValueBean> filterValueBeans);
    }

    private CategoryFilterBean filterBean;
    /**
     * Keyed by filter_value_id. With a duplicate id, only the last chip stays in the map, so
     * earlier chips with that id can no longer be marked by updateFilterItems or seen by
     * hasSelection.
     */
    private HashMap<String, View> valueViews = new HashMap<>();
    /**
     * The last selection passed in (the initial values, or the list given to updateFilterItems),
     * not the group's full value list.
     */
    private List<CategoryFilterBean.FilterValueBean> filterValues;

    private FilterFlowAdapter.OnFilterClickListener flowListener;
    private ExternalFilterListener clickListener;

    public ExternalFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示外部筛选路径和条目
     */
    private void showFilterPath() {
        // When the bean is missing or its name is empty, nothing is rendered and the old path item
        // and chips stay.
        if (filterBean != null && !TextUtils.isEmpty(filterBean.filter_name)) {
            View pathItemView = createPathItem(filterBean.filter_name);
            // Replaces any previous path item, so only one is ever shown.
            firstCategoryContainer.removeAllViews();
            firstCategoryContainer.addView(pathItemView);

            renderFilterValues(filterBean.filter_values);
        }
    }

    /**
     * 清除所有选择
     */
    private void clearSelections() {
        // Deselects every chip, then notifies the listener even if nothing was selected.
        if (valueViews != null && valueViews.size() > 0) {
            for (Map.Entry<String, View> entry : valueViews.entrySet()) {
                View value = entry.getValue();
                value.setSelected(false);
            }
        }
        if (clickListener != null) {
            clickListener.onSelectionChanged();
        }
    }

    /**
     * 显示外部筛选条目
     *
     * @param filterValues {@link #setExternalFilterBean(CategoryFilterBean, List)}
     */
    private void renderFilterValues(List<CategoryFilterBean.FilterValueBean> filterValues) {
        // Old chips and the id map are discarded before rebuilding, even when the new list is
        // empty.
        secondaryCategoryContainer.removeAllViews();
        valueViews.clear();
        if (filterValues != null && filterValues.size() > 0) {
            for (int index = 0, len = filterValues.size(); index < len; index++) {
                CategoryFilterBean.FilterValueBean bean = filterValues.get(index);
                View tvAttr = createFilterItem(bean.filter_value, bean.image_url);
                // The bean is kept as the tag so onFilterValueClick can read it back.
                tvAttr.setTag(bean);
                tvAttr.setSelected(false);

                valueViews.put(bean.filter_value_id, tvAttr);
                // 添加一个值 flayout
                secondaryCategoryContainer.addView(tvAttr);
            }
            // Uses the field, not the parameter, to re-apply the saved selection to the new chips;
            // it runs only when the list is non-empty.
            updateFilterItems(this.filterValues);
        }
    }

    @Override
    protected void onDoFilterClick() {
        if (clickListener != null) {
            // Confirms first, then asks the host to hide the panel.
            clickListener.onConfirmFilter();

            //点击筛选后隐藏此View
            clickListener.onPanelVisibilityChanged(GONE);
        }
    }

    @Override
    protected void onOtherClick() {
        if (clickListener != null) {
            clickListener.onPanelVisibilityChanged(GONE);
        }
    }

    @Override
    protected void onResetClick() {
        //清除选择
        clearSelections();

        // After clearing, the group's whole value list (not a selected subset) is handed to
        // onApplyFilter; nothing is sent when the listener or the group is missing.
        if (clickListener != null && filterBean != null) {
            List<CategoryFilterBean.FilterValueBean> filterValueBeans = filterBean.filter_values;
            if (filterValueBeans != null) {
                clickListener.onApplyFilter(filterValueBeans);
            }
        }
    }

    @Override
    protected void onFilterValueClick(View v) {
        // The tag was set in renderFilterValues. The chip's own selected state is left unchanged;
        // selection only changes when updateFilterItems or clearSelections runs.
        CategoryFilterBean.FilterValueBean bean = (CategoryFilterBean.FilterValueBean) v.getTag();
        if (flowListener != null) {
            flowListener.onFilterSelected(bean.filter_value_id, bean);
        }

        //通知外部选择变化
        if (clickListener != null) {
            clickListener.onSelectionChanged();
        }
    }

    public boolean hasSelection() {
        // Returns true as soon as one chip is selected, and false when there are no chips.
        if (valueViews == null) return false;
        for (Map.Entry<String, View> entry : valueViews.entrySet()) {
            View value = entry.getValue();
            if (value.isSelected()) {
                return true;
            }
        }
        return false;
    }

    protected View createPathItem(String valueName) {
        // The group-name item has its close icon hidden and no click handler, so it acts as a
        // fixed label.
        View pathItem = LayoutInflater.from(getContext()).inflate(R.layout.cate_filter_select_path_item, firstCategoryContainer, false);
        TextView tvLevel = pathItem.findViewById(R.id.tv_selected_name);
        tvLevel.setText(valueName);

        ImageView closeView = pathItem.findViewById(R.id.iv_close);
        closeView.setVisibility(GONE);

        return pathItem;
    }

    public void setExternalFilterBean(CategoryFilterBean filterBean, List<CategoryFilterBean.FilterValueBean> initValues) {
        Logger.debug("ExternalFilterView", "setExternalFilterBean");
        // A null bean is ignored and the previous state is kept.
        if (filterBean != null) {
            this.filterBean = filterBean;
            // Stored before rendering because renderFilterValues reads this field to mark the
            // initial selection.
            this.filterValues = initValues;
            showFilterPath();
        }
    }

    public void updateFilterItems(List<CategoryFilterBean.FilterValueBean> filterValues) {
        Logger.debug("ExternalFilterView", "updateFilterItem");
        // Kept so a later re-render re-applies this selection.
        this.filterValues = filterValues;

        // Fires onSelectionChanged before the new marks are applied; ids with no matching chip are
        // skipped. Example: with chips for ids a, b and c and a list of b and d, only b ends up
        // selected.
        clearSelections();
        if (filterValues != null && filterValues.size() > 0) {
            for (CategoryFilterBean.FilterValueBean valueBean : filterValues) {
                if (valueViews.containsKey(valueBean.filter_value_id)) {
                    valueViews.get(valueBean.filter_value_id).setSelected(true);
                }
            }
        }
    }

    public ExternalFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFilerFlowListener(FilterFlowAdapter.OnFilterClickListener listener) {
        flowListener = listener;
    }

    public void setOnExternalFilterViewClickListener(ExternalFilterListener listener) {
        this.clickListener = listener;
    }
}
