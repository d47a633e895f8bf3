package renveno.ghms.gms.kit.push.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Emarsys 데이터 모델
 */
public class EmarsysData implements Serializable {

    @SerializedName("key_value")
    public String keyValue;

    @SerializedName("key_id")
    public int keyId;

    /**
     * Never returns null. With null input or absent keys the result has keyId 0 and keyValue null.
     */
    public static EmarsysData parse(JSONObject jsonObject) {
        EmarsysData emarsysData = new EmarsysData();
        try {
            if (jsonObject != null) {
                if (jsonObject.has("key_id")) {
                    emarsysData.keyId = jsonObject.getInt("key_id");
                }
                if (jsonObject.has("key_value")) {
                    // key_value is read as an int and kept as its decimal string, so 42 becomes
                    // "42". A non-numeric text value is kept as is. If neither applies,
                    // keyValue stays null while keyId, read first, is kept.
                    try {
                        emarsysData.keyValue = String.valueOf(jsonObject.getInt("key_value"));
                    } catch (JSONException e) {
                        Object raw = jsonObject.get("key_value");
                        if (!(raw instanceof String)) {
                            throw e;
                        }
                        emarsysData.keyValue = (String) raw;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.d(e);
        }
        return emarsysData;
    }
}
