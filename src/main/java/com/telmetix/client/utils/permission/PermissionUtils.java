/*
 * Static helpers for runtime permissions on a PermissionHost. requestPermissions checks first and
 * calls onGranted at once when everything is held. Otherwise it starts the system request, and the
 * outcome arrives later through the host's request-result callback. Those arrays then go to
 * toPermissionResults and showPermissionTips, which call onGranted or onDenied.
 */
package com.telmetix.client.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.telmetix.client.R;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * When a request is launched, the callback is not called here. A Fragment host requests
     * through the fragment so the result comes back to it; otherwise the activity is used.
     */
    public static void requestPermissions(@NonNull PermissionHost host, int inputRequestCode,
                                            @NonNull String[] permissions, PermissionCallback callback) {
        boolean hasPermission = false;
        if (host.getFragment() != null) {

            if(!hasPermissions(host, permissions)){
                host.getFragment().requestPermissions(permissions, inputRequestCode);
            }else {
                hasPermission = true;
            }

        } else {
            if(!hasPermissions(host, permissions)){
                ActivityCompat.requestPermissions(host.getActivity(), permissions, inputRequestCode);
            }else {
                hasPermission = true;
            }
        }

        if(hasPermission && callback != null){
            //有权限
            callback.onGranted();

        }
    }

    /**
     * Returns true for an empty array. It stops at the first permission not granted, checked
     * against the fragment's activity or the host activity.
     */
    public static boolean hasPermissions(PermissionHost host, String... permissions) {
        for(String permission : permissions ){
            if(host.getFragment() != null){
                if(androidx.core.content.ContextCompat.checkSelfPermission(host.getFragment().getActivity(), permission) != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }else {
                if(androidx.core.content.ContextCompat.checkSelfPermission(host.getActivity(), permission) != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Keeps only denied entries, so an empty list means every permission was granted. grantResults
     * must be at least as long as permissions. Example: permissions [CAMERA, ACCESS_FINE_LOCATION]
     * with grants [denied, granted] give [CAMERA_DENIED].
     */
    public static ArrayList<PermissionResult> toPermissionResults(String[] permissions, int[] grantResults) {
        ArrayList<PermissionResult> results = new ArrayList<>();
        for (int i = 0, len = permissions.length; i < len; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (TextUtils.equals(PermissionName.STORAGE.getStringValue(), permissions[i])) {
                    results.add(PermissionResult.STORAGE_DENIED);
                }else if(TextUtils.equals(PermissionName.CAMERA.getStringValue(), permissions[i])){
                    results.add(PermissionResult.CAMERA_DENIED);
                }else {
                    results.add(PermissionResult.DENIED);
                }
            }
        }
        return results;
    }

    /**
     * A null or empty list counts as full success and calls onGranted. Otherwise onDenied receives
     * the camera and storage tip strings joined by newlines.
     */
    public static void showPermissionTips(Activity activity, ArrayList<PermissionResult> results, PermissionCallback callback) {
        StringBuilder stringBuilder = new StringBuilder();

        if(results == null || results.size() == 0){
            if(callback != null){
                callback.onGranted();
            }
            return;
        }
        for(PermissionResult result:results){
                // A separator goes in only once text exists, so the first tip has no leading
                // newline.
                if(!TextUtils.isEmpty(stringBuilder.toString())){
                    stringBuilder.append("\n");
                }
            switch (result){
                case CAMERA_DENIED:
                    stringBuilder.append(activity.getResources().getString(R.string.tip_permission_camera));
                    break;
                case STORAGE_DENIED:
                    stringBuilder.append(activity.getResources().getString(R.string.tip_permission_storage));
                    break;
                // Plain DENIED adds no tip text, so a list holding only DENIED passes an empty
                // string to onDenied.
                default:
                    break;
            }

        }

        if(results.size() > 0){
            if(callback != null) {
                callback.onDenied(stringBuilder.toString());
            }
        }
    }
}
