/*
 * Groups the customer's questions under the product they were asked about, for use as an
 * expandable list group. The JSON key questionList fills childs, which getChildList hands to the
 * expandable list as the group's children. Each group starts collapsed.
 */
package com.telmetix.client.module.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import app.expandable.ui.ExpandableGroup;

public class MyQuestionProductBean implements ExpandableGroup<MyQuestionChildBean>, Serializable {


    public String add_time;
    public String avatar_url;
    public String content;
    public String customers_id;
    public String customers_name;
    public String format_final_price;
    public String format_final_price_range;
    public String format_products_price;
    public String id;
    public String image_url;
    public String products_id;
    public String products_name;
    public String stockMessage;
    public String title;
    public int discount;

    public int questionCount;

    /**
     * Starts empty, so getChildList returns an empty list rather than null before data arrives.
     */
    @SerializedName("questionList")
    public ArrayList<MyQuestionChildBean> childs = new ArrayList<>();


    @Override
    public ArrayList<MyQuestionChildBean> getChildList() {
        return childs;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
