/*
 * Currency name and tag, copied into CurrencyBean key and symbols after a selection.
 */
package com.telmetix.client.module.settings.bean;

import java.io.Serializable;

public class SelectCurrencyBean implements Serializable {
    public String currencyName;
    public String currencyTag;
}
