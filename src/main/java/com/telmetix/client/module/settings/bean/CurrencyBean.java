/*
 * Currency data passed between prefs, JSON and the event bus: Gson fills key from "name" and
 * symbols from "tag", while sign stays CURRENCY_SIGN_NONE unless set.
 */
package com.telmetix.client.module.settings.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrencyBean implements Serializable {

    @SerializedName("name")
    public String key;

    @SerializedName("tag")
    public String symbols;

    public int sign = CURRENCY_SIGN_NONE;

    public static final int CURRENCY_SIGN_NONE = 0;
    public static final int CURRENCY_SIGN_HOME = 1;


    public CurrencyBean() {
    }

    public CurrencyBean(String key, String symbols) {
        this.key = key;
        this.symbols = symbols;
    }
}
