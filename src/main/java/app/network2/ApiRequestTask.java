/*
 * Runs one HTTP request and also serves as the OkGo string callback for that request. execute
 * sends the params to RequestDispatcher.dispatch for baseUrl, separator and path, with this object
 * as the callback; onStart keeps the raw Call so cancel can stop it. A successful HTTP response
 * reaches handleResponse, which parses it on an io thread into an ApiResult. Parse failures and
 * non-success status codes become result codes "01" to "04" or "03#code" through handleError.
 * deliverResult then passes the result on the main thread to the RequestCallback, analytics and
 * RequestListeners, while transport errors go through onError.
 */
package app.network2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.telmetix.client.App;
import com.telmetix.client.base.activity.HttpParamsListener;
import com.telmetix.client.http.exception.ServerHttpException;

import app.network.callback.StringCallback;

import app.tracking2.Analytics;

import app.tracking4.AnalyticsDispatcher;

import app.util.DeviceInfoUtil;

import util.ApiErrorTracker;

import apiresult.ApiResult;

import callback.RequestCallback;

import io.reactivex.functions.Function;

import page.AppContext;

import app.logging.Logger;

import cynefen.RequestDispatcher;

import io.reactivex.schedulers.Schedulers;

import com.lzy.okgo.model.Response;

import network.listener.RequestListeners;

import parser.ResponseParser;

import errormsg.ErrorMapper;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

import retrofit2.Callback;

public class ApiRequestTask<T> extends StringCallback{

    protected ResponseParser<T> parser;

    protected Context context;

    protected RequestCallback<T> callback;

    /**
     * The constructor replaces this through withParams, so it only stays when a subclass skips
     * that.
     */
    protected HttpParams params = new HttpParams();

    /**
     * POST unless setHttpMethod is called; execute sends every method other than POST as GET.
     */
    protected HttpMethod method = HttpMethod.POST;

    protected String baseUrl = "";

    protected String path;

    protected boolean loading = false;

    /**
     * deliverResult compares successCode from here. The parser receives these keys only in
     * setParser, so call setResponseKeys before setParser for both to use the same keys.
     */
    protected  ResponseKeys responseKeys = new ResponseKeys();

    protected boolean enabled = true;

    /**
     * When false, a failure leaves extraInfo, the text the screens show, empty.
     */
    protected boolean showError = true;

    /**
     * Set after the first cached response, so a cached response reaches onSuccess at most once per
     * task; network responses do not check it.
     */
    private boolean callbackSent = false;

    protected int contextHashCode;

    /**
     * Null until onStart, so cancel before the request starts does nothing.
     */
    protected Call call = null;

    /**
     * Copied into result.params of every result built by onError and handleResponse.
     */
    protected HashMap<String, String> extraFields;

    public ApiRequestTask(Context context, String baseUrl, String path) {
        this(context, baseUrl, path, null);
    }

    /**
     * context must not be null, since its hashCode is taken here; a null params map leaves the
     * request with no parameters.
     */
    public ApiRequestTask(Context context, String baseUrl, String path, Map<String, String> params) {
        this.parser = new ResponseParser<T>();
        this.context = context;
        this.path = path;
        this.baseUrl = baseUrl;
        withParams(params);
        this.contextHashCode = context.hashCode();
    }

    /**
     * For an Activity context the result is dropped when the task is enabled and the activity is
     * no longer alive; a disabled task skips that check. Success needs both a resultCode equal to
     * responseKeys.successCode and no throwable. After the callback come the test-version report,
     * analytics, listeners, and finally callback.onStart(result).
     */
    private void deliverResult(ApiResult result) throws Exception {

        if(context instanceof Activity){
            if (isEnabled() && !DeviceInfoUtil.isContextAlive(context)) {
                return;
            }
        }
        if(context instanceof HttpParamsListener){
            ((HttpParamsListener) context).onParamsUpdated(params);
        }

        if ((result.resultCode.equals(responseKeys.successCode)) && (result.throwable == null)) {
            callback.onSuccess((T) result.data, result);
        } else {
            callback.onFailure(result,result.throwable);
        }
        reportTestVersion(result);
        AnalyticsDispatcher.processAnalyticsEvents(context,result.tip,result.url);

        RequestListeners.notifyResponse(this,result);
        callback.onStart(result);

    }

    /**
     * Replaces all params, including any set by setHttpParams. Each value is URL-encoded, so "a b"
     * is stored as "a+b". If encoding throws, for example on a null value, the raw value is
     * stored.
     */
    public ApiRequestTask<T> withParams(Map<String, String> params) {

        this.params = new HttpParams();
        if(params != null){
            for (String key:params.keySet()){
                String value = params.get(key);
                try {
                    this.params.put(key, URLEncoder.encode(value));
                } catch (Exception e){
                    this.params.put(key, value);
                }
            }
        }
        return this;
    }

