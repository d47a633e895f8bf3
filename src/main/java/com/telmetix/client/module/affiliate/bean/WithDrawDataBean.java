/*
 * Serializable record of one withdrawal: date, account, raw and formatted amount, id, method, and
 * status code and name, all as strings.
 */
package com.telmetix.client.module.affiliate.bean;

import java.io.Serializable;

public class WithDrawDataBean implements Serializable{

    public String add_date;
    public String paypal_account;
    public String withdraw_amount;
    public String withdraw_amount_format;
    public String withdraw_id;
    public String status;
    public String withdraw_method;
    public String status_name;
}
