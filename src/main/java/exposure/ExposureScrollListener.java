package exposure;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;

import exposure2.ExposureTracker;
import exposure3.RecyclerExposureTracker;
import page.AppContext;

/**
 * Reports the rows of a product list that come into sight for the given page. When scrolling
 * first stops on a list that has no exposure tracker yet, it binds one to the list and reports
 * the rows then in sight; from there on the tracker reports each time scrolling stops.
 */
public class ExposureScrollListener extends RecyclerView.OnScrollListener {

    private final AppContext page;

    public ExposureScrollListener(AppContext page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getTag(R.id.track_exposure_tracker) != null) {
            return;
        }
        RecyclerExposureTracker tracker = ExposureTracker.bindList(recyclerView, page, null);
        if (tracker != null) {
            tracker.exposeRecyclerView(recyclerView, true);
        }
    }
}
