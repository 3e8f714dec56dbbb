/*
 * The object extending Stub is sent as a binder inside IClient.register, whose Stub rewraps it
 * with asInterface, and the receiving side then calls it through a Proxy. Four calls exist: two
 * carry a nullable IMPacket behind a presence flag, one an int and one a long, and each waits for
 * the reply and rethrows any exception recorded there.
 */
package com.dorrotro.lib.tcp;

/**
 * Binder callback through which IMService reports login replies, pushes, connection state and network delay.
 */
public interface IMessageReceivedCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dorrotro.lib.tcp.IMessageReceivedCallback {
        /**
         * Distinct from IClient's token, so a binder of one interface cannot pass enforceInterface
         * for the other.
         */
        private static final java.lang.String DESCRIPTOR = "com.dorrotro.lib.tcp.IMessageReceivedCallback";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // After this, asInterface called on this same object returns it without a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.dorrotro.lib.tcp.IMessageReceivedCallback interface,
         * generating a proxy if needed.
         */
        public static com.dorrotro.lib.tcp.IMessageReceivedCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // When the callback was created in this process, calls reach it directly and the
            // packets are not parceled.
            if (((iin != null) && (iin instanceof com.dorrotro.lib.tcp.IMessageReceivedCallback))) {
                return ((com.dorrotro.lib.tcp.IMessageReceivedCallback) iin);
            }
            // Across processes each call goes through the Proxy below.
            return new com.dorrotro.lib.tcp.IMessageReceivedCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Lets the other side query which interface this binder implements.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onReceiveRegisterMessage: {
                    data.enforceInterface(descriptor);
                    com.dorrotro.lib.tcp.IMPacket _arg0;
                    // A zero flag means the sender passed a null packet, which reaches
                    // onReceiveRegisterMessage as null.
                    if ((0 != data.readInt())) {
                        _arg0 = com.dorrotro.lib.tcp.IMPacket.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onReceiveRegisterMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveMessage: {
                    data.enforceInterface(descriptor);
                    com.dorrotro.lib.tcp.IMPacket _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.dorrotro.lib.tcp.IMPacket.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onReceiveMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConnectionState: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // The state arrives as a plain int with no check of its range.
                    _arg0 = data.readInt();
                    this.onConnectionState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNetworkDelay: {
                    data.enforceInterface(descriptor);
                    long _arg0;
                    // Must be read with readLong to match the Proxy's writeLong.
                    _arg0 = data.readLong();
                    this.onNetworkDelay(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this interface does not define fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Used by whichever side received the callback binder; each call parcels its argument,
         * transacts with flags 0 and blocks until the callback's Stub has run.
         */
        private static class Proxy implements com.dorrotro.lib.tcp.IMessageReceivedCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so handing this proxy back over Binder sends the
                // original callback object.
                return mRemote;
            }

            @Override
            public void onReceiveRegisterMessage(com.dorrotro.lib.tcp.IMPacket receivePack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null packet is sent as the single int 0, matching the Stub's presence
                    // check.
                    if ((receivePack != null)) {
                        _data.writeInt(1);
                        receivePack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Synchronous, so a slow callback delays the caller's thread for each message
                    // delivered.
                    mRemote.transact(Stub.TRANSACTION_onReceiveRegisterMessage, _data, _reply, 0);
                    // An exception the far side wrote into the reply is rethrown here.
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled even when the transaction fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveMessage(com.dorrotro.lib.tcp.IMPacket receivePack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((receivePack != null)) {
                        _data.writeInt(1);
                        receivePack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onReceiveMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConnectionState(int connectionState) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(connectionState);
                    mRemote.transact(Stub.TRANSACTION_onConnectionState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNetworkDelay(long microSecond) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as a 64-bit long; the Stub reads it back with readLong.
                    _data.writeLong(microSecond);
                    mRemote.transact(Stub.TRANSACTION_onNetworkDelay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Code order must match on both ends; these four are independent of IClient's codes, since
         * each binder interprets codes only for its own interface.
         */
        static final int TRANSACTION_onReceiveRegisterMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onReceiveMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onConnectionState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onNetworkDelay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * Implemented by the callback's Stub subclass; through a Proxy each method can throw
     * RemoteException when the far side has died or the call fails.
     */
    public void onReceiveRegisterMessage(com.dorrotro.lib.tcp.IMPacket receivePack) throws android.os.RemoteException;
    public void onReceiveMessage(com.dorrotro.lib.tcp.IMPacket receivePack) throws android.os.RemoteException;
    public void onConnectionState(int connectionState) throws android.os.RemoteException;
    public void onNetworkDelay(long microSecond) throws android.os.RemoteException;
}
