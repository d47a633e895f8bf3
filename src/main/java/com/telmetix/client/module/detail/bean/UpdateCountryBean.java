/*
 * Response carrying only the message from saving a country change.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;

/**
 * 保存国家bean
 */
public class UpdateCountryBean implements Serializable {
    public String message;/*商品详情修改国家信息*/
}
