/*
 * Describes a limited-time activity on a product: prices, images, links, the activity type, and an
 * activityStatus from the ACTIVITY_STATUS_ constants. Start and end times are read from
 * start_timeplace and end_timeplace. isShowEvent decides visibility from status and type, while
 * isShowEventV2 uses only the end time.
 */
package com.telmetix.client.module.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductEventBean implements Serializable
{
    public static final int ACTIVITY_STATUS_UNSTART = 1;
    public static final int ACTIVITY_STATUS_IN_PROGRESS = 2;
    public static final int ACTIVITY_STATUS_SOLDOUT = 3;
    public static final int ACTIVITY_STATUS_END = 4; // 活动结束，限时购无法显示

    public String discount;
    public String bgImg;
    public String bgColor;
    public String oriProductsUrl;
    public String imageUrl;
    public String tagTypeName;
    public double final_price;
    public String format_final_price;
    public String activityType;
    public String activityUrl;
    public String activityExtraUrl;
    public String activityName;
    public String activityPrepare;
    public String format_products_price;
    public String format_final_price_range;
    public int activityStatus = ACTIVITY_STATUS_UNSTART;

    @SerializedName("end_timeplace")
    public long endTimeplace;
    @SerializedName("start_timeplace")
    public long startTimeplace;

    public String list_description;
    public String list_image;
    public int listType;

    public String timeText;

    /**
     * In-progress activities of any type show. Unstarted or sold-out ones show only when
     * activityType is "seckill", and ended or other statuses do not show. For example, status 3
     * with type "seckill" gives true, and status 3 with any other type gives false.
     */
    public boolean isShowEvent()
    {
        boolean show = activityStatus == ACTIVITY_STATUS_IN_PROGRESS;
        if (activityStatus == ACTIVITY_STATUS_UNSTART || activityStatus == ACTIVITY_STATUS_SOLDOUT)
        {
            if ("seckill".equals(activityType))
            {
                show = true;
            }
        }
        return show;
    }


    public long responseTimeMillis;
    public long startTime;

    public boolean isSeckill()
    {
        // The constant is on the left, so a null activityType gives false.
        return "seckill".equals(activityType);
    }

    public class SeckillDescribe implements Serializable
    {
        public String text;
        public String url;
    }


    /**
     * True for any positive end time. When end_timeplace is missing from the data, the field stays
     * 0 and this returns false.
     */
    public boolean isShowEventV2()
    {
       return endTimeplace > 0;
    }
}
