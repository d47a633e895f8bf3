/*
 * Models the product detail response. The top level holds sharing texts, banners, a limited-time
 * activity, matching products, discounts, descriptions, reviews, free gift, bundle and model info
 * around the core ProductDetailBean. ProductDetailBean nests price, stock, wishlist and shipping
 * data, plus an Attribute tree of option items, their values and per-state size tables. Logic sits
 * only in the wishlist toggles, the country-code flag, the AttrItem option checks and
 * ModelInfoItem.getValueCurrent.
 */
package com.telmetix.client.module.detail.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.detail.adapterbean.BundleData;
import com.telmetix.client.module.detail.adapterbean.ProductDetailMatch;
import com.telmetix.client.module.home.bean.NewCustomerCouponsBean;
import com.telmetix.client.module.home.bean.PoaLevelBiInfo;
import com.telmetix.client.module.review.bean.ReviewsBean;

import app.config.AppState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductInfoBean implements Serializable
{
    public String affiliate_code;
    public boolean is_review;
    /**
     * LinkedHashMap keeps the statistics keys in insertion order.
     */
    public LinkedHashMap<String, Object> statistics;
    public String share_title;
    public String share_tips;
    public RecommendBanner banner;
    public RecommendTextBanner textBanner;
    public ProductEventBean limitTimeActivity;
    public ProductDetailMatch pro_collocation_data;
    public String reviewCount;
    public ArrayList<ProductDiscountBean> discount;
    public ArrayList<DescriptionList> descriptionList;
    public ProductDetailBean productInfo;
    public ReviewsBean reviews;
    public ShareDataBean share_data;
    public InstallmentInfo installmentInfo;
    /**
     * The annotation repeats the field name, so the JSON key is descriptionValue either way.
     */
    @SerializedName("descriptionValue")
    public String descriptionValue;
    @SerializedName("free_gift")
    public FreeGift freeGift;
    public NewCustomerCouponsBean newCustomerCoupon;
    public String noFgNewUserTip;
    public String average;
    public String boxLink;
    public int boxStatus;
    public HashMap<String, String> pmArray;
    @SerializedName("bundle_data")
    public BundleData mBundleData;
    @SerializedName("modelInfo")
    public ModelInfo modelInfo;

    /**
     * Static nested, unlike ModelInfo and ProductDetailBean, so it holds no reference to an
     * enclosing ProductInfoBean.
     */
    public static class FreeGift implements Serializable
    {
        @SerializedName("bg_img")
        public String img;
        public String title;
        public String desc;
    }

    public class ModelInfo implements Serializable
    {
        /**
         * The field is spelled iamge but is filled from the JSON key image; items and name match
         * their keys.
         */
        @SerializedName("image")
        public String iamge;
        @SerializedName("items")
        public List<ModelInfoItem> items;
        @SerializedName("name")
        public String name;

        public class ModelInfoItem implements Serializable
        {
            public String name;
            public LinkedHashMap<String, String> value;
            public String valueCurrent;

            /**
             * Scans value for the key equal to the country code from AppState and returns that
             * entry's value. With no match, it returns the first entry in the LinkedHashMap's
             * insertion order. With {US: 10, UK: 12}, code UK gives 12 and code FR gives 10. An
             * empty map makes iterator().next() throw NoSuchElementException, and a null country
             * code throws NullPointerException at equals.
             */
            public String getValueCurrent()
            {
                String countryCode = AppState.getInstance().getCountryCode();
                for (Map.Entry<String, String> entry : value.entrySet())
                {
                    if (countryCode.equals(entry.getKey()))
                    {
                        return entry.getValue();
                    }
                }
                // 没有匹配时返回第一个值
                return value.entrySet().iterator().next().getValue();
            }
        }
    }

    public static class InstallmentInfo implements Serializable
    {
        public String banners_image;
        public String banners_url;
    }

    public static class RecommendBanner implements Serializable
    {
        public String banners_image;
        public String banners_url;
    }

    public static class RecommendTextBanner implements Serializable
    {
        public String banners_title;
        public String banners_url;
    }

    /**
     * Inner class, so each instance keeps a reference to the enclosing ProductInfoBean, which is
     * serialized with it.
     */
    public class ProductDetailBean implements Serializable
    {
        public String seotitle;
        public String url;
        public String sku;
        public String products_id;
        public String products_name;
        public String products_model;
        public String categories_name;
        public String image_url;
        public String image_width; // 图片宽度
        public String image_height; // 图片高度
        public PoaLevelBiInfo poa_level_bi_info;
        public List<String> image_list;
        public String video_url;
        public Map<String, String> sizeText;
        public String statusMsg;
        /**
         * For instances built through the constructor, field initializers give status 1 and a
         * purchase range of 1 to 9999; values read from data replace them.
         */
        public int status = 1;
        public int buyMinNums = 1;
        public int buyMaxNums = 9999;
        public String discount;
        public String botCat;
        public double ori_final_price;
        public double final_price;
        public String format_final_price;
        public String format_specials_price;
        public String format_products_price;
        public int points;
        public String price_tips;
        public String stockMessage;
        public String stockMessageTip;
        @SerializedName("ws_price_list")
        public ArrayList<WsPrice> wsPrices;
        public String addCartButtonText; // 按钮文字
        public ProductEventExtraInfo otherInfo;
        public int limitProduct;
        public BrandInfo brandInfo;
        public String logo_pro_image;
        @SerializedName("special_type")
        public String specialType;
        public int wish_added_number;
        /**
         * Holds "1" when the product is in the wishlist and "0" when it is not; addWish,
         * removeWish and isWish keep to these two strings.
         */
        public String wishlist; // wishlist 1:已添加，0:未添加
        public String pointInfo;
        public int showQuantity; // 是否显示购买数量
        public ShippingInfo shipping_info;
        public SecKillInfo seckill_info;
        public Attribute attributes;
        public int list_type;
        public int notShowCode; // 1:不显示
        public CanSaleInArea canSaleInArea;
        public boolean isShowChart; // 是否显示图表
        public HashMap<String, String> currConversion;
        @SerializedName("size_tip")
        public String sizeTip; // 尺码说明
        public int actListType;

        public void addWish()
        {
            wishlist = "1";
        }

        public void removeWish()
        {
            wishlist = "0";
        }

        /**
         * Only the exact string "1" counts as added; null, "0" or any other text gives false.
         */
        public boolean isWish()
        {
            return "1".equals(wishlist);
        }


        // true:显示Size国家Code
        public boolean showCountryCode()
        {
            // Hides the country code only when notShowCode is exactly 1; the default 0 and any
            // other value show it.
            return !(notShowCode == 1);
        }

        /**
         * One tier from ws_price_list: a quantity range from min_num to max_num, with a price
         * string and its formatted text.
         */
        public class WsPrice implements Serializable
        {
            public int min_num;
            public int max_num;
            public String ws_price;
            public String format_ws_price;
        }

        public class BrandInfo implements Serializable
        {
            public String description;

            @SerializedName("brand_id")
            public String brandId;

            @SerializedName("brand_name")
            public String brandName;
            public String logourl;
            public String url;
        }

        /**
         * Holds the option items in attr_list together with option maps, state-code data, nested
         * per-state size and size-tip maps keyed by strings, and a SizeConversion with size
         * tables.
         */
        public class Attribute implements Serializable
        {
            public List<AttrItem> attr_list;
            public HashMap<String, String> avalue_options;
            public HashMap<String, List<String>> allOption;
            public String ncStateCode;
            public String warehouse;
            public HashMap<String, HashMap<String, String>> ncStateSize;
            public HashMap<String, HashMap<String, SizeTip>> ncStateSizeTips;
            public List<String> ncStateSizeTipsSort;
            public List<String> ncStateCodeArray;
            public SizeConversion sizeConversion;
            public String selPoa;

            /**
             * One option with its list of values. isColor and isSize compare option_id to fixed id
             * strings, and isStyle checks the name.
             */
            public class AttrItem implements Serializable
            {
                public String name;
                public String option_id;
                public List<AttrItemValue> values;
                public boolean isImage = false;
                public boolean isAttrSize = false;
                public boolean isCupAttrSize = false;

                public boolean isColor()
                {
                    // The constant is on the left, so a null option_id gives false instead of
                    // throwing; isSize works the same way.
                    return "379".equals(option_id);
                }

                public boolean isSize()
                {
                    return "380".equals(option_id);
                }

                public boolean isStyle()
                {
                    // Case-sensitive substring match, so "Dress Style" matches and "style" does
                    // not; a null name throws NullPointerException.
                    return name.contains("Style");
                }
            }

            public class SizeTip implements Serializable
            {
                public String text1;
                public String text2;
            }

            /**
             * Both tables map string keys to CountrySize entries.
             */
            public class SizeConversion implements Serializable
            {
                public String sizeType;
                public String tableType;
                public HashMap<String, CountrySize> sizeTable;
                public HashMap<String, CountrySize> cupSizeTable;
            }
        }
    }

    /**
     * Static nested with a default constructor, so startTime is set to System.currentTimeMillis()
     * at creation unless data replaces it. current_status takes one of the SECKILL_TYPE_ values 0
     * to 3.
     */
    public static class SecKillInfo implements Serializable
    {
        // 秒杀
        public static final int SECKILL_TYPE_UNSTART = 0; // 未开始
        public static final int SECKILL_TYPE_STARTING = 1; // 正再秒杀
        public static final int SECKILL_TYPE_SOLDOUT = 2; // 秒杀卖完
        public static final int SECKILL_TYPE_OUTOFDATE = 3; // 过期了

        public int current_status;
        public String seckill_id;
        public String products_id;
        public String origin_pid;
        public double seckill_price;
        public String discount;
        public String format_seckill_price;
        // 秒杀开始时间
        public long startTime = System.currentTimeMillis();
    }

    public static class ShippingInfo implements Serializable
    {
        public String name;
        public String url;
    }

    // ==================================== descriptionList ====================================

    public static class DescriptionList implements Serializable
    {
        /**
         * Each description block has a type, content, a vcode, and a list of name/value
         * DescriptionInfo pairs read from the JSON key list, along with height, with and
         * productId.
         */
        public String type;
        public String content;
        public String vcode;

        @SerializedName("list")
        public List<DescriptionInfo> list;

        public int height;
        public int with;
        public String productId;

        /**
         * Inner class of DescriptionList, so each pair keeps a reference to its enclosing block.
         */
        public class DescriptionInfo implements Serializable
        {
            public String name;
            public String value;
        }
    }
}
