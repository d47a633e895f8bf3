/*
 * Holds a tab title and type; LoginActivity turns type 1 into a sign-in page and type 0 into a
 * sign-up page, and any other value adds no page.
 */
package com.telmetix.client.module.login.bean;

import java.io.Serializable;

public class LoginTabBean implements Serializable {
    private String mName;
    private int mType;// Sign In or Up

    public LoginTabBean(String name ,int type) {
        mName = name;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setType(int mType) {
        this.mType = mType;
    }
}
