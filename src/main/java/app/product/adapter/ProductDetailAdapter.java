/*
 * Drives the product detail screen's RecyclerView from one untyped item list, where each row is a
 * different bean class. getDataViewType maps each item's class to an int view type,
 * createDataViewHolder inflates the matching layout and holder, and bindDataItem casts the item
 * back and calls that holder's bind. Most taps go through the shared itemClickListener, which
 * hands the tapped view and its tag to the host's ItemClickListener. updateProductInfo,
 * updateEventBean and updateNewCustomerCoupon find rows by class and replace them or insert them
 * next to related rows. Wish changes on recommended cards are posted on EventBus and received back
 * by this adapter.
 */
package app.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import renveno.visualanalytics.ClickTracker;

import cn.iwgang.countdownview.CountdownView;

import com.google.android.flexbox.FlexboxLayout;
import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.common.view.LikeLoadingButton;
import com.telmetix.client.module.common.view.PraiseLoadingButton;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.detail.adapterbean.BundleData;
import com.telmetix.client.module.detail.adapterbean.IntValueHolder;
import com.telmetix.client.module.detail.adapterbean.LiveChatItem;
import com.telmetix.client.module.detail.adapterbean.PlaceholderBean;
import com.telmetix.client.module.detail.adapterbean.ProductAttrPoaItem;
import com.telmetix.client.module.detail.adapterbean.ProductDetailDescription;
import com.telmetix.client.module.detail.adapterbean.ProductDetailMatch;
import com.telmetix.client.module.detail.adapterbean.ProductOptionGroup;
import com.telmetix.client.module.detail.adapterbean.ProductQtyItem;
import com.telmetix.client.module.detail.adapterbean.ProductReviewsGroup;
import com.telmetix.client.module.detail.adapterbean.SelectionState;
import com.telmetix.client.module.detail.adapterbean.StringValueHolder;
import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ProductDiscountBean;
import com.telmetix.client.module.detail.bean.ProductEventBean;
import com.telmetix.client.module.detail.bean.ProductExplainBean;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.detail.bean.ProductSkeletonBean;
import com.telmetix.client.module.detail.view.SubPlusTextView;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.NewCustomerCouponsBean;
import com.telmetix.client.module.review.bean.ReviewsBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.flowlayout.TagFlowLayout;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.TrackingPageMap;
import app.recycler.footer.ItemLayoutParams;
import app.config.AppState;
import page.AppContext;
import appcontext.AppContextProvider;
import app.deeplink.UrlLauncher;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.feed.PriceLabelBinder;
import app.feed.ProductTrackingHelper;
import link.LinkSpan;
import link.LinkSpanBuilder;
import adapter.BaseListAdapter;
import app.logging.Logger;
import paging.ListPager;
import app.recommend.RecManager;
import app.textspan.RoundedTagSpan;
import app.textspan.SpanStyle;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import url.UrlParams;
import app.util.CollectionUtils2;
import app.util.DialogUtils;
import app.util.DisplayUtils;
import app.util.HtmlTextUtils;
import app.util.ResourceUtils;
import app.util.StringUtils2;
import app.vat.VatBottomSheetDialog;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import popwindow.CouponDialog;
import popwindow.DiscountListDialog;
import popwindow.InstallmentDialog;
import span.PlainTextSegment;
import span.SpanBuilder;
import span.TextSegment;
import views.ViewHelper;

/**
 * Items are plain Objects, so a new row class must be added to getDataViewType,
 * createDataViewHolder and bindDataItem together. An unlisted class falls to the spacer type and
 * is then cast to IntValueHolder when bound.
 */
public class ProductDetailAdapter extends BaseListAdapter<Object> {

    /**
     * Both context and activity hold the Activity given to the constructor. context is used for
     * inflating, resources and image loading. activity is passed to the nested adapters that take
     * an Activity.
     */
    private Context context;
    private Activity activity;
    private PraiseLoadingButton.PraiseCallBack praiseListener;
    private LikeLoadingButton.LikeLoadingCallback likeListener;
    private View.OnClickListener itemClickListener;
    private SubPlusTextView.GoodsCountChangeListener qtyChangeListener;
    /**
     * Host callback, null until setClickListener is called. itemClickListener checks it before
     * forwarding, so taps before that point are only tracked.
     */
    private ItemClickListener clickListener;
    /**
     * Created on the first tap of the VAT layout and then reused. It is shown only when it is not
     * already showing, so repeated taps cannot stack copies.
     */
    private VatBottomSheetDialog sizeDialog;

    /**
     * 相关推荐标题在列表中的位置，用于计算相关推荐的index
     */
    private int alsoLikeTitlePos = 0;
    /**
     * Held only between onAttachedToRecyclerView and onDetachedFromRecyclerView, so
     * applyTransition can reach the list's item animator. It is null at any other time.
     */
    private RecyclerView recyclerView;
    /**
     * Starts true. It is kept apart from the animator so a value set before the adapter is
     * attached is still applied on attach.
     */
    private boolean transitionEnabled = true;

    public ProductDetailAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;

        // Review like callback. It writes the new count and liked flag into the matching beans in
        // items, so a later rebind shows the same state. It then sends an analytics event.
        praiseListener = new PraiseLoadingButton.PraiseCallBack() {
            @Override
            public void onPraiseChanged(View view, String products_id, String reviews_id, int goods_num, boolean isDigg) {
                updateReviewDigg(items, products_id, reviews_id, goods_num, isDigg);
                GaEventTracker.trackReviewPraiseClick();
            }
        };

        // Wish callback for recommended cards. The view's tag must be the HomeListBean that
        // ItemViewHolder.bind stored on the wish button; otherwise the cast fails.
        likeListener = new LikeLoadingButton.LikeLoadingCallback() {
            @Override
            public void onLike(View view, String products_id, boolean success) {
                HomeListBean events = (HomeListBean) view.getTag();
                events.addWish();
                // The bean is posted after its own wish state changes. While registered, this
                // adapter also receives it in onWishChanged, which copies the state onto other
                // rows for the same product.
                EventBus.getDefault().post(events);
                AnalyticsDispatcher.trackWishlistAdd(view.getContext().getApplicationContext(), events.products_id, events.products_name,
                        events.botCat, events.products_model);
                // Records the click with the recommend source value that RecManager holds for this
                // context under the product detail recommend key.
                ProductTrackingHelper.trackProductClickWithSource(context, events, RecManager.getFactory()
                        .getValueWithContext(context, TrackingPageMap.productDetailRecommendKey));
                GaEventTracker.trackRecommendAddToWishClick();
            }

            @Override
            public void onUnlike(View view, String products_id, boolean success) {
                HomeListBean events = (HomeListBean) view.getTag();
                events.removeWish();
                EventBus.getDefault().post(events);
                GaEventTracker.trackRemoveWishListClick();
            }
        };

