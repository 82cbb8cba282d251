/*
 * Defines a Binder interface through which another process delivers messages and requests to a
 * receiver and queries its state. The receiver side extends Stub, whose onTransact reads the
 * arguments for each transaction code and calls the matching method. Proxy, which asInterface
 * returns for a remote binder, writes the same arguments under the same codes. The descriptor
 * string, the code numbers and the write/read order of each call must match on both sides.
 * Nullable Bundles travel through ParcelUtils, which puts a 0/1 marker in front of each one.
 */
package com.talvetra.momo.android.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 消息接收端的跨进程接口
 */
public interface IMsgReceiver extends IInterface {
    Bundle handleRequest(Bundle args, String token) throws RemoteException;

    void onMessage(Bundle msg, String token) throws RemoteException;

    boolean isActive() throws RemoteException;

    String getSenderName() throws RemoteException;

    String getStatus() throws RemoteException;

    abstract class Stub extends Binder implements IMsgReceiver {
        /**
         * Attaching the descriptor lets queryLocalInterface in asInterface return this object
         * itself when caller and receiver share a process.
         */
        public Stub() {
            attachInterface(this, "com.talvetra.momo.android.service.IMsgReceiver");
        }

        /**
         * Returns null for a null binder. Returns the local Stub when the binder lives in this
         * process, so calls run directly without parcels. Otherwise returns a new Proxy that
         * marshals every call through transact.
         */
        public static IMsgReceiver asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.talvetra.momo.android.service.IMsgReceiver");
            if ((localIInterface != null) && ((localIInterface instanceof IMsgReceiver)))
                return (IMsgReceiver) localIInterface;
            return new Proxy(paramIBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy holds only the remote binder. Each method obtains a request parcel and a reply
         * parcel, writes the descriptor and arguments, and blocks in transact. Both parcels are
         * recycled in finally, even when transact or readException throws.
         */
        private static class Proxy implements IMsgReceiver {
            private IBinder remote;

            Proxy(IBinder binder1) {
                remote = binder1;
            }

            @Override
            public void onMessage(Bundle msg, String token) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgReceiver");
                    ParcelUtils.writeParcelable(_data, msg, 0);
                    _data.writeString(token);
                    remote.transact(1, _data, _reply, 0);
                    // readException throws here if the reply starts with an exception header
                    // instead of the no-exception marker the stub writes before any result.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle handleRequest(Bundle msg, String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgReceiver");
                    ParcelUtils.writeParcelable(data, msg, 0);
                    data.writeString(token);
                    // Code 5 pairs with case 5 in onTransact. The reply carries a marked Bundle,
                    // so null comes back when the receiver's handleRequest returns null.
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    Bundle result = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSenderName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgReceiver");
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    String localString1 = _reply.readString();
                    return localString1;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgReceiver");
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    String localString1 = reply.readString();
                    return localString1;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgReceiver");
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Booleans cross as ints: the stub writes 1 for true and 0 for false, and any
                    // nonzero value reads as true.
                    boolean localBoolean = _reply.readInt() != 0;
                    return localBoolean;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder asBinder() {
                return remote;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes in the call range must start with the token written by writeInterfaceToken;
            // enforceInterface throws if the token names another interface.
            if ((code >= FIRST_CALL_TRANSACTION) && (code <= LAST_CALL_TRANSACTION)) {
                data.enforceInterface("com.talvetra.momo.android.service.IMsgReceiver");
            }
            switch (code) {
                case 1:
                    // Arguments are read in the order the proxy wrote them: first the marked
                    // Bundle, then the token string.
                    Bundle bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                    onMessage(bundle, data.readString());
                    reply.writeNoException();
                    return true;
                case 2: {
                    boolean isActive = isActive();
                    reply.writeNoException();
                    reply.writeInt(isActive ? 1 : 0);
                    return true;
                }
                case 3: {
                    String name = getSenderName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                }
                case 4: {
                    String status = getStatus();
                    reply.writeNoException();
                    reply.writeString(status);
                    return true;
                }
                case 5: {
                    Bundle requestBundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                    String token = data.readString();
                    Bundle resultBundle = handleRequest(requestBundle, token);
                    reply.writeNoException();
                    // The result Bundle is written with flags 1, while request arguments use 0. A
                    // null result becomes a single 0 marker.
                    ParcelUtils.writeParcelable(reply, resultBundle, 1);
                    return true;
                }
                // This code lies above the call range, so it carries no token check. The stub
                // answers with its descriptor string.
                case 1598968902: {
                    reply.writeString("com.talvetra.momo.android.service.IMsgReceiver");
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * 可空 Parcelable 的读写：先写 0/1 标记是否为空
     */
    class ParcelUtils {
        /**
         * Reads the int marker first. A 0 returns null without calling the creator; any other
         * value hands the following bytes to createFromParcel.
         */
        private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes marker 1 plus the object's own fields, or only marker 0 for null, so a reader
         * must consume the marker before the payload. These private methods are reachable from
         * Stub and Proxy because all three are nested in the same interface.
         */
        private static <T extends Parcelable> void writeParcelable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
