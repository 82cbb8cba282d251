/*
 * Defines the Binder interface a client process uses to drive the IM sending service. Through it
 * the client queries state and credentials, connects, pauses and disconnects, registers message
 * receivers, and sends bundles or packets. Proxy, handed out by Stub.asInterface for a remote
 * binder, writes each call's arguments under a fixed code from 1 to 17. Stub.onTransact on the
 * service side reads them back in the same order and calls the matching method. Receivers cross as
 * live binders, so the service gets IMsgReceiver objects it can call back into, and nullable
 * objects go through this interface's own ParcelUtils marker.
 */
package com.talvetra.momo.android.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.talvetra.im.IMJPacket;
import com.talvetra.momo.service.bean.IMUser;

/**
 * 消息发送服务的跨进程接口
 */
public interface IMsgSenderService extends IInterface {
    /**
     * 是否运行
     */
    boolean isRunning() throws RemoteException;

    /**
     * 获取消息队列的会话ID。
     *
     * @return String
     */
    String getSessionId() throws RemoteException;

    /**
     * 获取鉴权码。
     *
     * @return String
     */
    String getToken() throws RemoteException;

    /**
     * 获取版本信息。
     *
     * @return String
     */
    String getVersion() throws RemoteException;

    /**
     * Through a proxy, the caller blocks until the service's connect returns, because code 5 waits
     * for a reply.
     */
    void connect() throws RemoteException;

    /**
     * @param msgReceiver
     * @throws RemoteException
     */
    void registerReceiver(IMsgReceiver msgReceiver) throws RemoteException;

    /**
     * @param msgReceiver
     * @throws RemoteException
     */
    void unregisterReceiver(IMsgReceiver msgReceiver) throws RemoteException;

    /**
     * @param msgReceiver
     * @throws RemoteException
     */
    void addReceiver(IMsgReceiver msgReceiver) throws RemoteException;

    /**
     * @param newOnline
     * @param user
     * @throws RemoteException
     */
    void setUserOnline(boolean newOnline, IMUser user) throws RemoteException;

    /**
     * @return int
     */
    int getQueueSize() throws RemoteException;

    /**
     * Disconnect from server.
     */
    void disconnect() throws RemoteException;

    /**
     * Returns the int produced by the service's sendBundle, carried back in the reply; the stub
     * holds it as messageId. A null Bundle crosses as a 0 marker.
     */
    int sendBundle(Bundle msg) throws RemoteException;

    /**
     * The limit crosses as a single int under code 13, and neither the proxy nor the stub checks
     * its range.
     */
    void setLimit(int limit) throws RemoteException;

    /**
     * The proxy and stub send these four arguments in declaration order: int, marked packet, int,
     * then the boolean as 1/0. The call returns the service's packet, or null when the service
     * returns null.
     */
    IMJPacket sendPacketForResult(int flag, IMJPacket packet, int timeout, boolean volatileConn) throws RemoteException;

    /**
     * @param flag
     * @param packet
     * @param discardPacketAfter
     * @throws RemoteException
     */
    void sendPacket(int flag, IMJPacket packet, boolean discardPacketAfter) throws RemoteException;

    /**
     * @throws RemoteException
     */
    void pause() throws RemoteException;

    /**
     * @throws RemoteException
     */
    void resume() throws RemoteException;


    abstract class Stub extends Binder implements IMsgSenderService {
        public Stub() {
            // Attaching the descriptor lets asInterface hand same-process callers this object
            // itself.
            attachInterface(this, "com.talvetra.momo.android.service.IMsgSenderService");
        }