    /**
     * A non-empty result.title is sent as the test_version page event; the reply is ignored.
     */
    protected void reportTestVersion(ApiResult result){
        if(!TextUtils.isEmpty(result.title)){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("test_version", result.title);
            Analytics.sendPageEvent(params,AppContext.TEST_VERSION,
                    new Callback<String>() {
                        @Override
                        public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                        }

                        @Override
                        public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Results with httpStatus 20001 are not logged. JSON parse failures are tagged "json" and
     * everything else "http".
     */
    protected void reportError(ApiResult result) {

        if(result.httpStatus == 20001){
            return;
        }
        String errType = (result.throwable instanceof JSONException ||
                result.throwable instanceof JsonSyntaxException ) ? "json" : "http";
        ApiErrorTracker.logHttpApiError(getFullUrl(),result.tip,errType,result.subTitle);

    }

    /**
     * Cancellations, meaning an IOException "Canceled", and closed sockets end here with no
     * callback and no listener notification. An unknown host gives code "05" and other errors
     * "04". The callback gets onFailure then onStart directly, so the activity alive check and
     * analytics in deliverResult do not run. Listeners are told about the error even without a
     * callback.
     */
    @Override
    public void onError(Response<String> httpResponse) {
        super.onError(httpResponse);
        if (httpResponse.getException() instanceof IOException
                && "Canceled".equals(httpResponse.getException().getMessage())
        ) {
            return;
        }
        if (httpResponse.getException() instanceof SocketException
                && ("Socket closed".equals(httpResponse.getException().getMessage())
                || "Socket is closed".equals(httpResponse.getException().getMessage()))) {
            return;
        }
        String errorCode = "04";
        if (httpResponse.getException() instanceof UnknownHostException){
            errorCode = "05";
        }
        if (callback != null) {
            ApiResult<T> result = new ApiResult<T>();
            result.resultCode = errorCode;
            result.throwable = httpResponse.getException();
            result.params = extraFields;
            handleError(result,result.resultCode);

            callback.onFailure(result,httpResponse.getException());
            callback.onStart(result);
        }
        RequestListeners.notifyError(this,httpResponse.getException());
    }

    /**
     * Sends the cached response down the same path as a network one.
     */
    @Override
    public void onCacheSuccess(Response<String> httpResponse) {
        super.onCacheSuccess(httpResponse);
        if(!callbackSent){
            onSuccess(httpResponse);
            callbackSent = true;
        }
    }

    public void cancel() {
        if(call != null){
            call.cancel();
        }
    }

    /**
     * The context, if it is an HttpParamsListener, sees the params before the request goes out.
     */
    public void execute() {

        if(context instanceof HttpParamsListener){
            ((HttpParamsListener) context).onParamsReady(params);
        }

        RequestListeners.notifyStart(this);


        // File.separator is "/" on Android, so baseUrl "base" and path "list" give "base/list".
        String dispatchPath = this.baseUrl + File.separator + this.path;
        switch (method){
            default:
            case GET:
                RequestDispatcher.dispatch(HttpMethod.GET,dispatchPath,params,getContextHashCode(),this);
                break;
            case POST:
                RequestDispatcher.dispatch(HttpMethod.POST,dispatchPath,params,getContextHashCode(),this);
                break;
        }
    }

    /**
     * Takes the first value of each URL parameter in insertion order and skips keys with no
     * values; file parameters are not included.
     */
    public Map<String, String> getParamsMap() {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        if (params != null) {
            LinkedHashMap<String, List<String>> urlParams = params.urlParamsMap;

            for (String key : urlParams.keySet()) {
                if (urlParams.get(key) != null && urlParams.get(key).size() > 0) {
                    paramsMap.put(key, urlParams.get(key).get(0));
                }
            }
        }
        return paramsMap;
    }


    /**
     * Example: {a=1, b=2} on a URL without "?" gives "?a=1&b=2"; the trailing "&" is cut by the
     * substring. An empty or null map gives "". Values are inserted as they are, already encoded
     * by withParams.
     */
    public String buildQueryString(Map<String, String> params) {
        String url = this.baseUrl + File.separator + this.path;
        StringBuilder queryBuild = new StringBuilder();
        if (params != null && params.size() > 0) {
            if (url.contains("?")) {
                queryBuild.append("&");
            } else {
                queryBuild.append("?");
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                queryBuild.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
                queryBuild.append("&");
            }
            return queryBuild.substring(0, queryBuild.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * With a mapping in ErrorMapper and useSettingsHost off, extraInfo gets the resolved text and
     * subTitle the raw message. Otherwise both come from the message, with subTitle prefixed by
     * the code, so "04" and "timeout" give "04timeout". The result is logged through reportError
     * at the end.
     */
    protected void handleError(ApiResult result,String errorCode) {
        String errorInfo = "";
        String errorMsg = "";
        if (result.throwable != null) {
            if (ErrorMapper.getInstance().getError(result.throwable) != null && !App.useSettingsHost) {
                errorInfo = ErrorMapper.getInstance().getError(result.throwable).resolve(context);
                errorMsg = result.throwable.getMessage();
            } else {
                errorInfo = result.throwable.getMessage();
                errorMsg = String.valueOf(errorCode) + result.throwable.getMessage();
            }
        }
        result.extraInfo = showError ? errorInfo : "";
        result.url = getFullUrl();
        result.path = this.path;
        // resolve or getMessage may return null; extraInfo is always left non-null.
        if(result.extraInfo == null){
            result.extraInfo = "";
        }
        result.subTitle = errorMsg;
        reportError(result);
    }

    /**
     * Does nothing, listeners included, when no callback is set. Parsing runs on Schedulers.io and
     * deliverResult runs on the main thread.
     */
    public void handleResponse(final Response<String> response) {
        if (callback != null) {

            Observable.just(response)
                    .map(new Function<Response<String>, ApiResult<T>>() {
                        @Override
                        public ApiResult<T> apply(Response<String> response) {
                            ApiResult<T> result = new ApiResult<T>();
                            result.params = extraFields;
                            // For a successful status the parser fills the result, resultCode
                            // included. The catch blocks go from narrow to broad, so JSON errors
                            // get "02" and any other unexpected exception gets "04".
                            if (response.isSuccessful()) {
                                try {
                                    result.headers = getParamsMap();
                                    result.url = getFullUrl();
                                    result.path = path;
                                    parser.parse(response.getBody(), result);
                                } catch (ServerHttpException e) {
                                    Logger.error(e.toString());
                                    result.resultCode = "01";
                                    result.throwable = e;
                                    handleError(result,"01");
                                } catch (JSONException e) {
                                    Logger.error(e.toString());
                                    result.resultCode = "02";
                                    result.throwable = e;
                                    handleError(result,"02");
                                }catch (JsonSyntaxException e) {
                                    Logger.error(e.toString());
                                    result.resultCode = "02";
                                    result.throwable = e;
                                    handleError(result,"02");
                                }
                                catch (Exception e) {
                                    Logger.error(e.toString());
                                    result.resultCode = "04";
                                    result.throwable = e;
                                    handleError(result,"04");
                                }
                            } else {
                                // With useSettingsHost, a 500 triggers one retry of the same task
                                // with runDebug=1. The key check stops further retries, and the
                                // failure for the first 500 is still delivered.
                                if(App.useSettingsHost){
                                    if(response.getCode() == 500 && !params.urlParamsMap.containsKey("runDebug")){
                                        params.put("runDebug", "1");
                                        execute();
                                    }
                                }
                                // Example: status 404 gives resultCode "03#404" and a throwable
                                // whose message starts with "404:".
                                result.resultCode = "03#" + response.getCode();
                                result.throwable = new Exception(response.getCode() + ":" + response.getMessage());
                                handleError(result,result.resultCode);
                            }
                            return result;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result->{
                        deliverResult(result);
                    });
        }
    }

    public ApiRequestTask<T> setParser(ResponseParser<T> parser) {
        this.parser = parser;
        parser.setResponseKeys(responseKeys);
        return this;
    }

    /**
     * A callback of a narrower type is taken too (e.g. one for an ArrayList where T is a List), as
     * the parsers deliver that type.
     */
    @SuppressWarnings("unchecked")
    public ApiRequestTask<T> setCallback(RequestCallback<? extends T> callback) {
        this.callback = (RequestCallback<T>) callback;
        return this;
    }

    /**
     * A later withParams, as RequestDispatcher.submitWith does, discards params set here.
     */
    public ApiRequestTask<T> setHttpParams(HttpParams params) {
        this.params = params;
        return this;
    }

    public ApiRequestTask<T> setHttpMethod(HttpMethod method) {
        this.method = method;
        return this;
    }


    public ApiRequestTask setResponseKeys(ResponseKeys responseKeys) {
        this.responseKeys = responseKeys;
        return this;
    }

    /**
     * Network and cached responses both arrive here.
     */
    @Override
    public void onSuccess(Response<String> response) {
        handleResponse(response);
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        call = request.getRawCall();
    }

    public int getContextHashCode() {
        return contextHashCode;
    }

    public RequestCallback<T> getCallback() {
        return callback;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getQueryParams() {
        return getParamsMap();
    }

    /**
     * Example: baseUrl "base", path "list" and params {id=7} give "base/list?id=7".
     */
    public String getFullUrl() {
        return this.baseUrl + File.separator + this.path + buildQueryString(getParamsMap());
    }

    public String getPath() {
        return path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * false lets results through to deliverResult even after an Activity context is no longer
     * alive.
     */
    public ApiRequestTask<T> setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ApiRequestTask<T> setShowError(boolean showError) {
        this.showError = showError;
        return this;
    }

    public void setExtraFields(HashMap<String, String> extraFields) {
        this.extraFields = extraFields;
    }

}
