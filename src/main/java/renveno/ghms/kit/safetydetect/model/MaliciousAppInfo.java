/*
 * Holds one flagged app's record: a package name, an integer category and a SHA-256 string, all
 * set by the constructor and read back through getters. Setters change one field at a time, and
 * toString prints all three fields.
 */
package renveno.ghms.kit.safetydetect.model;

import java.io.Serializable;

/**
 * 该类用于描述恶意软件信息
 */
public class MaliciousAppInfo implements Serializable {
    private String apkPackageName;
    private int apkCategory;
    private String apkSha256;

    public MaliciousAppInfo(String apkPackageName, int apkCategory, String apkSha256) {
        this.apkPackageName = apkPackageName;
        this.apkCategory = apkCategory;
        this.apkSha256 = apkSha256;
    }

    public int getApkCategory() {
        return apkCategory;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public String getApkSha256() {
        return apkSha256;
    }

    /**
     * Each setter returns this, so updates can be chained, for example
     * info.setApkCategory(2).setApkSha256(hash) changes both fields on the same object.
     */
    public MaliciousAppInfo setApkCategory(int apkCategory) {
        this.apkCategory = apkCategory;
        return this;
    }

    public MaliciousAppInfo setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
        return this;
    }

    public MaliciousAppInfo setApkSha256(String apkSha256) {
        this.apkSha256 = apkSha256;
        return this;
    }

    @Override
    public String toString() {
        return "MaliciousAppInfo{" +
                "apkPackageName='" + apkPackageName + '\'' +
                ", apkCategory=" + apkCategory +
                ", apkSha256='" + apkSha256 + '\'' +
                '}';
    }
}
