/*
 * Shows CategoryBean pieces as image tiles in a RecyclerView and opens the matching destination
 * when one is tapped. The tile edge is computed once in the constructor, sized so three tiles with
 * their spacing fit in 70% of the display width. The owner sets the category path and the layout
 * type. bindDataItem sizes each tile and stores its bean as the view tag. The one shared click
 * listener reads that tag back to pick a brand list, a tab content page or a URL, and reports the
 * path to the trackers. The path fields are read only at click time, so changing them affects
 * tracking for tiles already on screen.
 */
package com.telmetix.client.module.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.brand.activity.BrandListActivity;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.category.bean.CategoryBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import appcontext.AppContextProvider;
import renveno.visualanalytics.ClickTracker;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import image.ImageLoader2;
import app.recycler.footer.BaseRecyclerAdapter;
import app.tracking4.EventTracker;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;

public class CategoryPieceAdapter extends BaseRecyclerAdapter<CategoryBean> {
    private Context context;

    /**
     * Tile edge in pixels. It is set only in the constructor, so a later change in display width
     * is not picked up by an existing adapter.
     */
    private int itemWidth;

    private int itemSpacing;

    private int itemPadding;

    /**
     * These ancestors of the shown pieces are used only for click tracking. Any of them may be
     * null: its name is then sent to EventTracker as null, and a null midCategory also skips the
     * GA click events.
     */
    private CategoryBean topCategory;

    private CategoryBean midCategory;

    private CategoryBean leafCategory;

    // 1 和 3 时显示标题和方形图片，其余只显示半高图片
    private int layoutType = 1;

    public CategoryPieceAdapter(Context context) {
        this.context = context;

        itemSpacing = (int) context.getResources().getDimension(R.dimen.dp_8);
        itemPadding = (int) this.context.getResources().getDimension(R.dimen.dp_12);
        // For example, with a 1080 px display, 36 px padding and 24 px spacing: 1080*7/10 = 756,
        // and (756 - 72 - 144) / 3 = 180 px per tile.
        itemWidth = (DisplayUtils.getDisplayWidth(this.context) * 7 / 10 - itemPadding * 2 - itemSpacing * 6) / 3;
    }

    public void setCategoryPath(CategoryBean top, CategoryBean mid, CategoryBean leaf) {
        this.topCategory = top;
        this.midCategory = mid;
        this.leafCategory = leaf;
    }

    /**
     * A null item list is tolerated, but the notify still runs so the RecyclerView drops views
     * that were already bound.
     */
    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        // Only PieceViewHolder is filled here; any other holder type passes through untouched.
        if (viewHolder instanceof PieceViewHolder) {
            PieceViewHolder holder = (PieceViewHolder) viewHolder;
            CategoryBean item = this.items.get(position);

            holder.title.setText(item.categoryName);


            // The params are rewritten on every bind because recycled holders may have been sized
            // for another layout type. Width is always itemWidth. Types 1 and 3 get a square, e.g.
            // 180x180, and any other type gets 180*32/64 = 90 px high with the title hidden.
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.width = itemWidth;
            if (layoutType == 1 || layoutType == 3) {
                layoutParams.height = itemWidth;
                holder.title.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = itemWidth * 32 / 64;
                holder.title.setVisibility(View.GONE);
            }
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.image.setLayoutParams(layoutParams);

            // An empty imageUrl skips loading and clears the image left on a recycled holder.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                ImageLoader2.loadWithSkeletonScale(holder.itemView.getContext(), item.imageUrl, holder.image,
                        ImageView.ScaleType.FIT_CENTER);
            } else {
                holder.image.setImageDrawable(null);
            }

            // The bean rides on the view tag so the single shared listener knows which piece was
            // tapped.
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(itemClickListener);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Relies on the tag set in bindDataItem; the cast assumes every view using this
            // listener was bound there.
            CategoryBean categoryBean = (CategoryBean) view.getTag();
            Context context = view.getContext();

            String cat1Name = null;
            String cat2Name = null;
            String cat3Name = null;
            if (topCategory != null) {
                cat1Name = topCategory.categoryName;
            }
            if (midCategory != null) {
                cat2Name = midCategory.categoryName;
            }
            if (leafCategory != null) {
                cat3Name = leafCategory.categoryName;
            }
            String type = AppContextProvider.getInstance().getType(context);
            // The tapped piece's name is passed as both the fourth and fifth arguments.
            EventTracker.trackCategorySelect(cat1Name, cat2Name, cat3Name, categoryBean.categoryName, categoryBean.categoryName, type);

            // Destinations are tried in a fixed order: brandId wins over categoryId, which wins
            // over url. A piece with all three empty only fires the trackers.
            if (!TextUtils.isEmpty(categoryBean.brandId)) {
                BrandListActivity.launch(view.getContext(), categoryBean.brandId, categoryBean.categoryName);
                if (null != midCategory) {
                    GaEventTracker.trackBrandClick(midCategory.categoryName + "-" + categoryBean.categoryName);
                }
            } else if (!TextUtils.isEmpty(categoryBean.categoryId)) {
                TabContentActivity.startTabContent(view.getContext(), categoryBean.categoryId, categoryBean.categoryName, 115);
                if (null != midCategory) {
                    GaEventTracker.trackThirdCateClick(midCategory.categoryName + "-" + categoryBean.categoryName);
                }
            } else if (!TextUtils.isEmpty(categoryBean.url)) {
                UrlLauncher.openUrlWithCallback(view.getContext(), categoryBean.url, new LinkCallback() {
                    @Override
                    public void onLinkResolved(DeepLinkRequest source) {

                    }
                });
                if (null != midCategory) {
                    GaEventTracker.trackThirdCateClick(midCategory.categoryName + "-" + categoryBean.categoryName);
                }
            }

            ClickTracker.trackViewClick(view);
        }
    };

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_category_piece_item,
                parent, false);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PieceViewHolder(headerView);
    }

    class PieceViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        View iconLayout;

        public PieceViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivIcon);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            iconLayout = itemView.findViewById(R.id.layoutIcon);
        }
    }

    /**
     * Takes effect on the next bind only. No notify is issued here, so set it before the items are
     * bound or refresh the list afterwards.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }
}
