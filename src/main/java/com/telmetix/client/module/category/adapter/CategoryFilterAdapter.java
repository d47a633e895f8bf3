/*
 * Binds a list of category filter definitions to an animated expandable list. Each group row is
 * drawn by its type: type 2 shows min/max price inputs, type 3 shows a checkbox, and any other
 * type shows a header with a summary of chosen values and a clear button. Only type 1 groups fill
 * their child area with tappable value chips. Selection state lives in collections the owner
 * passes in: selectedValues marks chips, filterValueMap drives header summaries,
 * selectedParamNames holds checked type-3 params, and priceFilter receives typed prices. Value
 * taps, group clicks and clears go to OnFilterActionListener, so the owner updates state and
 * refreshes.
 */
package com.telmetix.client.module.category.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import app.anim.ArrowAnimator;
import app.util.StringUtils2;
import app.tracking4.GaEventTracker;
import image.ImageLoader2;

import com.telmetix.client.R;
import com.telmetix.client.module.category.bean.CategoryFilterBean;
import com.telmetix.client.views.AnimatedExpandableListView;
import com.telmetix.client.views.AutoLineFitLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Expandable-list adapter in which each CategoryFilterBean is one group. Only type 1 groups get
 * chip children. Apart from resetFilters, the adapter's own listeners write only to
 * selectedParamNames and priceFilter, and leave other selection changes to the listener.
 */
public class CategoryFilterAdapter extends AnimatedExpandableListView.AnimatedAdapter {
    /**
     * Never null: setFilterBeans swaps a null argument for an empty list, so size checks and loops
     * here need no null guard on the list itself.
     */
    private List<CategoryFilterBean> filterBeans = new ArrayList<>();
    /**
     * May be null; every callback site checks it first and does nothing when it is unset.
     */
    private OnFilterActionListener listener;
    private Context context;
    //选择的过滤项集合
    private List<CategoryFilterBean.FilterValueBean> selectedValues;
    //选择的属性key
    public HashSet<String> selectedParamNames = new HashSet<>();
    /**
     * Keyed by filter_value_id. A value counts as chosen for the group header only when its id is
     * a key here, independent of the selectedValues list that marks chips.
     */
    private HashMap<String, CategoryFilterBean.FilterValueBean> filterValueMap = new HashMap<>();
    /**
     * The price watchers read this field when they fire, not when they are made, so after
     * resetFilters swaps in a new object the typed prices land in the new one.
     */
    public CategoryFilterBean.FilterPriceValueBean priceFilter = new CategoryFilterBean.FilterPriceValueBean();

    public CategoryFilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the names of this filter's values whose ids are keys in filterValueMap, comma-joined
     * in list order. Example: values A(id1), B(id2), C(id3) with id1 and id3 in the map give
     * "A,C". An unknown or empty id, or a filter with no values, gives "".
     */
    private String joinSelectedValueNames(String filterId) {
        if (TextUtils.isEmpty(filterId)) {
            return "";
        }
        for (CategoryFilterBean filterBean : filterBeans) {
            if (filterBean != null && TextUtils.equals(filterId, filterBean.filter_id)) {
                List<CategoryFilterBean.FilterValueBean> filter_values = filterBean.filter_values;
                StringBuilder sb = new StringBuilder();
                if (filter_values != null && filter_values.size() > 0) {
                    for (CategoryFilterBean.FilterValueBean filterValueBean : filter_values) {
                        if (filterValueMap.containsKey(filterValueBean.filter_value_id)) {
                            sb.append(filterValueBean.filter_value);
                            sb.append(",");
                        }
                    }
                    // Each name is followed by a comma, so the last one is dropped; an empty
                    // builder has no comma and is left alone.
                    if (sb.toString().endsWith(",")) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                }
                return sb.toString();
            }
        }
        return "";
    }

