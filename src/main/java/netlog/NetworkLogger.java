/*
 * Turns failed Retrofit calls into LogEntry objects and passes each one to every registered
 * listener, in the order the listeners were added. A single shared instance is reached through
 * getInstance. logFailure records a transport error with code -1. logResponse ignores successful
 * responses unless the body is a BaseModel that reports failure; otherwise it records the url,
 * headers, status code, JSON body, message and the model's extra text.
 */
package netlog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import model.BaseModel;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 网络请求日志记录
 */
public class NetworkLogger {
    /**
     * 日志监听器
     */
    public interface Listener{

        /**
         * 监听日志
         */
        void onLogged(LogEntry logEntry);
    }

    /**
     * Inner non-static class, so entries are created from instance methods; every field is a
     * string and stays null when not set.
     */
    public class LogEntry{
        public String headers;
        public String url;
        public String body;
        public String message;
        public String code;
        public String extra;
    }

    private Gson gson = new Gson();
    private List<Listener> listeners = new ArrayList<>();

    /**
     * 添加日志监听器
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees there is only one.
     */
    private static class InstanceHolder{
        private static final NetworkLogger instance = new NetworkLogger();
    }

    public static NetworkLogger getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * 请求失败
     * @param call 请求参数
     * @param t 异常
     */
    public void logFailure(Call call, Throwable t){
        LogEntry entry = new LogEntry();
        Request request = call.request();
        entry.url = request.url().toString();
        entry.headers = request.headers().toString();
        // With a null throwable, only the url and headers are filled in; code and message stay
        // null.
        if (t != null) {
            entry.code = "-1";
            entry.message = t.getMessage();
        }
        onLogged(entry);
    }

    /**
     * 请求返回
     * @param call 请求参数
     * @param response 请求response
     */
    public void logResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            final Object body = response.body();
            // A successful HTTP response is still logged when its body is a BaseModel whose
            // isSuccess is false.
            if (!(body instanceof BaseModel) || ((BaseModel) body).isSuccess()) {
                return;
            }
        }

        LogEntry entry  =  new LogEntry();
        Request request;
        //优先使用实际网络响应对应的请求
        if (response.raw().networkResponse() != null) {
            request = response.raw().networkResponse().request();
        } else {
            // OkHttp's networkResponse is null when the response did not come from the network,
            // for example when it was served from cache, so the original request is used then.
            request = response.raw().request();
        }
        final String url = request.url().toString();
        entry.url = url;
        entry.headers = request.headers().toString();
        entry.code = response.code() + "";
        // A null body gets fixed placeholder text; any other body is serialized to JSON by Gson.
        if (response.body() == null) {
            entry.body = "body is null";
        } else {
            entry.body = gson.toJson(response.body());
        }
        entry.message = response.message();
        if (response.body() instanceof BaseModel) {
            final BaseModel bm = (BaseModel) response.body();
            final String extra = bm.getExtra();
            entry.extra = extra;
        }
        onLogged(entry);
    }

    /**
     * 通知日志监听器
     * @param logEntry 日志实体
     */
    private void onLogged(LogEntry logEntry) {
        for(Listener listener : listeners){
            listener.onLogged(logEntry);
        }
    }

}
