/*
 * Feeds a RecyclerView with a mixed list of CategoryBean sections and CategoryBannerBean banners.
 * Any CategoryBean gets view type 1 and anything else type 2, so every non-CategoryBean item is
 * cast to CategoryBannerBean when bound. Each section holder owns a nested three-column grid whose
 * CategoryPieceAdapter receives the section's children plus the parent/current category path last
 * stored by setCategories (null until it is called). Clicks go through three shared listeners that
 * read the bound bean back from view tags. Banners open their URL, type-3 sections ask to wipe
 * stored recommendations and post CategoryDeleteEvent, and other titles open TabContentActivity
 * and log tracking events.
 */
package com.telmetix.client.module.category.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.category.bean.CategoryBannerBean;
import com.telmetix.client.module.category.bean.CategoryBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import image.ImageLoader2;
import app.deeplink.UrlLauncher;
import messages.CategoryDeleteEvent;
import app.recycler.footer.ItemLayoutParams;
import app.tracking4.EventTracker;
import app.tracking4.GaEventTracker;
import app.util.DialogUtils;
import app.util.DisplayUtils;
import app.util.ScreenUtils;
import renveno.visualanalytics.ClickTracker;
import page.AppContext;
import appcontext.AppContextProvider;
import exposure2.ExposureTracker;
import url.UrlParams;
import org.greenrobot.eventbus.EventBus;
import adapter.BaseListAdapter;

public class CategoryContentAdapter extends BaseListAdapter<Object> {

    private Context context;
    /**
     * Parent and current category for the whole list; forwarded to every section's piece adapter
     * and read by the click listeners, which check them for null before use.
     */
    private CategoryBean parentCategory;
    private CategoryBean category;
    /**
     * 12dp converted to whole pixels once in the constructor; newItemLayout uses it for the inset
     * of the last item.
     */
    private int paddingPx;

    public CategoryContentAdapter(Context context) {
        this.context = context;
        paddingPx = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
    }

    /**
     * Only stores references and notifies nothing, so rows already bound keep the old path until
     * they are rebound.
     */
    public void setCategories(CategoryBean parentCategory, CategoryBean category) {
        this.parentCategory = parentCategory;
        this.category = category;
    }

    /**
     * Only the final position (getItemCount() - 1) gets a custom layout: 12dp on left, top and
     * right, 24dp at the bottom, span 2 and a transparent colour value. Every other position falls
     * through to the base layout. With an empty adapter the target is -1, which no real position
     * matches.
     */
    @Override
    public ItemLayoutParams newItemLayout(int position, int columnCount, int headerRows, Rect bounds, int columnIndex) {
        if (position == getItemCount() - 1) {
            ItemLayoutParams layoutParams = new ItemLayoutParams();
            layoutParams.bounds = new Rect(paddingPx, paddingPx, paddingPx, paddingPx * 2);
            layoutParams.span = 2;
            layoutParams.column = ContextCompat.getColor(context, android.R.color.transparent);
            return layoutParams;
        } else {
            return super.newItemLayout(position, columnCount, headerRows, bounds, columnIndex);
        }
    }

