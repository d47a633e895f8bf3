/*
 * Handles deep links in the app's own custom scheme, after first letting the inherited web handler
 * try to route them. If that leaves the request unhandled, the URI prefix picks the target. A
 * payment-result link becomes a PayResultActivity intent carrying its query values, a
 * forgot-password link opens that screen, and a cart-refresh link is simply consumed. A link whose
 * host looks like a web or shop host is rewritten as an https URL for the in-app web view. Any
 * other link stays unhandled.
 */
package urlscheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.deeplink.DeepLinkRequest;

import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.password.ForgetPwdActivity;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.pay.bean.PayCurrency;
import com.telmetix.client.module.pay.bean.PayParams;

import app.logging.Logger;

public class AppSchemeHandler extends WebSchemeHandler {

	@Override public boolean shouldOpen(Context context, DeepLinkRequest request) {
		String scheme = request.uri.getScheme();
		return "telmetix".equals(scheme);
	}

	@Override public void onOpen(Context context, DeepLinkRequest request) {
		// The inherited web handling runs first and may route the link itself. The early return
		// below keeps these branches from overwriting an intent it has already set up.
		super.onOpen(context, request);
		Uri uri = request.uri;
		String uriString = uri.toString();
		String hostName = uri.getHost();
		if (request.handled) {
			return;
		}

		if (uriString.startsWith("telmetix://appPayResult")) {
			String paycode = getQueryParam(uri, "payCode");
			String orderStatus = getQueryParam(uri, "orderStatus");
			String orderid = getQueryParam(uri, "orderId");
			String getPoints = getQueryParam(uri, "get_points");
			String businessDaysNum = getQueryParam(uri, "business_days_num");
			String currencyCode = getQueryParam(uri, "currency_code");
			String currencySymbolLeft = getQueryParam(uri, "currency_symbol_left");
			// Each query value is copied as a raw string. A missing parameter gives null rather
			// than an empty string, because getQueryParameter returns null for absent keys.
			PayCurrency payCurrency = new PayCurrency();
			payCurrency.code = currencyCode;
			payCurrency.symbol_left = currencySymbolLeft;
			PayParams payParams = new PayParams();
			payParams.payWay = paycode;
			payParams.orderIds = orderid;
			payParams.paySuccessPoint = getPoints;
			payParams.orderStatus = orderStatus;
			payParams.businessDaysNum = businessDaysNum;
			payParams.currency = payCurrency;
			request.intent.putExtra("paySuccess", payParams);
			// The activity is targeted by explicit class name within this package, so the intent
			// resolves to that screen whatever its action.
			request.intent.setClassName("com.telmetix.client", PayResultActivity.class.getName());
			request.handled = true;
		} else if (uriString.startsWith("telmetix://forgetPassword")) {
			request.intent.setClassName("com.telmetix.client", ForgetPwdActivity.class.getName());
			request.handled = true;
		} else if (uriString.startsWith("telmetix://refreshappshopcart")) {
			// The request is marked handled with no target set, so the link is consumed without
			// opening anything here.
			request.handled = true;
		} else if (!TextUtils.isEmpty(hostName) && (hostName.startsWith("http") || hostName.contains("shop.example") || hostName.contains("shop-in.example"))) {
			// 去掉 "telmetix://" 前缀
			String newUri = uriString.substring("telmetix://".length());
			// Stripping the scheme prefix leaves the rest of the link. If that rest is a bare host
			// and path, it gains an https prefix; if it already begins with http, it is kept as it
			// is.
			if (!newUri.startsWith("http") && !newUri.startsWith("https")) {
				newUri = "https://" + newUri;
			}
			Logger.debug("SCHEME_M_SHOP", newUri);
			request.intent.setClassName("com.telmetix.client", WebViewActivity.class.getName());
			request.intent.putExtra("webUrl", newUri);
			request.handled = true;
		}
	}

	/**
	 * Returns the named query value, or an empty string when the URI is null or the lookup throws.
	 * An absent parameter still yields null from getQueryParameter.
	 */
	private String getQueryParam(Uri uri, String param) {
		String queryparam = "";
		if (uri != null) {
			try {
				queryparam = uri.getQueryParameter(param);
			} catch (Exception e) {
				Logger.error(e.toString());
			}
		}
		return queryparam;
	}
}
