/*
 * Builds the empty full-width, content-height FrameLayout holder for header rows; bindHeader then
 * moves the header View into it, so one holder type serves every header.
 */
package app.recycler.footer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderFrameProvider extends FrameViewProvider {
    public HeaderFrameProvider(Context context) {
        super(context);
    }

    protected RecyclerView.ViewHolder createHolder() {
        final FrameLayout header = new FrameLayout(context);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HeaderFrameHolder(header);
    }

    /**
     * Adds nothing to ViewHolder; it only wraps the header frame.
     */
    public class HeaderFrameHolder extends RecyclerView.ViewHolder {

        public HeaderFrameHolder(View itemView) {
            super(itemView);
        }
    }
}
