/*
 * Declares no fields or methods; it is an empty Serializable type.
 */
package com.telmetix.client.module.shopcart.bean;

import java.io.Serializable;

public class SwitchPaypalSaveStateBean implements Serializable {

}
