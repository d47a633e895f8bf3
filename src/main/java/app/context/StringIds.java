/*
 * Holds integer string resource ids: two fixed numbers and two taken from the generated R class
 * for the crash screen texts.
 */
package app.context;

/**
 * 字符串资源
 */
public final class StringIds {

    /**
     * 字符串
     */
    public static final int stringOne = 2131951859;
    public static final int stringTwo = 2131952200;

    /** Texts of the default crash screen. */
    public static final int crashTitle = com.telmetix.client.R.string.links_crash_title;
    public static final int restartButton = com.telmetix.client.R.string.custom_error_activity_restart_app;
}
