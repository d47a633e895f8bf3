/*
 * Passes a list when its size is at least minSize, so a minSize of zero or less passes every list.
 */
package filter;

import java.util.List;

/**
 * 要求每组的数量不小于某值
 */

public class MinSizePredicate<T> implements Predicate<List<T>> {
    private final int minSize;

    public MinSizePredicate(int minSize) {
        this.minSize = minSize;
    }

    @Override
    public boolean test(List<T> v) {
        return v.size() >= minSize;
    }
}
