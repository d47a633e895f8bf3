/*
 * Supplies a value of the given type each time get is called.
 */
package util;

public interface Supplier<SuppliedType>
{
    SuppliedType get();
}
