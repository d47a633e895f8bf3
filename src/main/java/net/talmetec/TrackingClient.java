/*
 * Posts form-encoded tracking data to several collection hosts, chosen by the configured
 * environment. Each public post method names a host and a path. post merges the common params and
 * lets RequestInterceptor add the install site. sendWithRetry then adds the device number, strips
 * null values, reads a priority and queues a task on the TaskExecutor. Tasks send synchronously
 * while the shared retryCount budget lasts, then switch to Retrofit's asynchronous enqueue.
 */
package net.talmetec;

import android.text.TextUtils;

import app.config.ServerConfig;
import app.context.LibKit;
import app.logging.Logger;
import cookie.CookieJar2;
import taskqueue.PrioritizedTask;
import taskqueue.TaskExecutor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public
class TrackingClient
{

	private final String analysisUrl          = "https://appanalysis.store.example";
	private final String microserviceBetaUrl  = "https://microservicebeta.store.example";
	private final String analysisV1Url        = "https://appanalysis-v1.store.example";
	private final String dcUrl                = "https://dc.store.example";
	private final String bipreUrl             = "https://bipre.store.example";
	private final String bibetaUrl            = "https://bibeta.store.example";
	private final String cltUrl               = "https://clt.store.example";
	private final String cltpreUrl            = "https://cltpre.store.example";
	private final String cltbetaUrl           = "https://cltbeta.store.example";

	private ExecutorService executor = Executors.newFixedThreadPool(1);
	/**
	 * Merged into every outgoing params map, overwriting caller entries that share a key.
	 */
	private HashMap<String, String> commonParams = new HashMap<>();
	/**
	 * Drops by one after each synchronous send; at 0 or below, tasks enqueue instead.
	 * resetRetryCount restores it to 10.
	 */
	private int                    retryCount = 10;
	private final TaskExecutor     taskQueue;

	public static
	void addDeviceNumber(HashMap<String, String> params)
	{
		if (params == null) {
			return;
		}
		// A device_number the caller already supplied is kept.
		if (! params.containsKey("device_number")) {
			params.put("device_number", LibKit.getDeviceInfo().deviceId);
		}
	}

	private
	void sendWithRetry(
			final String url,
			final HashMap<String, String> params,
			Callback<String> cb
	)
	{
		// An empty callback lets the task call it without further null handling.
		if (cb == null) {
			cb = new Callback<String>()
			{
				@Override
				public
				void onResponse(
						Call<String> call,
						Response<String> response
				)
				{

				}

				@Override
				public
				void onFailure(
						Call<String> call,
						Throwable t
				)
				{

				}
			};
		}
		addDeviceNumber(params);
		// This priority is used when the params carry no parsable api_priority.
		int tmpPriority = 1;
		// Drop null-valued params and take the api_priority entry out as the task priority
		for (
				Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
				it.hasNext();
		)
		{
			Map.Entry<String, String> item = it.next();
			if (item.getValue() == null) {
				it.remove();
				continue;
			}
			if (
					TextUtils.equals(
							item.getKey(),
							"api_priority"
					)
			)
			{
				try {
					// For example, "5" gives priority 5 and the entry is removed before sending. A
					// non-number throws before the remove, so that entry is sent as is and the
					// priority stays 1.
					tmpPriority = Integer.parseInt(item.getValue());
					it.remove();
				}
				catch (Exception e) {
					Logger.d(e);
				}
			}
		}
		final int priority = tmpPriority;
		final Callback<String> responseCallback = cb;
		taskQueue.submit(new PrioritizedTask()
		{
			@Override
			public
			void run()
			{
				// Once the budget is spent, the call runs asynchronously and the task returns at
				// once; until then, the worker thread blocks on execute.
				if (retryCount <= 0) {
					CookieJar2.getService().postFormUrlEncoded(url, params).enqueue(responseCallback);
				} else {
					Call<String> call = CookieJar2.getService().postFormUrlEncoded(url, params);
					try {
						Response<String> resp = call.execute();
						if (responseCallback != null) {
							responseCallback.onResponse(call, resp);
						}
					}
					catch (IOException e) {
						e.printStackTrace();
						if (responseCallback != null) {
							responseCallback.onFailure(call, e);
						}
					}
					catch (Exception e) {
						// Other exceptions, such as one thrown by a callback, are only logged and
						// the caller is told nothing. Either way the budget still drops by one.
						Logger.d(e);
					}
					retryCount --;
				}
			}
		}.setPriority(priority));
	}