        // Shared by many row types. It forwards the view and view.getTag() to the host, so each
        // row must set its tag before the tap. ClickTracker runs whether or not a host listener is
        // set.
        itemClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, view.getTag());
                }
                ClickTracker.trackViewClick(view);
            }
        };
    }

    /**
     * Acts on a tap of a discount row, chosen by discountType. 0 and 3 do nothing. 1 shows the
     * coupon dialog only when coupons exist. 2 shows a list or opens a single URL. 4 shows
     * installment details. 5 always shows the list dialog. 6 opens the first entry's URL. Any
     * other value does nothing. Analytics fire only on the paths that call them.
     */
    private void handleDiscount(Context context, ProductDiscountBean item) {
        switch (item.discountType) {
            case 0:
            case 3:
                //没有
                break;
            case 1:
                //Coupon
                if (item.couponList != null && item.couponList.size() > 0) {
                    CouponDialog dialog = new CouponDialog(context);
                    dialog.setTitle(item.discountTitle);
                    dialog.setDescription(item.discountDesc);
                    dialog.setCoupons(item.couponList);
                    dialog.show();
                    GaEventTracker.trackProductEventWithAction(item.tagTypeName);
                }
                break;
            case 2:
                //plus promotion
                if (CollectionUtils2.isNotEmpty(item.discountInfo)) {
                    // The entry count picks the path. For example, three discountInfo entries open
                    // DiscountListDialog, while exactly one opens that entry's url directly. An
                    // empty or null list skips both, and skips the tracking call too.
                    if (item.discountInfo.size() > 1) {
                        DiscountListDialog dialog = new DiscountListDialog(context);
                        dialog.setTitle(item.discountTitle);
                        dialog.setData(item.discountInfo, item.discountType);
                        dialog.show();
                    } else if (item.discountInfo.size() == 1) {
                        UrlLauncher.openUrlWithCallback(context, item.discountInfo.get(0).url, null);

                    }
                    GaEventTracker.trackProductEventWithAction(item.tagTypeName);
                }
                break;
            case 4:
                //分期
                if (item.installmentX != null) {
                    if (!TextUtils.isEmpty(item.installmentX.app_img_detail_url)) {
                        WebViewActivity.launchUrl(this.context, item.installmentX.app_img_detail_url);
                    }
                } else {
                    InstallmentDialog dialog = new InstallmentDialog(context);
                    dialog.setTitle(item.discountTitle);
                    dialog.setData(item.accept_icons, item.list, item.hint);
                    dialog.show();
                }
                // Tracked for every type 4 tap, including an installmentX with an empty URL, where
                // nothing opens.
                GaEventTracker.trackProductEventWithAction(item.tagTypeName);
                break;
            case 5:
                DiscountListDialog dialog = new DiscountListDialog(context);
                dialog.setTitle(item.discountTitle);
                dialog.setData(item.discountInfo, item.discountType);
                dialog.show();
                GaEventTracker.trackProductEventWithAction(item.tagTypeName);
                break;
            case 6:
                // Reads the first entry without a size check, so type 6 beans must carry at least
                // one discountInfo entry. This type sends no analytics event.
                UrlLauncher.openUrlWithCallback(context, item.discountInfo.get(0).url, null);
                break;
        }
    }

    @Override
    protected int getFooterBgColor() {
        // Transparent, so the base footer sits on the list's own background.
        return android.R.color.transparent;
    }

    /**
     * Updates every review row matching both ids; it does not stop at the first match. The like
     * count is stored as a string, as the bean holds it. A null list is tolerated. The rows of a
     * reviews group are updated the same way.
     */
    private void updateReviewDigg(List<?> rows, String products_id, String reviews_id, int goods_num, boolean is_Digg) {
        // The null check sits in the loop condition, so a null list simply ends the loop with no
        // separate guard.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (rows.get(i) instanceof ReviewsBean.ReviewItem) {
                ReviewsBean.ReviewItem item = (ReviewsBean.ReviewItem) rows.get(i);
                if (item.products_id.equals(products_id) && item.reviews_id.equals(reviews_id)) {
                    item.good = "" + goods_num;
                    item.is_Digg = is_Digg;
                }
            } else if (rows.get(i) instanceof ProductReviewsGroup) {
                // Groups are searched one level down through their reviewItems. A match there
                // changes the same bean objects the group row shows when it is bound again.
                updateReviewDigg(((ProductReviewsGroup) rows.get(i)).reviewItems, products_id, reviews_id, goods_num, is_Digg);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createSkeletonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_skeleton, parent, false);
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new SkeletonViewHolder(view);
    }

    /**
     * Adds two placeholders: type 1 shows the banner and price skeleton block, and type 2 shows
     * the attribute block, following the switch in bindDataItem.
     */
    public void showInitialSkeleton() {
        List<Object> datas = new ArrayList<>();
        datas.add(new ProductSkeletonBean(1));
        datas.add(new ProductSkeletonBean(2));
        appendItems(datas);
    }

    /**
     * A single type 2 placeholder, appended below the current rows.
     */
    public void showLoadMoreSkeleton() {
        List<Object> datas = new ArrayList<>();
        datas.add(new ProductSkeletonBean(2));
        appendItems(datas);
    }

    /**
     * Null input is ignored. When the event is to be shown, the first existing event row is
     * replaced. If there is none, the event is inserted right after the first ProductOptionGroup.
     * If that is missing too, it goes at the top. When not shown, only the first event row is
     * removed.
     */
    public void updateEventBean(ProductEventBean activity) {
        if (activity == null) {
            return;
        }

        if (activity.isShowEventV2()) {
            boolean isExist = false;
            // Only the first ProductEventBean is replaced, because of the break, so at most one
            // event row is expected.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ProductEventBean) {
                    setItem(i, activity);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                for (int i = 0; i < items.size(); i++) {
                    if (getItems().get(i) instanceof ProductOptionGroup) {
                        // Example: with a ProductOptionGroup at index 2 and no event row, the
                        // event lands at index 3 and later rows shift down by one.
                        addData(i + 1, activity);
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                addData(0, activity);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ProductEventBean) {
                    removeItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void resetAll() {
        // The base reset is followed by a full notifyDataSetChanged, so every visible row is
        // rebound rather than animated.
        super.resetAll();
        notifyDataSetChanged();
    }

    /**
     * Keeps the wish buttons of the recommended products in line with wishes added or removed on
     * other screens, which post the changed HomeListBean. Undone when the list lets go of the
     * adapter.
     */
    public void registerWishEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWishChanged(HomeListBean changed) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // Compared by identity, so the posted bean is skipped: its own row was already changed
            // by addWish or removeWish before posting.
            if (item instanceof HomeListBean && item != changed
                    && TextUtils.equals(((HomeListBean) item).products_id, changed.products_id)) {
                ((HomeListBean) item).wishlist = changed.wishlist;
                refreshItem(i);
            }
        }
    }

    /**
     * With a preview of the product already on screen, rows that change when the full data
     * arrives fade over; without one the list is drawn at once.
     */
    public void enableTransition() {
        setTransition(true);
    }

    public void disableTransition() {
        setTransition(false);
    }

    /**
     * Stores the flag and applies it right away. If no list is attached yet,
     * onAttachedToRecyclerView applies it later.
     */
    private void setTransition(boolean enabled) {
        transitionEnabled = enabled;
        applyTransition();
    }

    /**
     * Only a SimpleItemAnimator can switch change animations. With false, a changed row is rebound
     * in place without a crossfade. Other animators are left as they are.
     */
    private void applyTransition() {
        if (recyclerView != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(transitionEnabled);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Reapplies the stored flag, so enableTransition or disableTransition calls made before
        // attach still take effect.
        applyTransition();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
        // Pairs with registerWishEvent. If the adapter is attached again, registerWishEvent must
        // be called again to receive wish events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the coupon on the first ProductInfoBean and writes it back with setItem so its price
     * row rebinds. It does nothing when there is no info row. A null value hides the coupon block
     * on the next bind.
     */
    public void updateNewCustomerCoupon(NewCustomerCouponsBean newCustomerCoupon) {
        for (int i = 0; i < items.size(); i++) {
            if (getItems().get(i) instanceof ProductInfoBean) {
                ProductInfoBean bean = (ProductInfoBean) getItems().get(i);
                bean.newCustomerCoupon = newCustomerCoupon;
                setItem(i, bean);
                break;
            }
        }
    }

    /**
     * Replaces the first info row. With none, it inserts after the first event row, or at index 0
     * when there is no event row. This keeps the event row above product info. For example,
     * [event, discount] becomes [event, info, discount].
     */
    public void updateProductInfo(ProductInfoBean bean) {
        boolean isExist = false;
        for (int i = 0; i < items.size(); i++) {
            if (getItems().get(i) instanceof ProductInfoBean) {
                setItem(i, bean);
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            for (int i = 0; i < items.size(); i++) {
                if (getItems().get(i) instanceof ProductEventBean) {
                    addData(i + 1, bean);
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist) {
            addData(0, bean);
        }
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int vGap, int hGap, Rect bounds, int columnWidth) {
        ItemLayoutParams layout = super.newItemLayout(position, vGap, hGap, bounds, columnWidth);

        if (position < items.size()) {
            switch (getDataViewType(position)) {
                case 11:
                    layout.bounds = bounds;
                    layout.span = 2;
                    break;
                default:
                    layout.bounds = new Rect(0, 0, 0, 0);
                    break;
            }
        }
        return layout;
    }

    @Override
    public ItemLayoutParams newSpanLayout(int position, int vGap, int hGap, Rect bounds, int columnWidth) {
        // Starts from the base newItemLayout result, then forces span 2, a transparent color value
        // in column, and zero bounds.
        ItemLayoutParams layout = super.newItemLayout(position, vGap, hGap, bounds, columnWidth);
        layout.span = 2;
        layout.column = ContextCompat.getColor(context, android.R.color.transparent);
        layout.bounds = new Rect(0, 0, 0, 0);
        return layout;
    }

    @Override
    public int getDataCount() {
        // Only data rows are counted; the base class handles anything beyond items.
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The countdown restarts each time an event row scrolls into view. It is stopped on
        // detach, so an off-screen row does not keep its timer running.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof EventViewHolder) {
            ((EventViewHolder) holder).countdownView.restart();//开始倒计时
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof EventViewHolder) {
            ((EventViewHolder) holder).countdownView.stop();//停止倒计时
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof ProductInfoBean) {
            return 3;
        } else if (items.get(position) instanceof ProductEventBean) {
            return 2;
        } else if (items.get(position) instanceof ProductDiscountBean) {
            return 5;
        } else if (items.get(position) instanceof SelectionState) {
            return 4;
        } else if (items.get(position) instanceof ProductReviewsGroup) {
            return 7;
        } else if (items.get(position) instanceof HomeListBean) {
            return 11;
        } else if (items.get(position) instanceof PlaceholderBean) {
            // Side effect: the position of the recommendation title row is remembered whenever its
            // type is asked for. ItemViewHolder uses it to number the cards after it.
            alsoLikeTitlePos = position;
            return 10;
        } else if (items.get(position) instanceof ProductDetailMatch) {
            return 14;
        } else if (items.get(position) instanceof ProductDetailDescription) {
            return 6;
        } else if (items.get(position) instanceof ProductInfoBean.RecommendBanner) {
            return 15;
        } else if (items.get(position) instanceof ProductInfoBean.ModelInfo) {
            return 17;
        } else if (items.get(position) instanceof ProductInfoBean.InstallmentInfo) {
            return 18;
        } else if (items.get(position) instanceof ProductInfoBean.ProductDetailBean.BrandInfo) {
            return 20;
        } else if (items.get(position) instanceof ProductAttrPoaItem) {
            return 21;
        } else if (items.get(position) instanceof ProductQtyItem) {
            return 22;
        } else if (items.get(position) instanceof StringValueHolder) {
            return 23;
        } else if (items.get(position) instanceof LiveChatItem) {
            return 24;
        } else if (items.get(position) instanceof BundleData) {
            return 19;
        }
        return 13;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemViewHolder) && holder.itemView.getLayoutParams() != null && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
        if (holder instanceof EventViewHolder) {
            EventViewHolder vh = (EventViewHolder) holder;
            vh.bind((ProductEventBean) items.get(position));
        } else if (holder instanceof SubTitleViewHolder) {
            SubTitleViewHolder vh = (SubTitleViewHolder) holder;
            vh.bind((SelectionState) items.get(position), position);
        } else if (holder instanceof DiscountViewHolder) {
            DiscountViewHolder vh = (DiscountViewHolder) holder;
            vh.bind((ProductDiscountBean) items.get(position));
        } else if (holder instanceof PriceViewHolder) {
            PriceViewHolder vh = (PriceViewHolder) holder;
            ProductInfoBean bean = (ProductInfoBean) items.get(position);
            vh.bind(bean);
            // Must run after bind, because it overrides the divider visibility that bind has just
            // set.
            vh.updateBottomPadding(bean, position);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.bind((HomeListBean) items.get(position), position);
        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder vh = (CommentViewHolder) holder;
            vh.bind((ProductReviewsGroup) items.get(position));
        } else if (holder instanceof MatchViewHolder) {
            MatchViewHolder vh = (MatchViewHolder) holder;
            vh.bind((ProductDetailMatch) items.get(position));
        } else if (holder instanceof DescriptionViewHolder) {
            DescriptionViewHolder vh = (DescriptionViewHolder) holder;
            vh.bind((ProductDetailDescription) items.get(position));
        } else if (holder instanceof RecommendBannerViewHolder) {
            RecommendBannerViewHolder vh = (RecommendBannerViewHolder) holder;
            vh.bind((ProductInfoBean.RecommendBanner) items.get(position));
        } else if (holder instanceof ModelInfoViewHolder) {
            ModelInfoViewHolder vh = (ModelInfoViewHolder) holder;
            vh.bind((ProductInfoBean.ModelInfo) items.get(position));
        } else if (holder instanceof SpaceViewHolder) {
            SpaceViewHolder vh = (SpaceViewHolder) holder;
            vh.bind((IntValueHolder) items.get(position));
        } else if (holder instanceof InstallmentViewHolder) {
            InstallmentViewHolder vh = (InstallmentViewHolder) holder;
            vh.bind((ProductInfoBean.InstallmentInfo) items.get(position));
        } else if (holder instanceof BrandViewHolder) {
            BrandViewHolder vh = (BrandViewHolder) holder;
            vh.bind((ProductInfoBean.ProductDetailBean.BrandInfo) items.get(position));
        } else if (holder instanceof AttrViewHolder) {
            AttrViewHolder vh = (AttrViewHolder) holder;
            vh.bind((ProductAttrPoaItem) items.get(position));
        } else if (holder instanceof SizeTipViewHolder) {
            SizeTipViewHolder vh = (SizeTipViewHolder) holder;
            vh.bind((StringValueHolder) items.get(position));
        } else if (holder instanceof QtyViewHolder) {
            QtyViewHolder vh = (QtyViewHolder) holder;
            vh.bind((ProductQtyItem) items.get(position));
        } else if (holder instanceof BundleViewHolder) {
            BundleViewHolder vh = (BundleViewHolder) holder;
            // Bound only when the bundle has at least one sub product. Otherwise nothing on the
            // holder is reset, so a recycled holder keeps what it last showed.
            if (items.get(position) instanceof BundleData) {
                BundleData data = (BundleData) items.get(position);
                if (data != null && data.mProductList != null && data.mProductList.sub != null && data.mProductList.sub.size() > 0) {
                    vh.bind(data);
                }
            }
        } else if (holder instanceof SkeletonViewHolder) {
            SkeletonViewHolder vh = (SkeletonViewHolder) holder;
            Context context = vh.itemView.getContext();
            if (items.get(position) instanceof ProductSkeletonBean) {
                ProductSkeletonBean bean = (ProductSkeletonBean) items.get(position);

                // All three blocks are hidden first, so a recycled holder shows only the blocks
                // for this bean's type: 0 shows all three, 1 the first, 2 the second, and any
                // other value the third.
                vh.layoutSkeleton1.setVisibility(View.GONE);
                vh.layoutSkeleton2.setVisibility(View.GONE);
                vh.layoutSkeleton3.setVisibility(View.GONE);
                switch (bean.type) {
                    case 0:
                        vh.layoutSkeleton1.setVisibility(View.VISIBLE);
                        vh.layoutSkeleton2.setVisibility(View.VISIBLE);
                        vh.layoutSkeleton3.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        vh.layoutSkeleton1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        vh.layoutSkeleton2.setVisibility(View.VISIBLE);
                        break;
                    default:
                        vh.layoutSkeleton3.setVisibility(View.VISIBLE);
                        break;
                }

                // The banner dimension is capped at the display width and used as the height, and
                // the width is three quarters of it. For example, 400px on a 360px screen gives a
                // height of 360 and a width of 270.
                int banner = ProductDetailAdapter.this.context.getResources().getDimensionPixelOffset(R.dimen.product_info_banner);
                int width;
                if (banner > DisplayUtils.getDisplayWidth(ProductDetailAdapter.this.context)) {
                    banner = DisplayUtils.getDisplayWidth(ProductDetailAdapter.this.context);
                }
                width = banner * 3 / 4;
                ViewGroup.LayoutParams lp = vh.ivItem.getLayoutParams();
                lp.width = width;
                lp.height = banner;
                vh.ivItem.setLayoutParams(lp);

                ViewGroup.LayoutParams lp2 = vh.ivItem2.getLayoutParams();
                lp2.width = width;
                lp2.height = banner;
                vh.ivItem2.setLayoutParams(lp2);
            }
        } else if (holder instanceof LiveChatViewHolder) {
            // The live chat row is bound inline. Its tag is the LiveChatItem, so a host listener
            // receives that item.
            Object itemObj = items.get(position);
            if (itemObj instanceof LiveChatItem) {
                LiveChatViewHolder vh = (LiveChatViewHolder) holder;
                vh.title.setText(((LiveChatItem) itemObj).title);
                vh.content.setText(((LiveChatItem) itemObj).content);
                ImageLoader2.loadResource(context, ((LiveChatItem) itemObj).iconUrl, vh.icon);
                vh.itemView.setTag(itemObj);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Exactly one tracking call happens on either path, because
                        // itemClickListener itself calls ClickTracker after forwarding.
                        if (clickListener != null) {
                            itemClickListener.onClick(view);
                        } else {
                            ClickTracker.trackViewClick(view);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_event, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailEvent");
            return new EventViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_sub_title, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailSubTitle");
            return new SubTitleViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_price, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailPrice");
            return new PriceViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_discount, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new DiscountViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_comment, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailComment");
            return new CommentViewHolder(view);
        } else if (viewType == 11) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_item, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new ItemViewHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_also_like_title, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailAlsoLikeTitle");
            return new AlsoLikeTitleViewHolder(view);
        } else if (viewType == 14) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_match, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailMatch");
            return new MatchViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_description, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailDescription");
            return new DescriptionViewHolder(view);
        } else if (viewType == 15) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_recommend_banner, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailRecommendBanner");
            return new RecommendBannerViewHolder(view);
        } else if (viewType == 17) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_model_info, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailModelInfo");
            return new ModelInfoViewHolder(view);
        } else if (viewType == 18) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_installment, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailInstallment");
            return new InstallmentViewHolder(view);
        } else if (viewType == 20) {
            View view = LayoutInflater.from(context).inflate(R.layout.product_detail_brand, parent, false);
            ViewHelper.setPlainText(view, "ProductDetailBrand");
            return new BrandViewHolder(view);
        } else if (viewType == 21) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_product_attr_grid_container, parent, false);
            ViewHelper.setPlainText(view, "ProductAttr");
            return new AttrViewHolder(view);
        } else if (viewType == 23) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_size_tip, parent, false);
            ViewHelper.setPlainText(view, "ProductDetailSizeTip");
            return new SizeTipViewHolder(view);
        } else if (viewType == 22) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_product_qty, parent, false);
            ViewHelper.setPlainText(view, "ProductQTY");
            return new QtyViewHolder(view);
        } else if (viewType == 19) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_bought_together, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ViewHelper.setPlainText(view, "ProductDetailBoughtTogether");
            return new BundleViewHolder(view);
        } else if (viewType == 24) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_live_chat, parent, false);
            ViewHelper.setPlainText(view, "ProductDetailLiveChat");
            return new LiveChatViewHolder(view);
        }
        // The fallback for type 13 and any unknown type is a spacer row. bindDataItem binds it
        // with an IntValueHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_space, parent, false);
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new SpaceViewHolder(view);
    }

    /**
     * Read when a quantity row binds, so rows bound before this call keep the old listener until
     * they bind again.
     */
    public void setQtyChangeListener(SubPlusTextView.GoodsCountChangeListener qtyChangeListener) {
        this.qtyChangeListener = qtyChangeListener;
    }

    /**
     * Can be replaced at any time. itemClickListener reads the field at tap time, not at bind
     * time.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The data argument is the tapped view's tag, and its class depends on the row. For example:
     * SelectionState for tabs and for the size chart (count 2), ProductInfoBean for the rating,
     * NewCustomerCouponsBean, ProductReviewsGroup, ProductDetailDescription, BrandInfo,
     * AttrItemValue, LiveChatItem, or BundleData.
     */
    public interface ItemClickListener {
        void onItemClick(View view, Object data);
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {

        View space;

        private SpaceViewHolder(View itemView) {
            super(itemView);
            space = itemView.findViewById(R.id.space);
        }

        /**
         * The holder's value is used directly as the layout height, and the background is a fixed
         * light grey.
         */
        public void bind(IntValueHolder height) {
            ViewGroup.LayoutParams lp = space.getLayoutParams();
            lp.height = height.value;
            space.setLayoutParams(lp);
            space.setBackgroundColor(Color.parseColor("#F3F3F3"));
        }
    }

    class EventViewHolder extends RecyclerView.ViewHolder {
        View eventLayout;
        TextView eventTitle;
        TextView status;
        ImageView arrow;
        View countTimeLayout;
        CountdownView countdownView;
        ImageView eventBg;


        private EventViewHolder(View itemView) {
            super(itemView);
            eventTitle = itemView.findViewById(R.id.tvEventTitle);
            status = itemView.findViewById(R.id.tvStatus);
            countTimeLayout = itemView.findViewById(R.id.layoutCountTime);
            eventLayout = itemView.findViewById(R.id.layoutEvent);
            countdownView = itemView.findViewById(R.id.cvTime);
            arrow = itemView.findViewById(R.id.iv_arrow);
            eventBg = itemView.findViewById(R.id.ivEventBg);
        }

        public void bind(ProductEventBean bean) {

            ViewHelper.setTrackedText(eventLayout, String.valueOf(bean.listType));

            eventTitle.setText(bean.activityName);

            // Start and end are in seconds, and the time since the response was received is
            // subtracted. For example, startTimeplace 120 with a response 5 s old starts at 120000
            // − 5000 = 115000 ms. A start time takes precedence over an end time. When both are
            // zero or less, the countdown is not started here.
            if (bean.startTimeplace > 0) {
                status.setText(HtmlTextUtils.fromHtmlSafe(bean.timeText));
                long offset = System.currentTimeMillis() - bean.responseTimeMillis;
                // The tag records which phase the countdown is measuring: "start" or "end".
                countdownView.setTag("start");
                countdownView.start(bean.startTimeplace * 1000L - offset);
            } else if (bean.endTimeplace > 0) {
                status.setText(HtmlTextUtils.fromHtmlSafe(bean.timeText));
                long offset = System.currentTimeMillis() - bean.responseTimeMillis;
                countdownView.setTag("end");
                countdownView.start(bean.endTimeplace * 1000L - offset);
            }
            // The bean is stored on the layout so onEventClick can read activityUrl and
            // tagTypeName from the tapped view.
            eventLayout.setTag(bean);
            // A click handler is attached only when activityUrl is set. Without it, the arrow is
            // hidden.
            if (!TextUtils.isEmpty(bean.activityUrl)) {
                eventLayout.setOnClickListener((view) -> onEventClick(view));
            } else {
                arrow.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.bgImg)) {
                ImageLoader2.loadWithSize(ProductDetailAdapter.this.context, bean.bgImg, eventBg, R.drawable.ico_product_event_bg);
            }
            // Color.parseColor throws on a malformed color string. The catch logs the error and
            // leaves the default background, so binding continues.
            try {
                if (!TextUtils.isEmpty(bean.bgColor) && countTimeLayout.getBackground() instanceof GradientDrawable) {
                    ((GradientDrawable) countTimeLayout.getBackground()).setColor(Color.parseColor(bean.bgColor));
                }
            } catch (Exception e) {
                Logger.d(e);
            }

            countdownView.setOnCountdownEndListener((endCountdownView) -> onCountdownEnd(endCountdownView));
        }

        @SensorsDataInstrumented
        private void onEventClick(View view) {
            ProductEventBean item = (ProductEventBean) view.getTag();
            UrlLauncher.openUrlWithCallback(context, item.activityUrl, null);
            GaEventTracker.trackTimeLimitMoreClick(item.tagTypeName);
            ClickTracker.trackViewClick(view);
        }

        // 倒计时结束时不做处理
        private static void onCountdownEnd(CountdownView view) {
        }

    }

    class SubTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        ImageView arrow;
        View itemLayout;
        View bottomLine;
        View itemContainer;
        /**
         * The padding from the inflated layout, kept so enabled items get it back after a disabled
         * item set 12dp padding on the same recycled view.
         */
        Rect defaultPadding;

        private SubTitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            desc = itemView.findViewById(R.id.tvDesc);
            arrow = itemView.findViewById(R.id.ivArrow);
            itemLayout = itemView.findViewById(R.id.layoutItem);
            bottomLine = itemView.findViewById(R.id.bottomLine);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            defaultPadding = new Rect(itemContainer.getPaddingLeft(), itemContainer.getPaddingTop(),
                    itemContainer.getPaddingRight(), itemContainer.getPaddingBottom());
        }

        /**
         * The arrow follows visible, the subtitle shows only when non-empty, and the bottom line
         * follows selected. The item is set as the tag for the shared click listener.
         */
        public void bind(SelectionState item, int position) {
            arrow.setVisibility(item.visible ? View.VISIBLE : View.GONE);
            title.setText(item.title);
            if (!TextUtils.isEmpty(item.subtitle)) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(item.subtitle);
            } else {
                desc.setVisibility(View.GONE);
            }
            bottomLine.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            itemLayout.setTag(item);
            itemLayout.setOnClickListener(itemClickListener);

            // Disabled items get 12dp on the left, top and right and none at the bottom. Enabled
            // items get the stored layout padding back.
            if (!item.enabled) {
                int padding = ResourceUtils.dpToPx(12);
                itemContainer.setPadding(padding, padding, padding, 0);
            } else {
                itemContainer.setPadding(defaultPadding.left, defaultPadding.top, defaultPadding.right, defaultPadding.bottom);
            }
        }
    }

    /**
     * Holds one layout with five sections. bind hides them all, then shows the single section that
     * matches discountType.
     */
    class DiscountViewHolder extends RecyclerView.ViewHolder {
        LinearLayoutManager layoutManager;
        ImageView moreIcon;
        UltimateRecyclerView discountRecycler;
        ProductExplainAdapter explainAdapter;

        //分期
        TextView installmentTitle;
        TextView installmentTips;
        FlexboxLayout contentLayout;
        ImageView shipIcon;
        TextView shipTip;
        TextView shipDate;

        View verticalLayout;
        View installmentLayout;
        View shipInfoLayout;
        View otherLayout;
        View installmentXLayout;
        TextView installmentXTitle;
        ImageView installmentXIcon;


        private DiscountViewHolder(View itemView) {
            super(itemView);
            moreIcon = itemView.findViewById(R.id.ivMore);
            discountRecycler = itemView.findViewById(R.id.rvDiscountChild);
            // Each holder gets its own vertical nested list, fed by explainAdapter in the default
            // branch.
            explainAdapter = new ProductExplainAdapter(itemView.getContext());
            layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            discountRecycler.setLayoutManager(layoutManager);
            discountRecycler.setAdapter(explainAdapter);

            installmentTitle = itemView.findViewById(R.id.tvInstallmentTitle);
            installmentTips = itemView.findViewById(R.id.tvInstallmentTips);
            contentLayout = itemView.findViewById(R.id.flContent);
            shipIcon = itemView.findViewById(R.id.ivShipIcon);
            shipTip = itemView.findViewById(R.id.tvShipTip);
            shipDate = itemView.findViewById(R.id.tvShipDate);
            verticalLayout = itemView.findViewById(R.id.layoutVertical);
            installmentLayout = itemView.findViewById(R.id.layoutInstallment);
            shipInfoLayout = itemView.findViewById(R.id.layoutShipInfo);
            otherLayout = itemView.findViewById(R.id.layoutOther);
            installmentXLayout = itemView.findViewById(R.id.layoutInstallmentX);
            installmentXTitle = itemView.findViewById(R.id.tvInstallmentXTitle);
            installmentXIcon = itemView.findViewById(R.id.ivInstallmentXIcon);
        }

        public void bind(ProductDiscountBean bean) {
            verticalLayout.setVisibility(View.GONE);
            installmentLayout.setVisibility(View.GONE);
            shipInfoLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            installmentXLayout.setVisibility(View.GONE);
            switch (bean.discountType) {
                // Free shipping row. It uses only the first discountInfo entry for its icon, tip
                // and date, so at least one entry is required.
                case 6:
                    ViewHelper.setPlainText(itemView, "ShipFree");
                    shipInfoLayout.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImageWithDimenCheck(itemView.getContext(), bean.discountInfo.get(0).imageUrl, shipIcon, shipIcon.getWidth(),
                            shipIcon.getHeight(), R.drawable.bg_placeholder);
                    shipTip.setText(HtmlTextUtils.fromHtmlSafe(bean.discountInfo.get(0).name));
                    shipDate.setText(HtmlTextUtils.fromHtmlSafe(bean.discountInfo.get(0).timeText));
                    break;
                case 4:
                    // When installmentX is present, its tip and logo are shown. Otherwise the
                    // first discountInfo entry is used, and its name2 is shown in place of
                    // subtitle when non-empty.
                    if (bean.installmentX != null) {
                        ViewHelper.setTrackedText(itemView, "AfterpayInstallment");
                        installmentXLayout.setVisibility(View.VISIBLE);
                        installmentXTitle.setText(HtmlTextUtils.fromHtmlSafe(bean.installmentX.format_tip));
                        ImageLoader2.load(context, bean.installmentX.img_logo_url, installmentXIcon);
                    } else {
                        ViewHelper.setTrackedText(itemView, "CommonInstallment");
                        installmentLayout.setVisibility(View.VISIBLE);
                        installmentTitle.setText(HtmlTextUtils.fromHtmlSafe(bean.discountInfo.get(0).name));
                        if (!TextUtils.isEmpty(bean.discountInfo.get(0).name2)) {
                            installmentTips.setText(HtmlTextUtils.fromHtmlSafe(bean.discountInfo.get(0).name2));
                        } else {
                            installmentTips.setText(HtmlTextUtils.fromHtmlSafe(bean.discountInfo.get(0).subtitle));
                        }
                    }
                    break;
                case 5:
                    ViewHelper.setTrackedText(itemView, "Guarantee");
                    otherLayout.setVisibility(View.VISIBLE);
                    // Views are cleared before rebuilding, so a recycled holder does not pile up
                    // old chips. One chip is inflated per discountInfo entry.
                    contentLayout.removeAllViews();
                    for (ProductExplainBean explainBean : bean.discountInfo) {
                        View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_info, contentLayout, false);
                        TextView title = view.findViewById(R.id.tvTitle);
                        ImageView icon = view.findViewById(R.id.ivIcon);
                        title.setText(HtmlTextUtils.fromHtmlSafe(explainBean.name));
                        ImageLoader2.loadImageWithDimenCheck(view.getContext(), explainBean.imageUrl, icon, icon.getWidth(),
                                icon.getHeight(), R.drawable.bg_placeholder);
                        contentLayout.addView(view);
                    }
                    break;
                default:
                    // The tracking label falls back to "LayoutVertical" unless the first entry has
                    // a tagTypeName.
                    String tagName = "LayoutVertical";
                    if (CollectionUtils2.isNotEmpty(bean.discountInfo) && !TextUtils.isEmpty(bean.discountInfo.get(0).tagTypeName)) {
                        tagName = bean.discountInfo.get(0).tagTypeName;
                    }
                    ViewHelper.setTrackedText(itemView, tagName);
                    verticalLayout.setVisibility(View.VISIBLE);
                    // The more arrow appears only for exactly one entry with a URL, the same case
                    // in which handleDiscount opens that URL directly.
                    if (CollectionUtils2.isNotEmpty(bean.discountInfo) && bean.discountInfo.size() == 1 && !TextUtils.isEmpty(bean.discountInfo.get(0).url)) {
                        moreIcon.setVisibility(View.VISIBLE);
                    } else {
                        moreIcon.setVisibility(View.GONE);
                    }
                    explainAdapter.setItems(bean.discountInfo);
                    break;
            }
            itemView.setTag(bean);
            // The whole row is the tap target. It passes this bean to handleDiscount through the
            // view tag.
            itemView.setOnClickListener((view) -> onDiscountClick(view));
        }

        @SensorsDataInstrumented
        private void onDiscountClick(View view) {
            handleDiscount(view.getContext(), (ProductDiscountBean) view.getTag());
            ClickTracker.trackViewClick(view);
        }
    }

    class PriceViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView finalPrice;
        TextView originalPrice;
        TextView eventDesc;
        View line;
        ImageView priceHint;
        RelativeLayout vatLayout;
        TextView orderPoint;
        TextView eventBanner;
        View extraDescLayout;
        View couponLayout;
        AppCompatTextView couponTitle;
        AppCompatTextView couponDesc;
        AppCompatTextView shopNowButton;
        View topRatingLayout;
        public RatingBar ratingBar;
        public TextView reviewCount;

        View freeGiftLayout;
        TextView freeGiftTitle;
        TextView freeGiftContent;
        ImageView freeGiftImage;


        private PriceViewHolder(View itemView) {
            super(itemView);
            freeGiftLayout = itemView.findViewById(R.id.layoutFreeGift);
            freeGiftTitle = itemView.findViewById(R.id.tv_freegift_title);
            freeGiftContent = itemView.findViewById(R.id.tv_freegift_content);
            freeGiftImage = itemView.findViewById(R.id.iv_freegift_image);

            finalPrice = itemView.findViewById(R.id.tvProductPrice);
            originalPrice = itemView.findViewById(R.id.tvProductPriceOld);
            eventDesc = itemView.findViewById(R.id.tvEventDesc);
            productName = itemView.findViewById(R.id.tvProductName);
            priceHint = itemView.findViewById(R.id.ivProductPriceHint);
            vatLayout = itemView.findViewById(R.id.vat_layout);
            orderPoint = itemView.findViewById(R.id.tvOrderPoint);
            eventBanner = itemView.findViewById(R.id.tvEventBanner);
            extraDescLayout = itemView.findViewById(R.id.layoutExtraDesc);

            couponLayout = itemView.findViewById(R.id.llNewCustomerCoupon);
            couponTitle = itemView.findViewById(R.id.tvCouponTitle);
            couponDesc = itemView.findViewById(R.id.tvCouponDesc);
            shopNowButton = itemView.findViewById(R.id.btnShopNow);
            topRatingLayout = itemView.findViewById(R.id.layoutTopRating);
            ratingBar = itemView.findViewById(R.id.rating);
            reviewCount = itemView.findViewById(R.id.tvReviewCount);
            line = itemView.findViewById(R.id.line);
        }

        public void bind(ProductInfoBean bean) {
            // productInfo is dereferenced without a check, so it must be non-null for every
            // ProductInfoBean.
            ProductInfoBean.ProductDetailBean productDetail = bean.productInfo;
            if (bean.freeGift != null) {
                freeGiftLayout.setVisibility(View.VISIBLE);
                freeGiftTitle.setText(bean.freeGift.title);
                freeGiftContent.setText(bean.freeGift.desc);
                ImageLoader2.loadWithSize(context, bean.freeGift.img, freeGiftImage, R.drawable.bg_skeleton);
            } else {
                freeGiftLayout.setVisibility(View.GONE);
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Prefixes the name with the brand as a rounded outlined tag, followed by a space. For
            // example, a brand name of 5 characters gets the span over 0..5, and the product name
            // starts at index 6.
            if (productDetail.brandInfo != null && !TextUtils.isEmpty(productDetail.brandInfo.brandName)) {
                Context context = itemView.getContext();
                int strokeWidth = (int) (context.getResources().getDimension(R.dimen.dp_1));
                int paddingHorizontal = (int) (context.getResources().getDimension(R.dimen.dp_4));
                int marginEnd = (int) (context.getResources().getDimension(R.dimen.dp_4));
                // Converts 12sp to pixels with the display metrics, so the tag text scales with
                // the user's font setting.
                int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                        context.getResources().getDisplayMetrics());

                SpanStyle spanStyle = new SpanStyle.Builder()
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                        .setStrokeColor(ContextCompat.getColor(context, R.color.common_pink_color))
                        .setStrokeWidth(strokeWidth)
                        .setTextColor(ContextCompat.getColor(context, R.color.common_pink_color))
                        .setTextSize(textSize)
                        .setPaddingStart(paddingHorizontal)
                        .setPaddingEnd(paddingHorizontal)
                        .setMarginEnd(marginEnd)
                        .build();
                RoundedTagSpan span = new RoundedTagSpan(spanStyle);
                ssb.append(productDetail.brandInfo.brandName);
                ssb.setSpan(span, 0, productDetail.brandInfo.brandName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(" ");
            }
            if (!TextUtils.isEmpty(productDetail.products_name)) {
                ssb.append(productDetail.products_name);
            }
            productName.setText(ssb);
            finalPrice.setText(productDetail.format_final_price);
            // ORs the strike-through flag into the paint's existing flags, so other flags set on
            // it stay in place.
            originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPrice.setText(productDetail.format_products_price);
            if (!TextUtils.isEmpty(productDetail.pointInfo)) {
                orderPoint.setText(productDetail.pointInfo);
                orderPoint.setVisibility(View.VISIBLE);
            } else {
                orderPoint.setVisibility(View.GONE);
            }
            // The VAT entry appears only when the app state says shipping is to the EU. Its click
            // reuses the lazily made sizeDialog.
            if (AppState.getInstance().shipIsEu) {
                vatLayout.setVisibility(View.VISIBLE);
                vatLayout.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        if (sizeDialog == null) {
                            sizeDialog = new VatBottomSheetDialog(context);
                        }
                        if (!sizeDialog.isShowing()) {
                            sizeDialog.show();
                        }
                        ClickTracker.trackViewClick(view);
                    }
                });
            } else {
                vatLayout.setVisibility(View.GONE);
            }

            PriceLabelBinder.bindDetailPrices(productDetail, originalPrice, null);
            if (StringUtils2.isBlank(productDetail.price_tips)) {
                priceHint.setVisibility(View.GONE);
            } else {
                // The tip text is stored on the icon so the static dialog helper can read it back
                // from the tapped view.
                priceHint.setTag(productDetail.price_tips);
                priceHint.setVisibility(View.VISIBLE);
                priceHint.setOnClickListener((view) -> showPriceTipsDialog(view));
            }
            // The top rating row shows only when all of these hold: average and final price are
            // non-blank, average is at least 4.0, the price is not a range with "~", and there are
            // no price tips. For example, "4.3" shows the row and "3.9" hides it.
            if(!StringUtils2.isBlank(bean.average) && !StringUtils2.isBlank(productDetail.format_final_price)
                            && !(Float.parseFloat(bean.average) < 4.0f) && !productDetail.format_final_price.contains("~")
                            && StringUtils2.isBlank(productDetail.price_tips)){
                topRatingLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.average)) {
                    // The maximum is 50 and the progress is average × 10. For example, "4.3" gives
                    // progress 43 of 50.
                    ratingBar.setMax(50);
                    ratingBar.setProgress((int) (StringUtils2.toFloat(bean.average) * 10));
                }
                reviewCount.setText(bean.reviewCount);

                topRatingLayout.setTag(bean);
                // The tap forwards the whole ProductInfoBean as the data.
                topRatingLayout.setOnClickListener(itemClickListener);
            }else{
                topRatingLayout.setVisibility(View.GONE);
            }

            // All three start hidden on each bind. The checks below turn them back on, and the
            // container's state is decided at the end from its two children.
            eventDesc.setVisibility(View.GONE);
            eventBanner.setVisibility(View.GONE);
            extraDescLayout.setVisibility(View.GONE);
            if (bean.limitTimeActivity != null && !TextUtils.isEmpty(bean.limitTimeActivity.activityPrepare)) {
                eventDesc.setVisibility(View.VISIBLE);
                eventDesc.setText(HtmlTextUtils.fromHtmlSafe(bean.limitTimeActivity.activityPrepare));
                if (!TextUtils.isEmpty(bean.limitTimeActivity.activityExtraUrl)) {
                    eventDesc.setTag(bean.limitTimeActivity.activityExtraUrl);
                    // The URL is stored on the view tag for the static openTagUrl handler.
                    eventDesc.setOnClickListener((v) -> openTagUrl(v));
                }
            }
            //当没有限时抢购或者当前活动不是限时抢购时显示Top Banner
            if (bean.limitTimeActivity == null || !bean.limitTimeActivity.isSeckill()) {
                // The plain title is set first. It is replaced by the spannable only when a banner
                // URL exists, which also adds the underlined link text after two spaces.
                if (bean.textBanner != null && !TextUtils.isEmpty(bean.textBanner.banners_title)) {
                    eventBanner.setVisibility(View.VISIBLE);
                    eventBanner.setText(bean.textBanner.banners_title);

                    int spanColor = ContextCompat.getColor(context, R.color.common_pink_color);

                    ArrayList<TextSegment> segments = new ArrayList<>();
                    segments.add(new PlainTextSegment(bean.textBanner.banners_title));
                    segments.add(new PlainTextSegment("  "));

                    if (!TextUtils.isEmpty(bean.textBanner.banners_url)) {
                        LinkSpan linkSpan = new LinkSpan(context, new LinkSpanBuilder.SpanStyleBuilder()
                                .setText(context.getString(R.string.product_banner_view))
                                .setColor(spanColor)
                                .setUnderline(true)
                                .setUrl(bean.textBanner.banners_url)
                                .build());
                        linkSpan.setOnLinkClickListener(() -> onBannerClick());
                        segments.add(linkSpan);
                    }
                    SpannableString spannable = SpanBuilder.buildSpannable(segments);
                    if (!TextUtils.isEmpty(bean.textBanner.banners_url)) {
                        eventBanner.setText(spannable);
                        // LinkMovementMethod is what passes taps to the link span. Without it, the
                        // link text would show but not respond.
                        eventBanner.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                }
            }
            couponLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            if (bean.newCustomerCoupon != null) {
                ViewHelper.setTrackedText(couponLayout, "NewUserCoupon");
                couponLayout.setVisibility(View.VISIBLE);
                couponTitle.setText(bean.newCustomerCoupon.costText + " " + bean.newCustomerCoupon.desc);
                couponLayout.setTag(bean.newCustomerCoupon);
                // Logged out shows the "get it" text. Logged in with a received coupon shows "use
                // it". Logged in without one keeps the text already on the button.
                if (!AppState.getInstance().isLoggedIn()) {
                    shopNowButton.setText(context.getString(R.string.coupon_get_it));
                } else if (bean.newCustomerCoupon.isReceived) {
                    shopNowButton.setText(context.getString(R.string.coupon_use_it));
                }
                shopNowButton.setTextColor(ContextCompat.getColor(context, R.color.new_customer_coupon_text));
                couponLayout.setOnClickListener(itemClickListener);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // The extra description container appears only when at least one of its two children
            // is visible.
            if (eventDesc.getVisibility() == View.VISIBLE || eventBanner.getVisibility() == View.VISIBLE) {
                extraDescLayout.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Controls the divider rather than padding. It is visible only when there is no coupon and
         * the next row is a discount with discountType 2; it is hidden in every other case,
         * including when this row is last.
         */
        public void updateBottomPadding(ProductInfoBean bean, int position) {
            if (bean.newCustomerCoupon == null && position + 1 < items.size()
                    && items.get(position + 1) instanceof ProductDiscountBean) {
                if (((ProductDiscountBean) items.get(position + 1)).discountType == 2) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
            } else {
                line.setVisibility(View.GONE);
            }
        }

        private static void onBannerClick() {
            GaEventTracker.trackActivityClick();
        }

        @SensorsDataInstrumented
        private static void showPriceTipsDialog(View view) {
            // The tag must be non-null; bind sets it to the price tips before attaching this
            // handler.
            String ts = view.getTag().toString();
            DialogUtils.showInfoDialogString(view.getContext(), view.getContext().getString(R.string.dialog_info), ts, view.getContext().getString(R.string.dialog_ok), null);
            ClickTracker.trackViewClick(view);
        }

        @SensorsDataInstrumented
        private static void openTagUrl(View view) {
            String url = view.getTag().toString();
            UrlLauncher.openUrlWithCallback(view.getContext(), url, null);
            ClickTracker.trackViewClick(view);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        View contentLayout;
        TextView finalPrice;
        TextView origPrice;
        TextView discountText;
        TextView newUserGiftTag;
        ImageView itemImage;
        CardView cardView;
        LikeLoadingButton wishButton;
        TextView activityText;
        View activityLayout;
        View activityPriceLayout;

        private ItemViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.ivItem);
            contentLayout = itemView.findViewById(R.id.layoutContent);
            wishButton = itemView.findViewById(R.id.btnWish);
            finalPrice = itemView.findViewById(R.id.tvFinalPrice);
            origPrice = itemView.findViewById(R.id.tvOrigPrice);
            newUserGiftTag = itemView.findViewById(R.id.tvNewUserGiftTag);
            discountText = itemView.findViewById(R.id.tvDiscount);
            cardView = itemView.findViewById(R.id.cardView);
            activityText = itemView.findViewById(R.id.tvActivity);
            activityLayout = itemView.findViewById(R.id.layoutActivity);
            activityPriceLayout = itemView.findViewById(R.id.layoutActivityPrice);
        }

        public void bind(HomeListBean bean, int position) {
            cardView.setCardElevation(0);
            cardView.setRadius(0);
            origPrice.getPaint().setFlags(origPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Two columns with three 10dp gaps: (display − 3 × gap) / 2. For example, 1080px with
            // a 30px gap gives 495. The height keeps the image's aspect ratio: 600×800 gives 495 ×
            // 800 / 600 = 660. A width of zero or less uses WRAP_CONTENT.
            int width = DisplayUtils.getDisplayWidth(context);
            int w = (int) (itemImage.getContext().getResources().getDimension(R.dimen.dp_10));
            int[] widthHeight = new int[2];
            widthHeight[0] = (width - w * 3) / 2;
            int imageWidth = StringUtils2.objectToInt(bean.image_width);
            widthHeight[1] = imageWidth > 0 ? widthHeight[0] * StringUtils2.objectToInt(bean.image_height) / imageWidth
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams lp = itemImage.getLayoutParams();
            lp.width = widthHeight[0];
            lp.height = widthHeight[1];
            itemImage.setLayoutParams(lp);
            ImageLoader2.loadWithSize(context, bean.image_url, itemImage, R.drawable.bg_skeleton);

            int padding = ResourceUtils.dpToPx(8);

            // Free gift products get padding on all sides except the bottom and a special
            // background. Others have no side padding and no background.
            if (bean.freeGiftProduct()) {
                contentLayout.setPadding(padding, padding, padding, 0);
                newUserGiftTag.setVisibility(View.VISIBLE);
                contentLayout.setBackgroundResource(R.drawable.bg_freegift_product_bottom);
            } else {
                contentLayout.setPadding(0, padding, 0, 0);
                newUserGiftTag.setVisibility(View.GONE);
                contentLayout.setBackgroundResource(0);
            }

            finalPrice.setText(bean.format_final_price);
            origPrice.setText(bean.format_products_price);
            origPrice.getPaint().setFlags(origPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The discount label is set only when the text parses to a positive integer, such as
            // "30". The view is then handed to PriceLabelBinder with the price views.
            if (!TextUtils.isEmpty(bean.discount) && StringUtils2.parseIntOrDefault(bean.discount, 0) > 0) {
                discountText.setText(discountText.getResources().getString(R.string.order_detail_discount, bean.discount));
            }
            PriceLabelBinder.bindHomeListActivity(bean, finalPrice, origPrice, discountText, null);

            // actDesc takes precedence over mnDesc. With neither present, the activity strip is
            // hidden.
            if (!TextUtils.isEmpty(bean.actDesc)) {
                activityLayout.setVisibility(View.VISIBLE);
                activityText.setText(HtmlTextUtils.fromHtmlSafe(bean.actDesc));
            } else if (!TextUtils.isEmpty(bean.mnDesc)) {
                activityLayout.setVisibility(View.VISIBLE);
                activityText.setText(HtmlTextUtils.fromHtmlSafe(bean.mnDesc));
            } else {
                activityLayout.setVisibility(View.GONE);
            }

            // The bean is stored on the wish button because likeListener reads it from the tag to
            // update and post it.
            wishButton.setTag(bean);
            wishButton.setLiked(bean.isWish());
            wishButton.setProductId(bean.products_id);
            wishButton.setLikeLoadingCallBack(ProductDetailAdapter.this.likeListener);

            // The image view is stored under the ivItem key so onItemClick can use it as the
            // shared element for the transition.
            itemView.setTag(R.id.ivItem, itemImage);
            itemView.setTag(bean);
            itemView.setOnClickListener((view) -> onItemClick(view));

            ExposureTracker.trackProductExposure(itemView, bean.products_id, "ProductDetailRecommend", bean.poa_level_bi_info);

            // The index among recommendations counts from the row after the title. For example, a
            // title at 8 and a card at 9 give 0. It relies on alsoLikeTitlePos having been set by
            // getDataViewType for the title row at its current position.
            int poa_to_find = (position - alsoLikeTitlePos - 1);
            ViewHelper.setTrackedTextIndexed(itemView, "ProductDetailItem", true, poa_to_find);
            ViewHelper.applyStyle(wishButton.getButtonLike(), poa_to_find);
        }

        @SensorsDataInstrumented
        private void onItemClick(View view) {
            // Builds a history entry from the tapped card and an intent marked "FromSimilar". For
            // the activity, RecManager's previousPosition is set from the recommend key value
            // before the detail screen opens with the image transition.
            HomeListBean events = (HomeListBean) view.getTag();
            ProductHistoryBean item = ProductHistoryBean.fromHomeList(events);
            Intent intent = ProductDetailActivity.createIntent(view.getContext(), events.products_id, item, "FromSimilar");
            View productImage = (View) view.getTag(R.id.ivItem);
            Context context = productImage.getContext();
            if (context instanceof Activity) {
                RecManager.forActivity((Activity) context).previousPosition = RecManager.getFactory().getValueWithContext(ProductDetailAdapter.this.context,
                        TrackingPageMap.productDetailRecommendKey);
            }
            ProductDetailActivity.startWithTransition(view.getContext(), intent, productImage);
            GaEventTracker.trackRecommendProductClick();
            ClickTracker.trackViewClick(view);
        }
    }

    /**
     * Has no binding. Its row matters because asking for its view type records alsoLikeTitlePos.
     */
    class AlsoLikeTitleViewHolder extends RecyclerView.ViewHolder {

        private AlsoLikeTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView reviewName;
        TextView reviewCount;
        View reviewsTitleLayout;
        RatingBar ratingBar;
        TextView averageTop;
        View ratingTopLayout;
        View ratingInfoLayout;
        TextView averageMiddle;
        RatingBar ratingMiddleBar;

        RecyclerView clothesRecycler;
        ReviewAdapter clothesAdapter;
        RecyclerView reviewRecycler;
        ReviewAdapter2 reviewAdapter;
        View moreReviewLayout;

        private CommentViewHolder(View itemView) {
            super(itemView);
            reviewName = itemView.findViewById(R.id.tvReviewName);
            reviewCount = itemView.findViewById(R.id.tvReviewCount);
            ratingBar = itemView.findViewById(R.id.rating);
            averageTop = itemView.findViewById(R.id.tvAverageTop);
            reviewsTitleLayout = itemView.findViewById(R.id.layoutReviewsTitle);
            ratingTopLayout = itemView.findViewById(R.id.layoutRatingTop);
            ratingInfoLayout = itemView.findViewById(R.id.layoutRatingInfo);
            averageMiddle = itemView.findViewById(R.id.tvAverageMiddle);
            ratingMiddleBar = itemView.findViewById(R.id.ratingMiddle);

            clothesRecycler = itemView.findViewById(R.id.rvClothesReview);

            moreReviewLayout = itemView.findViewById(R.id.layoutMoreReview);
            reviewRecycler = itemView.findViewById(R.id.rvReviewList);
            // Review rows get praiseListener, so a like tapped in the nested list comes back to
            // updateReviewDigg on this adapter's items.
            reviewAdapter = new ReviewAdapter2(activity, praiseListener);
            LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            reviewRecycler.setLayoutManager(manager);
            reviewRecycler.setAdapter(reviewAdapter);

            LinearLayoutManager manager2 = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            clothesAdapter = new ReviewAdapter(activity);
            clothesRecycler.setLayoutManager(manager2);
            clothesRecycler.setAdapter(clothesAdapter);

        }

        public void bind(ProductReviewsGroup item) {
            // The group's content fills the name line and its date fills the count line.
            reviewName.setText(item.content);
            reviewCount.setText(item.date);
            reviewCount.setVisibility(View.VISIBLE);

            // The nested review list is updated only when there are reviews; with none, it keeps
            // its previous items.
            if (item.reviewItems != null && item.reviewItems.size() > 0) {
                reviewAdapter.setItems(item.reviewItems);
            }
            // When clothes fit reviews exist, the middle rating with the fit table is shown.
            // Otherwise the top rating is shown alone.
            if (item.clothesReviews != null && item.clothesReviews.size() > 0) {
                ratingTopLayout.setVisibility(View.GONE);
                ratingInfoLayout.setVisibility(View.VISIBLE);

                averageMiddle.setText(item.productId);
                if (!TextUtils.isEmpty(item.productId)) {
                    ratingMiddleBar.setMax(100);
                    // productId is parsed as the average, × 20 on a maximum of 100. For example,
                    // "4.5" gives 90.
                    ratingMiddleBar.setProgress((int) (StringUtils2.toFloat(item.productId) * 20));
                }

                // Inflates one table row only to borrow its two text paints. The widest title and
                // widest "percent%" found are measured so every row's columns line up, e.g. "True
                // to size" sets the title column if it is the longest.
                View layout = LayoutInflater.from(context).inflate(R.layout.item_product_detail_clothes_review, null);
                TextView title = layout.findViewById(R.id.tvTitle);
                TextView data = layout.findViewById(R.id.tvData);
                Paint paint = title.getPaint();
                Paint paint2 = data.getPaint();

                int titleWidth = 0;
                int dataWidth = 0;
                for (ReviewsBean.ClothesReview clothesReview : item.clothesReviews) {
                    titleWidth = (int) Math.max(paint.measureText(clothesReview.title), titleWidth);
                    dataWidth = (int) Math.max(paint2.measureText(clothesReview.percent + "%"), dataWidth);
                }

                clothesAdapter.setColumnWidths(titleWidth, dataWidth);
                clothesAdapter.setItems(item.clothesReviews);
            } else {
                ratingTopLayout.setVisibility(View.VISIBLE);
                ratingInfoLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(item.productId)) {
                    ratingBar.setMax(100);
                    ratingBar.setProgress((int) (StringUtils2.toFloat(item.productId) * 20));
                }
                averageTop.setText(item.productId);
            }
            // The more-reviews entry appears only when rating is above 2.
            if (item.rating > 2) {
                moreReviewLayout.setVisibility(View.VISIBLE);
            } else {
                moreReviewLayout.setVisibility(View.GONE);
            }

            // Both the title and the more link forward the same group through the shared listener.
            moreReviewLayout.setTag(item);
            reviewsTitleLayout.setTag(item);
            moreReviewLayout.setOnClickListener(itemClickListener);
            reviewsTitleLayout.setOnClickListener(itemClickListener);
        }
    }

    class MatchViewHolder extends RecyclerView.ViewHolder {
        View refreshLayout;
        TextView titleView;
        RecyclerView matchRecycler;
        ProductMatchAdapter matchAdapter;

        private MatchViewHolder(View itemView) {
            super(itemView);
            refreshLayout = itemView.findViewById(R.id.layoutRefresh);
            titleView = itemView.findViewById(renveno.ghms.R.id.title);
            matchRecycler = itemView.findViewById(R.id.match_product_recycler);

            matchAdapter = new ProductMatchAdapter(context);
            matchRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            matchRecycler.setAdapter(matchAdapter);
        }

        public void bind(ProductDetailMatch item) {
            refreshLayout.setTag(item);
            titleView.setText(item.getTitle());
            // The refresh control shows only when there is more than one collocation to switch
            // between.
            ResourceUtils.setVisible(refreshLayout, CollectionUtils2.isNotEmpty(item.collocationPro) && item.collocationPro.size() > 1);
            refreshLayout.setOnClickListener((view) -> onMatchClick(item, view));
            AppContext appContext = AppContextProvider.getInstance().get(context);
            ExposureTracker.trackRecyclerExposure(matchRecycler, appContext, "product_wearWith");
            // Asks the item for its next collocation each time it binds. A refresh tap does the
            // same, then scrolls the strip back to its start.
            matchAdapter.setItems(item.nextCollocation());
        }

        @SensorsDataInstrumented
        private void onMatchClick(ProductDetailMatch item, View view) {
            GaEventTracker.trackRefreshMatchPurchaseClick();
            if (matchAdapter != null) {
                matchAdapter.setItems(item.nextCollocation());
                matchRecycler.smoothScrollToPosition(0);
            }
            ClickTracker.trackViewClick(view);
        }
    }

    class DescriptionViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionText;
        View descriptionLayout;

        private DescriptionViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(R.id.tvDescriptionValue);
            descriptionLayout = itemView.findViewById(R.id.layoutDescription);
        }

        public void bind(ProductDetailDescription item) {
            descriptionText.setText(item.descriptionValue);
            descriptionLayout.setTag(item);
            descriptionLayout.setOnClickListener(itemClickListener);
        }
    }

    class RecommendBannerViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;

        RecommendBannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.ivItem);
        }

        public void bind(ProductInfoBean.RecommendBanner item) {
            int width = DisplayUtils.getDisplayWidth(context);
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
            // Display width minus a 12dp margin on each side, with height in a 94:351 ratio. For
            // example, 1080px with 36px margins gives 1008 × 94 / 351 = 269.
            width = width - margin * 2;
            int height = width * 94 / 351;
            ViewGroup.LayoutParams lp = bannerImage.getLayoutParams();
            lp.width = width;
            lp.height = height;
            bannerImage.setLayoutParams(lp);
            ImageLoader2.loadWithSkeleton(context, item.banners_image, bannerImage);
            bannerImage.setTag(R.id.ivItem, item);
            bannerImage.setOnClickListener((view) -> onBannerClick(view));

            // Exposure is tracked only when the banner URL carries a "bid" query value.
            String banner_id = UrlParams.getQueryParameter(item.banners_url, "bid");
            if(!TextUtils.isEmpty(banner_id)){
                ExposureTracker.trackBannerExposure(bannerImage, banner_id, "");
            }
        }

        @SensorsDataInstrumented
        private void onBannerClick(View view) {
            ProductInfoBean.RecommendBanner banner = (ProductInfoBean.RecommendBanner) view.getTag(R.id.ivItem);
            HashMap<String, String> params = new HashMap<>();
            // Opens the banner URL with an empty parameter map.
            UrlLauncher.openUrlWithParams(context, banner.banners_url, params, null);
            GaEventTracker.trackProductActivityBannerClick();
            ClickTracker.trackViewClick(view);
        }
    }

    class ModelInfoViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView titleText;
        RecyclerView recycler;
        ModelInfoAdapter modelAdapter;

        public ModelInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.imgModelAvatar);
            titleText = itemView.findViewById(R.id.tvModelTitle);
            recycler = itemView.findViewById(R.id.recyclerView);
        }

        public void bind(ProductInfoBean.ModelInfo item) {
            ImageLoader2.loadWithSkeleton(context, item.iamge, avatar);
            titleText.setText(item.name);
            // A new adapter and a two-column GridLayoutManagerFixed are built on every bind, so
            // nothing carries over from the holder's previous item.
            modelAdapter = new ModelInfoAdapter(context);
            GridLayoutManagerFixed manager = new GridLayoutManagerFixed(activity, 2, RecyclerView.VERTICAL, false);
            recycler.setLayoutManager(manager);
            recycler.setAdapter(modelAdapter);

            List<ProductInfoBean.ModelInfo.ModelInfoItem> items = item.items;
            // Half the item count, rounded up, is passed to ListPager.paginate with 2. For
            // example, 5 items give 3.
            int divider = (int) Math.ceil(items.size() / 2f);
            List<ProductInfoBean.ModelInfo.ModelInfoItem> groups = ListPager.paginate(items, divider, 2);
            modelAdapter.setItems(groups);
        }
    }

    class InstallmentViewHolder extends RecyclerView.ViewHolder {
        ImageView moreIcon;
        TextView installmentTitle;
        TextView installmentTips;
        ImageView shipIcon;

        private InstallmentViewHolder(View itemView) {
            super(itemView);
            moreIcon = itemView.findViewById(R.id.ivMore);
            installmentTitle = itemView.findViewById(R.id.tvInstallmentTitle);
            installmentTips = itemView.findViewById(R.id.tvInstallmentTips);
            shipIcon = itemView.findViewById(R.id.ivShipIcon);
        }

        public void bind(ProductInfoBean.InstallmentInfo item) {

        }
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        ImageView brandImage;
        TextView brandName;
        TextView brandDesc;
        RelativeLayout brandLayout;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            brandImage = itemView.findViewById(R.id.ivBrand);
            brandName = itemView.findViewById(R.id.tvBrandName);
            brandDesc = itemView.findViewById(R.id.tvBrandDesc);
            brandLayout = itemView.findViewById(R.id.rlBrandLayout);
        }

        public void bind(ProductInfoBean.ProductDetailBean.BrandInfo item) {
            ImageLoader2.loadWithSkeleton(context, item.logourl, brandImage);
            brandName.setText(item.brandName);
            brandDesc.setText(item.description);
            // The brand row is tapped through the shared listener, with the BrandInfo as its tag.
            ViewHelper.trackIfVisible(brandLayout, true);
            brandLayout.setTag(item);
            brandLayout.setOnClickListener(itemClickListener);
        }
    }

    class AttrViewHolder extends RecyclerView.ViewHolder {
        TextView attrName;
        TextView sizeChart;
        TagFlowLayout attrFlow;
        FrameLayout sizeDescLayout;
        TextView sizeDesc;
        RelativeLayout attrNameLayout;

        public AttrViewHolder(@NonNull View itemView) {
            super(itemView);
            attrName = itemView.findViewById(R.id.tvAttrName);
            sizeChart = itemView.findViewById(R.id.tvSizeChart);
            attrFlow = itemView.findViewById(R.id.tflAttrs);
            sizeDescLayout = itemView.findViewById(R.id.layoutSizeDescription);
            sizeDesc = itemView.findViewById(R.id.tvSizeDescription);
            attrNameLayout = itemView.findViewById(R.id.layoutAttrName);
        }

        public void bind(ProductAttrPoaItem item) {
            ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem = item.attrItem;
            // A null selection becomes an empty string, so the label shows the attribute name and
            // colon alone.
            String temp = item.mSelectedItemName;
            if (temp == null) {
                temp = "";
            }
            String value = context.getResources().getString(R.string.product_size_colon, attrItem.name) + temp;

            attrName.setText(value);

            // The size chart link appears only for a size attribute with isShowChart. Its tap
            // sends a fresh SelectionState with count 2 as the tag, which is how the host tells it
            // apart from a tab tap.
            if (item.isShowChart && attrItem.isAttrSize) {
                sizeChart.setVisibility(View.VISIBLE);
                sizeChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            SelectionState item = new SelectionState();
                            item.count = 2;
                            view.setTag(item);
                            itemClickListener.onClick(view);
                        }

                        ClickTracker.trackViewClick(view);
                    }
                });
            } else {
                sizeChart.setVisibility(View.GONE);
            }
            // For size attributes, the label set above is overwritten. With sizes for several
            // countries, it shows the name with the conversion type code. Otherwise it shows the
            // plain name and the name layout is made non-clickable.
            if (attrItem.isAttrSize) {
                if (TextUtils.isEmpty(item.poaDescription)) {
                    sizeDesc.setVisibility(View.GONE);
                    sizeDescLayout.setVisibility(View.GONE);
                } else {
                    sizeDesc.setText(item.poaDescription);
                    sizeDesc.setVisibility(View.VISIBLE);
                    sizeDescLayout.setVisibility(View.VISIBLE);
                }
                if (item.hasDifferentCountrySize) {
                    String sizeCode = AppState.getInstance().getConversionType();
                    attrName.setText(context.getResources().
                            getString(R.string.product_size_bracket_former, attrItem.name, sizeCode));
                } else {
                    attrName.setText(context.getResources().getString(R.string.product_size_colon, attrItem.name));
                    attrNameLayout.setClickable(false);

                }
            }

            // A new AttrAdapter is built on every bind from the attribute's values and current
            // selection.
            AttrAdapter attrAdapter = new AttrAdapter(attrItem.values, context);
            attrAdapter.setSelectedItem(attrItem);
            if (attrItem.isImage) {
                //mode模式 1为图片模式
                attrAdapter.setDisplayMode(1);
            } else {
                //非图片模式 mode 为2
                attrAdapter.setDisplayMode(2);
            }
            // Both callbacks do the same thing: the tapped AttrItemValue becomes the view tag and
            // is forwarded to the host.
            attrAdapter.setOnItemClickListener(new AttrClickListener() {
                @Override
                public void onSelectedAttrClick(View view, ProductInfoBean.ProductDetailBean.Attribute.AttrItem attr, AttrItemValue item) {
                    if (itemClickListener != null) {
                        view.setTag(item);
                        itemClickListener.onClick(view);
                    }
                }

                @Override
                public void onNewAttrClick(View view, ProductInfoBean.ProductDetailBean.Attribute.AttrItem attr, AttrItemValue item) {
                    if (itemClickListener != null) {
                        view.setTag(item);
                        itemClickListener.onClick(view);
                    }
                }
            });
            // setData runs after the adapter is attached to the flow layout, with the stock
            // states, attribute and country code flag for this row.
            attrFlow.setAdapter(attrAdapter);
            attrAdapter.setData(attrItem.values, item.stateSize, item.attribute, item.showCountryCode);
        }
    }

    class SizeTipViewHolder extends RecyclerView.ViewHolder {
        TextView sizeTip;

        public SizeTipViewHolder(@NonNull View itemView) {
            super(itemView);
            sizeTip = itemView.findViewById(R.id.tvSizeTip);
        }

        public void bind(StringValueHolder item) {
            // A null item or empty value returns early, before any text is set.
            if (item == null || TextUtils.isEmpty(item.value)) {
                return;
            }
            sizeTip.setText(HtmlTextUtils.fromHtmlSafe(item.value));
        }
    }

    class QtyViewHolder extends RecyclerView.ViewHolder {
        TextView quantityHint;  // 数量提示
        TextView extraDesc;
        SubPlusTextView qtyView;

        public QtyViewHolder(@NonNull View itemView) {
            super(itemView);
            extraDesc = itemView.findViewById(R.id.tvExtraDes); //显示最大可选数量
            qtyView = itemView.findViewById(R.id.spQty);
            quantityHint = itemView.findViewById(R.id.tvQuantityHint);
        }

        public void bind(ProductQtyItem item) {
            if (item == null) {
                return;
            }
            // The maximum hint shows only when showStocks equals 1. Minimum, maximum, current
            // count and the change listener are applied on every bind.
            if (item.showStocks == 1) {
                extraDesc.setText(item.mMaxHint);
                extraDesc.setVisibility(View.VISIBLE);
            } else {
                extraDesc.setVisibility(View.GONE);
            }
            qtyView.setMinCount(item.mMinCount);
            qtyView.setMaxCount(item.mMaxCount);
            qtyView.setGoodsCount(item.num);
            qtyView.setGoodsCountChangeListener(qtyChangeListener);
            if(!TextUtils.isEmpty(item.mQualityHint)){
                quantityHint.setText(item.mQualityHint);
                quantityHint.setVisibility(View.VISIBLE);
            }else{
                quantityHint.setVisibility(View.GONE);
            }
        }
    }

    class BundleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bundleLayout;
        RecyclerView bundleRecycler;
        BundleAdapter2 bundleAdapter;

        private BundleViewHolder(View itemView) {
            super(itemView);
            bundleLayout = itemView.findViewById(R.id.ll_frequently_bought_together);
            bundleRecycler = itemView.findViewById(R.id.frequently_bought_together_rv);


            // Built once per holder: a horizontal list whose cards and outer layout both report
            // taps through itemClickListener.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            bundleRecycler.setLayoutManager(layoutManager);
            bundleAdapter = new BundleAdapter2(activity);
            bundleAdapter.setItemClickListener(itemClickListener);
            bundleRecycler.setAdapter(bundleAdapter);
            bundleLayout.setOnClickListener(itemClickListener);
        }

        public void bind(BundleData item) {
            if (item != null && item.mProductList != null
                    && item.mProductList.sub != null
                    && item.mProductList.sub.size() > 0) {
                // The bundle is given to the adapter before its items, followed by a full notify.
                // The outer layout's tag is set only here, so before a successful bind it has no
                // tag.
                bundleAdapter.setBundle(item);
                bundleAdapter.setItems(item.mProductList.sub);
                bundleAdapter.notifyDataSetChanged();
                bundleLayout.setTag(item);
            }
        }
    }

    class SkeletonViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivItem;
        public ShimmerLayout shimmerLayout;
        public ImageView ivItem2;
        public View layoutSkeleton1;
        public View layoutSkeleton2;
        public View layoutSkeleton3;
        public View layoutItem;
        public View layoutPrice;

        public SkeletonViewHolder(View v) {
            super(v);
            shimmerLayout = v.findViewById(R.id.shimmerLayout);
            ivItem = v.findViewById(R.id.ivItem);
            ivItem2 = v.findViewById(R.id.ivItem2);
            layoutItem = v.findViewById(R.id.layoutItem);//商品列表Item
            layoutPrice = v.findViewById(R.id.layoutPrice);//商品列表Price
            layoutSkeleton1 = v.findViewById(R.id.layoutSkeleton1);//商品详情Banner + Price
            layoutSkeleton2 = v.findViewById(R.id.layoutSkeleton2);//商品详情属性
            layoutSkeleton3 = v.findViewById(R.id.layoutSkeleton3);//商品详情更多内容
        }
    }

    class LiveChatViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        ImageView icon;

        public LiveChatViewHolder(@NonNull View v) {
            super(v);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            icon = itemView.findViewById(R.id.iv_icon);
            // The white background is set once when the holder is made and is not changed by
            // binding.
            itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        }
    }
}
