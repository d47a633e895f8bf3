/*
 * Shows the new-user offer screen: init binds a NewUserOfferPresenter to the layout binding and
 * requests the offers, and offerCallback renders the products, reveals the rules menu item when a
 * rule message arrives, and builds one CouponsFragment tab per category. Tapping a product first
 * goes through LoginManager2, then fetches that product as a gift behind a progress dialog and
 * opens ProductAttributionActivity with request code 1001, whose result code 100 is reported to
 * analytics. The reconnect listener and a ThirdPartySignedInEvent from the event bus repeat the
 * offer request. Every method reads binding, which onCreate sets before super.onCreate.
 */
package com.telmetix.client.module.newuser.activity;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apiresult.ApiResult;
import app.api.ApiRequests;
import chat.ChatErrorHandler;
import chat.ChatIntent;
import app.coupons.CouponsFragment;
import app.databinding.CouponPageBinding;
import org.greenrobot.eventbus.Subscribe;
import app.feed.ToolbarUtil;
import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;
import app.model.holder.ThirdPartySignedInEvent;
import app.recommend.RecManager;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import app.ui.pager.FragmentPagerItemAdapter;
import app.util.ToastUtils;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.bean.AddShopCartResult;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.newuser.bean.NewUserOfferBean;
import com.telmetix.client.module.newuser.helper.AppBarStateChangeListener;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import newuser.offer.NewUserOfferPresenter;
import newuser.popup.NewUserWarnPopup;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class NewUserOfferActivity extends BaseActivity {
    /**
     * Created in init and bound once; each successful offer load calls render on it again with the
     * new response.
     */
    private NewUserOfferPresenter adapter;
    /**
     * Set in onCreate before super.onCreate; the rest of the class uses it without null checks.
     */
    private CouponPageBinding binding;
    /**
     * Last non-empty rule message received; it stays null until one arrives, and a later response
     * with an empty message keeps the earlier text.
     */
    private String ruleMsg;

    /**
     * Shows the dialog before the request; the "is_gift" = "1" extra parameter is passed with the
     * product id, and productCallback handles the reply.
     */
    private void addFreeGift(String prodId) {
        mDialogHelper.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("is_gift", "1");
        ApiRequests.getProductInfo(mContext, prodId, map, productCallback);
    }

    /**
     * Same request as init() and ThirdPartySignedInEvent; the reconnect listener calls it after a
     * failed load.
     */
    private void loadOffers() {
        // Sets LOADING before the call so the view leaves its failure state; offerCallback later
        // sets success or failure.
        binding.ptrLoading.updateState(PullToRefreshResultType.LOADING);
        ApiRequests.getNewUserOffer(mContext, offerCallback);
    }

    /**
     * Both the wrapper and its inner productInfo must be non-null; otherwise only a toast is
     * shown. Request code 1001 is the one onActivityResult checks.
     */
    private void openProductDetail(ProductInfoBean productInfo) {
        if (productInfo != null
                && productInfo.productInfo != null) {
            GaEventTracker.trackAddToBagButtonClick(productInfo.productInfo.products_model);//GA统计，添加到购物车按钮
            ProductAttributionActivity.launchForProduct(this, productInfo, "freegift", 1001);
        } else {
            ToastUtils.showLongToastApp("product info is null");
        }
    }

    /**
     * Builds each tab from item_new_user_offer_tab, with the title view's width fixed to fit its
     * page title.
     */
    private class TabViewFactory implements SmartTabLayout.TabProvider {
        private final LayoutInflater inflater;
        /**
         * Used only to measure title text at 14sp; it never draws anything.
         */
        private Paint textPaint;

        private TabViewFactory(Context context) {
            this.inflater = LayoutInflater.from(context);
            textPaint = new Paint();
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        }

        @Override
        public View createTabView(final ViewGroup container, final int position, final PagerAdapter adapter) {
            final View tabView = inflater.inflate(R.layout.item_new_user_offer_tab, container, false);
            TextView textView = (TextView) tabView.findViewById(R.id.tvTitle);
            CharSequence contentDescription = adapter.getPageTitle(position);

            // Tab width is text width plus a dp_12 margin on each side plus four dp_2 units; e.g.
            // a 60 px title with a 36 px margin and a 6 px unit gives 60 + 72 + 24 = 156 px. Each
            // dimension is truncated to int on its own.
            int textIntervals = (int) textPaint.measureText(contentDescription.toString());

            int margin = (int) mContext.getResources().getDimension(R.dimen.dp_12);

            int bgWidth = textIntervals + margin * 2 + (int) mContext.getResources().getDimension(R.dimen.dp_2) * 4;

            textView.setWidth(bgWidth);
            textView.setPadding(margin, 0, margin, 0);
            textView.setText(adapter.getPageTitle(position));

            // resolveRefs is true, so resourceId holds the theme's selectable background drawable,
            // which gives the tab touch feedback.
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            tabView.setBackgroundResource(outValue.resourceId);

            return tabView;
        }
    }

    /**
     * Shared by init, loadOffers and onEventMainThread, so every offer request ends in the same
     * rendering path.
     */
    RequestCallback<NewUserOfferBean> offerCallback = new RequestCallback<NewUserOfferBean>() {
        @Override
        public void onFailure(ApiResult apiResult, Throwable e) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
            binding.ptrLoading.updateState(PullToRefreshResultType.LOAD_FAILURE);
        }

        @Override
        public void onSuccess(NewUserOfferBean response, ApiResult apiResult) {
            // A null body marks the load as failed without changing the tabs.
            if (response == null) {
                binding.ptrLoading.updateState(PullToRefreshResultType.LOAD_FAILURE);
                return;
            }

            // Only a non-empty message shows the rules item; nothing here ever hides it again.
            if (!TextUtils.isEmpty(response.ruleMsg)) {
                ruleMsg = response.ruleMsg;

                // Does nothing if the toolbar menu has no actionRules item yet.
                setRulesMenuVisible(true);

            }

            // refresh product items
            adapter.render(response, itemClickListener);
            binding.ptrLoading.updateState(PullToRefreshResultType.LOAD_SUCCESS);
            // Tabs and their adapter are rebuilt on every successful load.
            setupCategoryTabs(response.categoryList);

            // Tracks "view" on each successful load, in addition to the call in init.
            RecManager.forActivity(NewUserOfferActivity.this).track("view");
        }

        @Override
        public void onStart(ApiResult apiResult) {

        }
    };

    /**
     * Passed to the presenter by render; the gift request runs only from the login success
     * callback.
     */
    private NewUserOfferPresenter.OnProductClickListener itemClickListener = new NewUserOfferPresenter.OnProductClickListener() {
        @Override
        public void onClick(View view, String pId) {

            LoginManager2.getInstance().login(new ChatIntent(mContext),
                    new LoginCallback() {
                        @Override
                        public void onSuccess(LoginUnit unit) {
                            addFreeGift(pId);
                            GaEventTracker.trackNewUserZoneFreeGift();
                        }
                    },
                    new ChatErrorHandler(mContext));
        }
    };

    /**
     * Handles the gift product request started by addFreeGift.
     */
    RequestCallback<ProductInfoBean> productCallback = new RequestCallback<ProductInfoBean>() {
        @Override
        public void onStart(ApiResult apiResult) {
            // ApiRequestTask calls onStart last, after onFailure or onSuccess, so this closes the
            // addFreeGift dialog once the request ends.
            mDialogHelper.dismiss();
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable e) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }

        @Override
        public void onSuccess(ProductInfoBean response, ApiResult result) {
            NewUserOfferActivity.this.openProductDetail(response);
        }
    };

    /**
     * A null list gives zero pages, because the loop condition checks for null on every pass. Each
     * page gets the category id and its zero-based index.
     */
    private void setupCategoryTabs(List<NewUserOfferBean.CategoryName> categoryList) {
        final FragmentPagerItems pages = new FragmentPagerItems(NewUserOfferActivity.this);

        for (int i = 0; categoryList != null && i < categoryList.size(); i++) {
            NewUserOfferBean.CategoryName categories = categoryList.get(i);

            Bundle bundle = new Bundle();
            bundle.putString("categoryId", categories.categories_id);
            bundle.putInt("categoryPosition", i);

            pages.add(FragmentPagerItem.of(categories.categories_name, CouponsFragment.class, bundle));
        }

        // A new adapter replaces the old one, and setCurrentItem(0) returns to the first tab on
        // every reload.
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);

        // The custom tab provider is set before setViewPager, because SmartTabLayout creates its
        // tab views when the pager is attached.
        TabViewFactory factory = new TabViewFactory(mContext);
        binding.stlCategory.setCustomTabView(factory);

        binding.vpCoupon.setAdapter(pagerAdapter);
        binding.vpCoupon.setCurrentItem(0);
        binding.stlCategory.setViewPager(binding.vpCoupon);
    }

    private void setRulesMenuVisible(boolean visible) {
        Menu menu = binding.toolbar.getMenu();
        if (menu.findItem(R.id.actionRules) != null) {
            menu.findItem(R.id.actionRules).setVisible(visible);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_user_offer, menu);
        return true;
    }

    /**
     * Returns true without calling super, so the menu is always shown as inflated.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionRules) {
            // The popup is anchored to rootLayout and shows ruleMsg as it stands when the item is
            // tapped.
            NewUserWarnPopup warnPopup = new NewUserWarnPopup(mContext, binding.rootLayout);
            warnPopup.setMessage(ruleMsg);
            warnPopup.show();

            GaEventTracker.trackCheckRulesClick();
        }

        // super runs for every item, including actionRules, and the click is tracked after it.
        boolean handled = super.onOptionsItemSelected(item);
        ClickTracker.trackMenuItemClick(this, item);
        return handled;
    }

    @Override
    protected void init() {
        // The presenter is bound before the request so render has views to fill.
        adapter = new NewUserOfferPresenter(mContext);
        adapter.bind(binding);

        binding.ptrLoading.updateState(PullToRefreshResultType.LOADING);

        // Initial load; loadOffers and ThirdPartySignedInEvent posts repeat the same call.
        ApiRequests.getNewUserOffer(mContext, offerCallback);
        // Tracked when the request is sent; offerCallback tracks "view" again when it succeeds.
        RecManager.forActivity(this).track("view");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        ToolbarUtil.setupToolbarTitleRes(this, R.string.title_new_user_offer2);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // super runs first; only layoutShopcart opens the cart, while every click is tracked.
        super.onClick(v);
        if (v.getId() == R.id.layoutShopcart) {
            ShopCartActivity.start(mContext);
        }
        ClickTracker.trackViewClick(v);
    }

    @Override
    protected void initData() {
        binding.toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        // After a failed load this retries through loadOffers.
        binding.ptrLoading.setReconnectOnListener(()-> loadOffers());
        binding.appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int i, State state) {
                // Returns early if the toolbar is missing.
                if (binding.toolbar == null) return;

                // Elevation is zeroed, so any shadow comes from the state list animator: none when
                // the bar is collapsed, bg_appbar_shadow in other states.
                ViewCompat.setElevation(binding.toolbar, 0);


                binding.toolbar.setStateListAnimator(state == State.COLLAPSED ?
                        null : AnimatorInflater.loadStateListAnimator(mContext, R.animator.bg_appbar_shadow));

            }
        });

        // Set on the tab layout rather than the pager; only a page selection sends an event.
        binding.stlCategory.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                GaEventTracker.trackCouponTabClick();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        finish();
        ClickTracker.trackViewClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the content view and binding before super.onCreate, so the binding is already set
        // when the base class's onCreate runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_user_offer);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 1001 is the request code used by openProductDetail; only result code 100 is handled.
            case 1001:
                if (resultCode == 100) {
                    AddShopCartResult result = (AddShopCartResult) data.getSerializableExtra("product_poa_result_data");
                    // Defaults to Integer.MAX_VALUE when the extra is absent.
                    int root_id = data.getIntExtra("product_poa_result_num", Integer.MAX_VALUE);
                    // Product detail is tracked only when the info extra is present; the GA event
                    // below fires for every result code 100.
                    if (data.hasExtra("product_poa_result_info")) {
                        ProductInfoBean.ProductDetailBean detailBean = (ProductInfoBean.ProductDetailBean) data.getSerializableExtra("product_poa_result_info");
                        AnalyticsDispatcher.trackProductDetail(mContext,
                                detailBean, root_id, result.statistics);
                    }

                    GaEventTracker.trackFreeGiftAddToBagClick();//统计
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Any ThirdPartySignedInEvent reloads the offers; all other events are ignored.
        if (event instanceof ThirdPartySignedInEvent) {
            binding.ptrLoading.updateState(PullToRefreshResultType.LOADING);
            ApiRequests.getNewUserOffer(mContext, offerCallback);
            return;
        }
    }
}