	public
	void post(
			final String url,
			final String relativeUrl,
			final HashMap<String, String> params,
			final Callback<String> callback
	)
	{
		// This changes the caller's map, and common params win over entries with the same name.
		params.putAll(commonParams);
		RequestInterceptor.RequestHandler requestHandler = new RequestInterceptor.RequestHandler()
		{
			@Override
			public
			void handle(
					String relativeUrl,
					HashMap<String, String> params,
					Callback<String> responseCallback
			)
			{
				// Compared as an exact string with the base, so only requests to the analysis host
				// get new_interface.
				if (TextUtils.equals(getAppAnalysisUrl(), url)) {
					params.put("new_interface", "1");
				}
				// relativeUrl here is the handler's own parameter, the path the interceptor passed
				// back.
				sendWithRetry(url + relativeUrl, params, responseCallback);
			}
		};
		RequestInterceptor.getInstance().intercept(relativeUrl, params, callback, requestHandler);
	}


	public
	void postUserTags(
			final HashMap<String, String> params,
			Callback<String> callback
	)
	{
		postToDc(
				"/index.php?com=record&t=appUserTags",
				params,
				callback
		);
	}

	public
	String getDcBaseUrl()
	{
		// "beta" is tested before "pre", so an environment containing both picks the beta host;
		// each choice passes through ServerConfig.apiBase.
		return ServerConfig.apiBase(LibKit.getConfig().getEnvironment().contains("beta") ? bibetaUrl :
				LibKit.getConfig().getEnvironment().contains("pre") ? bipreUrl :

						dcUrl);
	}

	public
	boolean isKnownHost(String host)
	{
		// A substring test against the three base URLs, rebuilt on each call, so it follows the
		// current environment.
		return getDcBaseUrl().contains(host) || getCltUrl().contains(host) || getAppAnalysisUrl().contains(host);
	}

	private static
	class Holder
	{

		private static final TrackingClient INSTANCE = new TrackingClient();
	}

	private
	TrackingClient()
	{
		taskQueue = new TaskExecutor(1);
		// Workers are started here, so tasks queued by any post have something to run them.
		taskQueue.startWorkers();
	}

	public static
	TrackingClient getInstance()
	{
		return Holder.INSTANCE;
	}

	public
	void postToDc(
			final String relativeUrl,
			final HashMap<String, String> params,
			final Callback<String> callback
	)
	{
		post(
				getDcBaseUrl(),
				relativeUrl,
				params,
				callback
		);
	}

	/**
	 * 公测版本
	 */
	public
	void postTestVersion(
			final HashMap<String, String> params,
			final Callback<String> callback
	)
	{
		post(
				getAppAnalysisUrl(),
				"/ServiceDataCollection/Appvisit/collectAppTestVersion",
				params,
				callback
		);
	}

	public
	void postBanner(
			final HashMap<String, String> params,
			final Callback<String> callback
	)
	{
		post(
				getCltUrl(),
				"/collectBanner",
				params,
				callback
		);
	}

	public
	void postClick(
			final HashMap<String, String> params,
			final Callback<String> callback
	)
	{
		post(
				getAppAnalysisUrl(),
				"/ServiceDataCollection/WebSearch/RecordClick",
				params,
				callback
		);
	}

	public
	void postClickToDc(
			final HashMap<String, String> params,
			final Callback<String> callback
	)
	{
		post(
				getAppAnalysisUrl(),
				"/ServiceDataCollection/WebSearch/ajaxReportClickToDC",
				params,
				callback
		);
	}

	public
	void postDataToDc(
			final HashMap<String, String> params,
			final Callback<String> callback
	)
	{
		post(
				getAppAnalysisUrl(),
				"/ServiceDataCollection/WebSearch/ajaxReportDataToDC",
				params,
				callback
		);
	}

	public
	void postRecord(
			final HashMap<String, String> params,
			final Callback<String> callback
	)
	{
		post(
				getAppAnalysisUrl(),
				"/ServiceDataCollection/Record/record",
				params,
				callback
		);
	}

	public
	void postVisit(
			final HashMap<String, String> params,
			final Callback<String> callback
	)
	{
		post(
				getAppAnalysisUrl(),
				"/ServiceDataCollection/Appvisit/w",
				params,
				callback
		);
	}

	public
	String getAppAnalysisUrl()
	{
		return ServerConfig.apiBase(LibKit.getConfig().getEnvironment().contains("beta") ? microserviceBetaUrl : analysisUrl);
	}

	public
	String getAppAnalysisV1Url()
	{
		return ServerConfig.apiBase(LibKit.getConfig().getEnvironment().contains("beta") ? microserviceBetaUrl : analysisV1Url);
	}

	public
	String getCltUrl()
	{
		return ServerConfig.apiBase(LibKit.getConfig().getEnvironment().contains("beta") ? cltbetaUrl : cltUrl);
	}

	public
	TaskExecutor getTaskQueue()
	{
		return taskQueue;
	}

	public
	void resetRetryCount()
	{
		// Restores the synchronous-send budget, so later tasks block the worker again until the
		// budget runs out.
		this.retryCount = 10;
	}
}
