/*
 * Shows a settings-style list built from one list of Objects holding three row kinds:
 * PreferenceItem rows, SpaceItem gaps, and DividerItem entries, which render as a sign-out button.
 * getDataViewType maps each element's class to a view type code, createDataViewHolder inflates the
 * layout for that code, and bindDataItem casts holder and element back by the same pairing, so all
 * three must agree. Clicks on item rows and on the sign-out button both reach the single
 * ItemClickListener. The sign-out click sends a fresh PreferenceItem of type 12. Every click is
 * also passed to ClickTracker, whether or not a listener is set.
 */
package com.telmetix.client.module.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.common.bean.PreferenceItem;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

public class PreferenceAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * Used only to get a LayoutInflater when holders are created.
     */
    private Context context;

    public PreferenceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void clearItems() {
        // The null check covers clearing, but the notify call runs in both cases, so the
        // RecyclerView redraws even when there was no list.
        if (null != items) {
            items.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Codes must match createDataViewHolder: 2 for SpaceItem, 3 for DividerItem, 1 for anything
     * else. Type-1 positions are cast to PreferenceItem when bound, so only PreferenceItem may
     * fill them.
     */
    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof SpaceItem) {
            return 2;
        } else if (items.get(position) instanceof DividerItem) {
            return 3;
        }
        return 1;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Safe cast only because view type 1 is given to elements that are neither SpaceItem
            // nor DividerItem.
            PreferenceItem item = (PreferenceItem) items.get(position);

            itemViewHolder.titleView.setText(item.title);

            // A zero or negative id means no icon. The view is hidden explicitly so a recycled
            // holder does not keep the last row's image.
            if (item.iconRes <= 0) {
                itemViewHolder.iconView.setVisibility(View.GONE);
            } else {
                itemViewHolder.iconView.setVisibility(View.VISIBLE);
                itemViewHolder.iconView.setImageResource(item.iconRes);
            }

            // Same rule as the icon: only a positive drawable id shows the arrow.
            if (item.arrowRes > 0) {
                itemViewHolder.arrowView.setVisibility(View.VISIBLE);
                itemViewHolder.arrowView.setImageResource(item.arrowRes);
            } else {
                itemViewHolder.arrowView.setVisibility(View.GONE);
            }

            itemViewHolder.bottomLineView.setVisibility(item.showBottomLine ? View.VISIBLE : View.GONE);

            // The shadow appears only when the next element is a SpaceItem. For [PreferenceItem,
            // SpaceItem], position 0 shows it. The last row never does, because position + 1
            // equals the size and fails the bounds check.
            if (position + 1 < items.size() && items.get(position + 1) instanceof SpaceItem) {
                itemViewHolder.bottomShadowView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.bottomShadowView.setVisibility(View.GONE);
            }

            // Reset to GONE before the check because holders are reused. Without it, a badge from
            // an earlier row would stay on a row with no hint.
            itemViewHolder.badgeView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.hint)) {
                itemViewHolder.badgeView.setVisibility(View.VISIBLE);
                itemViewHolder.badgeView.setText(item.hint);
                itemViewHolder.badgeView.setTextColor(Color.WHITE);
                itemViewHolder.badgeView.setBadgeBackgroundColor(Color.parseColor("#FF165E"));
                itemViewHolder.badgeView.setCornerRadiusDip(9);
                itemViewHolder.badgeView.show();
            }

            // Same reset-then-show pattern as the badge, for the description text.
            itemViewHolder.desView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.des)) {
                itemViewHolder.desView.setVisibility(View.VISIBLE);
                itemViewHolder.desView.setText(item.des);
            }

            // The bound item is stored as the tag, and the click handler reads it back from the
            // view. The handler therefore gets whatever item the holder currently shows rather
            // than a captured position.
            itemViewHolder.layoutItem.setTag(item);
            itemViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        PreferenceItem item = (PreferenceItem) v.getTag();
                        itemClickListener.onItemClick(v, item);
                    }

                    ClickTracker.trackClick(v);
                }
            });


        } else if (holder instanceof SpaceViewHolder) {
            SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;
            SpaceItem item = (SpaceItem) items.get(position);
            // SpaceItem.height is written straight into the layout params, so it is taken as
            // pixels.
            ViewGroup.LayoutParams layoutParams = spaceViewHolder.spaceView.getLayoutParams();
            layoutParams.height = item.height;
            spaceViewHolder.spaceView.setLayoutParams(layoutParams);
            // backgroundColor is a color resource id resolved through ContextCompat. Zero leaves
            // the background as it is.
            if (item.backgroundColor != 0) {
                spaceViewHolder.spaceView.setBackgroundColor(ContextCompat.getColor(
                        spaceViewHolder.spaceView.getContext(), item.backgroundColor));
            }
        } else if (holder instanceof SignOutViewHolder) {
            SignOutViewHolder signOutViewHolder = (SignOutViewHolder) holder;
            signOutViewHolder.signOutView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (null != itemClickListener) {
                        // Only type is set on this synthetic item, so title, des and hint are
                        // null. A listener must branch on type before reading other fields.
                        PreferenceItem item = new PreferenceItem();
                        // 退出登录
                        item.type = 12;
                        itemClickListener.onItemClick(v, item);
                    }

                    ClickTracker.trackClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {

        // Full width with wrapped height, so the height set when binding decides the gap size.
        if (viewType == 2) {
            View spaceView = LayoutInflater.from(context).inflate(R.layout.item_preference_space, parent, false);
            spaceView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SpaceViewHolder(spaceView);
        } else if (viewType == 3) {
            View signOutView = LayoutInflater.from(context).inflate(R.layout.item_sign_out, parent, false);
            return new SignOutViewHolder(signOutView);
        }

        // The fallback for type 1 and any other code.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_preference, parent, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(itemView);
    }

    /**
     * Child views are looked up once per inflated row and reused on every bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView, arrowView;
        TextView titleView, desView;
        BadgeView badgeView;
        View layoutItem, bottomLineView, bottomShadowView;

        ItemViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.ivItem);
            arrowView = v.findViewById(R.id.ivArrow);
            titleView = v.findViewById(R.id.tvTitle);
            desView = v.findViewById(R.id.tvDes);
            badgeView = v.findViewById(R.id.bvDot);
            layoutItem = v.findViewById(R.id.layoutItem);
            bottomLineView = v.findViewById(R.id.bottomLine);
            bottomShadowView = v.findViewById(R.id.bottomShadow);
        }
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {
        View spaceView;

        SpaceViewHolder(View v) {
            super(v);
            spaceView = v.findViewById(R.id.space);

        }
    }

    class SignOutViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView signOutView;

        SignOutViewHolder(View v) {
            super(v);
            signOutView = v.findViewById(R.id.tv_sign_out);
        }
    }

    /**
     * One listener shared by every item row and the sign-out button. When null, clicks are only
     * tracked.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener extends Serializable {
        void onItemClick(View view, PreferenceItem item);
    }

    /**
     * Ids follow position, so moving an element changes the id it reports.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Counts elements of all three kinds together.
     */
    @Override
    public int getDataCount() {
        return items.size();
    }


    /**
     * Non-static inner class, so instances need an adapter instance to create them. height is in
     * pixels and backgroundColor is a color resource id, or 0.
     */
    public class SpaceItem {
        public int height;
        public int backgroundColor;
    }

    /**
     * Marker with no fields: its presence at a position makes that row the sign-out button.
     */
    public class DividerItem {
    }

}
