/*
 * Models a zone as a Region holding its cities, with a hash key and a city count parsed from text.
 */
package com.telmetix.client.module.address.bean;

import data.country.Region;

import app.util.FileNameUtils;
import app.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;

public class ZoneBean implements Serializable, Region {
    public String zone_code;
    public String zone_id;
    public String zone_name;
    public String last_modified;
    public String md5;
    public String city_num; // read via getCityNum()

    public ArrayList<CityBean> city;

    public String getMD5() {
        if (last_modified == null) {
            last_modified = "";
        }
        // A non-empty server md5 wins; otherwise last_modified, turned from null into "" just
        // above, is hashed.
        return md5 != null && !"".equals(md5) ? md5 : FileNameUtils.toMd5(last_modified);
    }

    public int getCityNum() {
        // Passes 0 as the fallback to StringUtils2.parseIntOrDefault, so the count read here comes
        // from city_num, not from the city list.
        return StringUtils2.parseIntOrDefault(city_num, 0);
    }

    @Override
    public String getId() {
        return zone_id;
    }

    @Override
    public String getName() {
        return zone_name;
    }

    @Override
    public boolean haveNextLevel() {
        // Depends on the parsed count and not on the city list, so a zone can report a next level
        // before its cities are loaded.
        return getCityNum() > 0;
    }

    @Override
    public String toString() {
        return "ZoneItem{" +
                "zone_code='" + zone_code + '\'' +
                ", zone_id='" + zone_id + '\'' +
                ", zone_name='" + zone_name + '\'' +
                '}';
    }
}
