/*
 * Lets one process call six methods on an object living in another: the caller gets a Proxy from
 * asInterface, which writes the interface token and arguments into a Parcel and sends them under a
 * fixed transaction code, and the implementing side's Stub checks the token, reads the arguments
 * back in the same order and calls its abstract method. Callback arguments travel as binders and
 * are rewrapped with the callback interface's own Stub.asInterface.
 */
package com.dorrotro.lib.tcp;

/**
 * Binder interface of IMService. IMManager binds to the service and calls it through this.
 */
public interface IClient extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dorrotro.lib.tcp.IClient {
        /**
         * The token written by every Proxy call and checked by every Stub case; both sides must
         * use the same string or enforceInterface rejects the call.
         */
        private static final java.lang.String DESCRIPTOR = "com.dorrotro.lib.tcp.IClient";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Attaching registers this object as the local implementation, so queryLocalInterface
            // on the same binder returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.dorrotro.lib.tcp.IClient interface,
         * generating a proxy if needed.
         */
        public static com.dorrotro.lib.tcp.IClient asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the implementing process the binder is the Stub itself, so it is returned and
            // calls run as plain method calls without parceling.
            if (((iin != null) && (iin instanceof com.dorrotro.lib.tcp.IClient))) {
                return ((com.dorrotro.lib.tcp.IClient) iin);
            }
            return new com.dorrotro.lib.tcp.IClient.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread of the implementing side for each incoming call; returning true
         * reports that the code was handled.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers descriptor queries such as IBinder.getInterfaceDescriptor without
                // checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_register: {
                    // Throws SecurityException when the caller's interface token differs from
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(descriptor);
                    com.dorrotro.lib.tcp.RegisterInfo _arg0;
                    // The int before each Parcelable is the presence flag written by the Proxy: 0
                    // means null and nothing else follows for that argument.
                    if ((0 != data.readInt())) {
                        _arg0 = com.dorrotro.lib.tcp.RegisterInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.dorrotro.lib.tcp.DeviceInfo _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = com.dorrotro.lib.tcp.DeviceInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    boolean _arg2;
                    // Booleans travel as ints; any non-zero value reads as true.
                    _arg2 = (0 != data.readInt());
                    com.dorrotro.lib.tcp.IMessageReceivedCallback _arg3;
                    // The callback arrives as a binder and is wrapped again, so a null binder
                    // gives a null callback.
                    _arg3 = com.dorrotro.lib.tcp.IMessageReceivedCallback.Stub.asInterface(data.readStrongBinder());
                    this.register(_arg0, _arg1, _arg2, _arg3);
                    // Marks the reply as successful so the Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegister: {
                    data.enforceInterface(descriptor);
                    this.unRegister();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_send: {
                    data.enforceInterface(descriptor);
                    com.dorrotro.lib.tcp.IMPacket _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.dorrotro.lib.tcp.IMPacket.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.dorrotro.lib.tcp.ISendMessageCallback _arg1;
                    // Read after the packet, matching the order in which the Proxy's send writes
                    // them.
                    _arg1 = com.dorrotro.lib.tcp.ISendMessageCallback.Stub.asInterface(data.readStrongBinder());
                    this.send(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyAppBackgroundChange: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.notifyAppBackgroundChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Like unRegister, this and printInfo carry nothing but the token and return
                // nothing.
                case TRANSACTION_testException: {
                    data.enforceInterface(descriptor);
                    this.testException();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printInfo: {
                    data.enforceInterface(descriptor);
                    this.printInfo();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling, which covers system transactions
                    // such as dump and reports false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Caller-side implementation holding the remote binder; every method obtains two pooled
         * Parcels, writes the token and arguments, transacts synchronously and recycles both
         * Parcels in finally.
         */
        private static class Proxy implements com.dorrotro.lib.tcp.IClient {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, not this, so passing the proxy on hands over the real
                // service binder.
                return mRemote;
            }

            @Override
            public void register(com.dorrotro.lib.tcp.RegisterInfo registerInfo, com.dorrotro.lib.tcp.DeviceInfo info, boolean isOnBackground, com.dorrotro.lib.tcp.IMessageReceivedCallback callBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Must come first; the Stub's enforceInterface reads it before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each nullable Parcelable is written as flag 1 followed by its fields, or
                    // flag 0 alone, mirroring the Stub's reads.
                    if ((registerInfo != null)) {
                        _data.writeInt(1);
                        registerInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(((isOnBackground) ? (1) : (0)));
                    // The callback's binder is sent rather than the object; a null callback is
                    // sent as a null binder.
                    _data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
                    // Flags 0 makes the call two-way: the caller blocks until the other side has
                    // run register and filled the reply.
                    mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    // Rethrows on this side any exception the Stub recorded in the reply, and
                    // returns normally after writeNoException.
                    _reply.readException();
                } finally {
                    // Runs even when transact throws RemoteException, so the pooled Parcels are
                    // returned either way.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegister() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_unRegister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void send(com.dorrotro.lib.tcp.IMPacket sendPack, com.dorrotro.lib.tcp.ISendMessageCallback callBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same presence-flag encoding as register; the Stub reads the packet before
                    // the callback binder.
                    if ((sendPack != null)) {
                        _data.writeInt(1);
                        sendPack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyAppBackgroundChange(boolean isOnBackground) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 to match the Stub's non-zero test.
                    _data.writeInt(((isOnBackground) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_notifyAppBackgroundChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void testException() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_testException, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_printInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow method order; both sides index by these
         * numbers, so reordering or inserting a method changes which code reaches which case.
         */
        static final int TRANSACTION_register = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unRegister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_send = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_notifyAppBackgroundChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_testException = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_printInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    /**
     * Implemented by the receiving side's Stub subclass; each method may throw RemoteException
     * when called through a Proxy and the binder is gone or the transaction fails.
     */
    public void register(com.dorrotro.lib.tcp.RegisterInfo registerInfo, com.dorrotro.lib.tcp.DeviceInfo info, boolean isOnBackground, com.dorrotro.lib.tcp.IMessageReceivedCallback callBack) throws android.os.RemoteException;
    public void unRegister() throws android.os.RemoteException;
    public void send(com.dorrotro.lib.tcp.IMPacket sendPack, com.dorrotro.lib.tcp.ISendMessageCallback callBack) throws android.os.RemoteException;
    public void notifyAppBackgroundChange(boolean isOnBackground) throws android.os.RemoteException;
    public void testException() throws android.os.RemoteException;
    public void printInfo() throws android.os.RemoteException;
}
