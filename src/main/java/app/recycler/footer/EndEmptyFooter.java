/*
 * Supplies the footer content for the FOOTER_END_EMPTY status, inflated without a parent so that
 * bindFooter can add it to its frame.
 */
package app.recycler.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telmetix.client.R;

public class EndEmptyFooter extends FooterViewProvider {

    public EndEmptyFooter(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_end_empty, null, false);
        return contentView;
    }

}
