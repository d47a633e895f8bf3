/*
 * Opens the live chat page in WebViewActivity, using the server's mobile URL for the udesk.html
 * path, the localized live chat title, an Android tag and the plain web type.
 */
package app.feed;

import android.content.Context;

import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.webview.utils.WebType;

import app.config.ServerConfig;

public class LiveChatLauncher {

    public static void openLiveChat(Context context) {
        String url = ServerConfig.buildMobileUrl("/udesk.html?zmkm=1");
        WebViewActivity.launchWithType(context,
                context.getString(R.string.product_live_chat),
                url,
                "Android",
                WebType.WEB);
    }
}
