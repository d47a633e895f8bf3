/*
 * Builds the FrameLayout holder that createSkeletonViewHolder returns by default for skeleton
 * rows.
 */
package app.recycler.footer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class SkeletonFrameProvider extends FrameViewProvider {

    public SkeletonFrameProvider(Context context) {
        super(context);
    }

    protected RecyclerView.ViewHolder createHolder() {
        final FrameLayout skeletonFrame = new FrameLayout(context);
        // Unlike the header and footer frames, this one wraps its content in both directions
        // instead of matching the parent's width.
        skeletonFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new SkeletonFrameHolder(skeletonFrame);
    }

    public class SkeletonFrameHolder extends RecyclerView.ViewHolder {

        public SkeletonFrameHolder(View itemView) {
            super(itemView);
        }
    }
}
