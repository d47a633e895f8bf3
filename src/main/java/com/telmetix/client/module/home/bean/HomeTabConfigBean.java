/*
 * Holds tab colour settings parsed from JSON, with fallback colour constants. The static getColor
 * helper turns a configured string into a colour int and falls back to a default when the string
 * is empty or cannot be parsed.
 */
package com.telmetix.client.module.home.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.logging.Logger;

import java.io.Serializable;

/*tab 个性化配置*/
public class HomeTabConfigBean implements Serializable {
    //默认颜色
    public final static String DEFAULT_TAB_BG_COLOR = "#ffffff";  // tab背景颜色

    public final static String DEFAULT_TAB_SELECT_COLOR = "#00ffffff";  // 选中tab背景颜色
    public final static String DEFAULT_TAB_UNSELECT_COLOR = "#00ffffff"; // 未选中tab背景颜色
    public final static String DEFAULT_TAB_TEXT_SELECT_COLOR = "#333333"; // 选中tab文字颜色
    public final static String DEFAULT_TAB_TEXT_UNSELECT_COLOR = "#666666"; // 未选中tab文字颜色
    /**
     * Defaults to true when the response omits the key.
     */
    public boolean isCustomer = true;  // true 定制tab 色值

    public boolean indicatorWithoutPadding = true; // 文本宽度是否带padding
    public String bannerTop;
    public String tabBgColor = "#FBE0BD";  // tab背景颜色

    @SerializedName("tabFocusBgColor")
    public String tabSelectColor = "";  // 选中tab背景颜色
    public String tabUnSelectColor = ""; // 未选中tab背景颜色
    @SerializedName("tabFocusTextColor")
    public String tabTextSelectColor = ""; // 选中tab文字颜色
    @SerializedName("tabTextColor")
    public String tabTextUnSelectColor = ""; // 未选中tab文字颜色


    /*解析色值，为空或解析失败时使用默认色值*/
    public static int getColor(String colorString, String defaultColor) {
        int color;
        try {
            // Color.parseColor accepts #RRGGBB and #AARRGGBB strings and throws for any other
            // format. That failure lands in the catch.
            color = TextUtils.isEmpty(colorString) ? Color.parseColor(defaultColor) : Color.parseColor(colorString);
        } catch (Exception e) {
            Logger.d(e);
            // This fallback parse is not inside the try, so defaultColor must itself be a valid
            // colour string.
            color = Color.parseColor(defaultColor);
        }
        return color;
    }
}
