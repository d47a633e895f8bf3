/*
 * Handles http and https deep links and serves as the base for the other scheme handlers, which
 * call its onOpen first. onOpen copies request params, push values and tracking values into the
 * request's intent. It then strips the tracking values from the URI and hands everything to
 * UrlRouter, marking the request handled only when a route is found. Newsletter links are first
 * followed hop by hop, using a client that does not follow redirects, until a shop page or a
 * non-redirect response is reached. redirectCount and skipResolve are state that these methods
 * share on one handler instance.
 */
package urlscheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import url.UrlParams;

import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkHandler;
import app.deeplink.UrlRouter;

import app.https.HttpsUtils;
import app.https.TlsSocketFactory;

import app.util.CookieUtils;
import app.util.CrashReporter;

import app.logging.Logger;

import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebSchemeHandler extends LinkHandler {
	@Override public boolean shouldOpen(Context context, DeepLinkRequest request) {
		String scheme = request.uri.getScheme();
		return "http".equals(scheme) || "https".equals(scheme);
	}

	/**
	 * resolveRedirect increments this once per fetch and stops when it reaches 3.
	 */
	private int redirectCount = 0;

	/**
	 * This is true only while resolveRedirect calls onOpen for a final, non-redirect URL. It lets
	 * a URL that still contains the newsletter host be routed instead of resolved again, and the
	 * finally block clears it.
	 */
	private boolean skipResolve = false;

	private void resolveRedirect(Context context, DeepLinkRequest request) {
		String urlStr = request.uri.toString();

		X509TrustManager trustManager;
		trustManager = HttpsUtils.createLoggingTrustManager();
		// Redirects are turned off so that this method can inspect and route each hop's Location
		// header itself.
		OkHttpClient client = new OkHttpClient().newBuilder()
				.sslSocketFactory(new TlsSocketFactory(trustManager), trustManager)
				.followRedirects(false)
				.followSslRedirects(false)
				.build();

		Request httpRequest = new Request.Builder().url(urlStr).build();
		try {
			Response response = FirebasePerfOkHttpClient.execute(client.newCall(httpRequest));
			// The response is closed at once, and only its status and headers are read afterwards.
			response.close();
			// The counter rises before the redirect check, so the third fetch on this instance
			// ends resolution. Counts 1 and 2 continue, while count 3 sets handled to false even
			// when that response is final.
			if (++redirectCount >= 3) {
				request.handled = false;
				return;
			}
			if (!response.isRedirect()) {
				skipResolve = true;
				try {
					onOpen(context, request);
				} finally {
					skipResolve = false;
				}
				return;
			}
			String redirectUrl;
			redirectUrl = response.headers().get("Location");
			if (TextUtils.isEmpty(redirectUrl)) {
				request.handled = false;
				return;
			}
			// A redirect to one of the main shop hosts is routed straight through onOpen without
			// setting skipResolve.
			if (redirectUrl.contains("m.shop.example") || redirectUrl.contains("www.shop.example")) {
				// 如果不是重定向到newsletter，则直接执行onOpen,否则向下执行
				request.uri = Uri.parse(redirectUrl);
				onOpen(context, request);
				return;
			} else if (redirectUrl.contains("news.shop.example")) {
				request.uri = Uri.parse(redirectUrl);
				resolveRedirect(context, request);
				return;
			}

			request.uri = Uri.parse(redirectUrl);
			resolveRedirect(context, request);
		} catch (Exception e) {
			Logger.error(e.toString());
			CrashReporter.recordException(e);
			request.handled = false;
		}
	}

	/**
	 * Copies each map entry into the Bundle as a string extra. A null map gives an empty Bundle.
	 */
	private static Bundle toBundle(Map<String, String> m) {
		Bundle bundle = new Bundle();
		if (m == null) {
			return bundle;
		}
		Set<String> sets = m.keySet(); //获取m中的key的set
		for (String key : sets) {
			bundle.putString(key, m.get(key));
		}
		return bundle;
	}

	/**
	 * 匹配首页地址
	 */
	private static Pattern indexPattern = Pattern.compile("(shop|shop-in).example\\/index(\\.html)?($|\\?|\\/\\?)");

	/**
	 * A URL counts as a PWA page when its first path segment is activity, or when the pattern
	 * finds a shop host followed by /index or /index.html and then the end, a ? or a /?. So a path
	 * of /index/?a=1 matches, while /index/page does not.
	 */
	public static boolean isPwaUrl(Uri uri) {
		String pwaType = uri.getPathSegments().size() > 0 ? uri.getPathSegments().get(0) : "";
		if ("activity".equals(pwaType)) {
			return true;
		}
		//通过正则匹配判断是否是首页
		Matcher matcher = indexPattern.matcher(uri.toString());
		return matcher.find();
	}

	@Override public void onOpen(Context context, DeepLinkRequest request) {
		Uri uri = request.uri;
		String uriString = uri.toString();
		Intent intent = request.intent;
		Logger.debug("PwaSiteScheme", uri.toString());

		// Newsletter links are resolved to their final target first. skipResolve lets
		// resolveRedirect re-enter here with such a URL without looping.
		if (!skipResolve && uriString.contains("newsletter.shop.example")) {
			resolveRedirect(context, request);
			return;
		}
		//保存一下cookie
		CookieUtils.saveTempCookiesFromUri(uri);

		if (request.description == null) {
			request.description = "";
		}
		if (request.params != null) {
			// Every entry of request.params becomes a string extra on the intent.
			intent.putExtras(toBundle(request.params));
		}
		String push_key = uri.getQueryParameter("push_key");
		if (!TextUtils.isEmpty(push_key)) {
			intent.putExtra("push_key", push_key);
		}
		String push_target = uri.getQueryParameter("push_target");
		if (!TextUtils.isEmpty(push_target)) {
			intent.putExtra("push_target", push_target);
		}

		// This extra is added even when the parameter is absent, in which case its value is null.
		intent.putExtra("ncDeeplink", uri.getQueryParameter("ncDeeplink"));

		boolean containsOtherTrackParams = false;
		String newsId = uri.getQueryParameter("deep_link_id");
		if (!TextUtils.isEmpty(newsId)) {
			containsOtherTrackParams = true;
			intent.putExtra("deep_link_id", newsId);
		}
		String newsAction = uri.getQueryParameter("deep_link_type");

		if (!TextUtils.isEmpty(newsAction)) {
			containsOtherTrackParams = true;
			intent.putExtra("deep_link_type", newsAction);
		}

		// If either tracking value is present, both are dropped from request.uri so UrlRouter sees
		// the link without them. The local uri still holds the original.
		if (containsOtherTrackParams) {
			//url去掉deep_link_id，deep_link_type
			request.uri = UrlParams.removeQueryParams(uri, "deep_link_id", "deep_link_type");
		}
		//调用UrlRouter去打开
		String deepLink = UrlRouter.routeIntent(context, intent, request);
		// handled is set only when the route is non-empty; otherwise it keeps the value it already
		// had.
		if (!TextUtils.isEmpty(deepLink)) {
			request.handled = true;
		}
	}

}
