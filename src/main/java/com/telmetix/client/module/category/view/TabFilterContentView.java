/*
 * Filter panel that lists filter groups in an animated expandable list and tracks which filter
 * values are chosen. Selections arrive from list taps, grid adapters bound through
 * bindFilterAdapter, or updateSelectedFilters. Each one changes the shared selectedValues list and
 * selectedValueMap, notifies FilterContentListener and refreshes CategoryFilterAdapter.
 * buildRequestParams turns the current selection into request parameters, routing values either
 * into their group's extra parameter or into a hyphen-joined search tag. setDataSource must supply
 * the groups before taps or updates can resolve values, since both search filterCategories.
 */
package com.telmetix.client.module.category.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.category.adapter.FilterFlowAdapter;
import com.telmetix.client.module.category.adapter.CategoryFilterAdapter;
import com.telmetix.client.module.category.bean.CategoryFilterBean;
import com.telmetix.client.views.AnimatedExpandableListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking4.GaEventTracker;

import app.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TabFilterContentView extends RelativeLayout implements View.OnClickListener {

    private CategoryFilterAdapter filterAdapter;
    private List<CategoryFilterBean> filterCategories = new ArrayList<>();
    /**
     * Id set passed through to the adapter; replaced only by a non-null argument to
     * updateSelectedFilters.
     */
    private HashSet<String> selectedValueIds = new HashSet<>();
    /**
     * Chosen values in selection order; toggles and removals change this list in place.
     */
    private List<CategoryFilterBean.FilterValueBean> selectedValues = new ArrayList<>();
    /**
     * Chosen values keyed by filter value id, used to tell whether a value is already selected.
     */
    private HashMap<String, CategoryFilterBean.FilterValueBean> selectedValueMap = new HashMap<>();
    /**
     * Groups keyed by filter_id, read by buildRequestParams to find a group's extra parameter.
     */
    private HashMap<String, CategoryFilterBean> categoryFilterMap = new HashMap<>();
    private FilterContentListener filterListener;
    private AnimatedExpandableListView expandableList;
    private TextView countText;

    public TabFilterContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabFilterContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout root's XML layout attributes are not applied;
        // addView gives it default params.
        View v = inflate(getContext(), R.layout.layout_tab_filter, null);
        countText = (TextView) v.findViewById(R.id.tvCount);
        ImageView btnClose = (ImageView) v.findViewById(R.id.btnClose);
        AppCompatButton applyButton = (AppCompatButton) v.findViewById(R.id.btnFilter);
        AppCompatButton btnReset = (AppCompatButton) v.findViewById(R.id.btnReset);
        expandableList = (AnimatedExpandableListView) v.findViewById(R.id.lvFilter);
        filterAdapter = new CategoryFilterAdapter(getContext());
        expandableList.setGroupIndicator(null);
        // The adapter gets this same list instance, which setDataSource later refills in place.
        filterAdapter.setFilterBeans(filterCategories);
        expandableList.setAdapter(filterAdapter);
        expandableList.expandGroup(0);
        filterAdapter.setListener(adapterListener);
        btnClose.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        addView(v);
    }

    /**
     * Values whose group has a filter_extra_param go into that key joined by commas; all others
     * join a hyphenated tag. E.g. a, b from a group with param brand_ids and c, d from groups
     * without one, with searchTerm "shoes", give brand_ids = "a,b" and searchtag = "c-d-shoes".
     */
    public HashMap<String, String> buildRequestParams(String searchTerm) {
        HashMap<String, String> extraParams = new HashMap<>();
        StringBuilder tagBuilder = new StringBuilder();
        List<CategoryFilterBean.FilterValueBean> values = selectedValues;
        if (values != null && !values.isEmpty()) {
            for (CategoryFilterBean.FilterValueBean filter : selectedValues) {
                String categoryId = filter.filter_id;
                String selectedId = filter.filter_value_id;
                boolean appendToTag = true;
                CategoryFilterBean categoryForValue;
                // The value goes to the tag when its group is unknown, maps to null or has no
                // extra parameter.
                if (getCategoryFilterMap().containsKey(categoryId)
                        && (categoryForValue = getCategoryFilterMap().get(categoryId)) != null
                        && !TextUtils.isEmpty(categoryForValue.filter_extra_param)) {
                    appendToTag = false;
                    if (extraParams.containsKey(categoryForValue.filter_extra_param)) {
                        String previousValues = extraParams.get(categoryForValue.filter_extra_param);
                        // An empty stored value is replaced rather than prefixed with a comma.
                        String combinedValues = TextUtils.isEmpty(previousValues) ? selectedId : previousValues + "," + selectedId;
                        extraParams.put(categoryForValue.filter_extra_param, combinedValues);
                    } else {
                        extraParams.put(categoryForValue.filter_extra_param, selectedId);
                    }
                }
                if (appendToTag) {
                    if (tagBuilder.length() > 0) {
                        tagBuilder.append("-");
                    }
                    tagBuilder.append(selectedId);
                }
            }
        }
        String tagString = tagBuilder.toString();
        HashMap<String, String> finalParams = new HashMap<>(extraParams);
        // If the search term is empty the tag alone is used; if the tag is empty the search term
        // stays as given. searchtag is omitted when both are empty.
        if (!TextUtils.isEmpty(tagString) && !TextUtils.isEmpty(searchTerm)) {
            searchTerm = tagString + "-" + searchTerm;
        } else if (TextUtils.isEmpty(searchTerm)) {
            searchTerm = tagString;
        }
        if (!TextUtils.isEmpty(searchTerm)) {
            finalParams.put("searchtag", searchTerm);
        }
        return finalParams;
    }

    /**
     * Groups are copied into the list the adapter holds. The id map is only added to, so ids from
     * earlier sources stay and a repeated filter_id keeps the last group.
     */
    public void setDataSource(List<CategoryFilterBean> categoryBeans) {
        this.filterCategories.clear();
        this.filterCategories.addAll(categoryBeans);
        for (CategoryFilterBean bean : categoryBeans) {
            categoryFilterMap.put(bean.filter_id, bean);
        }
    }

    public HashMap<String, CategoryFilterBean> getCategoryFilterMap() {
        return categoryFilterMap;
    }

    /**
     * Stores the caller's list itself, so later toggles change that list.
     */
    public void setCurrentFilters(List<CategoryFilterBean.FilterValueBean> currentFilters) {
        this.selectedValues = currentFilters;
    }

    /**
     * Skips a null adapter or group; taps in the bound adapter toggle values keyed by their value
     * id, reported with isGrid true.
     */
    public void bindFilterAdapter(FilterFlowAdapter adapter, CategoryFilterBean categoryBean) {
        if (categoryBean == null || adapter == null) {
            return;
        }
        adapter.setFilterData(categoryBean, selectedValues);
        adapter.setOnFilterClickListener(new FilterFlowAdapter.OnFilterClickListener() {
            @Override
            public void onFilterSelected(String category, CategoryFilterBean.FilterValueBean filter) {
                if (filter != null) {
                    toggleFilterValue(filter.filter_value_id, filter, true);
                }
            }
        });
    }

    /**
     * selectedFilters must be non-null, since it is iterated. The count label shows totalResults,
     * and the price filter is passed to the adapter only when given.
     */
    public void updateSelectedFilters(List<CategoryFilterBean.FilterValueBean> selectedFilters,
                                      HashSet<String> valueIds, CategoryFilterBean.FilterPriceValueBean priceValue, int totalResults) {
        selectedValues = selectedFilters;
        if (valueIds != null) {
            selectedValueIds = valueIds;
        }
        selectedValueMap.clear();
        if (countText != null) {
            countText.setText(totalResults + "");
        }
        // Each selected value takes its display text from the matching option in the first group
        // that contains its id; values that match no group stay out of the map, and a repeated id
        // keeps its first entry.
        for (CategoryFilterBean.FilterValueBean filter : selectedValues) {
            CategoryFilterBean matchedCategory = null;
            for (CategoryFilterBean category : filterCategories) {
                if (category.filter_values == null) {
                    continue;
                }
                for (CategoryFilterBean.FilterValueBean option : category.filter_values) {
                    if (filter.filter_value_id.equals(option.filter_value_id)) {
                        filter.filter_value = option.filter_value;
                        matchedCategory = category;
                    }
                }
                if (matchedCategory != null) {
                    break;
                }
            }
            if (matchedCategory != null && selectedValueMap.get(filter.filter_value_id) == null) {
                selectedValueMap.put(filter.filter_value_id, filter);
            }
        }
        filterAdapter.setSelectedValues(selectedValues, selectedValueIds);
        if (priceValue != null) {
            filterAdapter.setPriceFilter(priceValue);
        }
        filterAdapter.setFilterValueMap(selectedValueMap);
        filterAdapter.notifyDataSetChanged();
    }

    private CategoryFilterAdapter.OnFilterActionListener adapterListener = new CategoryFilterAdapter.OnFilterActionListener() {
        @Override
        public void onFilterValueClick(View view, int groupPosition, int childPosition) {
            // Resolves the tapped option by group and child position; options without an id are
            // ignored, and the rest toggle with isGrid false.
            List<CategoryFilterBean.FilterValueBean> children = filterCategories.get(groupPosition).filter_values;
            CategoryFilterBean.FilterValueBean filter = children.get(childPosition);
            if (filter != null && !TextUtils.isEmpty(filter.filter_value_id)) {
                toggleFilterValue(filter.filter_value_id, filter, false);
            }
        }

        @Override
        public void onFilterRemove(String filterId, CategoryFilterBean.FilterValueBean filter) {
            for (CategoryFilterBean category : filterCategories) {
                if (TextUtils.equals(filterId, category.filter_id)) {
                    List<CategoryFilterBean.FilterValueBean> values = category.filter_values;
                    if (values == null) {
                        continue;
                    }
                    for (CategoryFilterBean.FilterValueBean value : values) {
                        selectedValueMap.remove(value.filter_value_id);
                        selectedValues.remove(value);
                    }
                    break;
                }
            }
            if (filterListener != null) {
                filterListener.onFiltersChanged(selectedValues, false);
            }
            filterAdapter.setSelectedValues(selectedValues, selectedValueIds);
            filterAdapter.setFilterValueMap(selectedValueMap);
            filterAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGroupClick(View view, int groupPosition) {
            // Out-of-range group positions are ignored.
            if (groupPosition < 0 || groupPosition >= filterCategories.size()) {
                return;
            }
            boolean isExpanded = expandableList.isGroupExpanded(groupPosition);
            // Only type 1 groups react to a header tap, collapsing or expanding by whether the group is
            // expanded.
            if (filterCategories.get(groupPosition).type == 1) {
                if (isExpanded) {
                    expandableList.collapseGroupAnimated(groupPosition);
                } else {
                    expandableList.expandGroupAnimated(groupPosition);
                }
            }
        }
    };

    /**
     * Callers pass the value's id as filterKey, so the first toggle of a value adds it to the map
     * and list. A second toggle of the same value finds it under that key and removes it from
     * both. The listener and adapter are updated after every toggle.
     */
    public void toggleFilterValue(String filterKey, CategoryFilterBean.FilterValueBean filterValue, boolean isGridFilter) {
        CategoryFilterBean.FilterValueBean currentValue = selectedValueMap.get(filterKey);
        if (currentValue != null) {
            if (currentValue.filter_value_id.equals(filterValue.filter_value_id)) {
                selectedValueMap.remove(filterKey);
                selectedValues.remove(filterValue);
            } else {
                selectedValueMap.put(filterKey, filterValue);
                selectedValues.add(filterValue);
            }
        } else {
            selectedValueMap.put(filterKey, filterValue);
            selectedValues.add(filterValue);
        }
        if (filterListener != null) {
            filterListener.onFiltersChanged(selectedValues, isGridFilter);
        }
        filterAdapter.setSelectedValues(selectedValues, selectedValueIds);
        filterAdapter.setFilterValueMap(selectedValueMap);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Close and apply only call the listener, which may be unset; apply passes the adapter's price
     * filter and parameter-name set along with the current selection.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnClose) {
            if (filterListener != null) {
                filterListener.close();
            }
        } else if (viewId == R.id.btnFilter) {
            if (filterListener != null) {
                filterListener.onFiltersApplied(selectedValues, filterAdapter.priceFilter, filterAdapter.selectedParamNames);
            }
            GaEventTracker.trackFilterApplyClick();
        } else if (viewId == R.id.btnReset) {
            // The adapter resets its own filter state before the listener is told; selectedValues
            // and selectedValueMap are not cleared here.
            filterAdapter.resetFilters();
            if (filterListener != null) {
                filterListener.reset();
            }
            GaEventTracker.trackFilterResetClick();
        }
        // The keyboard is hidden and the click tracked for any clicked view, including ids matched
        // by none of the branches.
        KeyboardUtils.hideKeyboardForToken(getContext(), this.getWindowToken());
        ClickTracker.trackClick(v);
    }

    public void setFilterContentListener(FilterContentListener listener) {
        this.filterListener = listener;
    }

    public interface FilterContentListener {
        /**
         * isGrid is true for changes from a grid adapter bound through bindFilterAdapter and false
         * for changes from the expandable list.
         */
        void onFiltersChanged(List<CategoryFilterBean.FilterValueBean> selectedFilters, boolean isGrid);

        void onFiltersApplied(List<CategoryFilterBean.FilterValueBean> selectedFilters, CategoryFilterBean.FilterPriceValueBean selectedPrice, HashSet<String> valueIds);

        void close();

        void reset();
    }
}
