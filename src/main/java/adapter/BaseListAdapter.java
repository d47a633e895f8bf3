package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import exposure.CompositeDisposable;
import exposure2.ExposureAdapter;
import exposure2.ExposureConfig;
import exposure3.RecyclerExposureTracker;

/**
 * The list adapter that the app's lists extend: the rows, headers, footer and skeleton rows of
 * BaseRecyclerAdapter, stable ids on request, and an exposure tracker that reports the rows as
 * they come into sight. A subclass either makes and binds its rows in createDataViewHolder and
 * bindDataItem, or overrides onCreateViewHolder and onBindViewHolder itself.
 */
public abstract class BaseListAdapter<D> extends BaseRecyclerAdapter<D> implements ExposureAdapter {

    private RecyclerExposureTracker exposureTracker = new RecyclerExposureTracker(new ExposureConfig() {
        @Override
        public boolean isEnabled() {
            return true;
        }
    });

    public BaseListAdapter() {
        super();
        setHasStableIds(useStableIds());
    }

    /**
     * True when getItemId gives each row an id of its own, so the list keeps rows apart across
     * updates. Read once, when the adapter is made.
     */
    public boolean useStableIds() {
        return false;
    }

    /**
     * True when rows of this list may stretch across all columns of a staggered grid.
     */
    public boolean supportsFullSpan() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName()
                + " makes its rows in onCreateViewHolder; override createDataViewHolder to use this one");
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        throw new UnsupportedOperationException(getClass().getName()
                + " binds its rows in onBindViewHolder; override bindDataItem to use this one");
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        exposureTracker.onHolderAttached(holder);
    }

    @Override
    public CompositeDisposable getTracker() {
        return exposureTracker;
    }

    public RecyclerExposureTracker getExposureTracker() {
        return exposureTracker;
    }

    /**
     * Reports this list's rows through a tracker that the screen shares among its lists.
     */
    public void setRequestHolder(RecyclerExposureTracker exposureTracker) {
        this.exposureTracker = exposureTracker;
    }
}
