/*
 * Holds one order as shown in the order list: buttons, status, totals as display strings, child
 * orders and product rows. It borrows OrderButton and OutstockInfo from OrderDetailBean, so the
 * list and the detail share those types. ProductItem here is its own class and keeps
 * products_quantity as a String, while the detail bean keeps it as an int.
 */
package com.telmetix.client.module.order.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表中的一个对象
 */
public class OrderBean implements Serializable {
    /**
     * Reuses OrderDetailBean's button type. getOrderButton reads only the first entry.
     */
    public ArrayList<OrderDetailBean.OrderButton> buttons;
    public String orders_id;
    public String orders_status;
    public String orders_status_name;
    public String date_purchased;
    public String customers_name;
    public String grand_total;
    public String currency;

    /**
     * 提醒支付时使用到的
     */
    public boolean showRemindButton;
    public long countdown;

    /**
     * 多品时使用到的
     */
    public List<OrderBean> child_orders;
    /**
     * Product rows of this order. When child_orders is filled, each child carries its own
     * productList.
     */
    public List<ProductItem> productList;
    public boolean is_split;
    public String group_detail_url;

    /**
     * 支付方式
     */
    public String payment_method;

    @SerializedName("ship_is_eu")
    public int isShipToEU;
    /**
     * 物品被取消的原因
     */
    public String cancelreason;


    public String orders_cancel_hint;

    public boolean isTracking;
    public boolean isReview;
    public boolean isRefund;
    public boolean showConfirm;
    public boolean is_confirm;

    public int insurance;

    public int showRepurchase;
    public String track_number;
    public String expected_ship_date;


    /**
     * cod 订单检查提示
     */
    public String orders_check_hint;
    public OrderDetailBean.OutstockInfo outstockInfo;

    /**
     * Defaults to 1 when the constructor runs, the same default OrderDetailBean uses.
     */
    public int is_show_delivery = 1;

    public PaymentPrintCodeBean paymentPrintCode;

    public String specialOperate;

    public class ProductItem implements Serializable {
        public String products_id;
        public String products_model;
        public String products_name;
        public String products_image;
        public String products_price;
        public String format_products_price;
        public String or_format_products_price;
        public String final_price;
        public String format_final_price;
        public String or_format_final_price;
        public String products_quantity;
        public String attribute_text;
        public String tagSizeTips;
        public String products_cate_id;
    }

    /**
     * Returns the first button or null. The loop body returns on its first pass, so buttons [A, B]
     * give A, and a null or empty list gives null.
     */
    public OrderDetailBean.OrderButton getOrderButton() {
        if (buttons != null && buttons.size() > 0) {
            for (OrderDetailBean.OrderButton orderButton: buttons) {
                return orderButton;
            }
        }

        return null;
    }

    /**
     * Only the value 1 counts. Values 0 or 2, or a field left unset at its int default of 0,
     * return false.
     */
    public boolean showVATHint() {
        return isShipToEU == 1;
    }

}
