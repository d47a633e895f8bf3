/*
 * Holds one provider's login outcome: the raw result object given at construction, plus string
 * fields and extra key/value parameters filled in by setters. Every string field starts as an
 * empty string rather than null, so checks such as TextUtils.isEmpty see empty until a value is
 * set.
 */
package renveno.login.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * O is the provider's raw result type. DallatixLogin casts it to GoogleSignInAccount for login
 * type 1.
 */
public class SocialLoginResult<O> implements Serializable {
    private O originalData;
    private String token = "";
    private String userId = "";
    private String name = "";
    private String email = "";
    private String secret = "";
    private String avatar = "";
    /**
     * putOtherParam with a key that is already present replaces its value, as HashMap.put does.
     */
    private HashMap<String, String> otherParams = new HashMap<>();

    /**
     *
     * @param originalData 原始数据
     */
    public SocialLoginResult(O originalData) {
        // The raw object is stored as given, and getOriginalData returns that same reference.
        this.originalData = originalData;
    }

    public String getEmail() {
        return email;
    }

    public O getOriginalData() {
        return originalData;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void putOtherParam(String key, String value) {
        otherParams.put(key, value);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
