/*
 * Checks for and requests the draw-over-other-apps permission through a lazily created singleton.
 * Both checking and requesting branch on VersionChecker: one branch uses RomPermissionHelper, the
 * other uses the platform overlay setting. Requests first show a confirm dialog. If the user
 * agrees, the settings screen or ROM helper is opened. The listener is then told the user's dialog
 * choice, not whether the permission was actually granted. The singleton keeps the last dialog so
 * a new request replaces any one still showing.
 */
package com.telmetix.client.utils.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;

import rom.RomPermissionHelper;
import rom.VersionChecker;
import crash.ExceptionLogger;
import tools.ErrorLogger;

public class OverlayPermissionManager {

    /**
     * Last dialog built by showDialog, kept so the next call can dismiss it before showing
     * another.
     */
    private Dialog dialog;
    /**
     * Carries the user's button choice from showDialog to the request flow that opened it.
     */
    private interface UserChoiceListener {
        public void onResult(boolean allow);
    }

    public interface OverlayResultListener {
        public void onResult(boolean granted);
    }


    /**
     * Double-checked locking: volatile makes a fully constructed instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    private static volatile OverlayPermissionManager instance = null;

    public static OverlayPermissionManager getInstance() {
        if (instance == null) {
            synchronized (OverlayPermissionManager.class) {
                if (instance == null) {
                    instance = new OverlayPermissionManager();
                }
            }
        }
        return instance;
    }


    /**
     * On the VersionChecker ROM branch the vendor helper decides. Otherwise the platform's
     * Settings.canDrawOverlays answers.
     */
    private boolean hasOverlayPermission2(Context context) {
        if (VersionChecker.isMeizu()) {
            return hasRomPermission(context);
        } else {
            return Settings.canDrawOverlays(context);
        }
    }
    /**
     * Shows the dialog first. On OK it opens the system overlay settings page for this package.
     * The listener gets the button choice even if opening settings fails.
     */
    private void requestWithFallback(final Context context, final OverlayResultListener resultListener) {
        if (VersionChecker.isMeizu()) {
            requestRomPermission(context, resultListener);
        } else {
            showOverlayDialog(context, new UserChoiceListener() {
                @Override
                public void onResult(boolean allow) {
                    if (allow) {
                        try {
                            // The action string is read from the Settings field by reflection. A
                            // lookup failure lands in the catch below instead of throwing.
                            Field actionField = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                            Intent overlayPermIntent = new Intent(actionField.get(null).toString());
                            // The context passed in may not be an Activity, and starting an
                            // activity from such a context needs a new task.
                            overlayPermIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // A package URI points the settings screen at this app's own entry.
                            overlayPermIntent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(overlayPermIntent);
                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                        }
                    } else {
                        ErrorLogger.logMessage("user manually refuse OVERLAY_PERMISSION");
                    }
                    // A null resultListener is allowed; the dialog outcome is then only logged.
                    if (resultListener != null) {
                        resultListener.onResult(allow);
                    }
                }
            });
        }
    }

    private void showOverlayDialog(Context context, final UserChoiceListener listener) {
        String tip = "Brightcart does not have permission to suspend windows. Please turn it on and try again";
        showDialog(context, tip, listener);
    }
    /**
     * Only one dialog is visible at a time: a previous one still showing is dismissed first. The
     * listener must be non-null, because each button calls it before dismissing.
     */
    private void showDialog(Context context,String tip, final UserChoiceListener listener) {
        
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.positiveText("OK");
        builder.negativeText("Not now");
        builder.content(tip);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                listener.onResult(true);
                dialog.dismiss();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                listener.onResult(false);
                dialog.dismiss();
            }
        });
        dialog = builder.build();
        dialog.show();
    }

    private boolean hasRomPermission(Context context) {
        return RomPermissionHelper.checkPermission(context);
    }
    /**
     * Same dialog-then-act flow as requestWithFallback, but agreeing calls the ROM helper instead
     * of opening platform settings.
     */
    private void requestRomPermission(final Context context, final OverlayResultListener resultListener) {
        showOverlayDialog(context, new UserChoiceListener() {
            @Override
            public void onResult(boolean allow) {
                if (allow) {
                    try {
                        RomPermissionHelper.applyPermission(context);
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                } else {
                    ErrorLogger.logMessage("ROM:meizu, user manually refuse OVERLAY_PERMISSION");
                }
                if (resultListener != null) {
                    resultListener.onResult(allow);
                }
            }
        });
    }

    /**
     * Public entry points; they only delegate to the private versions above.
     */
    public boolean hasOverlayPermission(Context context) {
        return hasOverlayPermission2(context);
    }
    public void requestOverlayPermission(Context context, final OverlayResultListener resultListener) {
        requestWithFallback(context, resultListener);
    }
}
