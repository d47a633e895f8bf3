/*
 * Creates the full-width, content-height FrameLayout holder that BaseRecyclerAdapter uses for the
 * footer row; bindFooter later swaps the view for the current status into this frame.
 */
package app.recycler.footer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class FooterFrameProvider extends FrameViewProvider {
    private int backgroundColor;

    public FooterFrameProvider(Context context) {
        super(context);
    }

    protected RecyclerView.ViewHolder createHolder() {
        final FrameLayout footer = new FrameLayout(context);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // backgroundColor is a color resource ID; 0 or below leaves the frame without a background
        // of its own.
        if (backgroundColor > 0) {
            footer.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        }

        return new FooterFrameHolder(footer);
    }

    public class FooterFrameHolder extends RecyclerView.ViewHolder {

        public FooterFrameHolder(View itemView) {
            super(itemView);
        }
    }


}
