/*
 * Serializable promotion entry with title, image, link, start and expire times as strings, and an
 * expiry flag.
 */
package com.telmetix.client.module.promotion.bean;

import java.io.Serializable;

public class PromotionBean implements Serializable {
    public int isExpire;
    public String title;
    public String image;
    public String link;
    public String start_time;
    public String expire_time;

    public PromotionBean() {
        isExpire = 0;
    }
}
