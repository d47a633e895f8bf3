package snap;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a sideways grid page by page, a page being pageColumn columns: with 3 rows and 3 columns a
 * page holds items 0-8, the next 9-17. A fling moves one page on; a slow drag settles on the
 * nearest page. The page lines up with the list's start, centre or end by gravity.
 */
public class PageSnapHelper extends SnapHelper {

    private final int gravity;
    private int pageColumn = 1;
    private boolean snapEnabled = true;

    public PageSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    public void setPageColumn(int pageColumn) {
        this.pageColumn = Math.max(1, pageColumn);
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    /**
     * A list bound again with a new helper lets go of the page helper it had, which would
     * otherwise make the attach fail.
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getOnFlingListener() instanceof PageSnapHelper
                && recyclerView.getOnFlingListener() != this) {
            ((PageSnapHelper) recyclerView.getOnFlingListener()).attachToRecyclerView(null);
        }
        super.attachToRecyclerView(recyclerView);
    }

    /** Items on one page: the columns of a page times the rows of the grid. */
    int pageSize(RecyclerView.LayoutManager layoutManager) {
        int rows = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        return rows * pageColumn;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper h = helper(layoutManager);
        int pageStart = h.getDecoratedStart(targetView);
        int pageLength = h.getDecoratedMeasurement(targetView) * pageColumn;
        int distance;
        if (gravity == Gravity.CENTER) {
            distance = pageStart + pageLength / 2 - (h.getStartAfterPadding() + h.getTotalSpace() / 2);
        } else if (gravity == Gravity.END || gravity == Gravity.RIGHT || gravity == Gravity.BOTTOM) {
            distance = pageStart + pageLength - h.getEndAfterPadding();
        } else {
            distance = pageStart - h.getStartAfterPadding();
        }
        return layoutManager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    /** The first item of the page whose start is nearest the list's start. */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!snapEnabled || layoutManager.getChildCount() == 0) {
            return null;
        }
        OrientationHelper h = helper(layoutManager);
        int size = pageSize(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (layoutManager.getPosition(child) % size != 0) {
                continue;
            }
            int offset = Math.abs(h.getDecoratedStart(child) - h.getStartAfterPadding());
            if (offset < best) {
                best = offset;
                closest = child;
            }
        }
        return closest;
    }

    /** A fling forward goes to the next page, a fling back to the start of the current one. */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if (!snapEnabled || itemCount == 0 || layoutManager.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            first = Math.min(first, layoutManager.getPosition(layoutManager.getChildAt(i)));
        }
        int size = pageSize(layoutManager);
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        int page = first / size + (velocity > 0 ? 1 : 0);
        return Math.min(page * size, (itemCount - 1) / size * size);
    }
}
