/*
 * Fields that buildFlutterUrl serializes to JSON for the common_params part of the Flutter route.
 * dvt defaults to PLATFORM_M, and buildFlutterUrl overwrites it with PLATFORM_ANDROID.
 */
package com.telmetix.client.flutter.model;

public class RouteParams {
    public static final String PLATFORM_ANDROID = "2";
    public static final String PLATFORM_M = "3";
    public static final String PLATFORM_IOS = "1";


    //dvt 终端号:
    //1，  ios
    //2，android
    //3，M
    public String dvt = PLATFORM_M;
    public String cn;
    public String lang;

    public String ver;
    public String device_number;
    public String client_lang;

    /**
     * buildFlutterUrl logs this form before serializing the same fields.
     */
    @Override
    public String toString() {
        return "RouteParams{" +
                "dvt='" + dvt + '\'' +
                ", cn='" + cn + '\'' +
                ", lang='" + lang + '\'' +
                ", ver='" + ver + '\'' +
                ", device_number='" + device_number + '\'' +
                ", client_lang='" + client_lang + '\'' +
                '}';
    }
}
