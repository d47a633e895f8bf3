/*
 * Retrofit call adapter factory for service methods that return LifecycleAwareCall<T>. It wraps
 * each call in an OkHttpBgCall whose results are posted to the Android main thread.
 */
package com.dallatix.retrofithelper.call;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * <pre>
 *     desc  :主线程工厂，请求返回通过Handler切换到主线程
 * </pre>
 */
public class OkHttpBgCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Runs each task by posting it to a Handler on the main looper, so callbacks run on the UI
     * thread after work already queued there.
     */
    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }

    /**
     * A single executor is shared by every call this factory adapts.
     */
    private MainThreadExecutor executor = new MainThreadExecutor();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations,
                                 Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        // Returning null lets Retrofit try the next registered factory for any other return type.
        if (rawType != LifecycleAwareCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        // The upper bound of the first type argument is the body type; for example,
        // LifecycleAwareCall<? extends User> gives User.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);

        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<Object> adapt(Call<Object> call) {
                return new OkHttpBgCall<>(executor, call);
            }
        };
    }

    public static OkHttpBgCallAdapterFactory create() {
        return new OkHttpBgCallAdapterFactory();
    }
}
