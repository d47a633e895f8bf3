/*
 * Fields sent for one product review: order and product ids, text, image entries, and size answers
 * for bust, shoe and clothing fit.
 */
package com.telmetix.client.module.order.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交评论传过去的参数bean
 *
 */
public class SubmitReviewBean {
    public String orders_id;
    public String products_id;
    public String comment;
    /**
     * Starts empty, so it is never null until it is reassigned.
     */
    public List<String> img = new ArrayList<>();

    public String bust_size_num;
    public String bust_size_letter;
    public String normal_size_you_wear;//鞋子正常尺寸
    public String clothing_option_size;//Clothing 要选的fit合身尺码
    public String foot_width;//鞋子宽度
    public String foot_length;//脚长
    public int is_license = 1;//是否授权 [1,0]
}
