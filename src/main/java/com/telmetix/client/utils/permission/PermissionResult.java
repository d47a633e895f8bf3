/*
 * Outcome labels for permission requests. PermissionUtils.toPermissionResults produces only the
 * three denied values.
 */
package com.telmetix.client.utils.permission;

public enum PermissionResult {

    GRANTED("granted"),
    DENIED("denied") ,
    WAIT("wait") ,
    NOT_NEED("not need"),
    CAMERA_DENIED("camera denied") ,
    STORAGE_DENIED("storage denied") ;
    String stringValue;
    PermissionResult(String permission) {
        stringValue = permission;
    }


}
