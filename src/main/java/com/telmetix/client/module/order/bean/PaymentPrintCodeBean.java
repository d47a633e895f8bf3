/*
 * Print-code payment data held by both OrderBean and OrderDetailBean.
 */
package com.telmetix.client.module.order.bean;

import java.io.Serializable;

public class PaymentPrintCodeBean implements Serializable {

    public String url;//支付链接
    public String note;//支付解析

    public String payment;//支付方式

    public long time;

    public String buttonText;
}
