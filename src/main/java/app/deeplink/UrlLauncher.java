package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telmetix.client.module.home.activity.MainTabActivity;

import app.util.DeepLinkUtils;

import app.config.AppState;

import app.recommend.PageRecord;

import app.recommend.RecManager;

import app.logging.Logger;

import java.util.Map;

/**
 * Opens the activity or page that a link points to.
 */
public class UrlLauncher {

	public static void openUrl(final Context context, String url) {
		if (context == null) {
			return;
		}

		try {
			Logger.debug("handleLinkUrl", url);
			DeepLinkRequest request = new DeepLinkRequest(Uri.parse(url));
			DeepLinkRouter.getInstance().dispatch(context, request);
			if (request.intent != null && context.getPackageManager().resolveActivity(request.intent, 0) != null && !request.intent.getComponent().getClassName().equals(MainTabActivity.class.getName())) {
				request.attachOriginalLink();
				if(!(context instanceof Activity)) {
					// a non-activity context needs a new task
					request.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				}
				context.startActivity(request.intent);
				AppState.getInstance().pendingDeepLink = "";
			}
		}
		catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	/**
	 * Opens the link and reports it for tracking.
	 * @param activity context
	 * @param schemeUrl scheme url
	 */
	public static void openUrlAndTrack(final Context activity, String schemeUrl) {
		openUrl(activity, schemeUrl);
		try {
			DeepLinkUtils.trackDeepLink(activity, Uri.parse(schemeUrl));
		}
		catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	/**
	 *
	 * @param context context used to start the activity
	 * @param request the link request
	 * @param alwaysTrack whether a link with query parameters is tracked even when the request is not handled
	 * @param callback notified after the request has been routed
	 * @return the request's handled flag after routing, or false on error
	 */
	public static boolean dispatchRequestWithTrack(Context context, DeepLinkRequest request, boolean alwaysTrack, LinkCallback callback) {
		try {
			DeepLinkRouter.getInstance().dispatch(context, request);
			try {
				if ((request.handled || alwaysTrack) && request.uri.getQueryParameterNames().size() > 0) {
					DeepLinkUtils.trackDeepLink(context, request.uri);
				}

				PageRecord newRecord = RecManager.getCurrentInfo();
				if (newRecord != null) {
					newRecord.handleUri(request.uri);
				}

			}
			catch (Exception e) {
				Logger.error(e.toString());
			}

			if (callback != null) {
				callback.onLinkResolved(request);
			}

			if (request.version == 3) {
				if (!TextUtils.isEmpty(request.path)) {
					org.greenrobot.eventbus.EventBus.getDefault().post(request);
				}
			}
			else {
				if (request.intent != null && context.getPackageManager().resolveActivity(request.intent, 0) != null) {
					request.attachOriginalLink();
					context.startActivity(request.intent);
				}
			}
			return request.handled;
		}
		catch (Exception e) {
			Logger.error(e.toString());
		}

		return false;
	}

	public static boolean openUrlWithParams(Context context, String schemeUrl, Map<String, String> intentParams, LinkCallback callback) {
		return openUrlWithParamsAndReferrer(context, schemeUrl, intentParams, "", callback);
	}

	public static boolean openUrlWithParamsAndReferrer(Context context, String schemeUrl, Map<String, String> intentParams, String description, LinkCallback callback) {
		if (!TextUtils.isEmpty(schemeUrl)) {
			Uri request = Uri.parse(schemeUrl);
			DeepLinkRequest deepRequest = new DeepLinkRequest(request);
			deepRequest.params = intentParams;
			deepRequest.description = description;
			return dispatchRequest(context, deepRequest, callback);
		}
		return false;
	}

	public static boolean dispatchRequest(Context context, DeepLinkRequest request, LinkCallback callback) {
		return dispatchRequestWithTrack(context, request, true, callback);
	}

	public static boolean openUrlSilently(Context context, String schemeUrl) {
		return openUrlWithCallback(context, schemeUrl, null);
	}

	public static boolean openUrlWithCallback(Context context, String schemeUrl, LinkCallback callback) {
		return openUrlWithParams(context, schemeUrl, null, callback);
	}
}
