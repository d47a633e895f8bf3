/*
 * Carries a message and the default country returned with an address selection.
 */
package com.telmetix.client.module.address.bean;

import java.io.Serializable;

public class SelectAddressBean implements Serializable {

    public String message;
    public CountryBean defaultCountry;

}