        /**
         * A null binder gives null. A binder whose queryLocalInterface yields an IMsgSenderService
         * is used as is, so in-process calls skip parcels. Any other binder is wrapped in a new
         * Proxy on each call.
         */
        public static IMsgSenderService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.talvetra.momo.android.service.IMsgSenderService");
            if ((localIInterface != null) && ((localIInterface instanceof IMsgSenderService)))
                return (IMsgSenderService) localIInterface;
            return new Proxy(paramIBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each method follows one pattern: obtain parcels, write the descriptor token and the
         * arguments, and transact with the code its stub case expects. It then reads the exception
         * header, reads any result, and recycles the parcels in finally.
         */
        private static class Proxy implements IMsgSenderService {
            private IBinder remote;

            Proxy(IBinder paramIBinder) {
                remote = paramIBinder;
            }

            @Override
            public void addReceiver(IMsgReceiver paramIMsgStateListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    // writeStrongInterface sends the receiver's binder, not its data. The stub
                    // rebuilds an IMsgReceiver with IMsgReceiver.Stub.asInterface, which yields
                    // the original object when both ends share a process. A null receiver arrives
                    // as null.
                    _data.writeStrongInterface(paramIMsgStateListener);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    remote.transact(5, _data, _reply, 0);
                    // Although connect returns nothing, the reply is still awaited and checked, so
                    // an exception reported by the service's connect is thrown here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getQueueSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    int localInt = _reply.readInt();
                    return localInt;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSessionId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    // The string getters (codes 2, 3 and 4) each read one string from the reply; a
                    // null written by the service reads back as null.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    String localString = _reply.readString();
                    return localString;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    String localString = _reply.readString();
                    return localString;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    String localString = _reply.readString();
                    return localString;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    // Reads one int, with nonzero meaning true, mirroring case 1, which writes 1
                    // or 0.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    boolean bool = _reply.readInt() != 0;
                    return bool;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder lets this proxy be written into another parcel as
                // the same remote object, while Stub returns itself.
                return remote;

            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerReceiver(IMsgReceiver paramIMsgStateListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    _data.writeStrongInterface(paramIMsgStateListener);

                    // 单向调用，不等待回复
                    remote.transact(6, _data, null, IBinder.FLAG_ONEWAY);

                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterReceiver(IMsgReceiver paramIMsgStateListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    _data.writeStrongInterface(paramIMsgStateListener);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserOnline(boolean online, IMUser user) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    // online goes first as 1 or 0, then the user with its null marker, matching
                    // the reads in case 9.
                    _data.writeInt(online ? 1 : 0);
                    ParcelUtils.writeParcelable(_data, user, 0);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendBundle(Bundle msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // _result is assigned inside try and returned after finally, so both parcels are
                // recycled before the value leaves. If transact or readException throws, nothing
                // is returned.
                int _result;
                try {
                    data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    ParcelUtils.writeParcelable(data, msg, 0);
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setLimit(int limit) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    data.writeInt(limit);
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IMJPacket sendPacketForResult(int messageId, IMJPacket send, int timeout, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IMJPacket _result;
                try {
                    data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    // Writes messageId, the marked packet, timeout and then flag as 1/0 under code
                    // 14. Case 14 reads the same four fields in that order, so a new field must be
                    // added on both sides at once.
                    data.writeInt(messageId);
                    ParcelUtils.writeParcelable(data, send, 0);
                    data.writeInt(timeout);
                    data.writeInt(flag ? 1 : 0);
                    remote.transact(14, data, reply, 0);
                    reply.readException();
                    // A reply marker of 0 yields null, which is what the caller gets when the
                    // service returned no packet.
                    _result = ParcelUtils.readParcelable(reply, IMJPacket.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }


            @Override
            public void sendPacket(int flag, IMJPacket send, boolean volatileConn) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    // Uses the same layout as sendPacketForResult without the timeout: int, marked
                    // packet, boolean as int. Code 15 returns nothing beyond the exception header.
                    data.writeInt(flag);
                    ParcelUtils.writeParcelable(data, send, 0);
                    data.writeInt(volatileConn ? 1 : 0);
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    // pause and resume use codes 16 and 17 with no arguments, and each waits for
                    // the service to return.
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talvetra.momo.android.service.IMsgSenderService");
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // The token check covers codes 1 to 17; the descriptor query further down lies above
            // the call range and skips it.
            if ((code >= FIRST_CALL_TRANSACTION) && (code <= LAST_CALL_TRANSACTION)) {
                data.enforceInterface("com.talvetra.momo.android.service.IMsgSenderService");
            }
            switch (code) {
                case 1: {
                    boolean isRunning = isRunning();
                    reply.writeNoException();
                    reply.writeInt(isRunning ? 1 : 0);
                    return true;
                }
                case 2: {
                    String sessionId = getSessionId();
                    reply.writeNoException();
                    reply.writeString(sessionId);
                    return true;
                }
                case 3: {
                    String token = getToken();
                    reply.writeNoException();
                    reply.writeString(token);
                    return true;
                }
                case 4: {
                    String version = getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                }
                case 5: {
                    connect();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    // No reply is written because the proxy sends code 6 one-way, without a reply
                    // parcel.
                    registerReceiver(IMsgReceiver.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 7: {
                    unregisterReceiver(IMsgReceiver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    addReceiver(IMsgReceiver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    // Java evaluates arguments left to right, so the boolean int is read before
                    // the user's marker, the same order in which the proxy writes them.
                    setUserOnline(data.readInt() != 0, ParcelUtils.readParcelable(data, IMUser.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    int size = getQueueSize();
                    reply.writeNoException();
                    reply.writeInt(size);
                    return true;
                }
                case 11: {
                    disconnect();
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    Bundle msg = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                    // The service's return value follows the no-exception header; a return of 7,
                    // for example, gives a reply of header then int 7.
                    int messageId = sendBundle(msg);
                    reply.writeNoException();
                    reply.writeInt(messageId);
                    return true;
                }
                case 13: {
                    int limit = data.readInt();
                    setLimit(limit);
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    // Reads must follow the proxy's writes exactly. For a null packet the proxy
                    // wrote only marker 0, so readParcelable returns null and the next readInt
                    // yields the timeout.
                    int messageId = data.readInt();
                    IMJPacket send = ParcelUtils.readParcelable(data, IMJPacket.CREATOR);
                    int timeout = data.readInt();
                    boolean flag = data.readInt() != 0;
                    IMJPacket _result = sendPacketForResult(messageId, send, timeout, flag);
                    reply.writeNoException();
                    // Flag 1 is passed to the packet's writeToParcel for the reply, unlike the 0
                    // used for request arguments. A null result is written as marker 0.
                    ParcelUtils.writeParcelable(reply, _result, 1);
                    return true;
                }
                case 15: {
                    int messageId = data.readInt();
                    IMJPacket send = ParcelUtils.readParcelable(data, IMJPacket.CREATOR);
                    // The trailing int is read as nonzero-is-true and passed as sendPacket's last
                    // argument.
                    boolean volatileConn = data.readInt() != 0;
                    sendPacket(messageId, send, volatileConn);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    pause();
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    resume();
                    reply.writeNoException();
                    return true;
                }
                case 1598968902: {
                    reply.writeString("com.talvetra.momo.android.service.IMsgSenderService");
                    return true;
                }
            }
            // Codes not listed above go to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

    }

    /**
     * 可空 Parcelable 的读写：先写 0/1 标记是否为空
     */
    class ParcelUtils {
        /**
         * Consumes the marker int first. A 0 returns null and leaves the payload unread; anything
         * else lets the creator read the object from the current position.
         */
        private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes 1 and then the object, or only 0 for null, and the reader on the other side
         * relies on this marker to tell the two cases apart. This ParcelUtils is separate from the
         * one in IMsgReceiver; within this interface the simple name resolves to this copy.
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
