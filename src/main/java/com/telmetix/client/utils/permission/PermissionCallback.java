/*
 * Outcome callback: onGranted on success, onDenied with tip text.
 */
package com.telmetix.client.utils.permission;

public interface PermissionCallback {
    void onGranted();

    void onDenied(String permissionTips);
}
