/*
 * Keeps the state of one product bundle on a detail page and turns it into requests. It builds the
 * display list of main product, spacer and sub products, merges attribute and price changes into
 * those items, and sends add-to-cart and savings-tip requests to the server. A request key for a
 * product joins its id with its chosen option and value ids, and sub products are sent under keys
 * indexed by their position in the sub list. updateProduct only finds items already placed in the
 * display list, so getProducts or setBundleProducts must run first. Results go back to the host
 * view, and a successful add also updates the global cart count, posts cart events and records
 * analytics.
 */
package cart;

import android.text.TextUtils;

import com.telmetix.client.R;
import com.telmetix.client.eventbus.UpdateShopCartFromPoa;
import com.telmetix.client.module.detail.adapterbean.BundleData;
import com.telmetix.client.module.detail.bean.AddBundleToCardResult;
import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ProductInfoBean;

import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.api.ApiRequests;
import apiresult.ApiResult;
import org.greenrobot.eventbus.EventBus;
import callback.RequestCallback;
import app.config.AppState;
import event.CartChangedEvent;
import events.CartRefreshEvent;
import contract.BaseView;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking2.Analytics;
import app.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bundle 添加购物车控制器
 */
public class BundleAddController {

    /**
     * View that receives loading state, results and save tips; every request method calls it, so
     * it must not be null.
     */
    private BaseView host;
    private BundleData bundle;
    private ProductInfoBean productBean;
    /**
     * Display list built by setBundleProducts, holding the main product first, a blank spacer
     * second and then the sub products; findProduct and countCheckedProducts read it.
     */
    private List<BundleData.BundleProduct> products = new ArrayList<>();

    public BundleAddController(BaseView host, BundleData bundle, ProductInfoBean productBean) {
        this.host = host;
        this.bundle = bundle;
        this.productBean = productBean;
    }

    /**
     * Joins the product id with one "{optionId}valueId" pair per selected attribute, in list
     * order, so id 123 with attributes (5,9) and (7,2) gives "123{5}9{7}2", and a product with no
     * attributes gives just its id.
     */
    private String buildProductKey(BundleData.BundleProduct product) {
        StringBuilder builder = new StringBuilder();
        builder.append(product.mProductId);
        if (product.selAttr != null && product.selAttr.size() > 0) {
            for (BundleData.BundleProductSelAttribute attr : product.selAttr) {
                builder.append("{");
                builder.append(attr.optionId);
                builder.append("}");
                builder.append(attr.valueId);
            }
        }
        return builder.toString();
    }

