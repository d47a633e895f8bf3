/*
 * Holds the PX placement's position string and its optional image.
 */
package com.telmetix.client.module.home.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class PxModel implements Serializable {
    public String rmmds;
    public String image;

    public boolean hasImageUrl() {
        // Returns false for both a null image and an empty one.
        return !TextUtils.isEmpty(image);
    }
}
