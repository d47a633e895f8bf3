/*
 * Feeds a staggered product grid that mixes product cards, search-category boxes with a nested
 * list, correction tips and skeleton placeholders. getDataViewType maps each item's class to a
 * view type, createDataViewHolder inflates the matching layout, and bindDataItem sizes and fills
 * it, handing products to bindProductItem. Each product card carries its bean, image and position
 * as view tags, which the shared click and wish listeners read back to open the detail page and to
 * report to trackers according to pageType. The click listener writes a px position into
 * RecManager under a key built from the page name plus the context hash, and the wish listener
 * reads that same key for one page type.
 */
package com.telmetix.client.module.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.category.bean.SearchCategoriesBean;
import com.telmetix.client.module.category.bean.SearchCategoryChildBean;
import com.telmetix.client.module.common.view.LikeLoadingButton;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.CategoryListBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking2.Analytics;
import renveno.visualanalytics.ClickTracker;
import app.clearance.ClearanceTabFragment;
import app.config.AppState;
import app.decoration.HalfSpacingDecoration;
import org.greenrobot.eventbus.EventBus;
import exposure2.ExposureTracker;
import app.feed.ImageSizeHelper;
import app.feed.PriceLabelBinder;
import app.feed.ProductTrackingHelper;
import image.ImageLoader2;
import adapter.BaseListAdapter;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.recycler.footer.ItemLayoutParams;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import app.util.HtmlTextUtils;
import app.util.ImageUtils;
import app.util.ResourceUtils;
import app.util.StringUtils2;
import app.category.viewholder.ShimmerViewHolder;
import app.category.viewholder.SkeletonItem;
import views.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductCategoryAdapter extends BaseListAdapter<Object> {
    private Context context;

    private int horizontalSpacing;

    private int verticalSpacing;

    /**
     * sidePadding goes on a card's outer edge, and horizontalSpacing goes on its inner edge, top
     * and bottom. verticalSpacing is the bottom-only gap that newItemLayout uses by default.
     */
    private int sidePadding;

    private String categoryId;

    /**
     * Chooses the tracking branches in both listeners and, for value 116, the price-binding call.
     * It defaults to 0, which takes every default branch.
     */
    private int pageType;

    private OnCategoryChildListener categoryChildListener;

    /**
     * Fallback px position for products that carry none of their own; both exposure binding and
     * the click record use it.
     */
    private String pxPosition = "";

    public ProductCategoryAdapter(Context context) {
        this.context = context;

        verticalSpacing = (int) context.getResources().getDimension(R.dimen.dp_6);
        horizontalSpacing = (int) this.context.getResources().getDimension(R.dimen.dp_8);
        sidePadding = (int) this.context.getResources().getDimension(R.dimen.dp_12);
        // Width limit passed to hideOverflowLabel. For example, with 1080 px, dp_12 = 36, dp_8 =
        // 24 and dp_24 = 72: (1080 - 96) / 2 = 492, then 492 - 36 - 72 = 384 px.
        productWidth = (DisplayUtils.getDisplayWidth(this.context) - (this.context.getResources().getDimensionPixelOffset(R.dimen.dp_12)
                * 2 + this.context.getResources().getDimensionPixelOffset(R.dimen.dp_8))) / 2 - sidePadding - (int) this
                .context.getResources().getDimension(R.dimen.dp_24);
    }

    @Override
    protected int getFooterBgColor() {
        return android.R.color.transparent;
    }

    /**
     * origPriceText and freeGiftGroup are reassigned in bindProductItem, so after a bind they may
     * point at views other than the ones looked up here.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        ViewGroup productInfoLayout;
        ImageView productImage;
        ImageView logoImage;
        LikeLoadingButton wishButton;
        TextView finalPriceText;
        TextView origPriceText;
        TextView activityText;
        TextView newArrivalText;
        TextView clearanceText;
        TextView plusSizeText;
        TextView appOnlyText;
        TextView discountText;
        TextView activityTopLeftText;
        View activityTopLeftLayout;
        ImageView activityTopLeftImage;

        Group freeGiftGroup;
        ImageView pxImage;

        View coverHintLayout;

        ProductViewHolder(View itemView) {
            super(itemView);

            productInfoLayout = (ViewGroup) itemView.findViewById(R.id.product_info_layout);
            productImage = (ImageView) itemView.findViewById(R.id.ivItem);
            logoImage = (ImageView) itemView.findViewById(R.id.ivLogo);
            wishButton = (LikeLoadingButton) itemView.findViewById(R.id.btnWish);
            finalPriceText = (TextView) itemView.findViewById(R.id.tvFinalPrice);
            origPriceText = (TextView) itemView.findViewById(R.id.tvOrigPrice);
            activityText = (TextView) itemView.findViewById(R.id.tvActivity);
            newArrivalText = (TextView) itemView.findViewById(R.id.tvNewArrival);
            clearanceText = (TextView) itemView.findViewById(R.id.tvClearanceActivity);
            plusSizeText = (TextView) itemView.findViewById(R.id.tvPlusSize);
            appOnlyText = (TextView) itemView.findViewById(R.id.tvAppOnly);
            discountText = (TextView) itemView.findViewById(R.id.tvDiscount);
            activityTopLeftText = itemView.findViewById(R.id.tvActivityTopLeft);
            activityTopLeftLayout = itemView.findViewById(R.id.layoutActivityTopLeft);
            activityTopLeftImage = itemView.findViewById(R.id.ivActivityTopLeft);
            pxImage = itemView.findViewById(R.id.iv_px);
            coverHintLayout = itemView.findViewById(R.id.layoutCoverHint);
        }
    }

    class SearchCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View titleLayout;
        UltimateRecyclerView categoryList;
        SearchCategoryChildAdapter adapter;
        View rootLayout;

        SearchCategoryViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tvTitle);
            titleLayout = itemView.findViewById(R.id.layoutTitle);
            rootLayout = itemView.findViewById(R.id.layoutRoot);
            categoryList = (UltimateRecyclerView) itemView.findViewById(R.id.rvCategory);

            // The child listener is read from the adapter field when this holder is built.
            // setCategoryChildListener must therefore run before holders are created, since an
            // existing holder keeps the listener it got.
            adapter = new SearchCategoryChildAdapter(itemView.getContext());
            adapter.setOnItemClickListener(categoryChildListener);

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            categoryList.setLayoutManager(layoutManager);
            categoryList.setAdapter(adapter);

            HalfSpacingDecoration decoration = new HalfSpacingDecoration(context, androidx.core.content.ContextCompat.getColor(context,
                    android.R.color.transparent), 0);
            categoryList.addItemDecoration(decoration);
        }
    }

    class CorrectTipsViewHolder extends RecyclerView.ViewHolder {
        TextView tipsText;
        ImageView tipsIcon;

        CorrectTipsViewHolder(View itemView) {
            super(itemView);
            tipsText = itemView.findViewById(R.id.tvTips);
            tipsIcon = itemView.findViewById(R.id.ivTips);
        }
    }

    /**
     * One callback is shared by every wish button. The bean comes from the button tag set in
     * bindProductItem, and it is posted on the EventBus after its wish state is changed.
     */
    private LikeLoadingButton.LikeLoadingCallback wishListener = new LikeLoadingButton.LikeLoadingCallback() {
        @Override
        public void onLike(View view, String sku, boolean addWishSuccessful) {
            HomeListBean product = (HomeListBean) view.getTag();
            product.addWish();
            EventBus.getDefault().post(product);

            // With no current page record, only the wishlist event below is sent. Otherwise the
            // source is read under the page name, or for pageType 109 under pageName plus the
            // context hash, which is the key productClickListener writes.
            PageRecord pageRecord = RecManager.getCurrentInfo();
            if (pageRecord != null) {
                String trackSource = RecManager.getFactory().getValueWithContext(context, pageRecord.pageName);
                if (pageType == 109) {
                    String currentPageKey = pageRecord.pageName + context.hashCode();
                    trackSource = RecManager.getFactory().getValueWithContext(context, currentPageKey);
                }

                ProductTrackingHelper.trackProductClickWithSource(context, product, trackSource);
            }

            AnalyticsDispatcher.trackWishlistAdd(context.getApplicationContext(), product.botCat, product.products_id, product.products_name, product.products_model);
            // The session wish report is sent only for pageType 5 and only when adding succeeded.
            if (pageType == 5) {
                if (addWishSuccessful) {
                    Analytics.getSessionInfo().reportWish(sku);
                }
            }
        }

        @Override
        public void onUnlike(View view, String sku, boolean removeWishSuccessful) {
            // Unliking only updates the bean and posts it; no tracking is sent.
            HomeListBean product = (HomeListBean) view.getTag();
            product.removeWish();

            EventBus.getDefault().post(product);
        }
    };

    private View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Reads the three tags bindProductItem sets: the bean here, the position for pageType
            // 5, and the product image for the transition below.
            HomeListBean homeListBean = (HomeListBean) view.getTag();

            ProductHistoryBean productHistoryBean = ProductHistoryBean.fromHomeList(homeListBean);
            if (pageType == 5) {
                Object pos = view.getTag(R.id.category_product_position);
                if (pos instanceof Integer) {
                    int pos_int = (int) pos;
                    // Splits the adapter position into a 1-based group of 16 and an offset within
                    // it. For example, position 37 is reported as 3 and 5.
                    Analytics.getSessionInfo().reportClick(homeListBean.products_id, productHistoryBean.categoryId, pos_int / 16 + 1, pos_int % 16);
                }
            } else if (pageType == 116) {
                // 清仓更新跳转来源
                PageRecord pageRecord = RecManager.getCurrentInfo();
                if (pageRecord != null) {
                    // The source type comes from the value stored under ClearanceTabFragment's
                    // simple name, using this adapter's context.
                    pageRecord.sourceType = RecManager.getFactory().getValueWithContext(context, ClearanceTabFragment.class.getSimpleName());
                }
            } else {
                // All other page types, including 109, land here. The product's own px position
                // wins over the adapter fallback. It is stored under pageName plus the context
                // hash, and the next page record is pointed at that key.
                String productPxPosition = !TextUtils.isEmpty(homeListBean.getPxProductRPosition()) ? homeListBean.getPxProductRPosition() : pxPosition;
                PageRecord pageRecord = RecManager.getCurrentInfo();
                if (pageRecord != null) {
                    String currentPageKey = pageRecord.pageName + context.hashCode();
                    pageRecord.getNext().withPreviousPage(currentPageKey);
                    RecManager.getFactory().putValue(currentPageKey, productPxPosition);
                }
            }

            HashMap<String, String> injectParams = new HashMap<>();

            if (!TextUtils.isEmpty(homeListBean.color_value_id)) {
                // 有属性 id 时透传到详情页
                injectParams.put("attr_value_id", homeListBean.color_value_id);
            }

            Intent productIntent = ProductDetailActivity.createIntent(view.getContext(), homeListBean.products_id, productHistoryBean, "FromCategory", "", injectParams);
            View imageView = (View) view.getTag(R.id.ivItem);
            ProductDetailActivity.startWithTransition(view.getContext(), productIntent, imageView);

            String categoryName = "";
            // Each listed pageType has its own event name, and 109 and 111 also send a GA product
            // click. Every other value, including 0 and 116, reports ViewDetailClick.
            switch (pageType) {
                case 5:
                    categoryName = "SearchListViewDetailClick";
                    break;
                case 109:
                    GaEventTracker.trackCategoryProductClick(productHistoryBean.products_id);
                    categoryName = "NewArrivalListViewDetailClick";
                    break;
                case 110:
                    categoryName = "TopSalesListViewDetailClick";
                    break;
                case 111:
                    GaEventTracker.trackClearanceProductClick(productHistoryBean.products_id);
                    categoryName = "ClearanceListViewDetailClick";
                    break;
                case 112:
                    categoryName = "SpecialListViewDetailClick";
                    break;
                case 114:
                    categoryName = "BrandListViewDetailClick";
                    break;
                default:
                    categoryName = "ViewDetailClick";
                    break;
            }
            GaEventTracker.trackCategoryEvent(categoryName, homeListBean.products_model);

            ClickTracker.trackViewClick(view);
        }
    };

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setCategoryChildListener(OnCategoryChildListener listener) {
        this.categoryChildListener = listener;
    }


    /**
     * Tap callback for the nested list inside a search-category box; the adapter only passes it on
     * to each SearchCategoryChildAdapter.
     */
    public interface OnCategoryChildListener {
        void onChildClick(View view, int position, SearchCategoryChildBean childBean);
    }

    /**
     * Only read when sizing search-category boxes in bindDataItem.
     */
    private int spanCount;

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setPxPosition(String pxPosition) {
        this.pxPosition = pxPosition;
    }

    @Override
    public RecyclerView.ViewHolder createSkeletonViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_category_skeleton,
                parent, false);
        itemView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ShimmerViewHolder(itemView);
    }

    /**
     * Replaces the current items with categoryCount placeholder items; a count of 0 leaves the
     * list empty.
     */
    public void showSkeletons(int categoryCount) {
        List<Object> skeletonItems = new ArrayList<>();
        for (int i = 0; i < categoryCount; i++) {
            SkeletonItem skeletonItem = new SkeletonItem();
            skeletonItems.add(skeletonItem);
        }

        setItems(skeletonItems);
    }

    /**
     * Same null-tolerant clear as the other adapters, followed by a full notify.
     */
    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int parts, int column, Rect bounds, int itemType) {
        // Every position starts as span 2 with a transparent color and only a bottom gap of
        // verticalSpacing. Positions at or past items.size() keep that default.
        ItemLayoutParams itemLayoutParams = super.newItemLayout(position, parts, column, bounds, itemType);
        itemLayoutParams.bounds = new Rect(0, 0, 0, verticalSpacing);
        itemLayoutParams.span = 2;
        // The column field receives a color value here, not a column index.
        itemLayoutParams.column = androidx.core.content.ContextCompat.getColor(context, android.R.color.transparent);

        if (position < items.size()) {
            int dataViewType = getDataViewType(position);
            // Rows of data view type 1, 2 or the one other listed value get card insets. itemType
            // 0 puts sidePadding on the left and horizontalSpacing on the other sides; any other
            // itemType mirrors sidePadding to the right.
            if (dataViewType == 1
                    || dataViewType == 2 || dataViewType == 2147483617) {
                if (itemType == 0) {
                    itemLayoutParams.bounds = new Rect(sidePadding, horizontalSpacing, horizontalSpacing, horizontalSpacing);
                } else {
                    itemLayoutParams.bounds = new Rect(horizontalSpacing, horizontalSpacing, sidePadding, horizontalSpacing);
                }
                itemLayoutParams.span = 2;
                itemLayoutParams.column = androidx.core.content.ContextCompat.getColor(context, android.R.color.transparent);
            }
        }

        return itemLayoutParams;
    }

    @Override
    public ItemLayoutParams newSpanLayout(int position, int parts, int column, Rect bounds, int itemType) {
        // Applies the same card insets as newItemLayout, but with no check on position or data
        // view type. The base values come from super.newItemLayout.
        ItemLayoutParams itemLayoutParams = super.newItemLayout(position, parts, column, bounds, itemType);
        itemLayoutParams.span = 2;
        itemLayoutParams.column = androidx.core.content.ContextCompat.getColor(context, android.R.color.transparent);
        if (itemType == 0) {
            itemLayoutParams.bounds = new Rect(sidePadding, horizontalSpacing, horizontalSpacing, horizontalSpacing);
        } else {
            itemLayoutParams.bounds = new Rect(horizontalSpacing, horizontalSpacing, sidePadding, horizontalSpacing);
        }

        return itemLayoutParams;
    }

    /**
     * HomeListBean maps to 1, which is built as a product card, and CorrectTips maps to 3. Any
     * other class falls to 2, which createDataViewHolder builds as a search-category box.
     */
    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof HomeListBean) {
            return 1;
        } else if (items.get(position) instanceof CategoryListBean.CorrectTips) {
            return 3;
        }
        return 2;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        // Tips rows are stretched across all columns, but only when the root uses staggered-grid
        // params, which createDataViewHolder always gives them.
        if (viewHolder instanceof CorrectTipsViewHolder &&
                viewHolder.itemView.getLayoutParams() != null &&
                viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams()).setFullSpan(true);
        }
        if (viewHolder instanceof ProductViewHolder) {
            ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
            bindProductItem(productViewHolder, position);
        } else if (viewHolder instanceof SearchCategoryViewHolder) {
            SearchCategoryViewHolder categoryViewHolder = (SearchCategoryViewHolder) viewHolder;
            // The cast assumes every item that reaches a search-category holder is a
            // SearchCategoriesBean.
            SearchCategoriesBean searchCategoriesBean = (SearchCategoriesBean) items.get(position);

            int itemWidth = 0;
            // For example, with a 1080 px display and spanCount 2: (1080 - 6) / 2 = 537 px wide
            // and 537*9/7 = 690 px high.
            itemWidth = (DisplayUtils.getDisplayWidth(context) - spanCount * 3) / 2;

            int height = itemWidth * 9 / 7;

            ViewGroup.LayoutParams layoutParams = categoryViewHolder.rootLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = height;

            categoryViewHolder.rootLayout.setLayoutParams(layoutParams);

            // Each nested row gets a fifth of the box height, e.g. 690 / 5 = 138 px.
            categoryViewHolder.adapter.setItemHeight(height / 5);
            categoryViewHolder.adapter.setItems(searchCategoriesBean.searchCategories);
        } else if (viewHolder instanceof CorrectTipsViewHolder) {
            CorrectTipsViewHolder categoryViewHolder = (CorrectTipsViewHolder) viewHolder;
            CategoryListBean.CorrectTips correctTips = (CategoryListBean.CorrectTips) items.get(position);
            categoryViewHolder.tipsText.setText(HtmlTextUtils.fromHtmlSafe(correctTips.itemCorrectTips));
        } else if (viewHolder instanceof ShimmerViewHolder) {
            ShimmerViewHolder shimmerViewHolder = (ShimmerViewHolder) viewHolder;
            Context context = viewHolder.itemView.getContext();

            // The placeholder image matches a product card's width at a 3:4 ratio. For example,
            // (1080 - 96) / 2 = 492 px wide and 492*4/3 = 656 px high.
            int itemWidth = (DisplayUtils.getDisplayWidth(context) -
                    (context.getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2
                            + context.getResources().getDimensionPixelOffset(R.dimen.dp_8))) / 2;
            int itemHeight = itemWidth * 4 / 3;

            ViewGroup.LayoutParams layoutParams = shimmerViewHolder.image.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;

            shimmerViewHolder.image.setLayoutParams(layoutParams);
        }
    }

    private int productWidth;

    /**
     * Fills one product card. Because holders are recycled, the px icon, logo, corner badge,
     * app-only, plus-size and new-arrival views are each set to shown or hidden on every bind. The
     * free-gift switch must run before the prices are written, because it changes which view
     * origPriceText refers to.
     */
    private void bindProductItem(ProductViewHolder productViewHolder, int position) {

        // While firstPosition is still 0, the bound position is stored in it; it is the base for
        // a_exposure_index below.
        if (firstPosition == 0) {
            firstPosition = position;
        }

        HomeListBean productBean = (HomeListBean) items.get(position);

        if (productBean.freeGiftProduct()) {
            // FreeGift 商品：隐藏原先的原价控件，改用 FreeGift 专用控件
            productViewHolder.origPriceText.setVisibility(View.GONE);
            // The swapped reference stays on the holder until a later non-free-gift bind looks up
            // tvOrigPrice again.
            productViewHolder.origPriceText =
                    productViewHolder.itemView.findViewById(R.id.tvOrigPriceForFreeGift);
            productViewHolder.freeGiftGroup = productViewHolder.itemView.findViewById(R.id.gFreeGiftView);
            productViewHolder.freeGiftGroup.setVisibility(View.VISIBLE);

            int padding = ResourceUtils.dpToPx(8.0F);
            productViewHolder.productInfoLayout.setPadding(padding, ResourceUtils.dpToPx(3.0F), padding, 0);
            productViewHolder.productInfoLayout.setBackgroundResource(R.drawable.bg_freegift_product_bottom);

        } else {
            // 普通商品：恢复原先的原价控件和布局
            productViewHolder.origPriceText = productViewHolder.itemView.findViewById(R.id.tvOrigPrice);
            // freeGiftGroup is only looked up in the free-gift branch, so it is null on holders
            // that have never shown a free gift.
            if (productViewHolder.freeGiftGroup != null)
                productViewHolder.freeGiftGroup.setVisibility(View.GONE);

            int padding = ResourceUtils.dpToPx(4.0F);
            productViewHolder.productInfoLayout.setPadding(0, padding, 0, padding);
            productViewHolder.productInfoLayout.setBackgroundResource(0);
        }

        int itemWidth = (DisplayUtils.getDisplayWidth(context) -
                (context.getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2
                        + context.getResources().getDimensionPixelOffset(R.dimen.dp_8))) / 2;

        // size[0] becomes the cover hint width and later drives the corner badge size.
        int[] size = ImageSizeHelper.applyImageSize(productBean, productViewHolder.productImage, itemWidth);

        ViewGroup.LayoutParams coverLayoutParams = productViewHolder.coverHintLayout.getLayoutParams();
        coverLayoutParams.width = size[0];

        productViewHolder.coverHintLayout.setLayoutParams(coverLayoutParams);

        ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(productBean.image_url), productViewHolder.productImage, R.drawable.bg_skeleton);

        /*
         * 增加 px icon
         */
        bindPxIcon(productViewHolder, productBean);

        productViewHolder.logoImage.setVisibility(View.GONE);
        if (productBean.limitTimeActivityInfo != null &&
                !TextUtils.isEmpty(productBean.limitTimeActivityInfo.list_description) &&
                !TextUtils.isEmpty(productBean.limitTimeActivityInfo.list_image)) {
            // 左上角限时折扣角标
            productViewHolder.activityTopLeftLayout.setVisibility(View.VISIBLE);
            ImageLoader2.load(context, ImageUtils.toViewUrl(productBean.limitTimeActivityInfo.list_image),
                    productViewHolder.activityTopLeftImage);

            productViewHolder.activityTopLeftText.setText(productBean.limitTimeActivityInfo.list_description);

            // The badge takes half the image width at an 86:20 ratio. For example, 492 / 2 = 246
            // wide and 246*20/86 = 57 px high.
            int logoWidth = size[0] / 2;
            int logoHeight = logoWidth * 20 / 86;
            ViewGroup.LayoutParams layoutParams =
                    productViewHolder.activityTopLeftLayout.getLayoutParams();
            layoutParams.width = logoWidth;
            layoutParams.height = logoHeight;
            productViewHolder.activityTopLeftLayout.setLayoutParams(layoutParams);
        } else {
            productViewHolder.activityTopLeftLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(productBean.logo_pro_image)) {
                productViewHolder.logoImage.setVisibility(View.VISIBLE);
                ImageLoader2.load(context, productBean.logo_pro_image, productViewHolder.logoImage);
            }
        }

        productViewHolder.finalPriceText.setText(productBean.format_final_price);
        productViewHolder.origPriceText.setText(productBean.format_products_price);
        // Strike-through is added to the existing flags of whichever view origPriceText currently
        // refers to.
        productViewHolder.origPriceText.setPaintFlags(productViewHolder.origPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // A discount that is not a number is parsed as 0 and skipped. In that case the text from
        // the previous bind is not cleared here.
        if (!TextUtils.isEmpty(productBean.discount) && StringUtils2.parseIntOrDefault(productBean.discount, 0) > 0) {
            productViewHolder.discountText.setText(productViewHolder.discountText.getResources().getString(R.string.order_detail_discount,
                    productBean.discount));
        }
        // pageType 116 binds prices with the clearance label; every other page type uses the
        // activity label.
        if (pageType == 116) {
            PriceLabelBinder.bindHomeListPrices(productBean, productViewHolder.finalPriceText, productViewHolder.origPriceText, productViewHolder.discountText, productViewHolder.clearanceText);
        } else {
            PriceLabelBinder.bindHomeListActivity(productBean, productViewHolder.finalPriceText, productViewHolder.origPriceText, productViewHolder.discountText, productViewHolder.activityText);
        }
        // Only for actListType 1 are the price labels checked against productWidth, e.g. 384 px.
        if (productBean.actListType == 1) {
            PriceLabelBinder.hideOverflowLabel(productBean.format_final_price, productBean.format_products_price,
                    productViewHolder.finalPriceText, productViewHolder.origPriceText, productWidth);
        }

        if (productBean.list_type == 13) {
            productViewHolder.appOnlyText.setVisibility(View.VISIBLE);
        } else {
            productViewHolder.appOnlyText.setVisibility(View.GONE);
        }

        productViewHolder.wishButton.setTag(productBean);
        // The initial liked state comes from AppState.likedSkus keyed by products_id, not from
        // the bean.
        boolean isWished = AppState.getInstance().likedSkus.contains(productBean.products_id);
        productViewHolder.wishButton.setLiked(isWished);
        productViewHolder.wishButton.setProductId(productBean.products_id);
        productViewHolder.wishButton.setLikeLoadingCallBack(wishListener);

        // These three tags are the inputs productClickListener reads back.
        productViewHolder.itemView.setTag(R.id.ivItem, productViewHolder.productImage);
        productViewHolder.itemView.setTag(productBean);
        productViewHolder.itemView.setTag(R.id.category_product_position, position);
        productViewHolder.itemView.setOnClickListener(productClickListener);
        productViewHolder.coverHintLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(productBean.cat_mark_message)) {
            productViewHolder.plusSizeText.setVisibility(View.VISIBLE);
            productViewHolder.plusSizeText.setText(productBean.cat_mark_message);
        } else {
            productViewHolder.plusSizeText.setVisibility(View.GONE);
        }
        if (productBean.isNewarrival) {
            productViewHolder.newArrivalText.setVisibility(View.VISIBLE);
        } else {
            productViewHolder.newArrivalText.setVisibility(View.GONE);
        }
        // 如果是px商品，更新其 position
        String pxPos = productBean.isPXProduct() ? productBean.getPxProductRPosition() : pxPosition;
        ExposureTracker.bindExposure(productViewHolder.itemView, productBean.products_id,
                pxPos, productBean.poa_level_bi_info);

        // Offset from the first stored position. For example, with firstPosition 4 and position
        // 10, the index is 6.
        int a_exposure_index = position - firstPosition;
        ViewHelper.setProductsTag(productViewHolder.itemView, productBean.products_id);
        // Only free-gift products get the indexed tracked text.
        if (productBean.freeGiftProduct())
            ViewHelper.setTrackedTextIndexed(productViewHolder.itemView, "FreeGiftProduct", true, a_exposure_index);
    }

    /**
     * clearItems does not reset this value.
     */
    private int firstPosition = 0;

    /**
     * The px model's image is read only when isPXProduct is true; otherwise the badge is hidden.
     */
    private void bindPxIcon(ProductViewHolder productViewHolder, HomeListBean productBean) {
        if (productBean.isPXProduct()) {
            productViewHolder.pxImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(context, productBean.mPxModel.image, productViewHolder.pxImage);
        } else {
            productViewHolder.pxImage.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int itemViewType) {
        // View type 2 builds a search-category box, 3 a correction tip, and anything else a
        // product card. Each root gets WRAP_CONTENT staggered-grid params, which bindDataItem
        // needs to set full span on tips.
        RecyclerView.ViewHolder viewHolder;
        if (itemViewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_product_category,
                    parent, false);
            itemView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            viewHolder = new SearchCategoryViewHolder(itemView);
        } else if (itemViewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_product_correct_tips,
                    parent, false);
            itemView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            viewHolder = new CorrectTipsViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_product_list, parent, false);
            itemView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new ProductViewHolder(itemView);

        }

        return viewHolder;
    }

}
