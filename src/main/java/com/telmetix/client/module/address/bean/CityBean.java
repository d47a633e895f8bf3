/*
 * Models a city as a Region, with a hash key for its data and a postcode list filled in later.
 */
package com.telmetix.client.module.address.bean;

import com.google.gson.annotations.SerializedName;

import data.country.Region;

import app.util.FileNameUtils;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable, Region {

    @SerializedName("citys_id")
    public String cityId;

    @SerializedName("countries_id")
    public String countryId;

    @SerializedName("zones_id")
    public String zoneId;

    public String name;
    public String last_modified;
    public String md5;
    public int block_num;
    /**
     * Stays 1 unless the parsed data supplies another value.
     */
    public int postcode_type = 1;

    /**
     * 是否已经加载过邮政编码列表
     */
    public boolean mHasLoadZip;
    /**
     * 邮政编码
     */
    public List<String> mZipList;

    public String getMD5() {

        // Normalizing null to "" changes the field itself, so FileNameUtils.toMd5 never receives
        // null here.
        if (last_modified == null) {
            last_modified = "";
        }

        // A non-empty server md5 wins; otherwise the hash is derived from last_modified, even when
        // that is empty.
        return md5 != null && !"".equals(md5) ? md5 : FileNameUtils.toMd5(last_modified);
    }

    @Override
    public String getId() {
        return cityId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean haveNextLevel() {
        // Any non-zero block count, including a negative one, means blocks lie below this city.
        return block_num != 0;
    }

    @Override
    public String toString() {
        return "CityItem{" +
                ", citys_id='" + cityId + '\'' +
                ", city_name='" + name + '\'' +
                '}';
    }
}
