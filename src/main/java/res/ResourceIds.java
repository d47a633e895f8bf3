/*
 * Exposes two dimension resource ids under constant names for icon sizing.
 */
package res;

import com.telmetix.client.R;

public final class ResourceIds {
    public static final int ICON_SIZE = R.dimen.ic;
    public static final int ICON_PADDING = R.dimen.icon_padding;
}
