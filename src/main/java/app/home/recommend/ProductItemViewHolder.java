/*
 * Binds one product record into a card of a staggered RecyclerView grid, and turns taps on that
 * card into navigation, menu actions or wishlist changes. A caller obtains the holder from
 * create(), sets padding, source, callbacks and layout type, and then calls bind() for each
 * record. The layout type chooses both the width that price labels must fit and the action button
 * that is shown. The record rides along as the tag of each tappable view, and the three listener
 * fields read it back from there. When a like changes, the new wishlist value is copied to every
 * record in the adapter with the same product id, and the record is posted on EventBus.
 */
package app.home.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recycler.footer.BaseRecyclerAdapter;

import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import app.util.ImageUtils;
import app.util.ResourceUtils;
import app.util.StringUtils2;
import app.feed.ImageSizeHelper;
import app.feed.PriceLabelBinder;
import app.config.AppState;
import app.recommend.RecManager;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.common.view.LikeLoadingButton;
import com.telmetix.client.module.common.view.LikeLoadingSquarButton;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.activity.SimilarActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import exposure2.ExposureTracker;

import image.ImageLoader2;

import views.ViewHelper;

import java.util.List;

/**
 * @description 商品列表项信息绑定
 */

public class ProductItemViewHolder extends RecyclerView.ViewHolder {

    private final ViewGroup productInfoLayout;
    private final ImageView itemImage;
    private final ImageView coverImage;
    private final RelativeLayout burItemLayout;
    public final RelativeLayout similarLayout;
    private final TextView dislikeView;

    private final TextView finalPriceView;
    /**
     * Not final because bind() points it at either the regular or the free-gift original-price
     * view, so every later price call in bind() and setupActions() writes to whichever view the
     * current record uses.
     */
    private TextView origPriceView;
    private final TextView discountView;
    private final TextView appOnlyView;
    private final TextView activityView;

    private final LikeLoadingButton likeButton;
    /**
     * Looked up only the first time a free-gift record is bound and null until then, which is why
     * the non-free-gift branch checks it before hiding it.
     */
    private Group freeGiftGroup;

    public final LikeLoadingSquarButton wishButton;
    public final ImageView moreButton;
    private final ImageView buyButton;

    /**
     * The three callbacks are optional and each use site checks for null, so a holder with none
     * set still opens pages and tracks clicks.
     */
    private ItemMenuListener menuCallback;
    private WishListener wishCallback;
    private ItemClickCallback clickCallback;

    /**
     * Passed to the detail intent and to the support-source event; it stays null unless
     * setSource() was called.
     */
    private String source;

    //布局相关
    private int spanCount = 2;
    /**
     * Read by updateItemWidth() for the bottom height and by bind() for image sizing and the
     * choice of action buttons.
     */
    private int layoutType = 0;  //1:更多按钮型 2:购买按钮型 3:无按钮型 其他:喜欢按钮型
    /**
     * Defaults to three 10dp gaps, which are the outer edges and the middle gap of two columns;
     * setTotalPadding() overrides it and only affects widths computed after that call.
     */
    private int totalPadding;  //列表左右边距
    /**
     * Set only by updateItemWidth() and used only as the width limit when hiding overflowing price
     * labels; bind() sizes images from its own local column width instead.
     */
    private int itemWidth;

    /**
     * Kept from the latest bind() so that updateWishState() can scan its items; null before the
     * first bind.
     */
    private BaseRecyclerAdapter<?> listAdapter;

    protected ProductItemViewHolder(View itemView) {
        super(itemView);
        productInfoLayout = itemView.findViewById(R.id.product_info_layout);
        itemImage = itemView.findViewById(R.id.ivItem);
        coverImage = itemView.findViewById(R.id.ivCover);
        burItemLayout = itemView.findViewById(R.id.layoutBurItem);
        similarLayout = itemView.findViewById(R.id.layoutSimilar);
        wishButton = itemView.findViewById(R.id.tvWish);
        dislikeView = itemView.findViewById(R.id.tvDisLike);
        finalPriceView = itemView.findViewById(R.id.tvFinalPrice);
        origPriceView = itemView.findViewById(R.id.tvOrigPrice);
        discountView = itemView.findViewById(R.id.tvDiscount);
        appOnlyView = itemView.findViewById(R.id.tvAppOnly);
        activityView = itemView.findViewById(R.id.tvActivity);
        likeButton = itemView.findViewById(R.id.btnWish);
        moreButton = itemView.findViewById(R.id.btnMore);
        buyButton = itemView.findViewById(R.id.btnBuy);

        // The cast applies before the multiplication, so the fractional pixels of a single gap are
        // dropped; 27.5px becomes 27, giving 81.
        totalPadding = (int) itemView.getContext().getResources().getDimension(R.dimen.dp_10) * 3;
    }

