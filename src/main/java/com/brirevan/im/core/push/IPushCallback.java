package com.brirevan.im.core.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirevan.im.core.common.status.PushInfo;

/**
 * Binder interface (written as aidl would make it) by which the push service hands an app what the
 * server sent it and tells it of changes of the push state.
 */
public interface IPushCallback extends IInterface {

    void onResponse(byte[] bytes) throws RemoteException;

    void onPushInfoChange(PushInfo pushInfo) throws RemoteException;

    abstract class Stub extends Binder implements IPushCallback {
        private static final String DESCRIPTOR = "com.brirevan.im.core.push.IPushCallback";
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPushInfoChange = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPushCallback) {
                return (IPushCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResponse:
                    data.enforceInterface(DESCRIPTOR);
                    onResponse(data.createByteArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPushInfoChange:
                    data.enforceInterface(DESCRIPTOR);
                    onPushInfoChange(data.readInt() != 0 ? PushInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPushCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResponse(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    remote.transact(TRANSACTION_onResponse, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPushInfoChange(PushInfo pushInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (pushInfo != null) {
                        data.writeInt(1);
                        pushInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onPushInfoChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
