/*
 * Small wrapper over the private "recPrefs" SharedPreferences. putValue writes plain values, while
 * putWithTimestamp appends "." and the current time in milliseconds. joinRecordIds reads such
 * values back through parseRecord and gives "0" for any key that is missing or not in that form.
 */
package app.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import model.TimedText;

import java.util.Map;

public class PrefsStore {
    private SharedPreferences prefs;
    /**
     * One editor is reused for every write; each write calls apply, which updates memory at once
     * and writes to disk in the background.
     */
    private SharedPreferences.Editor prefsEditor;

    PrefsStore(Context context) {
        String PREFERENCE_NAME = "recPrefs";
        prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void putValue(String key, String value) {
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    public void removeValue(String key) {
        prefsEditor.remove(key);
        prefsEditor.apply();
    }

    /**
     * 获取prefs的值，增加默认值处理
     *
     * @param key 参数名称
     */
    private String readString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * 把内容附加当前时间戳， 用于与其他存储的内容进行比较
     *
     * @param key   写入的key，
     * @param value 要写入的内容
     */
    public void putWithTimestamp(String key, String value) {
        long currTime = System.currentTimeMillis();
        // Example: value "42" is stored as "42.<millis>"; a value that itself contains a dot later
        // splits into more than two parts and reads back as missing.
        value = value + "." + currTime;

        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    /**
     * 查询逗号拼接的键列表，将这些键对应的记录内容以,号拼接返回，找不到的记为0
     * @param recordIds 逗号拼接的键列表
     * @return 拼接的列表
     */
    public String joinRecordIds(String recordIds) {
        StringBuilder result = new StringBuilder();
        // Example: "a,b" where a holds "3.<millis>" and b is unset returns "3,0"; the output keeps
        // the input's order and count.
        String[] keyArr = recordIds.split(",");
        boolean first = true;
        for (String key : keyArr) {
            TimedText content = parseRecord(key);
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            if (content != null) {
                result.append(content.text);
            } else {
                result.append("0");
            }
        }
        return result.toString();
    }

    /**
     * 解析写入的内容，格式:内容.时间戳 --> Content(内容， 时间戳）
     *
     * @param key key
     * @return 解析出的内容，无法解析时为null
     */
    private TimedText parseRecord(String key) {
        String keyValue = readString(key);
        TimedText content = null;
        try {
            if (!"".equals(keyValue)) {
                String[] kv = keyValue.split("\\.");
                // Only exactly two parts count, so values written by putValue without a dot, or
                // containing extra dots, give null; a bad number is caught and also gives null.
                if (kv.length == 2) {
                    content = new TimedText();
                    content.text = kv[0];
                    content.timestamp = Long.parseLong(kv[1]);
                }
            }
        } catch (Exception e) {
            Log.e("RecPreferences", e.toString());
            content = null;
        }
        return content;
    }


}
