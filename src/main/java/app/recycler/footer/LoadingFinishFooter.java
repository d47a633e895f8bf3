/*
 * Supplies the footer content for the FOOTER_LOADING_FINISH status, inflating the layout without a
 * parent and applying the color resource when one is set.
 */
package app.recycler.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telmetix.client.R;

public class LoadingFinishFooter extends FooterViewProvider {

    public LoadingFinishFooter(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_foot_loading_finish, null, false);
        // A value of 0 means no color was set, so the layout's own background stays.
        if (backgroundColor != 0) {
            contentView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        }
        return contentView;
    }

}
