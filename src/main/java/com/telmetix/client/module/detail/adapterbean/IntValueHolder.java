/*
 * Wraps a single mutable int so it can be passed and changed by reference.
 */
package com.telmetix.client.module.detail.adapterbean;

public class IntValueHolder
{
    public IntValueHolder(int value)
    {
        this.value = value;
    }

    public int value;
}
