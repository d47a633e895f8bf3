/*
 * Turns intent and android-app links into Android intents, after the inherited web handling has
 * run. The parsed intent replaces the request's intent and is limited to browsable targets. Its
 * component and selector are cleared, so the system must resolve it implicitly rather than open a
 * component named in the link. A malformed link is only logged, and handled keeps whatever the
 * earlier steps set.
 */
package urlscheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.deeplink.DeepLinkRequest;

import app.logging.Logger;

import java.net.URISyntaxException;

public class IntentSchemeHandler extends WebSchemeHandler {
	@Override public boolean shouldOpen(Context context, DeepLinkRequest request) {
		String scheme = request.uri.getScheme();
		return "intent".equals(scheme) || "android-app".equals(scheme);
	}

	@Override public void onOpen(Context context, DeepLinkRequest request) {
		super.onOpen(context, request);

		Uri uri = request.uri;
		String uriString = uri.toString();
		try {
			if ("intent".equals(uri.getScheme())) {
				// 解析 intent
				Intent intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME);
				// The parsed intent replaces request.intent, so extras the inherited onOpen put on
				// the previous intent are not carried over.
				request.intent = intent;
				if (intent != null) {
					intent.addCategory("android.intent.category.BROWSABLE");
					intent.setComponent(null);
					intent.setSelector(null);
					request.handled = true;
				}
			} else if ("android-app".equals(uri.getScheme())) {
				// 已解析过则不再处理
				if (request.intent != null && request.handled) {
					return;
				}
				Intent intent = Intent.parseUri(uriString, Intent.URI_ANDROID_APP_SCHEME);
				request.intent = intent;
				if (intent != null) {
					intent.addCategory("android.intent.category.BROWSABLE");
					intent.setComponent(null);
					intent.setSelector(null);
					request.handled = true;
				}
			}
		} catch (URISyntaxException e) {
			Logger.debug("IntentScheme", "Bad URI " + uriString + ": " + e.getMessage());
		}
	}
}
