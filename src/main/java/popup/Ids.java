/*
 * Names the ids of the announcement layout's webview, close button and container so popup code can
 * find them.
 */
package popup;

import com.telmetix.client.R;

/**
 * View ids of the announcement layout.
 */
public final class Ids {

    private Ids() {
    }

    public static final int webView = R.id.announcementWebView;
    public static final int closeButton = R.id.announcementClose;
    public static final int container = R.id.announcementContainer;
}
