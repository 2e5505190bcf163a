/*
 * Carries face-pay service calls between processes over a binder. A client gets an
 * ISmile2PayService from asInterface; Proxy packs each call into a Parcel as an interface token,
 * arguments and transaction code, and Stub.onTransact on the service side reads the same fields in
 * the same order before calling the implementation. Maps travel untyped through writeMap and
 * readHashMap, and callbacks travel as binders that are wrapped again on the receiving side.
 */
package com.alipay.zoloz.smile2pay.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder contract of the face-pay service. Verification results come back through an
 * ISmile2PayServiceCallback added with zolozAddCallback; meta info is returned directly. Stub
 * receives the calls in the service's process, and Proxy sends them over the binder.
 */
public interface ISmile2PayService extends android.os.IInterface {
    void zolozInstall(Map info) throws android.os.RemoteException;

    void zolozUninstall() throws android.os.RemoteException;

    String zolozGetMetaInfo(Map info) throws android.os.RemoteException;

    String zolozGetMeta() throws android.os.RemoteException;

    void zolozVerify(String zimId, Map params) throws android.os.RemoteException;

    void zolozAddCallback(ISmile2PayServiceCallback callback) throws android.os.RemoteException;

    void zolozRemoveCallback(ISmile2PayServiceCallback callback) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.alipay.zoloz.smile2pay.service.ISmile2PayService {
        /**
         * Proxy writes DESCRIPTOR as the interface token and onTransact checks it with
         * enforceInterface; queryLocalInterface also looks it up, so both ends must use the same
         * string.
         */
        private static final java.lang.String DESCRIPTOR = "com.alipay.zoloz.smile2pay.service.ISmile2PayService";
        /**
         * Proxy and onTransact must use the same code for each method.
         */
        static final int TRANSACTION_zolozInstall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_zolozUninstall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_zolozGetMetaInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_zolozGetMeta = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_zolozVerify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_zolozAddCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        /**
         * Codes run upward from FIRST_CALL_TRANSACTION in declaration order, so
         * zolozRemoveCallback is FIRST_CALL_TRANSACTION + 6; inserting a method in the middle
         * shifts every later code on both ends.
         */
        static final int TRANSACTION_zolozRemoveCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, which lets
            // queryLocalInterface hand it straight back to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.alipay.zoloz.smile2pay.service.ISmile2PayService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy.
            if (obj == null) {
                return null;
            }
            // In the service's own process queryLocalInterface returns the Stub itself, so calls
            // skip parceling; for a remote binder it returns null and a Proxy is built instead.
            IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && iinterface instanceof ISmile2PayService) {
                return (ISmile2PayService) iinterface;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The Stub's own class loader rebuilds map values, so every class those values need
            // must be visible to it.
            ClassLoader cl = getClass().getClassLoader();
            switch (code) {
                // INTERFACE_TRANSACTION asks for the descriptor and is answered without
                // enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_zolozInstall: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException on a mismatch, so it must run before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A map the Proxy wrote as null comes back as null here.
                    Map _arg0 = data.readHashMap(cl);
                    this.zolozInstall(_arg0);
                    // writeNoException marks success ahead of any result, matching the
                    // readException the Proxy calls before it reads anything else.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozUninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    this.zolozUninstall();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozGetMetaInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    Map _arg0 = data.readHashMap(cl);
                    String _result = this.zolozGetMetaInfo(_arg0);
                    reply.writeNoException();
                    // The result string follows the no-exception marker, in the order the Proxy
                    // reads it.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_zolozGetMeta: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.zolozGetMeta();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_zolozVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy writes them, zimId first and then
                    // the params map; changing the order on one side misaligns the fields.
                    String _arg0 = data.readString();
                    Map _arg1 = data.readHashMap(cl);
                    this.zolozVerify(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozAddCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds a callback from the strong binder the Proxy wrote, so the service
                    // holds a handle into the client's process.
                    ISmile2PayServiceCallback _arg0 = ISmile2PayServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.zolozAddCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozRemoveCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ISmile2PayServiceCallback _arg0 = ISmile2PayServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.zolozRemoveCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which handles the system transaction
                    // codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ISmile2PayService {
            private IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this proxy on passes the service's
                // binder and not the proxy.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void zolozInstall(Map info) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, whether transact
                // succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first and the arguments follow, in the exact order
                    // Stub.onTransact reads them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeMap writes each key and value with writeValue, so a type Parcel cannot
                    // write makes this call throw.
                    _data.writeMap(info);
                    // Flag 0 makes a two-way call: transact blocks until the service has run the
                    // method and filled the reply.
                    this.mRemote.transact(Stub.TRANSACTION_zolozInstall, _data, _reply, 0);
                    // readException rethrows any exception the service wrote into the reply, so
                    // failures inside the service surface here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozUninstall() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_zolozUninstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String zolozGetMetaInfo(Map info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(info);
                    this.mRemote.transact(Stub.TRANSACTION_zolozGetMetaInfo, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException, matching the writeNoException
                    // then writeString order in onTransact.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String zolozGetMeta() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_zolozGetMeta, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozVerify(String zimId, Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, so a null zimId arrives at the service as null.
                    _data.writeString(zimId);
                    _data.writeMap(params);
                    this.mRemote.transact(Stub.TRANSACTION_zolozVerify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozAddCallback(ISmile2PayServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder, so asBinder is never called on
                    // null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_zolozAddCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozRemoveCallback(ISmile2PayServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends callback.asBinder() again, and the service side rebuilds its callback
                    // from that binder just as it does on add.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_zolozRemoveCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
