/*
 * Holds a matching-products block: a master product, pages of collocation products with each page
 * a List, and title and link texts. nextCollocation cycles through those pages, using curPage as a
 * running counter.
 */
package com.telmetix.client.module.detail.adapterbean;

import java.io.Serializable;
import java.util.List;

public class ProductDetailMatch implements Serializable
{
    public String title;
    public int curPage;
    public List<List<CollocationProBean>> collocationPro;
    public MasterProBean masterPro;
    public String shopNow;
    public String seeMore;

    public List<List<CollocationProBean>> getCollocationPro()
    {
        return collocationPro;
    }

    /**
     * Returns the page at curPage modulo the page count and then increments curPage. With 3 pages
     * and curPage 4 it returns page 1 and leaves curPage at 5. An empty collocationPro makes the
     * modulo divide by zero and throw ArithmeticException.
     */
    public List<CollocationProBean> nextCollocation()
    {
        return collocationPro.get(curPage++ % collocationPro.size());
    }

    public String getTitle()
    {
        return title;
    }

    public class CollocationProBean implements Serializable
    {
        public String products_id;
        public String imageUrl;
        public String productsName;
        public int productsDiscount;
        public String format_final_price;
        public String url;

        public String getProductsId()
        {
            return products_id;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public String getFormatFinalPrice()
        {
            return format_final_price;
        }
    }

    public class MasterProBean implements Serializable
    {
        /**
         * products_id is an int here but a String in CollocationProBean.
         */
        public int products_id;
        public String imageUrl;
        public String final_price;
        public String productsName;
        public int productsDiscount;
        public String url;
    }
}
