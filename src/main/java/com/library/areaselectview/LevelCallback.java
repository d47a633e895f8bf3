/*
 * Routes the host's answer for one level back into the view. Both methods first empty that page's
 * footer container. Non-empty data goes to setLevelData. Empty data clears selections from this
 * level on and reports completion, while showEmptyView inserts a host-built footer whose click
 * reloads the level.
 */
package com.library.areaselectview;

import android.view.View;
import android.view.ViewGroup;

import sorting.ResIds;

import java.util.List;

import data.country.Region;

class LevelCallback implements AreaSelectView.LevelDataListener {
    final AreaSelectView selectView;
    final int level;

    @Override
    public void showEmptyView() {
        ViewGroup emptyView = selectView.tabViews[level].findViewById(ResIds.footerContainer);
        emptyView.removeAllViews();
        View empty = selectView.callback.createFooterView(level, new ReloadClickListener(this, emptyView));
        emptyView.addView(empty);
    }

    LevelCallback(AreaSelectView selectView, int level) {
        this.selectView = selectView;
        this.level = level;
    }

    @Override
    public void onDataLoaded(List<Region> data) {
        ViewGroup emptyView = selectView.tabViews[level].findViewById(ResIds.footerContainer);
        emptyView.removeAllViews();
        if (data != null && !data.isEmpty()) {
            selectView.setLevelData(level, data);
        } else {
            // An empty level counts as the end of the choice, so this level and all deeper ones
            // are cleared before completion is reported.
            for (int i = level; i < selectView.selectedItems.length; i++) {
                selectView.selectedItems[i] = null;
            }
            selectView.callback.onSelectionComplete(selectView.selectedItems);
        }
    }
}
