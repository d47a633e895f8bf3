package app.expandable.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The expanded flag is copied from the wrapper on every bind. Toggling it here also asks the
 * adapter to expandParent or collapseParent, which change the flat list.
 */
public class ParentViewHolder<P extends ExpandableGroup<C>, C> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The ExpandableAdapter to which this ParentViewHolder belongs
     */
    ExpandableAdapter adapter;

    /**
     * The parent data object
     */
    P parent;

    /**
     * The expand state of this ParentViewHolder.
     */
    private boolean expanded = false;

    public ParentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    protected void collapse() {
        setExpanded(false);
        onExpansionChanged(true);
        int position = getAdapterPosition() - adapter.getHeaderCount();
        adapter.collapseParent((ExpandableWrapper) adapter.getItems().get(position), position, false);
    }

    protected void expand() {
        setExpanded(true);
        onExpansionChanged(false);
        int position = getAdapterPosition() - adapter.getHeaderCount();
        adapter.expandParent((ExpandableWrapper) adapter.getItems().get(position), position, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Decides direction from the holder's own flag, which matches the row's wrapper as of its
        // last bind.
        if (expanded) {
            collapse();
        } else {
            expand();
        }
        ClickTracker.trackViewOnClick(v);;
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onExpansionChanged(boolean expansionComplete) {
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Returns whether this ParentViewHolder is expandable.
     *
     * @return {@code true} if this ParentViewHolder is expandable and should
     * be allowed to expand or collapse upon click interaction. This value
     * defaults to {@code true}. {@code false} if this ParentViewHolder should
     * never be allowed to expand or collapse.
     */
    public boolean isExpandable() {
        return true;
    }

    public void bindClickListener() {
        // Called on every bind of an expandable parent, reusing this holder as the listener.
        itemView.setOnClickListener(this);
    }

}
