/*
 * Describes one product or feed-card entry in a listing, parsed from JSON. It carries prices,
 * stock, wish state, PX placement, feed-card ids and banner fields. Equality and hashing key on
 * feedCardBid for feed cards and on products_id otherwise, and both also require the same class.
 * freeGiftProduct both tests list_type and rewrites the display fields.
 */
package com.telmetix.client.module.home.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.common.bean.BaseTypeBean;
import com.telmetix.client.module.detail.bean.ProductEventBean;

import java.io.Serializable;

public class HomeListBean extends BaseTypeBean {

    public static final int TypeNormal = 0;//正常
    public static final int TypeMore = 1;//显示更多
    public static final int TypeBuy = 2;//显示购买

    /**
     * The list_type value that freeGiftProduct treats as a free gift.
     */
    private static final int FG_NP_TYPE = 15;//免费赠品(无图价格)

    public int amount;//库存
    public Long id;
    public String products_price;
    public String products_name;
    public String products_model;
    public float average;//评分
    public String products_id;
    public String products_url;
    public String discount;//折扣
    public String format_discount;
    public String final_price;
    public String format_final_price;
    public String reduce_price;
    public String products_sold_new;
    /**
     * Stored as the strings "1" and "0", which addWish and removeWish write and isWish reads.
     */
    public String wishlist;//喜欢与否 "0":不喜欢
    public String is_recommend;
    public PoaLevelBiInfo poa_level_bi_info;
    public String color_value_id;
    public String url;
    public String image_height;
    public String image_width;
    public int is_sold;
    /**
     * Defaults to 1 when the key is absent. freeGiftProduct compares it with FG_NP_TYPE.
     */
    public int list_type = 1;//0：正常显示，1：图盖销量
    public int brand_id;
    public boolean isNewarrival;//最新到货
    public int actListType;//限时产品行按钮状态 0 正常 1 折扣 2 购买
    public String stockMessage;//最低折扣库存的提示
    public String group_item_url;//获取商品尺码数据url
    public float left_percent; // 库存数量百分比 在某些情况下会用到
    public int left_stock; // 库存数量 在某些情况下会用到
    public String stock_limit; // 库存数量百分比小于%stock_limit时显示
    public String mnDesc;  // static折扣信息
    public String actDesc;  // 后端自定义活动信息
    public ProductEventBean limitTimeActivityInfo;  // 限时活动json
    public boolean isShowFunction; //是否展示cart和wish的功能
    public String botCat;
    public String categories_name;
    public String logourl;

    @SerializedName("fixed_top")
    public PxModel mPxModel;

    @SerializedName("is_feed_card")
    public boolean isFeedCard; // 是否是feedCard推荐位的产品
    @SerializedName("feed_card_bid")
    public String feedCardBid;  // feedCard的bid
    public String image_url;    // feedcard的banner
    public String logo_pro_image; // feedcard的logoUrl
    @SerializedName("show_key")
    public int showKey; // feedCard推荐位的唯一Key
    @SerializedName("feed_type")
    public int feedType;
    public String format_products_price;
    public String format_group_price;
    public String format_specials_price;
    public String cat_mark_message;
    public boolean isPX; // 判断是不是首个px推荐商
    public SpecialPro specialPro;


    @SerializedName("banners_image")
    public String bannerImage;
    @SerializedName("banners_url")
    public String bannerUrl;
    @SerializedName("banner_title")
    public String bannerTitle;

    public boolean isPXProduct() {
        return mPxModel != null;
    }

    public String getPxProductRPosition() {
        // Returns an empty string when there is no PX model. When one is present, it returns its
        // rmmds as is, which may be null.
        return (mPxModel != null) ? mPxModel.rmmds : "";
    }

    /**
     * 添加到wishlist
     */
    public void addWish() {
        wishlist = "1";
    }

    /**
     * 删除wishlist
     */
    public void removeWish() {
        wishlist = "0";
    }

    /**
     * 是否在wish中
     */
    public boolean isWish() {
        // Comparing the literal first means a null wishlist returns false instead of throwing.
        return "1".equals(wishlist);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof HomeListBean) {
            HomeListBean goodBean = (HomeListBean) obj;
            // The equality key depends on the receiver's isFeedCard. The other bean must match
            // that flag and also be of the exact same class, so a subclass instance never equals a
            // HomeListBean.
            if (isFeedCard) {
                return goodBean.getClass().equals(this.getClass()) && goodBean.isFeedCard && this.feedCardBid != null && this.feedCardBid.equals(goodBean.feedCardBid);
            } else {
                // A null products_id makes the bean unequal to every other bean, because only the
                // identity check at the top can then return true.
                return goodBean.getClass().equals(this.getClass()) && !goodBean.isFeedCard && this.products_id != null && this.products_id.equals(goodBean.products_id);
            }

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses feedCardBid for feed cards and products_id otherwise, then the identity hash. Two
        // items without that id therefore hash apart.
        String key = isFeedCard ? feedCardBid : products_id;
        if (key != null) return key.hashCode();
        return super.hashCode();
    }

    public boolean freeGiftProduct() {
        //判断是否是产品类型
        boolean isFreeGift = list_type == FG_NP_TYPE;
        // Called for its side effect: a free gift gets actListType 1 and discount "0" before the
        // result is returned, so the check itself changes the bean.
        if (isFreeGift) setFreeGiftStyle();
        return isFreeGift;
    }

    private void setFreeGiftStyle() {
        actListType = 1;
        discount = "0";
    }

    public static class SpecialPro implements Serializable {
        public int amount;
        public String price;
        public String products_id;
        public String special_text;
    }
}
