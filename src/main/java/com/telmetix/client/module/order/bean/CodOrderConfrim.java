/*
 * Response to a Cod order confirmation, carrying a next order id, an int count and an optional
 * activity banner.
 */
package com.telmetix.client.module.order.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.common.bean.ActivityBanner;

import java.io.Serializable;

public class CodOrderConfrim implements Serializable {

    public String next_order_id;
    public int num;
    @SerializedName("activity_banner")
    public ActivityBanner activityBanner;
}
