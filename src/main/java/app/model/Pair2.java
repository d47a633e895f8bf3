package app.model;

/**
 * Both elements share the type T and stay mutable through set.
 */
public class Pair2<T> {
    /**
     * Pair 的第一个元素。
     */
    T first;

    /**
     * Pair 的第二个元素。
     */
    T second;

    /**
     * 设置 Pair 的两个元素。
     *
     * @param first  元素 {@link #first}
     * @param second 元素 {@link #second}
     */
    public void set(T first, T second) {
        this.first = first;
        this.second = second;
    }

    /**
     * 检查给定对象是否等于此 Pair。
     * <p>
     * 仅当对象是 {@link Pair2} 或 {@link androidx.core.util.Pair} 并且它的两个元素都与此 Pair 的元素相等时才认为相等。
     * （使用它们的 {@link Object#equals} 方法来检查元素的相等性。）
     *
     * @param o 要与此 Pair 进行测试的对象，它可以是任何类型的对象。
     * @return 如果 <code>o</code> 是一个 {@link Pair2} 或 {@link androidx.core.util.Pair} 实例并且它的两个元素都是相等的，则为 true
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Pair2) {
            Pair2<?> p2 = (Pair2<?>) o;
            return equalsSafe(p2.first, first) && equalsSafe(p2.second, second);
        }
        if (!(o instanceof androidx.core.util.Pair)) {
            return false;
        }
        androidx.core.util.Pair<?, ?> p = (androidx.core.util.Pair<?, ?>) o;
        return equalsSafe(p.first, first) && equalsSafe(p.second, second);
    }

    /**
     * Null-tolerant equality: two nulls match, and a null never matches a non-null value.
     */
    private static boolean equalsSafe(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // XOR of both element hashes, with 0 for a null element. Swapping first and second gives
        // the same hash.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
