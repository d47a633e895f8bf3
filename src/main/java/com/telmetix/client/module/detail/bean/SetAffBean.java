package com.telmetix.client.module.detail.bean;

import java.io.Serializable;

/**
 * 设置aff
 */
public class SetAffBean implements Serializable {
    public int code;
    public String message;
    public String url; /*跳转地址*/
    /**
     * Zero, not one, marks a logged-in member.
     */
    public int is_login; /*0、已登录部员 1、未登录或者不是部员*/
    //不是部员进行：1、注册部员（免费），2、分享赚佣金
    //已登录部员：1、跳转分享
}
