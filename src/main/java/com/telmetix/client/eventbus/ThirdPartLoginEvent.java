/*
 * Serializable event carrying the outcome of a social-network login: token, account id, email,
 * name, avatar, social type and an extra secret value, all public fields.
 */
package com.telmetix.client.eventbus;

import java.io.Serializable;

/**
 * 用于第三方登录事件
 */

public class ThirdPartLoginEvent implements Serializable {
    public String token;
    public String id;  //Facebook号，Twitter号，Line账号等的id
    public String email; //第三方账号关联的邮箱，如：Facebook关联的邮箱
    public String name; //第三方账号昵称
    public String avatar; // 第三方账号的头像
    public String socialType; //facebook，twitter等
    public String secrete; //Twitter的登陆时用到

    /**
     * All seven parameters are Strings, so a swapped argument still compiles but lands in the
     * wrong field; the order must match this signature.
     */
    public ThirdPartLoginEvent(String token, String id, String email, String name, String avatar, String socialType, String secrete) {
        this.token = token;
        this.id = id;
        this.email = email;
        this.name = name;
        this.avatar = avatar;
        this.socialType = socialType;
        this.secrete = secrete;
    }
}
