package com.dalsalio.TrustDefender.device;

import java.lang.reflect.Method;

/**
 * Reflective access to {@code android.os.StatFs}.
 */
public class StatFsInfo extends ReflectionHelper {

    private static final String tag = LogUtil.makeTag(StatFsInfo.class);

    /**
     * When StatFs is not found, statFs and every method are null, and all getters return 0.
     */
    private static final Class<?> statFsClass;

    private final Object statFs;

    /**
     * StatFs methods, null when not available
     */
    private static final Method getBlockSizeMethod;
    /**
     * Each value has a long and an int variant. The long one is tried first, and the int one only
     * when the long one is missing or yields null.
     */
    private static final Method getBlockSizeLongMethod;
    private static final Method getAvailableBlocksMethod;
    private static final Method getAvailableBlocksLongMethod;
    private static final Method getBlockCountMethod;
    private static final Method getBlockCountLongMethod;

    static {
        statFsClass = findClass(ReflectionHelper.KnownClass.STAT_FS);

        getBlockSizeMethod = findMethod(statFsClass, "getBlockSize");
        getBlockSizeLongMethod = findMethod(statFsClass, "getBlockSizeLong");
        getAvailableBlocksMethod = findMethod(statFsClass, "getAvailableBlocks");
        getAvailableBlocksLongMethod = findMethod(statFsClass, "getAvailableBlocksLong");
        getBlockCountMethod = findMethod(statFsClass, "getBlockCount");
        getBlockCountLongMethod = findMethod(statFsClass, "getBlockCountLong");
    }

    /**
     * Class constructor.
     * @param path File system path to check.
     */
    public StatFsInfo(String path) {
        if (statFsClass == null) {
            statFs = null;
        } else {
            // Calls the StatFs(String) constructor with path.
            statFs = newInstance(statFsClass,
                    new Class[] { String.class },
                    new Object[] { path });
        }
    }

    /**
     * Get the number of available blocks of the file system.
     * @return Number of available blocks.
     */
    public long getAvailableBlocks() {
        Long ret = 0L;

        // The long form avoids the int limit of 2,147,483,647 blocks.
        if (getAvailableBlocksLongMethod != null) {
            ret = (Long) invoke(statFs, getAvailableBlocksLongMethod);
            if (ret != null) {
                return ret;
            }
        }

        if (getAvailableBlocksMethod != null) {
            Integer retInt = (Integer) invoke(statFs, getAvailableBlocksMethod);
            if (retInt != null) {
                // The int value is widened to long.
                return retInt;
            }
        }

        // Returns 0 when neither variant yields a value.
        return 0;
    }

    /**
     * Get the block size of the file system.
     * @return Block size in bytes.
     */
    public long getBlockSize() {
        // Multiplied by a block count, this gives bytes. For example, 4096 × 1,000,000 =
        // 4,096,000,000, which is beyond int range, so results are kept as long.
        Long ret = 0L;

        if (getBlockSizeLongMethod != null) {
            ret = (Long) invoke(statFs, getBlockSizeLongMethod);
            if (ret != null) {
                return ret;
            }
        }

        if (getBlockSizeMethod != null) {
            Integer retInt = (Integer) invoke(statFs, getBlockSizeMethod);
            if (retInt != null) {
                return retInt;
            }
        }

        return 0;
    }

    /**
     * Get the total number of blocks in the file system.
     * @return Total number of file system blocks.
     */
    public long getBlockCount() {
        Long ret = 0L;

        if (getBlockCountLongMethod != null) {
            ret = (Long) invoke(statFs, getBlockCountLongMethod);
            if (ret != null) {
                return ret;
            }
        }

        if (getBlockCountMethod != null) {
            Integer retInt = (Integer) invoke(statFs, getBlockCountMethod);
            if (retInt != null) {
                return retInt;
            }
        }

        // Returns 0 when neither variant yields a value.
        return 0;
    }


}
