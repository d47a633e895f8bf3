/*
 * Bottom action bar of the product detail screen. Construction shows a skeleton placeholder, and
 * bind swaps in the real bar, stores the product and listener, and sets up the wish button, the
 * button states and the fly-to-cart animator. Clicks on the bar's layouts go through one shared
 * listener to BottomActionListener callbacks, each guarded by a bound product and a listener.
 * refreshButtons chooses between the normal add-to-bag layout and the seckill layout driven by
 * activityStatus. Wish toggles pass from LikeLoadingButton into wishCallback, which updates the
 * product, posts a HomeListBean on EventBus and sends analytics, and onWishChanged applies such
 * posts back to the button.
 */
package com.telmetix.client.module.detail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.common.view.LikeLoadingButton;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.detail.bean.ProductEventBean;
import com.telmetix.client.module.detail.bean.ProductEventExtraInfo;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import page.AppContext;
import appcontext.AppContextProvider;

import app.track.params.WishParams;
import tracking.Dispatcher;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.tracking2.Analytics;
import app.recommend.RecManager;
import app.config.AppState;
import app.feed.BadgeUtil;
import app.product.util.FlyToCartAnimator;
import views.ViewHelper;

import java.util.concurrent.TimeUnit;

public class ProductDetailBottom extends LinearLayout {

    private Context context;
    public BaseActivity activity;

    private View contentView;

    private TextView addBagText;
    public BadgeView shopcartBadge;
    private ImageView shopcartBarIcon;
    private TextView directPayText;
    /**
     * Captured from the layout in initView, so the activityStatus 1 branch can restore the
     * original pay label after coming-soon, sold-out or times-up text has replaced it.
     */
    private CharSequence directPayDefaultText;
    private View directBuyLayout;
    private TextView directBuyText;

    private View shopcartBarLayout;
    private View wishLayout;
    private View directPayLayout;
    private View addBagLayout;
    private LikeLoadingButton wishButton;

    private FlyToCartAnimator imageHelper;
    public ProductInfoBean productBean;
    public BottomActionListener actionListener;
    private boolean compact = false;
    /**
     * The 56 is overwritten in initView with the pixel size of the dp_56 dimension, and that pixel
     * value is the height of both the skeleton and the real content.
     */
    private int bottomHeight = 56;

    public interface BottomActionListener {
        void onAddToBag();

        void onDirectPay();

        void onShopcart();

        void onWishToggle(boolean liked);

        void onDirectBuy(String url);

        void onLoaded();
    }

