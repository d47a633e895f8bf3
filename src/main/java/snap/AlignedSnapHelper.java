/*
 * Snaps a RecyclerView's items using OrientationHelper measurements. For start and end gravity,
 * findSnapView picks the visible child nearest that edge, and calculateDistanceToFinalSnap returns
 * the scroll that lines it up. Any other gravity defers both to LinearSnapHelper's centring.
 * findTargetSnapPosition takes the parent's fling target and caps how far it may move from the
 * current snap view. The OrientationHelper is cached and rebuilt only when the layout manager
 * changes.
 */
package snap;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a scrolled list so that an item lines up with the list's start (Gravity.START), end
 * (Gravity.END) or centre (Gravity.CENTER). A fling moves at most maxFlingPages screens of items,
 * and with snapping off the list scrolls freely.
 */
public class AlignedSnapHelper extends LinearSnapHelper {

    private final int gravity;
    private boolean snapEnabled = true;
    /**
     * Integer.MAX_VALUE leaves fling distance uncapped until setMaxFlingPages is called.
     */
    private int maxFlingPages = Integer.MAX_VALUE;
    private OrientationHelper helper;
    private RecyclerView.LayoutManager helperOwner;

    public AlignedSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    public void setMaxFlingPages(int maxFlingPages) {
        // Values below 1 become 1, so a fling can always move at least one screen.
        this.maxFlingPages = Math.max(1, maxFlingPages);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // Orientation is decided by canScrollHorizontally, so a vertical list gets the vertical
        // helper.
        if (helper == null || helperOwner != layoutManager) {
            helper = layoutManager.canScrollHorizontally()
                    ? OrientationHelper.createHorizontalHelper(layoutManager)
                    : OrientationHelper.createVerticalHelper(layoutManager);
            helperOwner = layoutManager;
        }
        return helper;
    }

    private boolean alignsStart() {
        return gravity == Gravity.START || gravity == Gravity.LEFT || gravity == Gravity.TOP;
    }

    private boolean alignsEnd() {
        return gravity == Gravity.END || gravity == Gravity.RIGHT || gravity == Gravity.BOTTOM;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!snapEnabled) {
            // A zero distance leaves the list where the scroll stopped.
            return new int[]{0, 0};
        }
        if (!alignsStart() && !alignsEnd()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper h = helper(layoutManager);
        // Positive means scroll forward; for example, a child starting at 120 with 16 of start
        // padding needs 104.
        int distance = alignsStart()
                ? h.getDecoratedStart(targetView) - h.getStartAfterPadding()
                : h.getDecoratedEnd(targetView) - h.getEndAfterPadding();
        return layoutManager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!snapEnabled) {
            return null;
        }
        if (!alignsStart() && !alignsEnd()) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper h = helper(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        // Only attached children are compared, and on a tie the earlier child is kept.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int offset = alignsStart()
                    ? Math.abs(h.getDecoratedStart(child) - h.getStartAfterPadding())
                    : Math.abs(h.getDecoratedEnd(child) - h.getEndAfterPadding());
            if (offset < best) {
                best = offset;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!snapEnabled) {
            // NO_POSITION makes SnapHelper decline the fling, so the list flings normally.
            return RecyclerView.NO_POSITION;
        }
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        View current = findSnapView(layoutManager);
        if (target == RecyclerView.NO_POSITION || current == null || layoutManager.getChildCount() == 0) {
            return target;
        }
        int from = layoutManager.getPosition(current);
        // The limit is pages times visible children, computed in long so MAX_VALUE cannot
        // overflow. For example, with 2 pages, 5 children, from 10 and a target of 30, the limit
        // is 10 and the target becomes 20.
        long limit = (long) maxFlingPages * layoutManager.getChildCount();
        if (Math.abs((long) target - from) > limit) {
            target = (int) (target > from ? from + limit : from - limit);
        }
        return Math.max(0, Math.min(target, layoutManager.getItemCount() - 1));
    }
}
