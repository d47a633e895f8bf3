/*
 * Static helpers that read device, package and process facts from PackageManager, ActivityManager,
 * system settings, network interfaces and the current process's /proc entry. Many of them catch
 * exceptions, log them through Logger and return a fallback such as an empty string, null, 0,
 * false or -1 instead of throwing. isMainProcess is the one helper that combines others. It tries
 * the reflective process-name lookup, then /proc, then ActivityManager, and stops at the first
 * non-empty name. The class keeps no state, so the helpers can be called in any order.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;

import com.telmetix.client.App;

import app.logging.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * 获取设备信息的工具类
 */

public class DeviceInfoUtil {

    /**
     * 检测包名是否已安装
     */
    public static boolean isPackageInstalled(Context context, String pkName) {
        PackageManager pm = context.getPackageManager();
        boolean isPalInstalled = false;
        try {
            // The returned info is discarded. Only whether the lookup throws NameNotFoundException
            // matters.
            pm.getPackageInfo(pkName, PackageManager.GET_META_DATA);
            isPalInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isPalInstalled = false;
        }
        return isPalInstalled;
    }

    /**
     * Runs two independent reflective steps, each in its own try so that a failure in the first
     * still lets the second run. Failures are only logged. The first step looks up the
     * PackageParser$Package constructor taking a String and makes it accessible. The second gets
     * the current ActivityThread and sets its mHiddenApiWarningShown field to true.
     */
    public static void hideHiddenApiWarnings() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor cs = aClass.getDeclaredConstructor(String.class);
            cs.setAccessible(true);
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method methodCurrentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            methodCurrentActivityThread.setAccessible(true);
            // A null target works here because currentActivityThread is a static method.
            Object object = methodCurrentActivityThread.invoke(null);
            Field field = clazz.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(object, true);

        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
    }

    public static String formatMemoryMb(long memory) {
        // Divides bytes by 1024 twice and prints no fraction digits, using DecimalFormat's default
        // half-even rounding. 3221225472 bytes give "3072MB", and 1572864 bytes (1.5 MB) give
        // "2MB".
        DecimalFormat mDecimalFormat = new DecimalFormat("####");
        float sized = memory / 1024.0F / 1024.0F;
        return mDecimalFormat.format(sized) + "MB";
    }

    private static int getSystemDimenPixelSize(Resources res, String name) {
        int result = 0;
        // getIdentifier returns 0 for an unknown name, which leaves the result at 0 pixels.
        final int resourceId = res.getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the text form of the first non-loopback address in interface order, IPv4 or IPv6
     * alike. It returns an empty string when none is found or when any exception is caught,
     * including the one from a null interface enumeration.
     */
    public static String getLocalIpAddress() {
        String ipAddr = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logTagged("Exception", ex.toString());
        }
        return ipAddr;
    }

    public static String getMetaDataString(Context context, String name) {
        String desData = "";
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A failed package lookup leaves the empty string. An absent key makes
            // Bundle.getString return null.
            desData = info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logTagged("Exception", e.toString());
        }
        return desData;
    }

    public static String getGlEsVersion2(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
        // Returns the OpenGL ES version declared in the device configuration, as text.
        return configurationInfo.getGlEsVersion();
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Matches this process's pid against the running app processes. The result is null if
            // the service, the list or a matching entry is missing.
            List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName;
                        break;
                    }
                }
            }

        }

        return processName;
    }

    public static String getProcessNameFromProc() {
        String processName = null;
        BufferedReader cmdlineReader = null;
        try {
            // cmdline holds NUL-separated arguments. The loop stops at the first zero byte or at
            // end of file, so only the first argument is kept. ISO-8859-1 maps each byte to
            // exactly one char.
            cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    "/proc/" + android.os.Process.myPid() + "/cmdline"), StandardCharsets.ISO_8859_1));
            StringBuilder processNameBuilder = new StringBuilder();
            int c;
            while ((c = cmdlineReader.read()) > 0) {
                processNameBuilder.append((char) c);
            }
            processName = processNameBuilder.toString();
        } catch (Exception e) {
            Logger.logTagged("Exception", e.toString());
        } finally {
            // The reader is closed whether or not reading failed. Any exception leaves the result
            // null.
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (Exception e) {
                    Logger.logTagged("Exception", e.toString());
                }
            }
        }
        return processName;
    }

    public static String getProcessNameReflect(Application application) {
        //use reflect to get the process name
        String processName = null;
        try {
            // Walks the application's mLoadedApk, then its mActivityThread, and calls
            // getProcessName on that. getField finds only public fields, inherited ones included.
            // Any failure is logged and gives null, which lets isMainProcess fall back to the next
            // lookup.
            Field loadedApkField = application.getClass().getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(application);
            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);
            Method getProcessName = activityThread.getClass().getDeclaredMethod("getProcessName");
            processName = (String) getProcessName.invoke(activityThread);
        } catch (Exception e) {
            Logger.logTagged("Exception", e.toString());
        }
        return processName;
    }

    public static long getTotalMemory(Context context) {
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // totalMem is in bytes. Any failure returns 0 instead.
            return mi.totalMem;
        } catch (Exception e) {
            Logger.logTagged("Exception", e.toString());
        }
        return 0;
    }

    public static int getVersionCode(Context context) {//获取版本号
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            Logger.logTagged("Exception", e.toString());
        }
        // Zero signals that the package info could not be read.
        return 0;
    }

    public static String getVersionName(Context context) {//获取版本号
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            Logger.logTagged("Exception", e.toString());
        }
        // An empty string signals that the package info could not be read.
        return "";
    }

    public static boolean isContextAlive(Context context) {
        // Alive means an Activity that is not destroyed, or any Application. null and every other
        // Context, such as a Service, count as not alive.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed();
        }
        if (context instanceof Application) {
            return true;
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            // A null process list throws inside the loop and ends as false through the catch.
            for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                // Only a process named exactly after the package is examined, so processes with a
                // suffixed name never count.
                if (appProcess.processName.equals(context.getPackageName())) {
                    // A matching process counts as foreground only when its importance is
                    // IMPORTANCE_FOREGROUND.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logTagged("Exception", e.toString());
        }
        return false;
    }

    public static int checkGoogleConnectivity(String spreadHost) {
        try (Socket sock = new Socket()) {
            // Opens a TCP connection to port 53 of the given host with a 1500 ms timeout. It
            // returns 0 if the connection succeeds and -1 on any failure, including an
            // unresolvable host.
            SocketAddress sockaddr = new InetSocketAddress(spreadHost, 53);
            sock.connect(sockaddr, 1500); // 超时时
            sock.close();
            return 0;
        } catch (Exception e) {
            Logger.logMessage("isConnectGoogle fail " + e.getMessage());
        }
        return -1;
    }

    public static boolean isFirebaseTestLab() {
        // True only when the system setting holds exactly "true"; a missing setting or any other
        // value gives false. The resolver comes from the App instance, not from a passed context.
        return "true".equals(Settings.System.getString(App.getInstance().getContentResolver(), "firebase.test.lab"));
    }

    public static boolean isMainProcess(Application application) {
        String processName = getProcessNameReflect(application);
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameFromProc();
        }
        if (TextUtils.isEmpty(processName)) {
            processName = getCurrentProcessName(application);
        }
        // A name still null or empty compares unequal here, so the result is false rather than an
        // exception.
        return application.getPackageName().equals(processName);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Returns the ANDROID_ID secure setting as stored. The lint suppression covers reading
        // this hardware id.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static int getStatusBarHeight(Context context) {
        // Pixel size of the framework's status_bar_height dimen, or 0 when the framework has no
        // such dimen.
        return getSystemDimenPixelSize(context.getResources(), "status_bar_height");
    }

    public static boolean isActivityAlive(Activity activity) {
        // Same rule as the Activity case of isContextAlive: null or destroyed counts as not alive.
        if (activity == null) {
            return false;
        }
        return !activity.isDestroyed();
    }
}
