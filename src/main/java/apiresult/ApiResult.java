/*
 * Holds the outcome of one API call: the typed payload, result code, HTTP status, display texts,
 * request url, path, headers, params, any throwable and the raw Retrofit response. The constructor
 * sets every string to "" and both maps to empty HashMaps, so readers can use them without null
 * checks.
 */
package apiresult;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * @param <T> 实体类
 */
public class ApiResult<T> {
    public T data;
    public String resultCode;
    public int httpStatus;
    public String title;
    public String tip;
    public String extraInfo;
    public String subTitle;
    public PageInfo errorInfo;
    public int position; //列表具体位置信息
    public Throwable throwable;
    public Response rawResponse;//原生数据
    public String url;
    public String path;
    public Map<String, String> headers;
    public HashMap<String, String> params;

    public ApiResult() {

        this.resultCode = "";
        this.httpStatus = 200;
        this.title = "";
        this.tip = "";
        this.extraInfo = "";
        this.subTitle = "";
        // -1 means no list position has been set.
        this.position = -1;
        this.rawResponse = null;
        this.url = "";
        this.path = "";
        this.headers = new HashMap<>();
        this.params = new HashMap<>();
    }


    public boolean isSuccess() {
        // Only resultCode decides success, so "00" counts as success whatever httpStatus holds.
        return "00".equals(resultCode);
    }
}
