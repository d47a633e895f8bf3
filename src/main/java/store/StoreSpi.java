/*
 * Declares an init step that takes store parameters and a lookup that returns the items matching a
 * Bouncy Castle selector.
 */
package store;

import java.util.Collection;

public abstract class StoreSpi
{
    public abstract void engineInit(StoreParameters storeParameters);

    public abstract Collection engineGetMatches(org.bouncycastle.util.Selector selector);
}
