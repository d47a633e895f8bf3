/*
 * Runs the shopping cart screen. It fetches the cart through ApiRequests, flattens the returned
 * blocks into one adapter list, and appends paged recommendations below the cart rows. Each reply
 * here that carries a ShopcartBean goes through refreshCart: the first fetch, a selection change,
 * a deletion, a wishlist move, a quantity change, or an attribute edit. refreshCart rebuilds the
 * list, the bottom bars, the coupon entry, the summary sheet and a fresh PayParams. The adapter
 * holds two selection states per block: a checkout ("buy") selection that is synced to the server,
 * and an edit-mode ("action") selection that stays local. The bottom-bar checkboxes and counters
 * are recomputed from those maps after every change. Checkout either opens the order page or
 * submits a PayPal order after a stock check. EventBus events and activity results trigger
 * reloads.
 */
package com.telmetix.client.module.shopcart.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.UserPrefs;
import app.shop.list.ShopCartAdapter;
import app.tracking2.Analytics;
import app.anim.ArrowAnimator;
import app.api.ApiRequests;
import apiresult.ApiResult;
import chat.ChatErrorHandler;
import chat.ChatIntent;
import ui.fragment.BaseFragment;
import renveno.visualanalytics.ClickTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import callback.RequestCallback;
import app.config.AppState;
import app.databinding.ShopCartBinding;
import app.decoration.GroupSpacingDecoration;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import app.dialog3.CommonDialog;
import app.model.holder.EmailResetEvent;
import app.model.holder.IntHolderA;
import app.model.holder.CartLoadedEvent;
import app.model.holder.ThirdPartySignedInEvent;
import events.SwitchTabEvent;
import app.model.holder.RefreshEvent;
import event.StoreParameters;
import app.model.holder.OrderChangedEvent;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import listener.NoopCallback;
import app.logging.Logger;
import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import app.analytics.TrackingPageMap;
import app.track.params.CheckoutParams;
import app.track.params.WishParams;
import app.home.presenter.HomeView;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.timing.ServerClock;
import tracker.TrackingHub;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.util.CrashReporter;
import app.util.DialogUtils;
import app.util.DisplayUtils;
import app.util.EventTracker;
import app.util.HtmlTextUtils;
import app.util.JsonUtils;
import app.util.ToastUtils;
import views.ViewHelper;
import exposure3.RecyclerExposureTracker;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.eventbus.UpdateShipToEvent;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.newuser.activity.NewUserOfferActivity;
import com.telmetix.client.module.pay.activity.PayActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.pay.bean.PayResultBean;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.shopcart.activity.AddItemActivity;
import com.telmetix.client.module.shopcart.activity.CouponsBottomSheetActivity;
import com.telmetix.client.module.shopcart.activity.PlaceOrderActivity;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.telmetix.client.module.shopcart.bean.ShopCartEmptyBanner;
import com.telmetix.client.module.shopcart.bean.ShopcartBean;
import com.telmetix.client.module.shopcart.view.ShoppingCartBottomSheetView;
import com.telmetix.client.module.wishlist.activity.ProductSimilarActivity;
import com.telmetix.client.module.wishlist.activity.WishListActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartFragment extends BaseFragment implements HomeView {

    /**
     * Data binding for fragment_shopping_cart, inflated in createContentView. Every view access
     * below goes through it, so nothing that touches the UI may run before that inflation.
     */
    private ShopCartBinding binding;
    protected Toolbar toolbar;

    private ShopCartAdapter cartAdapter;
    private ShopcartBean cartBean;
    /**
     * Checkout parameters. refreshCart replaces this object on every refresh and carries over only
     * shopcartRequestUrl. goToPayment sends a copy with the token cleared, and submitPaypalOrder
     * writes pay results into it.
     */
    private PayParams payParams = new PayParams();
    /**
     * Recommendation items gathered across pages. The list is cleared when page 1 arrives and
     * rebound after refreshes that skip the recommendation request, because refreshCart clears
     * every adapter row first.
     */
    private ArrayList<HomeListBean> homeList = new ArrayList<>();
    private StaggeredGridLayoutManager layoutManager;

    /**
     * 0 is the normal checkout mode and any other value is edit mode. It decides which bottom bar
     * is visible, the edit menu title and icon, and the mode passed to the adapter.
     */
    public int editMode = 0;
    /**
     * Recommendation page number, starting at 1. The load-more listener increments it before
     * requesting, and resetPaging returns it to 1.
     */
    private int pageNo = 1;
    /**
     * Stays false until a recommendation page has arrived. The load-more listener ignores scroll
     * triggers until then, so a second page is never requested ahead of the first.
     */
    private boolean homeListLoaded = false;
    /**
     * True only when the last summary had a non-empty totalList. The summary-layout click does
     * nothing while this is false.
     */
    private boolean hasSummaryDetails = false;
    /**
     * Follows the summary sheet's show and hide callbacks. updateSummary reads it to restore the
     * arrow icon when the details disappear while the sheet is open.
     */
    private boolean summarySheetExpanded = false;

    /**
     * Cached after the first open of the summary sheet, so the sheet's bottom margin is set only
     * once, from the bottom bar height measured at that moment.
     */
    private RelativeLayout.LayoutParams summaryLayoutParams;
    private ShoppingCartBottomSheetView.BottomSheetViewStateListener summarySheetListener;

    /**
     * Coupon tips and coupon data from the last refresh. Both are null when the cart has no
     * userData coupons. The coupon click uses the tips to decide whether the list may open.
     */
    private ShopcartBean.AlterCouponTips alterCouponTips;
    private ShopcartBean.CartCoupons cartCoupons;
    /**
     * Set to true on every cart refresh and cleared after the coupon sheet is launched. The sheet
     * therefore receives true only on its first open after each refresh.
     */
    private boolean couponsPending;

    /**
     * Exposure tracker owned by the adapter and fetched in initData. The summary sheet and the
     * draw listeners report views through it.
     */
    private RecyclerExposureTracker exposureTracker;
    /**
     * The current draw listeners are kept so that observeSummaryDraw can detach them before adding
     * new ones. Without that, every refresh would stack one more listener on each view.
     */
    private ViewTreeObserver.OnDrawListener headTipDrawListener;
    private ViewTreeObserver.OnDrawListener couponDrawListener;

    /**
     * Always attaches a Bundle, empty if none is given, so getArguments() is non-null in initData
     * for fragments created here.
     */
    public static ShoppingCartFragment newInstance(Bundle args) {
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A fragment shown as a tab passes true. initData then removes the back arrow and tracks a
     * page view right away.
     */
    public static ShoppingCartFragment newTabInstance(boolean fromTab) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromTab", fromTab);
        return newInstance(bundle);
    }

    /**
     * Runs before every full reload. The next recommendation request then starts at page 1,
     * load-more stays blocked until that page arrives, and the recycler's load-more state is
     * reset.
     */
    private void resetPaging() {
        pageNo = 1;
        homeListLoaded = false;
        binding.recyclerView.resetLoadMore();
    }

    /**
     * Edit-mode select-all. It reads the checkbox state that the click has already flipped. When
     * checked, it copies every block's in-stock ids (the action map) into new sets, so later
     * single toggles do not change the adapter's source map. When unchecked, it installs an empty
     * map. No request is sent; updateSelectAllBuy then recomputes the edit bar's count.
     */
    private void toggleSelectAllAction() {
        boolean isAll = binding.checkAll.isChecked();
        HashMap<String, HashSet<String>> allSelected = new HashMap<>();

        if (isAll) {
            // select all
            for (String key : cartAdapter.getActionBlockItems().keySet()) {
                HashSet<String> cartIds = new HashSet<>(cartAdapter.getActionBlockItems().get(key));
                allSelected.put(key, cartIds);
            }
        }
        if (isAll) {
            cartAdapter.setSelectedActionItems(allSelected);
        } else {
            cartAdapter.setSelectedActionItems(new HashMap<>());
        }
        cartAdapter.notifyDataSetChanged();
        updateSelectAllBuy();
        GaEventTracker.trackEditSelectAllClick();
    }

    /**
     * Checkout select-all. The local selection becomes every block's selectable ids when checked,
     * or an empty map when unchecked. The server is then told which ids changed, and its reply
     * rebuilds the cart through refreshCart.
     */
    private void toggleSelectAllBuy() {
        boolean isAll = binding.checkSelected.isChecked();
        HashSet<String> cartIds = new HashSet<>();
        HashMap<String, HashSet<String>> allSelected = new HashMap<>();

        if (isAll) {
            // select all
            for (String key : cartAdapter.getAllBlockItems().keySet()) {
                // Selectable means in stock and not select_disable, as built in bindCartBlocks.
                HashSet<String> cartIdSet = new HashSet<>(cartAdapter.getAllBlockItems().get(key));
                allSelected.put(key, cartIdSet);
            }

            // The ids sent to the server are the in-stock ids, which can include select-disabled
            // items. For example, a block holding a and a select-disabled b stores {a} locally but
            // sends "a,b" with check true.
            for (String key : cartAdapter.getActionBlockItems().keySet()) {
                cartIds.addAll(cartAdapter.getActionBlockItems().get(key));
            }
        } else {
            // deselect all
            for (String key : cartAdapter.getSelectedBlockItems().keySet()) {
                // On deselect, only the currently selected ids are sent, with check false.
                cartIds.addAll(cartAdapter.getSelectedBlockItems().get(key));
            }
        }
        if (isAll) {
            cartAdapter.setSelectedBlockItems(allSelected);
        } else {
            cartAdapter.setSelectedBlockItems(new HashMap<>());
        }
        // updateSelectedCarts shows the loader and fires the request. The adapter refresh and
        // checkout recount below run at once on the local state, before the reply.
        updateSelectedCarts(cartIds, isAll);
        cartAdapter.notifyDataSetChanged();
        updateCheckoutState();
        GaEventTracker.trackDefaultSelectAllClick();
    }

    /**
     * Fills the bottom bar and discount sheet from cartSumary. A missing bean or summary hides the
     * sheet and leaves the rest untouched. The select-all box takes the server's allSelected,
     * which overrides the value updateCheckoutState computed just before it in updateBottomBar.
     */
    private void updateSummary(ShopcartBean cartBean) {
        if (cartBean == null || cartBean.cartSumary == null) {
            binding.discountSheet.setVisibility(View.GONE);
            return;
        }
        // update select buy button
        binding.checkSelected.setChecked(cartBean.cartSumary.allSelected);

        // The final total and discount texts are written only when non-empty. An empty final total
        // keeps the previous text, while an empty discount hides its view.
        if (!TextUtils.isEmpty(cartBean.cartSumary.formatFinalTotal)) {
            binding.finalTotalText.setText(cartBean.cartSumary.formatFinalTotal);
        }

        if (!TextUtils.isEmpty(cartBean.cartSumary.formatDiscountTotal)) {
            binding.discountText.setText(cartBean.cartSumary.formatDiscountTotal);
            binding.discountText.setVisibility(View.VISIBLE);
        } else {
            binding.discountText.setVisibility(View.GONE);
        }
        if (cartBean.cartSumary.totalList != null
        && cartBean.cartSumary.totalList.size() > 0) {
            // With a detail list present, the sheet gets the panel text and rows, and the arrow
            // icon is shown as the sheet's toggle hint.
            hasSummaryDetails = true;
            binding.discountSheet.updateSummary(cartBean.cartSumary.couponPanelText, cartBean.cartSumary.totalList);
            binding.emptyIcon.setVisibility(View.VISIBLE);
            GaEventTracker.trackShowDiscount();
        } else {
            hasSummaryDetails = false;
            // When the details vanish while the sheet is open, the icon is reset to the solid
            // arrow drawable at 180 degrees and its animation is cleared. The next show therefore
            // starts from a fixed state.
            if (summarySheetExpanded) {
                binding.emptyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_arrow_solid, getHostActivity().getTheme()));
                binding.emptyIcon.setRotation(180);
            }
            binding.emptyIcon.clearAnimation();
            binding.emptyIcon.setVisibility(View.GONE);
            binding.discountSheet.setVisibility(View.GONE);
        }
    }

    /**
     * Applies editMode to the toolbar and bottom bars. The caller's menu item may be null, and the
     * wishlist item is looked up again because the menu may lack it. Edit mode hides the wishlist
     * action and swaps the checkout bar for the edit bar. The adapter mode is set last so its rows
     * render for the new mode.
     */
    private void updateEditMenuItem(MenuItem item) {
        MenuItem actionWish = toolbar.getMenu().findItem(R.id.actionWishlist);
        if (editMode == 0) {
            if (item != null) {
                item.setTitle(getString(R.string.action_edit));
                item.setIcon(ContextCompat.getDrawable(context, R.drawable.ico_shopcart_edit));
            }
            if (actionWish != null) {
                actionWish.setVisible(true);
            }

            binding.bottomBar.setVisibility(View.VISIBLE);
            binding.editBottomBar.setVisibility(View.GONE);
        } else {
            if (item != null) {
                item.setTitle(getString(R.string.action_finish));
                item.setIcon(ContextCompat.getDrawable(context, R.drawable.ico_shopcart_done));
            }
            if (actionWish != null) {
                actionWish.setVisible(false);
            }

            binding.bottomBar.setVisibility(View.GONE);
            binding.editBottomBar.setVisibility(View.VISIBLE);
        }
        cartAdapter.setMode(editMode);
    }

    /**
     * Hides the edit action for an empty cart, so edit mode cannot be entered with nothing to act
     * on, then refreshes the menu view labels.
     */
    private void updateEditMenuVisibility(boolean isEmptyCart) {
        Menu toolbarMenu = toolbar.getMenu();
        MenuItem editItem = toolbarMenu.findItem(R.id.actionEdit);
        if (editItem != null) {
            editItem.setVisible(!isEmptyCart);
        }
        updateMenuLabels();
    }

    /**
     * Callback for the main cart fetch. A refreshed cart reloads the recommendation list from the
     * current page.
     */
    RequestCallback<ShopcartBean> cartCallback = new RequestCallback<ShopcartBean>() {
        @Override
        public void onStart(ApiResult result) {
            // This callback can fire after the fragment is detached, and the binding calls below
            // need an attached fragment.
            if (!isAdded()) {
                return;
            }
            binding.refreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(ApiResult result, Throwable throwable) {

            // A failed fetch shows the failure state with the server message and hides content,
            // coupons and summary.
            binding.statusView.setFailureMessage(result.extraInfo);
            showLoadState(3);
        }

        @Override
        public void onSuccess(ShopcartBean shopcartBean, ApiResult result) {
            if (!isAdded()) {
                return;
            }

            // result.tip is stored as the app-wide session token, and onDestroyView clears it.
            AppState.getInstance().sessionToken = result.tip;
            // Written to the current payParams before refreshCart, because refreshCart builds a
            // new PayParams and copies only shopcartRequestUrl from the old one. Swapping these
            // two lines would drop the URL.
            payParams.shopcartRequestUrl = result.url;

            refreshCart(shopcartBean, true);
        }
    };

    /**
     * Triggered when the recycler nears its end. It does nothing before the first page has loaded
     * or after the footer reports the end.
     */
    private UltimateRecyclerView.LoadMoreListener loadMoreListener = new UltimateRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!homeListLoaded) {
                return;
            }
            if (binding.recyclerView.getFooterStatus() == UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY) {
                return;
            }

            // The page counter is advanced before the request. After page 1 it becomes 2, and
            // loadHomeList sends page=2.
            pageNo++;

            binding.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
            // The request is posted 400 ms later so that the loading footer set just above can
            // show first.
            binding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadHomeList();
                }
            }, 400);
        }
    };

    private NoopCallback noopCallback = new NoopCallback() {};
    /**
     * The tapped head tip comes from the view tag set in bindCartBlocks. Its URL opens with
     * is_from_cart=1, and the click is tracked by which activity the resolved deep link targets.
     */
    private View.OnClickListener headTipClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            ShopcartBean.HeadTip tip = (ShopcartBean.HeadTip) v.getTag();
            Map<String, String > param = new HashMap<>();
            param.put("is_from_cart", "1");
            UrlLauncher.openUrlWithParams(v.getContext(), tip.url, param, new LinkCallback() {
                @Override
                public void onLinkResolved(DeepLinkRequest deepLinkRequest) {
                    if (deepLinkRequest.intent.getComponent() != null) {
                        if (AddItemActivity.class.getName().equals(deepLinkRequest.intent.getComponent().getClassName())) {
                            GaEventTracker.trackFreeShippingAddItemClick();
                        } else if (NewUserOfferActivity.class.getName().equals(deepLinkRequest
                        .intent.getComponent().getClassName())) {
                            GaEventTracker.trackFreeGiftTipsClick();
                        }
                    }
                }
            });
            ClickTracker.trackClick(v);
        }
    };

    /**
     * Registered as the adapter's clear listener. A sold-out block's clear action deletes the ids
     * from getSelectedCartIds, which bindCartBlocks fills with every cart id in sold-out blocks.
     * If that set is empty, only a toast is shown.
     */
    private ShopCartAdapter.OnTagClickListener packageClickListener = new ShopCartAdapter.OnTagClickListener() {
        @Override
        public void onTagClick(View v, Object tag) {
            if (tag == null) {
                showProductMissing();
                return;
            }
            if (tag instanceof ShopcartBean.PackageItem) {
                ShopcartBean.PackageItem packageItem = (ShopcartBean.PackageItem) tag;
                if (packageItem.blockType == ShopcartBean.TYPE_SOLD_OUT) {
                    if (cartAdapter.getSelectedCartIds() == null || cartAdapter.getSelectedCartIds().size() == 0) {
                        ToastUtils.showShortToast("no invalid product to clear");
                    } else {
                        deleteCartItems(cartAdapter.getSelectedCartIds());
                        GaEventTracker.trackDeleteAllInvalidItemClick();
                    }
                }
            }
        }
    };

    /**
     * The adapter reports a quantity change together with the cart the server returned. The list
     * is rebuilt from it, and the recommendations already loaded are rebound rather than fetched
     * again.
     */
    private ShopCartAdapter.GoodsCountListener cartRefreshCallback = new ShopCartAdapter.GoodsCountListener() {
        @Override
        public void onGoodsCountChanged(String cartId, int number, ShopcartBean cartBean) {

            if (!isAdded()) {
                return;
            }
            refreshCart(cartBean, false);
        }
    };

    /**
     * Central click handler for adapter rows. It branches on the tag type (package header,
     * product, empty banner, expand row) and then on the clicked view id.
     */
    private ShopCartAdapter.OnTagClickListener itemClickListener = new ShopCartAdapter.OnTagClickListener() {
        @Override
        public void onTagClick(View v, Object tag) {
            if (tag == null) {
                showProductMissing();
                return;
            }
            if (tag instanceof ShopcartBean.PackageItem) {
                ShopcartBean.PackageItem packageItem = (ShopcartBean.PackageItem) tag;
                switch (v.getId()) {
                    case R.id.cbSelectActionPackage:
                        HashMap<String, HashSet<String>> shownCartIds = cartAdapter.getSelectedActionItems();
                        HashSet<String> selectedCartIds;
                        // Edit-mode block checkbox. A block counts as fully selected only when its
                        // selection set exists and has as many ids as its in-stock set. For
                        // example, with 2 of 3 chosen, a tap fills it to all 3, and the next tap
                        // removes the block's entry. Nothing is sent to the server.
                        if (!shownCartIds.containsKey(packageItem.blockId)
                                || shownCartIds.get(packageItem.blockId).size() != cartAdapter.getActionBlockItems().get(packageItem.blockId).size()) {
                            // fill all
                            selectedCartIds = new HashSet<>(cartAdapter.getActionBlockItems().get(packageItem.blockId));
                            // A new set is stored so the adapter's action map keeps its own copy.
                            shownCartIds.put(packageItem.blockId, selectedCartIds);
                        } else {
                            // empty all
                            selectedCartIds = shownCartIds.get(packageItem.blockId);
                            shownCartIds.remove(packageItem.blockId);
                        }
                        cartAdapter.notifyPackageChanged(packageItem.blockId);
                        // Both the header row and the affected product rows are notified. On
                        // empty, these are the ids that were just removed.
                        cartAdapter.notifyCartItemsChanged(selectedCartIds);
                        updateSelectAllBuy();
                        GaEventTracker.trackCheckItemClick(cartAdapter.getMode(), packageItem.blockType);
                        break;

                    case R.id.cbSelectBuyPackage:
                        boolean selectedItem = false;
                        HashMap<String, HashSet<String>> selectedCartIdsMap = cartAdapter.getSelectedBlockItems();

                        // Checkout block checkbox. Fullness is measured against the selectable
                        // set. Filling stores a copy of the selectable ids, but sends the server
                        // the in-stock ids. Emptying sends the previously selected ids with check
                        // false.
                        if (!selectedCartIdsMap.containsKey(packageItem.blockId)
                                || selectedCartIdsMap.get(packageItem.blockId).size() != cartAdapter.getAllBlockItems().get(packageItem.blockId).size()) {
                            // fill all
                            selectedItem = true;
                            // selectedItem set to true makes updateSelectedCarts send check true
                            // for these ids.
                            selectedCartIds = new HashSet<>(cartAdapter.getActionBlockItems().get(packageItem.blockId));
                            selectedCartIdsMap.put(packageItem.blockId, new HashSet<>(cartAdapter.getAllBlockItems().get(packageItem.blockId)));
                        } else {
                            // empty all
                            selectedCartIds = selectedCartIdsMap.get(packageItem.blockId);
                            // The removed set is still referenced by selectedCartIds, so it can be
                            // sent as the deselection.
                            selectedCartIdsMap.remove(packageItem.blockId);
                        }
                        updateSelectedCarts(selectedCartIds, selectedItem);
                        cartAdapter.notifyPackageChanged(packageItem.blockId);
                        cartAdapter.notifyCartItemsChanged(selectedCartIds);
                        updateCheckoutState();
                        GaEventTracker.trackCheckItemClick(cartAdapter.getMode(), packageItem.blockType);

                        break;
                }
            } else if (tag instanceof SelectItem) {
                SelectItem selectItem = (SelectItem) tag;
                String bundleId = "";
                SelectItem itemSelect = selectItem;
                switch (v.getId()) {
                    case R.id.cbSelectAction:
                    case R.id.llSelectAction:
                        // Toggles one id in the block's edit selection, creating the block's set
                        // on the first pick. This stays local, and the edit bar count is
                        // recomputed afterwards.
                        if (cartAdapter.getSelectedActionItems().containsKey(itemSelect.blockId)) {
                            HashSet<String> selectBoxes = cartAdapter.getSelectedActionItems().get(itemSelect.blockId);

                            if (selectBoxes.contains(itemSelect.cart_id)) {
                                selectBoxes.remove(itemSelect.cart_id);
                            } else {
                                selectBoxes.add(itemSelect.cart_id);
                            }
                        } else {
                            HashSet<String> selectBoxes = new HashSet<>();
                            selectBoxes.add(itemSelect.cart_id);
                            cartAdapter.getSelectedActionItems().put(itemSelect.blockId, selectBoxes);
                        }
                        cartAdapter.notifyPackageChanged(itemSelect.blockId);
                        cartAdapter.notifyCartItemChanged(itemSelect.cart_id);
                        updateSelectAllBuy();
                        GaEventTracker.trackEditCheckItemClick(itemSelect.products_model);
                        break;

                    case R.id.cbSelectBuy:
                    case R.id.llSelectBuy:
                        // Some items ask for confirmation first. When the dialog opens, the toggle
                        // is left to its Yes button.
                        if (showSelectConfirm(v, itemSelect)) {
                            return;
                        }
                        toggleBuySelect(itemSelect);
                        break;
                    case R.id.add_purchase_item:
                        // Only list_type 24 opens the attribute screen here, in "addbuy" mode.
                        if (itemSelect.list_type == 24) {
                            ProductAttributionActivity.launchWithProductsId(getHostActivity(), itemSelect.products_id, "addbuy", 1005);
                        }
                        break;
                    case R.id.tvAttrs:
                    case R.id.tvAttrsUnable:
                        // Picks the attribute screen mode. A gift starts as "freegift", list_type
                        // 24 overrides it to "addbuy", and list_type 25 on a non-main item
                        // switches to "bundle" with that bundle's id. For example, a gift with
                        // list_type 25 that is not the main product opens as "bundle". The 1007
                        // result is handled in onActivityResult.
                        String mode = "";
                        if (itemSelect.is_gift == 1) {
                            mode = "freegift";
                        }
                        int ListType = itemSelect.list_type;
                        if(ListType==24) {//addbuy
                            mode="addbuy";
                            bundleId="";

                        }else if(ListType==25){//bundle
                            if(!itemSelect.isBundleMainProduct()) {
                                mode="bundle";
                                bundleId=itemSelect.mBundleId;
                            }
                        }

                        ProductAttributionActivity.launchWithSelectItemBundle(getHostActivity(), itemSelect, mode, bundleId, 1007);
                        GaEventTracker.trackEditItemClick(cartAdapter.getMode(), itemSelect.products_model);
                        break;
                    case R.id.tvSimilarProduct:
                        // The next page record is tagged before leaving, so the similar-products
                        // screen is attributed to the cart.
                        PageRecord currentInfo = RecManager.getCurrentInfo();
                        if (currentInfo != null) {
                            currentInfo.getNext().withCurrentPage(TrackingPageMap.productSimilarShopcartKey);
                        }
                        ProductSimilarActivity.start(context, itemSelect.products_id, 1);
                        break;
                    case R.id.tvAddOrigPrice:
                        ProductAttributionActivity.launchWithProductsId(getHostActivity(), itemSelect.products_id, "", 1006);
                        GaEventTracker.trackAddWithOriginalPriceClick();
                        break;
                    case R.id.ivDelete:
                        // A single delete still goes through deleteCartItems, which asks for
                        // confirmation.
                        deleteCartItem(itemSelect.cart_id);
                        GaEventTracker.trackDefaultDeleteItemClick(itemSelect.products_model);
                        break;
                    case R.id.ivWishlist:
                        // Moving one item reuses the multi-item path, with its confirmation dialog
                        // and tracking.
                        HashSet<String> cartIds = new HashSet<>();
                        cartIds.add(itemSelect.cart_id);
                        moveToWishlist(cartIds);
                        GaEventTracker.trackDefaultAddWishlistClick();
                        break;

                    case R.id.ivItem:
                        // The detail screen gets a history bean built from the cart row.
                        ProductHistoryBean productHistoryBean = ProductHistoryBean.fromSelectItem(itemSelect);
                        ProductDetailActivity.start(context, itemSelect.products_id,
                                productHistoryBean, "", null);
                        break;
                }
            } else if (tag instanceof ShopCartEmptyBanner) {
                switch (v.getId()) {
                    case R.id.layoutLogin:
                        LoginManager2.getInstance().login(new ChatIntent(context), new ChatErrorHandler(context));
                        GaEventTracker.trackGoLoginClick();
                        break;

                    case R.id.tvEmptyContinue:
                        // Logged-in users are sent to tab 0 through the event bus. Others log in
                        // first, and the tab switch is posted only when the login succeeds.
                        if (AppState.getInstance().isLoggedIn()) {
                            EventBus.getDefault().post(new SwitchTabEvent(0));
                        } else {
                            LoginManager2.getInstance().login(new ChatIntent(context), new LoginCallback() {
                                @Override
                                public void onResult(LoginUnit loginUnit) {
                                    if (loginUnit.result.success) {
                                        EventBus.getDefault().post(new SwitchTabEvent(0));
                                    }
                                }
                            }, new ChatErrorHandler(context));
                            GaEventTracker.trackGoLoginClick();
                        }
                        break;
                    case R.id.tvEmptyContent:
                        // Opens the banner's URL with an empty webTitle when one is set, and
                        // otherwise goes to the home screen.
                        ShopCartEmptyBanner banner = (ShopCartEmptyBanner) v.getTag();
                        if (!TextUtils.isEmpty(banner.banners_url)) {
                            HashMap<String, String > params = new HashMap<>();
                            params.put("webTitle", "");
                            UrlLauncher.openUrlWithParams(context, banner.banners_url, params, null);
                        } else {
                            goToHome();
                        }
                        break;
                }
            } else if (tag instanceof ShopCartAdapter.ExpandItem) {
                // Flips the expand row. The adapter shows or hides the sold-out items beyond the
                // first three that bindCartBlocks kept aside.
                ShopCartAdapter.ExpandItem expandItem = (ShopCartAdapter.ExpandItem) v.getTag();
                expandItem.expanded = !expandItem.expanded;
                cartAdapter.updateExpandedItems(expandItem);
                if (expandItem.expanded) {
                    GaEventTracker.trackDefaultMoreSoldoutClick();
                } else {
                    GaEventTracker.trackDefaultLessSoldoutClick();
                }
            }
        }
    };

    private void showProductMissing() {
        ToastUtils.showShortToast(getString(R.string.product_data_not_exist));
    }

    /**
     * Opens a Yes/Cancel dialog instead of toggling. This happens only when the item's block
     * already has a selection entry, list_type is 15, and select_box carries text. It returns true
     * when the dialog was shown, so the caller stops; otherwise the toggle proceeds at once.
     */
    private boolean showSelectConfirm(View view, SelectItem item) {
        if (cartAdapter.getSelectedBlockItems().containsKey(item.blockId)
                && item.list_type == 15
                && item.select_box != null
                && !TextUtils.isEmpty(item.select_box.text)) {
            new CommonDialog(requireActivity())
                    .setMessage(item.select_box.text)
                    .setCancelable(false)
                    .setNegativeText(getString(R.string.dialog_cancel))
                    .setPositiveText(getString(R.string.dialog_yes).toUpperCase())
                    .setPositiveClickListener(v -> onConfirmBuyClick(item, v))
                    .setNegativeClickListener(v -> onConfirmSelectBuy(view, v))
                    .show();
            return true;
        }
        return false;
    }
    /**
     * Yes in the confirmation dialog performs the deferred checkout toggle.
     */
    @SensorsDataInstrumented
    private void onConfirmBuyClick(SelectItem item, View v) {
        toggleBuySelect(item);
        ClickTracker.trackClick(v);
    }
    /**
     * Cancel in the confirmation dialog. The tap has already flipped the checkbox, so it is
     * flipped back, but only when the tapped view is the checkbox itself rather than its row.
     */
    @SensorsDataInstrumented
    private static void onConfirmSelectBuy(View view, View v) {
        if (view.getId() == R.id.cbSelectBuy) {
            CheckBox cb = (CheckBox) view;
            cb.setChecked(!cb.isChecked());
        }
        ClickTracker.trackClick(v);
    }

    /**
     * Turns a non-empty cart into adapter rows and rebuilds every selection map from the server's
     * flags. The order is: the add-buy header, then for each block its package header, promotion
     * headers, product rows and a spacer, and finally an expand row when sold-out items were held
     * back. refreshCart clears the adapter beforehand, so this appends to an empty list.
     */
    private void bindCartBlocks(ShopcartBean shopcartBean) {
        if (!isAdded()) {
            return;
        }
        ArrayList<Object> data = new ArrayList<>();
        if (shopcartBean != null && shopcartBean.addbuy != null) {
            data.add(shopcartBean.addbuy);
        }
        // Only the first head tip is shown. Its view stays hidden unless describe has text, and
        // the image and arrow views appear only when an image or a URL is present.
        binding.headTipView.setVisibility(View.GONE);
        if (shopcartBean.headTips != null && shopcartBean.headTips.size() > 0) {
            ShopcartBean.HeadTip tip = shopcartBean.headTips.get(0);
            if (!TextUtils.isEmpty(tip.describe)) {
                binding.headTipView.setVisibility(View.VISIBLE);
                binding.checkoutText.setText(HtmlTextUtils.fromHtmlSafe(tip.describe));
            }
            binding.headTipImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tip.image)) {
                binding.headTipImage.setVisibility(View.VISIBLE);
                ImageLoader2.load(context, tip.image, binding.headTipImage);
            }

            binding.headTipArrow.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tip.url)) {
                binding.headTipArrow.setVisibility(View.VISIBLE);
            }
            binding.headTipView.setTag(tip);
            binding.headTipView.setOnClickListener(headTipClickListener);

            if (!TextUtils.isEmpty(tip.tagTypeName)) {
                ViewHelper.setPlainText(binding.headTipView, tip.tagTypeName);
            }
        }

        // The hidden sold-out list is reset before the loop, so a cart without sold-out items
        // produces no expand row.
        cartAdapter.setSelectItems(new ArrayList<>());
        List<ShopcartBean.PackageItem> packageList = new ArrayList<>();
        if (shopcartBean.blockList != null && shopcartBean.blockList.size() > 0) {
            for (String key : shopcartBean.blockList.keySet()) {
                packageList.add(shopcartBean.blockList.get(key));
            }
        }
        long maxCountdown = 0;
        int blocks = packageList.size();
        // Per-block maps, filled below. cartIds holds ids the server marked selected that are in
        // stock and enabled. selectCartIds holds every in-stock, enabled id. showCartIds holds
        // every in-stock id. selectTags maps tag to ids. Two flat maps hold quantity and product
        // id by cart id. errorCartIds collects every id in sold-out blocks.
        HashMap<String, HashSet<String>> cartIds = new HashMap<>();
        HashMap<String, HashSet<String>> selectCartIds = new HashMap<>();
        HashMap<String, HashSet<String>> showCartIds = new HashMap<>();
        HashMap<String, HashMap<String, HashSet<String>>> selectTags = new HashMap<>();
        HashMap<String, Integer> cartItemNums = new HashMap<>();
        HashMap<String, String> cartItems = new HashMap<>();
        HashSet<String> errorCartIds = new HashSet<>();
        for (int i = 0; i < blocks; ++i) {
            ShopcartBean.PackageItem packageItem = packageList.get(i);
            // The block type doubles as its id, for example type 2 becomes "2". All selection maps
            // and the items' blockId use this key.
            packageItem.blockId = String.valueOf(packageItem.blockType);
            HashSet<String> selectSet = new HashSet<>();
            HashSet<String> selectBuySet = new HashSet<>();
            HashSet<String> showSet = new HashSet<>();
            HashMap<String, HashSet<String>> tagSet = new HashMap<>();
            // A block with no promotions gets no rows, no map entries and no spacer.
            if (packageItem.allBlockList == null || packageItem.allBlockList.isEmpty()) {
                continue;
            }
            cartIds.put(packageItem.blockId, selectSet);
            selectCartIds.put(packageItem.blockId, selectBuySet);
            showCartIds.put(packageItem.blockId, showSet);
            selectTags.put(packageItem.blockId, tagSet);

            // Blocks of type 3 get no package header row, although their products are still
            // listed.
            if (packageItem.blockType != 3) {
                data.add(packageItem);
            }
            for (int n = 0; packageItem.allBlockList != null && n < packageItem.allBlockList.size(); ++n) {
                ShopcartBean.ShopCartPromotion info = packageItem.allBlockList.get(n);
                info.blockId = packageItem.blockId;
                // Local time at binding, stored on the promotion next to its activityCountDown
                // value.
                info.responseTimeMillis = System.currentTimeMillis();

                if (maxCountdown < info.activityCountDown) {
                    maxCountdown = info.activityCountDown;
                }

                // A promotion header row is added only outside sold-out blocks, and only when the
                // promotion has a name, a description or content.
                if (packageItem.blockType != ShopcartBean.TYPE_SOLD_OUT && (!TextUtils.isEmpty(info.activityName) || !TextUtils.isEmpty(info.activityDesc) || !TextUtils.isEmpty(info.activityContent))) {
                    data.add(info);
                }

                // A sold-out block shows at most three items, and the rest go to the adapter's
                // hidden list behind the expand row. For example, 5 sold-out items give 3 rows and
                // 2 hidden ones.
                if (packageItem.blockType == ShopcartBean.TYPE_SOLD_OUT) {
                    ArrayList<SelectItem> itemList = info.product_list;
                    ArrayList<SelectItem> hideList = new ArrayList<>();
                    if (info.product_list.size() > 3) {
                        itemList = new ArrayList<>(info.product_list.subList(0, 3));
                        hideList = new ArrayList<>(info.product_list.subList(3, info.product_list.size()));
                    }
                    data.addAll(itemList);
                    cartAdapter.setSelectItems(hideList);
                } else {
                    data.addAll(info.product_list);
                }
                HashSet<String> cartIdSet = new HashSet<>();

                // Null entries are skipped when filling the maps.
                for (int m = 0; m < info.product_list.size(); ++m) {
                    SelectItem selectItem = info.product_list.get(m);
                    if (selectItem == null) {
                        continue;
                    }
                    selectItem.blockId = packageItem.blockId;
                    selectItem.tagId = info.tagId;
                    // Sold-out items join no selection set, so select-all and checkout counts
                    // ignore them. Their quantity and product id are still recorded.
                    if (!selectItem.soldout) {
                        if (selectItem.selected && !selectItem.select_disable) {
                            selectSet.add(selectItem.cart_id);
                        }
                        if (!selectItem.select_disable) {
                            selectBuySet.add(selectItem.cart_id);
                        }
                        showSet.add(selectItem.cart_id);
                    }
                    if (packageItem.blockType == ShopcartBean.TYPE_SOLD_OUT) {
                        errorCartIds.add(selectItem.cart_id);
                    }
                    cartIdSet.add(selectItem.cart_id);
                    cartItems.put(selectItem.cart_id, selectItem.products_id);
                    cartItemNums.put(selectItem.cart_id, selectItem.quantity);
                }
                tagSet.put(info.tagId, cartIdSet);
            }

            // The spacer (dp_8 high) goes between blocks, not after the last one.
            if (i + 1 < blocks) {
                // add space line
                ShopCartAdapter.SpaceItem space = cartAdapter.new SpaceItem();
                space.height = (int) (context.getResources().getDimension(R.dimen.dp_8));
                data.add(space);
            }
        }

        // add expand item
        if (cartAdapter.getSelectItems().size() > 0) {
            // Exists only when some sold-out items were held back above.
            ShopCartAdapter.ExpandItem expandItem = cartAdapter.new ExpandItem();
            data.add(expandItem);
        }
        // The server's selection replaces any local checkout selection.
        cartAdapter.setNestedBlockItems(selectTags);
        cartAdapter.setSelectedBlockItems(cartIds);
        cartAdapter.setAllBlockItems(selectCartIds);
        cartAdapter.setActionBlockItems(showCartIds);
        cartAdapter.setBlockCounts(cartItemNums);
        cartAdapter.setBlockNames(cartItems);
        cartAdapter.setSelectedCartIds(errorCartIds);

        cartAdapter.appendItems(data);
    }

    /**
     * Recomputes the checkout select-all box and the button count from the adapter's maps. The box
     * is checked only when every block's selected set is as large as its selectable set; with no
     * blocks the loop does not run and it stays checked. The count sums quantities, not ids:
     * selecting a (quantity 2) and b (quantity 1) gives 3 on the button, and 0 shows the plain
     * label.
     */
    private void updateCheckoutState() {
        boolean isAll = true;
        int productNum = 0;
        for (String key : cartAdapter.getAllBlockItems().keySet()) {
            if (cartAdapter.getSelectedBlockItems().containsKey(key)) {
                HashSet<String> selected = cartAdapter.getSelectedBlockItems().get(key);
                if (selected.size() != cartAdapter.getAllBlockItems().get(key).size()) {
                    isAll = false;
                }
                if (selected.size() > 0) {
                    for (String cartId : selected) {
                        if (cartAdapter.getBlockCounts().containsKey(cartId)) {
                            productNum += cartAdapter.getBlockCounts().get(cartId);
                        }
                    }
                }
            } else {
                isAll = false;
            }
        }
        binding.checkSelected.setChecked(isAll);
        if (productNum == 0) {
            binding.checkoutButton.setText(getString(R.string.shopping_cart_checkout));
        } else {
            binding.checkoutButton.setText(getString(R.string.shopping_cart_checkout_num, "" + productNum));
        }
    }

    /**
     * Wraps one id in a set so single deletes share the confirmation path.
     */
    private void deleteCartItem(String cartItem) {
        HashSet<String> itemSet = new HashSet<>();
        itemSet.add(cartItem);
        deleteCartItems(itemSet);
    }
   /**
    * Asks before deleting. An empty or null set only shows a toast.
    */
   private void deleteCartItems(final HashSet<String> cartIds) {
        if (cartIds == null || cartIds.size() == 0) {
            ToastUtils.showShortToast(getString(R.string.shopping_cart_select_to_delete));
            return;
        }
        // The dialog text is chosen by total quantity, not by id count. One id with quantity 2
        // gets the plural message, and ids with no recorded quantity add nothing.
        int num = 0;
        for (String cartId : cartIds) {
           if (cartAdapter.getBlockCounts().containsKey(cartId)) {
               num += cartAdapter.getBlockCounts().get(cartId);
           }
        }

        if (num != 0) {
            String msg = "";
            if (num == 1) {
                msg = getString(R.string.shopping_cart_delete_item);
            } else {
                msg = getString(R.string.shopping_cart_delete_items);
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The delete request runs only when the dialog is confirmed.
                    deleteSelectedCarts(cartIds);
                }
            };

            DialogUtils.showConfirmDialog(context, getString(R.string.dialog_warn), msg, runnable, null);
        } else {
            ToastUtils.showShortToast(getString(R.string.shopping_cart_select_to_delete));
        }
    }

    /**
     * Asks before moving items to the wishlist. Unlike deletion, the singular or plural message
     * depends on the number of ids, not on quantities.
     */
    private void moveToWishlist(final HashSet<String> cartIds) {
        if (cartIds.size() == 0) {
            ToastUtils.showShortToast(getString(R.string.shopping_cart_select_to_add_wish));
            return;
        }
        String msg = "";
        if (cartIds.size() == 1) {
            msg = getString(R.string.shopping_cart_move_item_to_wish);
        } else {
            msg = getString(R.string.shopping_cart_move_items_to_wish);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // On confirmation, the move request starts and tracking reads the current adapter
                // rows to find each moved product.
                moveSelectedToWishlist(cartIds);
                trackWishlistMove(cartIds);
            }
        };

        DialogUtils.showConfirmDialog(context, getString(R.string.dialog_warn), msg, runnable, null);
    }

    /**
     * Shared failure handling for the checkout stock check. Result code "01" shows the server
     * message in a dialog, but only when it has text. Any other code shows a toast. An httpStatus
     * of 20001 also marks the stored user as logged out and opens the login screen.
     */
    private void handleRequestError(ApiResult result) {
        if ("01".equals(result.resultCode)) {
            if (!TextUtils.isEmpty(result.extraInfo)) {
                new CommonDialog(requireActivity())
                        .setMessage(result.extraInfo)
                        .setPositiveText(getString(R.string.dialog_ok))
                        .show();
            }
        } else {
            ToastUtils.showShortToast(result.extraInfo);
        }

        if (result.httpStatus == 20001) {
            UserPrefs userPrefs = new UserPrefs(context);
            userPrefs.setLoggedIn(false);
            LoginActivity.launch(context);
        }
    }

    /**
     * Stock check before opening the order page. The loader is dismissed in onStart.
     */
    private void goToPayment() {
        loader.show();
        ApiRequests.checkFlashDealsStock(context, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                handleRequestError(result);
            }

            @Override
            public void onSuccess(String s, ApiResult result) {
                try {
                    // The fragment may have been detached during the request. The order page gets
                    // a copy of payParams with an empty token, so this fragment's own params are
                    // not touched.
                    if (isAdded()) {
                        PayParams params = payParams.copy();
                        params.token = "";
                        PlaceOrderActivity.start(getHostActivity(), params);
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }
        });
    }

    private void payWithPaypal() {
        loader.show();
        ApiRequests.checkFlashDealsStock(context, new RequestCallback<String>() {
            // Left empty because on success the loader stays up until submitPaypalOrder's
            // onStart hides it. The error path hides it here.

            @Override
            public void onStart(ApiResult result) {
            }

            // Only the failure path closes the loader here.
            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                handleRequestError(result);
                loader.dismiss();
            }

            @Override
            public void onSuccess(String s, ApiResult result) {
                // The loader is still up at this point, and submitPaypalOrder's onStart dismisses
                // it.
                submitPaypalOrder();
            }
        });
    }

    /**
     * Submits the cart as a PayPal order with usePPaddress=1 and the server-clock time as
     * pay_microtime. On success it stores the pay result in payParams, opens PayActivity and
     * reports checkout tracking.
     */
    private void submitPaypalOrder() {
        HashMap<String, String > requestParam = new HashMap<>();
        requestParam.put("usePPaddress", "1");

        String paypalCountry = "";
        if (!TextUtils.isEmpty(paypalCountry)) {
            requestParam.put("phone", "");
        }

        requestParam.put("pay_microtime", ServerClock.currentServerTime() + "");
        // The loader left up by payWithPaypal is closed in onStart.
        ApiRequests.postWithPayCode(context, "/api/shopcart/appSubmitOrder/", "paypal", requestParam, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                // The payCode response header, when present, goes into the failure log with the
                // stored payment fields.
                String payCode = "";
                if (result.headers.containsKey("payCode")) {
                    payCode = result.headers.get("payCode").toString();
                }
                ToastUtils.showShortToast(result.extraInfo);
                EventTracker.logPayFailure(result.url, payCode, payParams.token,
                        payParams.payerID, "", payParams.getGrandTotal(), result.tip);
            }

            @Override
            public void onSuccess(String s, ApiResult result) {
                String paymentUrl = "";
                String payCode = "";

                if (result.headers.containsKey("payCode")) {
                    payCode = result.headers.get("payCode").toString();
                }

                // payWay takes the header value before the body is parsed, so it is set even if
                // parsing fails.
                payParams.payWay = payCode;
                payParams.quickPayment = true;
                try {
                    // The body arrives in result.tip as JSON, and its "result" object maps to
                    // PayResultBean. A missing object or bad JSON lands in the catch, which logs
                    // the failure.
                    JSONObject resultObject = new JSONObject(result.tip);
                    JSONObject resultObject1 = resultObject.optJSONObject("result");
                    String dataJson = resultObject1.toString();
                    PayResultBean payResultBean = JsonUtils.fromJson(dataJson, PayResultBean.class);

                    if (payResultBean != null) {
                        paymentUrl = payResultBean.paymentUrl;
                        payParams.orderIds = payResultBean.orderId;
                        payParams.returnUrl = payResultBean.returnUrl;

                        AnalyticsDispatcher.trackCustomValue(context, payResultBean.statistics);
                    }
                } catch (Exception e) {
                    EventTracker.logPayFailure(result.url, payParams.payWay, "", "", "", "", payCode + e.toString());
                    Logger.error(e.toString());
                }
                // PayActivity opens even when parsing failed, with an empty paymentUrl.
                PayActivity.start(context, payParams,
                        payCode, paymentUrl, false);
                PageRecord currentInfo = RecManager.getCurrentInfo();
                if (currentInfo != null) {
                    currentInfo.track("checkout");
                }
                try {
                    // productIds is a comma-separated string, so "12,34" gives ["12","34"]. A null
                    // string throws and is recorded by the catch below.
                    List<String> productIds = Arrays.asList(payParams.productIds.split(","));
                    String toString = payParams.productIds;

                    CheckoutParams params =
                            (CheckoutParams) new CheckoutParams(getRequestManager())
                                    .setProductsId(toString);
                    TrackingHub.getInstance().getTracker().addPaypalOrder(params);

                    // Actions are reported as "paypal" for both PayPal pay codes and as "checkout"
                    // for any other.
                    if (TextUtils.equals(payCode, "paypal")
                            || TextUtils.equals(payCode, "paypal_second")) {
                        Analytics.getSessionInfo().reportActions(productIds, "paypal");
                    } else {
                        Analytics.getSessionInfo().reportActions(productIds, "checkout");
                    }
                } catch (Exception e) {
                    CrashReporter.recordException(e);
                }
            }
        });
    }

    /**
     * A full reload. Paging is reset, and the cart callback then loads recommendations from page
     * 1.
     */
    private void reloadCart() {
        resetPaging();
        fetchCart(false);
    }

    /**
     * pageSize 20 must match the count below 20 test in homeListCallback that ends paging.
     */
    private void loadHomeList() {
        HashMap<String, String > param = new HashMap<>();
        param.put("page", pageNo + "");
        param.put("pageSize", "20");
        param.put("fromShopcart", "1");
        ApiRequests.getCartRecommendations(context, param, homeListCallback);
    }

    /**
     * Callback for recommendation pages. It decides the footer state, then appends the page.
     */
    RequestCallback<ArrayList<HomeListBean>> homeListCallback = new RequestCallback<ArrayList<HomeListBean>>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onFailure(ApiResult result, Throwable throwable) {

            // A failed page ends paging for this load, and the footer shows the end state.
            binding.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        }

        @Override
        public void onSuccess(ArrayList<HomeListBean> beanArrayList, ApiResult result) {
            int page_count = 0;
            int current_page = pageNo;
            int next_page = current_page + 1;
            int count = 0;

            // Without errorInfo, count stays 0, so the end state set a few lines down replaces
            // this default footer.
            if (result.errorInfo == null) {
                binding.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
            } else {
                count = result.errorInfo.getCount();
                if (result.errorInfo.getPageCount() > 0) {
                    page_count = result.errorInfo.getPageCount();
                    next_page = page_count;
                }
            }
            // A page shorter than 20 items ends paging. A full page ends it only once pageNo
            // reaches pageCount. With count 20, pageCount 3 and pageNo 2, the footer shows
            // loading-finished, and at pageNo 3 it shows the end. A pageCount of 0 keeps next_page
            // one ahead, so paging continues.
            if (count < 20) {
                // no more data
                binding.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
            } else {
                if (current_page >= next_page) {
                    binding.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
                } else {
                    binding.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
                }
            }
            // Position 0 with rows present forces the default footer, overriding the choice above.
            if (result.position == 0 && cartAdapter.getDataSize() != 0) {
                binding.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
            }
            // Page 1 starts a new list, so items stored from the previous load are dropped.
            if (pageNo == 1) {
                homeList.clear();
            }

            bindHomeList(beanArrayList);
            homeList.addAll(beanArrayList);
            // From now on the load-more listener may ask for the next page.
            homeListLoaded = true;
        }
    };

    /**
     * Appends recommendation items after the cart rows. A non-empty list first makes sure one
     * discount placeholder row exists above them, while an empty or null list appends nothing.
     */
    private void bindHomeList(ArrayList<HomeListBean> data) {
        ArrayList<Object> homeList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            cartAdapter.ensureDiscountPlaceholder(cartAdapter.new DiscountItem());
            homeList.addAll(data);
        }
        cartAdapter.appendItems(homeList);
    }

    /**
     * Rebuilds the screen from a cart. A null cart is ignored. The cart count goes to AppState and
     * a CartLoadedEvent is posted before any view work.
     */
    private void refreshCart(ShopcartBean cartBean, boolean homeListLoad) {
        if (cartBean == null) {
            return;
        }
        int cartCount = cartBean.getCartCount();
        this.cartBean = cartBean;
        AppState.getInstance().setCartCount(cartCount);
        EventBus.getDefault().post(new CartLoadedEvent());
        if (toolbar != null && cartBean.cartSumary != null) {
            // The title shows the summary's totalQuantity in parentheses, for example "Cart(3)".
            toolbar.setTitle(getString(R.string.title_shopcart) + "(" + cartBean.cartSumary.totalQuantity + ")");
        }

        updateEditMenuVisibility(cartBean.isEmptyCart());
        showLoadState(1);
        // All rows are removed, so cart rows and recommendations are bound again below.
        cartAdapter.clearItems();
        cartAdapter.clearShowMore();
        cartAdapter.setUseSecondary(cartBean.isEmptyCart());

        // header
        if (cartBean.isEmptyCart()) {
            // An empty cart shows only the banner row. A banner is created when the server sent
            // none, and its login flag comes from the stored user.
            binding.headTipView.setVisibility(View.GONE);
            ArrayList<Object> data = new ArrayList<>();

            if (cartBean.emptyCartBanner == null) {
                cartBean.emptyCartBanner = new ShopCartEmptyBanner();
            }
            UserPrefs prefs = new UserPrefs(context);
            cartBean.emptyCartBanner.isLogin = prefs.loadUser().isLogin;
            data.add(cartBean.emptyCartBanner);
            cartAdapter.appendItems(data);
        } else {
            // bind data
            bindCartBlocks(cartBean);
        }

        // true requests the current recommendation page. false rebinds the stored homeList, so
        // refreshes after selection or deletion keep the recommendations without a new request.
        if (homeListLoad) {
            loadHomeList();
            binding.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
        } else {
            bindHomeList(homeList);
        }

        // Runs after the rows are bound, because the bottom bar counts read the selection maps
        // that bindCartBlocks set.
        updateBottomBar(cartBean);
        updateCoupons(cartBean);
        couponsPending = true;

        // Every refresh starts a new PayParams with only shopcartRequestUrl carried over. The cart
        // count and, when a summary exists, product ids and totals are set from this cart.
        PayParams previousParams = payParams;
        payParams = new PayParams();
        payParams.shopcartRequestUrl = previousParams.shopcartRequestUrl;
        payParams.cartCount = cartCount;

        if (cartBean.cartSumary != null) {
            payParams.productIds = cartBean.getProductIds();
            payParams.usGrandtotal = cartBean.cartSumary.finalTotal;
            payParams.grandTotal = cartBean.cartSumary.formatFinalTotal;
        }
        // Exposure tracking uses a list name that depends on whether the cart is empty.
        if (cartBean.isEmptyCart()) {
            ExposureTracker.bind(binding.recyclerView, getRequestManager(), "EmptyShopBagProductList");
        } else {
            ExposureTracker.bind(binding.recyclerView, getRequestManager(), "shopping-notempty-alsolike");
        }

        // Re-registers the exposure draw listeners for the head tip and coupon views.
        observeSummaryDraw();
    }

    /**
     * Shows the coupon entry only when the cart has userData coupons, and otherwise clears both
     * coupon fields. Tip text, when present, is shown as HTML under the entry.
     */
    private void updateCoupons(ShopcartBean cartBean) {
        if (cartBean.userData == null || cartBean.userData.cartCoupons == null) {
            binding.couponEnterLayout.setVisibility(View.GONE);
            alterCouponTips = null;
            cartCoupons = null;
        } else {
            binding.couponEnterLayout.setVisibility(View.VISIBLE);
            this.cartCoupons = cartBean.userData.cartCoupons;
            this.alterCouponTips = cartBean.userData.alterCouponTips;
            if (alterCouponTips != null && !TextUtils.isEmpty(alterCouponTips.tips)) {
                binding.summaryTv.setVisibility(View.VISIBLE);
                binding.summaryTv.setText(Html.fromHtml(alterCouponTips.tips));
            } else {
                binding.summaryTv.setVisibility(View.GONE);
            }
            GaEventTracker.trackShowCouponAlert();
        }
    }

    /**
     * Picks the bottom bar for the cart and edit mode; an empty cart shows neither. The PayPal
     * button appears only when App.useSettingsHost is set and paymentButtons lists "payalExpress".
     */
    private void updateBottomBar(ShopcartBean cartBean) {
        if (cartBean.isEmptyCart()) {
            binding.editBottomBar.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.GONE);
        } else {
            if (editMode == 0) {
                binding.bottomBar.setVisibility(View.VISIBLE);
                binding.editBottomBar.setVisibility(View.GONE);
            } else {
                binding.bottomBar.setVisibility(View.GONE);
                binding.editBottomBar.setVisibility(View.VISIBLE);
            }
        }
        if (App.useSettingsHost) {
            if (cartBean.paymentButtons != null && cartBean.paymentButtons.contains("payalExpress")) {
                binding.paypalButton.setVisibility(View.VISIBLE);
            } else {
                binding.paypalButton.setVisibility(View.GONE);
            }
        } else {
            binding.paypalButton.setVisibility(View.GONE);
        }

        // Local counts come first, then updateSummary, which overwrites the select-all box with
        // the server's allSelected.
        updateCheckoutState();
        updateSelectAllBuy();
        if (cartBean.cartSumary != null
                && !TextUtils.isEmpty(cartBean.cartSumary.formatFinalTotal)) {
            binding.finalTotalText.setText(cartBean.cartSumary.formatFinalTotal);
        }
        updateSummary(cartBean);
    }

    /**
     * Edit-mode counterpart of updateCheckoutState. The edit select-all box is checked only when
     * each block's chosen set matches its in-stock set in size. The label shows summed quantities;
     * for example, chosen items of quantity 2 and 3 show 5.
     */
    private void updateSelectAllBuy() {
        boolean isAll = true;
        int productNum = 0;
        for (String key : cartAdapter.getActionBlockItems().keySet()) {
            if (cartAdapter.getSelectedActionItems().containsKey(key)) {
                HashSet<String> selected = cartAdapter.getSelectedActionItems().get(key);
                if (selected.size() != cartAdapter.getActionBlockItems().get(key).size()) {
                    isAll = false;
                }

                if (selected.size() > 0) {
                    for (String cartId : selected) {
                        if (cartAdapter.getBlockCounts().containsKey(cartId)) {
                            productNum += cartAdapter.getBlockCounts().get(cartId);
                        }
                    }
                }
            } else {
                isAll = false;
            }
        }
        binding.checkAll.setChecked(isAll);
        binding.selectedCountText.setText(getString(R.string.shopping_cart_select_item, "" + productNum));
    }

    // state: 0 loading, 1 content shown, 3 load failure
    private void showLoadState(int state) {
        // State 1 leaves the coupon entry and summary sheet as they are, since refreshCart sets
        // them itself.
        switch (state) {
            case 0:
                binding.contentLayout.setVisibility(View.GONE);
                binding.couponEnterLayout.setVisibility(View.GONE);
                binding.discountSheet.setVisibility(View.GONE);
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.statusView.setVisibility(View.GONE);
                break;

            case 1:
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.loadingLayout.setVisibility(View.GONE);
                binding.statusView.setVisibility(View.GONE);
                break;

            case 3:
                binding.contentLayout.setVisibility(View.GONE);
                binding.couponEnterLayout.setVisibility(View.GONE);
                binding.discountSheet.setVisibility(View.GONE);
                binding.loadingLayout.setVisibility(View.GONE);
                binding.statusView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Scrolls down to the first row whose adapter view type is 11, or to position 1 if there is
     * none. Nothing happens for an empty or missing adapter.
     */
    private void scrollToRecommend() {
        if (cartAdapter == null || cartAdapter.getItems() == null || cartAdapter.getItems().size() <= 0) {
            return;
        }
        int position = 0;
        boolean found = false;
        for (int i = 0; i < cartAdapter.getItems().size(); i++) {
            if (cartAdapter.getDataViewType(i) == 11) {
                position = i;
                found = true;
                break;
            }
        }
        if (!found) {
            position = 1;
        }

        // One slot per span is needed for the staggered grid's visible-position query.
        int[] visibleItems = new int[layoutManager.getSpanCount()];

        // check if in view
        if (position - 1 < layoutManager.findFirstCompletelyVisibleItemPositions(visibleItems)[0]) {
            // Only the first span's first fully visible row is checked. For example, with target 8
            // and first visible row 10, 7 < 10, so the list is already past the target and does
            // not move.
            return;
        }
        binding.recyclerView.smoothScrollToPosition(position);
    }

    public void goToHome() {
        MainTabActivity.start(getHostActivity());
        GaEventTracker.trackGoShoppingClick();
    }

    /**
     * Toggles one item's checkout selection locally, creating the block's set on the first pick.
     * checkUpdate becomes true only when the id was added. The server is then told about that
     * single id, and its reply rebuilds the cart.
     */
    private void toggleBuySelect(SelectItem selectItem) {
        boolean checkUpdate = false;
        HashSet<String> selectBoxes;

        if (cartAdapter.getSelectedBlockItems().containsKey(selectItem.blockId)) {
            selectBoxes = cartAdapter.getSelectedBlockItems().get(selectItem.blockId);
            if (selectBoxes != null) {
                if (selectBoxes.contains(selectItem.cart_id)) {
                    selectBoxes.remove(selectItem.cart_id);
                } else {
                    selectBoxes.add(selectItem.cart_id);
                    checkUpdate = true;
                }
                Logger.debug("cbSelectBuy", selectBoxes.toString());
            }
        } else {
            selectBoxes = new HashSet<>();
            selectBoxes.add(selectItem.cart_id);
            cartAdapter.getSelectedBlockItems().put(selectItem.blockId, selectBoxes);
            checkUpdate = true;
        }
        cartAdapter.notifyPackageChanged(selectItem.blockId);
        cartAdapter.notifyCartItemChanged(selectItem.cart_id);
        toggleBuyCartId(selectItem.cart_id, checkUpdate);
        updateCheckoutState();
        GaEventTracker.trackDefaultCheckItemClick(selectItem.products_model);
    }

    private void toggleBuyCartId(String cartId, boolean check) {
        HashSet<String> cartIds = new HashSet<>();
        cartIds.add(cartId);
        updateSelectedCarts(cartIds, check);
    }

    /**
     * Joins the ids with commas for the request, for example {a,b} gives "a,b" in HashSet
     * iteration order; null gives "". The loader shown here is closed in onStart, and success
     * rebuilds the cart without a recommendation request.
     */
    private void updateSelectedCarts(HashSet<String> cartIds, boolean check) {
        loader.show();
        String cartId = "";
        if (cartIds != null) {
            Iterator<String> iterator = cartIds.iterator();
            while (iterator.hasNext()) {
                cartId = cartId + iterator.next();
                if (iterator.hasNext()) {
                    cartId += ",";
                }
            }
        }

        ApiRequests.changeCartSelected(context, cartId, check, new RequestCallback<ShopcartBean>() {
            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                ToastUtils.showShortToast(result.extraInfo);
            }

            @Override
            public void onSuccess(ShopcartBean shopcartBean, ApiResult result) {
                refreshCart(shopcartBean, false);
            }
        });
    }

    /**
     * Same comma join as updateSelectedCarts. Both onStart and onFailure close the loader, and
     * success rebuilds the cart.
     */
    public void deleteSelectedCarts(HashSet<String> cartIds) {
        loader.show();
        String cartId = "";
        if (cartIds != null) {
            Iterator<String> iterator = cartIds.iterator();
            while (iterator.hasNext()) {
                cartId = cartId + iterator.next();
                if (iterator.hasNext()) {
                    cartId += ",";
                }
            }
        }

        ApiRequests.removeCartItem(context, cartId, new RequestCallback<ShopcartBean>() {
            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                loader.dismiss();
            }

            @Override
            public void onSuccess(ShopcartBean shopcartBean, ApiResult result) {
                refreshCart(shopcartBean, false);
            }
        });
    }

    /**
     * Same comma join, but cartIds must not be null here. Success rebuilds the cart and confirms
     * the move with a toast.
     */
    public void moveSelectedToWishlist(HashSet<String> cartIds) {
        loader.show();
        String cartId = "";
        Iterator<String> iterator = cartIds.iterator();
        while (iterator.hasNext()) {
            cartId = cartId + iterator.next();
            if (iterator.hasNext()) {
                cartId += ",";
            }
        }

        ApiRequests.moveCartToWishlist(context, cartId, new RequestCallback<ShopcartBean>() {
            @Override
            public void onSuccess(ShopcartBean shopcartBean, ApiResult result) {
                refreshCart(shopcartBean, false);
                ToastUtils.showShortToast(getString(R.string.shopping_cart_move_to_wish_success));
            }

            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                loader.dismiss();
            }
        });
    }

    /**
     * Matches each moved id against the adapter's product rows and builds one WishParams per
     * match, with product id, detail info and list position, sent in one batch.
     */
    private void trackWishlistMove(HashSet<String> selected) {
        List<WishParams> wishParams = new ArrayList<>();
        List<Object> itemList = cartAdapter.getItems();
        for (String cartId : selected) {
            for (Object obj : itemList) {
                if (!(obj instanceof SelectItem)) {
                    continue;
                }
                SelectItem selectItem = (SelectItem) obj;
                if (TextUtils.equals(selectItem.cart_id, cartId)) {
                    WishParams wishParam = (WishParams) new WishParams(getRequestManager())
                            .setProductsId(selectItem.products_id)
                            .applyDetails(selectItem.poa_level_bi_info)
                            .setRPosition("ShoppingBagProductList");
                    wishParams.add(wishParam);
                }
            }
        }
        TrackingHub.getInstance().getTracker().addWishlistItems(wishParams);

    }

    /**
     * The flag is passed straight through. Reloads pass false, while currency and ship-to events
     * pass true without resetting paging.
     */
    private void fetchCart(boolean loadMore) {
        ApiRequests.getActionCart(context, loadMore, cartCallback);
    }

    /**
     * Reports the sheet's content view as exposed each time the sheet is opened.
     */
    private void showSummarySheet() {
        exposureTracker.exposeView(null, binding.discountSheet.getContentView(), true);
    }

    /**
     * Lazy setup done at the first open of the summary sheet. The margin puts the sheet just above
     * the bottom bar, using the bar height measured then. The listener animates the arrow and
     * keeps summarySheetExpanded in step.
     */
    private void initSummarySheet() {
        if (summaryLayoutParams == null) {
            int bottomBarHeight = binding.bottomBar.getHeight();
            summaryLayoutParams = (RelativeLayout.LayoutParams) binding.discountSheet.getLayoutParams();
            summaryLayoutParams.bottomMargin = bottomBarHeight;
            binding.discountSheet.setLayoutParams(summaryLayoutParams);
        }
        if (summarySheetListener == null) {
            summarySheetListener = new ShoppingCartBottomSheetView.BottomSheetViewStateListener() {
                @Override
                public void onHide() {
                    ArrowAnimator.animateDown(context, binding.emptyIcon);
                    summarySheetExpanded = false;
                }

                @Override
                public void onShow() {

                    ArrowAnimator.animateUp(context, binding.emptyIcon);
                    summarySheetExpanded = true;
                }
            };
            binding.discountSheet.setBottomSheetViewStateListener(summarySheetListener);
        }
    }

    /**
     * Registers exposure tracking for the head tip and coupon views on each draw.
     * */
    private void observeSummaryDraw() {
        // Detaches the previous pair first. Each refresh calls this, and each call adds new
        // listeners.
        if (headTipDrawListener != null) {
            binding.headTipView.getViewTreeObserver().removeOnDrawListener(headTipDrawListener);
        }
        if (couponDrawListener != null) {
            binding.couponEnterLayout.getViewTreeObserver().removeOnDrawListener(couponDrawListener);
        }
        headTipDrawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // The binding is checked because these listeners fire on every draw and call into
                // it.
                if (binding != null) {
                    exposureTracker.exposeView(null, binding.headTipView, true);
                }
            }
        };
        binding.headTipView.getViewTreeObserver().addOnDrawListener(headTipDrawListener);
        couponDrawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                if (binding != null) {
                    exposureTracker.exposeView(null, binding.couponEnterLayout, true);

                }
            }
        };
        binding.couponEnterLayout.getViewTreeObserver().addOnDrawListener(couponDrawListener);
    }

    /**
     * Both tab callbacks only log.
     */
    @Override
    public void onTabHidden() {
        Logger.info("ShoppingCartFragment", "startHide");
    }

    @Override
    public void onRefresh() {
        Logger.info("ShoppingCartFragment", "startVisible");
    }

    /**
     * The toolbar is found by id, outside the binding, and must exist before initData uses it.
     */
    @Override
    protected void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);

    }

    /**
     * The returned root becomes the fragment view, and binding stays set for every method above.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shopping_cart, container, false);
        ViewHelper.setPlainText(binding.getRoot(), "CartFragmentRoot");
        return binding.getRoot();
    }

    /**
     * Bottom-bar views send clicks to this fragment's onClick, which dispatches on view id.
     * Pull-to-refresh does a full reload, and the failure view's retry shows the loading state
     * first.
     */
    @Override
    protected void initListeners() {
        binding.checkSelected.setOnClickListener(this);
        binding.checkAll.setOnClickListener(this);
        binding.selectedCountText.setOnClickListener(this);
        binding.summaryLayout.setOnClickListener(this);
        binding.paypalButton.setOnClickListener(this);
        binding.checkoutButton.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);
        binding.moveWishlistButton.setOnClickListener(this);
        binding.couponEnterLayout.setOnClickListener(this);
        binding.summaryCloseIcon.setOnClickListener(this);
        ViewHelper.setPlainText(binding.summaryCloseIcon, "ExternalSummaryClose");

        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadCart();
            }
        });
        binding.statusView.setReconnectOnListener(() -> retryLoad());
    }

    /**
     * Sets up the toolbar, list, adapter and listeners, then starts the first cart load. The
     * adapter is created here, so no cart callback may run before this.
     */
    @Override
    protected void initData() {

        setHasOptionsMenu(true);
        toolbar.setTitle(getString(R.string.title_shopcart));
        toolbar.inflateMenu(R.menu.menu_shopcart);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                View menuView = toolbar.findViewById(item.getItemId());
                if (menuView != null) {
                    ClickTracker.trackClick(menuView);
                }
                switch (item.getItemId()) {
                    case R.id.actionWishlist:
                        WishListActivity.start(context);
                        GaEventTracker.trackWishlistButtonClick();
                        break;
                    // Toggles edit mode between 0 and 1 and applies it to the menu, bottom bars
                    // and adapter. Returning true marks the click as handled.
                    case R.id.actionEdit:
                        if (editMode == 0) {
                            editMode = 1;
                            GaEventTracker.trackEditCartClick();
                        } else {
                            editMode = 0;
                            GaEventTracker.trackEditCartDoneClick();
                        }
                        updateEditMenuItem(item);
                        updateMenuLabels();
                        return true;
                }
                return false;
            }
        });
        // Fragments without the flag, or without arguments, keep a back arrow that finishes the
        // host activity.
        boolean fromTab = false;
        if (getArguments() != null) {
            fromTab = getArguments().getBoolean("fromTab");
        }
        if (fromTab) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationOnClickListener(v -> onBackClick(v));
            toolbar.setNavigationIcon(R.drawable.ico_back);
        }
        // Two vertical columns. The custom scroller lines the target's top up with the list top.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            // The smooth scroller aligns the target's top with the list top and moves at 1.5 times
            // the default milliseconds per pixel, so it is slower than the default. Moves of dx 30
            // and dy 40 give a distance of 50, which becomes the deceleration time; a time of 0
            // leaves the action unchanged.
            RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(context) {
                @Override
                protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                    int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
                    int dy = calculateDyToMakeVisible(targetView, SNAP_TO_START);
                    int time = (int) Math.sqrt(dx * dx + dy * dy);
                    time = calculateTimeForDeceleration(time);
                    if (time > 0) {
                        action.update(-dx, -dy, time, mDecelerateInterpolator);
                    }
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 1.5f * super.calculateSpeedPerPixel(displayMetrics);

                }
            };

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };


        // With no gap handling, the grid does not reshuffle items to fill gaps by itself. The
        // scroll listener below asks for span reassignment instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recyclerView.setLayoutManager(layoutManager);
        if (binding.recyclerView.getItemAnimator() != null) {
            // Removed rows disappear without an animation.
            binding.recyclerView.getItemAnimator().setRemoveDuration(0);
        }
        binding.recyclerView.setOnLoadMoreListener(loadMoreListener);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling starts or stops, span assignments and item decorations are
                // recomputed.
                if (binding.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) binding.recyclerView.getLayoutManager()).invalidateSpanAssignments();
                    binding.recyclerView.invalidateItemDecorations();
                }
            }
        });

        cartAdapter = new ShopCartAdapter(this);
        cartAdapter.setSelectListener(itemClickListener);
        cartAdapter.setClearListener(packageClickListener);
        cartAdapter.setGoodsCountListener(cartRefreshCallback);
        // The exposure tracker belongs to the adapter, so it can only be taken after the adapter
        // is built.
        exposureTracker = cartAdapter.getExposureTracker();

        // Turning off change animations makes notifyItemChanged redraw rows in place instead of
        // cross-fading them.
        binding.recyclerView.setAdapter(cartAdapter);
        ((SimpleItemAnimator)binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        GroupSpacingDecoration spacingDecoration = new GroupSpacingDecoration(context
                , ContextCompat.getColor(context, android.R.color.transparent)
                , context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
        binding.recyclerView.addItemDecoration(spacingDecoration);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (cartAdapter != null) {
                    cartAdapter.checkExposure();
                }
            }

        });
        // Caps the button widths at 35% and 40% of the display. On a display 1080 pixels wide,
        // that is 378 and 432 pixels.
        binding.moveWishlistButton.setMaxWidth(DisplayUtils.getDisplayWidth(context) * 7 / 20);
        binding.checkoutButton.setMaxWidth(DisplayUtils.getDisplayWidth(context) * 2 / 5);

        binding.bottomBar.setVisibility(View.VISIBLE);
        binding.editBottomBar.setVisibility(View.GONE);

        // The first fetch starts here. The loading state shown below stays until the cart callback
        // replaces it.
        reloadCart();

        binding.statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
        showLoadState(0);
        if (fromTab) {
            trackPageView();
        }

        // Until the first cart arrives, the list is tracked under the empty-cart name, and
        // refreshCart rebinds it to match the cart.
        ExposureTracker.bind(binding.recyclerView, getRequestManager(), "EmptyShopBagProductList");
    }

    /**
     * Sets view labels on the toolbar actions, with the edit action reading "Edit" or "Done"
     * according to editMode.
     */
    private void updateMenuLabels() {
        ViewHelper.setPlainText(toolbar.findViewById(R.id.actionWishlist), "WishList");
        ViewHelper.setPlainText(toolbar.findViewById(R.id.actionEdit), editMode == 0 ? "Edit" : "Done");
    }
    /**
     * The back arrow finishes the host activity.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        getHostActivity().finish();
        ClickTracker.trackClick(v);
    }

    /**
     * The loading state is shown before the reload, because a failed load leaves the failure view
     * visible.
     */
    private void retryLoad() {
        showLoadState(0);
        reloadCart();
    }

    /**
     * Dispatches clicks from views registered with this fragment. count is shared by the two
     * checkout cases and counts selected ids, not quantities.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        int count = 0;
        switch (v.getId()) {
            case R.id.cbSelectAction:
                toggleSelectAllAction();
                break;
            case R.id.cbSelectBuy:
                toggleSelectAllBuy();
                break;
            case R.id.tvDelete:
                // Gathers the edit selection across all blocks, and deleteCartItems asks for
                // confirmation.
                HashSet<String> deleteCarts = new HashSet<>();
                for (String blockId : cartAdapter.getSelectedActionItems().keySet()) {
                    deleteCarts.addAll(cartAdapter.getSelectedActionItems().get(blockId));
                }

                deleteCartItems(deleteCarts);
                GaEventTracker.trackEditDeleteItemClick();
                break;
            case R.id.tvMoveWishlist:
                HashSet<String> moveCarts = new HashSet<>();
                for(String blockId : cartAdapter.getSelectedActionItems().keySet()) {
                    moveCarts.addAll(cartAdapter.getSelectedActionItems().get(blockId));
                }

                moveToWishlist(moveCarts);
                GaEventTracker.trackEditAddWishlistClick();
                break;
            case R.id.tvContinueCheckout:
                // A logged-out user is sent to login instead of checkout, and checkout needs at
                // least one selected id.
                UserPrefs userPrefs = new UserPrefs(context);
                if (userPrefs.loadUser().isLoginIn()) {
                    for (String blockId : cartAdapter.getSelectedBlockItems().keySet()) {
                        count += cartAdapter.getSelectedBlockItems().get(blockId).size();
                    }
                    if (count > 0) {
                        goToPayment();
                        GaEventTracker.trackContinueCheckoutClick();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.shopping_cart_not_product_to_pay));
                    }
                } else {
                    LoginActivity.launch(context);
                }
                break;
            case R.id.tvSelectActionItem:
                // The label sits next to the checkbox and does not flip it, so the box is flipped
                // here before the toggle reads it.
                binding.checkAll.setChecked(!binding.checkAll.isChecked());
                toggleSelectAllAction();
                break;
            case R.id.tvSelectBuyItem:
                binding.checkSelected.setChecked(!binding.checkSelected.isChecked());
                toggleSelectAllBuy();
                break;
            case R.id.layoutPaypalCheckout:
                for (String blockId : cartAdapter.getSelectedBlockItems().keySet()) {
                    count += cartAdapter.getSelectedBlockItems().get(blockId).size();
                }
                if (count > 0) {
                    payWithPaypal();
                    GaEventTracker.trackPayPalExpressClick();
                } else {
                    ToastUtils.showShortToast(getString(R.string.shopping_cart_not_product_to_pay));
                }

                break;
            case R.id.mCouponEnterLayout:
                // Opens only when there are no tips or the tips allow it. couponsPending is passed
                // and then cleared, so only the first open after a refresh sends true.
                if (alterCouponTips == null || alterCouponTips.canOpenCouponList()) {
                    CouponsBottomSheetActivity.launch(getHostActivity(), cartCoupons, couponsPending, 1008);
                    couponsPending = false;
                    GaEventTracker.trackCouponAlertClick();
                    Analytics.createRequest("21294060723", getRequestManager())
                            .addParam("category", "shoppingCart")
                            .addParam("is_jump", "0")
                            .addParam("site", "Android")
                            .setTabId("shoppingCart_couponAlert_button")
                            .send();
                }

                break;
            case R.id.mExternalSummaryLayout:
                // Without summary details the toggle does nothing. Otherwise it hides or shows the
                // sheet, preparing it first on the first open, and updates the close icon's view
                // label.
                if (!hasSummaryDetails) {
                    break;
                }
                if (binding.discountSheet.getVisibility() == View.VISIBLE) {
                    binding.discountSheet.hide();
                    ViewHelper.setPlainText(binding.summaryCloseIcon,
                            "ExternalSummaryClose");
                } else {
                    initSummarySheet();
                    binding.discountSheet.show();
                    showSummarySheet();
                    ViewHelper.setPlainText(binding.summaryCloseIcon,
                            "ExternalSummaryOpen");
                }
                GaEventTracker.trackDiscountClick();
                break;
            default:
                break;
        }
        ClickTracker.trackClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        getRequestManager().setPageInfo(getRequestManager().getPageInfo());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears the session token that the cart callback stored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppState.getInstance().sessionToken = "";
    }

    /* for eventbus */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        // Event bus handler. Login, store, order, refresh and email events do a full reload,
        // resetting paging and fetching recommendations again. Currency and ship-to changes only
        // fetch the cart with loadMore true.
        if(obj instanceof IntHolderA){
            reloadCart();
        }else if(obj instanceof ThirdPartySignedInEvent){
            reloadCart();
        }else if(obj instanceof StoreParameters){
            reloadCart();
        }else if(obj instanceof CurrencyBean){
            fetchCart(true);
        }else if (obj instanceof OrderChangedEvent) {
            reloadCart();
        }else if (obj instanceof RefreshEvent) {
            reloadCart();
        }else if(obj instanceof EmailResetEvent){
            reloadCart();
        } else if (obj instanceof UpdateShipToEvent) {
            fetchCart(true);
        }
    }

    /**
     * When attached, records a page view.
     */
    public void refreshIfAdded() {
        if (!isAdded()) {
            return;
        }
        trackPageView();
    }

    /**
     * Request code 1006 toasts on result 100. 1007 uses the cart returned by the attribute screen
     * when provided and otherwise reloads. 1008 scrolls to the recommendations when the coupon
     * sheet asks for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1006:
                if (resultCode == 100) {
                    ToastUtils.showShortToast(getString(R.string.free_gift_add_to_bag_success));
                }
                break;
            case 1007:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("shopcart_poa_result_data")) {
                        refreshCart((ShopcartBean) data.getSerializableExtra("shopcart_poa_result_data"), false);
                    } else {
                        reloadCart();
                    }
                }
                break;
            case 1008: // go to recommend
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("need_scroll_to_recommend")
                            && data.getBooleanExtra("need_scroll_to_recommend", false)) {
                        scrollToRecommend();
                    }
                }
                break;
            default:
                break;
        }
    }
}
