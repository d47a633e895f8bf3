/*
 * Collects what a review submission sends: a language, service text, the reviewed items as
 * UnCommentBean entries, and logistics and customer-service ratings with their chosen tag lists.
 * Both ratings start at 5 and every list starts empty, so a fresh instance already holds a
 * full-score submission with no tags. Getters hand out the live lists, so callers can add to them
 * in place, while setters replace them.
 */
package com.telmetix.client.module.order.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交评论传过去的参数bean
 *
 */
public class SubmitCommentParams {
    private String lang;
    private String service_content;
    /**
     * 评论的商品
     */
    private List<UnCommentBean> review_data = new ArrayList<>();
    /**
     * 物流的评分
     */
    private float logistics_services_rating = 5;
    /**
     * Chosen logistics tags as Integers. The list starts empty rather than null, so adding to it
     * needs no null check.
     */
    private List<Integer> logistics_services = new ArrayList<>();
    /**
     * 客户的评分
     */
    private float customer_services_rating = 5;
    private List<Integer> customer_services = new ArrayList<>();

    /**
     * Returns the stored list itself, so adding to the result changes what this object holds.
     */
    public List<Integer> getCustomer_services() {
        return customer_services;
    }

    public float getCustomer_services_rating() {
        return customer_services_rating;
    }

    public String getLang() {
        return lang;
    }

    public List<Integer> getLogistics_services() {
        return logistics_services;
    }

    public float getLogistics_services_rating() {
        return logistics_services_rating;
    }

    public List<UnCommentBean> getReview_data() {
        return review_data;
    }

    public String getService_content() {
        return service_content;
    }

    public void setCustomer_services(List<Integer> customer_services) {
        this.customer_services = customer_services;
    }

    public void setCustomer_services_rating(float customer_services_rating) {
        this.customer_services_rating = customer_services_rating;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLogistics_services(List<Integer> logistics_services) {
        this.logistics_services = logistics_services;
    }

    public void setLogistics_services_rating(float logistics_services_rating) {
        this.logistics_services_rating = logistics_services_rating;
    }

    public void setReview_data(List<UnCommentBean> review_data) {
        this.review_data = review_data;
    }

    public void setService_content(String service_content) {
        this.service_content = service_content;
    }
}
