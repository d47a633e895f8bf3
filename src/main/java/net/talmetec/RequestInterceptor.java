/*
 * Adds the configured install site to a visit or banner request and holds it back from further
 * requests until that request completes. A success stops it for good; a failure lets the next
 * matching request carry it again. One shared instance keeps this state in pending, and the
 * caller's RequestHandler does the actual send.
 */
package net.talmetec;

import android.text.TextUtils;

import app.context.LibKit;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds the install site to visit and banner requests until one of them succeeds.
 */
public
class RequestInterceptor
{

	/**
	 * 0 means the site may be added, 1 that a request carrying it is in flight, and 2 that one
	 * succeeded; nothing here moves it back from 2.
	 */
	private int pending = 0;

	private
	boolean addInstallSite(
			String url,
			HashMap<String, String> params
	)
	{
		if (pending != 0) {
			return false;
		}
		// url is the relative path, so only these two exact paths qualify.
		if (
				TextUtils.equals(
						"/ServiceDataCollection/Appvisit/w",
						url
				) ||
				TextUtils.equals(
						"/collectBanner",
						url
					)
		) {
			String value = LibKit.getConfig().getInstallSite();
			// With no install site configured, the request passes through unchanged and pending
			// stays 0.
			if (! TextUtils.isEmpty(value)) {
				params.put(
						"install_site",
						value
				);
				pending = 1;
				return true;
			}
		}

		return false;
	}

	public
	void intercept(
			final String url,
			final HashMap<String, String> params,
			final Callback<String> callback,
			final RequestHandler handler
	)
	{
		if (addInstallSite(url, params)) {
			// The wrapping callback runs the caller's callback first and then records the outcome
			// in pending.
			handler.handle(
					url, params,
					new Callback<String>()
					{

						@Override
						public
						void onFailure(
								Call<String> call,
								Throwable t
						)
						{
							if (callback != null) {
								callback.onFailure(call, t);
							}
							pending = 0;
						}

						@Override
						public
						void onResponse(
								Call<String> call,
								Response<String> response
						)
						{
							if (callback != null) {
								callback.onResponse(
										call,
										response
								);
							}

							// isSuccessful means an HTTP 2xx code; any other code, like a failure,
							// sets pending back to 0.
							if (response.isSuccessful()) {
								pending = 2;
							} else {
								pending = 0;
							}
						}
					}
			);
		} else {
			handler.handle(
					url, params, callback
			);
		}
	}

	private static
	class Holder
	{

		/**
		 * Created lazily on the first getInstance call; JVM class initialisation makes this happen
		 * once.
		 */
		private static final RequestInterceptor INSTANCE = new RequestInterceptor();
	}

	public static
	RequestInterceptor getInstance()
	{
		return Holder.INSTANCE;
	}

	public
	interface RequestHandler
	{
		void handle(
				String url,
				HashMap<String, String> params,
				final Callback<String> callback
		);
	}
}
