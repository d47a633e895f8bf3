/*
 * The cart's model of one product line. It holds price and format strings, its selection state in
 * normal and edit modes, stock messages, bundle membership, purchase limits, attribute choices and
 * recommendation data. Only SelectBox is a static nested class; AttributeItem and ProductIconInfo
 * are inner classes that keep a reference to their SelectItem.
 */
package com.telmetix.client.module.shopcart.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.PoaLevelBiInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SelectItem implements Serializable {
    public String image_url;
    public String products_name;
    public int quantity;
    public String format_products_price;
    public String format_final_price;
    public String url;
    public String wishlist;
    public String cart_id;
    public double final_price;
    public boolean select_disable;
    /**
     * selected holds the normal-mode selection and starts as true. editSelected is a separate flag
     * for edit mode and starts as false, so switching modes does not disturb the checkout
     * selection.
     */
    public boolean selected = true;// Is Selected
    public boolean editSelected = false; //Update Selection Status in Edit mode
    public String tagId;
    public int status = 1;
    /**
     * Returned unchanged by getClearStock; the default is 0.
     */
    public int clearStock = 0;

    public int getClearStock() {
        return clearStock;
    }

    public int list_type = 1;
    public String products_id;
    public int discount;
    /**
     * products_id is a String here, while PlaceOrderBean.SelectItem stores it as an int.
     */
    public String products_model;//sku
    public String botCat;
    public String mjnz_format_discount;
    public String format_final_price_drop;
    public String logo_pro_image;

    //缺货信息
    public String stockMessage;
    //逐单缺货文案
    public String status_msg;
    //逐个缺货文案
    public String stockMessageTip;
    public int showStocks = 0;

    //通过订单结算返回的
    public String stockMsg;

    //0无优惠活动,1价格划线,2折扣
    public int showLineationPrice;

    public String image_width;
    public String image_height;
    public boolean isShowMore = false;

    public int is_add_cart;
    public String attributes_text = "";

    public ArrayList<ProductIconInfo> product_icon_infos;
    public ArrayList<HomeListBean> soldOutRecommendList;

    public PoaLevelBiInfo poa_level_bi_info;

    //选择属性盒子
    public SelectBox select_box;//Edit模式弹出窗
    //选择属性的属性值
    public HashMap<String, String> attrs;

    //套装id
    @SerializedName("bundle_id")
    public String mBundleId;
    //是否是主商品
    @SerializedName("is_bundle_main")
    public int isBundleMain = 0;

    //能否修改购物车 true 可以 false 不能
    public boolean editable = true;

    //是否卖完已经删除的 true 是 false 不是
    public boolean soldout = false;

    //commodity block id
    public String blockId;
    /**
     * 0 marks the cart's add-on entry point and 1 marks an item added to the cart.
     */
    public int addbuy_status; // 0 购物车加购入口  1 加购到购物车

    public int is_gift;

    public int buyMaxNums;
    public int buyMinNums;

    //select_box
    public static class SelectBox implements Serializable {
        public String text;
    }

    /**
     * True only when isBundleMain equals 1; the default of 0 and any other value give false.
     */
    public boolean isBundleMainProduct() {
        return isBundleMain == 1;
    }

    public class AttributeItem implements Serializable {
        public String name;
        public String value;
    }

    public class ProductIconInfo implements Serializable {
        public String imgUrl;
        public int imgWidth;
        public int imgHeight;

    }
}
