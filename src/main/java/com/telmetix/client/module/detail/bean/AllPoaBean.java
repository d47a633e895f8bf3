/*
 * Holds the options_poa string map and a ShortProduct that carries only a status code.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;
import java.util.HashMap;

public class AllPoaBean implements Serializable
{
    public HashMap<String, String> options_poa;
    public ShortProduct productInfo;

    public class ShortProduct implements Serializable
    {
        public int status;
    }
}
