/*
 * Six notification options stored as ints that default to 0, alongside a token_id string.
 */
package com.telmetix.client.module.settings.bean;

public class NotificationSettings {

    public int coupon_expired = 0;
    public int cart_depreciate = 0;
    public int wish_depreciate = 0;
    public int order_change = 0;
    public int latest_news = 0;
    public int checkin_push = 0;

    public String token_id;
}
