/*
 * Binder service interface whose Stub attaches itself under its descriptor and dispatches incoming
 * transactions. Code 1 reads a callback binder and passes it to registerCallback. The interface
 * query replies with the descriptor, and any other code goes to Binder's default handling.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UnusedAppRestrictionsService extends IInterface
{
    void registerCallback(final UnusedAppRestrictionsCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements UnusedAppRestrictionsService
    {
        public Stub() {
            this.attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Transactions in the user call range must carry the matching interface token;
            // enforceInterface throws SecurityException when it does not.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
            }
            // INTERFACE_TRANSACTION is the interface descriptor query
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                // A null binder in the parcel reaches registerCallback as null, because
                // asInterface returns null for it.
                this.registerCallback(UnusedAppRestrictionsCallback.Stub.asInterface(data.readStrongBinder()));
                return true;
            }
            else {
                reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
