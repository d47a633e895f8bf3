/*
 * String keys exchanged with Flutter. ChannelAction holds method and event names, CommonAction
 * holds action events, and ChannelRoute holds route values for opening native screens.
 */
package com.telmetix.client.flutter;

public interface NcConstant {

    interface ChannelAction {
        /**
         * 从flutter打开app目事件
         * change-language:切换语言界面
         * change-currency:切换货币界面
         * change-password:修改密码界面
         */
        String click_change_language = "click_change_language";
        String click_change_currency = "click_change_currency";
        String click_change_password = "click_change_password";
        String click_logout ="click_logout";
        String logout_success ="logout_success";
        /**
         * Method name that makes CustomFlutterActivity.onMethodCall finish the activity.
         */
        String close_page = "closeFlutterPage";
    }

    interface CommonAction {
        /**
         * Event that NcHandler matches inside an action call in order to record a Flutter-side
         * crash.
         */
        String ACTION_ERROR = "actionError";
    }

    interface ChannelRoute {

        String action = "action";

        /**
         * 从flutter打开app目事件
         * change-language:切换语言界面
         * change-currency:切换货币界面
         * change-password:修改密码界面
         */
        String OPEN_LANGUAGE = "change-language";
        String OPEN_CURRENCY = "change-currency";
        String OPEN_CHANGE_PASSWORD = "change-password";
    }

}
