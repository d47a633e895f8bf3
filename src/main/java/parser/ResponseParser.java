package parser;

import android.text.TextUtils;

import com.telmetix.client.http.exception.ServerHttpException;

import app.network2.ResponseKeys;
import apiresult.ApiResult;
import apiresult.PageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the response envelope {"code":"00","result":...,"abtest_version":...} into an ApiResult.
 * The raw body goes to tip and the A/B version to title, and a returnCode, on success too, to
 * httpStatus. A code other than the success code puts that code, when it is a number and no
 * returnCode is given, into httpStatus and throws a ServerHttpException carrying the server's
 * message. This parser hands the result on as its raw text; the subclasses map it.
 */
public class ResponseParser<T> {

    protected ResponseKeys responseKeys = new ResponseKeys();

    public void setResponseKeys(ResponseKeys responseKeys) {
        this.responseKeys = responseKeys;
    }

    public void parse(String body, ApiResult<T> result) throws Exception {
        result.tip = body;
        JSONObject json = new JSONObject(body);
        String code = json.optString(responseKeys.codeKey);
        result.title = json.optString(responseKeys.abtestVersionKey);
        // The status that an answer carries beside its code, a success too (20002: the account's
        // email is temporary).
        result.httpStatus = json.optInt(responseKeys.returnCodeKey, result.httpStatus);
        Object value = json.opt(responseKeys.resultKey);
        if (!responseKeys.successCode.equals(code)) {
            try {
                // Without a returnCode, the code is the status.
                if (!json.has(responseKeys.returnCodeKey)) result.httpStatus = Integer.parseInt(code);
            } catch (NumberFormatException ignored) {
                // A code that is no number leaves the HTTP status.
            }
            String message = message(json);
            if (TextUtils.isEmpty(message) && value instanceof JSONObject) {
                message = message((JSONObject) value);
            }
            throw new ServerHttpException(TextUtils.isEmpty(message) ? code : message);
        }
        result.resultCode = code;
        result.data = parseResult(value == JSONObject.NULL ? null : value, result);
    }

    /**
     * The result as text: a string as it is, an object or array as its JSON, nothing as "".
     */
    @SuppressWarnings("unchecked")
    protected T parseResult(Object value, ApiResult<T> result) throws Exception {
        return (T) text(value);
    }

    protected static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * The list under listKey when the result is an object, the result itself when it is an array,
     * else null.
     */
    protected JSONArray list(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).optJSONArray(responseKeys.listKey);
        }
        return null;
    }

    /**
     * Fills the page info from a result object: page, pageSize, the total (under countKey when it
     * is set), totalPage, the number of items and unpaidCount.
     */
    protected void readPageInfo(Object value, JSONArray items, ApiResult<T> result) {
        if (!(value instanceof JSONObject)) {
            return;
        }
        JSONObject page = (JSONObject) value;
        String totalKey = TextUtils.isEmpty(responseKeys.countKey) ? responseKeys.totalKey : responseKeys.countKey;
        result.errorInfo = new PageInfo(page.optInt(responseKeys.pageKey), page.optInt(responseKeys.pageSizeKey),
                page.optInt(responseKeys.totalPageKey), page.optInt(totalKey),
                items == null ? 0 : items.length(), page.optInt("unpaidCount"));
    }

    private static String message(JSONObject json) {
        String message = json.optString("msg");
        return TextUtils.isEmpty(message) ? json.optString("message") : message;
    }
}
