/*
 * Single-method test on one value, implemented by filters such as MinSizePredicate.
 */
package filter;

public interface Predicate<T> {
    boolean test(T v);
}
