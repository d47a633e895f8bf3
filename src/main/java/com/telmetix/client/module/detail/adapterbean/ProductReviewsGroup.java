/*
 * Groups reviews for display: review items and clothes reviews from ReviewsBean, plus rating,
 * content, date, user name and product id.
 */
package com.telmetix.client.module.detail.adapterbean;

import com.telmetix.client.module.review.bean.ReviewsBean;

import java.util.List;

public class ProductReviewsGroup
{
    public List<ReviewsBean.ReviewItem> reviewItems;
    public List<ReviewsBean.ClothesReview> clothesReviews;
    public int rating;
    public String content;
    public String date;
    public String userName;
    public String productId;
}
