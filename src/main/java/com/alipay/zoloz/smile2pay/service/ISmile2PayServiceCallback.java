/*
 * Defines a Binder callback through which a remote service sends a single map back to this
 * process. On the receiving side, Stub checks the interface token, rebuilds the map with its own
 * class loader and hands it to smile2PayResponse. On the sending side, Proxy writes the token and
 * the map into a parcel and makes a blocking call. Both sides rely on the same descriptor string
 * and transaction code, so these must match across processes.
 */
package com.alipay.zoloz.smile2pay.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ISmile2PayServiceCallback extends android.os.IInterface {
    void smile2PayResponse(Map response) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.alipay.zoloz.smile2pay.service.ISmile2PayServiceCallback {
        private static final java.lang.String DESCRIPTOR = "com.alipay.zoloz.smile2pay.service.ISmile2PayServiceCallback";
        /**
         * First user-defined transaction code. Proxy sends it and onTransact matches on it, so
         * both sides must use this one constant.
         */
        static final int TRANSACTION_smile2PayResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder lives in this process and implements
         * this interface, it returns that local object. Otherwise it wraps the remote binder in a
         * Proxy, so callers get the same interface either way.
         */
        public static com.alipay.zoloz.smile2pay.service.ISmile2PayServiceCallback
        asInterface(IBinder obj) {
            ISmile2PayServiceCallback smile2PayServiceCallback;

            if (obj == null) {
                smile2PayServiceCallback = null;
            } else {
                IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
                if (iinterface == null || !(iinterface instanceof ISmile2PayServiceCallback)) {
                    smile2PayServiceCallback = new Proxy(obj);
                } else {
                    smile2PayServiceCallback = (ISmile2PayServiceCallback) iinterface;
                }
            }

            return smile2PayServiceCallback;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int arg3) throws RemoteException {
            boolean result = true;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_smile2PayResponse: {
                    // Throws SecurityException when the incoming parcel was written under a
                    // different descriptor, so a mismatched caller never reaches
                    // smile2PayResponse.
                    data.enforceInterface(DESCRIPTOR);
                    // readHashMap needs a class loader to rebuild any Parcelable values inside the
                    // map, so this stub's own loader is supplied.
                    ClassLoader cl = getClass().getClassLoader();
                    Map _arg0 = data.readHashMap(cl);
                    this.smile2PayResponse(_arg0);
                    // Marks the reply as successful, so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Any other code falls back to Binder's default handling, and its result
                    // becomes the return value.
                    result = super.onTransact(code, data, reply, arg3);
                    break;
                }
            }

            return result;
        }

        private static class Proxy implements ISmile2PayServiceCallback {
            private IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void smile2PayResponse(Map response) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(response);
                    // Flags of 0 make this a synchronous call, which blocks until the remote
                    // onTransact has finished.
                    this.mRemote.transact(Stub.TRANSACTION_smile2PayResponse, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are recycled in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
