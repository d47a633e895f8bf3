/*
 * Activity that shows the web page named by the intent's "url" extra in a NestedScrollWebView with
 * script enabled. Page script talks back through an AppBridge: isCloseInit shows or hides the
 * close image, while destroyWebview and isModalShowInit only show a toast. When a load finishes,
 * the page is told so through its webViewLifecycle function.
 */
package renveno.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import popup.AppBridge;
import popup.Ids;
import popup.Layouts;

public class AnnouncementActivity extends AppCompatActivity {
    private AppBridge jsBridge;
    private NestedScrollWebView webView;
    private String url;
    private ImageView closeImage;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Page script invokes the bridge methods on a WebView thread rather than the main thread,
        // so the view change below is posted with runOnUiThread.
        jsBridge = new AppBridge() {
            @Override
            @JavascriptInterface
            public void isCloseInit(boolean isClose) {
                Toast.makeText(AnnouncementActivity.this,"isCloseInit"+isClose,Toast.LENGTH_SHORT).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isClose) {
                            closeImage.setVisibility(View.VISIBLE);
                        } else {
                            closeImage.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void destroyWebview() {
                Toast.makeText(AnnouncementActivity.this,"isCloseInit",Toast.LENGTH_SHORT).show();
            }

            @Override
            @JavascriptInterface
            public void isModalShowInit(String proportion, String width, String second) {
                Toast.makeText(AnnouncementActivity.this,"isModalShowInit"+proportion,Toast.LENGTH_SHORT).show();
            }
        };

        // The page may use file and content access, but pages loaded from file URLs may not read
        // other files or other origins.
        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getFilesDir().toString());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir().toString());
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        // Page script reaches the bridge as window.appBridge, so the page must call it by that
        // name.
        webView.addJavascriptInterface(jsBridge, "appBridge");
        webView.setPageListener(new NestedScrollWebView.PageListener() {
            @Override
            public void onPageStarted(View view) {
            }

            @Override
            public void onPageFinished(View view) {
                // The concatenation yields javascript:webViewLifecycle(1), which runs that page
                // function after each finished load.
                webView.loadUrl("javascript:webViewLifecycle(" + 1 + ")");
            }
        });
        webView.loadUrl(url);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.announcement);
        // The url extra is read before initWebView, which loads it. The views are looked up first
        // because initWebView and the bridge use them.
        url = getIntent().getStringExtra("url");
        webView = findViewById(Ids.webView);
        closeImage= findViewById(Ids.closeButton);
        initWebView();
    }
}
