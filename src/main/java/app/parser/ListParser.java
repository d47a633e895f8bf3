package app.parser;

import apiresult.ApiResult;
import parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Maps a list result to an ArrayList of beans: the result itself when it is an array, else its
 * list under the listKey, with the page info read next to it. No list gives an empty one.
 */
public class ListParser<T> extends ResponseParser<List<T>> {

    private final Class<T> itemClass;

    public ListParser(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    @Override
    protected List<T> parseResult(Object value, ApiResult<List<T>> result) throws Exception {
        JSONArray items = list(value);
        readPageInfo(value, items, result);
        // The size of this page: the page views show their empty view for a first page of 0
        // (PullToRefreshRecyclerPageView reads it as ApiResult.position).
        result.position = items == null ? 0 : items.length();
        ArrayList<T> beans = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                beans.add(BeanParser.bean(items.opt(i), itemClass));
            }
        }
        return beans;
    }
}
