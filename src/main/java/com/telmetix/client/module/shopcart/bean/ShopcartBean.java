/*
 * Models the cart screen's response: user data, the cart summary, header tips, the product blocks
 * keyed by id, the add-on purchase section, the empty-cart banner, statistics and the set of
 * payment buttons. Products sit three levels down, in blockList, then each block's allBlockList of
 * promotions, then each promotion's product_list. getProductIds walks that path in map order.
 * getCartCount and isEmptyCart answer from the summary and the block map without touching any
 * product.
 */
package com.telmetix.client.module.shopcart.bean;

import com.telmetix.client.module.coupon.bean.CouponBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 购物车
 */
public class ShopcartBean implements Serializable {

    /**
     * Button identifiers, presumably matched against entries in paymentButtons.
     */
    public static final String BUTTON_PAYPAL_EXPRESS = "payalExpress";
    public static final String BUTTON_CHECKOUT = "checkoutButton";

    public UserData userData;
    public CartSumary cartSumary;
    public ArrayList<HeadTip> headTips;
    public LinkedHashMap<String, PackageItem> blockList;
    public AddPurchaseBean addbuy;
    public ShopCartEmptyBanner emptyCartBanner;
    public LinkedHashMap<String, String> statistics;
    public HashSet<String> paymentButtons;

    /**
     * Int type codes defined with no usage shown; PackageItem.blockType and
     * ShopCartPromotion.activityType are the int fields they could be compared with.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_EVENT = 2;
    public static final int TYPE_ALL = 3;
    public static final int TYPE_FREE_GIFT = 15;
    public static final int TYPE_SOLD_OUT = 999;

    public class AlterCouponTips implements Serializable {
        public String tips;

        //1:用于弹出框样式展示 ；2:用于弹出框阻止点击进入优惠券列表页;3:不弹出框阻止点击进入优惠券列表页
        public int type;

        /**
         * Returns false only for type 3. For example, type 2 gives true, even though the comment
         * above says type 2 also blocks the list.
         */
        public boolean canOpenCouponList() {
            return type != 3;
        }

    }

    public class CartCoupons implements Serializable {
        public List<CouponBean> availableCoupon;
        public List<CouponBean> hotCoupon;
    }

    public class UserData implements Serializable {
        public boolean hasLogin;
        public boolean cartEmpty;
        public AlterCouponTips alterCouponTips;
        public CartCoupons cartCoupons;
    }

    /**
     * Returns 0 when cartSumary is null; otherwise it returns totalQuantity, which counts all
     * items whether or not they are selected.
     */
    public int getCartCount() {
        return cartSumary != null ? cartSumary.totalQuantity : 0;
    }

    public class CartSumary implements Serializable {
        public boolean allSelected;
        public int totalQuantity;
        public int totalSelectedQuantity;
        public String couponPanelText;
        public float finalTotal;
        public String formatFinalTotal;
        public String formatDiscountTotal;
        public List<SummaryItem> totalList;
    }

    public class SummaryItem implements Serializable {
        public String title;
        public String value;
        /**
         * "1" means a positive amount and any other value means negative.
         */
        public String positive; //总价正负,1 为正数,其它为负数
        public String text;
    }

    public class HeadTip implements Serializable {
        public String tagTypeName;
        public String image;
        public String describe;
        public String url;
    }

    public class PackageItem implements Serializable {
        public String blockId;
        public String blockName;
        public String blockSaleDesc;
        public int blockType;
        public int totalQuantity;
        public int totalSelectedQuantity;

        public float usdSubTotal;
        public float oriSubTotal;
        public float subTotal;
        public boolean allSelected;
        public boolean select_disable;
        public boolean emptyBlock;

        public List<ShopCartPromotion> allBlockList;

    }

    public class ShopCartPromotion implements Serializable {
        public String blockId;
        public int activityType;
        public String tagId;
        public String activityName;
        public String tagTypeName;
        public String activityDesc;
        public String activityUrl;
        public String activityContent;
        /**
         * The remaining activity time in milliseconds, next to the response timestamp it is
         * measured from.
         */
        public long activityCountDown;//活动剩余时间毫秒数
        public long responseTimeMillis;//当前响应时间（时间戳）
        public ArrayList<SelectItem> product_list;
    }

    /**
     * Joins the products_id of every selected product into one comma-separated string, following
     * the block map's insertion order. A null blockList gives "". Each block's allBlockList and
     * each promotion's product_list must be non-null, while null product entries are skipped. For
     * example, selected ids 12 and 30 plus an unselected 45 give "12,30". The is_first flag stops
     * a comma from being added before the first id.
     */
    public String getProductIds() {
        StringBuilder stringBuilder = new StringBuilder();
        if (blockList == null) {
            return stringBuilder.toString();
        }
        boolean is_first = true;
        for (String key : blockList.keySet()) {
            PackageItem packageItem = blockList.get(key);
            for (ShopCartPromotion shopCartPromotion : packageItem.allBlockList) {
                List<SelectItem> selectItems = shopCartPromotion.product_list;
                for (SelectItem selectItem : selectItems) {
                    if (selectItem != null && selectItem.selected) {
                        if (is_first) {
                            is_first = false;
                        } else {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(selectItem.products_id);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Empty when blockList is null or has no entries; the number of products is not checked.
     */
    public boolean isEmptyCart() {
        return blockList == null || blockList.size() <= 0;
    }
}
