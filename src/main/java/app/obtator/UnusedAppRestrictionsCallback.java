/*
 * Binder interface for a callback. Stub.asInterface returns null for a null binder, and returns
 * the local object when the binder already holds this interface under the descriptor. Any other
 * binder is wrapped in a Proxy2, which makes no calls of its own and only hands back the remote
 * binder from asBinder.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface UnusedAppRestrictionsCallback extends IInterface
{
    abstract class Stub extends Binder implements UnusedAppRestrictionsCallback
    {
        public static UnusedAppRestrictionsCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
            if (queryLocalInterface != null && queryLocalInterface instanceof UnusedAppRestrictionsCallback) {
                return (UnusedAppRestrictionsCallback)queryLocalInterface;
            }
            return new Proxy2(binder);
        }

        private static class Proxy2 implements UnusedAppRestrictionsCallback
        {
            private IBinder remote;

            Proxy2(final IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
