/*
 * Serializable event carrying one page index, set at construction and read through getPageIndex,
 * with no setter.
 */
package com.telmetix.client.eventbus;

import java.io.Serializable;

/**
 * 用于登录页面滑动事件
 */

public class LoginPageScrollStateEvent implements Serializable {
    private int mPageIndex;

    public LoginPageScrollStateEvent(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public int getPageIndex() {
        return mPageIndex;
    }
}
