/*
 * Stock and price details for one SKU: warehouse, prices, stock counts, buy limits, status texts,
 * after-pay info and option display flags.
 */
package com.telmetix.client.module.shopcart.bean;

import java.io.Serializable;
import java.util.HashMap;

public class StockBean implements Serializable {
    public String warehouse;
    public String final_price;
    public String final_price_usd;
    public String format_final_price;
    public String format_price;
    /**
     * The SKU price; price_usd holds the original price.
     */
    public String price; //SKU价格
    public String price_usd; //原价
    public String format_final_price_range; //范围价
    public int stocks;
    public int limitProduct;
    /**
     * "in_stock" means the item is available; "sold_out" means it is out of stock and the
     * add-to-cart button is disabled.
     */
    public String buttonStatus; //in_stock:有货； sold_out:缺货；则禁用加购按钮；
    /**
     * A value of 60 marks a price drop.
     */
    public int otherSataus = 0; //60表示降价
    public String shipDays; //货期
    public String message;
    public String messageTip;

    public int showStocks = 0;
    public int status = 1;

    /**
     * Checked when the user taps: whether it holds a value decides whether the item can be bought.
     */
    public String hideBuy; //点击时，根据是否有值来判断是否可购买；

    public String points;
    public AfterPay afterpay;
    public int buyMinNums;
    public int buyMaxNums;

    public HashMap<String, Object> options_poa_isdisplay;

    public String buyMinNumsMsg; //最小购买提示。

    public class AfterPay implements Serializable {
        public String format_price;
        public String format_tip;
    }
}
