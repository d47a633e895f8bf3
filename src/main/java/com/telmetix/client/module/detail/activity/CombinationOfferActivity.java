/*
 * Shows a product bundle (the main product plus companion products) that the user can tick,
 * re-configure and add to the cart together. start packs the bundle and the main product info into
 * intent extras, and init reads them back to build a BundleAddController. That controller supplies
 * the product list, which is shared by the adapter and by addProductsToCart. Checkbox clicks write
 * the new state onto those product objects; the controller then saves it and the totals and button
 * are refreshed. Attribute edits come back through onActivityResult. The add-to-bag button sends
 * one cart request per checked product and then asks the controller to add the bundle; onResult
 * closes the screen when that succeeds.
 */
package com.telmetix.client.module.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.eventbus.UpdateShopCartFromPoa;
import com.telmetix.client.module.detail.adapterbean.BundleData;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.product.adapter.BundleAdapter;

import app.util.ToastUtils;

import app.track.params.CartParams;

import cart.BundleAddController;

import page.AppContext;

import contract.BaseView;

import renveno.visualanalytics.ClickTracker;

import tracking.Dispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情组合搭配Activity
 */
public class CombinationOfferActivity extends BaseActivity implements BundleAdapter.ItemClickListener, BaseView {
    private Toolbar toolbar;
    private UltimateRecyclerView recyclerView;
    private TextView tv_total_num;
    private TextView tv_total_price;
    private BundleAdapter mAdapter;
    private TextView tv_save_price;
    private TextView tvProductAddBag;
    private ProductInfoBean mProductInfo;
    /**
     * Replaced in init by the controller's list, and the same list is handed to the adapter, so
     * addProductsToCart reads whatever check flags the item clicks have set.
     */
    private List<BundleData.BundleProduct> mProducts = new ArrayList<>();
    private BundleData mBundleData;
    /**
     * Created in init and used by every click and result handler, so no interaction can be handled
     * before init has run.
     */
    private BundleAddController presenter;
    /**
     * Copied from the bundle data in init; it stays null when no bundle extra arrived, and it is
     * only sent to the attribute screen for non-main products.
     */
    private String bundleId;
    /**
     * Read from the router after loadCartData and passed as the position value of each cart
     * request.
     */
    private String pageId;

