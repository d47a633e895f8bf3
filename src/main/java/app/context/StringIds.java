package app.context;

/**
 * 字符串资源
 */
public final class StringIds {

    /**
     * 字符串
     */
    public static final int stringOne = 2131951859;
    /**
     * These and stringOne are compile-time constants inlined into callers, so changing one
     * requires recompiling them.
     */
    public static final int stringTwo = 2131952200;
}
