/*
 * Empty type with no fields or methods; an instance carries only its class identity.
 */
package com.telmetix.client.module.detail.adapterbean;

public class PlaceholderBean
{
}
