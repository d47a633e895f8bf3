package app.weburl;

/**
 * Script links that the in-app web view sends to the page it shows.
 */
public class UrlConfig {

    private UrlConfig() {
    }

    /**
     * Asks the page to start its own share: the page answers with a telmetix://share?js={...}
     * link, which ShareFragment turns into the share panel.
     */
    public static String getShareUrl() {
        return "javascript:appShare()";
    }
}
