/*
 * Builds ChannelResult replies for the Flutter channel. Success replies carry code 200 and the
 * message "success". Error replies carry a code and message from the caller, with the code set to
 * 400 when only a message is given. The paged success overload puts the data under "list" and a
 * PageResult under "pageInfo" in one map, and that map becomes the result.
 */
package com.telmetix.client.flutter.utils;

import com.telmetix.client.flutter.model.ChannelResult;
import com.telmetix.client.flutter.model.PageResult;

import java.util.HashMap;
import java.util.Map;

public class ResultUtils {

    public static ChannelResult success(Object data) {
        ChannelResult result = new ChannelResult();
        result.code = 200;
        result.message = "success";
        result.result = data;
        return result;
    }

    public static ChannelResult error(String message) {
        return error(400,message);
    }

    public static ChannelResult error(Integer code, String message) {
        ChannelResult result = new ChannelResult();
        result.code = code;
        result.message = message;
        return result;
    }

    /**
     * Unlike the two-argument overload, this one attaches data. A null data skips the assignment,
     * so result keeps whatever a new ChannelResult starts with.
     */
    public static ChannelResult error(Integer code, String message, Object data) {
        ChannelResult result = new ChannelResult();
        result.code = code;
        result.message = message;
        if (data != null) {
            result.result = data;
        }
        return result;
    }

    public static ChannelResult success() {
        return success(null);
    }

    public static ChannelResult success(Object data, int currentPage, int pageSize, int totalPage, long total) {
        ChannelResult result = new ChannelResult();
        result.code = 200;
        result.message = "success";
        // A fresh HashMap is built on every call, so callers never share the paging wrapper.
        Map<String, Object> map = new HashMap<>();
        map.put("pageInfo", new PageResult(currentPage, pageSize, totalPage, total));
        map.put("list", data);
        result.result = map;
        return result;
    }
}
