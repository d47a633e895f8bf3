/*
 * Binds the shopping-cart list. Each item object's class picks a view-type id in getDataViewType,
 * createDataViewHolder inflates the matching holder, and bindDataItem fills it and resets whatever
 * state a recycled holder still carries. Checkbox state is only read from per-block maps of cart
 * ids, which the owner installs through the setters or edits in place through the getters. Most
 * taps go through two shared listeners that pass the view and its tag to OnTagClickListener
 * callbacks set by the owner, so every clickable view is tagged with its bound item before the
 * listener is attached. The mode field switches rows between buy selection (0) and action
 * selection (any other value), and updateExpandedItems inserts or trims cart rows when the
 * More/Less row toggles.
 */
package app.shop.list;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import adapter.BaseListAdapter;

import app.analytics.TrackingPageMap;
import app.config.AppState;
import app.account.UserPrefs;
import app.deeplink.UrlLauncher;
import app.feed.ImageSizeHelper;
import app.feed.ProductTrackingHelper;
import app.home.recommend.ProductItemViewHolder;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.recycler.footer.ItemLayoutParams;
import app.tracking4.GaEventTracker;
import app.util.HtmlTextUtils;

import renveno.visualanalytics.ClickTracker;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.account.activity.ResetEmailActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.shopcart.bean.AddPurchaseBean;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.telmetix.client.module.shopcart.bean.ShopCartEmptyBanner;
import com.telmetix.client.module.shopcart.bean.ShopcartBean;
import com.telmetix.client.module.shopcart.view.AddPurchaseView;
import com.telmetix.client.module.shopcart.view.ShopCartSubPlusTextView;
import com.telmetix.client.module.wishlist.activity.ProductSimilarActivity;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import exposure2.ExposureTracker;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import views.ViewHelper;

public class ShopCartAdapter extends BaseListAdapter<Object> {
    /**
     * View-type ids returned by getDataViewType and matched in createDataViewHolder; DEFAULT is
     * the answer for any item class that no instanceof check matches, and it inflates the space
     * row.
     */
    private static final int DEFAULT = 9;
    public static final int DISCOUNT = 1;
    public static final int PACKAGE = 2;
    public static final int SELECT_ITEM = 3;
    private static final int EXTRA_HISTORY = 4;
    public static final int EMAIL_WARN = 5;
    private static final int INVALID = 6;
    private static final int HINT = 7;
    private static final int PROMOTION = 8;
    public static final int PRODUCT = 10;
    public static final int ALSO_LIKE = 11;
    private static final int EMPTY = 12;
    private static final int MORE = 13;
    private static final int add_purchase = 14;


    /**
     * 0 shows buy checkboxes, enables long-press and product-detail taps on cart rows, and checks
     * package boxes against selectedBlockItems; any other value shows action checkboxes checked
     * against selectedActionItems and removes those tap handlers.
     */
    public int mode = 0;
    private Context context;
    /**
     * Pixel sizes of the dp_8 and dp_12 dimens, read once in the constructor; they set
     * recommendation card bounds in newItemLayout, and half of smallSpacing is the padding unit of
     * cart rows.
     */
    private int smallSpacing, largeSpacing;
    /**
     * When true, the recommendation callbacks report shopCartEmptyKey instead of
     * shopCartRecommendKey as their page key.
     */
    private boolean useSecondary = false;

    // 全部block分组集合
    private HashMap<String, HashSet<String>> allBlockItems = new HashMap<>();
    // 选中的分组集合
    private HashMap<String, HashSet<String>> selectedBlockItems = new HashMap<>();
    /**
     * Per blockId, the cart ids that can take part in action mode; a package header's action box
     * is checked only when selectedActionItems holds as many ids for that block.
     */
    private HashMap<String, HashSet<String>> actionBlockItems = new HashMap<>();
    /**
     * Per blockId, the cart ids ticked in action mode; bindDataItem reads it for both the row
     * boxes and the package header box.
     */
    private HashMap<String, HashSet<String>> selectedActionItems = new HashMap<>();
    private HashMap<String, HashMap<String, HashSet<String>>> nestedBlockItems = new HashMap<>();

    // 选中的商品cartId集合
    private HashSet<String> selectedCartIds = new HashSet<>();
    private HashMap<String, Integer> blockCounts = new HashMap<>();
    private HashMap<String, String> blockNames = new HashMap<>();
    /**
     * Rows that updateExpandedItems re-inserts on expand; it clones this list first, so the
     * inserted rows are the same SelectItem objects held in a new list.
     */
    private ArrayList<SelectItem> selectItems = new ArrayList<>();

    /**
     * Bound to the email-warning row: reads the stored login type and passes it to the reset-email
     * screen, so that screen knows how the user signed in.
     */
    @SensorsDataInstrumented
    private static void onLoginClick(View view) {
        String loginType = new UserPrefs(view.getContext()).getString("user_login_type");
        ResetEmailActivity.startWithType(view.getContext(), loginType);

        ClickTracker.trackClick(view);
    }

    /**
     * Opens product detail only when the tag is a SelectItem; any other tag just records the
     * click. bindDataItem attaches this only in mode 0 and only for rows that are not sold out.
     */
    @SensorsDataInstrumented
    private static void onProductClick(View view) {
        Object data = view.getTag();
        if (data instanceof SelectItem) {
            SelectItem item = (SelectItem) data;
            ProductDetailActivity.start(view.getContext(), item.products_id, ProductHistoryBean.fromSelectItem(item));
        }

        ClickTracker.trackClick(view);
    }

    /**
     * One shared instance, so rebinding a recycled holder does not allocate a new listener.
     */
    private View.OnClickListener productClickListener = view -> ShopCartAdapter.onProductClick(view);

    /**
     * Owner-supplied callbacks; while one is null, its taps are only recorded by ClickTracker.
     */
    private OnTagClickListener selectListener;
    private OnTagClickListener clearListener;
    private GoodsCountListener goodsCountListener;

    /**
     * Shared dispatcher for most tappable parts: select layouts, attribute text, delete, wishlist,
     * original price, similar-products link, More row, empty-banner parts and the add-purchase
     * view. The receiver tells them apart by the view and the class of its tag.
     */
    private View.OnClickListener checkboxClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (selectListener != null) {
                selectListener.onTagClick(v, v.getTag());
            }

