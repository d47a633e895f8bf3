/*
 * Holds app version data, reading version into versionName, description into updateLog and
 * file_url into downloadUrl.
 */
package com.telmetix.client.module.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeVersionBean implements Serializable {

    @SerializedName("status")
    public String status;
    @SerializedName("version_code")
    public String versionCode;
    @SerializedName("version")
    public String versionName;
    @SerializedName("description")
    public String updateLog;
    @SerializedName("file_url")
    public String downloadUrl;
}
