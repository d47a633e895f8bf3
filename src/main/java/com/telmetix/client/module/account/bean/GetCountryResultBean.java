/*
 * Holds a country list response: the full list and a separate list of main countries.
 */
package com.telmetix.client.module.account.bean;

import com.telmetix.client.module.address.bean.CountryBean;

import java.io.Serializable;
import java.util.List;

public class GetCountryResultBean implements Serializable {

    public List<CountryBean> list;
    public List<CountryBean> main_countries;
}
