/*
 * Supplies the footer content for the FOOTER_LOADING_MORE status, inflating the layout without a
 * parent and applying the color resource when one is set.
 */
package app.recycler.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telmetix.client.R;

public class LoadingMoreFooter extends FooterViewProvider {
    public LoadingMoreFooter(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_foot_loading_more, null, false);
        // A value of 0 means no color was set, so the layout's own background stays.
        if (backgroundColor != 0) {
            contentView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        }
        return contentView;
    }

}
