package popup;

import com.telmetix.client.R;

/**
 * Colour resources of the announcement popup.
 */
public final class Colors {
    /** Dimmed backdrop behind the announcement. */
    public static final int dialogBackground = R.color.announcement_dialog_background;
}
