/*
 * Response of a ship-to selection; SettingFragment applies the country and the currency
 * separately, and either may be null.
 */
package com.telmetix.client.module.settings.bean;

import com.telmetix.client.module.address.bean.CountryBean;

import java.io.Serializable;

public class SelectCountryResultBean implements Serializable{
    public CountryBean defaultCountry;
    public SelectCurrencyBean currency;
}
