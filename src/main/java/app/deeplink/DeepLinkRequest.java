/*
 * Holds one deep link as it passes through routing: the uri to resolve, plus an Intent, params,
 * version, path and a handled flag that handlers can fill in or read.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkRequest {
    public int sourceType = 0;
    public int targetType = 0;
    public Uri uri; //跳转uri

    public Intent intent = new Intent(); //处理uri后的跳转Intent
    public Map<String, String> params = new HashMap<>(); //参数
    public boolean handled = false; //标记，处理是否成功
    public int version = 1; // 协议版本号 ,默认1
    public String path = "";
    public String title;
    public String description;

    //传递originUri到intent
    public void attachOriginalLink() {
        if (intent != null && uri != null) {
            // Copies the uri text into the intent under "original_deep_link" so the opened screen
            // can read the link. Nothing is added if either the intent or the uri is null.
            intent.putExtra("original_deep_link", uri.toString());
        }
    }

    public DeepLinkRequest() {

    }

    /**
     * The router drops requests with a null uri, so this is the constructor to use for a request
     * that will be dispatched.
     */
    public DeepLinkRequest(Uri uri) {
        this.uri = uri;
    }
}