    /**
     * Both objects travel as Serializable extras, and init reads them back under these exact keys,
     * so the keys must stay in step.
     */
    public static void start(Context context, BundleData bundleData, ProductInfoBean detailData) {
        Intent intent = new Intent(context, CombinationOfferActivity.class);
        intent.putExtra("bundle_data", bundleData);
        intent.putExtra("main_product_info", detailData);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_combination_offer);
    }

    @Override
    protected void initListeners() {
        // init uses these views directly, so they must be looked up before init runs.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (UltimateRecyclerView) findViewById(R.id.combination_rv);
        tv_total_num = (TextView) findViewById(R.id.tv_total_num);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_save_price = (TextView) findViewById(R.id.tv_save_price);
        tvProductAddBag = (TextView) findViewById(R.id.tvProductAddBag);
        // The add-to-bag tap is routed to this activity's onClick.
        tvProductAddBag.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // A missing or null extra leaves the matching field null, and the controller below is then
        // built with that null.
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("bundle_data") != null) {
                mBundleData = (BundleData) getIntent().getSerializableExtra("bundle_data");
            }
            if (getIntent().getSerializableExtra("main_product_info") != null) {
                mProductInfo = (ProductInfoBean) getIntent().getSerializableExtra("main_product_info");
            }
        }
        presenter = new BundleAddController(this, mBundleData, mProductInfo);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // The tap is tracked after finish has been requested; the screen still closes
                // first.
                ClickTracker.track(v);
            }
        });
        toolbar.setTitle(getResources().getString(R.string.product_frequently_bought_together));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new BundleAdapter(this);
        mAdapter.setItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        // The controller owns the product list; the adapter, the check-box handler and
        // addProductsToCart all work on this one list.
        mProducts = presenter.getProducts();
        mAdapter.setItems(mProducts);

        // Without bundle data, the bundle id, the saving tip and the item count are never filled
        // in and keep their layout defaults.
        if (mBundleData != null) {
            bundleId = mBundleData.mBundleId;
            showSaveTip(mBundleData.mSaveTip);
            updateTotalText();
        }

        getRouter().loadCartData();
        pageId = getRouter().getPageId();
    }

    @Override
    public void showSaveTip(BundleData.SaveTip mSaveTip) {
        if (mSaveTip != null) {
            if (!TextUtils.isEmpty(mSaveTip.save)) {
                String save = getResources().getString(R.string.dialog_save);
                tv_save_price.setText(String.format("%s %s", save, mSaveTip.save));
                tv_save_price.setVisibility(View.VISIBLE);
            } else {
                tv_save_price.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mSaveTip.total)) {
                String total = getResources().getString(R.string.shopping_cart_place_order_total);
                tv_total_price.setText(String.format("%s %s", total, mSaveTip.total));
                tv_total_price.setVisibility(View.VISIBLE);
            } else {
                tv_total_price.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(View view, Object obj) {
        // The adapter reports several child views through this one callback; the id of the clicked
        // view decides which action runs.
        BundleData.BundleProduct bundleProduct = (BundleData.BundleProduct) obj;
        int id = view.getId();
        if (id == R.id.tvAttrs) {
            // The main product sends an empty belong value and an empty bundle id, while a
            // companion product sends "bundle" and the activity's bundle id; the local variable
            // hides the field of the same name.
            String belong = "";
            String bundleId = "";
            if (!bundleProduct.isMainProduct) {
                belong = "bundle";
                bundleId = this.bundleId;
            }
            // Request code 1011 is the code that onActivityResult checks for.
            ProductAttributionActivity.launchWithSelectItemBundle(this, buildSelectItem(bundleProduct), belong, bundleId, 1011);
        } else if (id == R.id.cbSelectBuy) {
            CheckBox checkBox = (CheckBox) view;
            // The flag is copied onto the product before saveBundle and the counts run, so they
            // see the new state.
            bundleProduct.check = checkBox.isChecked();
            presenter.saveBundle();
            presenter.trackChildItemsClick(checkBox.isChecked());
            updateTotalText();
            updateBottomButton();
        } else if (id == R.id.layoutSelectItem) {
            // The detail page opens only for a non-main product that has a non-empty id; tapping
            // the main product does nothing.
            if (bundleProduct != null && !TextUtils.isEmpty(bundleProduct.mProductId) && !presenter.isMainProduct(bundleProduct.mProductId)) {
                ProductDetailActivity.start(getContext(), bundleProduct.mProductId);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 104 for request 1011 with non-null data is handled. The chosen options
        // and the three price strings go to the controller, and the list is saved and redrawn only
        // when updateProduct reports a change.
        if (resultCode == 104) {
            if (requestCode == 1011) {
                if (data != null) {
                    UpdateShopCartFromPoa poa = (UpdateShopCartFromPoa) data.getSerializableExtra("poa_selected");
                    String final_price = data.getStringExtra("combination_poa_format_final_price");
                    String final_price_usd = data.getStringExtra("combination_poa_final_price_usd");
                    String price_usd = data.getStringExtra("combination_poa_price_usd");
                    boolean updated = presenter.updateProduct(poa, final_price, final_price_usd, price_usd);
                    if (updated) {
                        presenter.saveBundle();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Builds the total label followed by the checked count; for example, three ticked products
     * give the label, a space and 3.
     */
    private void updateTotalText() {
        String total = getResources().getString(R.string.shopping_cart_place_order_total);
        int items_num = presenter.countCheckedProducts();
        tv_total_num.setText(String.format("%s %d", total, items_num));
        tv_total_num.setVisibility(View.VISIBLE);
    }

    private void updateBottomButton() {
        // When the controller reports no sub products, the button gets a grey background and the
        // saving text is hidden; otherwise the button is pink and the saving text is shown again.
        if (presenter.hasNoSubProducts()) {
            tvProductAddBag.setBackgroundColor(getResources().getColor(R.color.common_black_cc_color));
            tv_save_price.setVisibility(View.GONE);
        } else {
            tvProductAddBag.setBackgroundResource(R.drawable.btn_big_pink);
            tv_save_price.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the product's selected attributes into an option-id to value-id map. If an option id
     * repeats, the later entry wins; a null attribute list leaves attrs unset.
     */
    private SelectItem buildSelectItem(BundleData.BundleProduct mBundleProduct) {
        SelectItem selectItem = new SelectItem();
        selectItem.products_id = mBundleProduct.mProductId;
        if (mBundleProduct.selAttr != null) {
            HashMap<String, String> attrs = new HashMap<>();
            for (BundleData.BundleProductSelAttribute selAttr : mBundleProduct.selAttr) {
                attrs.put(selAttr.optionId, selAttr.valueId);
            }
            selectItem.attrs = attrs;
        }
        return selectItem;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (isClickable) {
            if (v.getId() == R.id.tvProductAddBag) {
                // With no sub products a toast asks the user to choose items, and nothing is sent
                // to the cart.
                if (presenter.hasNoSubProducts()) {
                    ToastUtils.showLongToastApp(getResources().getString(R.string.please_select_your_items));
                } else {
                    // The cart requests for single products are sent first, and then the
                    // controller's bundle add runs.
                    addProductsToCart();
                    presenter.addBundleToCart();
                }
            }
        }
        ClickTracker.track(v);
    }

    private void addProductsToCart() {
        // 添加商品到购物车中
        if (mProducts != null && mProducts.size() > 0) {
            for (BundleData.BundleProduct mBundleProduct : mProducts) {
                // Null products, unchecked products and products without an id are skipped. Each
                // remaining one is sent in fast mode with its own details and the page id as its
                // position.
                if (mBundleProduct != null && mBundleProduct.check && !TextUtils.isEmpty(mBundleProduct.mProductId)) {
                    Dispatcher.dispatch((CartParams) new CartParams(getRouter()).setFastMode(true).setProductsId(mBundleProduct.mProductId)
                            .applyDetails(mBundleProduct.poa_level_bi_info).setRPosition(pageId));
                }
            }
        }
    }

    @Override
    public void onResult(boolean success, String msg) {
        ToastUtils.showShortToast(msg);
        if (success) {
            finish();
        }
    }

    @Override
    public void showLoading() {
        mDialogHelper.show();
    }

    @Override
    public void hideLoading() {
        mDialogHelper.dismiss();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AppContext getAppContext() {
        return getRouter();
    }
}
