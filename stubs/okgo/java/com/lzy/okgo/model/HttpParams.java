// Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves: the parameters of a request, as
// plain values and as files. The requests send the values as the query of a request without a
// body, or as the form of one with a body, and the files as parts of a multipart form.
package com.lzy.okgo.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams implements Serializable {

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /**
     * Sets the value of a key, replacing the values it had.
     */
    public void put(String key, String value) {
        if (key == null || value == null) return;
        List<String> values = new ArrayList<>();
        values.add(value);
        urlParamsMap.put(key, values);
    }

    /**
     * Sets the file of a key, replacing the files it had.
     */
    public void put(String key, File file) {
        if (key == null || file == null) return;
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    /**
     * Adds every value and file of the other params; a key that both hold takes the other's.
     */
    public void put(HttpParams params) {
        if (params == null) return;
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }
}
