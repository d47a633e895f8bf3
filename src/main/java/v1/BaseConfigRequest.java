/*
 * Subclasses fetch a configuration file by passing request a full URL, query parameters and a
 * callback. The Retrofit service is built on first use and kept for later calls on the same
 * object. Its converter turns a reply body into a String, and the call runs asynchronously, with
 * the outcome going to the caller's Callback.
 */
package v1;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Fetches a remote configuration file: a GET of an absolute URL with query params, answered as
 * text.
 */
public abstract class BaseConfigRequest {

    interface ConfigService {
        @GET
        Call<String> get(@Url String url, @QueryMap Map<String, String> params);
    }

    private ConfigService service;

    protected void request(String url, Map<String, String> params, Callback<String> callback) {
        service().get(url, params).enqueue(callback);
    }

    /**
     * Synchronized so that two threads asking at once still build only one service.
     */
    private synchronized ConfigService service() {
        if (service == null) {
            service = new Retrofit.Builder()
                    // Every request names its whole URL; this base is never used.
                    .baseUrl("http://localhost/")
                    .client(new OkHttpClient())
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                            // Only String results are converted. Returning null for any other type
                            // lets Retrofit look for another converter, and there is none, so such
                            // a method couldn't be used.
                            return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
                        }
                    })
                    .build()
                    .create(ConfigService.class);
        }
        return service;
    }
}
