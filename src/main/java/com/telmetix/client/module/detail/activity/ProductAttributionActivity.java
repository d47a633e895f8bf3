/*
 * Shows a product's attribute options as selectable chips or images and keeps one chosen value per
 * option plus a quantity. Depending on the request code and special type it was started with, it
 * then adds to the cart, edits a cart line, hands the choice back, opens place-order or runs a
 * seckill purchase. init reads the intent and either uses the passed ProductInfoBean or fetches
 * it, then runs renderAttributes, bindProductView and loadAttrOptions in that order. Each tap
 * updates selectedAttrs, recomputes which values can still be combined and greys out the rest;
 * once every attribute has a value, requestStock fetches price, stock and limits for that
 * combination. Results go back through setResult with codes 100 to 104 or RESULT_OK, each with its
 * own extras.
 */
package com.telmetix.client.module.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.eventbus.UpdateShopCartFromPoa;
import com.telmetix.client.module.address.activity.AddAddressActivity;
import com.telmetix.client.module.address.activity.AddressListActivity;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.address.bean.AddressErrorBean;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.detail.bean.AddShopCartResult;
import com.telmetix.client.module.detail.bean.AllPoaBean;
import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.detail.bean.SelectAttribution;
import com.telmetix.client.module.detail.view.SubPlusTextView;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.shopcart.activity.PlaceOrderActivity;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.telmetix.client.module.shopcart.bean.ShopcartBean;
import com.telmetix.client.module.shopcart.bean.StockBean;
import com.telmetix.client.views.flowlayout.TagFlowLayout;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.tracking2.Analytics;
import app.api.ApiRequests;
import apiresult.ApiResult;
import app.product.adapter.AttrAdapter;
import app.product.adapter.AttrClickListener;
import app.product.adapter.AttrImageAdapter;
import renveno.visualanalytics.ClickTracker;
import app.databinding.ProductDetailBinding;
import callback.RequestCallback;
import app.config.AppState;
import app.config.ServerConfig;
import event.CartCountEvent;
import events.CartRefreshEvent;
import events.PoaConvertEvent;
import exposure.ExposureTracker;
import app.feed.ImageSizeHelper;
import app.logging.Logger;
import app.track.params.CartParams;
import app.product.util.AttrSelectionUtils;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import tracking.Dispatcher;
import app.tracking4.GaEventTracker;
import app.util.DeviceInfoUtil;
import app.util.DialogUtils;
import app.util.EventTracker;
import app.util.HtmlTextUtils;
import app.util.JsonUtils;
import app.util.QueryParamUtils;
import app.util.StatusBarUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;
import views.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品属性选择页面
 */
public class ProductAttributionActivity extends BaseActivity {

    /**
     * 是否来自搜索
     */
    private boolean isFromSearch;

    /**
     * 属性适配器的集合
     */
    private ArrayList<Object> attrViews = new ArrayList<>();
    /**
     * 特殊标识
     */
    private String specialType = "";

    /**
     * 序列号
     */
    private String serialId = "";
    /**
     * group_id
     */
    private String groupId = "";
    /**
     * 额外的参数
     */
    private String extraParams = "";
    /**
     * 价格
     */
    private String formattedFinalPrice;
    /**
     * 赠品最大数量
     */
    private int freeGiftMaxNum = 1;
    /**
     * 购物车id
     */
    private String cartId = "";
    /**
     * 可购买商品属性的集合map
     */
    private Map<String, HashSet<String>> allPoaOptions;
    /**
     * 购买最小数量
     */
    private int buyMinNums;
    /**
     * 购买最大数量
     */
    private int buyMaxNums;
    /**
     * 库存
     */
    private int showStocks;
    /**
     * 商品信息
     */
    private ProductInfoBean productInfoBean;
    /**
     * 曝光统计
     */
    private ExposureTracker exposureTracker;
    /**
     * Assigned in onCreate before super.onCreate runs; every view access in this class goes
     * through it.
     */
    private ProductDetailBinding binding;
    /**
     * Number of entries in attr_list, set in renderAttributes. A selection is complete when
     * selectedAttrs.size() equals it, which gates the stock request in refreshAttrs and both
     * purchase buttons in onClick.
     */
    private int attrCount = 0;// 属性的个数
    /**
     * Selection handed in by the caller or rebuilt from a cart line. renderAttributes takes
     * cartId, attrProductsId and the option-to-value map from it to preselect values, and
     * bindProductView takes the quantity and its limits from it.
     */
    private SelectAttribution currentAttribution;// 存储当前属性
    /**
     * Read from the intent with 1000 as default. 1007 and 1011 relabel the button to the update
     * text and route submits through UpdateShopCartFromPoa. 1011 returns the choice without a
     * server call. Any value other than 1000 turns on fast mode in the cart tracking params.
     */
    private int requestCode;// 请求code
    /**
     * Keyed by option_id with the chosen value, one entry per option, so picking a second value of
     * the same option replaces the first. The LinkedHashMap keeps pick order, which
     * filterAvailableOptions depends on because it narrows the available set one pick at a time.
     */
    private HashMap<String, AttrItemValue> selectedAttrs = new LinkedHashMap<>();// 已选择的属性
    /**
     * Last status passed to setStockState; read back only when buildCurrentAttribution packs the
     * result.
     */
    private int status;//0下架 1上架
    /**
     * Mirrors the counter through its change listener and is overwritten from currentAttribution
     * in bindProductView. requestStock passes it to bindBottomBar so the user's quantity survives
     * a stock refresh.
     */
    private int currentNum = 1;// 当前数量
    private String productsId;// 商品id
    /**
     * Comes from currentAttribution.productsId in renderAttributes and travels in
     * UpdateShopCartFromPoa. productsId instead comes from the product, the cart line or the
     * intent.
     */
    private String attrProductsId = "";// 当前属性对应的商品id
    /**
     * The three size views are set by renderAttributes for an attribute with isAttrSize. With
     * several such attributes the last one wins; with none they stay null and updateSizeTips
     * returns early.
     */
    private View sizeDescriptionLayout;// 尺寸描述的layout
    private TextView sizeDescriptionView; // 尺寸描述的文字
    private TextView sizeTitleView; // 尺寸标题的文字
    /**
     * Values still combinable with the current picks. loadAttrOptions seeds it with every
     * allOption key and filterAvailableOptions replaces it.
     */
    private List<String> availableOptionIds = new ArrayList<>();
    // 所有属性选项的 ID 列表（在loadAttrOptions方法中填充）
    private List<String> allOptionKeys = new ArrayList<>();
    /**
     * Image sent back with a successful add: the listGridImage of the chosen image value.
     * bindProductView falls back to the product's image_url when it is still empty.
     */
    private String buyImageUrl;
    /**
     * priceUsd and finalPriceUsd are filled only from a stock response that carries
     * format_final_price, and are returned with result 104.
     */
    private String priceUsd;
    private String finalPriceUsd;
    /**
     * Set in renderAttributes when a stored value id matched. loadAttrOptions then runs
     * filterAvailableOptions so the restored picks narrow the choices at once.
     */
    private boolean hasPreselected = false;
    /**
     * True when an attribute's option_id is the string "404". updateSizeTips then hides the size
     * description unless the joined selection key contains an underscore.
     */
    private boolean hasSizeOption = false;
    /**
     * Lets only the first stock request under request code 1007 swap the attribute area for the
     * loading animation; that request's onStart clears it.
     */
    private boolean isFirstLoad = true;
    /**
     * Result of ImageSizeHelper.isSquareImage for the product image; both adapter kinds receive
     * it.
     */
    private int imageRatio = 1;
    /**
     * Cart line passed in on the 1007 and 1011 paths. While it is non-null, bindProductView does
     * not write the list price.
     */
    private SelectItem selectItem;
    /**
     * Sent as group_id in the stock request when a special type is set, replacing any group_id put
     * there for onecentsnatch.
     */
    private String bundleId;
    /**
     * Captured from the router in init just before the router's value is cleared, and later handed
     * to CartParams.setRPosition.
     */
    private String trackingSource;

    // AfterPay 信息
    private StockBean.AfterPay afterPay;

    /**
     * Maps option_id to the set of its value ids. buildAttrStatusSets builds it, loadAllPoa prunes
     * it to ids that appear in allPoaOptions, and it is passed to
     * AttrSelectionUtils.getAvailableOptionIds.
     */
    private Map<String, HashSet<String>> attrOptionSets = new HashMap<>();
    /**
     * 跳过尺寸图表展示（从购物车编辑属性时）
     */
    private boolean skipSizeChart = false;

    /**
     * 商品属性选择监听器
     */
    private AttrClickListener attrClickListener = new AttrClickListener() {
        // A value was picked: it is stored under its option_id, replacing any earlier pick of that
        // option, and the combinable set is recomputed.
        @Override
        public void onNewAttrClick(View adapterView, ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem, AttrItemValue item) {
            String id = attrItem.option_id;// 当前属性的id，例如：Color、Size、Width等属性的id
            selectedAttrs.put(id, item);// 添加选择的属性

            // Only image values carry listGridImage, so picking a text value keeps the current
            // image.
            if (!TextUtils.isEmpty(item.listGridImage)) {
                buyImageUrl = item.listGridImage;// 如果选中的属性存在图片则更换buyImageUrl
            }

            GaEventTracker.trackSelectPoaButtonClick();

            // Size tips are keyed by text attributes only, so image picks skip the refresh.
            if (!attrItem.isImage) {// 非图片才更新尺寸显示
                updateSizeTips();// 更新尺寸描述
            }

            // 选中后过滤组合
            filterAvailableOptions();
        }

        // A picked value was tapped again: that option is dropped from selectedAttrs and the
        // available set widens again.
        @Override
        public void onSelectedAttrClick(View adapterView, ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem, AttrItemValue item) {
            String id = attrItem.option_id;
            selectedAttrs.remove(id);// 移除属性

            // The image is cleared only when the removed value had one; removing a text value
            // keeps it.
            if (!TextUtils.isEmpty(item.listGridImage)) {
                buyImageUrl = "";// 清空图片
            }

            if (!attrItem.isImage) {// 非图片才更新尺寸显示
                updateSizeTips();// 更新尺寸描述
            }

            // 取消选中后恢复组合
            filterAvailableOptions();
        }
    };

