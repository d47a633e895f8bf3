/*
 * Gathers what the checkout needs to start a payment, or to retry one for an existing order:
 * totals, address, chosen method and bank, customer id and extra form values.
 */
package com.telmetix.client.module.pay.bean;

import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class StartPayBean implements Serializable {
    //二次支付需要的数据
    public String customer;//气泡的优惠券类目id
    public String phoneNumber;
    public String grandTotal;
    /**
     * When true, the fields under the first comment are used to pay an order that already exists.
     */
    public boolean isSecondPay = false;
    public LinkedHashMap<String, Object> statistics;
    public PlaceOrderBean.PlaceOrderAddress address;

    /**
     * Parameters of the payment attempt, kept as a PayParams so they can be passed on unchanged.
     */
    public PayParams payTemp;

    public AddressBean addressDetail;
    //mRecData 在order info 展示
    public PlaceOrderBean.RecData mRecData;//可以拿customer 气泡的id


    public PaymentMethod selectPaymentMethod;
    public String selectBankId;
    public boolean isBindingAccountInfo = false;

    public String orders_id;
    public double usGrandtotal;//"FP商品实际支付金额"
    //一次支付 跟二次支付 使用
    public double usShiptotal;
    /**
     * Extra name/value pairs to send with the payment request.
     */
    public HashMap<String/*name*/, String/*value*/> payExtraData;
}
