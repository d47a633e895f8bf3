/*
 * A shipping coupon with its code, title, description, expiry text, formatted and USD amounts, a
 * percentage and a disabled flag.
 */
package com.telmetix.client.module.shopcart.bean;

import java.io.Serializable;

public class ShipmentCoupon implements Serializable{
    public String amount_format;
    public String coupon_code;
    public String desc;
    public String expired_date;
    public String expired_date_txt;
    public String title;
    public float amount_precent;
    public boolean disabled;
    public float amount_usd;
}