            ClickTracker.trackClick(v);
        }
    };
    /**
     * Serves the clear text on the sold-out package header and on the invalid row; the tag is the
     * PackageItem or whatever item that row holds.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (clearListener != null) {
                clearListener.onTagClick(v, v.getTag());
            }

            ClickTracker.trackClick(v);
        }
    };

    /**
     * The fragment must be attached when this runs: getContext() on a detached fragment returns
     * null, and the getResources() calls below would then throw.
     */
    public ShopCartAdapter(Fragment fragment) {
        context = fragment.getContext();
        smallSpacing = (int) context.getResources().getDimension(R.dimen.dp_8);
        largeSpacing = (int) context.getResources().getDimension(R.dimen.dp_12);
    }

    /**
     * Returns the 0-based ordinal of the promotion among promotion items only, compared with
     * equals. For [cart row, promoA, cart row, promoB], promoB gives 1. When nothing matches, the
     * loop runs out and the result is the count of promotions minus one, or -1 if there are none.
     */
    private int indexOfPromotion(ShopcartBean.ShopCartPromotion promotion) {
        int index = -1;

        for (Object object : items) {
            if (!(object instanceof ShopcartBean.ShopCartPromotion)) {
                continue;
            }

            index++;

            if (object.equals(promotion)) {
                break;
            }
        }

        return index;
    }

    /**
     * Counts only SelectItems with the same soldout flag, so in-stock and sold-out rows are
     * numbered separately. For [A in stock, B sold out, C in stock], C gives 1 and B gives 0. The
     * result becomes the tracking index of the row.
     */
    private int indexOfSelectItem(SelectItem selectItem) {
        int index = -1;

        boolean soldout = selectItem.soldout;
        for (Object object : items) {
            if (!(object instanceof SelectItem) || soldout != ((SelectItem) object).soldout) {
                continue;
            }

            index++;

            if (object.equals(selectItem)) {
                break;
            }
        }

        return index;
    }

    /**
     * Wish events from recommendation cards are reported as product clicks, tagged with the page
     * key that RecManager resolves for this context.
     */
    private ProductItemViewHolder.WishListener recommendListener = new ProductItemViewHolder.WishListener() {
        @Override
        public void onWish(View view, HomeListBean bean) {
            String key = RecManager.getFactory().getValueWithContext(context, TrackingPageMap.shopCartRecommendKey);
            if (useSecondary) {
                key = RecManager.getFactory().getValueWithContext(context, TrackingPageMap.shopCartEmptyKey);
            }

            ProductTrackingHelper.trackProductClickWithSource(context, bean, key);
        }

        @Override
        public void onUnwish(View view, String id) {

        }
    };

    /**
     * Before a recommendation opens, stamps the next page record with this list as the previous
     * page; when there is no current record, nothing is stamped.
     */
    private ProductItemViewHolder.ItemClickCallback recommendStateListener = new ProductItemViewHolder.ItemClickCallback() {
        @Override
        public void onBeforeOpen() {
            PageRecord record = RecManager.getCurrentInfo();
            if (record != null) {
                if (useSecondary) {
                    record.getNext().withPreviousPage(TrackingPageMap.shopCartEmptyKey);
                } else {
                    record.getNext().withPreviousPage(TrackingPageMap.shopCartRecommendKey);
                }
            }
        }

        @Override
        public void onAfterOpen() {

        }
    };

    /**
     * Adapter position just after the last bound AlsoLike header, used to turn a recommendation's
     * position into its 0-based ordinal. It stays 0 until such a header binds.
     */
    private int recommendStart = 0;
    /** The list this adapter is shown in, for exposure checks. */
    private RecyclerView attachedList;


    @Override
    public void appendItems(List<Object> list) {
        List<Object> newList = list == null ? new ArrayList<>() : list;
        items.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int index, int slotIndex, int column, Rect boundRect, int position) {
        ItemLayoutParams params = super.newItemLayout(index, slotIndex, column, boundRect, position);
        if (index < items.size()) {
            if (getDataViewType(index) != PRODUCT) {
                params.bounds = new Rect(0, 0, 0, 0);
            } else {
                if (position == 0) {
                    params.bounds = new Rect(largeSpacing, smallSpacing, smallSpacing, smallSpacing);
                } else {
                    params.bounds = new Rect(smallSpacing, smallSpacing, largeSpacing, smallSpacing);
                }
                params.span = 2;
            }
        }

        return params;
    }

    @Override
    public final int getDataViewType(int index) {
        if (items.get(index) instanceof SelectItem) {
            return SELECT_ITEM;
        } else if (items.get(index) instanceof ShopcartBean.PackageItem) {
            return PACKAGE;
        } else if (items.get(index) instanceof ShopcartBean.HeadTip) {
            return HINT;
        } else if (items.get(index) instanceof ShopcartBean.ShopCartPromotion) {
            return PROMOTION;
        } else if (items.get(index) instanceof ShopCartEmptyBanner) {
            return EMPTY;
        } else if (items.get(index) instanceof DiscountItem) {
            return ALSO_LIKE;
        } else if (items.get(index) instanceof HomeListBean) {
            return PRODUCT;
        } else if (items.get(index) instanceof ExpandItem) {
            return MORE;
        } else if (items.get(index) instanceof AddPurchaseBean) {
            return add_purchase;
        } else {
            return DEFAULT;
        }
    }

    /**
     * Mode affects every cart and package row binding, so the whole list is redrawn instead of
     * single rows.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Marker row with no data; ensureDiscountPlaceholder keeps at most one at the end of the list.
     * As a non-static inner class, it needs an adapter instance to construct.
     */
    public class DiscountItem {
    }

    /**
     * Not listed in getDataViewType, so it falls through to DEFAULT and is bound by
     * SpaceViewHolder; height is in pixels.
     */
    public class SpaceItem {
        public int height;
    }

    /**
     * Backs the More/Less row; updateExpandedItems copies the new flag onto every ExpandItem in
     * the list.
     */
    public class ExpandItem {
        public boolean expanded = false;
    }

    class PromotionViewHolder extends RecyclerView.ViewHolder {  // 优惠活动标签
        ImageView iconView, extraMoreIcon;
        TextView nameText, moreText, newUserTagText, extraDescText;
        CountdownView countdownView;
        View extraDescLayout, promotionLayout;

        PromotionViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.ivPromotion);
            newUserTagText = itemView.findViewById(R.id.tvNewUserGiftTag);
            nameText = itemView.findViewById(R.id.tvShopcartPromotionName);
            countdownView = itemView.findViewById(R.id.cvTime);
            extraDescLayout = itemView.findViewById(R.id.layoutExtraDesc);
            promotionLayout = itemView.findViewById(R.id.layoutPromotion);
            extraDescText = itemView.findViewById(R.id.tvShopcartPromotionExtraDesc);
            moreText = itemView.findViewById(R.id.tvMore);
            extraMoreIcon = itemView.findViewById(R.id.ivExtraMore);
        }
    }

    class ExtraHistoryViewHolder extends RecyclerView.ViewHolder {
        ExtraHistoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EmailWarnViewHolder extends RecyclerView.ViewHolder {
        EmailWarnViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The clear text carries the bound item as its tag and reports through clearClickListener.
     */
    class InvalidViewHolder extends RecyclerView.ViewHolder {
        TextView clearText;

        InvalidViewHolder(View itemView) {
            super(itemView);
            clearText = itemView.findViewById(R.id.tvClear);
        }
    }

    class HintViewHolder extends RecyclerView.ViewHolder {  // 商品列表，已选商品提示条
        View lineView;
        AppCompatImageView endIcon, tipsIcon;
        AppCompatTextView tipsText;

        HintViewHolder(View itemView) {
            super(itemView);
            endIcon = itemView.findViewById(R.id.ivEnd);
            tipsText = itemView.findViewById(R.id.tvShopcartTips);
            tipsIcon = itemView.findViewById(R.id.ivShopcartTips);
            lineView = itemView.findViewById(R.id.viewLine);
        }
    }

    /**
     * The tag must be a HeadTip or the cast throws. The link opens with is_from_cart=1, and an
     * ActivityResultHandler callback records an event when the link resolves to one of the screens
     * it checks.
     */
    @SensorsDataInstrumented
    private void onHeadTipClick(View view) {
        ShopcartBean.HeadTip tip = (ShopcartBean.HeadTip) view.getTag();
        Map<String, String> params = new HashMap<>();
        params.put("is_from_cart", "1");
        UrlLauncher.openUrlWithParams(view.getContext(), tip.url, params, new ActivityResultHandler(this));

        ClickTracker.trackClick(view);
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView moreIcon;
        AppCompatTextView moreText;

        MoreViewHolder(View itemView) {
            super(itemView);
            moreText = itemView.findViewById(R.id.tvMore);
            moreIcon = itemView.findViewById(R.id.ivMore);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView contentText, continueText;
        View loginLayout;

        EmptyViewHolder(View itemView) {
            super(itemView);
            continueText = itemView.findViewById(R.id.tvEmptyContinue);
            contentText = itemView.findViewById(R.id.tvEmptyContent);
            loginLayout = itemView.findViewById(R.id.layoutLogin);
        }
    }

    class AlsoLikeViewHolder extends RecyclerView.ViewHolder {
        AlsoLikeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps an AddPurchaseView; the RecyclerView item is that view's root view, not the inflated
     * layout passed to it.
     */
    class AddPurchaseViewHolder extends RecyclerView.ViewHolder {
        AddPurchaseView view;

        public AddPurchaseViewHolder(AddPurchaseView view) {
            super(view.getRootView());

            this.view = view;
        }

        /**
         * Its clicks go through the shared select dispatcher, so the owner's select listener
         * handles add-purchase taps too.
         */
        public void bindAddPurchase(AddPurchaseBean bean) {
            view.bindData(bean);
            view.setListener(checkboxClickListener);
        }
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {
        View spaceView;

        SpaceViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space);
        }
    }

    class DiscountViewHolder extends RecyclerView.ViewHolder {
        TextView discountText;

        DiscountViewHolder(View itemView) {
            super(itemView);
            discountText = itemView.findViewById(R.id.tvDiscount);
        }
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {
        CheckBox actionCheckBox, buyCheckBox;
        TextView clearText, titleText, countText;

        PackageViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvShopcartPackage);
            countText = itemView.findViewById(R.id.tvShopcartCount);
            clearText = itemView.findViewById(R.id.tvClear);

            buyCheckBox = itemView.findViewById(R.id.cbSelectBuyPackage);
            actionCheckBox = itemView.findViewById(R.id.cbSelectActionPackage);
        }
    }

    /**
     * Holds every control of a cart row; each holder owns its own horizontal recommendation list
     * and adapter, filled by bindSoldOutRecommend.
     */
    class SelectItemViewHolder extends RecyclerView.ViewHolder {
        CheckBox actionCheckBox, buyCheckBox;
        ImageView closeSoldOutIcon, deleteIcon, itemImage, moreRecommendIcon, statusImage, wishlistIcon, logoImage;
        LinearLayout productSignLayout, selectItemLayout;

        View endView, imageFrame, lineView, moreActionLayout, rightLayout, soldOutLayout, priceLayout,
                soldOutPaddingView, selectActionLayout, selectBuyLayout, shopcartLayout, quantityHintLayout,
                soldOutRecommendLayout;

        TextView priceText, priceSoldOutText, nameText, attrsText, statusText, origPriceText, dropPriceText,
                attrsUnableText, quantityHintText, similarProductText, vatHintText;

        UltimateRecyclerView soldOutRecommendList;
        ShopCartSubPlusTextView quantityView;
        SoldOutRecommendAdapter soldOutAdapter;

        SelectItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvName);
            attrsText = itemView.findViewById(R.id.tvAttrs);
            attrsUnableText = itemView.findViewById(R.id.tvAttrsUnable);

            priceText = itemView.findViewById(R.id.tvProductPrice);
            priceSoldOutText = itemView.findViewById(R.id.tvProductPriceSoldOut);
            dropPriceText = itemView.findViewById(R.id.tvDropPrice);
            statusText = itemView.findViewById(R.id.tvStatus);
            vatHintText = itemView.findViewById(R.id.vat_hint_tv);

            quantityHintText = itemView.findViewById(R.id.tvQuantityHint);
            quantityHintLayout = itemView.findViewById(R.id.layoutQuantityHint);
            origPriceText = itemView.findViewById(R.id.tvAddOrigPrice);

            itemImage = itemView.findViewById(R.id.ivItem);
            statusImage = itemView.findViewById(R.id.ivStatus);
            logoImage = itemView.findViewById(R.id.iv_logo);
            buyCheckBox = itemView.findViewById(R.id.cbSelectBuy);
            actionCheckBox = itemView.findViewById(R.id.cbSelectAction);
            selectBuyLayout = itemView.findViewById(R.id.llSelectBuy);
            selectActionLayout = itemView.findViewById(R.id.llSelectAction);

            quantityView = itemView.findViewById(R.id.sptvQuantity);
            // Only a starting value; bindDataItem sets editability again on each bind from
            // buyMinNums and buyMaxNums.
            quantityView.setCanEditNum(true);
            similarProductText = itemView.findViewById(R.id.tvSimilarProduct);
            imageFrame = itemView.findViewById(R.id.flImage);

            rightLayout = itemView.findViewById(R.id.llRight);
            shopcartLayout = itemView.findViewById(R.id.llShopcart);
            productSignLayout = itemView.findViewById(R.id.llProductSign);

            selectItemLayout = itemView.findViewById(R.id.layoutSelectItem);
            lineView = itemView.findViewById(R.id.viewLine);
            endView = itemView.findViewById(R.id.viewEnd);
            soldOutPaddingView = itemView.findViewById(R.id.viewSoldOutPadding);
            soldOutLayout = itemView.findViewById(R.id.layoutSoldOut);
            priceLayout = itemView.findViewById(R.id.layoutPrice);

            moreActionLayout = itemView.findViewById(R.id.layoutMoreAction);
            wishlistIcon = itemView.findViewById(R.id.ivWishlist);
            deleteIcon = itemView.findViewById(R.id.ivDelete);
            closeSoldOutIcon = itemView.findViewById(R.id.ivCloseSoldOutRecommend);
            moreRecommendIcon = itemView.findViewById(R.id.ivMoreRecommend);
            soldOutRecommendList = itemView.findViewById(R.id.rvSoldOutRecommend);
            soldOutRecommendLayout = itemView.findViewById(R.id.llSoldOutRecommend);
            soldOutAdapter = new SoldOutRecommendAdapter(itemView.getContext());
            soldOutRecommendList.setAdapter(soldOutAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            soldOutRecommendList.setLayoutManager(layoutManager);
        }

        @SensorsDataInstrumented
        private void hideMoreAction(View v) {
            SelectItem item = (SelectItem) v.getTag();
            item.isShowMore = false;
            moreActionLayout.setVisibility(View.GONE);

            ClickTracker.trackClick(v);
        }

        /**
         * The last loaded URL is kept in a view tag under R.id.ivItem, so a recycled holder that
         * already shows this image skips the reload. A null URL never counts as loaded and is
         * passed to the loader each time.
         */
        void loadProductImage(SelectItem item) {
            boolean loaded = itemImage.getTag(R.id.ivItem) != null && itemImage.getTag(R.id.ivItem).equals(item.image_url);
            if (!loaded) {
                itemImage.setTag(R.id.ivItem, item.image_url);
                ImageLoader2.loadWithSkeleton(context, item.image_url, itemImage);
            }
        }

        /**
         * Holders move between modes when recycled, so long-press handlers are removed outside
         * mode 0, not just left out. Panel visibility follows item.isShowMore, so an open panel
         * survives rebinding.
         */
        void bindMoreAction(SelectItem selectItem, int mode) {
            if (mode == 0) {
                attrsUnableText.setOnLongClickListener(longPressListener);
                origPriceText.setOnLongClickListener(longPressListener);
                selectItemLayout.setOnLongClickListener(longPressListener);
            } else {
                attrsUnableText.setOnLongClickListener(null);
                origPriceText.setOnLongClickListener(null);
                selectItemLayout.setOnLongClickListener(null);
            }
            moreActionLayout.setVisibility(selectItem.isShowMore ? View.VISIBLE : View.GONE);
            moreActionLayout.setTag(selectItem);
            moreActionLayout.setOnClickListener(v -> hideMoreAction(v));
        }

        /**
         * clearShowMore runs first so at most one row has its panel open. Returning true consumes
         * the long press, so no click fires after it. The tag must be a SelectItem.
         */
        View.OnLongClickListener longPressListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearShowMore();

                SelectItem item = (SelectItem) v.getTag();
                item.isShowMore = true;
                moreActionLayout.setVisibility(View.VISIBLE);
                return true;
            }
        };

        /**
         * Close records products_id in dismissedHintSkus and swaps back to rightLayout at once. More
         * opens the similar-products screen.
         */
        View.OnClickListener moreActionClickListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SelectItem selectItem = (SelectItem) v.getTag();
                switch (v.getId()) {
                    case R.id.ivCloseSoldOutRecommend:
                        AppState.getInstance().dismissedHintSkus.add(selectItem.products_id);
                        rightLayout.setVisibility(View.VISIBLE);
                        soldOutRecommendLayout.setVisibility(View.GONE);
                        GaEventTracker.trackMoreLikeThisCloseClick();
                        break;

                    case R.id.ivMoreRecommend:
                        ProductSimilarActivity.start(context, selectItem.products_id, 1);
                        GaEventTracker.trackMoreLikeThisMoreClick();
                        break;
                }

                ClickTracker.trackClick(v);
            }
        };

        /**
         * Shows the sold-out recommendation strip in place of rightLayout and sizes its list. The
         * VAT hint appears whenever the shipping region is flagged as EU, not only for sold-out
         * rows.
         */
        void bindSoldOutRecommend(SelectItem selectItem) {
            closeSoldOutIcon.setTag(selectItem);
            moreRecommendIcon.setTag(selectItem);
            closeSoldOutIcon.setOnClickListener(moreActionClickListener);
            moreRecommendIcon.setOnClickListener(moreActionClickListener);
            vatHintText.setVisibility(AppState.getInstance().shipIsEu ? View.VISIBLE : View.GONE);

            int showHeight = 0;
            int width = 0;
            int showType = 0;
            List<HomeListBean> rows = new ArrayList<>();

            // dismissedHintSkus is keyed by products_id and lives in AppState, so dismissing the strip on
            // one row hides it on every row of the same product.
            boolean viewed = AppState.getInstance().dismissedHintSkus.contains(selectItem.products_id);
            // 售罄显示推款
            if (!selectItem.soldout || viewed || selectItem.soldOutRecommendList == null || selectItem.soldOutRecommendList.size() <= 0) {
                // The strip stays hidden for in-stock items, dismissed products, and a null or
                // empty list. The null test comes before size(), so a missing list cannot throw.
                rightLayout.setVisibility(View.VISIBLE);
                soldOutRecommendLayout.setVisibility(View.GONE);
            } else {
                rightLayout.setVisibility(View.GONE);
                soldOutRecommendLayout.setVisibility(View.VISIBLE);
                // Normalizes the full list before the first three rows are taken.
                ImageSizeHelper.normalizeListRows(selectItem.soldOutRecommendList, selectItem.soldOutRecommendList.size());
                // subList returns a view backed by the item's own list, so the strip's adapter
                // reads the item's rows, not a copy.
                rows = selectItem.soldOutRecommendList.subList(0, Math.min(3, selectItem.soldOutRecommendList.size()));
                // The branch guarantees a non-empty list, so the first row exists. Its showType
                // sizes every card in the strip.
                showType = rows.get(0).showType;
                // showType 1 gives a square dp_60 box; any other value gives dp_80 wide at 0.75 of
                // that height, so 240 px wide becomes 180 px high.
                if (showType == 1) {
                    width = context.getResources().getDimensionPixelOffset(R.dimen.dp_60);
                    showHeight = width;
                } else {
                    width = context.getResources().getDimensionPixelOffset(R.dimen.dp_80);
                    showHeight = (int) (width * 0.75);
                }
            }

            // Also runs when the strip is hidden, with zero sizes and an empty row list, so a
            // recycled holder drops the cards of its previous item.
            int[] size = soldOutAdapter.calculateLayout(context, showHeight, width, showType);
            ViewGroup.LayoutParams params = soldOutRecommendList.getLayoutParams();
            params.height = size[1];
            soldOutRecommendList.setLayoutParams(params);

            soldOutAdapter.setItems(rows);
        }

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof ProductItemViewHolder)) {
            if (viewHolder.itemView.getLayoutParams() != null && viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }

        // Records where recommendations begin. A header at position 5 makes the card at position 6
        // ordinal 0.
        if (viewHolder instanceof AlsoLikeViewHolder) {
            recommendStart = position + 1;
        }

        // The header text is built fresh on each bind. Sold-out blocks show no quantity, so
        // "Name(3)" appears only for other block types.
        if (viewHolder instanceof PackageViewHolder) {
            PackageViewHolder selectHolder = (PackageViewHolder) viewHolder;
            ShopcartBean.PackageItem packageItem = (ShopcartBean.PackageItem) items.get(position);
            ViewHelper.setPlainText(selectHolder.itemView, "ShopCartPackageView" + packageItem.blockType);

            String title = packageItem.blockName;
            if (packageItem.blockType != ShopcartBean.TYPE_SOLD_OUT) {
                title += "(" + packageItem.totalQuantity + ")";
            }

            selectHolder.titleText.setText(title);
            // Every optional control is hidden first because the holder may have shown another
            // block before.
            selectHolder.countText.setVisibility(View.GONE);
            selectHolder.buyCheckBox.setVisibility(View.GONE);
            selectHolder.actionCheckBox.setVisibility(View.GONE);

            selectHolder.countText.setVisibility(View.GONE);
            selectHolder.clearText.setVisibility(View.GONE);
            // Four scaled-density units as pixels: with scaledDensity 3 this is 12 px, and the
            // sold-out header doubles the left side to 24 px.
            int padding = (int) (4 * context.getResources().getDisplayMetrics().scaledDensity);
            selectHolder.titleText.setPadding(padding, 0, padding, 0);

            if (packageItem.blockType == ShopcartBean.TYPE_SOLD_OUT) {
                selectHolder.clearText.setTag(packageItem);
                selectHolder.clearText.setVisibility(View.VISIBLE);
                selectHolder.clearText.setOnClickListener(clearClickListener);
                selectHolder.titleText.setPadding(padding * 2, 0, padding, 0);
            }

            if (mode == 0) {
                selectHolder.buyCheckBox.setVisibility(View.VISIBLE);
                // Compares set sizes, not contents: with all = {a,b,c} and selected = {a,c}, 2 ≠ 3
                // leaves the box unchecked. A block missing from either map is unchecked.
                boolean allChecked = selectedBlockItems.containsKey(packageItem.blockId) && allBlockItems.containsKey(packageItem.blockId) && selectedBlockItems.get(packageItem.blockId).size() == allBlockItems.get(packageItem.blockId).size();
                selectHolder.buyCheckBox.setChecked(allChecked);
                selectHolder.buyCheckBox.setTag(packageItem);
                selectHolder.buyCheckBox.setOnClickListener(checkboxClickListener);
                if (packageItem.blockType == ShopcartBean.TYPE_SOLD_OUT) {
                    selectHolder.buyCheckBox.setVisibility(View.GONE);
                }
            } else {
                selectHolder.actionCheckBox.setVisibility(View.VISIBLE);
                boolean allChecked = selectedActionItems.containsKey(packageItem.blockId) && actionBlockItems.containsKey(packageItem.blockId) && selectedActionItems.get(packageItem.blockId).size() == actionBlockItems.get(packageItem.blockId).size();
                selectHolder.actionCheckBox.setChecked(allChecked);
                selectHolder.actionCheckBox.setTag(packageItem);
                selectHolder.actionCheckBox.setOnClickListener(checkboxClickListener);
                // A sold-out header never shows a selection box in either mode.
                if (packageItem.blockType == ShopcartBean.TYPE_SOLD_OUT) {
                    selectHolder.actionCheckBox.setVisibility(View.GONE);
                }
            }
        } else if (viewHolder instanceof PromotionViewHolder) {
            PromotionViewHolder selectHolder = (PromotionViewHolder) viewHolder;
            ShopcartBean.ShopCartPromotion promotion = (ShopcartBean.ShopCartPromotion) items.get(position);
            ViewHelper.setPlainText(selectHolder.itemView, "ShopCartPromotionView");
            // The tracking index is the ordinal among promotions, so it does not shift when cart
            // rows are added above.
            ViewHelper.setTrackedFlagIndexed(selectHolder.promotionLayout, true, indexOfPromotion(promotion));
            selectHolder.promotionLayout.setVisibility(View.VISIBLE);
            // A promotion with neither name nor content hides its whole tappable layout, though
            // the row itself stays.
            if (TextUtils.isEmpty(promotion.activityName) && TextUtils.isEmpty(promotion.activityContent)) {
                selectHolder.promotionLayout.setVisibility(View.GONE);
            }

            if (promotion.activityType == 15) {  // 新人免费样品标签
                selectHolder.newUserTagText.setVisibility(View.VISIBLE);
            } else {
                selectHolder.newUserTagText.setVisibility(View.GONE);
            }

            if (promotion.activityType == 1 || promotion.activityType == 15) {   // 免费配饰、新人免费样品特殊处理，不显示icon
                selectHolder.iconView.setVisibility(View.GONE);
            } else {
                selectHolder.iconView.setVisibility(View.VISIBLE);
            }
            selectHolder.nameText.setText(HtmlTextUtils.fromHtmlSafe(promotion.activityName));

            // The "more" text hides only when there is neither a URL nor content; the arrow
            // drawable marks rows that open a link.
            selectHolder.moreText.setVisibility(View.VISIBLE);
            selectHolder.moreText.setText(HtmlTextUtils.fromHtmlSafe(promotion.activityContent));
            if (TextUtils.isEmpty(promotion.activityUrl) && TextUtils.isEmpty(promotion.activityContent)) {
                selectHolder.moreText.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(promotion.activityUrl)) {
                selectHolder.moreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                selectHolder.moreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ico_normal_arrow), null);
            }

            // The click handler is removed for rows without a URL, because a recycled holder could
            // still carry one from an earlier promotion.
            if (!TextUtils.isEmpty(promotion.activityUrl)) {
                selectHolder.promotionLayout.setTag(promotion);
                selectHolder.promotionLayout.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        ShopcartBean.ShopCartPromotion selectItem = (ShopcartBean.ShopCartPromotion) v.getTag();
                        UrlLauncher.openUrlWithCallback(v.getContext(), selectItem.activityUrl, null);
                        if (!TextUtils.isEmpty(selectItem.tagTypeName)) {
                            GaEventTracker.trackActivityMoreClick(selectItem.tagTypeName);
                        }

                        ClickTracker.trackClick(v);
                    }
                });
            } else {
                selectHolder.promotionLayout.setOnClickListener(null);
            }

            // Both extras are hidden first; only the description can reopen its layout in this
            // method.
            selectHolder.extraMoreIcon.setVisibility(View.GONE);
            selectHolder.extraDescLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(promotion.activityDesc)) {
                selectHolder.extraDescLayout.setVisibility(View.VISIBLE);
                selectHolder.extraDescText.setText(HtmlTextUtils.fromHtmlSafe(promotion.activityDesc));
            }

            selectHolder.itemView.setTag(promotion);

            selectHolder.countdownView.setVisibility(View.GONE);

        } else if (viewHolder instanceof SelectItemViewHolder) {  // 已选商品
            SelectItemViewHolder selectHolder = (SelectItemViewHolder) viewHolder;
            SelectItem selectItem = (SelectItem) items.get(position);

            // Height equals width unless isSquareImage returns 0, which gives a 3:4 portrait box.
            // A 300 px width becomes 400 px. The status overlay and both select layouts take the
            // same height, so the checkbox column lines up with the image.
            int width = context.getResources().getDimensionPixelOffset(R.dimen.shopcart_item_width);
            int height = width;
            if (ImageSizeHelper.isSquareImage(selectItem.image_width, selectItem.image_height) == 0) {
                height = 4 * width / 3;
            }

            selectHolder.itemImage.getLayoutParams().width = width;
            selectHolder.itemImage.getLayoutParams().height = height;

            selectHolder.statusImage.getLayoutParams().width = width;
            selectHolder.statusImage.getLayoutParams().height = height;

            selectHolder.selectBuyLayout.getLayoutParams().height = height;
            selectHolder.selectActionLayout.getLayoutParams().height = height;

            selectHolder.loadProductImage(selectItem);

            selectHolder.nameText.setText(selectItem.products_name);
            selectHolder.priceSoldOutText.setText(selectItem.format_final_price);
            selectHolder.priceText.setText(selectItem.format_final_price);
            selectHolder.priceText.setVisibility(View.VISIBLE);

            selectHolder.lineView.setVisibility(View.VISIBLE);
            selectHolder.endView.setVisibility(View.GONE);
            selectHolder.dropPriceText.setVisibility(View.GONE);

            // INVISIBLE keeps the original-price slot's space by default; a drop-price label
            // replaces it with GONE.
            selectHolder.origPriceText.setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(selectItem.format_final_price_drop)) {
                selectHolder.dropPriceText.setText(selectItem.format_final_price_drop);
                selectHolder.dropPriceText.setVisibility(View.VISIBLE);
                selectHolder.origPriceText.setVisibility(View.GONE);
            }

            selectHolder.logoImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(selectItem.logo_pro_image)) {
                selectHolder.logoImage.setVisibility(View.VISIBLE);
                ImageLoader2.loadImageWithDimenCheck(context, selectItem.logo_pro_image, selectHolder.logoImage,
                        selectHolder.logoImage.getWidth(), selectHolder.logoImage.getHeight(), R.drawable.bg_skeleton);
            }

            selectHolder.productSignLayout.removeAllViews();  // 商品图片下方，商品标签列表
            // Each badge is scaled to 16 dp high, keeping its aspect ratio: with 48 px for 16 dp,
            // a 60×30 image becomes 96 px wide. Multiplying before dividing keeps integer
            // precision, and imgHeight must be non-zero.
            int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    selectHolder.itemView.getContext().getResources().getDisplayMetrics());
            for (int i = 0; selectItem.product_icon_infos != null && i < selectItem.product_icon_infos.size(); i++) {

                SelectItem.ProductIconInfo signInfo = selectItem.product_icon_infos.get(i);
                View view = View.inflate(context, R.layout.item_shopcart_product_sign, null);
                ImageView ivSign = view.findViewById(R.id.ivSign);
                ViewGroup.LayoutParams params = ivSign.getLayoutParams();
                params.width = dp16 * signInfo.imgWidth / signInfo.imgHeight;
                selectHolder.productSignLayout.addView(view);
                ImageLoader2.loadWithSize(context, signInfo.imgUrl, ivSign, R.drawable.bg_placeholder);
            }

            // Separators depend on the next row. A promotion next gets both. A cart row of the
            // same list_type gets none, so a group reads as one block; a different list_type gets
            // both. An ExpandItem gets none, and anything else gets only the end gap. The last row
            // keeps the defaults set above.
            if (position + 1 < items.size()) {
                if (items.get(position + 1) instanceof ShopcartBean.ShopCartPromotion) {
                    selectHolder.endView.setVisibility(View.VISIBLE);
                    selectHolder.lineView.setVisibility(View.VISIBLE);
                } else if (items.get(position + 1) instanceof SelectItem) {
                    if (((SelectItem) items.get(position + 1)).list_type == selectItem.list_type) {
                        selectHolder.endView.setVisibility(View.GONE);
                        selectHolder.lineView.setVisibility(View.GONE);
                    } else {
                        selectHolder.endView.setVisibility(View.VISIBLE);
                        selectHolder.lineView.setVisibility(View.VISIBLE);
                    }
                } else if (items.get(position + 1) instanceof ExpandItem) {
                    selectHolder.endView.setVisibility(View.GONE);
                    selectHolder.lineView.setVisibility(View.GONE);
                } else {
                    selectHolder.endView.setVisibility(View.VISIBLE);
                    selectHolder.lineView.setVisibility(View.GONE);
                }
            }

            // A row opening a new list_type group, or following the add-purchase row, gets the
            // taller top padding.
            boolean hasEndLine = false;
            if (position - 1 >= 0 && items.get(position - 1) instanceof SelectItem
                    && ((SelectItem) items.get(position - 1)).list_type != selectItem.list_type) {
                hasEndLine = true;
            }

            if (position - 1 >= 0 && items.get(position - 1) instanceof AddPurchaseBean) {
                hasEndLine = true;
            }

            // With smallSpacing 24, the unit is 12 px: padding is (12, 48, 36, 24) for a first row
            // and (12, 24, 36, 24) otherwise.
            int dp4 = smallSpacing / 2;
            selectHolder.selectItemLayout.getLayoutParams();
            if (position == 0 || hasEndLine) {
                selectHolder.selectItemLayout.setPadding(dp4, dp4 * 4, dp4 * 3, dp4 * 2);

            } else {
                selectHolder.selectItemLayout.setPadding(dp4, dp4 * 2, dp4 * 3, dp4 * 2);
            }
            selectHolder.quantityView.setCanEditNum(true);
            // When the minimum equals the maximum quantity, there is nothing to choose, so typing
            // a number is disabled.
            if (selectItem.buyMinNums == selectItem.buyMaxNums) {
                selectHolder.quantityView.setCanEditNum(false);
            }

            selectHolder.quantityView.bindItem(selectItem);
            // Count changes go to the owner with the server response bean. Plus and minus taps are
            // recorded with the adapter's mode at the time of the tap, since the listener reads
            // the field, not a copy.
            selectHolder.quantityView.setGoodsCountChangeListener(new ShopCartSubPlusTextView.GoodsCountListener() {

                @Override
                public void onCountChanged(String cartId, int quantity, ShopcartBean responseBean) {
                    if (goodsCountListener != null) {
                        goodsCountListener.onGoodsCountChanged(cartId, quantity, responseBean);
                    }
                }

                @Override
                public void add(String id, int quantity) {
                    GaEventTracker.trackItemAddClick(mode);
                }

                @Override
                public void onCountReduced(String id, int quantity) {
                    GaEventTracker.trackItemMinusClick(mode);
                }
            });

            if (!TextUtils.isEmpty(selectItem.stockMsg)) {
                selectHolder.quantityHintLayout.setVisibility(View.VISIBLE);
                selectHolder.quantityHintText.setText(selectItem.stockMsg);
            } else {
                selectHolder.quantityHintLayout.setVisibility(View.GONE);
            }

            // A row is ticked only when its cart_id is in its block's set; a block absent from the
            // map means unticked.
            if (selectedBlockItems.containsKey(selectItem.blockId) && selectedBlockItems.get(selectItem.blockId).contains(selectItem.cart_id)) {
                selectHolder.buyCheckBox.setChecked(true);
            } else {
                selectHolder.buyCheckBox.setChecked(false);
            }

            if (selectedActionItems.containsKey(selectItem.blockId) && selectedActionItems.get(selectItem.blockId).contains(selectItem.cart_id)) {
                selectHolder.actionCheckBox.setChecked(true);
            } else {
                selectHolder.actionCheckBox.setChecked(false);
            }

            selectHolder.selectBuyLayout.setTag(selectItem);
            selectHolder.selectActionLayout.setTag(selectItem);
            selectHolder.attrsText.setTag(selectItem);
            selectHolder.attrsUnableText.setTag(selectItem);
            selectHolder.quantityView.setTag(selectItem);
            selectHolder.origPriceText.setTag(selectItem);
            selectHolder.deleteIcon.setTag(selectItem);
            selectHolder.wishlistIcon.setTag(selectItem);

            selectHolder.selectItemLayout.setTag(selectItem);
            // The boxes only display state. Taps land on the surrounding select layouts, which
            // carry the item as tag, so the owner's select listener toggles selection and
            // refreshes the row.
            selectHolder.buyCheckBox.setClickable(false);
            selectHolder.actionCheckBox.setClickable(false);

            selectHolder.selectBuyLayout.setOnClickListener(checkboxClickListener);
            selectHolder.selectActionLayout.setOnClickListener(checkboxClickListener);
            selectHolder.origPriceText.setOnClickListener(checkboxClickListener);
            selectHolder.deleteIcon.setOnClickListener(checkboxClickListener);
            selectHolder.wishlistIcon.setOnClickListener(checkboxClickListener);

            if (mode == 0) {
                selectHolder.imageFrame.setOnClickListener(productClickListener);
                selectHolder.selectItemLayout.setOnClickListener(productClickListener);

            } else {
                selectHolder.imageFrame.setOnClickListener(null);
                selectHolder.selectItemLayout.setOnClickListener(null);
            }

            // Every visibility and colour that later branches change is restored first, because
            // the holder may last have shown a sold-out or disabled item.
            selectHolder.statusImage.setVisibility(View.GONE);
            selectHolder.statusText.setVisibility(View.GONE);
            selectHolder.selectBuyLayout.setVisibility(View.VISIBLE);
            selectHolder.selectActionLayout.setVisibility(View.VISIBLE);
            selectHolder.quantityView.setVisibility(View.VISIBLE);
            selectHolder.priceLayout.setVisibility(View.VISIBLE);

            selectHolder.attrsText.setVisibility(View.VISIBLE);
            selectHolder.attrsUnableText.setVisibility(View.GONE);
            selectHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
            selectHolder.attrsText.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));

            if (mode == 0) {
                selectHolder.selectActionLayout.setVisibility(View.GONE);
                selectHolder.selectBuyLayout.setVisibility(View.VISIBLE);
            } else {
                selectHolder.selectActionLayout.setVisibility(View.VISIBLE);
                selectHolder.selectBuyLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(selectItem.attributes_text)) {
                selectHolder.attrsText.setText(selectItem.attributes_text);
                selectHolder.attrsUnableText.setText(selectItem.attributes_text);
            } else {
                // Texts are blanked as well as hidden, so stale attributes cannot show if a later
                // branch makes a view visible.
                selectHolder.attrsText.setText("");
                selectHolder.attrsUnableText.setText("");
                selectHolder.attrsText.setVisibility(View.GONE);
                selectHolder.attrsUnableText.setVisibility(View.GONE);
            }
            selectHolder.bindMoreAction(selectItem, mode);
            selectHolder.bindSoldOutRecommend(selectItem);
            selectHolder.buyCheckBox.setEnabled(true);
            // A disabled item cannot be ticked for buying and is drawn in grey. For list_type 24,
            // the original-price slot is shown with whatever text it holds.
            if (selectItem.select_disable) {
                selectHolder.buyCheckBox.setEnabled(false);
                if (selectItem.list_type == 24) {
                    selectHolder.origPriceText.setVisibility(View.VISIBLE);
                }
                selectHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.common_black_66_color));
                selectHolder.attrsText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
            } else if (!TextUtils.isEmpty(selectItem.format_products_price) && selectItem.showLineationPrice == 1) {
                selectHolder.origPriceText.setText(selectItem.format_products_price);
                selectHolder.origPriceText.setPaintFlags(selectHolder.origPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                selectHolder.origPriceText.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(selectItem.attributes_text)) {  // 可以编辑属性
                // Non-editable attributes show as plain text with no handler; editable ones route
                // taps to the select dispatcher.
                if (!selectItem.editable) {
                    selectHolder.attrsText.setVisibility(View.GONE);
                    selectHolder.attrsUnableText.setVisibility(View.VISIBLE);
                    selectHolder.attrsText.setOnClickListener(null);
                } else {
                    selectHolder.attrsText.setVisibility(View.VISIBLE);
                    selectHolder.attrsUnableText.setVisibility(View.GONE);
                    selectHolder.attrsText.setOnClickListener(checkboxClickListener);
                }
            }

            // Sold-out extras are hidden first and reopened only in the branch below.
            selectHolder.similarProductText.setVisibility(View.GONE);
            selectHolder.soldOutPaddingView.setVisibility(View.GONE);
            selectHolder.soldOutLayout.setVisibility(View.GONE);
            selectHolder.priceSoldOutText.setVisibility(View.GONE);

            // Sold-out rows drop price, quantity and the select box of the current mode, and lose
            // product-detail taps. Gifts (is_gift 1) get no similar-products link. Badges built
            // above are removed again.
            if (selectItem.soldout) {  // 售罄商品
                selectHolder.statusImage.setVisibility(View.VISIBLE);
                selectHolder.soldOutLayout.setVisibility(View.VISIBLE);
                selectHolder.soldOutPaddingView.setVisibility(View.VISIBLE);
                selectHolder.priceSoldOutText.setVisibility(View.VISIBLE);
                selectHolder.priceText.setVisibility(View.GONE);
                selectHolder.priceLayout.setVisibility(View.GONE);
                selectHolder.origPriceText.setVisibility(View.GONE);
                selectHolder.quantityHintLayout.setVisibility(View.GONE);

                if (selectItem.is_gift != 1) {
                    selectHolder.similarProductText.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(selectItem.status_msg)) {
                    selectHolder.statusText.setText(selectItem.status_msg);
                    selectHolder.statusText.setVisibility(View.VISIBLE);
                }

                if (mode == 0) {
                    selectHolder.selectBuyLayout.setVisibility(View.GONE);
                } else {
                    selectHolder.selectActionLayout.setVisibility(View.GONE);
                }

                selectHolder.quantityView.setVisibility(View.GONE);
                selectHolder.similarProductText.setTag(selectItem);
                selectHolder.similarProductText.setOnClickListener(checkboxClickListener);

                selectHolder.imageFrame.setOnClickListener(null);
                selectHolder.selectItemLayout.setOnClickListener(null);

                selectHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.common_black_66_color));
                selectHolder.productSignLayout.removeAllViews();
            }

            // 埋点
            ExposureTracker.trackProductExposure(selectHolder.imageFrame, selectItem.products_id, "ShoppingBagProductList");
            ExposureTracker.trackItemExposure(selectHolder.selectItemLayout, selectItem.products_id, "ShoppingBagProductList");


            // The suffix lets tracking tell sold-out rows from in-stock ones, in line with the
            // separate numbering from indexOfSelectItem.
            String name = "ShopCartSelectItemView";
            if (selectItem.soldout) {
                name += "_SoldOut";
            }
            ViewHelper.setPlainText(selectHolder.itemView, name);

            // The same ordinal is applied to the row, image, select layout and recommendation
            // strip, so events from any of them match up.
            int index = indexOfSelectItem(selectItem);
            ViewHelper.setTrackedFlagIndexed(selectHolder.selectItemLayout, true, index);
            ViewHelper.applyStyle(selectHolder.selectBuyLayout, index);
            ViewHelper.setTrackedFlagIndexed(selectHolder.imageFrame, true, index);

            ViewHelper.setTrackedFlagIndexed(selectHolder.soldOutRecommendLayout, true, index);

        } else if (viewHolder instanceof EmailWarnViewHolder) {
            viewHolder.itemView.setOnClickListener(v -> ShopCartAdapter.onLoginClick(v));
        } else if (viewHolder instanceof InvalidViewHolder) {
            InvalidViewHolder selectHolder = (InvalidViewHolder) viewHolder;
            // The clear text carries the whole row item, whatever its class, for the owner's clear
            // listener.
            selectHolder.clearText.setTag(items.get(position));
            selectHolder.clearText.setOnClickListener(clearClickListener);
        } else if (viewHolder instanceof HintViewHolder) {
            ShopcartBean.HeadTip tip = (ShopcartBean.HeadTip) items.get(position);
            HintViewHolder selectHolder = (HintViewHolder) viewHolder;
            // A tip with no description hides its entire row view.
            if (!TextUtils.isEmpty(tip.describe)) {
                selectHolder.tipsText.setText(HtmlTextUtils.fromHtmlSafe(tip.describe));
                selectHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                selectHolder.itemView.setVisibility(View.GONE);
            }

            // A divider appears only between consecutive tips.
            selectHolder.lineView.setVisibility(View.GONE);
            if (position + 1 < items.size()) {
                if (items.get(position + 1) instanceof ShopcartBean.HeadTip) {
                    selectHolder.lineView.setVisibility(View.VISIBLE);
                }
            }

            selectHolder.tipsIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tip.image)) {
                selectHolder.tipsIcon.setVisibility(View.VISIBLE);
                ImageLoader2.load(context, tip.image, selectHolder.tipsIcon);
            }

            selectHolder.endIcon.setVisibility(View.GONE);
            // The end arrow shows only when there is a link. The row is tappable either way and
            // opens tip.url through onHeadTipClick.
            if (!TextUtils.isEmpty(tip.url)) {
                selectHolder.endIcon.setVisibility(View.VISIBLE);
            }

            selectHolder.itemView.setTag(tip);
            selectHolder.itemView.setOnClickListener(v -> onHeadTipClick(v));

        } else if (viewHolder instanceof ProductItemViewHolder) { // 推荐
            ProductItemViewHolder itemViewHolder = (ProductItemViewHolder) viewHolder;
            // The layout type is set before the type check, so even a non-HomeListBean item leaves
            // the holder configured; binding then stops.
            itemViewHolder.setLayoutType(2);

            if (!(items.get(position) instanceof HomeListBean)) {
                return;
            }

            HomeListBean bean = (HomeListBean) items.get(position);
            itemViewHolder.setClickCallback(recommendStateListener);
            itemViewHolder.setWishCallback(recommendListener);

            // Total horizontal padding passed to the card is twice the dp_12 offset plus the dp_8
            // offset, in pixels.
            itemViewHolder.setTotalPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2 + context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
            itemViewHolder.setSource("FromOrderRecommend");

            itemViewHolder.bind(context, this, bean);
            ViewHelper.setPlainText(itemViewHolder.itemView, "ShopCartRecProduct");
            // The card's style index is its ordinal after the also-like header, from
            // recommendStart.
            ViewHelper.applyStyle(itemViewHolder.itemView, position - recommendStart);
            ViewHelper.setProductsTag(itemViewHolder.itemView, bean.products_id);

        } else if (viewHolder instanceof MoreViewHolder) {
            MoreViewHolder selectHolder = (MoreViewHolder) viewHolder;
            ExpandItem expandItem = (ExpandItem) items.get(position);
            // The expanded state turns the arrow 180 degrees and shows "less"; the plain-text
            // label switches to match.
            if (expandItem.expanded) {
                selectHolder.moreIcon.setRotation(180);
                selectHolder.moreText.setText(context.getString(R.string.product_less));
                ViewHelper.setPlainText(selectHolder.itemView, "Less");
            } else {
                selectHolder.moreIcon.setRotation(0);
                selectHolder.moreText.setText(context.getString(R.string.product_more));
                ViewHelper.setPlainText(selectHolder.itemView, "More");
            }

            selectHolder.itemView.setTag(expandItem);

            // Tagged with its ExpandItem so the select listener can recognise a More/Less tap
            // among the other tags it receives.
            selectHolder.itemView.setOnClickListener(checkboxClickListener);

        } else if (viewHolder instanceof EmptyViewHolder) {
            EmptyViewHolder selectHolder = (EmptyViewHolder) viewHolder;
            ShopCartEmptyBanner bean = (ShopCartEmptyBanner) items.get(position);

            // The banner title is parsed as HTML only when present; otherwise the text is hidden.
            if (!TextUtils.isEmpty(bean.banners_title)) {
                selectHolder.contentText.setText(HtmlTextUtils.fromHtmlSafe(bean.banners_title));
                selectHolder.contentText.setVisibility(View.VISIBLE);
            } else {
                selectHolder.contentText.setVisibility(View.GONE);
            }

            selectHolder.contentText.setTag(bean);
            selectHolder.contentText.setOnClickListener(checkboxClickListener);

            selectHolder.continueText.setTag(bean);
            selectHolder.continueText.setOnClickListener(checkboxClickListener);

            selectHolder.loginLayout.setVisibility(View.GONE);

            // The login prompt shows only when the banner's isLogin flag is false.
            if (!bean.isLogin) {
                selectHolder.loginLayout.setVisibility(View.VISIBLE);
            } else {
                selectHolder.loginLayout.setVisibility(View.GONE);
            }

            selectHolder.loginLayout.setTag(bean);
            selectHolder.loginLayout.setOnClickListener(checkboxClickListener);

        } else if (viewHolder instanceof SpaceViewHolder) {
            SpaceViewHolder selectHolder = (SpaceViewHolder) viewHolder;
            // Any class that getDataViewType leaves at DEFAULT lands here, so such items must be
            // SpaceItem or null; another class fails the cast. A null item passes the cast and the
            // guard skips it.
            SpaceItem spaceItem = (SpaceItem) items.get(position);
            if (spaceItem != null) {
                ViewGroup.LayoutParams params = selectHolder.spaceView.getLayoutParams();
                params.height = spaceItem.height;
                selectHolder.spaceView.setLayoutParams(params);
                selectHolder.spaceView.setBackgroundColor(ContextCompat.getColor(selectHolder.spaceView.getContext(), com.jph.takephoto.R.color.activity_bg_color));
            }

        } else if (viewHolder instanceof AddPurchaseViewHolder) {
            AddPurchaseViewHolder selectHolder = (AddPurchaseViewHolder) viewHolder;
            AddPurchaseBean addPurchaseBean = (AddPurchaseBean) items.get(position);
            // A null bean leaves the add-purchase view as it was bound before.
            if (addPurchaseBean != null) {
                selectHolder.bindAddPurchase(addPurchaseBean);
            }
            ViewHelper.setTrackedText(selectHolder.itemView, "AddPurchaseView");

        }

    }

    /**
     * Appends the placeholder at the end only when no DiscountItem is already in the list, so
     * repeated calls add at most one.
     */
    public void ensureDiscountPlaceholder(DiscountItem discountItem) {
        boolean hasDiscountFooter = false;
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof DiscountItem) {
                hasDiscountFooter = true;
                break;
            }
        }
        if (!hasDiscountFooter) {
            addData(items.size(), discountItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == PROMOTION) { // 优惠活动标签
            View promotionView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_promotion, parent, false);
            promotionView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new PromotionViewHolder(promotionView);
        } else if (viewType == EXTRA_HISTORY) {
            View extraHistoryView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_extra_history, parent, false);
            extraHistoryView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ExtraHistoryViewHolder(extraHistoryView);
        } else if (viewType == EMAIL_WARN) {
            View emailWarnView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_email_warn, parent, false);
            emailWarnView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new EmailWarnViewHolder(emailWarnView);
        } else if (viewType == INVALID) {
            View invalidView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_invalid, parent, false);
            invalidView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new InvalidViewHolder(invalidView);
        } else if (viewType == HINT) {
            View hintView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_hint, parent, false);
            hintView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new HintViewHolder(hintView);
        } else if (viewType == MORE) {
            View hintView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_more, parent, false);
            hintView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new MoreViewHolder(hintView);
        } else if (viewType == EMPTY) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_empty, parent, false);
            holder = new EmptyViewHolder(emptyView);
        } else if (viewType == ALSO_LIKE) {
            View alsoLikeView = LayoutInflater.from(context)
                    .inflate(R.layout.item_shopcart_also_like, parent, false);
            holder = new AlsoLikeViewHolder(alsoLikeView);
        } else if (viewType == PRODUCT) {
            return ProductItemViewHolder.create(context, parent);
        } else if (viewType == PACKAGE) {
            View packageView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_package, parent, false);
            packageView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new PackageViewHolder(packageView);
        } else if (viewType == DISCOUNT) {
            View discountView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_discount, parent, false);
            discountView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new DiscountViewHolder(discountView);
        } else if (viewType == add_purchase) {
            // The inflated layout is wrapped in AddPurchaseView, and the holder keeps that wrapper
            // to bind data later.
            View addPurchaseView = LayoutInflater.from(context).inflate(R.layout.add_purchase_view_layout, parent, false);
            AddPurchaseView view = new AddPurchaseView(context, addPurchaseView);
            holder = new AddPurchaseViewHolder(view);
        } else if (viewType == SELECT_ITEM){   // 商品列表
            View selectView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_select, parent, false);
            selectView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SelectItemViewHolder(selectView);
        } else {  // 空白block
            View spaceView = LayoutInflater.from(context).inflate(R.layout.item_common_space, parent, false);
            spaceView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new SpaceViewHolder(spaceView);

        }
        return holder;
    }

    /**
     * On expand, the snapshot of selectItems is inserted just after the last cart row whose
     * cart_id is in selectedCartIds. If no such row exists, nothing is inserted.
     */
    public void updateExpandedItems(ExpandItem moreItem) {
        ArrayList<SelectItem> oldSelectItems = (ArrayList<SelectItem>) selectItems.clone();
        if (moreItem.expanded) {
            int foundIndex = -1;
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof SelectItem) {
                    SelectItem item = (SelectItem) items.get(i);
                    if (selectedCartIds.contains(item.cart_id)) {
                        foundIndex = i + 1;
                        break;
                    }
                }
            }
            if (foundIndex > -1) {
                items.addAll(foundIndex, oldSelectItems);
                notifyItemRangeInserted(foundIndex, oldSelectItems.size());
            }

        } else {
            // On collapse, selectedIndex is the last selected cart row. Scanning backwards
            // overwrites errorIndex, so it ends just after the first sold-out header.
            int errorIndex = -1;
            int selectedIndex = -1;
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof SelectItem) {
                    SelectItem item = (SelectItem) items.get(i);
                    if (selectedCartIds.contains(item.cart_id) && selectedIndex == -1) {
                        selectedIndex = i;
                    }
                } else if (items.get(i) instanceof ShopcartBean.PackageItem) {
                    ShopcartBean.PackageItem item = (ShopcartBean.PackageItem) items.get(i);
                    if (item.blockType == ShopcartBean.TYPE_SOLD_OUT) {
                        errorIndex = i + 1;
                    }
                }
            }

            // The first three rows after the header are kept, and the rest are removed up to the
            // last selected row. Header at 4 and selected row at 10: errorIndex 5, rows 10, 9 and
            // 8 go, rows 5–7 stay. Removing from the top index down keeps lower indices valid.
            if (errorIndex > -1 && selectedIndex > -1 && selectedIndex > errorIndex) {
                int count = selectedIndex - errorIndex;
                if (count >= 3) {
                    for (int i = selectedIndex; i >= errorIndex + 3; i--) {
                        removeItem(i);
                    }
                }
            }
        }

        // Every ExpandItem copies the new flag and is redrawn, so all More/Less rows agree.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof ExpandItem) {
                ((ExpandItem) items.get(i)).expanded = moreItem.expanded;
                notifyItemChanged(i);
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so checkExposure can hand the list to the exposure tracker later.
        attachedList = recyclerView;
    }

    /**
     * Reports the rows now in sight of the list to the exposure tracker, after a scroll has
     * settled.
     */
    public void checkExposure() {
        if (attachedList != null) {
            getExposureTracker().exposeRecyclerView(attachedList, true);
        }
    }

    /**
     * Receives quantity changes forwarded from every cart row's quantity control.
     */
    public void setGoodsCountListener(GoodsCountListener goodsCountListener) {
        this.goodsCountListener = goodsCountListener;
    }

    /**
     * The getters return the adapter's own maps and sets, so the owner edits selection in place.
     * The setters swap references without notifying, so a refresh has to follow.
     */
    public HashMap<String, Integer> getBlockCounts() {
        return blockCounts;
    }

    public HashMap<String, HashSet<String>> getActionBlockItems() {
        return actionBlockItems;
    }

    public HashMap<String, HashSet<String>> getAllBlockItems() {
        return allBlockItems;
    }

    public HashSet<String> getSelectedCartIds() {
        return selectedCartIds;
    }

    /**
     * updateExpandedItems reads this set to find where to insert or trim rows.
     */
    public void setSelectedCartIds(HashSet<String> selectedIds) {
        this.selectedCartIds = selectedIds;
    }

    public ArrayList<SelectItem> getSelectItems() {
        return selectItems;
    }

    public void setSelectItems(ArrayList<SelectItem> items) {
        this.selectItems = items;
    }

    public void setClearListener(OnTagClickListener listener) {
        this.clearListener = listener;
    }

    public HashMap<String, HashSet<String>> getSelectedActionItems() {
        return selectedActionItems;
    }

    public HashMap<String, HashSet<String>> getSelectedBlockItems() {
        return selectedBlockItems;
    }

    public int getMode() {
        return mode;
    }

    public void setBlockCounts(HashMap<String, Integer> blockCounts) {
        this.blockCounts = blockCounts;
    }

    public void setBlockNames(HashMap<String, String> blockNames) {
        this.blockNames = blockNames;
    }

    public void setActionBlockItems(HashMap<String, HashSet<String>> actionBlockItems) {
        this.actionBlockItems = actionBlockItems;
    }

    public void setAllBlockItems(HashMap<String, HashSet<String>> allBlockItems) {
        this.allBlockItems = allBlockItems;
    }

    public void setSelectedActionItems(HashMap<String, HashSet<String>> selectedActionItems) {
        this.selectedActionItems = selectedActionItems;
    }

    public void setSelectedBlockItems(HashMap<String, HashSet<String>> selectedBlockItems) {
        this.selectedBlockItems = selectedBlockItems;
    }

    public void setSelectListener(OnTagClickListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected int getFooterBgColor() {
        // A colour resource id, not a resolved colour value.
        return R.color.white;
    }

    public void setNestedBlockItems(HashMap<String, HashMap<String, HashSet<String>>> nestedBlockItems) {
        this.nestedBlockItems = nestedBlockItems;
    }

    public void setUseSecondary(boolean bool) {
        this.useSecondary = bool;
    }

    @Override
    public List<Object> getItems() {
        return items;
    }

    /**
     * Resets only the first open row and redraws it; longPressListener calls this first, so at
     * most one row is open at a time.
     */
    public void clearShowMore() {
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof SelectItem)) {
                continue;
            }

            SelectItem selectItem = (SelectItem) items.get(i);
            if (selectItem.isShowMore) {
                selectItem.isShowMore = false;
                refreshItem(i);
                break;
            }
        }
    }

    public void notifyCartItemChanged(String cartId) {
        // A null or empty id is ignored rather than matched.
        if (TextUtils.isEmpty(cartId)) {
            return;
        }

        HashSet<String> ids = new HashSet<>();
        ids.add(cartId);
        notifyCartItemsChanged(ids);
    }

    /**
     * For each id, only the first cart row with that cart_id is redrawn. Every cart row must have
     * a non-null cart_id, since equals is called on it.
     */
    public void notifyCartItemsChanged(HashSet<String> cartIds) {
        if (cartIds == null) {
            return;
        }

        for (String id : cartIds) {
            for (int i = 0; items != null && i < items.size(); i++) {
                if (items.get(i) instanceof SelectItem && ((SelectItem) items.get(i)).cart_id.equals(id)) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Redraws only the first package header whose blockId equals the id; every header must have a
     * non-null blockId.
     */
    public void notifyPackageChanged(String id) {
        for (int i = 0; items != null && i < items.size(); i++) {
            if (!(items.get(i) instanceof ShopcartBean.PackageItem)) {
                continue;
            }

            ShopcartBean.PackageItem packageItem = (ShopcartBean.PackageItem) items.get(i);
            if (packageItem.blockId.equals(id)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The quantity passed on is the new count, together with the server response bean that the
     * quantity control received.
     */
    public interface GoodsCountListener {

        void onGoodsCountChanged(String cartId, int quantity, ShopcartBean responseBean);
    }

    /**
     * Receives the tapped view and its tag, which tells the owner which item the tap concerns.
     */
    public interface OnTagClickListener {

        void onTagClick(View v, Object tag);
    }
}
