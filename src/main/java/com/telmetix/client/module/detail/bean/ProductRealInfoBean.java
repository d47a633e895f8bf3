/*
 * Holds the product detail response: event extras, the product block, discount tiers and a text
 * banner, with two JSON keys mapped by Gson annotations. ProductDetailBean carries price, stock,
 * activity, share and bundle fields, and its getFormatFinalPrice picks either one price or a
 * min~max range. copyToProductInfo turns the whole response into a ProductInfoBean, splitting the
 * product block into that bean's product detail, attribute and limit-time activity parts. Nothing
 * is kept between calls; each call builds a new object.
 */
package com.telmetix.client.module.detail.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.detail.adapterbean.BundleData;
import com.telmetix.client.module.home.bean.NewCustomerCouponsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：新版商品详情接口返回的数据bean类
 */
public class ProductRealInfoBean implements Serializable {

    /**
     * Event extras; copyToProductInfo copies them only when productsInfo is also non-null.
     */
    public ProductEventExtraInfo otherInfo;
    public ProductDetailBean productsInfo;
    /**
     * Assigned to ProductInfoBean.discount as the same list reference, not a copy.
     */
    public ArrayList<ProductDiscountBean> discountData;
    /**
     * Copied only when both it and productsInfo are non-null.
     */
    public ProductInfoBean.RecommendTextBanner textBanner;

    /**
     * Product block; copyToProductInfo reads its fields, some under different names on the target.
     */
    public static class ProductDetailBean implements Serializable {
        public HashMap<String, List<String>> allOption; /*变种*/
        public HashMap<String, String> pmArray;    /*购买折扣档数*/
        public int stocks;
        public String sku;
        public String url;
        public String discount;             /*百分比折扣*/
        public CanSaleInArea canSaleInArea;
        public ShareData shareData;
        /**
         * Private, yet copyToProductInfo reads it directly, since an enclosing class may access
         * private members of its nested classes.
         */
        private String noFgNewUserTip;
        public String format_products_price;     /*划线价*/
        public String format_final_price;        /*现价*/
        public double final_price;
        public boolean showStocks;
        /**
         * Together with the max field, decides whether getFormatFinalPrice shows a range.
         */
        public String now_price_min_format;  /*不同地区价格处理*/
        public String now_price_max_format;
        public boolean in_wish;
        public int list_type;   /*活动类型*/
        public int actListType; /*多商品活动样式*/
        public String activityType;   /*活动类型*/
        public String activityName;   /*(活动名称) 商品活动结束时间时使用*/
        public String activityPrepare;/*结束文案*/
        public String activityExtraUrl;    /*多活动详情*/
        public String bgImg;    /*倒计时背景图片*/
        public String bgColor;  /*倒计时背景颜色*/
        public String timeText;
        public boolean isWholesale; /*批发*/
        public boolean isDropship;  /*一件代发*/
        public int wish_added_number;
        public long end_timeplace;
        public String pointInfo;
        public String imageUrl;
        public String boxLink;
        public String affiliate_code;
        public int boxStatus;
        public int buyMinNums;
        public int showQuantity;
        public NewCustomerCouponsBean newCustomerCoupon;
        /**
         * Gson fills this from the JSON key bundle_data rather than from the field name.
         */
        @SerializedName("bundle_data")
        public BundleData mBundleData;

        /**
         * Returns "min~max" only when both formatted bounds are non-empty, otherwise
         * format_final_price; e.g. min "$3" and max "$5" give "$3~$5", while min "$3" with a null
         * max gives format_final_price.
         */
        public String getFormatFinalPrice() {
            if(TextUtils.isEmpty(now_price_min_format) || TextUtils.isEmpty(now_price_max_format)){
                return format_final_price;
            }else {
                return now_price_min_format + "~" + now_price_max_format;
            }
        }

        /**
         * Read from the JSON key free_gift.
         */
        @SerializedName("free_gift")
        public ProductInfoBean.FreeGift freeGift;
    }

    public static class ShareData implements Serializable {
        public String share_tips;
        public String share_title;
    }

