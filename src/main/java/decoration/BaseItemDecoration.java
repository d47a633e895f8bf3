package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An item decoration that works out offsets only once the list has a layout manager, and hands
 * that manager to the subclass. Without one, outRect is left as it is.
 */
public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
            getItemOffsets(outRect, view, parent, state, layoutManager);
        }
    }

    protected abstract void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state, @NonNull RecyclerView.LayoutManager layoutManager);
}
