package snap;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a list to its gravity like AlignedSnapHelper, and moves a fling at most snapPosition items
 * on from the item that is snapped now (0, the default, leaves the fling as far as the helper
 * takes it). The account page's order strip uses 1, so each fling shows the next order.
 */
public class SnapScroller extends AlignedSnapHelper {

    private int snapPosition;

    public SnapScroller(int gravity) {
        super(gravity);
    }

    public void setSnapPosition(int snapPosition) {
        this.snapPosition = Math.max(0, snapPosition);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        View current = findSnapView(layoutManager);
        if (snapPosition == 0 || target == RecyclerView.NO_POSITION || current == null) {
            return target;
        }
        int from = layoutManager.getPosition(current);
        if (Math.abs(target - from) > snapPosition) {
            target = target > from ? from + snapPosition : from - snapPosition;
        }
        return target;
    }
}
