/*
 * The BaseHandler that serves the shared channel methods. An http call is parsed into
 * HttpArguments and sent through HttpClient. An optional loading dialog is shown, and the outcome
 * goes to the reply listener and the HTTP listener. An action call is parsed into ActionArguments,
 * and only its error event is handled, by logging a crash with the reported message and stack.
 */
package com.telmetix.client.flutter;

import android.content.Context;

import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.flutter.constant.Constant;
import com.telmetix.client.flutter.handler.BaseHandler;
import com.telmetix.client.flutter.listener.ChannelResultListener;
import com.telmetix.client.flutter.listener.HttpResultListener;
import com.telmetix.client.flutter.model.ActionArguments;
import com.telmetix.client.flutter.model.ChannelResult;
import com.telmetix.client.flutter.model.HttpArguments;
import com.telmetix.client.flutter.utils.ResultUtils;
import com.telmetix.client.network.callback.HttpCallback;
import com.telmetix.client.network.client.HttpClient;
import com.telmetix.client.network.response.HttpResponse;
import app.util.EventTracker;
import app.util.JsonUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class NcHandler extends BaseHandler {

    @Override
    public void handle(Context context, MethodCall call, MethodChannel.Result result, ChannelResultListener resultListener, HttpResultListener httpResultListener) {
        Object arguments = call.arguments;
        // Stays empty when the call has no arguments, so parsing works on an empty string rather
        // than on the JSON of null.
        String json = "";
        if (arguments != null) {
            json = JsonUtils.toJson(arguments);
        }
        switch (call.method) {
            //http
            case Constant.ChannelMethod.HTTP: {
                HttpArguments httpArguments = JsonUtils.fromJson(json, HttpArguments.class);
                // The dialog is shown only when showLoading is set and the context is a
                // BaseActivity. onFinish checks the same two conditions, so the show and dismiss
                // calls pair up.
                if (httpArguments.showLoading && context instanceof BaseActivity) {
                    ((BaseActivity) context).mDialogHelper.show();
                }
                HttpClient.send(context, httpArguments.serverPath, httpArguments.params,new HttpCallback<Object>(){

                    @Override
                    public void onError(HttpResponse response, Throwable throwable) {
                        // Failures reach Flutter with code 400 and the response's message and
                        // data. Each listener is skipped when it is null.
                        ChannelResult channelResult = ResultUtils.error(Constant.ChannelCode.ERROR, response.message, response.data);
                        if (resultListener != null) {
                            resultListener.callback(result, channelResult);
                        }
                        if (httpResultListener != null) {
                            httpResultListener.fail(httpArguments, response);
                        }
                    }

                    @Override
                    public void onFinish(HttpResponse response) {
                        if (httpArguments.showLoading && context instanceof BaseActivity) {
                            ((BaseActivity) context).mDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object responseData, HttpResponse response) {
                        // Success wraps only response.data; the parsed responseData argument is
                        // not used.
                        ChannelResult channelResult = ResultUtils.success(response.data);
                        if (resultListener != null) {
                            resultListener.callback(result, channelResult);
                        }
                        if (httpResultListener != null) {
                            httpResultListener.success(httpArguments, response);
                        }
                    }
                });

            }
            break;
            //action
            case Constant.ChannelMethod.ACTION: {
                ActionArguments actionArguments = JsonUtils.fromJson(json, ActionArguments.class);
                String event = actionArguments.event;
                // Events other than actionError fall through with no work and no reply.
                switch (event) {
                    case NcConstant.CommonAction.ACTION_ERROR: {
                        // Logged only when data arrived as a map. errorMessage and errorStack are
                        // read as strings and may be null if missing.
                        if (actionArguments.data instanceof Map) {
                            Map map = (Map) actionArguments.data;
                            String errorStack = (String) map.get("errorStack");
                            String errorMessage = (String) map.get("errorMessage");
                            EventTracker.logCrashLog(errorMessage,errorStack);
                        }
                    }
                    break;
                }
            }
            break;
        }
    }
}
