/*
 * Models a product bundle as read from JSON. mProductList holds one main BundleProduct and a list
 * of sub products, mSaveTip carries total and saving texts, and mBundleId identifies the bundle.
 * @SerializedName maps JSON keys onto the m-prefixed fields, and unannotated fields use their own
 * names as keys. Every nested type is Serializable, so the whole tree can go through Java
 * serialization.
 */
package com.telmetix.client.module.detail.adapterbean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.home.bean.PoaLevelBiInfo;

import java.io.Serializable;
import java.util.List;

public class BundleData implements Serializable
{
    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing BundleData, which
     * Java serialization writes along with it.
     */
    public class BundleProduct implements Serializable
    {
        public String activity_stock;
        @SerializedName("products_id")
        public String mProductId;
        @SerializedName("products_name")
        public String mProductName;
        public String sku;
        @SerializedName("img_url")
        public String mImageUrl;
        @SerializedName("price_usd")
        public String mPriceUsd;
        public String canSale;
        public String canSaleMsg;
        public String selPoa;
        public PoaLevelBiInfo poa_level_bi_info;
        public List<Object>  attributes; // 产品属性
        public List<BundleProductSelAttribute> selAttr; // 产品选中属性
        public int left_stock;
        public String max_price;
        public String url;
        @SerializedName("left_stock_tip")
        public String leftStockTip;
        public String format_price;
        public boolean isMainProduct; // 是否主商品
        public boolean check;

        public String price;
        public String final_price;
        public String format_final_price;
        public String final_price_usd;
        public String min_price;
    }

    public class BundleProductSelAttribute implements Serializable
    {
        public String name;
        public String optionId;
        public String valueId;
    }

    public class SaveTip implements Serializable
    {
        public String total;
        public String save;
    }

    /**
     * The main entry is held apart from the sub list.
     */
    public class BundleProducts implements Serializable
    {
        public BundleProduct main;
        public List<BundleProduct> sub;
    }

    @SerializedName("productList")
    public BundleProducts mProductList;
    @SerializedName("saveTip")
    public SaveTip mSaveTip;
    @SerializedName("bundle_id")
    public String mBundleId;
}
