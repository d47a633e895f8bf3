package app.parser;

import apiresult.ApiResult;
import parser.ResponseParser;

/**
 * Maps a result object that holds both fields and a list to one bean A (whose list field holds
 * the B items), and reads the page info of the list under the listKey.
 */
public class PairParser<A, B> extends ResponseParser<A> {

    private final Class<A> beanClass;

    public PairParser(Class<A> beanClass) {
        this.beanClass = beanClass;
    }

    public PairParser(Class<A> beanClass, Class<B> itemClass) {
        this(beanClass);
    }

    @Override
    protected A parseResult(Object value, ApiResult<A> result) throws Exception {
        readPageInfo(value, list(value), result);
        return BeanParser.bean(value, beanClass);
    }
}
