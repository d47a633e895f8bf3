/*
 * One recommendation card on the pay-success screen: icon, tip text, button label, target URL and
 * a type string.
 */
package com.telmetix.client.module.pay.bean;

import java.io.Serializable;

public class PaySuccessRecommend implements Serializable {

    public String icon;
    public String tips;
    public String button;
    public String url;
    public String type;
}
