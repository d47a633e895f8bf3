package app.deeplink;

/**
 * Callback to observe request result.
 */
public interface LinkCallback {

	void onLinkResolved(DeepLinkRequest request);
}
