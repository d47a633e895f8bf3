/*
 * Base for fragments that expose their WebView through getWebView.
 */
package ui.fragment;

import android.webkit.WebView;

public abstract class WebFragment extends BaseFragment {
    protected abstract WebView getWebView();
}
