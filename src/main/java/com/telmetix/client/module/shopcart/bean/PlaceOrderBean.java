/*
 * Models the checkout response that is used to place an order: public info, order items grouped
 * into blocks, the address, the shipment options, the price summary, phone rules, discounts,
 * payment methods, shipment coupons and ordered statistics. Every nested class is a non-static
 * inner class implementing Serializable, so each nested object keeps a reference to its
 * PlaceOrderBean. Inside this class, the simple names SelectItem and AttributeItem resolve to the
 * nested classes declared here, not to the top-level SelectItem in the same package. That rule
 * applies to BlockListItem.productList and OverseaShipFee.productInfo.
 */
package com.telmetix.client.module.shopcart.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.address.bean.CountryBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PlaceOrderBean implements Serializable {

    public PublicInfo publicInfo;
    public OrderItem orderItem;
    public PlaceOrderAddress address;
    public ShipmentInfo shipmentInfo;
    public ShopcartTotal shopcartTotal;
    public PhoneInfo phoneInfo;
    public ArrayList<DiscountWay> discountInfo;
    public ArrayList<PaymentMethod> paymentMethods;
    public ShipmentCoupons shipmentCoupon;
    /**
     * A LinkedHashMap, so iteration follows insertion order; the map values are untyped Objects.
     */
    public LinkedHashMap<String, Object> statistics;
    public String customer;

    public class PublicInfo implements Serializable {
        public boolean setCurrency = true;
        public String currency;
        public boolean is_free_pay = false;
        public String customers_id;
        public int showCustomerService;
        public int need_confirm_email;
        public String customerEmail;
        public String sensitiveWordTip;
        public String deliveryDelay;
        public String orderTip;
        /**
         * Marks whether the default largest coupon has already been fetched.
         */
        public boolean hasGetMaxCoupon; //标记是否获取过默认的最大优惠券
    }

    //商品列表
    public class OrderItem implements Serializable {
        public List<BlockListItem> blockList;
        public List<LimitItem> limitProducts;
        public LimitProductInfo limitProductInfo;
        public List<LimitItem> outStockProducts;
        /**
         * Total number of products in the order.
         */
        public int productTotal; //订单总共商品数
        public int orderTotal;
        public int productTypeTotal;
        public RecData recData;
    }

    public class BlockListItem implements Serializable {
        public String warehouseName;
        public String warehouseShipday;
        public List<SelectItem> productList;

        public double orderTotal;
        public String formatOrderTotal;
        public String preorderShipTips;
        public String preorderShipPopupTips;

        public int itemTotal;

        public boolean isPreorderPackage;
    }

    //限购商品
    public class LimitProductInfo implements Serializable {
        /**
         * A limited-purchase notice: its type, title, content and the limited items it lists.
         */
        public int type;
        public String title;
        public String content;
        public List<LimitItem> list;
    }

    public class RecData implements Serializable {
        /**
         * Read from JSON key products_id, and detailLevel from detail_level.
         */
        @SerializedName("products_id")
        public String productIds;
        @SerializedName("detail_level")
        public String detailLevel;
        public String poa;
    }

    public class LimitItem implements Serializable {
        public String products_name;
        public String image_url;
        public String format_products_price;
        public String format_final_price;
        public String url;
        public String products_id;
        public List<AttributeItem> attributes;
        /**
         * Quantity is a String here, while SelectItem.quantity is an int.
         */
        public String quantity;
    }

    public class AttributeItem implements Serializable {
        public String name;
        public String value;
    }

    /**
     * 单个商品
     */
    public class SelectItem implements Serializable {
        public String image_url;
        public String products_name;
        public int quantity;
        public double final_price;
        public String format_final_price;
        public String url;
        public String cart_id;
        public String format_products_price;
        /**
         * Products start as selected, and status and list_type start at 1.
         */
        public boolean selected = true;//默认选择商品
        public int products_id;
        public String products_model;
        public String price;
        public String botCat;
        public String categories_name;
        public String wishlist;
        public int discount;
        public List<AttributeItem> attributes;
        public int status = 1;
        public String stockMessage;
        public int list_type = 1;
        public HashMap<String, String> attrs;
    }

    public class PlaceOrderAddress implements Serializable {
        public CountryBean defaultCountry;
        public AddressBean selectedAddress;
        /**
         * Initialised to false, an empty message and error code 0.
         */
        public boolean emptyAddress = false;
        public String errorMsg = "";
        public int errorCode = 0;
    }

    public class ShipmentInfo implements Serializable {
        public ArrayList<ShipmentItem> shipmentList;
        public int usInsuranceSelected;
        public ShipmentItem selectedShipment;
        public ArrayList<OverseaShipFee> overseaShipfee;
        public String usInsuranceTotal;
        public String freeShippingHint;
        /**
         * Another insurance price, which controls whether that price is shown.
         */
        public String insuranceTotal; //另一个保险价格是否显示
        public String shipMessage;
        /**
         * Delivery warning text for Brazil.
         */
        public String brasilNotice;   //巴西配送警告
    }

    //运输类型
    public class ShipmentItem implements Serializable {
        public String shipday;
        public String free_code;
        public boolean isFree;
        public String name;
        public double price;
        public String code;
        public String shipping_price;
        public String shipnum;
        /**
         * An int flag that marks whether this shipping option needs a phone number.
         */
        public int need_phone;
    }

    //费用明细
    public class ShopcartTotal implements Serializable {
        public ArrayList<TotalItem> totalList;
        public String grandTotal;
        public String totalText;
        public double usGrandtotal;
        public double usShiptotal;
    }

    public class TotalItem implements Serializable {
        public String title;
        /**
         * 0 means the amount is negative and 1 means positive; the default is 1.
         */
        public int positive = 1; // 0 负数 1 正数
        public String value;
        public String text;
        public String or_value;
        public String hint;
        /**
         * The JSON key "class" is a Java keyword, so it is mapped onto the field sign.
         */
        @SerializedName("class")
        public String sign;
    }

    //支付方式
    public class PayWay implements Serializable {
        public String name;
        public String code;
    }

    /**
     * The shipment coupons on offer and the one that is currently selected.
     */
    public class ShipmentCoupons implements Serializable {
        public ArrayList<ShipmentCoupon> couponList;
        public ShipmentCoupon selectedCoupon;
    }

    public class OverseaShipFee implements Serializable {
        public String usPrice;
        public String formatPrice;
        public String warehouse;
        public String shipday;
        public ArrayList<SelectItem> productInfo;
    }

    public class PhoneInfo implements Serializable {
        /**
         * min and max hold the phone number length limits sent with the verify flag and the
         * country code.
         */
        public int has_verify_telephone;
        public int max;
        public int min;
        public String verify_telephone;
        public String phone_code;
    }
}
