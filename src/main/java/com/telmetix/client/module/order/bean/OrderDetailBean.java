/*
 * Models the order detail response: ids and status, the address, totals as a display string and as
 * a double, product rows, status history, order total lines, buttons, payment data, tracking text
 * and cancel options. Sub-orders nest as more OrderDetailBean instances in blockList. Three
 * helpers read the fields: getCartCount sums productList quantities, getProductIds joins product
 * ids with commas, and getOrderButton returns the first button. OrderBean reuses OrderButton and
 * OutstockInfo from here, so edits to those types reach the order list as well.
 */
package com.telmetix.client.module.order.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.common.bean.ActivityBanner;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;

import app.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every nested type declared in this class implements Serializable, as this class does.
 */
public class OrderDetailBean implements Serializable {
    public String orders_id;
    public int is_resend_order;
    public String resend_order_id;
    public int selectedTotal;
    public String orders_status;
    public String orders_status_name;
    public String date_purchased;
    public boolean is_split;
    public OrderAddress address;
    public int showRepurchase;
    public boolean isRefund;
    /**
     * 订单总额
     */
    public String grand_total;
    /**
     * A numeric total beside the string grand_total, for code that needs a number rather than
     * display text.
     */
    public double usGrandtotal;
    public String currency;
    /**
     * 物品被取消的原因
     */
    public String cancelreason;

    /**
     * 多品下面的子列表
     */
    public ArrayList<OrderDetailBean> blockList;
    /**
     * Reorder, pay completed, Track order, Cancel order
     */
    public ArrayList<OrderButton> buttons;
    /**
     * Shipping Method
     */
    public String shipping_method;
    /**
     * Hint message of this order
     */
    public String orders_cancel_hint;
    public String orders_check_hint;
    /**
     * Read by getCartCount and getProductIds. Both treat a null list as having no items.
     */
    public List<ProductItem> productList;
    /**
     * 订单状态的信息
     */
    public List<StatusHistoryItem> status_historys;
    /**
     * Grand Total里面的城市税，税费，运费等信息
     */
    public List<OrderTotalItem> orderTotal;
    /**
     * 1显示物流信息
     */
    public int is_show_delivery = 1;
    /**
     * order instalments
     */
    public OrderInstallment parcelas;
    /**
     * Reuses PlaceOrderBean's RecData type rather than declaring its own.
     */
    public PlaceOrderBean.RecData recData;
    public boolean is_confirm;
    public String customer;
    public String customers_id;
    public String customers_name;
    public boolean isTracking;
    public String track_number;
    public String track_state_tips;

    /**
     * 用户自己填写的phone number
     */
    @SerializedName("customers_telephone")
    public String phoneNumber;
    /**
     * 预计发货时间
     */
    public String expected_ship_date;
    public String group_detail_url;

    /**
     * Cod 等待支付的紧急截止时间
     */
    public int countdown;
    /**
     * Order 详情页面多添加的字段
     */
    public LinkedHashMap<String, Object> statistics;

    /**
     * 是不是可以进行再次评论
     */
    public boolean isReview;

    public OrderTip orderHeadTip;

    /**
     * Other child orders as plain id strings, not as nested beans the way blockList holds them.
     */
    public ArrayList<String> other_child_order;
    public String payment_method_tips;

    public PaymentPrintCodeBean paymentPrintCode;

    public OutstockInfo outstockInfo;
    public boolean showConfirm;
    public boolean showRemindButton;
    public String paymentUrl;

    public String parent_order_id;
    /**
     * Read from the JSON key payment_method. paymentMethods below is a separate list of
     * PaymentMethod entries.
     */
    @SerializedName("payment_method")
    public String paymentMethod;
    public ArrayList<PaymentMethod> paymentMethods;
    public String totalText;
    public String shipMessage;
    public String trackMessage;
    public String invoiceUrl;

    @SerializedName("activity_banner")
    public ActivityBanner activityBanner;

    /**
     * A long count of seconds, while countdown above is an int.
     */
    public long snatch_expired_second;
    public String snatch_order_tip;

    /**
     * Uses the same singular-to-plural key mapping as AllOrderBean, so both responses fill
     * CancelOption lists the same way.
     */
    @SerializedName("cancelOption")
    public ArrayList<CancelOption> cancelOptions;

