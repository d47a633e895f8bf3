/*
 * findSnapView picks the visible child nearest its snap edge, calculateDistanceToFinalSnap gives
 * the scroll that brings a child to that edge, and findTargetSnapPosition steps maxPages from the
 * snap child in the fling's direction. All three measure through one OrientationHelper kept in a
 * field. Only horizontal lists are handled here; for others the parent LinearSnapHelper decides.
 */
package banner;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal banner list so that a page's start edge lines up with the list's start
 * (Gravity.START) or its end edge with the list's end (Gravity.END). A fling moves at most
 * maxPages pages; with snapToEnd the last page may rest against the end edge.
 */
public class BannerSnapHelper extends LinearSnapHelper {
    private final int gravity;
    private int maxPages = 1;
    private boolean snapToEnd = false;
    private OrientationHelper helper;

    public BannerSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    public void setMaxPages(int maxPages) {
        // Values below 1 become 1, so a fling always moves at least one page; 0 gives 1.
        this.maxPages = Math.max(1, maxPages);
    }

    public void setSnapToEnd(boolean snapToEnd) {
        this.snapToEnd = snapToEnd;
    }

    public void attach(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // The cached helper measures through its layout manager, so it is rebuilt when the list
        // gets a new one.
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }

    private boolean alignEnd() {
        // The gravity is resolved as if the layout were left-to-right, so START always means the
        // left edge and END the right edge, whatever the device's layout direction.
        return Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR) == Gravity.RIGHT;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper h = helper(layoutManager);
            boolean last = layoutManager.getPosition(targetView) == layoutManager.getItemCount() - 1;
            if (alignEnd() || (snapToEnd && last)) {
                // A positive out[0] scrolls right by that many pixels: a page ending at 1100 with
                // the list's end after padding at 1080 gives 20.
                out[0] = h.getDecoratedEnd(targetView) - h.getEndAfterPadding();
            } else {
                out[0] = h.getDecoratedStart(targetView) - h.getStartAfterPadding();
            }
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical lists and lists with no children are left to the parent's centre-based choice.
        if (!layoutManager.canScrollHorizontally() || layoutManager.getChildCount() == 0) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper h = helper(layoutManager);
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            boolean last = layoutManager.getPosition(child) == layoutManager.getItemCount() - 1;
            // With snapToEnd, the last page is measured by its end edge only while that edge sits
            // at most half a page past the list's end. A 400-pixel page may end up to 200 past;
            // any further out, it is measured by its start like the others.
            int distance = alignEnd() || (snapToEnd && last && h.getDecoratedEnd(child) <= h.getEndAfterPadding() + h.getDecoratedMeasurement(child) / 2)
                    ? Math.abs(h.getDecoratedEnd(child) - h.getEndAfterPadding())
                    : Math.abs(h.getDecoratedStart(child) - h.getStartAfterPadding());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View snap = findSnapView(layoutManager);
        if (snap == null) {
            return RecyclerView.NO_POSITION;
        }
        int current = layoutManager.getPosition(snap);
        // Any nonzero horizontal velocity moves maxPages pages, forward when it is positive; zero
        // keeps the snap view's page, and velocityY is ignored.
        int step = velocityX == 0 ? 0 : (velocityX > 0 ? maxPages : -maxPages);
        int target = current + step;
        // The target is clamped to the first and last positions: current 4 and step 2 with 6 items
        // gives 5.
        return Math.max(0, Math.min(layoutManager.getItemCount() - 1, target));
    }
}
