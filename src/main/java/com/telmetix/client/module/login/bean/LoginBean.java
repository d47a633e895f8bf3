/*
 * Carries a login response for one user. Gson maps the emarsys_data key onto emarsysData, and type
 * is compared with the TYPE_ constants.
 */
package com.telmetix.client.module.login.bean;

import renveno.ghms.gms.kit.push.model.EmarsysData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible changes to
     * the class.
     */
    static final long serialVersionUID = 6504457168081505204L;
    public String user_id;
    public String type;
    public String status;
    public String username;
    public String email;
    public String token;
    public String message;
    public String pwd;
    @SerializedName("emarsys_data")
    public EmarsysData emarsysData;

    public static final String TYPE_NORMAL = "email";
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_GOOGLE = "google";
    public static final String TYPE_VK = "vk";
    public static final String TYPE_HUAWEI = "huawei";

    /**
     * equals is called on the constant, so a null type returns false instead of throwing.
     */
    public boolean isFacebook() {
        return TYPE_FACEBOOK.equals(type);
    }

    public boolean isGoogle() {
        return TYPE_GOOGLE.equals(type);
    }
}
