package callback;

/**
 * Receives the deep links that analytics attribution hands to the app (Analytics.setListener).
 */
public interface DeepLinkListener {
    void onDeepLink(String deepLink);
}
