/*
 * Carries the state of one payment flow: product and order ids, totals, shipping, payment way,
 * selected items and the server's pay result. Being Serializable, an instance can be put into a
 * Bundle or Intent extra. copy() makes a second instance for a new attempt with only the core
 * fields carried over. getRecProductIds() turns the selected items into a comma-separated id
 * string with no repeats.
 */
package com.telmetix.client.module.pay.bean;

import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class PayParams implements Serializable {
    public String productIds;
    public String shopcartRequestUrl;//气泡的 请求的链接 例如 cate?topcat=2

    //1.产品id，格式：，分隔；
    //2.这是选择paypal付款后的生成订单流程;
    //3.选择paypal返回，需要根据回调生成用户信息-paypal支付token的生成订单流程；
    public String token;
    public String payerID;
    public String oid;
    public String orderIds;
    public int cartCount;
    public String grandTotal;

    public double usGrandtotal;//"FP商品实际支付金额"
    public double shippingFee;//"邮费"
    public String businessDays; //"物流时效"
    public String businessDaysNum; //"物流时效数值" 保留为int类型或null
    /**
     * Starts as an empty list rather than null, so getRecProductIds normally iterates it; it still
     * checks for null because the field is public and can be reassigned.
     */
    public ArrayList<PlaceOrderBean.SelectItem> selectItems = new ArrayList<>();//选中的商品id和对应的类目id

    public PayResultBean payResultBean;
    public String paySuccessPoint;

    public String phoneNumber;
    public String orderStatus;
    public int selectedTotal;
    /**
     * 是否是二次付款
     */
    public boolean secondPay = false;
    /**
     * 线上的：CARDPAY(信用卡支付),PAYPALAPP(paypal), PAYPALPAY(paypal刷卡)
     * <p>
     * 线下的：5（沃尔玛），6（Ach银行卡转账），7（西联），8（Ria），20（银联），90（在线电汇）
     */
    public String payWay = "";

    //貌似是paypal相关
    public String returnUrl;
    //针对 购物车未支付提醒特殊跳转不需要展示success页面
    public String successTips;

    //比如 直邮场景的 Certificate直邮费，显示文案：自定义  orderTypeText
    public String specialType = "";

    public PayCurrency currency;

    /**
     * Starts empty so callers can put entries without a null check.
     */
    public HashMap<String, String> extraParams = new HashMap<>();
    public boolean quickPayment = false;//true 快捷支付

    public int payType = 1;// 1 首次 2 取消后 再次 支付

    /**
     * Only the fields assigned below are carried over; everything else in the copy keeps its
     * declared default, e.g. secondPay false, payWay "" until overwritten, payType 1, extraParams
     * empty, payResultBean and currency null.
     */
    public PayParams copy() {
        PayParams result = new PayParams();
        result.cartCount = this.cartCount;
        result.productIds = this.productIds;
        result.token = this.token;
        result.payerID = this.payerID;
        result.oid = this.oid;
        result.orderIds = this.orderIds;

        result.usGrandtotal = this.usGrandtotal;
        result.grandTotal = this.grandTotal;
        result.shippingFee = this.shippingFee;
        // Assigns the same list reference, so adding or removing items through either object
        // changes both.
        result.selectItems = this.selectItems;
        result.payWay = this.payWay;
        result.paySuccessPoint = this.paySuccessPoint;
        result.orderStatus = this.orderStatus;
        result.shopcartRequestUrl = this.shopcartRequestUrl;

        return result;
    }

    /**
     * Builds the ids in first-seen order and skips repeats, comparing ids by their string form.
     * Example: items with ids 5, 7, 5 give "5,7"; a null list or an empty list gives "".
     */
    public String getRecProductIds() {
        if (selectItems == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        // Tracks ids already written so a product picked under several categories appears only
        // once.
        HashSet<String> hashSet = new HashSet();
        for (PlaceOrderBean.SelectItem item : selectItems) {
            if (!hashSet.contains(item.products_id + "")) {
                // The flag keeps the separator off the front: the first id is written bare and
                // each later one gets a leading comma.
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(",");
                }
                sb.append(item.products_id);
                hashSet.add(item.products_id + "");

            }
        }
        return sb.toString();
    }

    public String getGrandTotal() {
        return grandTotal;
    }
}
