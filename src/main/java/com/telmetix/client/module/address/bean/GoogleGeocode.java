/*
 * Holds one geocoding result with its address components and lets callers pick a component by its
 * type tag.
 */
package com.telmetix.client.module.address.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class GoogleGeocode implements Serializable {

    /**
     * These values match the component type strings used in Google geocoding results and are the
     * expected arguments to getAreaByType.
     */
    public static final String TYPE_ROUTE                    = "route";
    public static final String TYPE_PREMISE                  = "premise";
    public static final String TYPE_POSTAL_COUNTRY           = "country";
    public static final String TYPE_POSTAL_AREA_LEVEL_1      = "administrative_area_level_1";
    public static final String TYPE_LOCALITY                 = "locality";
    public static final String TYPE_SUB_LOCALITY             = "sublocality";
    public static final String TYPE_POSTAL_CODE              = "postal_code";
    public static final String TYPE_STREET_NUMBER            = "street_number";

    public ArrayList<AddressArea> address_components;
    public String formatted_address;
    public String place_id;

    /**
     * A non-static inner class, so creating one outside Gson needs an outer GoogleGeocode
     * instance.
     */
    public class AddressArea implements Serializable{
        public String long_name;
        public String short_name;
        public ArrayList<String> types;

    }

    /**
     * @param type @TYPE_*
     */
    public AddressArea getAreaByType(String type) {
        // A result with no components list yields null rather than an exception.
        if (address_components == null) {
            return null;
        }

        // Returns the first match in list order; a component tagged both "locality" and
        // "political" is found by either tag.
        for (AddressArea address : address_components) {
            if (address.types.contains(type)) {
                return address;
            }
        }
        return null;
    }

}
