/*
 * Holds one viewed-product record as a serializable bean, built by four static factories that each
 * copy only the fields their source type carries: a question product, a product detail, a home
 * list item or a cart selection item. Every factory passes the image URL through
 * ImageUtils.toViewUrl and stamps addTime with the current epoch milliseconds written as a decimal
 * string. Equality and hashing both key on products_id. As a result, records that share a non-null
 * products_id compare equal whichever factory built them, and hash collections treat them as one
 * entry.
 */
package com.telmetix.client.database.model;

import android.text.TextUtils;

import com.telmetix.client.module.account.bean.MyQuestionProductBean;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.shopcart.bean.SelectItem;

import app.util.ImageUtils;

import java.io.Serializable;

public class ProductHistoryBean implements Serializable {
    private static final long serialVersionUID = -3366501312869485584L;
    public String products_id;
    public String products_url;
    public String url;
    public String products_model;
    public String products_name;
    public String categoryId;
    public String products_price;
    public String final_price;
    public String discount;
    public String image_url;
    public String format_products_price;
    public String format_final_price;
    public String wishlist;
    public String image_width;
    public String image_height;
    public String stockMessage;
    public String addTime;
    public Long id;

    /**
     * Leaves url, categoryId, wishlist, final_price, image size and stockMessage null, since the
     * question product source is not read for them here.
     */
    public static ProductHistoryBean fromQuestionProduct(MyQuestionProductBean myQuestionProductBean) {

        ProductHistoryBean bean = new ProductHistoryBean();
        bean.products_id = myQuestionProductBean.products_id;
        bean.products_name = myQuestionProductBean.products_name;
        // products_price is filled with the formatted final price, so it holds display text rather
        // than a raw number.
        bean.products_price = myQuestionProductBean.format_final_price;
        // String concatenation turns the source discount into text, so a value 15 becomes "15"; if
        // the source field is a null reference the result is the text "null".
        bean.discount = myQuestionProductBean.discount + "";
        bean.image_url = ImageUtils.toViewUrl(myQuestionProductBean.image_url);
        bean.format_products_price = myQuestionProductBean.format_products_price;
        bean.format_final_price = myQuestionProductBean.format_final_price;
        bean.addTime = System.currentTimeMillis() + "";
        return bean;
    }

    /**
     * Copies only the formatted prices, leaving products_price and final_price null, and takes
     * categoryId from the source's botCat.
     */
    public static ProductHistoryBean fromProductDetail(ProductInfoBean.ProductDetailBean productDetailBean) {

        ProductHistoryBean bean = new ProductHistoryBean();
        bean.products_id = productDetailBean.products_id;
        bean.url = productDetailBean.url;
        bean.products_model = productDetailBean.products_model;
        bean.products_name = productDetailBean.products_name;
        bean.discount = productDetailBean.discount;
        bean.categoryId = productDetailBean.botCat;
        bean.image_url = ImageUtils.toViewUrl(productDetailBean.image_url);
        bean.format_products_price = productDetailBean.format_products_price;
        bean.format_final_price = productDetailBean.format_final_price;
        bean.wishlist = productDetailBean.wishlist;
        bean.image_width = productDetailBean.image_width;
        bean.image_height = productDetailBean.image_height;
        bean.stockMessage = productDetailBean.stockMessage;
        bean.addTime = System.currentTimeMillis() + "";
        return bean;
    }

    /**
     * The only factory that fills products_url and final_price, and it copies the raw
     * products_price instead of a formatted one.
     */
    public static ProductHistoryBean fromHomeList(HomeListBean homeListBean) {
        ProductHistoryBean bean = new ProductHistoryBean();
        bean.products_id = homeListBean.products_id;
        bean.products_url = homeListBean.products_url;
        bean.url = homeListBean.url;
        bean.products_model = homeListBean.products_model;
        bean.products_name = homeListBean.products_name;
        bean.products_price = homeListBean.products_price;
        bean.final_price = homeListBean.final_price;
        bean.discount = homeListBean.discount;
        bean.categoryId = homeListBean.botCat;
        bean.image_url = ImageUtils.toViewUrl(homeListBean.image_url);
        bean.format_products_price = homeListBean.format_products_price;
        bean.format_final_price = homeListBean.format_final_price;
        bean.wishlist = homeListBean.wishlist;
        bean.image_width = homeListBean.image_width;
        bean.image_height = homeListBean.image_height;
        bean.stockMessage = homeListBean.stockMessage;
        bean.addTime = System.currentTimeMillis() + "";
        return bean;
    }

    /**
     * Mirrors fromProductDetail's field set except that discount is converted to text by
     * concatenation and products_url stays null.
     */
    public static ProductHistoryBean fromSelectItem(SelectItem selectItem) {

        ProductHistoryBean bean = new ProductHistoryBean();
        bean.url = selectItem.url;
        bean.products_id = selectItem.products_id;
        bean.products_model = selectItem.products_model;
        bean.products_name = selectItem.products_name;
        bean.discount = selectItem.discount + "";
        bean.categoryId = selectItem.botCat;
        bean.image_url = ImageUtils.toViewUrl(selectItem.image_url);
        bean.format_products_price = selectItem.format_products_price;
        bean.format_final_price = selectItem.format_final_price;
        bean.wishlist = selectItem.wishlist;
        bean.stockMessage = selectItem.stockMessage;
        bean.image_width = selectItem.image_width;
        bean.image_height = selectItem.image_height;
        bean.addTime = System.currentTimeMillis() + "";
        return bean;
    }

    /**
     * The identity check short-cuts self-comparison. The getClass test rejects subclasses, which
     * keeps equality symmetric. A null products_id on the other object never matches, even when
     * both ids are null. Two beans with products_id "123" are equal whatever their addTime or
     * prices.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ProductHistoryBean) {
            ProductHistoryBean item = (ProductHistoryBean) obj;

            return item.getClass().equals(getClass())
                    && item.products_id != null
                    && item.products_id.equals(products_id);
        }

        return false;
    }

    /**
     * A non-empty products_id gives that string's hash, consistent with equals for real ids; a
     * null or empty id falls back to identity hashing.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(products_id)) {
            return products_id.hashCode();
        }
        return super.hashCode();
    }

}
