/*
 * A Binder interface through which Ari runs an app's tools and cancels them. On Ari's side, the
 * Proxy's invoke writes the token, callId, tool name, JSON arguments and the callback's binder, in
 * that order, and sends them one-way. In the provider, the Stub reads them back, turns the binder
 * into an IAriToolCallback and calls invoke. The callId ties together an invoke, a later cancel
 * and the answering onResult. Neither call waits for the provider, so a result arrives only
 * through the callback.
 */
package com.sylera.ari.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service an app that provides tools binds Ari to (action com.sylera.ari.action.TOOL_PROVIDER):
 * {@code invoke} runs a declared tool with JSON arguments and answers through the callback,
 * {@code cancel} stops a call that is still running. One-way, as its AIDL declares it.
 */
public interface IAriToolProvider extends IInterface {
    /**
     * Written by the Proxy and checked by the Stub. Both sides must use exactly this string.
     */
    String DESCRIPTOR = "com.sylera.ari.sdk.IAriToolProvider";

    void invoke(String callId, String tool, String argsJson, IAriToolCallback callback) throws RemoteException;

    void cancel(String callId) throws RemoteException;

    /** The provider's side: implements the tools. */
    abstract class Stub extends Binder implements IAriToolProvider {
        static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, invoke first and cancel next. The Proxy and
         * Stub must agree on this order.
         */
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAriToolProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process, the object is called directly, with no parcel.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAriToolProvider ? (IAriToolProvider) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_invoke:
                    // enforceInterface throws a SecurityException when the token does not match.
                    data.enforceInterface(DESCRIPTOR);
                    // The three strings must be read in the order the Proxy writes them, because a
                    // different order swaps the values without any error. A null binder comes back
                    // as a null callback, since asInterface returns null for it.
                    invoke(data.readString(), data.readString(), data.readString(),
                            IAriToolCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_cancel:
                    data.enforceInterface(DESCRIPTOR);
                    // Only the callId is sent. Matching it to a running call is up to the
                    // provider.
                    cancel(data.readString());
                    return true;
                default:
                    // Any other code, including Binder's own, is handled by Binder.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** Ari's side: calls the provider's tools. */
        static final class Proxy implements IAriToolProvider {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void invoke(String callId, String tool, String argsJson, IAriToolCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callId);
                    data.writeString(tool);
                    data.writeString(argsJson);
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    // FLAG_ONEWAY returns before the tool runs, so no result or provider exception
                    // comes back here.
                    remote.transact(TRANSACTION_invoke, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void cancel(String callId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callId);
                    // Also one-way, so this returns before the provider acts on the cancel.
                    remote.transact(TRANSACTION_cancel, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // recycle runs in finally, so the parcel goes back to the pool even when
                    // transact throws.
                    data.recycle();
                }
            }
        }
    }
}
