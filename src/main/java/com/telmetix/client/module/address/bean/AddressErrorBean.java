/*
 * Carries an error code and message about an address as one serializable pair.
 */
package com.telmetix.client.module.address.bean;

import java.io.Serializable;

public class AddressErrorBean implements Serializable {
    public int errorCode;
    public String errorMsg;
}
