/*
 * Gson target for contact-form data: hint and tip texts, the topic list read from the JSON key
 * "option", and an array of order strings.
 */
package com.telmetix.client.module.settings.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactBean{

    @SerializedName("hint")
    public String hint;

    @SerializedName("tip")
    public String tip;

    @SerializedName("option")
    public List<TopicBean> topicBeans;

    @SerializedName("orders")
    public String[] orders;
}
