/*
 * Holds three string-to-string maps for one size entry: size, orisize and text.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CountrySize implements Serializable
{
    public HashMap<String, String> size;
    public HashMap<String, String> orisize;
    public HashMap<String, String> text;
}
