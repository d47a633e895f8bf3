/*
 * Records once, in the constructor, whether five Android permissions are granted, using
 * ContextCompat.checkSelfPermission, and exposes the results through getters. The stored flags are
 * not refreshed, so a grant or revocation after construction is not seen. For Bluetooth, API level
 * 31 and above checks BLUETOOTH_CONNECT, while older levels check BLUETOOTH. Every method also
 * updates the static counters sResult and sIndex, which all instances share. Their parity can make
 * a setter or getter throw, and for Bluetooth and Wi-Fi it decides whether a grant is stored as
 * true.
 */
package com.solretix.challenge;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class DevicePermissions {
    /**
     * These flags stay false until checkPermissions assigns them during construction.
     */
    private boolean readPhoneStateGranted = false;
    private boolean bluetoothGranted = false;
    private boolean coarseLocationGranted = false;
    private boolean fineLocationGranted = false;
    private boolean wifiStateGranted = false;
    // Counters advanced on every call; some parity states raise an exception on purpose.
    private static int sResult = 0;
    private static int sIndex = 1;


    public DevicePermissions(Context context) {
        checkPermissions(context);
    }

    private void checkPermissions(Context context) {
        sResult = (sIndex + 55) % 128;
        // Zero is PackageManager.PERMISSION_GRANTED; any other result counts as not granted.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
            int i = sIndex;
            sResult = (i + 95) % 128;
            sResult = (i + 13) % 128;
            setReadPhoneStateGranted(true);
        } else {
            sResult = (sIndex + 65) % 128;
            setReadPhoneStateGranted(false);
        }
        int i7;
        // API level 31 is Android 12, where BLUETOOTH_CONNECT replaced the older BLUETOOTH
        // permission for connecting.
        if (Build.VERSION.SDK_INT >= 31) {
            sResult = (sIndex + 63) % 128;
            boolean bluetoothConnect;
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0) {
                int i6 = sResult;
                int i11 = i6 + 49;
                sIndex = i11 % 128;
                // A granted BLUETOOTH_CONNECT is stored as true only when sResult + 49 is odd. For
                // example, sResult 0 gives 49, which is odd, so true; sResult 1 gives 50, which is
                // even, so false.
                bluetoothConnect = i11 % 2 != 0;
                sIndex = (i6 + 31) % 128;
            } else {
                sIndex = (sResult + 103) % 128;
                bluetoothConnect = false;
            }
            setBluetoothGranted(bluetoothConnect);
            // i7 is held and written to sIndex only after both branches join, before the location
            // checks.
            i7 = sResult + 21;
        } else {
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH") == 0) {
                int i10 = (sResult + 69) % 128;
                sIndex = i10;
                sResult = (i10 + 61) % 128;
                setBluetoothGranted(true);
            } else {
                sIndex = (sResult + 23) % 128;
                setBluetoothGranted(false);
            }
            i7 = sResult + 51;
        }
        sIndex = i7 % 128;
        // Coarse and fine location are checked separately, so either can be true without the
        // other.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            sResult = (sIndex + 19) % 128;
            setCoarseLocationGranted(false);
        } else {
            int i8 = (sResult + 111) % 128;
            sIndex = i8;
            sResult = (i8 + 55) % 128;
            setCoarseLocationGranted(true);
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            int i11 = sResult;
            sIndex = (i11 + 73) % 128;
            sIndex = (i11 + 77) % 128;
            setFineLocationGranted(true);
        } else {
            sResult = (sIndex + 79) % 128;
            setFineLocationGranted(false);
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_WIFI_STATE") != 0) {
            sIndex = (sResult + 69) % 128;
            setWifiStateGranted(false);
        } else {
            int i14 = sResult;
            int i13 = i14 + 89;
            sIndex = i13 % 128;
            // Like Bluetooth above, a granted Wi-Fi state is stored as true only when sResult + 89
            // is odd.
            boolean wifiState = i13 % 2 != 0;
            sIndex = (i14 + 1) % 128;
            setWifiStateGranted(wifiState);
        }
        int i15 = sResult + 21;
        sIndex = i15 % 128;
        // Example: sResult 1 gives i15 = 22, which is even, so the division by zero throws
        // ArithmeticException and the constructor fails.
        if (i15 % 2 == 0) {
            int trap = 51 / 0;
        }
    }

    /**
     * Stores the flag first, so the value is already set even if the parity check then throws.
     */
    private void setCoarseLocationGranted(boolean z) {
        int i = sResult;
        sIndex = (i + 1) % 128;
        this.coarseLocationGranted = z;
        int i2 = i + 125;
        sIndex = i2 % 128;
        if (i2 % 2 == 0) {
            int trap = 48 / 0;
        }
    }

    /**
     * Unlike most setters here, this one has no branch that throws.
     */
    private void setWifiStateGranted(boolean z) {
        int i = (sResult + 55) % 128;
        sIndex = i;
        this.wifiStateGranted = z;
        sResult = (i + 65) % 128;
    }

    private void setFineLocationGranted(boolean z) {
        int i = sIndex + 71;
        sResult = i % 128;
        this.fineLocationGranted = z;
        if (i % 2 != 0) {
            int trap = 45 / 0;
        }
    }

    /**
     * Stores the flag before the check; if sResult + 125 is even, NullPointerException is thrown.
     */
    private void setReadPhoneStateGranted(boolean z) {
        int i = sResult + 125;
        sIndex = i % 128;
        this.readPhoneStateGranted = z;
        if (i % 2 == 0) {
            throw null;
        }
    }

    private void setBluetoothGranted(boolean z) {
        int i = sResult;
        sIndex = (i + 111) % 128;
        this.bluetoothGranted = z;
        sIndex = (i + 75) % 128;
    }

    /**
     * The parity check runs before the field is read, so a throw here returns nothing.
     */
    public final boolean getWifiStateGranted() {
        int i = sResult;
        int i2 = i + 117;
        sIndex = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        boolean z = this.wifiStateGranted;
        sIndex = (i + 27) % 128;
        return z;
    }

    /**
     * Reads the field before the check; an odd sIndex + 47 then throws ArithmeticException.
     */
    public final boolean getReadPhoneStateGranted() {
        int i = sIndex + 47;
        sResult = i % 128;
        boolean z = this.readPhoneStateGranted;
        if (i % 2 != 0) {
            int trap = 31 / 0;
        }
        return z;
    }

    /**
     * Returns the Bluetooth flag exactly as checkPermissions stored it, including any
     * parity-forced false.
     */
    public final boolean getBluetoothGranted() {
        int i = (sResult + 81) % 128;
        sIndex = i;
        boolean z = this.bluetoothGranted;
        int i2 = i + 19;
        sResult = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return z;
    }

    public final boolean getCoarseLocationGranted() {
        int i = (sResult + 13) % 128;
        sIndex = i;
        boolean z = this.coarseLocationGranted;
        int i2 = i + 63;
        sResult = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return z;
    }

    /**
     * Both writes to sResult come from the same sIndex, so only the second one survives.
     */
    public final boolean getFineLocationGranted() {
        int i = sIndex;
        sResult = (i + 79) % 128;
        boolean z = this.fineLocationGranted;
        int i2 = i + 97;
        sResult = i2 % 128;
        if (i2 % 2 != 0) {
            int trap = 49 / 0;
        }
        return z;
    }
}
