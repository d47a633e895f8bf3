/*
 * One cancel reason the user can pick, with snake_case JSON keys mapped onto camelCase fields.
 */
package com.telmetix.client.module.order.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelOption implements Serializable{
    public String text;
    @SerializedName("showInput")
    public int showInput;
    @SerializedName("reason_type")
    public int reasonType;
    @SerializedName("reason_desc")
    public String reasonDesc;
}
