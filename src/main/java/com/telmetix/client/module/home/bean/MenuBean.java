package com.telmetix.client.module.home.bean;

import android.content.Intent;

import java.io.Serializable;

/**
 * Describes one menu entry: its title, icon, hints, target fragment or intent, login need and menu
 * type.
 */
public class MenuBean implements Serializable {
    public static final int MENU_NONE = 0;  // 无点击行为
    public static final int MENU_HOME = 1;  // 首页
    public static final int MENU_CATEGORY = 2;//分类
    public static final int MENU_BRAND = 3;//专场
    public static final int MENU_CURRENCY = 5;//货币设置
    public static final int MENU_SETTINGS = 6;//设置
    public static final int MENU_MONEY = 7; // 我的余额
    public static final int MENU_PERSON_INFO = -1;//个人信息

    public String hint;//显示在Title旁边的提示信息
    public String hintIcon;
    /**
     * Starts at 1, the activity-jump kind. 2 switches fragments instead.
     */
    public int jumpType = 1;//跳转类型，1-activity跳转 2-fragment切换
    public String fragmentName;
    /**
     * Stays 0, which is MENU_NONE, unless it is set.
     */
    public int menuType;
    public String title;//菜单标题
    public int iconRes;//Icon资源
    public String des;//描述
    public boolean needLogin = false;//此Deep Link是否需要登陆
    /**
     * Each bean gets its own Intent instance, so filling in one menu's target leaves the others
     * untouched.
     */
    public Intent toIntent = new Intent();//点击事件

    public MenuBean() {
    }

    /**
     * Sets only the title and icon. Every other field keeps its default.
     */
    public MenuBean(String mTitle, int mIconRes) {
        this.iconRes = mIconRes;
        this.title = mTitle;
    }
}
