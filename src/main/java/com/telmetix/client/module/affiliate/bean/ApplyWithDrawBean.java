/*
 * Serializable holder for withdrawal amounts (current, pending and withdrawable), each as a raw
 * string beside a formatted one, plus a tips text.
 */
package com.telmetix.client.module.affiliate.bean;

import java.io.Serializable;

public class ApplyWithDrawBean implements Serializable{
    public String currentAmount;
    public String currentAmountFormat;
    public String pendingAmount;
    public String pendingAmountFormat;
    public String withdrawAmount;
    public String withdrawAmountFormat;
    public String withdrawAmountTips;
}
