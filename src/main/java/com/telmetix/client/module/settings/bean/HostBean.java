/*
 * Bundles a language code, language-region, ship-to country and currency for a locale switch. The
 * five-argument constructor builds the CurrencyBean from key and symbol; the empty constructor
 * leaves it null.
 */
package com.telmetix.client.module.settings.bean;

import java.io.Serializable;

public class HostBean implements Serializable {
    public String languageCode;
    public CurrencyBean toCurrencyBean; // 当前的货币信息
    public String languageCountry;      // 当前的语言地区, 例如 en-GB
    public String shipToCountry;        // 收货国家 America = 223
    public HostBean() {
    }

    public HostBean(String languageCode, String languageCountry, String shipToCountry, String key, String symbol) {
        this.languageCode = languageCode;
        this.toCurrencyBean = new CurrencyBean(key, symbol);
        this.languageCountry = languageCountry;
        this.shipToCountry = shipToCountry;
    }
}