    /**
     * Lets only the first other-type group bound after a refresh show its divider line;
     * notifyDataSetChanged sets it back to true.
     */
    private boolean dividerPending = true;
    /**
     * True when at least one value of the matching filter has its id among filterValueMap's keys.
     * The search stops at the first bean whose filter_id matches, even if it has no values.
     */
    private boolean hasSelectedValue(String filterId) {
        if (TextUtils.isEmpty(filterId)) {
            return false;
        }
        if (filterBeans != null && filterBeans.size() > 0) {
            for (CategoryFilterBean filterBean : filterBeans) {
                if (filterBean != null && TextUtils.equals(filterId, filterBean.filter_id)) {
                    List<CategoryFilterBean.FilterValueBean> filter_values = filterBean.filter_values;
                    if (filter_values != null && filter_values.size() > 0) {
                        for (CategoryFilterBean.FilterValueBean filterValueBean : filter_values) {
                            if (filterValueMap.containsKey(filterValueBean.filter_value_id)) {
                                return true;
                            }
                        }
                    }
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public View getGroupView(int i, final boolean b, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_tab_filter_group, null);
        }
        FrameLayout layout_arrow = view.findViewById(R.id.layout_arrow);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvSelect = view.findViewById(R.id.tvSelect);
        ImageView ivClear = view.findViewById(R.id.ivClear);
        final ImageView ivFold = view.findViewById(R.id.ivFold);
        AppCompatCheckBox cb_select = view.findViewById(R.id.cb_select);
        View line = view.findViewById(R.id.line);
        LinearLayout layout_price = view.findViewById(R.id.layout_price);
        // Hidden up front, along with the divider and clear icon below, so a recycled row keeps
        // nothing from the group it showed before.
        layout_price.setVisibility(View.GONE);


        line.setVisibility(View.GONE);
        ivClear.setVisibility(View.GONE);

        if (filterBeans.size() > 0) {
            CategoryFilterBean filterBean = filterBeans.get(i);
            String filterName = filterBean.filter_name;
            String filterId = filterBean.filter_id;
            if (!TextUtils.isEmpty(filterName)) {
                tvTitle.setText(filterName);
            } else {
                tvTitle.setText("");
            }

            cb_select.setVisibility(View.GONE);
            layout_arrow.setVisibility(View.VISIBLE);
            // type 2: price range input, type 3: checkbox option
            if (filterBean.type == 2) {
                layout_arrow.setVisibility(View.GONE);
                layout_price.setVisibility(View.VISIBLE);
                tvSelect.setText("");
                final AppCompatEditText et_min_price = layout_price.findViewById(R.id.et_min_price);
                final AppCompatEditText et_max_price = layout_price.findViewById(R.id.et_max_price);
                // The watcher from the last bind is kept in the field's tag. Removing it first
                // stops stacked watchers and keeps the setText calls below from firing it.
                if (et_min_price.getTag() instanceof TextWatcher) {
                    et_min_price.removeTextChangedListener((TextWatcher) et_min_price.getTag());
                }
                if (et_max_price.getTag() instanceof TextWatcher) {
                    et_max_price.removeTextChangedListener((TextWatcher) et_max_price.getTag());
                }

                if (priceFilter != null) {
                    // Zero or less means no bound and leaves the field empty. A whole value such
                    // as 100.0 prints as "100.0" and goes through removeLastTwoChars; 12.5 is
                    // shown as "12.5".
                    if (priceFilter.leftPrice > 0) {
                        String text = String.valueOf(priceFilter.leftPrice);
                        if (text.endsWith(".0")) {
                            et_min_price.setText(StringUtils2.removeLastTwoChars(text));
                        } else {
                            et_min_price.setText(text);
                        }
                    } else {
                        et_min_price.setText("");
                    }

                    if (priceFilter.rightPrice > 0) {
                        String text = String.valueOf(priceFilter.rightPrice);
                        if (String.valueOf(text).endsWith(".0")) {
                            et_max_price.setText(StringUtils2.removeLastTwoChars(text));
                        } else {
                            et_max_price.setText(text);
                        }
                    } else {
                        et_max_price.setText("");
                    }
                } else {
                    et_min_price.setText("");
                    et_max_price.setText("");
                }

                TextWatcher minPriceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        priceFilter.leftPrice = StringUtils2.toDouble(s.toString());
                    }
                };
                et_min_price.addTextChangedListener(minPriceWatcher);
                // Stored so the next bind of this view can find and remove this watcher.
                et_min_price.setTag(minPriceWatcher);

                TextWatcher maxPriceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        priceFilter.rightPrice = StringUtils2.toDouble(s.toString());
                    }
                };
                et_max_price.addTextChangedListener(maxPriceWatcher);
                et_max_price.setTag(maxPriceWatcher);
            } else if (filterBean.type == 3) {
                cb_select.setVisibility(View.VISIBLE);
                layout_arrow.setVisibility(View.GONE);
                tvSelect.setText("");
                // The old listener is cleared before setChecked, or setting the bound state on a
                // recycled view would fire it and add or remove another group's paramName.
                cb_select.setOnCheckedChangeListener(null);
                cb_select.setChecked(selectedParamNames.contains(filterBean.paramName));
                // The listener reads the bean from the tag, so it always acts on the group this
                // view last showed.
                cb_select.setTag(filterBean);
                cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getTag() instanceof CategoryFilterBean) {
                            CategoryFilterBean bean = (CategoryFilterBean) buttonView.getTag();
                            String paramName = bean.paramName;
                            if (isChecked) {
                                selectedParamNames.add(paramName);
                            } else {
                                selectedParamNames.remove(paramName);
                            }
                        }
                    }
                });
            } else {
                // Only the first other-type group bound since the last refresh gets the divider,
                // because the flag is cleared here.
                if (dividerPending) {
                    line.setVisibility(View.VISIBLE);
                    dividerPending=false;
                }
                // A group with chosen values shows their joined names and a clear icon in place of
                // the fold arrow; otherwise the summary is blanked.
                if (filterValueMap != null && hasSelectedValue(filterId)) {
                    tvSelect.setText(joinSelectedValueNames(filterId));
                    ivClear.setVisibility(View.VISIBLE);
                    ivClear.setTag(filterId);
                    ivClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the filterId set during binding.
                            String tag = v.getTag().toString();

                            // Passes the first value of this filter found in filterValueMap, or
                            // null if none is found, to onFilterRemove along with the filter id.
                            CategoryFilterBean.FilterValueBean filterValueBean = null;
                            if (filterBean.filter_values != null) {
                                for (CategoryFilterBean.FilterValueBean value : filterBean.filter_values) {
                                    if (filterValueMap.containsKey(value.filter_value_id)) {
                                        filterValueBean = filterValueMap.get(value.filter_value_id);
                                        break;
                                    }
                                }
                            }
                            if (listener != null) {
                                listener.onFilterRemove(tag, filterValueBean);
                            }
                        }
                    });
                    layout_arrow.setVisibility(View.GONE);
                } else {
                    tvSelect.setText("");
                }
            }
        }

        // The arrow turns from b, the expanded state at bind time: down if the group was open, up
        // if closed. Both the callback and the animation run only when a listener is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupClick(v, i);
                    if (b) {
                        ArrowAnimator.animateDown(context, ivFold);
                    } else {
                        ArrowAnimator.animateUp(context, ivFold);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public View getChildContentView(final int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_tab_filter_child, null);
        }
        AutoLineFitLayout awvgItem = view.findViewById(R.id.awvgItem);
        awvgItem.setVisibility(View.GONE);
        if (filterBeans.get(i).type == 1) {
            awvgItem.setVisibility(View.VISIBLE);
            awvgItem.setHorizontalSpace(context.getResources().getDimension(R.dimen.dp_12));
            awvgItem.setVerticalSpace(context.getResources().getDimension(R.dimen.dp_12));
            // A recycled view still holds the chips of its last group, so they are removed before
            // rebuilding.
            awvgItem.removeAllViews();
            List<CategoryFilterBean.FilterValueBean> filter_values = filterBeans.get(i).filter_values;
            for (int j = 0; filter_values != null && j < filter_values.size(); j++) {
                CategoryFilterBean.FilterValueBean filterValueBean = filter_values.get(j);
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_filter, awvgItem, false);
                View cvBackground = inflate.findViewById(R.id.cvBackground);
                TextView tvFilterName = inflate.findViewById(R.id.tvFilterName);
                ImageView ivFilterIcon = inflate.findViewById(R.id.ivFilterIcon);
                if (!TextUtils.isEmpty(filterValueBean.image_url)) {
                    ivFilterIcon.setVisibility(View.VISIBLE);
                    ImageLoader2.load(context, filterValueBean.image_url, ivFilterIcon);
                } else {
                    ivFilterIcon.setVisibility(View.GONE);
                }
                tvFilterName.setText(filterValueBean.filter_value);
                // Starts unselected and is marked selected only when selectedValues holds an entry
                // with the same non-empty filter_value_id.
                tvFilterName.setSelected(false);
                if (selectedValues != null) {
                    for (CategoryFilterBean.FilterValueBean selectedValue : selectedValues) {
                        if (!TextUtils.isEmpty(selectedValue.filter_value_id) && selectedValue.filter_value_id.equals(filterValueBean.filter_value_id)) {
                            tvFilterName.setSelected(true);
                            cvBackground.setSelected(true);
                            break;
                        }
                    }
                }
                // The chip index is stored in the tag so the shared click logic can report the
                // child position; the group position i is captured.
                cvBackground.setTag(j);
                cvBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            Integer index = (Integer) v.getTag();
                            listener.onFilterValueClick(v, i, index);
                            // Tracking runs only when a listener is set, after the tap is passed
                            // on.
                            GaEventTracker.trackFilterPropertyClick(filterBeans.get(i).filter_name);
                        }
                    }
                });
                awvgItem.addView(inflate);
            }
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reset before the base refresh so the coming bind pass gives the divider line to one
        // header again.
        dividerPending=true;
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    /**
     * Clears selectedValues, filterValueMap and selectedParamNames in place, so owners holding the
     * same objects see them emptied. priceFilter is replaced with a new object, then the list is
     * redrawn.
     */
    public void resetFilters() {
        if (selectedValues != null) {
            selectedValues.clear();
        }
        filterValueMap.clear();
        selectedParamNames.clear();
        priceFilter = new CategoryFilterBean.FilterPriceValueBean();
        notifyDataSetChanged();
    }

    /**
     * The list is stored as given, even if null, in which case no chip is marked. A null set keeps
     * the current one. A non-null set is shared, so checkbox changes show up in the caller's set.
     */
    public void setSelectedValues(List<CategoryFilterBean.FilterValueBean> selectedValues, HashSet<String> selectedParamNames) {
        this.selectedValues = selectedValues;
        if (selectedParamNames != null) {
            this.selectedParamNames = selectedParamNames;
        }
    }

    public void setFilterBeans(List<CategoryFilterBean> filterBeans) {
        // Does not redraw; the owner must call notifyDataSetChanged afterwards.
        this.filterBeans = filterBeans == null ? new ArrayList<>() : filterBeans;
    }

    @Override
    public Object getChild(int i, int i1) {
        // Indexes filter_values directly with no null or range check.
        return filterBeans.get(i).filter_values.get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids are just the child positions, as group ids are the group positions.
        return i1;
    }


    @Override
    public Object getGroup(int i) {
        return filterBeans.get(i);
    }

    @Override
    public int getGroupCount() {
        return filterBeans.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getChildType(int groupPosition) {
        return 1;
    }

    /**
     * Implemented by the owner, which changes the selection state and refreshes the adapter in
     * response.
     */
    public interface OnFilterActionListener {
        void onGroupClick(View view, int position);

        void onFilterValueClick(View view, int groupPosition, int childPosition);

        /**
         * filterValueBean is the first chosen value found for that filter, or null if none was
         * found.
         */
        void onFilterRemove(String filterId, CategoryFilterBean.FilterValueBean filterValueBean);
    }

    public void setListener(OnFilterActionListener listener) {
        this.listener = listener;
    }

    public void setFilterValueMap(HashMap<String, CategoryFilterBean.FilterValueBean> filterValueMap) {
        // Stored as given. A null map turns off the header summary branch, since the group binding
        // checks for null before calling hasSelectedValue.
        this.filterValueMap = filterValueMap;
    }


    /**
     * Replaces the object that the price fields are bound from and that the price watchers write
     * into.
     */
    public void setPriceFilter(CategoryFilterBean.FilterPriceValueBean priceFilter) {
        this.priceFilter = priceFilter;
    }
}
