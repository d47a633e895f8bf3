package popup;

import com.telmetix.client.R;

/**
 * Layouts of the announcement popup.
 */
public final class Layouts {

    private Layouts() {
    }

    public static final int announcement = R.layout.layout_announcement;
}
