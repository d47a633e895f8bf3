package com.telmetix.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups can open and close with a short fade of their child row.
 * Its adapter gives each group one child row, drawn by getChildContentView.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long DURATION = 200;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The child row of a group while it is on screen, else null. */
    private View childRow(int groupPosition) {
        int flat = getFlatListPosition(getPackedPositionForChild(groupPosition, 0));
        return getChildAt(flat - getFirstVisiblePosition());
    }

    /** Expands the group and fades its child row in. */
    public boolean expandGroupAnimated(final int groupPosition) {
        boolean expanded = expandGroup(groupPosition);
        post(() -> {
            View row = childRow(groupPosition);
            if (row != null) {
                row.setAlpha(0f);
                row.animate().alpha(1f).setDuration(DURATION).start();
            }
        });
        return expanded;
    }

    /** Fades the group's child row out, then collapses the group. */
    public boolean collapseGroupAnimated(final int groupPosition) {
        final View row = childRow(groupPosition);
        if (row == null) {
            return collapseGroup(groupPosition);
        }
        row.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> {
            collapseGroup(groupPosition);
            row.setAlpha(1f);
        }).start();
        return true;
    }

    /** Adapter of the list: one child row per group. */
    public abstract static class AnimatedAdapter extends BaseExpandableListAdapter {

        public abstract View getChildContentView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        /** The view type of a group's child row; rows of one type share recycled views. */
        public int getChildType(int groupPosition) {
            return 0;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getChildContentView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return getChildType(groupPosition);
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }
    }
}
