/*
 * Holds what the server returns after an order is placed or a payment starts: order id and status,
 * payment tokens and URLs, currency, statistics and the PayPal parameters. Being Serializable it
 * can be stored in PayParams.payResultBean. copyToLog() makes a reduced instance for logging.
 */
package com.telmetix.client.module.pay.bean;

import com.telmetix.client.module.address.bean.PaypalParamBean;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class PayResultBean implements Serializable {

    public String client_secret;//支付PI token :新的支付sdk
    public boolean isBinding;//只用于美国，ACH刷卡支付，是否需要绑定

    public String customerId;//stripe 生成的 customerId

    public String customer;//气泡对应的 customer  类目id
    public String get_points;//应用价 商城积分
    public int certificate_direct;//美国区 才需要使用的 标识符  1 需要
    public String url;

    public String orderId;
    public String orderStatus;
    //统计数据
    public LinkedHashMap<String, Object> statistics;
    public PayCurrency currency;

    public String business_days;

    public PaypalParamBean paymentParam;
    public String returnUrl;

    public String statusMsg;

    public String callbackUrl;
    public String token;
    public String paymentUrl;

    /**
     * Copies just order id, status and paymentParam; tokens, secrets and URLs stay null in the
     * result. paymentParam is the same object, not a duplicate.
     */
    public PayResultBean copyToLog() {
        PayResultBean result = new PayResultBean();
        result.orderId = this.orderId;
        result.orderStatus = this.orderStatus;
        result.paymentParam = this.paymentParam;
        return result;
    }
}
