/*
 * Serializable record of one commission entry, with its time, amount and log type, plus int codes
 * for income and expenditure.
 */
package com.telmetix.client.module.affiliate.bean;

import java.io.Serializable;

public class CommissionDetailBean implements Serializable{

    /**
     *0 收入 1-支出
     */
    public static final int TYPE_INCOME = 0;
    public static final int TYPE_EXPENDITURE = 1;

    public String time;
    public String amount;
    public String log_type;
}
