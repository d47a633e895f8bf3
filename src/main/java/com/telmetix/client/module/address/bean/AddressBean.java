/*
 * Holds one saved address as flat public string fields, some with JSON names remapped through Gson
 * annotations, and turns them into display text. getDetailAddress, getRegion and getStreet share
 * one pattern: a leading field is appended as is, then each later field is added with a ", "
 * separator only when TextUtils.isEmpty says it has content. getPhone and isDefault interpret raw
 * values for callers, so screens need not check the fields themselves.
 */
package com.telmetix.client.module.address.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.util.StringUtils2;

import java.io.Serializable;

/**
 * <p>
 * 地址实体
 */
public class AddressBean implements Serializable {

    public String address_book_id;

    public String customers_id;

    /**
     * 证件类型
     */
    public String tax_id_type;

    /**
     * 证件号
     */
    public String tax_id_number;

    /**
     * 身份证号
     */
    @SerializedName("customers_national_id_number")
    public String nationalIdNumber;

    public String entry_firstname;

    public String entry_lastname;

    public String entry_street_address;

    public String entry_street_address2;

    public String entry_country_id;

    public String entry_zone_id;

    public String entry_city;

    public String entry_postcode;

    public String entry_phone;

    public String entry_state;

    public String entry_city_id;

    public String entry_landmark;

    public String entry_contact_time;

    public String entry_alternative_phone;

    public String cardnumber;

    public String entry_blocks_id;

    public String entry_blocks;

    public String countries_name;

    public String countries_iso_code_2;

    public String state_code;

    public String countries_phone_code;

    public int block_num;

    public String latlng;

    public int postcode_type;

    /**
     * Read by isDefault; the initial empty string means not default until the data supplies a
     * value.
     */
    @SerializedName("default")
    public String defaultStr = "";

    /**
     *
     * @param includeLandmark 是否包括landmark字段
     */
    public String getDetailAddress(boolean includeLandmark) {
        // The street comes first with no emptiness check; then address2, city, state, country
        // name, postcode and, when asked, landmark are added in that fixed order. Example: street
        // "1 Main St", empty address2, city "Springfield", no state, country "Utopia", postcode
        // "12345" and includeLandmark false give "1 Main St, Springfield, Utopia, 12345".
        StringBuilder builder = new StringBuilder();
        builder.append(entry_street_address);
        if (!TextUtils.isEmpty(entry_street_address2)) {
            builder.append(", ").append(entry_street_address2);
        }
        if (!TextUtils.isEmpty(entry_city)) {
            builder.append(", ").append(entry_city);
        }
        if (!TextUtils.isEmpty(entry_state)) {
            builder.append(", ").append(entry_state);
        }
        if (!TextUtils.isEmpty(countries_name)) {
            builder.append(", ").append(countries_name);
        }
        if (!TextUtils.isEmpty(entry_postcode)) {
            builder.append(", ").append(entry_postcode);
        }
        if (includeLandmark && !TextUtils.isEmpty(entry_landmark)) {
            builder.append(", ").append(entry_landmark);
        }
        return builder.toString();
    }

    /**
     * Prefers entry_phone; when StringUtils2.isNotBlank rejects it, returns
     * entry_alternative_phone as is, which may itself be empty or null.
     */
    public String getPhone(){
        if(StringUtils2.isNotBlank(entry_phone)){
            return entry_phone;
        }else {
            return entry_alternative_phone;
        }
    }

    /**
     * The city leads with no check, followed by state and country name when present; city
     * "Springfield" and country "Utopia" give "Springfield, Utopia".
     */
    public String getRegion() {
        StringBuilder builder = new StringBuilder();
        builder.append(entry_city);
        if (!TextUtils.isEmpty(entry_state)) {
            builder.append(", ").append(entry_state);
        }
        if (!TextUtils.isEmpty(countries_name)) {
            builder.append(", ").append(countries_name);
        }

        return builder.toString();
    }

    /**
     * Same first two parts as getDetailAddress, without the locality parts.
     */
    public String getStreet() {
        StringBuilder builder = new StringBuilder();
        builder.append(entry_street_address);
        if (!TextUtils.isEmpty(entry_street_address2)) {
            builder.append(", ").append(entry_street_address2);
        }

        return builder.toString();
    }

    /**
     * Joins first and last name with one space and no emptiness check, so an empty last name
     * leaves a trailing space.
     */
    public String getFullname() {
        return entry_firstname + " " + entry_lastname;
    }

    /**
     * True only for the exact string "1"; null, empty, "0" or any other value give false.
     */
    public boolean isDefault() {
        return !TextUtils.isEmpty(defaultStr) && "1".equals(defaultStr);
    }
}
