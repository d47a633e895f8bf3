/*
 * Wraps a single mutable String so it can be passed and changed by reference.
 */
package com.telmetix.client.module.detail.adapterbean;

public class StringValueHolder
{
    public StringValueHolder(String value)
    {
        this.value = value;
    }

    public String value;
}
