/*
 * Wraps one order number with a selection flag and an enabled flag; each new order starts
 * unselected and enabled.
 */
package com.telmetix.client.module.settings.bean;

public class ContactOrder {
    public String order;//订单号
    public boolean isCheck;//是否选中
    public boolean isEnable;//是否可用

    public ContactOrder(String order) {
        this.order = order;
        isCheck = false;
        isEnable = true;
    }
}
