/*
 * Data holder of eleven public String fields, each annotated so Gson reads and writes it under a
 * JSON key equal to its field name; it is also Serializable. Nothing validates the values, so any
 * field may be null.
 */
package renveno.common.internal.log.bgsyslog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiExceptionInfo implements Serializable {

    public ApiExceptionInfo() {
    }

    @SerializedName("url")
    public String url;

    @SerializedName("apiUrl")
    public String apiUrl;

    @SerializedName("website")
    public String website;

    @SerializedName("system")
    public String system;

    @SerializedName("type")
    public String type;

    @SerializedName("method")
    public String method;

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("host")
    public String host;

    @SerializedName("stack")
    public String stack;

    @SerializedName("deviceID")
    public String deviceID;

}
