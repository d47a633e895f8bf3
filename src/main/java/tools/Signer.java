package tools;

import java.util.Map;
import java.util.TreeMap;

import app.util.FileNameUtils;

/**
 * Signs a log upload: "sign" is the MD5 of its fields as "key=value&" pairs in key order, so the
 * collector can tell a complete record from one that was cut or changed on the way.
 */
public class Signer {

    private Signer() {
    }

    public static void sign(Map<String, String> params) {
        params.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        params.put("sign", FileNameUtils.toMd5(text.toString()));
    }
}
