/*
 * Lays out a type 2012 feed item as an optional title over a wrapping, centred flexbox list, with
 * a row background and a spacer view. The holder creates its flexbox layout manager, adapter,
 * default 8dp side margins and exposure tracking once. Each bind reads the AutoBean at the
 * position from the outer adapter. Items of any other type are left untouched, so a recycled
 * holder keeps its previous content.
 */
package com.telmetix.client.module.auto.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import app.auto.AutoAdapter;
import app.auto.OneLineThreeImageAdapter;
import delegate.AutoDelegateAdapter;
import exposure2.ExposureTracker;
import page.AppContext;
import app.util.ScreenUtils;

public class FlowDelegate extends AutoDelegateAdapter {

    public FlowDelegate(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FlowViewHolder flowViewHolder = (FlowViewHolder) holder;
        final AutoBean autoBean = (AutoBean) adapter.getItems().get(position);
        if (autoBean.type == 2012) {
            // With a null or empty list, the inner adapter keeps its previous position, bean and
            // items.
            if (autoBean.list != null && autoBean.list.size() > 0) {
                flowViewHolder.flowAdapter.setGroupPosition(position);
                flowViewHolder.flowAdapter.setAutoBean(autoBean);
                flowViewHolder.flowAdapter.setItems(autoBean.list);
            }
            if (TextUtils.isEmpty(autoBean.title)) {
                flowViewHolder.titleLayout.setVisibility(View.GONE);
            } else {
                flowViewHolder.titleLayout.setVisibility(View.VISIBLE);
                flowViewHolder.title.setText(autoBean.title);
            }
            // loadBackground comes from the delegate base and is given the bean's bgImage for the
            // whole row.
            loadBackground(flowViewHolder.itemView, autoBean.bgImage);
            // spacing is in dp; its pixel value becomes the spacer's height, and setLayoutParams
            // applies it.
            int height = ScreenUtils.dpToPx(autoBean.spacing);
            ViewGroup.LayoutParams params = flowViewHolder.viewSpace.getLayoutParams();
            params.height = height;
            flowViewHolder.viewSpace.setLayoutParams(params);

            // Margins are recomputed on every bind because holders are recycled: an
            // isNoHorizontalSpacing of 1 gives 0 px on both sides, and any other value gives the
            // 8dp dimension.
            int dp8 = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
            int margins = 0;
            if (autoBean.isNoHorizontalSpacing != 1) {
                margins = dp8;
            }
            // The cast holds only while the list's parent in this layout is a LinearLayout; any
            // other parent type would throw ClassCastException here.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) flowViewHolder.recyclerView.getLayoutParams();
            linearLayoutParams.setMarginStart(margins);
            linearLayoutParams.setMarginEnd(margins);
            flowViewHolder.recyclerView.setLayoutParams(linearLayoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_flow_one_recyclerview_layout, parent, false);
        return new FlowViewHolder(view, this);
    }

    public class FlowViewHolder extends AutoItemViewHolder {
        TextView title;
        LinearLayout titleLayout;
        View viewSpace;
        UltimateRecyclerView recyclerView;
        OneLineThreeImageAdapter flowAdapter;

        FlowViewHolder(View itemView, AutoDelegateAdapter adapter) {
            super(itemView, adapter);
            title = itemView.findViewById(R.id.tvTitle);
            titleLayout = itemView.findViewById(R.id.layoutTitle);
            viewSpace = itemView.findViewById(R.id.viewSpace);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            flowAdapter = new OneLineThreeImageAdapter(context);
            // Items wrap onto new lines and each line is centred, so a short last line sits in the
            // middle.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            recyclerView.setLayoutManager(flexboxLayoutManager);
            // These 8dp margins are only a default until the first bind recomputes them from
            // isNoHorizontalSpacing.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.setMarginStart(context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
            params.setMarginEnd(context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
            recyclerView.setLayoutParams(params);
            // Padding is cleared so the margins alone decide the side spacing.
            recyclerView.setPadding(0, 0, 0, 0);
            recyclerView.setAdapter(flowAdapter);
            AppContext appContext = FlowDelegate.this.adapter.getPageTracker();
            ExposureTracker.bindExposure(recyclerView, appContext, "");
        }
    }
}
