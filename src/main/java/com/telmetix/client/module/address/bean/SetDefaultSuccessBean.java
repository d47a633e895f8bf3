/*
 * Carries the default country returned after a default is set.
 */
package com.telmetix.client.module.address.bean;

import java.io.Serializable;

public class SetDefaultSuccessBean implements Serializable {

    public CountryBean defaultCountry;

}
