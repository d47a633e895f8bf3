/*
 * Flattens a list of groups into one row list for a RecyclerView, stored in the inherited items
 * list. Each group becomes a parent wrapper, followed by wrappers of its children when it is
 * expanded. View types and binding work from a row's flat position: items is scanned to recover
 * the row's group index and its index within the group, and these go to the abstract create and
 * bind methods. Parent holders get a back-reference to this adapter and call expandParent or
 * collapseParent, which insert or remove the child rows right after the parent and report that
 * exact range to RecyclerView.
 */
package app.expandable.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.BaseListAdapter;

public abstract class ExpandableAdapter<P extends ExpandableGroup<C>, C, U extends ParentViewHolder, V extends ItemViewHolder>
extends BaseListAdapter<ExpandableWrapper<P, C>> {
    /**
     * Source groups in display order. Every call to addParents rebuilds items from this list.
     */
    protected List<P> parents;
    /**
     * RecyclerViews this adapter is attached to, added in onAttachedToRecyclerView and removed in
     * onDetachedFromRecyclerView.
     */
    @NonNull
    private List<RecyclerView> recyclerViews;
    /**
     * Expansion flag per group object, written by expandParent and collapseParent.
     */
    private Map<P, Boolean> expandedState;

    {
        // The instance initializer runs before any constructor body, so these fields are non-null
        // even inside subclass constructors.
        recyclerViews = new ArrayList<>();
        parents = new ArrayList<>();
        expandedState = new HashMap<>();
    }

    /**
     * Marks the group wrapper expanded and appends its child wrappers in their original order,
     * directly after the parent that addWrapped has just added.
     */
    private void addExpandedChildren(List<ExpandableWrapper<P, C>> list, ExpandableWrapper<P, C> wrapper) {
        wrapper.setExpanded(true);
        List<ExpandableWrapper<P, C>> children = wrapper.getChildren();
        int childCount = children.size();
        for (int i = 0; i < childCount; i++) {
            list.add(children.get(i));
        }
    }

    /**
     * Builds the flat list from scratch. For example, groups A (initially expanded, children a1
     * and a2) and B (collapsed) give [A, a1, a2, B].
     */
    private List<ExpandableWrapper<P, C>> flattenParents(List<P> parents) {
        List<ExpandableWrapper<P, C>> list = new ArrayList<>();
        int parentCount = parents.size();
        for (int i = 0; i < parentCount; i++) {
            P parent = parents.get(i);
            addWrapped(list, parent, parent.isInitiallyExpanded());
        }
        return list;
    }

    private void addWrapped(List<ExpandableWrapper<P, C>> list, P parent, boolean expanded) {
        ExpandableWrapper wrapper = new ExpandableWrapper(parent);
        list.add(wrapper);
        if (expanded){
            addExpandedChildren(list, wrapper);
        }
    }

    /**
     * New groups are appended and the whole flat list is rebuilt with fresh wrappers. Every group
     * therefore returns to its isInitiallyExpanded state, and any expansion set by taps before
     * this call is not carried over.
     */
    public void addParents(List<P> parents) {
        if(this.parents == null) {
            this.parents = new ArrayList<>();
        }
        if (this.parents != null && parents != null) {
            this.parents.addAll(parents);
        }
        items = flattenParents(this.parents);
        notifyDataSetChanged();
    }

    /**
     * Counts the child rows between the nearest parent above and this position. For [P0, C0, C1,
     * P1] at position 2: the scan of 0..1 resets at P0 and counts C0, giving 1, which is C1's
     * index in P0.
     */
    int getChildIndex(int flatPosition) {
        if (flatPosition == 0) {
            return 0;
        }

        int childIndex = 0;
        for (int i = 0; i < flatPosition; i++) {
            if (items.get(i).isParent()) {
                childIndex = 0;
            } else {
                childIndex++;
            }
        }

        return childIndex;
    }

    /**
     * Counts parent rows from the top up to and including this position, starting at -1. For [P0,
     * C0, P1, C1] at position 3: P0 gives 0 and P1 gives 1, so C1 belongs to group 1.
     */
    int getParentIndex(int flatPosition) {
        if (flatPosition == 0) {
            return 0;
        }

        // This value is 0 indexed (ie. a value of 0 means we are in the first parent)
        int parentIndex = -1;
        for (int i = 0; i <= flatPosition; i++) {
            if (items.get(i).isParent()) {
                parentIndex++;
            }
        }
        return parentIndex;
    }

    /**
     * position is the parent's index in items. When the parent is not expanded, nothing changes
     * and nothing is reported.
     */
    protected void collapseParent(@NonNull ExpandableWrapper<P, C> parent, int position, boolean expansionAnimated) {
        if (!parent.isExpanded()){
            return;
        }

        parent.setExpanded(false);
        expandedState.put(parent.getParent(), false);

        // Notify the parent it has been collapsed
        notifyItemChanged(position);

        List<ExpandableWrapper<P, C>> children = parent.getChildren();
        if (children != null) {
            int childCount = children.size();

            // Remove all child items that follow the parent from the flat list
            for (int i = childCount-1; i >=0; i--) {
                // Removing from the last child backwards keeps the lower indices still to be
                // removed unchanged. With the parent at 3 and two children, rows 5 and then 4 are
                // removed.
                items.remove(position + i + 1);
            }
            // The change is reported after items is updated, with the range starting just below
            // the parent.
            notifyItemRangeRemoved(position+1, childCount);
        }
    }

    /**
     * This mirrors collapseParent: the children are inserted right below the parent at position,
     * and a group with no child list only has its flag and parent row updated.
     */
    protected void expandParent(@NonNull ExpandableWrapper<P, C> parent, int position, boolean expansionAnimated) {
        if (parent.isExpanded()) {
            return;
        }
        parent.setExpanded(true);
        expandedState.put(parent.getParent(), true);
        notifyItemChanged(position);
        List<ExpandableWrapper<P, C>> childObjects = parent.getChildren();
        if(childObjects == null) {
            return;
        }
        int childCount = childObjects.size();

        // Add all of the child views to the RecyclerView
        for (int i = 0; i < childCount; i++) {
            // Inserting at rising indices position+1, position+2 and so on keeps the children in
            // their original order below the parent.
            items.add(position+i+1, childObjects.get(i));
        }

        notifyItemRangeInserted(position+1, childCount);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerViews.add(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerViews.remove(recyclerView);
    }

    /**
     * Parent rows take their type from getParentViewType, child rows from getChildViewType. Each
     * call scans items up to the position to find the indices.
     */
    @Override
    public int getDataViewType(int position) {
        if (items.get(position).isParent()) {
            int parentIndex = getParentIndex(position);
            return getParentViewType(parentIndex);
        } else {
            final int parentIndex = getParentIndex(position);
            final int childIndex = getChildIndex(position);
            return getChildViewType(parentIndex, childIndex);
        }
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        ExpandableWrapper<P, C> listItem = items.get(position);

        if (listItem.isParent()) {
            ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
            // When the holder is not expandable, no click listener is attached, so tapping the
            // parent neither expands nor collapses it.
            if (parentViewHolder.isExpandable()) {
                // Bind this click listener only when the parent isExpandable()
                parentViewHolder.bindClickListener();
            }
            // The holder's flag is copied from the wrapper on every bind, so a recycled holder
            // toggles according to the row it now shows.
            parentViewHolder.setExpanded(listItem.isExpanded());
            parentViewHolder.parent = listItem.getParent();
            int parentIndex = getParentIndex(position);
            bindParentViewHolder((U) parentViewHolder, listItem, parentIndex, listItem.getParent());
        } else {
            ItemViewHolder childViewHolder = (ItemViewHolder) holder;
            childViewHolder.data = listItem.getData();
            final int parentIndex = getParentIndex(position);
            final int childIndex = getChildIndex(position);
            bindChildViewHolder((V) childViewHolder, parentIndex, childIndex, listItem.getData());
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // The back-reference lets holders reach this adapter's items and its expand and collapse
        // methods.
        if (isParentViewType(viewType)) {
            U pvh = createParentViewHolder(parent, viewType);
            pvh.adapter = this;
            return pvh;
        } else {
            V cvh = createChildViewHolder(parent, viewType);
            cvh.adapter = this;
            return cvh;
        }
    }

    /**
     * The default 0 matches isParentViewType. If an override returns any other value for parents,
     * isParentViewType must also be overridden, or createDataViewHolder will build a child holder
     * for them.
     */
    public int getParentViewType(int parentPosition) {
        return 0;
    }

    /**
     * @param viewType 'viewType int defined in {@link ExpandableAdapter#getViewType(int)}'
     * @return whether item is parent type
     */
    public boolean isParentViewType(int viewType) {
        return viewType == 0;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return 1;
    }

    public abstract U createParentViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract V createChildViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * Binds the data of a parent item.
     * @param parentViewHolder The RecyclerView ViewHolder to bind the data to
     * @param parentPosition The index of the parent
     */
    public abstract void bindParentViewHolder(@NonNull U parentViewHolder, @NonNull ExpandableWrapper<P, C> listItem, int parentPosition, @NonNull P parentObject);

    /**
     * Binds the data of a child item.
     * @param childViewHolder The RecyclerView ViewHolder to bind the data to
     * @param parentPosition The index of the parent to which the child belongs.
     * @param childPosition The index of the child within its parent.
     */
    public abstract void bindChildViewHolder(@NonNull V childViewHolder, int parentPosition, int childPosition, @NonNull C childObject);
}
