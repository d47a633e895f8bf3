/*
 * Holds a description text together with its product id and a position index.
 */
package com.telmetix.client.module.detail.adapterbean;

import java.io.Serializable;

public class ProductDetailDescription implements Serializable
{
    public String descriptionValue;
    public String productsId;
    public int position;
}