    /**
     * Inflates against the parent so the XML layout attributes resolve, without attaching it. The
     * params are then replaced with WRAP_CONTENT staggered-grid params, which lets an adapter
     * switch full span on the holder later.
     */
    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_index_item, parent, false);
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        return new ProductItemViewHolder(itemView);
    }

    /**
     * Subtracts a bottom height chosen by layout type: 30dp for type 1, 36dp for type 2, 0 for
     * type 3, and 24dp otherwise. For example, with a 1080px display, 60px padding and 2 spans,
     * (1080-60)/2 = 510; then 12dp and the bottom height are taken off that. Integer division
     * rounds down before the subtraction.
     */
    private void updateItemWidth() {
        int totalBottomHeight = 0;
        switch (this.layoutType) {
            case 1:
                totalBottomHeight = ResourceUtils.dpToPx(30.0F);
                break;
            case 2:
                totalBottomHeight = ResourceUtils.dpToPx(36.0F);
                break;
            case 3:
                totalBottomHeight = 0;
                break;
            default:
                totalBottomHeight = ResourceUtils.dpToPx(24.0F);
        }

        itemWidth = (DisplayUtils.getDisplayWidth(itemView.getContext()) - totalPadding) / spanCount - ResourceUtils.dpToPx(12.0F) - totalBottomHeight;
    }

    /**
     * Expects setLayoutType() and setTotalPadding() to have run first, since it reads layoutType
     * and both width values. Because the holder is recycled, each visual branch below sets or
     * resets every view it touches: free-gift styling, image size, prices, badges, like state,
     * overlays and action buttons.
     */
    public void bind(Context context, BaseRecyclerAdapter<?> listAdapter, HomeListBean bean) {
        // A free-gift record hides the regular original-price view, switches to the free-gift one,
        // shows the free-gift group, and uses an 8dp side / 3dp top padding with a special bottom
        // background.
        if (bean.freeGiftProduct()) {  //freegift商品样式
            origPriceView.setVisibility(View.GONE);
            origPriceView = itemView.findViewById(R.id.tvOrigPriceForFreeGift);
            freeGiftGroup = itemView.findViewById(R.id.gFreeGiftView);
            freeGiftGroup.setVisibility(View.VISIBLE);
            int padding = ResourceUtils.dpToPx(8.0F);
            productInfoLayout.setPadding(padding, ResourceUtils.dpToPx(3.0F), padding, 0);
            productInfoLayout.setBackgroundResource(R.drawable.bg_freegift_product_bottom);
        } else {
            // Restores the regular original-price reference, because a recycled holder may still
            // point at the free-gift view from an earlier record.
            origPriceView = itemView.findViewById(R.id.tvOrigPrice);
            if (freeGiftGroup != null) freeGiftGroup.setVisibility(View.GONE);
            int padding = ResourceUtils.dpToPx(4.0F);
            productInfoLayout.setPadding(0, padding, 0, padding);
            productInfoLayout.setBackgroundResource(0);
        }
        this.listAdapter = listAdapter;
        // The plain column width, without the 12dp and bottom-height deductions. For example,
        // (1080-60)/2 gives 510px, and that value drives image sizing.
        int itemWidth = (DisplayUtils.getDisplayWidth(context) - totalPadding) / spanCount;
        coverImage.setVisibility(View.VISIBLE);
        // Type 3 uses a fixed width-to-height ratio: 0.75 turns a 510px width into a 680px height,
        // while showType 1 gives a 510×510 square. The image and the cover get identical sizes.
        if (layoutType == 3) {  //固定宽高比
            double imageRatio = 0.75;
            if (bean.showType == 1) imageRatio = 1;
            int[] sizes = {itemWidth, (int) ((double) itemWidth / imageRatio)};
            ViewGroup.LayoutParams layoutParams = itemImage.getLayoutParams();
            layoutParams.width = sizes[0];
            layoutParams.height = sizes[1];
            itemImage.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams2 = coverImage.getLayoutParams();
            layoutParams2.width = sizes[0];
            layoutParams2.height = sizes[1];
            coverImage.setLayoutParams(layoutParams2);
        } else {
            // For the other types the helper sizes the image itself and returns the width and
            // height it applied, and the cover is matched to them.
            int[] sizes = ImageSizeHelper.applyImageSize(bean, itemImage, itemWidth);
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = sizes[0];
            layoutParams.height = sizes[1];
            coverImage.setLayoutParams(layoutParams);
        }

        // Loads the image with a skeleton drawable as the placeholder.
        ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(bean.image_url), itemImage, R.drawable.bg_skeleton);

        finalPriceView.setText(bean.format_final_price);
        origPriceView.setText(bean.format_products_price);
        //原价加中划线
        origPriceView.getPaint().setFlags(origPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //优惠百分比
        if (StringUtils2.parseIntOrDefault(bean.discount, 0) > 0) {
            // Runs only when the discount parses to a positive integer. Empty, non-numeric or zero
            // values fall back to 0 and leave the text as it was.
            discountView.setText(discountView.getResources().getString(R.string.order_detail_discount, bean.discount));
        }
        //活动价格样式
        PriceLabelBinder.bindHomeListActivity(bean, finalPriceView, origPriceView, discountView, activityView);

        //特殊活动商品 格式化价格中的东西
        if (bean.actListType == 1) {
            // For special-activity records, price labels that would not fit the reduced field
            // itemWidth are hidden.
            PriceLabelBinder.hideOverflowLabel(bean.format_final_price, bean.format_products_price, finalPriceView, origPriceView, this.itemWidth);
        }

        //app-only商品
        if (bean.list_type == 13) {
            appOnlyView.setVisibility(View.VISIBLE);
        } else {
            appOnlyView.setVisibility(View.GONE);
        }

        //设置喜欢商品
        likeButton.setTag(bean);
        // The like button gets the record as its tag, its state and its product id, so that
        // wishListener can find and update the right record.
        likeButton.setLiked(bean.isWish());
        likeButton.setProductId(bean.products_id);
        likeButton.setLikeLoadingCallBack(wishListener);

        // The image view, stored under the ivItem key, becomes the shared-element view when the
        // detail page opens; the untagged slot holds the record.
        itemView.setTag(R.id.ivItem, itemImage);
        itemView.setTag(bean);

        itemView.setOnClickListener(itemClickListener);

        // The overlay visibility is read from the record rather than the holder, so an open menu
        // survives scrolling and recycling.
        burItemLayout.setVisibility(bean.isShowFunction ? View.VISIBLE : View.GONE);
        similarLayout.setVisibility(bean.isShowFunction ? View.VISIBLE : View.GONE);

        // All three buttons are hidden first, and setupActions() then reveals at most the one that
        // fits the layout type.
        moreButton.setVisibility(View.GONE);
        likeButton.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);

        setupActions(bean, this.layoutType);

        // Registers the card for exposure tracking under its product id.
        ExposureTracker.bindExposure(itemView, bean.products_id, null, bean.poa_level_bi_info);
    }

    /**
     * Recomputes the field itemWidth with the current totalPadding, so any setTotalPadding() call
     * must come before this one, as the similar-products adapter does.
     */
    public void setLayoutType(int viewHolderLayoutType) {
        this.layoutType = viewHolderLayoutType;
        updateItemWidth();
    }

    /**
     * Configures the action area for one layout type. Type 1 wires the More button and its wish,
     * dislike, similar and overlay views to actionClickListener, each tagged with the record. Type
     * 2 shows only the buy button. Type 3 hides the original price and can show an "OFF" discount
     * label. Any other value shows the like button.
     */
    public void setupActions(HomeListBean bean, int layoutType) {
        switch (layoutType) {
            case 1:  //更多按钮型
                moreButton.setVisibility(View.VISIBLE);
                //设置喜欢商品
                wishButton.setProductId(bean.products_id);
                wishButton.setLikeLoadingCallBack(wishListener);
                wishButton.updateLikeState(bean.isWish());
                wishButton.setTag(bean);
                dislikeView.setTag(bean);
                ViewHelper.setProductsTag(dislikeView, bean.products_id);
                similarLayout.setTag(bean);
                burItemLayout.setTag(bean);
                moreButton.setTag(bean);

                wishButton.setOnClickListener(actionClickListener);
                dislikeView.setOnClickListener(actionClickListener);
                similarLayout.setOnClickListener(actionClickListener);
                burItemLayout.setOnClickListener(actionClickListener);
                moreButton.setOnClickListener(actionClickListener);
                break;
            case 2:  //只有买按钮&&点击商品直接进详情页
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setTag(bean);
                buyButton.setOnClickListener(actionClickListener);
                break;
            case 3:  //无按钮
                likeButton.setVisibility(View.GONE);
                //相似更多
                origPriceView.setVisibility(View.GONE);
                // Empty, zero or unparsable discounts leave discountView unchanged; a positive
                // value such as 20 is formatted by the resource string and then followed by "
                // OFF".
                if (!TextUtils.isEmpty(bean.discount)) {
                    if (StringUtils2.parseIntOrDefault(bean.discount, 0) > 0) {
                        String discountName = discountView.getResources().getString(R.string.telmetix_discount, bean.discount) + " OFF";
                        discountView.setText(discountName);
                        discountView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                likeButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setMenuCallback(ItemMenuListener menuCallback) {
        this.menuCallback = menuCallback;
    }

    /**
     * 列表中商品点击时的回调
     */
    public void setClickCallback(ItemClickCallback callback) {
        this.clickCallback = callback;
    }

    public void setTotalPadding(int totalPadding) {
        this.totalPadding = totalPadding;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setWishCallback(WishListener callback) {
        this.wishCallback = callback;
    }

    /**
     * Opens the detail page for the tapped card. onBeforeOpen fires before the page is started and
     * onAfterOpen after it. The record and the transition image both come from the tags set in
     * bind().
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            HomeListBean bean = (HomeListBean) view.getTag();
            ProductHistoryBean productHistoryBean = ProductHistoryBean.fromHomeList(bean);
            Intent intent = ProductDetailActivity.createIntent(view.getContext(), bean.products_id, productHistoryBean, source);
            if (clickCallback != null) clickCallback.onBeforeOpen();
            View transitionView = (View) view.getTag(R.id.ivItem);
            ProductDetailActivity.startWithTransition(view.getContext(), intent, transitionView);

            //分析跳转来源
            GaEventTracker.trackSupportSource(source, bean.products_model);

            if (clickCallback != null) clickCallback.onAfterOpen();

            ClickTracker.trackClick(view);
        }
    };

    /**
     * Every action first clears isShowFunction and hides both overlays. Only btnMore turns them
     * back on, so More opens the menu and any other action closes it.
     */
    private final View.OnClickListener actionClickListener = new View.OnClickListener() {

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            HomeListBean bean = (HomeListBean) view.getTag();
            bean.isShowFunction = false;
            burItemLayout.setVisibility(View.GONE);
            similarLayout.setVisibility(View.GONE);

            switch (view.getId()) {
                case R.id.tvDisLike:
                    // A guest tapping dislike only has the click tracked. The early return skips
                    // the callback, the dislike event and the final trackClick, although the
                    // overlay is already hidden.
                    if (!AppState.getInstance().isLoggedIn()) {
                        ClickTracker.trackClick(view);
                        return;
                    }
                    if (menuCallback != null) menuCallback.onDislike(bean);

                    GaEventTracker.trackDislikeProductClick();

                    break;
                case R.id.layoutSimilar:
                    SimilarActivity.start(view.getContext(), bean.products_id, bean);
                    GaEventTracker.trackSimilarItemsButtonClick();
                    break;
                case R.id.layoutBurItem:
                    // Tapping the overlay itself simply dismisses it.
                    view.setVisibility(View.GONE);
                    break;
                case R.id.btnMore:
                    if (menuCallback != null) {
                        menuCallback.onMoreClicked();
                    }
                    wishButton.updateLikeState(bean.isWish());
                    // The dislike entry is offered only to logged-in users, which matches the
                    // login check in the dislike branch.
                    dislikeView.setVisibility(AppState.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
                    bean.isShowFunction = true;
                    burItemLayout.setVisibility(View.VISIBLE);
                    similarLayout.setVisibility(View.VISIBLE);

                    GaEventTracker.trackProductMoreClick();
                    break;
                case R.id.btnBuy:
                    // list_type 15 marks free-gift records and makes the quick-buy source
                    // "freegift". The view's context is cast to Activity, so the host must be an
                    // Activity; 1009 is the request code passed on.
                    boolean fromFreeGift = bean.list_type == 15;
                    String source = fromFreeGift ? "freegift" : "";
                    ProductAttributionActivity.launchWithProductsId((Activity) view.getContext(), bean.products_id, source, 1009);
                    // Records SimilarActivity as the previous page on the next recommendation
                    // info.
                    RecManager.getCurrentInfo().getNext().withPreviousPage(SimilarActivity.class.getSimpleName());

                    //记录buy按钮点击
                    GaEventTracker.trackSimilarQuickViewClick();
                    break;
            }
            // Runs for every branch except the guest-dislike early return.
            ClickTracker.trackClick(view);
        }
    };

    /**
     * Both handlers run whatever reqSuccess says. They update the tagged record, copy the state to
     * every record with the same id, post the record on EventBus, and then notify wishCallback.
     * Only onLike also sends a wishlist-add analytics event.
     */
    private final LikeLoadingButton.LikeLoadingCallback wishListener = new LikeLoadingButton.LikeLoadingCallback() {

        @Override
        public void onLike(View wishView, String pid, boolean reqSuccess) {
            HomeListBean bean = (HomeListBean) wishView.getTag();
            bean.addWish();

            updateWishState(pid, true);
            org.greenrobot.eventbus.EventBus.getDefault().post(bean);

            AnalyticsDispatcher.trackWishlistAdd(wishView.getContext().getApplicationContext(),
                    bean.products_id, bean.products_name, bean.botCat, bean.products_model);

            if (wishCallback != null) wishCallback.onWish(wishView, bean);
        }

        @Override
        public void onUnlike(View wishView, String pid, boolean reqSuccess) {
            HomeListBean bean = (HomeListBean) wishView.getTag();
            bean.removeWish();

            updateWishState(pid, false);
            org.greenrobot.eventbus.EventBus.getDefault().post(bean);

            if (wishCallback != null) wishCallback.onUnwish(wishView, pid);
        }
    };

    /**
     * 更新列表中相同商品的喜欢状态
     */
    private void updateWishState(String pid, boolean isLike) {
        // Nothing to sync before the first bind() has stored an adapter.
        if (listAdapter == null) return;
        List<?> items = listAdapter.getItems();
        // Skips non-HomeListBean items and empty ids, and updates every match, so duplicates
        // of the same product get the same wishlist value.
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index) instanceof HomeListBean) {
                HomeListBean homeListBean = (HomeListBean) items.get(index);
                if (homeListBean == null) continue;
                if (TextUtils.isEmpty(homeListBean.products_id)) continue;
                if (homeListBean.products_id.equals(pid)) {
                    // The wishlist flag is stored as the string "1" or "0".
                    homeListBean.wishlist = isLike ? "1" : "0";
                    continue;
                }
            }
        }
    }

    /**
     * 喜欢状态监听
     */
    public interface WishListener {
        /**
         * onWish receives the full record, while onUnwish receives only the product id.
         */
        void onWish(View itemView, HomeListBean bean);

        void onUnwish(View itemView, String products_id);
    }

    /**
     * onBeforeOpen fires just before the detail page starts, and onAfterOpen right after it.
     */
    public interface ItemClickCallback {
        void onBeforeOpen();

        void onAfterOpen();
    }

    /**
     * onMoreClicked fires when the More button opens the overlay; onDislike is reached only by
     * logged-in users.
     */
    public interface ItemMenuListener {
        void onMoreClicked();

        void onDislike(HomeListBean product);
    }
}