    /**
     * Builds a new ProductInfoBean on each call; if productsInfo is null the result carries only
     * the discount list and every other field keeps ProductInfoBean's defaults.
     */
    public ProductInfoBean copyToProductInfo() {
        ProductInfoBean info = new ProductInfoBean();

        info.discount = discountData;

        if (productsInfo != null) {
            // ProductDetailBean of ProductInfoBean is an inner class, so it must be created
            // through the info instance; the Attribute below likewise needs info.productInfo.
            info.productInfo = info.new ProductDetailBean();
            info.productInfo.image_url = productsInfo.imageUrl;
            // Takes the possibly ranged price rather than raw format_final_price, so a min~max
            // range reaches the target.
            info.productInfo.format_final_price = productsInfo.getFormatFinalPrice();
            info.productInfo.format_products_price = productsInfo.format_products_price;
            info.productInfo.final_price = productsInfo.final_price;
            info.productInfo.sku = productsInfo.sku;
            info.productInfo.discount = productsInfo.discount;
            info.productInfo.wish_added_number = productsInfo.wish_added_number;
            // The boolean wish flag becomes the string "1" when true, else "0".
            info.productInfo.wishlist = productsInfo.in_wish ? "1" : "0";
            // list_type is written both here and to the event bean's listType.
            info.productInfo.list_type = productsInfo.list_type;
            info.productInfo.actListType = productsInfo.actListType;
            info.productInfo.buyMinNums = productsInfo.buyMinNums;
            info.productInfo.showQuantity = productsInfo.showQuantity;

            ProductInfoBean.ProductDetailBean.Attribute attribute = info.productInfo.new Attribute();
            attribute.allOption = productsInfo.allOption;
            info.productInfo.attributes = attribute;

            ProductEventBean eventBean = new ProductEventBean();
            eventBean.listType = productsInfo.list_type;
            eventBean.activityType = productsInfo.activityType;
            eventBean.activityName = productsInfo.activityName;
            eventBean.activityPrepare = productsInfo.activityPrepare;
            // The product url is reused as the activity url.
            eventBean.activityUrl = productsInfo.url;
            eventBean.activityExtraUrl = productsInfo.activityExtraUrl;
            eventBean.bgImg = productsInfo.bgImg;
            eventBean.bgColor = productsInfo.bgColor;
            // Without otherInfo the event bean keeps its default activityStatus and
            // oriProductsUrl, and productInfo.otherInfo stays unset.
            if (otherInfo != null) {
                info.productInfo.otherInfo = otherInfo;
                eventBean.activityStatus = otherInfo.activityStatus;
                eventBean.oriProductsUrl = otherInfo.oriProductsUrl;
            }
            info.productInfo.pointInfo = productsInfo.pointInfo;
            info.productInfo.canSaleInArea = productsInfo.canSaleInArea;
            eventBean.endTimeplace = productsInfo.end_timeplace;
            eventBean.timeText = productsInfo.timeText;
            // endTimeplace and timeText are set after the otherInfo block, so the event bean is
            // complete when attached here.
            info.limitTimeActivity = eventBean;
            info.boxStatus = productsInfo.boxStatus;
            info.boxLink = productsInfo.boxLink;
            info.pmArray = productsInfo.pmArray;
            info.affiliate_code = productsInfo.affiliate_code;
            info.newCustomerCoupon = productsInfo.newCustomerCoupon;
            // Share tips and title are moved onto the top-level bean; with no shareData they stay
            // unset.
            if (productsInfo.shareData != null) {
                info.share_tips = productsInfo.shareData.share_tips;
                info.share_title = productsInfo.shareData.share_title;
            }
            // This check and the two after it assign only when a value exists, so the target keeps
            // its own values for a missing bundle, banner or gift.
            if (productsInfo.mBundleData != null) {
                info.mBundleData = productsInfo.mBundleData;
            }
            if (textBanner != null) {
                info.textBanner = textBanner;
            }
            if (productsInfo.freeGift != null) {
                info.freeGift = productsInfo.freeGift;
            }
            info.noFgNewUserTip = productsInfo.noFgNewUserTip;
        }

        return info;
    }
}
