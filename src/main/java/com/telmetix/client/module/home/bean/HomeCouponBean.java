/*
 * Holds the text, image, button label and data string of one home coupon card.
 */
package com.telmetix.client.module.home.bean;

import java.io.Serializable;

public class HomeCouponBean implements Serializable {

    public String title;
    public String content;
    public String imageUrl;
    public String button;
    public String data;
}
