/*
 * Carries one reply packet back across a binder. A caller holding an IBinder uses asInterface to
 * get either the local Stub itself, when the binder lives in the same process, or a Proxy.
 * Proxy.onResponse writes the interface token, a presence flag and the packet, then transacts. On
 * the receiving side, Stub.onTransact checks the token, rebuilds the packet or null, and calls the
 * implementer's onResponse.
 */
package com.dorrotro.lib.tcp;

/**
 * Binder callback that answers one IClient.send call with the reply packet.
 */
public interface ISendMessageCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dorrotro.lib.tcp.ISendMessageCallback {
        /**
         * Written as the interface token by the Proxy and checked in onTransact, so both sides
         * must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.dorrotro.lib.tcp.ISendMessageCallback";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it without going through a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.dorrotro.lib.tcp.ISendMessageCallback interface,
         * generating a proxy if needed.
         */
        public static com.dorrotro.lib.tcp.ISendMessageCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the caller shares this process, so the object is
            // returned directly and no parcels are used.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.dorrotro.lib.tcp.ISendMessageCallback))) {
                return ((com.dorrotro.lib.tcp.ISendMessageCallback) iin);
            }
            return new com.dorrotro.lib.tcp.ISendMessageCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onResponse: {
                    // Throws SecurityException when the parcel's token differs from the
                    // descriptor, before any argument is read.
                    data.enforceInterface(descriptor);
                    com.dorrotro.lib.tcp.IMPacket _arg0;
                    // Reads the 1/0 presence flag written by the Proxy; 0 yields a null packet.
                    if ((0 != data.readInt())) {
                        _arg0 = com.dorrotro.lib.tcp.IMPacket.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResponse(_arg0);
                    // Signals success so that readException on the calling side returns normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.dorrotro.lib.tcp.ISendMessageCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResponse(com.dorrotro.lib.tcp.IMPacket receivePack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Must come first, because enforceInterface on the receiver reads it before
                    // the flag.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((receivePack != null)) {
                        _data.writeInt(1);
                        receivePack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call that blocks until the receiver's onResponse
                    // returns.
                    mRemote.transact(Stub.TRANSACTION_onResponse, _data, _reply, 0);
                    // Rethrows on this side any exception the receiver reported.
                    _reply.readException();
                } finally {
                    // Runs in finally, so both pooled parcels go back even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_onResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void onResponse(com.dorrotro.lib.tcp.IMPacket receivePack) throws android.os.RemoteException;
}
