/*
 * Holds one ordered product being reviewed: the product data and the draft review, with text,
 * images, rating, size answers and fit choice. product_type, which defaults to clothing, decides
 * which size fields the isNeed methods ask for. isNeedSelectFit depends instead on whether
 * clothing_option_size has options.
 */
package com.telmetix.client.module.order.bean;

import com.telmetix.client.module.common.bean.PostImageBean;
import com.telmetix.client.module.review.bean.ReviewCheckBean;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送评论的单个实体
 *
 */
public class UnCommentBean implements Serializable {
    /**
     * orders_products_id
     */
    public String orders_products_id;

    public String products_id;
    public String products_name;
    public String products_price;
    public String products_quantity;
    public String final_price;
    public String products_image;
    public String orders_id;
    public String products_model;
    public String format_products_price;
    public String or_format_final_price;
    public boolean status;
    public String products_options;
    public String products_options_values;
    public String attribute_text;
    public String comment;
    public ArrayList<String> img = new ArrayList<>();
    public int isLicense;

    public String poa;
    public String re_height;//身高
    public String re_weight;//体重
    public String re_waist;//腰围
    public String re_hips;//臀围

    public String bust_size_num;
    public String bust_size_letter;
    public String normal_size_you_wear;//鞋子正常尺寸
    public String foot_length;//脚长
    public String foot_width;//鞋子宽度

    /**
     * 品类（shoe / clothing）
     */
    public String product_type = CLOTHING;
    /**
     * These are the only two values compared against product_type. Any other value makes every
     * isNeed check except isNeedSelectFit return false.
     */
    public static final String SHOE = "shoe";
    public static final String CLOTHING = "clothing";

    public boolean canShowLicense = false;

    public ArrayList<ReviewCheckBean.ClothesOption> clothing_option_size = new ArrayList<>();

    /**
     * Starts at -1, outside any list index, while clothingSelectPosition starts at 0.
     */
    public int fit_option_selected = -1;

    /**
     * 默认的fit option选择的字段
     */
    public String clothing_default="";

    /**
     * 选择的fit的下标
     */
    public int clothingSelectPosition = 0;

    /**
     * 评论的星级
     */
    public float rate = 5.0f;

    /**
     * 准备要发帖的图列表
     */
    public List<PostImageBean> selectToPost = new ArrayList<>();
    /**
     * 图文评论的比列
     */
    public float readyPostRate;

    /**
     * Starts empty, like img and selectToPost, so these lists are never null until they are
     * reassigned.
     */
    public List<Integer> quality_services = new ArrayList<>();

    public boolean isNeedBustField() {
        return CLOTHING.equals(product_type);
    }

    public boolean isNeedWeightField() {
        return CLOTHING.equals(product_type);
    }

    /**
     * True for both shoe and clothing, so hips are asked for with either kind.
     */
    public boolean isNeedHipsField() {
        return SHOE.equals(product_type) || CLOTHING.equals(product_type);
    }

    public boolean isNeedWearSize() {
        return SHOE.equals(product_type);
    }

    public boolean isNeedFootField() {
        return SHOE.equals(product_type);
    }

    /**
     * Depends on the options list, not on product_type, so a shoe item that has options still asks
     * for a fit choice.
     */
    public boolean isNeedSelectFit() {
        return CollectionUtils2.isNotEmpty(clothing_option_size);
    }
}
