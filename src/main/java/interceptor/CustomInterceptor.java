package interceptor;

import java.io.IOException;

import app.interceptor.ExtraParamsInterceptor;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the app's extra headers and parameters (ExtraParamsInterceptor) to the requests of the
 * client it is added to.
 */
public class CustomInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return ExtraParamsInterceptor.getInstance().intercept(chain);
    }
}
