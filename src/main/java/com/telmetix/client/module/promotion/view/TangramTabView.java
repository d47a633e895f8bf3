/*
 * bindData reads "tabs", "childs", "bgColor", "containerId" and "hPadding" from the cell, and
 * pairs each tab bean with the child JSON at the same index. It then styles the AloneTabLayout and
 * installs a new TabAdapter. A tab click stores the selection in the adapter and calls
 * loadTabChildren, which uses the static engine from DynamicActivity.getEngine, so that engine
 * must have been built first.
 */
package com.telmetix.client.module.promotion.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.telmetix.client.R;
import com.telmetix.client.module.promotion.activity.DynamicActivity;
import com.telmetix.client.module.promotion.bean.TangramTabBean;
import com.telmetix.client.views.customtab.AloneAdapter;
import com.telmetix.client.views.customtab.AloneTabLayout;

import app.util.JsonUtils;

import adapter.CardAdapter;

import java.util.ArrayList;
import java.util.List;

import card.Card;

import org.json.JSONArray;

import cell.BaseCell;

import renderer.CellRenderer;

import common.IndexResult;

import app.logging.Logger;

/**
 * Renderer for "Tab" cells. It builds tabs from the "tabs" JSON, and a tab click sets that tab's
 * children as the cells of the card named by "containerId".
 */
public class TangramTabView extends LinearLayout implements CellRenderer {

    public AloneTabLayout tabLayout;

    public TangramTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView() {
        View itemView = View.inflate(getContext(), R.layout.item_tangram_tab_container, this);
        tabLayout = (AloneTabLayout) itemView.findViewById(R.id.layoutContainer);

    }

    public TangramTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void bindEvent(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void bindData(final BaseCell cell) {
        int pos = cell.index;
        // "tabs" is a JSON string that JsonUtils turns into beans, one per tab.
        List<TangramTabBean> tabs = JsonUtils.fromJsonList(cell.getString("tabs"), TangramTabBean.class);
        String bgColor = cell.getString("bgColor");
        String specialContainerId = cell.getString("containerId");
        int hPadding = cell.getInt("hPadding");
        JSONArray childs = cell.getArray("childs");
        for (int i = 0; i < tabs.size(); i++) {
            TangramTabBean bean = tabs.get(i);
            // When "childs" has fewer entries than there are tabs, optString gives an empty
            // string; parsing it later throws, and loadTabChildren only logs the error.
            bean.childJson = childs.optString(i);
            bean.containerId = specialContainerId;
        }
        // Only a non-empty bgColor is applied, and a string Color.parseColor cannot read makes it
        // throw IllegalArgumentException.
        if (!TextUtils.isEmpty(bgColor)) {
            tabLayout.setBackgroundColor(Color.parseColor(bgColor));
        }
        tabLayout.getTabStrip();
        tabLayout.setDistributeEvenly(true);
        // hPadding is read as a packed TypedValue complex dimension, with unit and value held in
        // its bits, not as a plain pixel count.
        tabLayout.setTabViewTextHorizontalPadding(TypedValue.complexToDimensionPixelOffset(hPadding, getContext().getResources().getDisplayMetrics()));
        // A new adapter is made on every bind, so the selected index starts again at 0.
        TabAdapter adapter = new TabAdapter(tabs);
        tabLayout.setAdapter(adapter);
        tabLayout.setOnTabClickListener(new AloneTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                AloneAdapter aloneAdapter = tabLayout.getAloneAdapter();
                aloneAdapter.setSelectedIndex(position);

                // The TabAdapter set in bindData returns the TangramTabBean at that index.
                TangramTabBean bean = (TangramTabBean) aloneAdapter.getItem(position);

                loadTabChildren(cell, bean);
            }
        });
    }

    private void loadTabChildren(BaseCell cell, TangramTabBean bean) {
        // Relies on the static engine that DynamicActivity built in setupEngine.
        CardAdapter<Card, ?> adapter = DynamicActivity.getEngine().getAdapter();
        adapter.getCardPosition(cell.card);
        final Card card = adapter.findCard(bean.containerId);
        IndexResult<Integer> result = adapter.getCardPosition(card);
        // containerInfo is reached through the Card class, so this id is shared by all cards.
        Card.containerInfo.containerId = bean.containerId;
        int startPosition = result.getIndex();
        try {
            JSONArray array = new JSONArray(bean.childJson);
            List<BaseCell> cells = DynamicActivity.getEngine().parseCells(array);
            // The cell swap is bracketed by beginUpdate and endUpdate on the target card.
            card.beginUpdate();
            card.setCells(cells);
            card.endUpdate();
        } catch (Exception ex) {
            Logger.error(ex.toString());
        }
    }

    @Override
    public void unbindData(BaseCell cell) {

    }

    /**
     * Backs the tab strip with the parsed beans. selectedIndex starts at 0 and changes only
     * through setSelectedIndex, which the tab click listener calls.
     */
    public class TabAdapter extends AloneAdapter<TangramTabBean> {
        private List<TangramTabBean> tabs = new ArrayList<>();
        private int selectedIndex = 0;

        public TabAdapter(List<TangramTabBean> tabs) {
            // The field holds the caller's list itself, replacing the empty default list.
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public String getTitle(int position) {
            return tabs.get(position).name;
        }

        @Override
        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }

        @Override
        public TangramTabBean getItem(int position) {
            return tabs.get(position);
        }
    }
}
