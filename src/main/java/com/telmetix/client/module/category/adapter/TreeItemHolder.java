/*
 * Renders one node of a TreeNode-based tree for CatChildrenBean values. createNodeView inflates
 * the row into a wrapping FrameLayout, shows the category name with a plus arrow, and wires the
 * arrow to toggle its own node through tView. The row is indented by depth, so a level-1 row gets
 * no indent and a level-3 row 32dp. toggle swaps the arrow between minus and plus, using the arrow
 * view kept from the most recent createNodeView call.
 */
package com.telmetix.client.module.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.category.bean.CatChildrenBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unnamed.b.atv.model.TreeNode;

import app.util.ScreenUtils;
import renveno.visualanalytics.ClickTracker;

public class TreeItemHolder extends TreeNode.BaseNodeViewHolder<CatChildrenBean> {

    private TextView mTvValue;
    /**
     * Kept from createNodeView so toggle can change the icon; toggle needs createNodeView to have
     * run first.
     */
    private ImageButton mArrowView;

    public TreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, final CatChildrenBean value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout layout = new FrameLayout(context);
        final View view = inflater.inflate(R.layout.item_category_tree_node, layout, false);
        layout.addView(view);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mTvValue = view.findViewById(R.id.tvNodeName);
        mArrowView = view.findViewById(R.id.ivDrop);

        mTvValue.setText(value.categories_name);
        mArrowView.setImageResource(R.drawable.ico_plus);

        // Indent each level by 16dp
        view.setPadding(ScreenUtils.dipToPxWithContext(context, 16.0F) * (node.getLevel() - 1), 0, 0, 0);

        // The node is stored as the arrow's tag so the click handler toggles exactly the node this
        // row was created for.
        mArrowView.setTag(node);
        mArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TreeNode treeNode = (TreeNode) v.getTag();
                tView.toggleNode(treeNode);
                ClickTracker.trackViewClick(v);
            }
        });

        // Leaves hide the arrow with INVISIBLE rather than GONE, so it still takes up its space in
        // the row.
        if (node.isLeaf()) {
            mArrowView.setVisibility(View.INVISIBLE);
        }

        return layout;
    }

    @Override
    public void toggle(boolean active) {
        mArrowView.setImageResource(active ? R.drawable.ico_minus : R.drawable.ico_plus);
    }

}
