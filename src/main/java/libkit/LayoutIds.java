package libkit;

import com.telmetix.client.R;

/**
 * Layouts of LibKit's own screens.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    /** The default crash screen (renveno.common.internal.crash.DefaultCrashActivity). */
    public static final int crashActivity = R.layout.activity_default_crash;
}
