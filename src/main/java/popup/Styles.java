package popup;

import com.telmetix.client.R;

/**
 * Style resources of the announcement popup.
 */
public final class Styles {
    /** Borderless, title-less dialog theme that the announcement window uses. */
    public static final int dialogTheme = R.style.AnnouncementDialog;
}
