/*
 * Holds a currency code and the symbol shown to the left of amounts.
 */
package com.telmetix.client.module.pay.bean;

import java.io.Serializable;

public class PayCurrency implements Serializable {

    public String code;
    public String symbol_left;

}