    /**
     * 实时显示组合
     */
    private void filterAvailableOptions() {
        // Rebuilds the available set from all allOption keys by applying each pick in
        // selectedAttrs order. For a pick of value v in option k it keeps the values of k that are
        // still available plus the ids allOption lists for v that are still available. Example:
        // with allOption {red:[S,M], blue:[M,L], S:[red], M:[red,blue], L:[blue]}, picking
        // Color=red gives {red, blue, S, M}; adding Size=S then gives {S, M, red}.
        List<String> available = new ArrayList<>(allOptionKeys);
        for (Map.Entry<String, AttrItemValue> entry : selectedAttrs.entrySet()) {
            String k = entry.getKey();
            String optionId = entry.getValue().options_values_id;
            // With no allOption map a pick leaves the set unchanged.
            HashMap<String, List<String>> allOption = productInfoBean.productInfo.attributes.allOption;
            if (allOption != null) {
                for (Map.Entry<String, List<String>> allEntry : allOption.entrySet()) {
                    // 和已选属性一致
                    if (optionId.equals(allEntry.getKey())) {
                        // Rebuilt for each pick. It may hold an id twice when the id is both a
                        // sibling of k and listed for v; the set is only ever read through
                        // contains().
                        List<String> lists = new ArrayList<>();
                        // 遍历所有属性选项选出其他的和可选组合id一样的属性选项
                        for (ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem : productInfoBean.productInfo.attributes.attr_list) {
                            // 遍历与已选属性同类型的属性
                            if (k.equals(attrItem.option_id)) {
                                for (AttrItemValue av : attrItem.values) {
                                    // 在可选组合id中才保留下来
                                    if (available.contains(av.options_values_id)) {
                                        lists.add(av.options_values_id);
                                    }
                                }
                            }
                        }

                        // The swap happens on the last element, so a value with an empty id list
                        // leaves available as it was.
                        List<String> ids = allEntry.getValue();
                        for (int j = 0; j < ids.size(); j++) {
                            String optionIdStr = ids.get(j);
                            // 在可选组合id中才保留下来
                            if (available.contains(optionIdStr)) {
                                lists.add(optionIdStr);
                            }
                            // 循环所有可选组合id完全结束时进行替换
                            if (j == ids.size() - 1) {
                                // available替换掉所有已选类型
                                available.clear();
                                available.addAll(lists);
                            }
                        }

                    }
                }
            }
        }

        // available只保留和已选属性搭配的其他可选属性
        availableOptionIds.clear();
        // The result is copied into the field, then statuses are recomputed and stock is requested
        // once every option is picked.
        availableOptionIds.addAll(available);

        refreshAttrs();
    }

