package app.response;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the body of a reply as text (in the charset it declares, UTF-8 otherwise); no body gives
 * null.
 */
public class StringConverter implements ResponseConverter<String> {

    @Override
    public String convert(Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
