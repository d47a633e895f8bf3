/*
 * Pairs a validation pattern with its failure message, one entry per key in PhoneConfigBean.
 */
package com.telmetix.client.module.address.bean;

import java.io.Serializable;

public class PhoneRuleBean implements Serializable {

    /**
     * 正则
     */
    public String regex;

    /**
     * 校验电话失败时的错误提示
     */
    public String errorMsg;
}
