/*
 * A contact topic with an id and a description; is_pre_sales holds TYPE_PRE_SALE by default or
 * TYPE_AFTER_SALE.
 */
package com.telmetix.client.module.settings.bean;

public class TopicBean {

    public static final int TYPE_PRE_SALE = 1;
    public static final int TYPE_AFTER_SALE = 2;

    //售前 1 售后 2
    public int is_pre_sales = TYPE_PRE_SALE;

    public String questions_descriptions;
    public int topicId;
}
