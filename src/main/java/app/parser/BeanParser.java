package app.parser;

import com.google.gson.Gson;

import apiresult.ApiResult;
import parser.ResponseParser;

/**
 * Maps the envelope's result to a bean with Gson. Without a class, or for String, the result is
 * kept as its raw text; with a null class (a Void call) no data is delivered. A missing or empty
 * result gives a null bean.
 */
public class BeanParser<T> extends ResponseParser<T> {

    static final Gson GSON = new Gson();

    private final Class<T> beanClass;

    private final boolean raw;

    public BeanParser() {
        this.beanClass = null;
        this.raw = true;
    }

    public BeanParser(Class<T> beanClass) {
        this.beanClass = beanClass;
        this.raw = beanClass == String.class;
    }

    @Override
    protected T parseResult(Object value, ApiResult<T> result) throws Exception {
        if (raw) {
            return super.parseResult(value, result);
        }
        return bean(value, beanClass);
    }

    static <B> B bean(Object value, Class<B> beanClass) {
        if (beanClass == null || value == null || "".equals(value)) {
            return null;
        }
        if (beanClass == String.class) {
            return beanClass.cast(value.toString());
        }
        return GSON.fromJson(value.toString(), beanClass);
    }
}