    /**
     * Shared by the cart bar, add-bag, direct-pay and direct-buy layouts, which initView
     * registers.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layoutDirectPay: // 立刻购买
                    if (productBean != null && actionListener != null) {
                        actionListener.onDirectPay();
                    }
                    break;
                // Opening the cart screen and logging the two events happen even before a product
                // is bound; only the listener callback needs productBean.
                case R.id.layoutShopcartBar:// 购物车
                    ShopCartActivity.start(context);
                    GaEventTracker.trackShoppingBagClick();
                    GaEventTracker.trackPrdDetailShoppingCartClick();
                    if (productBean != null && actionListener != null) {
                        actionListener.onShopcart();
                    }
                    break;
                case R.id.layoutAddBag: //加入购物车
                case R.id.tvProductAddBag: //加入购物车
                    if (productBean != null && actionListener != null) {
                        actionListener.onAddToBag();
                    }
                    break;
                // Direct buy needs a limit-time activity with a non-empty oriProductsUrl, and that
                // URL is handed to the listener.
                case R.id.layoutDirectBuy:
                    if (productBean != null
                            && productBean.limitTimeActivity != null
                            && !TextUtils.isEmpty(productBean.limitTimeActivity.oriProductsUrl)
                            && actionListener != null) {
                        actionListener.onDirectBuy(productBean.limitTimeActivity.oriProductsUrl);
                    }
                    break;
                default:
                    break;
            }
            // Every click is tracked, including ones whose callback was skipped by a guard above.
            ClickTracker.trackViewClick(view);
        }
    };

    /**
     * Set by bind as the animator's listener. Each finished fly-to-cart animation spins the cart
     * badge once around its X axis (0 to 360 degrees over 500 ms), and the badge count is
     * refreshed when the spin ends.
     */
    private FlyToCartAnimator.AnimationListener imageLoadCallback = new FlyToCartAnimator.AnimationListener() {
        @Override
        public void onAnimationStarted() {
        }

        @Override
        public void onAnimationFinished() {
            if (wishAnimator != null) {
                // The spin animator is created on the first finish and reused after that.
                // Cancelling a spin that is still running also fires onAnimationEnd, so the count
                // is refreshed before the spin restarts.
                wishAnimator.cancel();
            } else {
                wishAnimator = ObjectAnimator.ofFloat(shopcartBadge, "rotationX", 0.0F, 360.0F);
                wishAnimator.setDuration(500);
                wishAnimator.setInterpolator(new LinearInterpolator());
                wishAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        BadgeUtil.updateBadgeCount(shopcartBadge, AppState.getInstance().getCartCount());
                    }
                });
            }
            wishAnimator.start();
        }
    };

    private ObjectAnimator wishAnimator;

    public ProductDetailBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        contentView = View.inflate(getContext(), R.layout.layout_product_detail_bottom, null);
        View skeletonView = View.inflate(getContext(), R.layout.item_product_bottom_skeleton, null);
        this.setOrientation(LinearLayout.HORIZONTAL);

        context = getContext();
        // The hosting context must be a BaseActivity; any other context makes this cast throw.
        activity = (BaseActivity) getContext();
        bottomHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_56);

        addBagText = contentView.findViewById(R.id.tvProductAddBag);
        shopcartBadge = contentView.findViewById(R.id.bvShopcart);
        // A placeholder until the real cart count is applied at the end of initView.
        shopcartBadge.setText("0");
        shopcartBarIcon = contentView.findViewById(R.id.ivBarShopbar);

        shopcartBarLayout = contentView.findViewById(R.id.layoutShopcartBar);
        wishLayout = contentView.findViewById(R.id.layoutWish);
        directPayLayout = contentView.findViewById(R.id.layoutDirectPay);
        addBagLayout = contentView.findViewById(R.id.layoutAddBag);
        directPayText = contentView.findViewById(R.id.tvDirectPay);
        directPayDefaultText = directPayText.getText();
        directBuyLayout = contentView.findViewById(R.id.layoutDirectBuy);
        directBuyText = contentView.findViewById(R.id.tvDirectBuy);

        wishButton = contentView.findViewById(R.id.btnProductWish);
        wishButton.setLiked(false);
        // Wish state changes reach the listener only after bind has stored a product.
        wishButton.setAddButtonClickListener(new LikeLoadingButton.AddButtonClickListener() {
            @Override
            public void onStateChanged(boolean liked) {
                if (productBean != null) {
                    if (actionListener != null) {
                        actionListener.onWishToggle(liked);
                    }
                }
            }
        });

        shopcartBarLayout.setOnClickListener(clickListener);
        addBagLayout.setOnClickListener(clickListener);
        directPayLayout.setOnClickListener(clickListener);
        directBuyLayout.setOnClickListener(clickListener);

        BadgeUtil.updateBadgeCount(shopcartBadge, AppState.getInstance().getCartCount());
        // Built with the activity. Its target icon and image are supplied later by bind.
        imageHelper = new FlyToCartAnimator(activity);
        // The skeleton is the only child until bind removes it and attaches contentView.
        addView(skeletonView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight));
    }

    /**
     * Waits 100 ms on the io scheduler, then runs requestCart on the main thread so the animator
     * touches views only from the UI thread.
     */
    public void scheduleRequest(final String products_url) {
        io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    requestCart(products_url, aLong);
                });
    }

    /**
     * Loads the given image and starts the fly animation. It also installs an ImageLoadCallback,
     * which replaces the badge-spin listener set by bind, so later finishes update the badge
     * immediately and call onLoaded.
     */
    private void requestCart(String products_url, Long aLong) throws Exception {
        imageHelper.loadImage(products_url);
        imageHelper.start();
        imageHelper.setAnimationListener(new ImageLoadCallback(ProductDetailBottom.this));
    }

    /**
     * bean and its productInfo must be non-null, because bindWishButton, refreshButtons and
     * loadImage all read productBean.productInfo. Removing all children first drops the skeleton,
     * or the content from a previous bind, so repeated binds never stack two bars. prepare runs
     * before loadImage so the animator has its target icon.
     */
    public void bind(ProductInfoBean bean, boolean compact, BottomActionListener listener) {
        this.removeAllViews();
        this.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight));
        productBean = bean;
        actionListener = listener;
        this.compact = compact;

        bindWishButton();
        refreshButtons();
        imageHelper.prepare(shopcartBarIcon);
        imageHelper.loadImage(productBean.productInfo.image_url);
        imageHelper.setAnimationListener(imageLoadCallback);
    }

    /**
     * Everything is first reset to the normal layout so that rebinding a product does not keep the
     * previous product's disabled or seckill state.
     */
    private void refreshButtons() {
        directPayLayout.setVisibility(View.GONE);
        wishLayout.setVisibility(View.VISIBLE);
        shopcartBarLayout.setVisibility(View.VISIBLE);
        addBagLayout.setVisibility(View.VISIBLE);
        directBuyLayout.setVisibility(View.GONE);
        directPayLayout.setSelected(false);
        addBagLayout.setEnabled(true);
        addBagText.setEnabled(true);
        addBagText.setText(getContext().getString(R.string.product_add_to_bag));
        if (productBean != null && productBean.productInfo != null) {
            ViewHelper.setProductsTag(addBagLayout, productBean.productInfo.products_id);
        }
        // Only status 1 leaves add-to-bag enabled. Any other status disables it with the faded
        // background. For example, status 98 shows the not-available label, and status 0 shows
        // sold out.
        if (productBean.productInfo.status != 1) {
            addBagLayout.setEnabled(false);
            addBagText.setEnabled(false);
            addBagLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pink_stroke_0dp_corners_pink_solid_50_shape));
            if (productBean.productInfo.status == 98) {
                addBagText.setText(context.getString(R.string.product_not_available));
            } else {
                addBagText.setText(context.getString(R.string.product_sold_out));
            }
        } else {
            addBagLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pink_stroke_0dp_corners_pink_solid_shape));
            addBagText.setText(context.getString(R.string.product_add_to_bag));
        }
        // A seckill product with otherInfo hides the cart, add-bag and wish buttons and shows
        // direct pay plus direct buy. activityStatus 0 shows coming soon, 1 restores the default
        // label with a payment icon, and 2 or 3 disable direct pay as sold out or times up. Any
        // other value keeps only the base seckill styling. If otherInfo is null, the normal layout
        // from above stays.
        if (productBean.limitTimeActivity != null && productBean.limitTimeActivity.isSeckill()) {
            if (productBean.productInfo.otherInfo != null) {
                int activityStatus = productBean.productInfo.otherInfo.activityStatus;
                addBagLayout.setEnabled(false);
                addBagText.setEnabled(false);
                directPayLayout.setEnabled(true);
                directPayText.setEnabled(true);
                shopcartBarLayout.setVisibility(View.GONE);
                addBagLayout.setVisibility(View.GONE);
                directPayLayout.setVisibility(View.VISIBLE);
                wishLayout.setVisibility(View.GONE);
                directBuyLayout.setVisibility(View.VISIBLE);
                directPayLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_seckill));
                directPayText.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
                if (activityStatus == 0) {
                    directPayLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_seckill_coming_soon));
                    directPayText.setEnabled(false);
                    directPayText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    directPayText.setText(context.getText(R.string.product_coming_soon));
                    directPayText.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else if (activityStatus == 1) {
                    Drawable payDrawable = ContextCompat.getDrawable(context, R.drawable.btn_bag_paypal);
                    directPayText.setText(directPayDefaultText);
                    directPayText.setCompoundDrawablesRelativeWithIntrinsicBounds(payDrawable, null, null, null);
                } else if (activityStatus == 2) {
                    directPayLayout.setEnabled(false);
                    directPayLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_black_f3_stroke_0dp_corners_f3_solid));
                    directPayText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    directPayText.setText(getContext().getString(R.string.product_sold_out));
                    directPayText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                } else if (activityStatus == 3) {
                    directPayLayout.setEnabled(false);
                    directPayLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_black_f3_stroke_0dp_corners_f3_solid));
                    directPayText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    directPayText.setText(getContext().getString(R.string.product_times_up));
                    directPayText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                }
            }
        }
    }

    /**
     * productBean must already be set. The product is stored as the button's tag because
     * wishCallback reads it back from the view and changes its wish fields.
     */
    public void bindWishButton() {
        ProductInfoBean.ProductDetailBean bean = productBean.productInfo;
        wishButton.setTag(bean);
        wishButton.setLiked(bean.isWish());
        wishButton.setProductId(bean.products_id);
        wishButton.setLikeLoadingCallBack(wishCallback);
    }

    /**
     * Matches on products_id, which must be non-null in listBean. It also receives the posts that
     * wishCallback makes, which keeps the stored wishlist value and the button in step.
     */
    public void onWishChanged(HomeListBean listBean) {
        if (listBean.products_id.equals(productBean.productInfo.products_id)) {
            productBean.productInfo.wishlist = listBean.wishlist;
            wishButton.setLiked(listBean.isWish());
        }
    }


    /**
     * onLike marks the product as wished, raises its wish count, and posts a HomeListBean carrying
     * only id, model and wish state for other screens. It also records analytics, dispatches
     * WishParams only when an AppContext exists for the activity, and reports to the search
     * session only for a user click on a ProductDetailActivity opened from search. onUnlike
     * reverses the wish state and count, posts the same kind of bean, and logs one cancel event.
     */
    LikeLoadingButton.LikeLoadingCallback wishCallback = new LikeLoadingButton.LikeLoadingCallback() {
        @Override
        public void onLike(View view, String products_id, boolean isClick) {
            ProductInfoBean.ProductDetailBean bean = ((ProductInfoBean.ProductDetailBean) view.getTag());
            bean.addWish();
            bean.wish_added_number++;
            HomeListBean listBean = new HomeListBean();
            listBean.addWish();
            listBean.products_id = bean.products_id;
            listBean.products_model = bean.products_model;
            org.greenrobot.eventbus.EventBus.getDefault().post(listBean);
            AnalyticsDispatcher.trackWishlistAdd(view.getContext().getApplicationContext(), listBean.products_id, listBean.products_name, listBean.botCat, bean.products_model);
            GaEventTracker.trackAddToWishClick(listBean.products_model);
            RecManager.forActivity(activity).track("wish");
            AppContext base = AppContextProvider.getInstance().fromActivity(activity);
            if (base != null) {
                WishParams param = new WishParams(base).setFastMode(false);
                if (productBean != null) {
                    if (productBean.productInfo != null) {
                        param.applyDetails(productBean.productInfo.poa_level_bi_info);
                    }
                }
                Dispatcher.dispatch(param);
            }
            if (activity instanceof ProductDetailActivity) {
                boolean isFromSearch = ((ProductDetailActivity) activity).fromSearch;
                if (isFromSearch && isClick) {
                    Analytics.getSessionInfo().reportWish(products_id);
                }
            }
        }

        @Override
        public void onUnlike(View view, String products_id, boolean isClick) {
            ProductInfoBean.ProductDetailBean bean = ((ProductInfoBean.ProductDetailBean) view.getTag());
            bean.removeWish();
            bean.wish_added_number--;

            HomeListBean listBean = new HomeListBean();
            listBean.removeWish();
            listBean.products_id = bean.products_id;
            listBean.products_model = bean.products_model;
            org.greenrobot.eventbus.EventBus.getDefault().post(listBean);

            GaEventTracker.trackCancelAddToWishClick(listBean.products_model);
        }
    };

}
