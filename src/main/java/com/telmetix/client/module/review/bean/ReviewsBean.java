/*
 * One page of product reviews as read with Gson: a Stat summary, the ReviewItem list, a count with
 * string page fields, and clothing fit percentages. Every nested type is a Serializable inner
 * class that only holds fields.
 */
package com.telmetix.client.module.review.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReviewsBean implements Serializable {
    public Stat stat;

    public List<ReviewItem> list;
    public int count;
    public String totalPage;
    public String page;
    /**
     * The JSON key is the singular "clothesReview" while the Java field is plural, so the
     * annotation keeps the two linked.
     */
    @SerializedName("clothesReview")
    public List<ClothesReview> clothesReviews;


    public class ReviewItem implements Serializable {
        public String reviews_id;
        public String customers_id;
        public String products_id;
        public String reviews_rating;
        public String date_added;
        public String customers_name;
        public String reviews_title;
        public String reviews_text;
        public boolean is_Digg;//是否点赞
        public String good;

        public String avatars_url;
        public String reviews_reply_text;//产品回复
        public String reviews_reply_date;//产品回复时间
        public String product_color;
        public String product_size;

        public String fit_in;

        public ArrayList<String> review_image = new ArrayList<>();
        public boolean showBottomLine = false;
    }


    /**
     * 服饰适用
     */

    public class ClothesReview implements Serializable {
        /**
         * Both keys equal the field names, so these annotations only restate them.
         */
        @SerializedName("title")
        public String title; // 显示文字信息
        @SerializedName("percent")
        public String percent;

    }

    /**
     * Same two fields as ClothesReview, but percent is an int here.
     */
    public class Clothes implements Serializable {
        public String title; // 显示文字信息
        public int percent;

    }


    /**
     * Rating summary in which every value, including start1 to start5, is kept as a string.
     */
    public class Stat implements Serializable {

        public String amount;//总的评论条数

        public String amountPecent;//总的评论条数百分比

        public String start1;

        public String start2;

        public String start3;

        public String start4;

        public String start5;

        //总分值
        public String score;

        //总平均分值
        public String average;
    }


    public class Filter implements Serializable {
        public String name;
        public int count;
        public int type;
    }


}