    /**
     * Sums products_quantity across productList. A null or empty list gives 0, and rows with
     * quantities 2 and 3 give 5.
     */
    public int getCartCount() {
        if (productList == null) {
            return 0;
        }

        int cartCount = 0;
        for (ProductItem item : productList) {
            int count = StringUtils2.objectToInt(item.products_quantity);
            cartCount += count;
        }
        return cartCount;
    }

    /**
     * Same first-or-null rule as OrderBean.getOrderButton: [A, B] gives A, and null or empty gives
     * null.
     */
    public OrderButton getOrderButton() {
        if (buttons != null && buttons.size() > 0) {
            for (OrderButton orderButton: buttons) {
                return orderButton;
            }
        }

        return null;
    }

    /**
     * Joins products_id values with commas and no spaces. A null or empty list gives an empty
     * string, and ids 12 and 34 give "12,34".
     */
    public String getProductIds() {
        StringBuilder productIds = new StringBuilder();
        if (productList == null) {
            return productIds.toString();
        }

        // The separator goes before every id except the first, so the result never ends in a
        // comma.
        boolean isFrist = true;
        for (ProductItem item : productList) {
            if (!isFrist) {
                productIds.append(",");
            } else {
                isFrist = false;
            }

            productIds.append(item.products_id);
        }

        return productIds.toString();
    }

    public class ProductItem implements Serializable {
        public String products_id;
        public String products_model;
        public String products_name;
        public String products_image;
        public String format_products_price;
        public String or_format_products_price;
        public String final_price;
        public String or_final_price;
        public String format_final_price;
        public String or_format_final_price;
        /**
         * An int here, while OrderBean.ProductItem keeps the quantity as a String.
         */
        public int products_quantity;
        public String attribute_text;
        public String tagSizeTips;
        public String cod_arrival_time;
        public String cod_arrival_time_desc;
        public String cod_pro_name;
        public int cod_outof_stock;
    }

    /**
     * Also used by OrderBean.buttons. It only holds a name, an event type and a deeplink, with no
     * behaviour of its own.
     */
    public class OrderButton implements Serializable {
        public String name;
        public String eventType;
        public String deeplink;
    }

    public class StatusHistoryItem implements Serializable {
        public String orders_status_name;
        public String date_added;
    }

    public class OrderTip implements Serializable {
        public String title;
        public String describe;
        public String url;
        public String image;
        public long left_time;
    }

    /**
     * Grand Total里面的城市税，税费，运费等信息
     */
    public class OrderTotalItem implements Serializable {
        public String orders_id;
        public String title;
        public String text;
        public String value;
        public String or_value;
        /**
         * class is a Java keyword, so the JSON key class is mapped onto the field sign.
         */
        @SerializedName("class")
        public String sign;
        public String hint;
    }

    /**
     * Carries both a structured AddressDetail and flat address, area and postcode strings.
     */
    public class OrderAddress implements Serializable {
        public String customer_name;
        public AddressDetail detail;
        public String tax_id_type;
        public String tax_id_number;
        /**
         * 在Check address 面的提示字段
         */
        @SerializedName("check_order_tips")
        public String addressTips;

        public String address;

        public String area;

        public String postcode;

        /**
         * An inner class of an inner class, so each instance is bound to an OrderAddress, which is
         * in turn bound to an OrderDetailBean.
         */
        public class AddressDetail implements Serializable {
            public String entry_firstname;
            public String entry_lastname;
            public String entry_street_address;
            public String entry_street_address2;
            public String entry_city;
            public String entry_postcode;
            public String entry_phone;
            public String countries_iso_code_2;
            public String state_code;
        }
    }

    public class OrderInstallment implements Serializable {
        public String title;
        public String content;
    }

    /**
     * Shared with OrderBean. codButNotClearOrder holds a question together with its selectable
     * options.
     */
    public class OutstockInfo implements Serializable {
        public String expireTime;
        public String selectOptionTip;
        public boolean isShowOutstockInfo;
        public CodButNotClearOrder codButNotClearOrder;
        public String outstockOperationUrl;
    }

    /**
     * A question plus its options. Each CodSelectOption pairs a display title with an int id.
     */
    public class CodButNotClearOrder implements Serializable {
        public String question;
        public ArrayList<CodSelectOption> selectOption;
    }

    public class CodSelectOption implements Serializable {
        public String title;
        public int id;
    }
}
