/*
 * Wraps another RecycledViewPool, capping each view type at a per-type limit and closing any
 * holder it turns away or discards. Two maps track, per view type, the cap and how many holders
 * sit in the delegate; putRecycledView and getRecycledView keep that count in step. Closing a
 * holder closes its itemView and the holder itself, whichever implements Closeable.
 */
package app.privomex;

import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Closeable;

/**
 * 具备回收UI容器资源的RecyclerView缓存池
 */
public final class CloseableRecycledViewPool extends RecyclerView.RecycledViewPool {

    private RecyclerView.RecycledViewPool delegate;
    /**
     * Holders this class has placed in the delegate, per view type; a count is never decremented
     * below zero.
     */
    private SparseIntArray pooledCounts = new SparseIntArray();
    private SparseIntArray maxSizes = new SparseIntArray();

    public CloseableRecycledViewPool() {
        this(new RecyclerView.RecycledViewPool());
    }

    public CloseableRecycledViewPool(RecyclerView.RecycledViewPool delegate) {
        this.delegate = delegate;
    }

    private void closeViewHolder(RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        if (itemView instanceof Closeable) {
            try {
                ((Closeable) itemView).close();
            } catch (Exception e) {
                // Close failures are logged as warnings and swallowed, so the holder check below
                // still runs.
                Log.w("InnerRecycledViewPool", Log.getStackTraceString(e), e);
            }
        }
        if (viewHolder instanceof Closeable) {
            try {
                ((Closeable) viewHolder).close();
            } catch (Exception e) {
                Log.w("InnerRecycledViewPool", Log.getStackTraceString(e), e);
            }
        }
    }

    /**
     *
     * 描述: 清空RecyclerPool容器
     */
    @Override 
    public void clear() {
        // Drains the delegate for every type counted so far and closes each holder. maxSizes is
        // kept, so caps survive a clear; super.clear() empties only the inherited pool.
        for (int i = 0, size = pooledCounts.size(); i < size; i++) {
            int viewType = pooledCounts.keyAt(i);
            RecyclerView.ViewHolder viewHolder = delegate.getRecycledView(viewType);
            while (viewHolder != null) {
                closeViewHolder(viewHolder);
                viewHolder = delegate.getRecycledView(viewType);
            }
        }
        pooledCounts.clear();
        super.clear();
    }


    @Override 
    public RecyclerView.ViewHolder getRecycledView(int viewType) {
        RecyclerView.ViewHolder ret = delegate.getRecycledView(viewType);
        if (ret != null) {
            int count = pooledCounts.indexOfKey(viewType) >= 0 ? pooledCounts.get(viewType) : 0;
            if (count > 0) {
                pooledCounts.put(viewType, count - 1);
            }
        }
        return ret;
    }

    @Override 
    public void putRecycledView(RecyclerView.ViewHolder viewHolder) {
        int viewType = viewHolder.getItemViewType();
        if (maxSizes.indexOfKey(viewType) < 0) {
            // First holder of a new type gets a cap of 5. setMaxRecycledViews also resets the
            // count to zero, so it must run before the count is read.
            int max = 5;
            maxSizes.put(viewType, max);
            setMaxRecycledViews(viewType, max);
        }
        int count = pooledCounts.indexOfKey(viewType) >= 0 ? pooledCounts.get(viewType) : 0;
        // Example with cap 5: five puts of type 3 go to the delegate and bring the count to 5; a
        // sixth finds 5 not above 5 and is closed.
        if (maxSizes.get(viewType) > count) {
            delegate.putRecycledView(viewHolder);
            pooledCounts.put(viewType, count + 1);
        } else {
            closeViewHolder(viewHolder);
        }
    }

    @Override 
    public void setMaxRecycledViews(int viewType, int max) {
        // replace delegate method to intercept call
        RecyclerView.ViewHolder viewHolder = delegate.getRecycledView(viewType);
        while (viewHolder != null) {
            closeViewHolder(viewHolder);
            viewHolder = delegate.getRecycledView(viewType);
        }
        maxSizes.put(viewType, max);
        pooledCounts.put(viewType, 0);
        delegate.setMaxRecycledViews(viewType, max);
    }


}
