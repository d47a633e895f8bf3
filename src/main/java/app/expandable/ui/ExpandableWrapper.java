/*
 * Wraps either a group or a single child so that both can sit in one flat row list. A wrapper
 * built from a group marks itself as a parent and wraps each child once, at construction. A
 * wrapper built from a child has no children, and getChildren rejects it. The expanded flag is
 * only stored here.
 */
package app.expandable.ui;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ExpandableWrapper<P extends ExpandableGroup<C>, C> {
    private boolean wrapped;
    private P parent;
    private C data;
    private List<ExpandableWrapper<P, C>> children;
    private boolean expanded;

    public ExpandableWrapper(@NonNull C data) {
        this.data = data;
        this.wrapped = false;
        this.expanded = false;
    }

    public ExpandableWrapper(@NonNull P parent) {
        this.parent = parent;
        this.wrapped = true;
        this.expanded = false;
        this.children = createChildren(parent);
    }

    /**
     * The child wrappers are built once from getChildList when the parent wrapper is created, so
     * later changes to that list do not show up in this wrapper.
     */
    private List<ExpandableWrapper<P, C>> createChildren(P parent) {
        List<ExpandableWrapper<P, C>> childList = new ArrayList<>();
        List<C> cList = parent.getChildList();
        for(C c : cList) {
            ExpandableWrapper e = new ExpandableWrapper<P, C>(c);
            childList.add(e);
        }
        return childList;
    }

    public C getData() {
        return data;
    }

    public P getParent() {
        return parent;
    }

    public List<ExpandableWrapper<P, C>> getChildren() {
        // Only parent wrappers carry a child list, so asking a child wrapper for children fails
        // fast instead of returning null.
        if (!wrapped) {
            throw new IllegalStateException("Parent not wrapped");
        }
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isParent() {
        return wrapped;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExpandableWrapper<?, ?> that = (ExpandableWrapper<?, ?>) o;

        // Equality ignores the expanded flag and compares only the group and the child data. A
        // parent wrapper and a child wrapper therefore never match, because exactly one of them
        // has a non-null parent.
        if (parent != null ? !parent.equals(that.parent) : that.parent != null) return false;
        return data != null ? data.equals(that.data) : that.data == null;
    }

    @Override
    public int hashCode() {
        int result = parent != null ? parent.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
