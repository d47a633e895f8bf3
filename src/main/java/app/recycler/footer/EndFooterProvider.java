/*
 * Supplies the footer content for the FOOTER_END status and colors the inflated layout with the
 * provider's color resource.
 */
package app.recycler.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telmetix.client.R;

public class EndFooterProvider extends FooterViewProvider {

    public EndFooterProvider(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_end, null, false);
        // A value of 0 means no color was set, so the layout keeps its own background.
        if (backgroundColor != 0) {
            contentView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        }
        return contentView;
    }

}
