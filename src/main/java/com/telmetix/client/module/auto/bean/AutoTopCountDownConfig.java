/*
 * Countdown settings held in AutoBean.configData: title colour, a background image with its size,
 * and start and end timestamps as longs. width and height have no SerializedName, so Gson maps
 * them by field name.
 */
package com.telmetix.client.module.auto.bean;

import com.google.gson.annotations.SerializedName;

public class AutoTopCountDownConfig {

    // 标题字色
    @SerializedName(value = "title_color")
    public String titleColor;

    // 背景图片宽
    public String width;

    // 背景图片高
    public String height;

    // 背景图片
    @SerializedName(value = "image_url")
    public String imageUrl;

    // 明日开抢，开始时间戳
    @SerializedName(value = "free_star_time")
    public long freeStarTime;

    // 正在进行中，结束时间戳
    @SerializedName(value = "free_end_time")
    public long freeEndTime;
}
