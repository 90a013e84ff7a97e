/*
 * A Binder interface that carries a tool's result from the provider back to Ari. The provider
 * calls onResult on a Proxy, which writes the interface token, callId and envelope into a parcel
 * and sends it with FLAG_ONEWAY, so the call returns without waiting. In Ari's process, the Stub
 * checks the token, reads the two strings in the same order and calls its own onResult.
 * asInterface returns the local object when the binder is in the same process, and a Proxy
 * otherwise.
 */
package com.sylera.ari.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback through which an app tool provider answers one call: {@code onResult(callId,
 * envelope)}, the envelope being the JSON result. One-way, as its AIDL declares it.
 */
public interface IAriToolCallback extends IInterface {
    /**
     * Written by the Proxy and checked by the Stub. Both sides must use exactly this string, or
     * the transaction is rejected.
     */
    String DESCRIPTOR = "com.sylera.ari.sdk.IAriToolCallback";

    void onResult(String callId, String envelope) throws RemoteException;

    /** Ari's side: receives the provider's answers. */
    abstract class Stub extends Binder implements IAriToolCallback {
        /**
         * The only transaction code. onTransact compares incoming codes against it.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAriToolCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process, the object is called directly, with no parcel.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAriToolCallback ? (IAriToolCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                // enforceInterface throws a SecurityException when the token in the parcel does
                // not match.
                data.enforceInterface(DESCRIPTOR);
                // The strings are read in the order the Proxy writes them, callId then envelope.
                // Swapping the order would swap the values without any error.
                onResult(data.readString(), data.readString());
                return true;
            }
            // Any other code, including Binder's own, is handled by Binder.
            return super.onTransact(code, data, reply, flags);
        }

        /** The provider's side: sends answers to Ari. */
        static final class Proxy implements IAriToolCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String callId, String envelope) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callId);
                    data.writeString(envelope);
                    // The one-way call has no reply parcel, so an exception thrown by Ari's
                    // onResult never reaches the provider.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // recycle runs in finally, so the parcel goes back to the pool even when
                    // transact throws.
                    data.recycle();
                }
            }
        }
    }
}
