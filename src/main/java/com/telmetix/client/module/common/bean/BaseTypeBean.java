/*
 * Serializable base carrying a display-type code that stays 1 unless something assigns it.
 */
package com.telmetix.client.module.common.bean;

import java.io.Serializable;

public class BaseTypeBean implements Serializable {

    public int showType = 1;//默认1
}
