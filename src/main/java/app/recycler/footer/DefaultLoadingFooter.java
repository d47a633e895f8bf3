/*
 * Supplies the default footer content that bindFooter uses for any status without its own
 * provider, inflated without a parent.
 */
package app.recycler.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telmetix.client.R;

public class DefaultLoadingFooter extends FooterViewProvider {
    public DefaultLoadingFooter(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_foot_loading_default, null, false);
        return contentView;
    }
}