    /**
     * Searches the display list in order and returns the first item whose id matches; an empty id
     * or no match gives null.
     */
    private BundleData.BundleProduct findProduct(String productsId) {
        if (!TextUtils.isEmpty(productsId) && products != null) {
            for (BundleData.BundleProduct product : products) {
                if (TextUtils.equals(productsId, product.mProductId)) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Scans every current attribute and keeps the last non-empty large image it meets; the values
     * come from a HashMap, so which one wins when several have images is not fixed. Returns an
     * empty string when none has one.
     */
    private String extractImageUrl(UpdateShopCartFromPoa eventBean) {
        String largeImage = "";
        if (eventBean != null && eventBean.getCurrentAttrs() != null && eventBean.getCurrentAttrs().size() > 0) {
            for (AttrItemValue attrItemValue : eventBean.getCurrentAttrs().values()) {
                if (attrItemValue != null && !TextUtils.isEmpty(attrItemValue.largeImage)) {
                    largeImage = attrItemValue.largeImage;
                }
            }
        }
        return largeImage;
    }

    /**
     * Gives an empty string when the bundle has no main product, so main_pid is still sent.
     */
    private String getMainProductKey() {
        if (bundle != null
                && bundle.mProductList != null
                && bundle.mProductList.main != null) {
            return buildProductKey(bundle.mProductList.main);
        }
        return "";
    }

    /**
     * Sub list indices are kept, not renumbered, so with three subs where only the first and third
     * are checked the map holds sub_ori_price[0] and sub_ori_price[2]; a missing price just leaves
     * its key out.
     */
    private HashMap<String, String> buildSubPrices() {
        HashMap<String, String> paramMap = new HashMap<>();
        if (bundle == null
                || bundle.mProductList == null
                || bundle.mProductList.sub == null) {
            return paramMap;
        }

        int subSize = bundle.mProductList.sub.size();
        for (int i = 0; i < subSize; i++) {
            BundleData.BundleProduct subProduct = bundle.mProductList.sub.get(i);
            if (subProduct == null || !subProduct.check) {
                continue;
            }
            if (!TextUtils.isEmpty(subProduct.mPriceUsd)) {
                paramMap.put("sub_ori_price[" + i + "]", subProduct.mPriceUsd);
            }
            if (!TextUtils.isEmpty(subProduct.final_price_usd)) {
                paramMap.put("sub_final_price[" + i + "]", subProduct.final_price_usd);
            }
        }

        return paramMap;
    }

    /**
     * Uses the same position indexing as buildSubPrices, with the full attribute key from
     * buildProductKey as each value; checked subs without an id are left out.
     */
    private void putSubProductIds(HashMap<String, String> paramMap) {
        if (bundle == null
                || bundle.mProductList == null
                || bundle.mProductList.sub == null) {
            return;
        }

        int subSize = bundle.mProductList.sub.size();
        for (int i = 0; i < subSize; i++) {
            BundleData.BundleProduct subProduct = bundle.mProductList.sub.get(i);
            if (subProduct == null || !subProduct.check || TextUtils.isEmpty(subProduct.mProductId)) {
                continue;
            }
            paramMap.put("sub_pids[" + i + "]", buildProductKey(subProduct));
        }
    }

    /**
     * Copies the chosen value name and value id into each selected attribute whose option id
     * appears in the event's current attributes; attributes not in the map keep their old values.
     * The list is changed in place, so later product keys use the new value ids.
     */
    private void applyAttributeValues(List<BundleData.BundleProductSelAttribute> selAttrList, UpdateShopCartFromPoa eventBean) {
        if (eventBean == null) {
            return;
        }
        if (eventBean.getCurrentAttrs() == null || eventBean.getCurrentAttrs().size() <= 0) {
            return;
        }

        if (selAttrList == null) {
            return;
        }

        HashMap<String, AttrItemValue> currentAttrs = eventBean.getCurrentAttrs();
        for (BundleData.BundleProductSelAttribute selAttr : selAttrList) {
            if (selAttr == null || !currentAttrs.containsKey(selAttr.optionId)) {
                continue;
            }
            AttrItemValue value = currentAttrs.get(selAttr.optionId);
            if (value != null) {
                selAttr.name = value.value_name;
                selAttr.valueId = value.options_values_id;
            }
        }
    }

    /**
     * Sends the main product key, the checked sub products, the bundle id and a quantity of 1;
     * with no bundle it does nothing, not even show the loader.
     */
    public void addBundleToCart() {
        if (bundle == null) {
            return;
        }
        host.showLoading();

        HashMap<String, String> paramMap = new HashMap<>();
        putSubProductIds(paramMap);
        paramMap.put("main_pid", getMainProductKey());
        paramMap.put("bundle_id", bundle.mBundleId);
        paramMap.put("qty", "1");
        ApiRequests.addBundleToCart(host.getContext(), paramMap, new RequestCallback<AddBundleToCardResult>() {
            @Override
            public void onStart(ApiResult result) {
                // The loader is hidden as soon as the request starts, before any result arrives.
                host.hideLoading();
            }

            @Override
            public void onFailure(ApiResult result, Throwable ex) {
                DialogUtils.showInfoDialogString(host.getContext(), "", result.extraInfo,
                        host.getContext().getString(R.string.dialog_ok), null);
            }

            @Override
            public void onSuccess(AddBundleToCardResult data, ApiResult result) {
                if (data == null) return;

                // The host hears every parsed result, success or not; the cart updates and
                // tracking below run only when status is true.
                host.onResult(data.status, data.message);
                if (data.status) {
                    AppState.getInstance().setCartCount(data.cartNum);
                    EventBus.getDefault().post(new CartChangedEvent(2));
                    EventBus.getDefault().post(new CartRefreshEvent(1));
                }
                // Tracking also needs product info, so an add without it still updates the cart
                // but records no events.
                if (productBean != null && productBean.productInfo != null && data.status) {
                    AnalyticsDispatcher.trackProductDetail(host.getContext(), productBean.productInfo, 1, data.statistics);
                    GaEventTracker.trackFrequentlyTogetherAddToBagClick();
                    Analytics.createRequest("2198093161", host.getAppContext()).put("category", "DetailPages").setEventKey("middle_FTAddToBag_button_210409").send();
                    // The current recommendation page record, when there is one, is tagged with
                    // this product and told about the cart add.
                    PageRecord pageRecord = RecManager.getCurrentInfo();
                    if (pageRecord != null) {
                        pageRecord.withProductId(productBean.productInfo.products_id);
                        pageRecord.enabled = true;
                        pageRecord.track("cart");
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the display list on every call when the bundle has a main product and at least one
     * sub product; otherwise returns the list as it stands, which stays empty until a build has
     * happened.
     */
    public List<BundleData.BundleProduct> getProducts() {
        if (bundle != null
                && bundle.mProductList != null
                && bundle.mProductList.sub != null
                && bundle.mProductList.main != null
                && bundle.mProductList.sub.size() > 0) {
            setBundleProducts(bundle.mProductList.sub, bundle.mProductList.main);
        }
        return products;
    }

    /**
     * Lays out the main product at index 0, an empty spacer at index 1 and the subs from index 2.
     * The main item is changed in place: it is marked checked and main, so countCheckedProducts
     * always counts it.
     */
    public void setBundleProducts(List<BundleData.BundleProduct> sub, BundleData.BundleProduct main) {
        products.clear();
        // 添加一个空白的分割段
        BundleData bundleData = new BundleData();
        main.check = true;
        main.isMainProduct = true;
        products.add(main);
        // The spacer is an inner-class instance, so it needs an enclosing BundleData, and a fresh
        // one is made only for that.
        products.add(bundleData.new BundleProduct());
        products.addAll(sub);
    }

    /**
     * Counts checked items in the display list, main product included; null items are skipped.
     */
    public int countCheckedProducts() {
        int count = 0;
        if (products != null) {
            for (BundleData.BundleProduct item : products) {
                if (item != null && item.check) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Null-safe test of whether the id is the bundle's main product id.
     */
    public boolean isMainProduct(String productsId) {
        return bundle != null
                && bundle.mProductList != null
                && bundle.mProductList.main != null
                && TextUtils.equals(bundle.mProductList.main.mProductId, productsId);
    }

    /**
     * Asks the server for the savings tip using the checked sub prices plus the main final price
     * when it is set; only a non-null result is passed to the host.
     */
    public void saveBundle() {
        host.showLoading();
        HashMap<String, String> paramMap = buildSubPrices();
        if (bundle != null && bundle.mProductList != null && bundle.mProductList.main != null
                && !TextUtils.isEmpty(bundle.mProductList.main.final_price_usd)) {
            paramMap.put("main_final_price", bundle.mProductList.main.final_price_usd);
        }
        ApiRequests.getBundleSaveTip(host.getContext(), paramMap, new RequestCallback<BundleData.SaveTip>() {
            @Override
            public void onStart(ApiResult result) {
                host.hideLoading();
            }

            @Override
            public void onFailure(ApiResult result, Throwable ex) {

            }

            @Override
            public void onSuccess(BundleData.SaveTip data, ApiResult result) {
                if (data != null) {
                    host.showSaveTip(data);
                }
            }
        });
    }

    /**
     * Sends one of two analytics events, chosen by whether a child item was checked or unchecked.
     */
    public void trackChildItemsClick(boolean checked) {
        String event = checked ? "middle_ChildItemsClick_button_210409" : "middle_CancelChildItemsClick_button_210409";
        Analytics.createRequest(checked ? "2198093159" : "2198093160", host.getAppContext()).put("category", "DetailPages").setEventKey(event).send();
    }

    /**
     * Image, prices and attribute values are overwritten only by non-empty inputs. Returns false
     * when the event has no product id or no display item has that id, and true once the item is
     * updated.
     */
    public boolean updateProduct(UpdateShopCartFromPoa eventBean, String format_final_price, String final_price_usd, String mPriceUsd) {
        if (eventBean == null || eventBean.getProductDetailBean() == null
                || TextUtils.isEmpty(eventBean.getProductDetailBean().products_id)) {
            return false;
        }

        BundleData.BundleProduct eventProduct = findProduct(eventBean.getProductDetailBean().products_id);
        if (eventProduct == null) {
            return false;
        }

        String largeImage = extractImageUrl(eventBean);
        if (!TextUtils.isEmpty(largeImage)) {
            eventProduct.mImageUrl = largeImage;
        }
        if (!TextUtils.isEmpty(format_final_price)) {
            eventProduct.format_final_price = format_final_price;
        }
        if (!TextUtils.isEmpty(final_price_usd)) {
            eventProduct.final_price_usd = final_price_usd;
        }
        if (!TextUtils.isEmpty(mPriceUsd)) {
            eventProduct.mPriceUsd = mPriceUsd;
        }

        applyAttributeValues(eventProduct.selAttr, eventBean);

        return true;
    }

    /**
     * 选中的商品是否不超过一个
     */
    public boolean hasNoSubProducts() {
        // Once the list is built the main product is always checked, so a count of one means no
        // sub product is checked; an unbuilt list counts zero and also gives true.
        int count = countCheckedProducts();
        return count <= 1;
    }

}
