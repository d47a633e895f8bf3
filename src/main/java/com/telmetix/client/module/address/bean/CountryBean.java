/*
 * Describes a country with its zones, a cache hash, an identity check and the path of its flag
 * image.
 */
package com.telmetix.client.module.address.bean;

import android.text.TextUtils;

import app.util.FileNameUtils;

import java.io.Serializable;
import java.util.List;

public class CountryBean implements Serializable {

    public String countries_id;
    public String countries_name;
    public String countries_iso_code_2;
    public String last_modified;
    public String countries_phone_code;
    public String md5;
    public List<ZoneBean> zone;

    public String getMD5() {
        // Unlike the zone and city versions, an empty last_modified yields "" instead of a hash,
        // so a country with neither md5 nor timestamp has an empty key.
        if (last_modified == null) {
            last_modified = "";
        }
        if (md5 != null && !"".equals(md5)) {
            return md5;
        }
        return "".equals(last_modified) ? "" : FileNameUtils.toMd5(last_modified);
    }

    public boolean isEqual(CountryBean countryBean) {
        if (countryBean == null) {
            return false;
        } else {
            // Both id and ISO code must be non-empty on this side and equal on the other, so two
            // beans with null ids are never equal.
            return (!TextUtils.isEmpty(countries_id) && countries_id.equals(countryBean.countries_id)) && (!TextUtils.isEmpty(countries_iso_code_2) && countries_iso_code_2.equals(countryBean.countries_iso_code_2));
        }
    }

    public String getImgAsset() {
        return "file:///android_asset/flagicons/" + countries_iso_code_2 + ".png";
    }

}