    /**
     * 库存信息
     */
    private void requestStock() {
        // 没有选择属性时不请求库存
        if (selectedAttrs.size() == 0 && attrViews.size() > 0) {
            return;
        }

        // Under request code 1007 the first request hides the attribute area behind the loading
        // animation. onStart below reverses that and clears isFirstLoad, so later requests leave
        // the views alone.
        if (requestCode == 1007 && isFirstLoad) {
            binding.layoutSize.setVisibility(View.GONE);
            binding.lottieLoading.setVisibility(View.VISIBLE);
        }

        String warehose = productInfoBean.productInfo.attributes.warehouse;

        // 参数
        HashMap<String, String> params = new HashMap<>();
        // Special-type params: freegift adds is_gift=1, onecentsnatch adds serial_id and an
        // optional group_id, and snapup merges whitelisted pairs from extraParams. special_type
        // itself is always sent. A non-empty bundleId is put last, so it overwrites the
        // onecentsnatch group_id.
        if (!TextUtils.isEmpty(specialType)) {
            if ("freegift".equals(specialType)) {
                params.put("is_gift", "1");
            }

            if ("onecentsnatch".equals(specialType)) {
                params.put("serial_id", serialId);
                if (!TextUtils.isEmpty(groupId)) {
                    params.put("group_id", groupId);
                }
            }

            if ("snapup".equals(specialType)) {
                QueryParamUtils.parseWhitelistParams(params, extraParams);
            }

            params.put("special_type", specialType);
            if (!TextUtils.isEmpty(bundleId)) {
                params.put("group_id", bundleId);
            }
        }

        // The pick map goes out as it is; the callbacks rewrite value statuses, price, stock text
        // and the bottom bar.
        ApiRequests.getStockMessage(mContext, productInfoBean.productInfo.products_id, productInfoBean.productInfo.sku, warehose, selectedAttrs, params, new RequestCallback<StockBean>() {
            @Override
            public void onStart(ApiResult apiResult) {

                if (requestCode == 1007 && isFirstLoad) {
                    binding.layoutSize.setVisibility(View.VISIBLE);
                    binding.lottieLoading.setVisibility(View.GONE);
                }

                isFirstLoad = false;
            }

            @Override
            public void onSuccess(StockBean object, ApiResult apiResult) {
                // The status rewrite applies only when something is picked. Header keys shaped
                // like value_ids['12'] for option 12 mark options to leave untouched. Every other
                // option's values are reset to 1 (selectable), or to 2 (greyed) when their id
                // appears in options_poa_isdisplay.
                if (selectedAttrs.size() != 0) {
                    Map attr = apiResult.headers;
                    if (attr == null) {
                        // Missing headers count as no flagged options, so every option is reset.
                        attr = new HashMap<>();
                    }

                    for (ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrs : productInfoBean.productInfo.attributes.attr_list) {
                        if (!attr.containsKey("value_ids['" + attrs.option_id + "']")) {
                            for (AttrItemValue a : attrs.values) {
                                a.attrStatus = 1;
                                if (object.options_poa_isdisplay != null && object.options_poa_isdisplay.size() > 0) {
                                    if (object.options_poa_isdisplay.containsKey(a.options_values_id)) {
                                        a.attrStatus = 2;
                                    }
                                }
                            }
                        }
                    }

                    // Re-marks the stored picks and rebinds the adapters for the same unflagged
                    // options.
                    updateAttrSelection(attr);
                }

                // AfterPay 信息
                afterPay = object.afterpay;

                // 设置库存状态
                setStockState(object.status, object.buyMinNums, object.buyMaxNums, object.showStocks);

                // 价格和库存消息
                if (TextUtils.isEmpty(object.format_final_price)) {
                    // With no combination price in the response, the product's price and stock
                    // message are used; the USD prices keep their previous values.
                    String finalPrice = productInfoBean.productInfo.format_final_price;
                    binding.ratingText.setText(finalPrice);
                    formattedFinalPrice = finalPrice;
                    showStockMessage(productInfoBean.productInfo.stockMessage, productInfoBean.productInfo.stockMessageTip, productInfoBean.productInfo.pointInfo);
                    binding.soldText.setText(productInfoBean.productInfo.stockMessage);
                } else {
                    binding.ratingText.setText(object.format_final_price);
                    formattedFinalPrice = object.format_final_price;

                    // 美元价格
                    finalPriceUsd = object.final_price_usd;
                    priceUsd = object.price_usd;

                    showStockMessage(object.message, object.messageTip, object.points);
                    binding.soldText.setText(object.message);
                }

                // 底部加入购物车和直接支付的状态
                bindBottomBar(object.status, object.buyMinNums, object.buyMaxNums, object.showStocks, currentNum, productInfoBean.productInfo.addCartButtonText, object.buyMinNumsMsg, object.buttonStatus);

                // Points from the response are written again after showStockMessage; blank points
                // leave the text as showStockMessage set it.
                if (StringUtils2.isNotBlank(object.points)) {
                    binding.reviewText.setText("(" + HtmlTextUtils.fromHtmlSafe(object.points) + ")");
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable t) {
                // Failure only shows the message; earlier statuses and prices stay on screen.
                ToastUtils.showLongToastApp(apiResult.extraInfo);
            }
        });
    }

    /**
     * 更新尺寸描述的提示
     */
    private void updateSizeTips() {
        // The size views are null when no attribute has isAttrSize.
        if (sizeDescriptionLayout == null || sizeDescriptionView == null) {
            return;
        }

        // Joins the picked value ids in the order given by ncStateSizeTipsSort and looks up the
        // tip for that key. A key containing an underscore counts as a sub-size.
        String selectedOption = AttrSelectionUtils.joinAttrValueIds(productInfoBean.productInfo.attributes.ncStateSizeTipsSort, selectedAttrs);
        String sizeTips = AttrSelectionUtils.getSizeTipText(selectedOption, productInfoBean.productInfo.attributes.ncStateSizeTips);
        boolean isSubSize = selectedOption.contains("_");

        // 有属性被选中时按提示显示，否则隐藏
        if (selectedAttrs.size() > 0) {
            if (!TextUtils.isEmpty(sizeTips)) {// 设置提示字符串
                sizeDescriptionView.setText(sizeTips);
                sizeDescriptionView.setVisibility(View.VISIBLE);
                sizeDescriptionLayout.setVisibility(View.VISIBLE);
            } else {
                sizeDescriptionLayout.setVisibility(View.GONE);
            }

            // When an option with id "404" exists, the description shows only for a sub-size key,
            // even if tip text exists.
            if (hasSizeOption && !isSubSize) {
                sizeDescriptionLayout.setVisibility(View.GONE);
            }
        } else {
            // With no pick at all the description is always hidden.
            sizeDescriptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 返回当前属性
     */
    private void returnCurrentAttrs() {
        // Only sets result 103 with the current selection; callers finish the activity themselves
        // or leave that to onBackPressed.
        Intent intent = new Intent();
        SelectAttribution currentAttrs = buildCurrentAttribution();
        intent.putExtra("product_poa_current_attrs", currentAttrs);
        setResult(103, intent);
    }

    /**
     * 获取特殊标识
     */
    private void readSpecialType() {
        // Keeps the intent's special type unless the loaded product carries a non-blank one.
        if (productInfoBean != null && productInfoBean.productInfo != null) {
            if (StringUtils2.isNotBlank(productInfoBean.productInfo.specialType)) {
                specialType = productInfoBean.productInfo.specialType;
            }
        }
    }

    /**
     * 设置库存状态
     */
    private void setStockState(int status, int buyMinNums, int buyMaxNums, int showStocks) {
        // Stores the limits from the last stock response so buildCurrentAttribution can return
        // them.
        this.status = status;
        this.buyMinNums = buyMinNums;
        this.buyMaxNums = buyMaxNums;
        this.showStocks = showStocks;
    }


    /**
     * 设置商品
     *
     * @param activity    上下文
     * @param bean        商品详情bean
     * @param special     特殊标识
     * @param requestCode 请求code
     */
    public static void launchForProduct(Activity activity, ProductInfoBean bean, String special, int requestCode) {
        // Same as launchWithAttribution with no extra params, no prior selection and isFromSearch
        // false.
        launchWithAttribution(activity, bean, special, "", requestCode, null, false);
    }

    /**
     * 商品属性选择页面
     *
     * @param activity      上下文
     * @param bean          商品详情bean
     * @param specialType   特殊标识
     * @param extra         额外的
     * @param requestCode   请求code
     * @param attributes    用户已经选择的商品属性集合
     * @param isFromSearch  是否来自搜索
     */
    public static void launchWithAttribution(Activity activity, ProductInfoBean bean, String specialType, String extra, int requestCode, SelectAttribution attributes, boolean isFromSearch) {
        // requestCode is both the startActivityForResult code and the value init reads back, so it
        // also selects this screen's behavior.
        Intent intent = new Intent(activity, ProductAttributionActivity.class);
        intent.putExtra("product_info_bean", bean);
        intent.putExtra("is_from_Search", isFromSearch);
        intent.putExtra("special_type", specialType);
        intent.putExtra("extra_params", extra);
        // Without a prior selection, a blank SelectAttribution is sent that carries only the
        // product's status, or 1 when bean is null. init therefore always finds a current
        // attribution on this path.
        if (attributes == null) {
            int status = 1;
            if (bean != null) {
                status = bean.productInfo.status;// 商品上下架状态
            }
            attributes = new SelectAttribution("", null, 0, 0, 0, 0, status, "", "");
        }
        intent.putExtra("product_poa_current_attrs", attributes);
        intent.putExtra("product_poa_request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        // finish() applies the same fade pair, so enter and exit match.
        activity.overridePendingTransition(R.anim.fade_in_enter, R.anim.fade_out_exit);
    }

    /**
     * 购物车跳转过来
     */
    public static void launchWithSelectItem(Activity activity, SelectItem selectItem, String specialType, int requestCode) {
        // Delegates with an empty bundle id.
        launchWithSelectItemBundle(activity, selectItem, specialType, "", requestCode);
    }

    /**
     * 购物车跳转过来
     */
    public static void launchWithSelectItemBundle(Activity activity, SelectItem selectItem, String specialType, String bundle, int requestCode) {
        // No product bean is sent; init uses the select item only for request codes 1007 and 1011.
        Intent intent = new Intent(activity, ProductAttributionActivity.class);
        intent.putExtra("product_poa_select_item", selectItem);
        intent.putExtra("special_type", specialType);
        intent.putExtra("bundle_id", bundle);
        intent.putExtra("product_poa_request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in_enter, R.anim.fade_out_exit);
    }

    /**
     * @param activity    上下文
     * @param productsId  商品id
     * @param specialType 特殊标识
     * @param requestCode 请求code
     */
    public static void launchWithProductsId(Activity activity, String productsId, String specialType, int requestCode) {
        // Only the id travels. With no bean in the intent, init fetches the product through
        // loadProductById.
        Intent intent = new Intent(activity, ProductAttributionActivity.class);
        intent.putExtra("products_id", productsId);
        intent.putExtra("special_type", specialType);
        intent.putExtra("product_poa_request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in_enter, R.anim.fade_out_exit);
    }

    /**
     * 查看尺码表
     */
    private void openSizeChart() {
        // Size chart URL built from ServerConfig.baseUrl with the product id as the products_id
        // query value; it opens in WebViewActivity.
        String sizeChartUrl = ServerConfig.baseUrl
                + "/index.php?"
                + "com=product&t=getDesc&products_id="
                + productInfoBean.productInfo.products_id
                + "&is_new=1"
                + "&zmkm=1";

        WebViewActivity.launchWeb(mContext, getString(R.string.product_size_chart), sizeChartUrl, "");

        GaEventTracker.trackPoaSelectSizeChartClick();
    }

    private void refreshAttrs() {
        // Statuses are recomputed on every call. Stock is requested only once each option has a
        // pick; for example, with 2 attributes and 1 pick nothing is requested.
        updateAttrStatus();
        // 在所有属性选项都选中后请求库存
        if (selectedAttrs.size() == attrCount) {
            requestStock();
        }
    }

    /**
     * 更新商品属性的状态
     */
    private void updateAttrStatus() {
        // No adapters means the product has no attributes, so there is nothing to grey out.
        if (attrViews.size() > 0) {
            // 获取可选的商品属性id
            HashSet<String> idSet = AttrSelectionUtils.getAvailableOptionIds(selectedAttrs, allPoaOptions, attrOptionSets);

            // For each adapter the attribute it was built for is fetched;
            // AttrAdapter.getSelectedItem yields an AttrItem, not a picked value.
            for (int i = 0; i < attrViews.size(); i++) {
                Object view = attrViews.get(i);// 获取属性
                ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem = null;
                boolean isAttrAdapter = view instanceof AttrAdapter;
                if (isAttrAdapter) {
                    AttrAdapter attrAdapter = (AttrAdapter) view;
                    attrItem = attrAdapter.getSelectedItem();
                } else if (view instanceof AttrImageAdapter) {
                    AttrImageAdapter imageAdapter = (AttrImageAdapter) view;
                    attrItem = imageAdapter.getAttrItem();
                }

                if (attrItem != null) {
                    // 过滤可选集合中不存在的商品属性
                    for (AttrItemValue item : attrItem.values) {
                        // Statuses change only when allPoaOptions has loaded and the computed set
                        // is non-empty. Otherwise values keep whatever status they had, for
                        // example all 1 when loadAllPoa failed.
                        if (allPoaOptions != null && allPoaOptions.size() > 0) {
                            if (idSet != null && idSet.size() > 0) {
                                if (idSet.contains(item.options_values_id)) {
                                    item.attrStatus = 1;// 可点击状态
                                } else {
                                    item.attrStatus = 2;// 置灰状态
                                }
                            }
                        }
                    }

                    // Values are pushed back into the adapter so the new statuses are drawn.
                    if (isAttrAdapter) {
                        AttrAdapter attrAdapter = (AttrAdapter) view;
                        // 更新商品属性
                        attrAdapter.setData(attrItem.values, productInfoBean.productInfo.attributes.ncStateSize, productInfoBean.productInfo.attributes, productInfoBean.productInfo.showCountryCode());
                    } else if (view instanceof AttrImageAdapter) {
                        AttrImageAdapter imageAdapter = (AttrImageAdapter) view;
                        imageAdapter.setItems(attrItem.values);
                    }
                }
            }
        }
    }

    /**
     * 更新商品属性的状态
     *
     * @param attr 属性map集合
     */
    private void updateAttrSelection(Map<String, String> attr) {
        // Runs after the stock callback reset statuses. For each option not flagged in the
        // headers, it re-marks the stored pick on the adapter and rebinds, using the same
        // value_ids['<option_id>'] key test as the reset.
        for (int i = 0; i < attrViews.size(); i++) {
            Object view = attrViews.get(i);
            ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem = null;
            boolean isAttrAdapter = view instanceof AttrAdapter;
            if (isAttrAdapter) {
                AttrAdapter attrAdapter = (AttrAdapter) view;
                attrItem = attrAdapter.getSelectedItem();
            } else if (view instanceof AttrImageAdapter) {
                AttrImageAdapter imageAdapter = (AttrImageAdapter) view;
                attrItem = imageAdapter.getAttrItem();
            }

            if (attrItem != null && !attr.containsKey("value_ids['" + attrItem.option_id + "']")) {
                AttrItemValue selectedAttr = selectedAttrs.get(attrItem.option_id);
                // 与已选属性相同的选项重新设为选中
                for (int j = 0; j < attrItem.values.size(); j++) {
                    AttrItemValue item = attrItem.values.get(j);
                    // The stored pick and the adapter's value are matched by options_values_id
                    // only.
                    if (selectedAttr != null && selectedAttr.options_values_id.equals(item.options_values_id)) {
                        if (isAttrAdapter) {
                            AttrAdapter attrAdapter = (AttrAdapter) view;
                            attrAdapter.selectValue(item);
                        } else if (view instanceof AttrImageAdapter) {
                            AttrImageAdapter imageAdapter = (AttrImageAdapter) view;
                            imageAdapter.selectValue(item);
                        }
                    }
                }

                if (isAttrAdapter) {
                    AttrAdapter attrAdapter = (AttrAdapter) view;
                    attrAdapter.setData(attrItem.values, productInfoBean.productInfo.attributes.ncStateSize, productInfoBean.productInfo.attributes, productInfoBean.productInfo.showCountryCode());
                } else if (view instanceof AttrImageAdapter) {
                    AttrImageAdapter imageAdapter = (AttrImageAdapter) view;
                    imageAdapter.setItems(attrItem.values);
                }
            }
        }
    }

    /**
     * 提交修改后的商品属性
     *
     * @param event
     */
    public void submitUpdatedPoa(UpdateShopCartFromPoa event) {
        // Builds attrs[<option_id>] = value id pairs for picks whose key matches an attr_list
        // option. For example, value 77 under option 5 gives attrs[5]=77.
        HashMap<String, AttrItemValue> selectAttrs = event.getCurrentAttrs();
        int currentNum = event.getCount();
        ProductInfoBean.ProductDetailBean productInfo = event.getProductDetailBean();
        HashMap<String, String> params = new HashMap<>();
        String conversionType = AppState.getInstance().getConversionType();
        // With no product detail nothing is renamed and params stays empty.
        if (productInfo != null) {
            for (Map.Entry<String, AttrItemValue> value : selectAttrs.entrySet()) {
                String key = value.getKey();
                AttrItemValue item = value.getValue();

                // When the selection is handed back to the caller (1011), size and cup-size value
                // names get the current conversion type as a prefix. For a type "X" and a name "M"
                // the result is "X M".
                if (requestCode == 1011 && (AttrSelectionUtils.isSizeOption(key, productInfo.attributes)
                        || AttrSelectionUtils.isCupSizeOption(key, productInfo.attributes))) {
                    item.value_name = conversionType + " " + item.value_name;
                }

                for (int j = 0; j < productInfo.attributes.attr_list.size(); j++) {
                    ProductInfoBean.ProductDetailBean.Attribute.AttrItem opt = productInfo.attributes.attr_list.get(j);
                    if (opt.option_id.equals(key)) {
                        params.put("attrs[" + opt.option_id + "]", item.options_values_id);
                    }
                }
            }
        }

        // 1011 hands the event back to the caller without a server call, so params is used only on
        // the other path.
        if (requestCode == 1011) {
            returnUpdatedPoa(event);
        } else {
            // Otherwise the cart line is edited with the event's cart id and product id.
            submitShopcart(params, currentNum, event.getCartId(), event.getProductsId());
        }
    }

    /**
     * 显示库存信息
     *
     * @param message
     * @param tip
     */
    private void showStockMessage(String message, String tip, String points) {
        // Points are shown in parentheses, so points "12" shows "(12)"; blank points clear and
        // hide the text.
        if (StringUtils2.isNotBlank(points)) {
            binding.reviewText.setVisibility(View.VISIBLE);
            binding.reviewText.setText("(" + HtmlTextUtils.fromHtmlSafe(points) + ")");
        } else {
            binding.reviewText.setText("");
            binding.reviewText.setVisibility(View.GONE);
        }

        // 显示库存信息
        if (!TextUtils.isEmpty(message)) {
            binding.soldText.setText(message);
            binding.soldText.setVisibility(View.VISIBLE);
            // A tip adds a hint icon at the end and makes the message open a dialog with the tip.
            // Without a tip the icon and listener are removed, so a tip from an earlier response
            // no longer opens.
            if (!TextUtils.isEmpty(tip)) {
                Drawable stockDrawable = ContextCompat.getDrawable(mContext, R.drawable.ico_hint_black);
                binding.soldText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, stockDrawable, null);
                binding.soldText.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showInfoDialogString(v.getContext(), v.getContext().getString(R.string.dialog_info), tip, v.getContext().getString(R.string.dialog_ok), null);
                        ClickTracker.trackViewClick(v);
                    }
                });
            } else {
                binding.soldText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                binding.soldText.setOnClickListener(null);
            }
        } else {
            // INVISIBLE, not GONE, so the row keeps its space.
            binding.soldText.setVisibility(View.INVISIBLE);
        }
    }

    private void updateWsPrice(int newCount) {
        // Tiered price: the first tier with min_num <= count and count <= max_num wins, and
        // max_num 0 means no upper bound. With tiers 1-4 and 5-0, count 6 picks the second. When
        // no tier matches, the shown price is left unchanged.
        if (productInfoBean != null
                && productInfoBean.productInfo.wsPrices != null
                && productInfoBean.productInfo.wsPrices.size() > 0) {
            for (ProductInfoBean.ProductDetailBean.WsPrice wsPrice : productInfoBean.productInfo.wsPrices) {
                if (newCount >= wsPrice.min_num && (newCount <= wsPrice.max_num || wsPrice.max_num == 0)) {
                    binding.ratingText.setText(wsPrice.format_ws_price);
                    break;
                }
            }
        }
    }

    /**
     * 提交商品到购物车
     */
    private void submitCart(HashMap<String, AttrItemValue> selectAttributes, int buyCount, String cartId) {
        // Without product data the screen cannot submit, so it closes with a network error
        // message.
        if (productInfoBean == null || productInfoBean.productInfo == null) {
            ToastUtils.showLongToastApp(getString(R.string.settings_net_error));
            finish();
            return;
        }

        String productId = productInfoBean.productInfo.products_id;

        HashMap<String, String> attrs = new HashMap<>();// 属性的集合

        // 拼接属性id
        for (Map.Entry<String, AttrItemValue> value : selectAttributes.entrySet()) {
            String key = value.getKey();
            AttrItemValue item = value.getValue();
            // Only picks whose key matches an attr_list option are sent, as attrs[<option_id>] =
            // value id.
            for (int j = 0; j < productInfoBean.productInfo.attributes.attr_list.size(); j++) {
                ProductInfoBean.ProductDetailBean.Attribute.AttrItem opt = productInfoBean.productInfo.attributes.attr_list.get(j);// 获取属性id
                if (opt.option_id.equals(key)) {
                    attrs.put("attrs[" + opt.option_id + "]", item.options_values_id);// 属性[属性id] = 属性value_id
                }
            }
        }

        // 一分钱抢购商品，直接跳转Place Order界面
        if (!TextUtils.isEmpty(specialType)
                && "onecentsnatch".equals(specialType)) {
            // onecentsnatch skips the cart. Product, serial, group, special type and attrs go as
            // extra params straight to PlaceOrderActivity with a count of 1, and the screen closes
            // without setting a result.
            HashMap<String, String> params = new HashMap<>();
            params.put("products_id", productId);
            params.put("serial_id", serialId);
            if (!TextUtils.isEmpty(groupId)) {
                params.put("group_id", groupId);
            }
            params.put("special_type", specialType);
            params.putAll(attrs);

            PayParams payParams = new PayParams();
            payParams.cartCount = 1;
            payParams.productIds = productId;
            payParams.specialType = specialType;
            payParams.extraParams = params;
            PlaceOrderActivity.start(mContext, payParams);
            finish();
        } else {
            // Other types add to the cart behind a progress dialog, which onStart dismisses.
            mDialogHelper.show();
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(specialType)) {
                if ("freegift".equals(specialType)) {
                    params.put("is_gift", "1");
                    // cart_id is the argument: empty on a first attempt, or the server's cart id
                    // when handleRequestError retries after status 30002.
                    params.put("cart_id", cartId);
                }

                if ("onecentsnatch".equals(specialType)) {
                    params.put("serial_id", serialId);
                    if (!TextUtils.isEmpty(groupId)) {
                        params.put("group_id", groupId);
                    }
                }

                if ("snapup".equals(specialType)) {
                    QueryParamUtils.parseWhitelistParams(params, extraParams);
                }

                params.put("special_type", specialType);
            }

            // Add-to-cart tracking is dispatched before the request, so it fires whatever the
            // outcome. Fast mode is on for any request code other than 1000.
            Dispatcher.dispatch(new CartParams(getRouter())
                    .setQuantity(buyCount)
                    .setFastMode(requestCode != 1000)
                    .setProductsId(productsId)
                    .applyDetails(productInfoBean.productInfo.poa_level_bi_info)
                    .setRPosition(trackingSource));
            ApiRequests.addProductToCart(mContext, productId,
                    productInfoBean.productInfo.attributes.warehouse, buyCount, attrs, params, new RequestCallback<AddShopCartResult>() {
                        @Override
                        public void onStart(ApiResult apiResult) {
                            mDialogHelper.dismiss();
                        }

                        @Override
                        public void onSuccess(AddShopCartResult addShopCartResult, ApiResult apiResult) {
                            Intent intent = new Intent();
                            if (addShopCartResult != null) {
                                // A free-gift message or the freegift type shows a toast and
                                // closes before setResult, so no result 100 reaches the caller in
                                // those cases.
                                if (checkFreeGiftMessage(addShopCartResult)) {
                                    finish();
                                    return;
                                }
                                addShopCartResult.buyImageUrl = buyImageUrl;
                            }

                            // Result 100 carries the selection, the server result, the quantity,
                            // the product detail and the product id.
                            intent.putExtra("product_poa_current_attrs", buildCurrentAttribution());

                            intent.putExtra("product_poa_result_data", addShopCartResult);
                            intent.putExtra("product_poa_result_num", buyCount);
                            intent.putExtra("product_poa_result_info", productInfoBean.productInfo);
                            intent.putExtra("products_id", productsId);

                            setResult(100, intent);

                            // For a freegift special_type header, the toast text comes from
                            // result.message in the response body held in tip.
                            if (apiResult.headers.containsKey("special_type")) {
                                String specialTypeMsg = apiResult.headers.get("special_type").toString();
                                if ("freegift".equals(specialTypeMsg)) {
                                    // 赠送成功
                                    try {
                                        JSONObject result = new JSONObject(apiResult.tip);
                                        ToastUtils.showLongToastApp(result.optJSONObject("result").optString("message"));
                                    } catch (Exception ex) {
                                        Logger.error(ex.toString());
                                    }
                                }
                            }

                            // 添加购物车成功，更新购物车数量。
                            if (addShopCartResult != null) {
                                // The cart count is taken from the response, then CartCountEvent
                                // and CartRefreshEvent are posted on the default EventBus.
                                AppState.getInstance().setCartCount(addShopCartResult.cartNumber);
                            }

                            // 更新购物车数量
                            EventBus.getDefault().post(new CartCountEvent(1));
                            // 通知购物车 刷新数据
                            EventBus.getDefault().post(new CartRefreshEvent(1));

                            // 发送add_to_cart事件
                            PageRecord currentInfo = RecManager.getCurrentInfo();
                            // Records a cart action for this product on the current page record,
                            // when one exists.
                            if (currentInfo != null) {
                                currentInfo.withProductId(productInfoBean.productInfo.products_id);
                                currentInfo.enabled = true;
                                currentInfo.track("cart");
                            }

                            if (isFromSearch) {
                                Analytics.getSessionInfo().reportAction(productInfoBean.productInfo.products_id, "cart");
                            }

                            ProductAttributionActivity.this.finish();
                        }

                        @Override
                        public void onFailure(ApiResult apiResult, Throwable t) {
                            // Errors go to handleRequestError, which may retry through submitCart.
                            handleRequestError(apiResult);
                        }
                    });

        }
    }

    /**
     * 处理秒杀错误
     */
    private void handleSeckillError(ApiResult apiResult) {
        // Maps the status to a dialog. 101 and 102 close with result 102 and seckill status 2 or 3
        // after OK; 103 only informs; 20005 opens the address list; 1031 to 1033 go to
        // showAddressError; anything else only informs.
        int errorStatus = apiResult.httpStatus;
        String errorMsg = apiResult.extraInfo;
        if (errorStatus == 101) {
            DialogUtils.showInfoDialogString(mContext, mContext.getString(R.string.dialog_warn), errorMsg,
                    mContext.getString(R.string.dialog_ok), new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("product_poa_sec_kill_status", 2);
                            setResult(102, intent);
                            finish();
                        }
                    });
        } else if (errorStatus == 102) {
            DialogUtils.showInfoDialogString(mContext, mContext.getString(R.string.dialog_warn), errorMsg,
                    mContext.getString(R.string.dialog_ok), new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("product_poa_sec_kill_status", 3);
                            setResult(102, intent);
                            finish();
                        }
                    });
        } else if (errorStatus == 103) {
            DialogUtils.showInfoDialogString(mContext, mContext.getString(R.string.dialog_warn), errorMsg,
                    mContext.getString(R.string.dialog_ok), null);
        } else if (errorStatus == 20005) {
            // 打开地址列表
            DialogUtils.showInfoDialogString(mContext, mContext.getString(R.string.dialog_warn), errorMsg,
                    mContext.getString(R.string.dialog_ok), new Runnable() {
                        @Override
                        public void run() {
                            AddressListActivity.start(mContext);
                        }
                    });
        } else if (isSeckillErrorCode(errorStatus)) {// 1031、1032、1033
            showAddressError(apiResult);
        } else {
            DialogUtils.showInfoDialogString(mContext, mContext.getString(R.string.dialog_warn), errorMsg,
                    mContext.getString(R.string.dialog_ok), null);
        }
    }

    /**
     * 绑定秒杀按钮
     */
    private void bindSeckillButton(boolean isExposure, int status, String statusText) {
        // Called with true from bindProductView and with false from bindBottomBar; with false it
        // acts only while activityStatus is 1. isExposure is tested first, so otherInfo is not
        // read on the true path.
        if (!isExposure && productInfoBean.productInfo.otherInfo.activityStatus != 1) {
            return;
        }

        // 布局容器
        binding.layoutPrice.setVisibility(View.GONE);
        binding.layoutReview.setEnabled(true);
        binding.layoutReview.setVisibility(View.VISIBLE);
        binding.layoutReview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_seckill));

        // 按钮
        binding.priceText.setEnabled(true);
        binding.priceText.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_33_color));
        binding.priceText.setText(mContext.getText(R.string.product_checkout_now));
        binding.priceText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        ViewHelper.setPlainText(binding.layoutReview, "CheckoutNow");
        // Status 100, 1 and -1 come from bindProductView's mapping of activityStatus 0, 1 and 3.
        // Status 0 and any other value fall to the sold-out branch.
        if (status == 100) {// 秒杀未开始
            binding.layoutReview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_seckill_coming_soon));
            binding.priceText.setText(mContext.getText(R.string.product_coming_soon));
            binding.priceText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            ViewHelper.setPlainText(binding.layoutReview, "ComingSoon");
        } else if (status == 1) {// 秒杀中
            Drawable drawablePayPal = ContextCompat.getDrawable(mContext, R.drawable.btn_bag_paypal);
            binding.priceText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawablePayPal, null, null, null);
            ViewHelper.setPlainText(binding.layoutReview, "PayPal");
        } else if (status == -1) {// 秒杀已结束
            binding.layoutReview.setEnabled(false);
            binding.layoutReview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_black_f3_stroke_0dp_corners_f3_solid));
            binding.priceText.setText(mContext.getString(R.string.product_times_up));
            binding.priceText.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_99_color));
            ViewHelper.setPlainText(binding.layoutReview, "TimesUp");
        } else {// 售罄（无法点击）
            binding.layoutReview.setEnabled(false);
            binding.layoutReview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_black_f3_stroke_0dp_corners_f3_solid));
            binding.priceText.setEnabled(false);
            binding.priceText.setText(getString(R.string.product_sold_out));
            binding.priceText.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_99_color));
            ViewHelper.setPlainText(binding.layoutReview, "SoldOut");
        }

        // 非正常状态时使用接口返回的提示文案
        if (status != 1 && !TextUtils.isEmpty(statusText)) {
            binding.priceText.setText(statusText);
            ViewHelper.setPlainText(binding.layoutReview, "PoaUnNormalText");
        }
    }

    /**
     * 绑定底部工具栏
     */
    private void bindBottomBar(int status, int buyMinNums, int buyMaxNums, int showStocks, int count, String addCartButtonText, String buyMinNumsMsg, String statusText) {
        // Resets the add button to enabled before the status decides its final state.
        binding.layoutPrice.setEnabled(true);
        binding.titleText.setEnabled(true);
        binding.titleText.setText(getString(R.string.product_add_to_bag));

        // Seckill products that have otherInfo use the seckill button; all others hide it and show
        // the add button.
        if (productInfoBean.limitTimeActivity != null && productInfoBean.limitTimeActivity.isSeckill()
                && productInfoBean.productInfo.otherInfo != null) {
            bindSeckillButton(false, status, statusText);
        } else {
            // 布局容器
            binding.layoutReview.setVisibility(View.GONE);
            binding.layoutPrice.setVisibility(View.VISIBLE);

            // 按钮
            if (status == 1) {// 上架
                // Status 1 keeps the button usable. 1007 and 1011 show the update label, and
                // onecentsnatch uses the server's button text over either.
                if (requestCode == 1007 || requestCode == 1011) {
                    binding.titleText.setText(getString(R.string.product_add_to_bag_update));
                } else {
                    binding.titleText.setText(mContext.getString(R.string.product_add_to_bag));
                }

                // 一分钱抢购商品按钮文案
                if (!TextUtils.isEmpty(specialType)
                        && "onecentsnatch".equals(specialType)) {
                    binding.titleText.setText(addCartButtonText);
                }

                binding.titleText.setEnabled(true);
                binding.layoutPrice.setEnabled(true);
            } else if (status == 98) {// 无法使用
                // Status 98 disables the button with the not-available label. Any other status
                // disables it as sold out, and statusText takes precedence when present.
                binding.titleText.setText(mContext.getString(R.string.product_not_available));

                binding.titleText.setEnabled(false);
                binding.layoutPrice.setEnabled(false);
            } else {// 售罄
                binding.titleText.setText(mContext.getString(R.string.product_sold_out));
                if (!TextUtils.isEmpty(statusText)) {
                    binding.titleText.setText(statusText);
                }
                binding.titleText.setEnabled(false);
                binding.layoutPrice.setEnabled(false);
            }
        }

        // 默认数量
        int defaultCount;
        // Quantity floor for freegift: the max is forced to freeGiftMaxNum (1), and the count
        // starts at that max when buyMinNums > 0, otherwise at 0. So min 1 gives range 1..1
        // starting at 1, and min 0 gives range 0..1 starting at 0. Other types start at
        // buyMinNums. Only the parameter buyMaxNums changes, not the field.
        if ("freegift".equals(specialType)) {
            buyMaxNums = freeGiftMaxNum;
            if (buyMinNums > 0) {
                defaultCount = buyMaxNums;
            } else {
                defaultCount = 0;
            }
        } else {
            defaultCount = buyMinNums;
        }

        // 加数
        binding.plusText.setMinCount(defaultCount);
        binding.plusText.setMaxCount(buyMaxNums);
        // A higher current quantity is kept and a lower one is raised to the floor; with floor 2
        // and count 1 the counter shows 2.
        if (count > defaultCount) {
            binding.plusText.setGoodsCount(count);
        } else {
            binding.plusText.setGoodsCount(defaultCount);
        }

        // 最大购买数量的提示
        if (showStocks == 1) {
            // Appends the max label followed by buyMaxNums in parentheses; for example, max 5 ends
            // the text with 5 before the closing bracket.
            binding.oldPriceText.setVisibility(View.VISIBLE);
            String min = " (" + mContext.getString(R.string.product_poa_max) + buyMaxNums + ")";
            binding.oldPriceText.setText(min);
        } else {
            binding.oldPriceText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(buyMinNumsMsg)) {
            binding.shippingText.setVisibility(View.VISIBLE);
            binding.shippingText.setText(buyMinNumsMsg);
        } else {
            binding.shippingText.setVisibility(View.GONE);
        }
    }

    /**
     * 查询所有商品属性
     */
    private void loadAllPoa() {
        // Products without attributes have nothing to combine, so no request is made.
        if (productInfoBean == null
                || productInfoBean.productInfo.attributes.attr_list.size() <= 0) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(specialType)) {
            params.put("special_type", specialType);
        }
        ApiRequests.getAllPoa(mContext, productInfoBean.productInfo.products_id, params, new RequestCallback<AllPoaBean>() {
            @Override
            public void onStart(ApiResult apiResult) {
            }

            @Override
            public void onSuccess(AllPoaBean allPoaBean, ApiResult apiResult) {
                if (allPoaBean != null) {
                    // allPoaOptions is replaced with the graph built from options_poa. A failed
                    // request leaves it null, which makes updateAttrStatus leave statuses alone.
                    allPoaOptions = AttrSelectionUtils.buildOptionGraph(allPoaBean.options_poa);

                    // Prunes each option's value set to ids present in the graph; Size {S, M, L}
                    // with no L entry becomes {S, M}. Ids are collected first and removed
                    // afterwards, because removing from a HashSet while iterating it would throw
                    // ConcurrentModificationException.
                    if (attrOptionSets != null && allPoaOptions != null) {
                        // 遍历每一个类型的属性（例如：Color、Size、Width等属性）
                        for (String itemId : attrOptionSets.keySet()) {
                            HashSet<String> ids = new HashSet<>();
                            // 遍历所有属性的选项
                            for (String valueId : attrOptionSets.get(itemId)) {
                                if (!allPoaOptions.containsKey(valueId)) {// allPoaOptions不包含该属性选项
                                    ids.add(valueId);
                                }
                            }

                            // 移除收集到的id
                            attrOptionSets.get(itemId).removeAll(ids);
                        }
                    }

                    // 更新attrItem和属性
                    updateAttrStatus();

                    if (allPoaBean.productInfo != null) {
                        // Status 0 in the response disables both buttons with the sold-out label,
                        // overriding what bindBottomBar set.
                        if (allPoaBean.productInfo.status == 0) {
                            // 商品已下架,禁止购买按钮
                            binding.titleText.setText(mContext.getString(R.string.product_sold_out));
                            binding.titleText.setEnabled(false);
                            binding.layoutPrice.setEnabled(false);
                            binding.layoutReview.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable t) {
            }
        });
    }

    /**
     * 绑定商品视图
     */
    private void bindProductView() {
        // Writes the list price, stock text and default button state first, then the quantity
        // limits and seckill status. It then starts loadAllPoa, builds attrOptionSets and binds
        // the buttons.
        showStockMessage(productInfoBean.productInfo.stockMessage, productInfoBean.productInfo.stockMessageTip, productInfoBean.productInfo.pointInfo);

        String finalPrice = productInfoBean.productInfo.format_final_price;
        formattedFinalPrice = finalPrice;

        // 如果是秒杀，隐藏库存消息
        if (productInfoBean.limitTimeActivity != null
                && productInfoBean.limitTimeActivity.isSeckill()) {
            // Seckill products hide the stock line but keep its space.
            binding.soldText.setVisibility(View.INVISIBLE);
        }

        // 不是从购物车选规格跳转时显示价格
        if (selectItem == null) {
            // A cart line's price was already written, so only the non-cart path shows the list
            // price.
            binding.ratingText.setText(finalPrice);
        }

        if (TextUtils.isEmpty(buyImageUrl)) {
            buyImageUrl = productInfoBean.productInfo.image_url;
        }

        binding.layoutPrice.setEnabled(true);
        binding.titleText.setEnabled(true);
        binding.layoutPrice.setVisibility(View.VISIBLE);
        binding.titleText.setText(getString(R.string.product_add_to_bag));
        ViewHelper.setPlainText(binding.layoutPrice, "AddBag");
        binding.layoutReview.setVisibility(View.GONE);

        // Update flows relabel the button and its tracking text.
        if (requestCode == 1007 || requestCode == 1011) {
            binding.titleText.setText(getString(R.string.product_add_to_bag_update));
            ViewHelper.setPlainText(binding.layoutPrice, "Update");
        }

        // Defaults when nothing narrower is known: count 1, range 1 to 999, no max hint.
        int quantityCount = 1;
        int quantityMin = 1;
        int quantityMax = 999;
        int showMaxTips = 0;

        // 当前购买数量
        if (currentAttribution != null) {
            // currentNum always follows the stored selection; the limits are copied only when
            // showTips is non-empty.
            currentNum = currentAttribution.currentNum;
            if (!TextUtils.isEmpty(currentAttribution.showTips)) {
                quantityMin = currentAttribution.minNum;
                quantityMax = currentAttribution.maxNum;
                showMaxTips = currentAttribution.showMaxTips;
                quantityCount = currentAttribution.currentNum;
            }

        } else if (!TextUtils.isEmpty(specialType)
                && "onecentsnatch".equals(specialType)) {
            // onecentsnatch without a stored selection uses the product's own limits and starts at
            // the minimum.
            quantityMin = productInfoBean.productInfo.buyMinNums;
            quantityMax = productInfoBean.productInfo.buyMaxNums;
            quantityCount = quantityMin;
        }

        int status = productInfoBean.productInfo.status;
        // Seckill activityStatus 0, 1, 2 and 3 maps to status 100, 1, 0 and -1. The quantity is
        // fixed at 0 for 0 and at 1 for the others. Any other value keeps the product status and
        // limits.
        if (productInfoBean.limitTimeActivity != null
                && productInfoBean.limitTimeActivity.isSeckill()
                && productInfoBean.productInfo.otherInfo != null) {
            int seckillStatus = productInfoBean.productInfo.otherInfo.activityStatus;
            if (seckillStatus == 0) {// 秒杀未开始
                status = 100;
                quantityMin = quantityMax = 0;
            } else if (seckillStatus == 1) {// 秒杀中
                status = 1;
                quantityMin = quantityMax = 1;
            } else if (seckillStatus == 2) {
                // 显示售罄
                status = 0;
                quantityMin = quantityMax = 1;
            } else if (seckillStatus == 3) {
                // 秒杀已经结束了
                status = -1;
                quantityMin = quantityMax = 1;
            }
        }

        // loadAllPoa only starts a request. Its pruning of attrOptionSets runs in the callback and
        // works on the sets that buildAttrStatusSets fills on the next line.
        loadAllPoa();

        buildAttrStatusSets();

        // This seckill binding always runs, and for non-seckill products bindBottomBar right after
        // hides the seckill button again, so the order of these two calls matters.
        bindSeckillButton(true, status, "");
        bindBottomBar(status, quantityMin, quantityMax, showMaxTips, quantityCount, productInfoBean.productInfo.addCartButtonText, "", "");
    }

    /**
     * 购物车选规格时商品详情加载完成
     *
     * @param object
     */
    private void onProductLoaded(ProductInfoBean object) {
        // The response may arrive after the activity is gone; in that case nothing is bound.
        if (!DeviceInfoUtil.isActivityAlive(this) || object == null) {
            return;
        }

        // The cart line becomes the current selection, so renderAttributes preselects its values
        // and bindProductView takes its quantity and limits.
        currentAttribution = new SelectAttribution("", selectItem.attrs, selectItem.quantity, selectItem.buyMaxNums, selectItem.buyMinNums, selectItem.showStocks, selectItem.status, selectItem.cart_id, selectItem.products_id);

        productInfoBean = object;

        productsId = productInfoBean.productInfo.products_id;

        // A gift cart line switches to freegift, which changes the stock params and the quantity
        // rules.
        if (selectItem.is_gift == 1) {
            specialType = "freegift";
        }

        // 属性
        renderAttributes();

        // 绑定界面
        bindProductView();

        loadAttrOptions();

        // 设置商品ID
        getRouter().setProductId(productsId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Only PoaConvertEvent is handled: statuses are refreshed, the size title is rewritten
        // with the new conversion type and size tips are recomputed.
        if (event instanceof PoaConvertEvent) {
            refreshAttrs();

            if (sizeTitleView != null) {
                sizeTitleView.setText(getString(R.string.product_size_bracket_former, getString(R.string.product_size_big_letter), AppState.getInstance().getConversionType()));
            }

            updateSizeTips();
        }
    }

    /**
     * Status codes that handleSeckillError routes to showAddressError.
     */
    private boolean isSeckillErrorCode(int errorStatus) {
        return errorStatus == 1031
                || errorStatus == 1032
                || errorStatus == 1033;
    }

    @SensorsDataInstrumented
    private void onSizeChartClick(View v) {
        openSizeChart();
        ClickTracker.trackViewClick(v);
    }

    /**
     * The counter holds the quantity used at submit time.
     */
    private int getGoodsCount() {
        return binding.plusText.getGoodsCount();
    }

    @Override
    protected void initData() {
        // These four views report their clicks to onClick.
        binding.layoutPrice.setOnClickListener(this);
        binding.layoutReview.setOnClickListener(this);
        binding.layoutDelivery.setOnClickListener(this);
        binding.productImage.setOnClickListener(this);

        // 加数器变化
        binding.plusText.setGoodsCountChangeListener(new SubPlusTextView.GoodsCountChangeListener() {
            @Override
            public void onCountChanged(int currentCount) {
                // Each count change re-picks the tier price and keeps currentNum in step.
                updateWsPrice(currentCount);
                ProductAttributionActivity.this.currentNum = currentCount;
            }

            @Override
            public void add(int currentCount) {
                GaEventTracker.trackItemAddByType(requestCode);
            }

            @Override
            public void onCountSub(int currentCount) {
                GaEventTracker.trackItemMinusByType(requestCode);
            }
        });
    }

    @Override
    public void finish() {
        // Every exit, including the result paths, uses the fade pair the launchers set on entry.
        super.finish();
        overridePendingTransition(R.anim.fade_in_enter, R.anim.fade_out_exit);
    }

    @Override
    protected void init() {
        // getStringExtra may return null for special_type; the checks below use TextUtils.isEmpty
        // and constant.equals, which both accept null.
        isFromSearch = getIntent().getBooleanExtra("is_from_Search", false);
        specialType = getIntent().getStringExtra("special_type");// 获取特殊标识
        extraParams = getIntent().getStringExtra("extra_params");
        requestCode = getIntent().getIntExtra("product_poa_request_code", 1000);

        bundleId = getIntent().getStringExtra("bundle_id");
        exposureTracker = new ExposureTracker();

        if (!TextUtils.isEmpty(getRouter().getPendingDeeplink())) {
            getRouter().handleDeeplink(getRouter().getPendingDeeplink());
        }

        // Request code 1007 with a cart line fetches the product by the line's id; everything else
        // takes the branch below.
        if (requestCode == 1007 && getIntent().hasExtra("product_poa_select_item")) {
            loadSelectItem();
        } else {
            if (getIntent().hasExtra("product_poa_current_attrs")) {
                currentAttribution = (SelectAttribution) getIntent().getSerializableExtra("product_poa_current_attrs");
            }

            // A passed bean gives productsId directly; without one the id comes from the intent
            // and the product is fetched.
            if (getIntent().hasExtra("product_info_bean")) {
                productInfoBean = (ProductInfoBean) getIntent().getSerializableExtra("product_info_bean");
                if (productInfoBean != null
                        && productInfoBean.productInfo != null) {
                    productsId = productInfoBean.productInfo.products_id;
                }
            } else {
                productsId = getIntent().getStringExtra("products_id");
            }

            // 序列号
            if ("onecentsnatch".equals(specialType)) {
                serialId = getIntent().getStringExtra("serial_id");
                groupId = getIntent().getStringExtra("group_id");
            }

            // 购物车编辑属性
            if (requestCode == 1011 && getIntent().hasExtra("product_poa_select_item")) {
                // 不显示尺码表入口
                skipSizeChart = true;

                // For 1011 the cart line replaces any passed selection and sets productsId.
                selectItem = (SelectItem) getIntent().getSerializableExtra("product_poa_select_item");
                if (selectItem != null) {
                    productsId = selectItem.products_id;
                    currentAttribution = new SelectAttribution("", selectItem.attrs, selectItem.quantity, selectItem.buyMaxNums, selectItem.buyMinNums, selectItem.showStocks, selectItem.status, selectItem.cart_id, productsId);
                }
            }

            // With a bean the screen is built at once in the order renderAttributes,
            // bindProductView, loadAttrOptions. loadAttrOptions needs the selectedAttrs, attrCount
            // and adapters that renderAttributes sets up.
            if (productInfoBean != null) {
                binding.lottieLoading.setVisibility(View.GONE);
                binding.layoutSize.setVisibility(View.VISIBLE);

                // 属性
                renderAttributes();

                // 绑定界面
                bindProductView();

                loadAttrOptions();

                // 设置商品ID
                getRouter().setProductId(productInfoBean.productInfo.products_id);
            } else {
                // Without a bean, the same three steps run in loadProductById's callback.
                loadProductById(productsId);
                // 设置商品ID
                getRouter().setProductId(productsId);
            }

            // The tracking source is read before it is cleared on the router. This happens only on
            // this branch, so it stays null on the 1007 cart-line path.
            getRouter().resetTracking();
            trackingSource = getRouter().getTrackingSource();
            getRouter().setTrackingSource(null);
        }

        // productsId has been assigned on both branches by this point.
        binding.setCouponText(productsId);

        // 监听
        binding.layoutDescription.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Exposure is tracked each time the description view is attached.
                if (v != null && exposureTracker != null) {
                    exposureTracker.attach(v, null, getRouter());
                    exposureTracker.track(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    protected void applyStatusBarStyle() {
        StatusBarUtils.enableTransparentStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        // Result 103 is set before super finishes, so the caller gets the current selection on
        // back.
        returnCurrentAttrs();
        super.onBackPressed();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layoutTitle:
                // The title area and the close button return the selection the same way back does.
                returnCurrentAttrs();
                finish();
                break;

            case R.id.ivProductClose:// 关闭按钮
                returnCurrentAttrs();
                finish();

                GaEventTracker.trackClosePoaTabClick();
                break;

            case R.id.layoutAddBag:
            case R.id.tvAddBag:
                GaEventTracker.trackPoaAddToBagByType(requestCode);

                // 显示提示信息：请选择属性
                if (selectedAttrs.size() < attrCount) {
                    // Collects the names of unpicked options in attr_list order, comma-joined, and
                    // the index of the first one. With Color picked out of Color, Size and Width
                    // this gives "Size,Width" and index 1.
                    List<ProductInfoBean.ProductDetailBean.Attribute.AttrItem> items = productInfoBean.productInfo.attributes.attr_list;
                    String tipsMsg = "";
                    int index = -1;// 第一个未选择属性的位置
                    for (int j = 0; j < items.size(); j++) {
                        ProductInfoBean.ProductDetailBean.Attribute.AttrItem item = items.get(j);
                        if (item != null && !selectedAttrs.containsKey(item.option_id)) {
                            if (!TextUtils.isEmpty(tipsMsg)) {
                                tipsMsg += ",";
                            }
                            if (index < 0) {
                                index = j;
                            }
                            tipsMsg += item.name;// 属性的名称，例如Color
                        }
                    }

                    // renderAttributes added one container per attribute in attr_list order, so
                    // the index maps to a child of layoutShipping.
                    if (index < binding.layoutShipping.getChildCount()) {
                        // 滚动到第一个未选择的属性
                        View scrollTo = binding.layoutShipping.getChildAt(index);
                        binding.scrollContent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.scrollContent.scrollTo(0, scrollTo.getTop());
                            }
                        }, 200);
                    }

                    ToastUtils.showLongToastApp(mContext.getString(R.string.shopping_cart_select_product_poa_option, tipsMsg));

                    // This early return skips the tracking call at the end, so the click is
                    // tracked here.
                    ClickTracker.trackViewClick(v);
                    return;
                }

                // 1007 and 1011 send an update event; other codes add to the cart with no cart id.
                if (requestCode == 1007 || requestCode == 1011) {
                    UpdateShopCartFromPoa event = new UpdateShopCartFromPoa(
                            selectedAttrs,
                            getGoodsCount(),
                            productInfoBean != null ? productInfoBean.productInfo : null,
                            cartId,
                            attrProductsId);
                    submitUpdatedPoa(event);
                } else {
                    submitCart(selectedAttrs, getGoodsCount(), "");
                }
                break;
            case R.id.layoutDirectPay:// Checkout Button
                // Checkout is refused before the sale starts (activityStatus 0), when not logged
                // in, and until every option is picked. Each refusal tracks the click itself
                // before returning.
                if (productInfoBean != null
                        && productInfoBean.productInfo.otherInfo != null
                        && productInfoBean.productInfo.otherInfo.activityStatus == 0) {
                    ToastUtils.showLongToastApp(mContext.getString(R.string.shopping_cart_seckill_unstart));
                    // 秒杀未开始时点击CheckoutButton的统计
                    GaEventTracker.trackSnapUpUnStartCheckoutClick();

                    ClickTracker.trackViewClick(v);
                    return;
                }

                // 判断当前是否已经登录
                if (!new UserPrefs(mContext).loadUser().isLoginIn()) {
                    ToastUtils.showLongToastApp(mContext.getString(R.string.shopping_cart_seckill_no_login));

                    // 跳转登录
                    LoginActivity.launch(mContext);

                    ClickTracker.trackViewClick(v);
                    return;
                }

                // 显示提示信息：请选择属性
                if (selectedAttrs.size() < attrCount) {
                    ToastUtils.showLongToastApp(mContext.getString(R.string.shopping_cart_select_product_option));
                    ClickTracker.trackViewClick(v);
                    return;
                }

                // Starts the two-step seckill purchase with the current picks.
                checkSeckillAndSubmit(selectedAttrs);

                // 底部购买的统计
                GaEventTracker.trackSnapUpCheckoutClick();
                break;
        }
        ClickTracker.trackViewClick(v);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The binding is created before super.onCreate, so it is already non-null for any of this
        // class's code that the base class reaches during creation.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_product_attribution);
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 构建当前选择的属性
     */
    private SelectAttribution buildCurrentAttribution() {
        // buildAttrNames returns the joined names and is given temp to fill with the pick data.
        // The stock text is read back from the screen. The limits and status are those of the last
        // stock response, or 0 before any response arrives.
        HashMap<String, String> temp = new HashMap<>();
        String attrNames = AttrSelectionUtils.buildAttrNames(productInfoBean, selectedAttrs, temp);// 拼接属性名称
        SelectAttribution current = new SelectAttribution(attrNames, temp, getGoodsCount(), buyMaxNums, buyMinNums, showStocks, status, cartId, attrProductsId);// 拼装总属性

        // 库存信息
        String stockMsg = binding.soldText.getText().toString();
        current.stockMessage = stockMsg;

        // AfterPay 信息
        current.afterPay = afterPay;

        return current;
    }

    /**
     * 请求中处理错误
     */
    private void handleRequestError(ApiResult apiResult) {
        // Positive statuses are server errors with their own handling; anything else is shown as a
        // toast.
        int errorStatus = apiResult.httpStatus;
        String errorMsg = apiResult.extraInfo;
        if (errorStatus > 0) {
            // 30002 asks for confirmation and, on yes, resubmits the same picks and quantity with
            // result.cart_id from the response body. A missing or unreadable id resubmits with an
            // empty one.
            if (errorStatus == 30002) {
                // 确认后携带返回的cart_id重新提交
                String cartId1 = "";
                try {
                    JSONObject result = new JSONObject(apiResult.tip);
                    if (result.has("result")) {
                        JSONObject temp = result.optJSONObject("result");
                        cartId1 = temp.optString("cart_id");
                    }
                } catch (Exception e) {
                    EventTracker.logCatchExceptionLog("FreeGift", e.toString());
                }

                final String giftCartId = cartId1;
                DialogUtils.showConfirmDialogWithButtons(mContext,
                        mContext.getString(R.string.dialog_info),
                        errorMsg,
                        mContext.getString(R.string.dialog_yes),
                        mContext.getString(R.string.dialog_no),
                        new Runnable() {
                            @Override
                            public void run() {
                                submitCart(selectedAttrs, getGoodsCount(), giftCartId);
                            }
                        }, null);
            } else if (errorStatus == 20001) {//请先登录
                // 20001 marks the user logged out and opens login.
                ToastUtils.showLongToastApp(errorMsg);
                UserPrefs prefs = new UserPrefs(mContext);
                prefs.setLoggedIn(false);
                LoginActivity.launch(mContext);
            } else {
                DialogUtils.showInfoDialogString(
                        mContext,
                        mContext.getString(R.string.dialog_info),
                        errorMsg,
                        mContext.getString(R.string.dialog_got_it),
                        null);
            }
        } else {
            // 显示异常信息
            ToastUtils.showLongToastApp(errorMsg);
        }
    }

    private void buildAttrStatusSets() {
        // Cleared first so a rebuild drops options of a previous product; duplicate value ids
        // collapse into one entry in each set.
        attrOptionSets.clear();

        if (productInfoBean == null) {
            return;
        }

        List<ProductInfoBean.ProductDetailBean.Attribute.AttrItem> attrItems = productInfoBean.productInfo.attributes.attr_list;
        for (int i = 0; i < attrItems.size(); i++) {
            ProductInfoBean.ProductDetailBean.Attribute.AttrItem item = attrItems.get(i);
            List<AttrItemValue> values = item.values;
            HashSet<String> tempIds = new HashSet<>();
            for (int j = 0; j < values.size(); j++) {
                tempIds.add(values.get(j).options_values_id);
            }
            attrOptionSets.put(item.option_id, tempIds);
        }
    }

    /**
     * 显示地址错误
     */
    private void showAddressError(ApiResult apiResult) {
        // After OK, result.address in the response body is parsed when present. The add-address
        // screen then opens with that address (or null) plus the error code and message.
        DialogUtils.showInfoDialogString(mContext, mContext.getString(R.string.dialog_warn), apiResult.extraInfo,
                mContext.getString(R.string.dialog_ok), new Runnable() {
                    @Override
                    public void run() {
                        AddressBean address = null;
                        try {
                            JSONObject result = new JSONObject(apiResult.tip);
                            JSONObject data = result.optJSONObject("result");
                            if (data != null && data.has("address")) {
                                address = JsonUtils.fromJson(data.optString("address"), AddressBean.class);
                            }
                        } catch (JSONException e) {
                            Logger.error(e.toString());
                        }
                        AddressErrorBean errorBean = new AddressErrorBean();
                        errorBean.errorCode = apiResult.httpStatus;
                        errorBean.errorMsg = apiResult.extraInfo;
                        AddAddressActivity.launch(mContext, 0, address, false, true, null, errorBean);
                    }
                });
    }

    /**
     * 秒杀校验
     */
    private void checkSeckillAndSubmit(HashMap<String, AttrItemValue> selectAttributes) {
        // Two steps: snapUp returns an id in the result field of the body, and submitSecKill then
        // sends it with the picks. The dialog stays up through the first step, because its onStart
        // does nothing, and is dismissed by the second step's onStart or by the failure callback
        // here.
        mDialogHelper.show();
        String activityId = productInfoBean.productInfo.otherInfo.activityId;
        ApiRequests.snapUp(mContext, activityId, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult apiResult) {
            }

            @Override
            public void onSuccess(String object, ApiResult apiResult) {
                try {
                    JSONObject result = new JSONObject(apiResult.tip);
                    String snapUpId = result.optString("result");
                    // 提交秒杀商品
                    submitSecKill(selectAttributes, snapUpId);
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable t) {
                handleSeckillError(apiResult);
                mDialogHelper.dismiss();
            }
        });
    }

    private void returnUpdatedPoa(UpdateShopCartFromPoa event) {
        // Result 104 returns the event with the prices from the last stock response, or the
        // product price when no combination price came.
        Intent intent = new Intent();
        intent.putExtra("poa_selected", event);
        intent.putExtra("combination_poa_format_final_price", formattedFinalPrice);
        intent.putExtra("combination_poa_final_price_usd", finalPriceUsd);
        intent.putExtra("combination_poa_price_usd", priceUsd);
        setResult(104, intent);
        finish();
    }

    private void submitShopcart(HashMap<String, String> params, int currentNum, String cartId, String attrProductId) {
        // Edits the cart line on the server, and RESULT_OK returns the refreshed cart. The
        // attrProductId parameter receives the event's product id.
        mDialogHelper.show();
        ApiRequests.editCartItemAttr(mContext, cartId, attrProductId, currentNum, params, new RequestCallback<ShopcartBean>() {
            @Override
            public void onStart(ApiResult apiResult) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(ShopcartBean object, ApiResult apiResult) {
                Intent intent = new Intent();
                intent.putExtra("shopcart_poa_result_data", object);
                intent.putExtra("product_poa_result_num", currentNum);
                intent.putExtra("products_id", productsId);
                setResult(Activity.RESULT_OK, intent);
                ProductAttributionActivity.this.finish();
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable t) {
                handleRequestError(apiResult);
            }
        });
    }

    private void submitSecKill(HashMap<String, AttrItemValue> selectAttributes, String snapUpId) {

        // Builds the same attrs[<option_id>] pairs as submitCart; success closes with result 101
        // and the purchase result.
        HashMap<String, String> attrs = new HashMap<>();// 属性的集合

        // 拼接属性id
        for (Map.Entry<String, AttrItemValue> value : selectAttributes.entrySet()) {
            String key = value.getKey();
            AttrItemValue item = value.getValue();
            for (int j = 0; j < productInfoBean.productInfo.attributes.attr_list.size(); j++) {
                ProductInfoBean.ProductDetailBean.Attribute.AttrItem opt = productInfoBean.productInfo.attributes.attr_list.get(j);
                if (opt.option_id.equals(key)) {
                    attrs.put("attrs[" + opt.option_id + "]", item.options_values_id);// 属性[属性id] = 属性value_id
                }
            }
        }

        String productId = productInfoBean.productInfo.products_id;
        String activityId = productInfoBean.productInfo.otherInfo.activityId;
        ApiRequests.seckillPurchase(mContext, productId, activityId, attrs, snapUpId, new RequestCallback<AddShopCartResult>() {
            @Override
            public void onStart(ApiResult apiResult) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(AddShopCartResult object, ApiResult apiResult) {
                Intent intent = new Intent();
                intent.putExtra("product_poa_sec_kill_result", object);
                intent.putExtra("products_id", productsId);
                setResult(101, intent);
                finish();
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable t) {
                handleSeckillError(apiResult);
            }
        });
    }

    /**
     * 请求商品详情
     */
    private void loadProductById(String productId) {
        // Shows loading and requests the product with the same special-type params as the stock
        // request, minus the snapup and bundle ones.
        binding.layoutSize.setVisibility(View.GONE);
        binding.lottieLoading.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(specialType)) {
            if ("freegift".equals(specialType)) {
                params.put("is_gift", "1");
            }

            if ("onecentsnatch".equals(specialType)) {
                params.put("serial_id", serialId);
                if (!TextUtils.isEmpty(groupId)) {
                    params.put("group_id", groupId);
                }
            }

            params.put("special_type", specialType);
        }
        ApiRequests.getProductInfo(mContext, productId, params, new RequestCallback<ProductInfoBean>() {
            @Override
            public void onStart(ApiResult apiResult) {
            }

            @Override
            public void onSuccess(ProductInfoBean object, ApiResult apiResult) {
                binding.layoutSize.setVisibility(View.VISIBLE);
                binding.lottieLoading.setVisibility(View.GONE);
                // The special type is re-read from the product before rendering, so later stock
                // and cart requests use it.
                productInfoBean = object;
                // 读取特殊属性
                readSpecialType();
                // 商品属性
                renderAttributes();
                // 绑定商品信息
                bindProductView();
                // 加载每个属性的选项
                loadAttrOptions();
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable t) {
                // Failure hides the loading animation and shows the message; the screen stays
                // open.
                binding.lottieLoading.setVisibility(View.GONE);
                ToastUtils.showLongToastApp(apiResult.extraInfo);
            }
        });
    }

    /**
     * 从购物车选规格跳过来
     */
    private void loadSelectItem() {
        // The cart line's price and stock are shown right away, then the product is fetched by the
        // line's id. serialId and groupId still hold their empty defaults on this path.
        selectItem = (SelectItem) getIntent().getSerializableExtra("product_poa_select_item");

        productsId = selectItem.products_id;

        // 绑定信息
        bindPriceAndStock();

        binding.layoutSize.setVisibility(View.GONE);
        binding.lottieLoading.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(specialType)) {
            if ("freegift".equals(specialType)) {
                params.put("is_gift", "1");
            }

            if ("onecentsnatch".equals(specialType)) {
                params.put("serial_id", serialId);
                if (!TextUtils.isEmpty(groupId)) {
                    params.put("group_id", groupId);
                }
            }

            params.put("special_type", specialType);
        }

        ApiRequests.getProductInfo(mContext, selectItem.products_id, params, new RequestCallback<ProductInfoBean>() {
            @Override
            public void onStart(ApiResult apiResult) {
            }

            @Override
            public void onSuccess(ProductInfoBean productInfoBean, ApiResult apiResult) {
                onProductLoaded(productInfoBean);
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable t) {
                // Failure closes the screen after showing the message.
                ToastUtils.showLongToastApp(apiResult.extraInfo);
                binding.layoutSize.setVisibility(View.VISIBLE);
                binding.lottieLoading.setVisibility(View.GONE);
                finish();
            }
        });
    }

    private void bindPriceAndStock() {
        binding.ratingText.setText(selectItem.format_final_price);
        showStockMessage(selectItem.stockMessage, selectItem.stockMessageTip, "");
    }

    private boolean checkFreeGiftMessage(AddShopCartResult addShopCartResult) {
        // Returns true after a toast when the server sent a free-gift message or the type is
        // freegift; submitCart then closes without a result.
        if (!TextUtils.isEmpty(addShopCartResult.freegiftMessage)) {
            ToastUtils.showLongToastApp(addShopCartResult.freegiftMessage);
            return true;
        } else if (!TextUtils.isEmpty(specialType) && specialType.equals("freegift")) {
            ToastUtils.showLongToastApp(getString(R.string.freegift_product_successful_added));
            return true;
        }
        return false;
    }

    /**
     * 加载属性选项
     */
    private void loadAttrOptions() {
        // 提取所有属性选项的 ID，保存到 allOptionKeys
        HashMap<String, List<String>> allOption = productInfoBean.productInfo.attributes.allOption;// 所有属性选项的集合
        // Every allOption key becomes a candidate; a null or empty map leaves the available set
        // empty.
        if (allOption != null && allOption.size() > 0) {
            Iterator<Map.Entry<String, List<String>>> entries = allOption.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, List<String>> entry = entries.next();// 每一种属性选项
                String optionId = entry.getKey();
                allOptionKeys.add(optionId);
            }
        }

        // 初始化 available 为全部
        availableOptionIds.clear();
        availableOptionIds.addAll(allOptionKeys);

        // Restored picks go through filterAvailableOptions, which ends in refreshAttrs itself;
        // otherwise refreshAttrs runs directly. Either way, a complete restored selection requests
        // stock on open.
        if (hasPreselected) {
            filterAvailableOptions();
            return;
        }

        // 否则立即调用 refreshAttrs() 初始化 UI
        refreshAttrs();
    }

    private void renderAttributes() {
        // 图片比例
        if (productInfoBean != null && productInfoBean.productInfo != null) {
            // Image ratio, the quantity row and the size subtitle come from the product detail
            // before the attributes are built.
            imageRatio = ImageSizeHelper.isSquareImage(
                    productInfoBean.productInfo.image_width,
                    productInfoBean.productInfo.image_height);

            if (productInfoBean.productInfo.showQuantity == 1) {
                binding.layoutStock.setVisibility(View.VISIBLE);
            } else {
                binding.layoutStock.setVisibility(View.GONE);
            }

            binding.setSubtitleText(productInfoBean.productInfo.sizeTip);
        }

        // 清空属性集合
        binding.layoutShipping.removeAllViews();
        // Views and adapters are cleared together, so attrViews index i stays the container for
        // attr_list index i.
        attrViews.clear();
        List<ProductInfoBean.ProductDetailBean.Attribute.AttrItem> attrItems = productInfoBean.productInfo.attributes.attr_list;// 属性的集合
        attrCount = attrItems.size();// 属性的个数


        if (currentAttribution != null) {
            // Stored picks are mapped back to value objects. Each stored value id is searched in
            // every attribute's values and stored under the stored key, and a match also sets
            // hasPreselected.
            cartId = currentAttribution.cartId;
            attrProductsId = currentAttribution.productsId;
            HashMap<String, String> attrsMap = currentAttribution.selectPoaMap;
            if (attrsMap != null) {
                for (Map.Entry<String, String> entry : attrsMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    for (int i = 0; i < attrCount; i++) {
                        List<AttrItemValue> temp = attrItems.get(i).values;
                        for (int j = 0; j < temp.size(); j++) {
                            AttrItemValue attrValue = temp.get(j);
                            if (value.equals(attrValue.options_values_id)) {
                                selectedAttrs.put(key, attrValue);
                                hasPreselected = true;
                            }
                        }
                    }

                }
            }
        }

        Map<Integer, View> attrContainers = new HashMap<>();// 属性布局View的map集合

        for (int i = 0; i < attrItems.size(); i++) {
            ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem = attrItems.get(i);// 属性（例如：Color、Size、Width等属性）
            View contentView;
            Object adapter;
            // Image attributes get a horizontal list with AttrImageAdapter; text attributes get a
            // flow layout with AttrAdapter. Both share attrClickListener.
            if (attrItem.isImage) {// 图片类型的属性
                contentView = View.inflate(mContext, R.layout.layout_product_attr_image_container, null);
                TextView nameText = contentView.findViewById(R.id.tvAttrName);
                String title = mContext.getString(R.string.product_size_colon, attrItem.name);
                nameText.setText(title);

                UltimateRecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                AttrImageAdapter attrImageAdapter = new AttrImageAdapter(this, attrItem.values, attrItem);
                adapter = attrImageAdapter;
                attrImageAdapter.setRatioMode(imageRatio);
                attrImageAdapter.setListener(attrClickListener);
                recyclerView.setAdapter(attrImageAdapter);

                attrViews.add(adapter);

                binding.layoutShipping.addView(contentView);
                attrContainers.put(i, contentView);
            } else {
                contentView = View.inflate(mContext, R.layout.layout_product_attr_grid_container, null);

                TextView nameText = contentView.findViewById(R.id.tvAttrName);
                TextView sizeChartText = contentView.findViewById(R.id.tvSizeChart);
                nameText.setText(mContext.getString(R.string.product_size_colon, attrItem.name));

                if ("404".equals(attrItem.option_id)) {
                    hasSizeOption = true;
                }

                // The size chart link shows only when the product allows charts, the attribute is
                // a size and the screen is not editing a cart line.
                if (!productInfoBean.productInfo.isShowChart || !attrItem.isAttrSize || skipSizeChart) {
                    sizeChartText.setVisibility(View.GONE);
                } else {
                    // 显示 Size Chart 按钮
                    sizeChartText.setVisibility(View.VISIBLE);

                    // 点击打开尺码表
                    sizeChartText.setOnClickListener(v -> onSizeChartClick(v));
                }

                if (attrItem.isAttrSize) {
                    RelativeLayout layoutAttrName = contentView.findViewById(R.id.layoutAttrName);
                    // A size attribute with ncStateSize and more than one value keeps its title
                    // view for PoaConvertEvent updates. Its title names the conversion type only
                    // when ncStateSize is non-empty; otherwise the title row is made
                    // non-clickable.
                    if (productInfoBean.productInfo.attributes.ncStateSize != null
                            && attrItem.values.size() > 1) {

                        this.sizeTitleView = nameText;
                        if (productInfoBean.productInfo.attributes.ncStateSize.size() > 0) {
                            nameText.setText(mContext.getString(R.string.product_size_bracket_former, attrItem.name, AppState.getInstance().getConversionType()));
                        } else {
                            nameText.setText(mContext.getString(R.string.product_size_colon, attrItem.name));
                            layoutAttrName.setClickable(false);
                        }
                    } else {
                        String title = mContext.getString(R.string.product_size_colon, attrItem.name);
                        nameText.setText(title);
                        layoutAttrName.setClickable(false);
                    }

                    // updateSizeTips writes to the description views of the last size attribute
                    // rendered.
                    sizeDescriptionLayout = contentView.findViewById(R.id.layoutSizeDescription);// Size下面的布局
                    sizeDescriptionView = contentView.findViewById(R.id.tvSizeDescription);// Size尺寸描述
                }

                TagFlowLayout tagFlowLayout = contentView.findViewById(R.id.tflAttrs);
                AttrAdapter attrAdapter = new AttrAdapter(attrItem.values, mContext);
                attrAdapter.setSelectedItem(attrItem);
                adapter = attrAdapter;
                // This sits in the non-image branch, so display mode 2 is the one that gets set.
                if (attrItem.isImage) {
                    attrAdapter.setDisplayMode(1);
                } else {
                    attrAdapter.setDisplayMode(2);
                }
                attrAdapter.setImageRatio(imageRatio);
                attrAdapter.setOnItemClickListener(attrClickListener);
                tagFlowLayout.setAdapter(attrAdapter);

                attrViews.add(adapter);

                binding.layoutShipping.addView(contentView);
                attrContainers.put(i, contentView);
            }

            AttrItemValue selectedVal = selectedAttrs.get(attrItem.option_id);// 获取已选中的属性

            // 配置商品的属性，不可选和选中的状态
            HashMap<String, String> attrsMap = new HashMap<>();
            HashMap<String, String> temp = productInfoBean.productInfo.attributes.avalue_options;
            if (temp != null) {
                attrsMap = temp;
            }

            // 配置状态
            for (int j = 0; j < attrItem.values.size(); j++) {
                AttrItemValue item = attrItem.values.get(j);// 获取属性
                // 属性默认可点击
                item.attrStatus = 1;
                // avalue_options is only checked for membership and both outcomes set status 1, so
                // every value starts selectable. Greying comes later from updateAttrStatus and the
                // stock response.
                if (attrsMap.containsKey(item.options_values_id)) {
                    item.attrStatus = 1;// 可点击
                }

                // A restored pick is marked on the adapter. An image pick also sets buyImageUrl,
                // so bindProductView's image_url fallback does not replace it.
                if (selectedVal != null) {
                    if (selectedVal.options_values_id.equals(item.options_values_id)) {// 表明当前属性为已经选中的属性

                        // 图片才有listGridImage
                        if (attrItem.isImage) {
                            buyImageUrl = item.listGridImage;
                        }

                        if (adapter instanceof AttrImageAdapter) {// 图片
                            AttrImageAdapter imageAdapter = (AttrImageAdapter) adapter;
                            imageAdapter.selectValue(item);
                            imageAdapter.notifyDataSetChanged();
                        } else if (adapter instanceof AttrAdapter) {// 文字
                            AttrAdapter attrAdapter = (AttrAdapter) adapter;
                            attrAdapter.selectValue(item);
                            attrAdapter.toggleSelection(j, false);
                        }
                    }
                }
            }
        }

        // 根据所选属性填充size建议
        updateSizeTips();
    }
}
