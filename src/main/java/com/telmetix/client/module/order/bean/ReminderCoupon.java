/*
 * A coupon reminder: title, description, amount as display text, and a url.
 */
package com.telmetix.client.module.order.bean;

import java.io.Serializable;

public class ReminderCoupon implements Serializable {
    public String title;
    public String couponDesc;
    public String couponAmount;
    public String url;
}
