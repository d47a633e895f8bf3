/*
 * Routes links whose host is the messenger web host. Links to one shop page open in the messenger
 * app when its package is installed, and otherwise in the in-app web view with the original URL.
 * Other paths on that host are left to the inherited web handling, which onOpen runs first.
 */
package urlscheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.deeplink.DeepLinkRequest;

import app.util.DeviceInfoUtil;

import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.WebViewActivity;

public class MessengerSchemeHandler extends WebSchemeHandler {
	@Override
	public boolean shouldOpen(Context context, DeepLinkRequest request) {
		Uri uri = request.uri;
		String scheme = request.uri.getScheme();
		return "www.messenger.com".equals(uri.getHost());
	}

	@Override public void onOpen(Context context, DeepLinkRequest request) {
		super.onOpen(context, request);
		Uri uri = request.uri;
		String uriString = uri.toString();
		Intent intent = request.intent;
		// Only paths containing this page name are taken over, and the match is a substring test
		// anywhere in the path.
		if (uri.getPath().contains("ExampleShopPage")) {
			if (DeviceInfoUtil.isPackageInstalled(context, context.getResources().getString(R.string.package_name_messenger))) {
				intent.setAction(Intent.ACTION_VIEW);
				// Setting the package pins the view intent to the installed messenger app instead
				// of letting the system pick a handler.
				intent.setPackage(context.getResources().getString(R.string.package_name_messenger));
				intent.setData(Uri.parse("https://m.me/ExampleShopPage"));
			} else {
				intent.setClassName("com.telmetix.client", WebViewActivity.class.getName());
				intent.putExtra("webUrl", uriString);
			}
			request.handled = true;
		}
	}
}
