/*
 * Wraps a non-null collection as store parameters. Readers get a copy of the collection rather
 * than the held one.
 */
package store;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionStoreParameters implements StoreParameters
{
    private Collection collection;

    public CollectionStoreParameters(Collection collection)
    {
        if (collection == null)
        {
            throw new NullPointerException("collection cannot be null");
        }

        this.collection = collection;
    }

    /**
     * A new ArrayList is built on each call, so changing the result leaves the held collection
     * untouched.
     */
    public Collection getCollection()
    {
        return new ArrayList(collection);
    }

    @Override
    public Object clone()
    {
        // The clone is given the same collection reference, not a copy of it.
        return new CollectionStoreParameters(collection);
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("X509CollectionStoreParameters: [\n");
        sb.append("  collection: " + collection + "\n");
        sb.append("]");

        return sb.toString();
    }
}
