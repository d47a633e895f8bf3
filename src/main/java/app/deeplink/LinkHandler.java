/*
 * Abstract link handler: shouldOpen decides whether to take a request; onOpen then opens it.
 */
package app.deeplink;

import android.content.Context;

/**
 * Handles a link request.
 */

public abstract class LinkHandler {

	public abstract boolean shouldOpen(Context context, DeepLinkRequest request);
	public abstract void onOpen(Context context, DeepLinkRequest request);
}
