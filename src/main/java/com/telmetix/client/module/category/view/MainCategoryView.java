/*
 * Shows a horizontally scrolling row of category tabs, one per entry with a non-empty name, and
 * reports the selected category to a listener. setAllCategoryList rebuilds the row: each item is
 * sized from its measured text, the first entry becomes the selection, and a posted task later
 * widens the items so a short row fills the display width. Taps go through itemClickHandler, which
 * compares ids with selectedCategory, moves the highlight and notifies the listener only when a
 * different category is chosen. totalItemWidth, selectedView and selectedCategory are shared
 * between building, stretching and clicking.
 */
package com.telmetix.client.module.category.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.category.bean.CatChildrenBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryView extends HorizontalScrollView {

    private List<CatChildrenBean> categoryList = new ArrayList<>();

    private LinearLayout categoryContainer;

    private MainCategoryItemClickListener itemClickListener;

    private TextView selectedView;
    /**
     * Pixels added on each side of an item's text when its width is computed.
     */
    private int itemPadding;

    private CatChildrenBean selectedCategory;

    /**
     * Running sum of item widths: reset in populateItems, grown by createItemView and by
     * stretchItemsToFill.
     */
    private int totalItemWidth;

    public MainCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        itemPadding = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        setHorizontalScrollBarEnabled(false);
        categoryContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        categoryContainer.setLayoutParams(params);
        categoryContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(categoryContainer);
    }


    /**
     * Width is the text's pixel width rounded up plus padding on both sides, e.g. text measuring
     * 60.2px with itemPadding 40 gives 61 + 80 = 141. That width is added to totalItemWidth, the
     * bean is stored as the tag for the click handler, and the caller adds the view to the
     * container.
     */
    private FrameLayout createItemView(CatChildrenBean categoryBean) {
        FrameLayout itemView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.main_category_item_layout, categoryContainer, false);
        TextView mainCategoryTV = (TextView) itemView.findViewById(R.id.main_category_tv);
        mainCategoryTV.setText(categoryBean.categories_name);

        int needWidth = (int) Math.ceil(mainCategoryTV.getPaint().measureText(categoryBean.categories_name)) + itemPadding * 2;
        totalItemWidth += needWidth;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Inflating with a parent but attachToRoot false normally yields layout params; the
        // fallback uses a fixed height of dp_40.
        if (layoutParams == null){
            layoutParams= new ViewGroup.LayoutParams(needWidth, getResources().getDimensionPixelOffset(R.dimen.dp_40));
        }else {
            layoutParams.width = needWidth;
        }
        itemView.setLayoutParams(layoutParams);

        itemView.setTag(categoryBean);
        itemView.setOnClickListener(itemClickHandler);
        return itemView;
    }

    /**
     * 拉伸分类，把剩余宽度平分给每个分类,使屏幕铺满
     */
    private void stretchItemsToFill() {
        int screenW = DisplayUtils.getDisplayWidth(getContext());
        // Runs only when all items fit, e.g. screen 1080, total 900 and 4 items gives 180 / 4 = 45
        // extra pixels per item and a new total of 1080.
        if (totalItemWidth <= screenW) {
            int remaining = screenW - totalItemWidth;
            int childCount = categoryContainer.getChildCount();
            if (childCount == 0) {
                return;
            }
            // Integer division drops the remainder: 180 spare pixels over 7 items gives 25 each,
            // and 5 pixels stay unused.
            int extraWidth = remaining / childCount;
            final int childWidth = childCount;
            for (int i = 0; i < childWidth; i++) {
                View itemView = categoryContainer.getChildAt(i);
                int w = itemView.getLayoutParams().width + extraWidth;
                // New params take the height MATCH_PARENT, replacing whatever height the item had.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
                itemView.setLayoutParams(layoutParams);
            }
            totalItemWidth += extraWidth * childCount;
            invalidate();
        }

    }

    /**
     * selectedCategory always changes; the listener is notified only when it is set.
     */
    private void selectCategory(CatChildrenBean item, boolean fromClick) {
        selectedCategory = item;
        if (itemClickListener != null) {
            itemClickListener.onCategorySelected(item, fromClick);
        }
    }

    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Relies on selectedCategory having been set by populateItems; tapping the category
            // that is already selected changes nothing but is still tracked.
            if (!selectedCategory.categories_id.equals((((CatChildrenBean) view.getTag()).categories_id))) {
                selectCategory((CatChildrenBean) view.getTag(), true);
                setSelectState(view);
            }
            ClickTracker.trackClick(view);
        }
    };

    private void populateItems() {
        // A null or empty list returns before removeAllViews, so the previous items stay on
        // screen.
        if (categoryList == null || categoryList.size() <= 0) {
            return;
        }
        categoryContainer.removeAllViews();
        totalItemWidth = 0;
        int count = categoryList.size();
        for (int i = 0; i < count; i++) {
            CatChildrenBean item = categoryList.get(i);
            if (!TextUtils.isEmpty(item.categories_name)) {
                FrameLayout itemView = createItemView(item);
                // Highlights index 0 only when that entry has a name; a nameless first entry
                // leaves no item highlighted.
                if (i == 0) {
                    setSelectState(itemView);
                }
                categoryContainer.addView(itemView);
            }
        }
        // The listener gets the first list entry even when it was skipped for having an empty
        // name.
        selectCategory(categoryList.get(0), false);
        // Posted to the message queue, so stretching runs after this method returns and the
        // visibility below is applied.
        post(new Runnable() {
            @Override
            public void run() {
                stretchItemsToFill();
            }
        });

        if (categoryContainer.getChildCount() <= 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }

    }

    /**
     * Moves the selected state from the previously highlighted text view to the one inside
     * selectView, so at most one item is selected at a time.
     */
    private void setSelectState(View selectView) {
        TextView mainCategoryTV = (TextView) selectView.findViewById(R.id.main_category_tv);
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = mainCategoryTV;
        selectedView.setSelected(true);

    }

    public void setAllCategoryList(List<CatChildrenBean> allCategoryList) {
        Logger.log("MainCategoryView","setAllCategoryList");
        // The caller's list is kept by reference and is what getAllCategoryList returns.
        this.categoryList = allCategoryList;
        populateItems();
    }

    public List<CatChildrenBean> getAllCategoryList() {
        return categoryList;
    }

    public void setMainCategoryItemClickListener(MainCategoryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface MainCategoryItemClickListener {
        void onCategorySelected(CatChildrenBean item, boolean fromClick);
    }
}
