package app.expandable.ui;

import java.util.List;

/**
 * When its group is expanded, a group's children are shown as rows directly after it.
 */
public interface ExpandableGroup<C> {

    /**
     * @return The List of child Objects that this ExpandableGroup contains
     */
    List<C> getChildList();

    /**
     * @return {@code true} if this ExpandableGroup should be initialized as
     * expanded, {@code false} if it should be initialized as collapsed
     */
    boolean isInitiallyExpanded();
}
