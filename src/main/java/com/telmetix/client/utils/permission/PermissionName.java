/*
 * Maps short permission names to Android manifest permission strings. PermissionUtils compares the
 * STORAGE and CAMERA strings to classify denials.
 */
package com.telmetix.client.utils.permission;

public enum  PermissionName {
    STORAGE("android.permission.WRITE_EXTERNAL_STORAGE"),
    CAMERA("android.permission.CAMERA"),
    ACCESS_FINE_LOCATION("android.permission.ACCESS_FINE_LOCATION"),
    ACCESS_COARSE_LOCATION("android.permission.ACCESS_COARSE_LOCATION");
    String stringValue;
    PermissionName(String permission) {
        stringValue = permission;
    }

    public String getStringValue() {
        return stringValue;
    }
    }
