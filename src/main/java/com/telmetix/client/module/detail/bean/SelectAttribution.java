/*
 * Serializable snapshot of an attribute selection: chosen options, quantity bounds, stock status
 * and cart id.
 */
package com.telmetix.client.module.detail.bean;

import com.telmetix.client.module.shopcart.bean.StockBean;

import java.io.Serializable;
import java.util.HashMap;

public class SelectAttribution  implements Serializable {

    public String showTips;
    public HashMap<String,String>  selectPoaMap; //选择的规格
    public String productsId;
    public int currentNum; //加购数量
    public int maxNum;  //最大可加购数量
    public int minNum;
    public String stockMessage; //服务器返回库存数量警告语
    public int showMaxTips;//预约后显示
    public int poaStatus; /*0 售罄 1 可购买 2 已达购买上限*/
    public StockBean.AfterPay afterPay;
    public String cartId;

    /**
     * Parameters come in a different order from the fields, with productsId last; stockMessage and
     * afterPay are not set here and stay null until assigned.
     */
    public SelectAttribution(String showTips, HashMap<String, String> selectPoaMap, int currentNum, int maxNum,
                             int minNum,int showMaxTips,int poaStatus,String cartId,String productsId) {
        this.showTips = showTips;
        this.selectPoaMap = selectPoaMap;
        this.currentNum = currentNum;
        this.maxNum = maxNum;
        this.minNum = minNum;
        this.showMaxTips=showMaxTips;
        this.poaStatus=poaStatus;
        this.cartId = cartId;
        this.productsId = productsId;
    }
}