    /**
     * Dispatches on the holder class built by createDataViewHolder and casts
     * items.get(rawPosition) to the matching bean, so getDataViewType and the list contents must
     * agree.
     */
    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int rawPosition) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder vh = (BannerViewHolder) holder;
            final int position = rawPosition;
            final CategoryBannerBean banner = (CategoryBannerBean) items.get(position);

            vh.bannerView.setVisibility(View.VISIBLE);
            int marginX = (int) context.getResources().getDimension(R.dimen.dp_12);
            // Banner width is 70% of the display width minus the margin on both sides; e.g. a
            // 1080px display with marginX 36px gives 1080*7/10 = 756, minus 72 = 684px.
            // Multiplying before dividing means only that one integer division truncates.
            int cellWidth = (DisplayUtils.getDisplayWidth(context) * 7 / 10 - marginX * 2);
            int cellHeight = ScreenUtils.calcSize(banner.width, banner.height, 3.0F, cellWidth);

            // Width and height are written into the view's existing layout params; holders are
            // recycled, so each bind overwrites the previous banner's size.
            vh.bannerView.getLayoutParams().width = cellWidth;
            vh.bannerView.getLayoutParams().height = cellHeight;

            ImageLoader2.loadWithSkeleton(context, banner.bannerImage, vh.bannerView);

            // Banner bean and its position go under separate tag keys so the one shared
            // bannerClickListener can recover both on click.
            vh.bannerView.setTag(R.id.category_child_banner_image, banner);
            vh.bannerView.setTag(R.id.category_child_banner_position, position);
            vh.bannerView.setOnClickListener(bannerClickListener);
            // Exposure tracking keys on the bid query parameter of the banner URL; banners without
            // one are shown but never tracked.
            String bid = UrlParams.getQueryParameter(banner.bannerUrl, "bid");
            if (!TextUtils.isEmpty(bid)) {
                ExposureTracker.trackExposure(vh.bannerView, bid, "");
            }
        } else if (holder instanceof PieceViewHolder) {
            PieceViewHolder vh = (PieceViewHolder) holder;
            final int position = rawPosition;
            // This local shadows the category field: below, this.category is the adapter-level
            // current category, while category is the section being bound.
            final CategoryBean category = (CategoryBean) items.get(position);

            vh.titleView.setText(category.categoryName);
            vh.pieceAdapter.setLayoutType(category.type);
            vh.pieceAdapter.setCategoryPath(parentCategory, this.category, category);
            vh.pieceAdapter.setItems(category.childs);
            vh.titleLayout.setTag(category);

            // showAll == 1 shows the more row, but type 3 then hides it again and shows the delete
            // icon instead; e.g. a type-3 section with showAll 1 ends with more hidden and delete
            // visible.
            if (category.showAll == 1) {
                vh.moreLayout.setVisibility(View.VISIBLE);
            } else {
                vh.moreLayout.setVisibility(View.GONE);
            }

            if (category.type == 3) {
                vh.moreLayout.setVisibility(View.GONE);
                vh.deleteView.setVisibility(View.VISIBLE);
                vh.deleteView.setOnClickListener(deleteClickListener);
            } else {
                vh.deleteView.setVisibility(View.GONE);
            }
            // Type-2 sections get a non-clickable title; the listener is cleared explicitly
            // because a recycled holder may still carry one from an earlier section.
            if (category.type == 2) {
                vh.titleLayout.setOnClickListener(null);
            } else {
                vh.titleLayout.setOnClickListener(categoryClickListener);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds a section row; any other type, including 2, builds a banner row.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_category_piece, parent, false);
            // Replacing the inflated root's params with MATCH_PARENT/WRAP_CONTENT RecyclerView
            // params makes each row fill the list width.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new PieceViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_category_child_banner, parent, false);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new BannerViewHolder(view);
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataViewType(int position) {
        // The type is decided purely by runtime class.
        if (items.get(position) instanceof CategoryBean) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Shared by every banner row. The banner id is recorded only when the URL is non-empty and
     * AppContext.instance exists, but the URL is opened in every case. The position tag is read
     * back as text for the tracking label, e.g. category "Shoes" at position 2 logs "Shoes-2".
     */
    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            CategoryBannerBean banner = (CategoryBannerBean) v.getTag(R.id.category_child_banner_image);
            String position = v.getTag(R.id.category_child_banner_position).toString();

            if (!TextUtils.isEmpty(banner.bannerUrl)) {
                if (AppContext.instance != null) {
                    AppContext.instance.getTracker().setBannerId(Uri.parse(banner.bannerUrl).getQueryParameter("bid"));
                }
            }
            UrlLauncher.openUrlWithCallback(v.getContext(), banner.bannerUrl, null);
            if (category != null) {
                GaEventTracker.trackCateBannerClick(category.categoryName + "-" + position);
            }
            ClickTracker.trackViewClick(v);
        }
    };

    /**
     * Confirming deletes every stored category recommendation and posts a CategoryDeleteEvent on
     * the default EventBus so subscribers can refresh; the cancel action is null, so nothing from
     * here runs then.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            CategoryBean category = (CategoryBean) v.getTag();
            String msg = context.getString(R.string.category_recommend_delete);
            DialogUtils.showConfirmDialogWithButtons(context, context.getString(R.string.dialog_info), msg,
                    context.getString(R.string.dialog_ok), context.getString(R.string.dialog_cancel), new Runnable() {
                        @Override
                        public void run() {
                            App.getInstance().daoSession.getCategoryRecommendDao().deleteAll();
                            EventBus.getDefault().post(new CategoryDeleteEvent());
                        }
                    }, null);
            ClickTracker.trackViewClick(v);
        }
    };

    /**
     * Acts only when the tapped section has a non-empty categoryId. It opens TabContentActivity
     * with that id and 115, then reports the parent id, current name and the section name (passed
     * twice) with the page name to EventTracker. The GA label joins current and section names,
     * e.g. "Women-Dresses". ClickTracker is called on every tap.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            CategoryBean category = (CategoryBean) v.getTag();
            if (!TextUtils.isEmpty(category.categoryId)) {
                TabContentActivity.startTabContent(v.getContext(), category.categoryId, "", 115);
                Context context = v.getContext();
                String categoryId = parentCategory == null ? null : parentCategory.categoryId;
                String categoryName = CategoryContentAdapter.this.category == null ? null : CategoryContentAdapter.this.category.categoryName;
                String subCategoryName = category.categoryName;
                EventTracker.trackSecondCategory(categoryId, categoryName, subCategoryName, "", subCategoryName,
                        AppContextProvider.getInstance().getPageName(context));

                if (CategoryContentAdapter.this.category != null) {
                    GaEventTracker.trackSecondCateAllClick(CategoryContentAdapter.this.category.categoryName + "-" + category.categoryName);
                }
            }
            ClickTracker.trackViewClick(v);
        }
    };

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerView;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.ivBanner);
        }
    }

    /**
     * Builds the nested grid once per holder, a new CategoryPieceAdapter on a 3-column
     * GridLayoutManagerFixed, so binding only swaps data and path rather than recreating adapters.
     */
    class PieceViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View titleLayout;
        View moreLayout;
        ImageView deleteView;
        UltimateRecyclerView pieceRecyclerView;
        CategoryPieceAdapter pieceAdapter;

        PieceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            titleLayout = itemView.findViewById(R.id.layoutTitle);
            moreLayout = itemView.findViewById(R.id.layoutMore);
            deleteView = itemView.findViewById(R.id.ivDelete);
            pieceRecyclerView = itemView.findViewById(R.id.rvPiece);

            pieceAdapter = new CategoryPieceAdapter(itemView.getContext());
            GridLayoutManagerFixed manager = new GridLayoutManagerFixed(itemView.getContext(), 3);
            pieceRecyclerView.setLayoutManager(manager);
            pieceRecyclerView.setAdapter(pieceAdapter);
        }
    }
}
