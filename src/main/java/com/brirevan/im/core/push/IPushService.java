package com.brirevan.im.core.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.status.PushInfo;

import java.util.List;

/**
 * Binder interface (written as aidl would make it) of the push service, through which an app
 * configures the push connection and sends TLV data to the push server.
 */
public interface IPushService extends IInterface {

    void init(ServerConfig config) throws RemoteException;

    void connect(ServerConfig serverConfig) throws RemoteException;

    void addResponseCallback(String clientId, IPushCallback callback) throws RemoteException;

    void refreshServerConfig(List<ServerConfig> serverConfigs) throws RemoteException;

    void addDetectConfig(List<DetectConfig> detectConfigs) throws RemoteException;

    PushInfo getPushInfo(String clientId) throws RemoteException;

    void sendSingleTLVData(String requestPkgName, byte[] data, int timeout) throws RemoteException;

    void sendMultiTLVData(String requestPkgName, byte[] data, int timeout) throws RemoteException;

    void reset() throws RemoteException;

    void destroy() throws RemoteException;

    abstract class Stub extends Binder implements IPushService {
        private static final String DESCRIPTOR = "com.brirevan.im.core.push.IPushService";
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_addResponseCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_refreshServerConfig = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_addDetectConfig = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getPushInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_sendSingleTLVData = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_sendMultiTLVData = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_destroy = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPushService) {
                return (IPushService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_init || code > TRANSACTION_destroy) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_init:
                    init(readServerConfig(data));
                    break;
                case TRANSACTION_connect:
                    connect(readServerConfig(data));
                    break;
                case TRANSACTION_addResponseCallback:
                    addResponseCallback(data.readString(), IPushCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_refreshServerConfig:
                    refreshServerConfig(data.createTypedArrayList(ServerConfig.CREATOR));
                    break;
                case TRANSACTION_addDetectConfig:
                    addDetectConfig(data.createTypedArrayList(DetectConfig.CREATOR));
                    break;
                case TRANSACTION_getPushInfo:
                    PushInfo pushInfo = getPushInfo(data.readString());
                    reply.writeNoException();
                    if (pushInfo != null) {
                        reply.writeInt(1);
                        pushInfo.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_sendSingleTLVData:
                    sendSingleTLVData(data.readString(), data.createByteArray(), data.readInt());
                    break;
                case TRANSACTION_sendMultiTLVData:
                    sendMultiTLVData(data.readString(), data.createByteArray(), data.readInt());
                    break;
                case TRANSACTION_reset:
                    reset();
                    break;
                default:
                    destroy();
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static ServerConfig readServerConfig(Parcel data) {
            return data.readInt() != 0 ? ServerConfig.CREATOR.createFromParcel(data) : null;
        }

        private static class Proxy implements IPushService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private static void writeServerConfig(Parcel data, ServerConfig config) {
                if (config != null) {
                    data.writeInt(1);
                    config.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            @Override
            public void init(ServerConfig config) throws RemoteException {
                Parcel data = start();
                writeServerConfig(data, config);
                call(TRANSACTION_init, data).recycle();
            }

            @Override
            public void connect(ServerConfig serverConfig) throws RemoteException {
                Parcel data = start();
                writeServerConfig(data, serverConfig);
                call(TRANSACTION_connect, data).recycle();
            }

            @Override
            public void addResponseCallback(String clientId, IPushCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeString(clientId);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_addResponseCallback, data).recycle();
            }

            @Override
            public void refreshServerConfig(List<ServerConfig> serverConfigs) throws RemoteException {
                Parcel data = start();
                data.writeTypedList(serverConfigs);
                call(TRANSACTION_refreshServerConfig, data).recycle();
            }

            @Override
            public void addDetectConfig(List<DetectConfig> detectConfigs) throws RemoteException {
                Parcel data = start();
                data.writeTypedList(detectConfigs);
                call(TRANSACTION_addDetectConfig, data).recycle();
            }

            @Override
            public PushInfo getPushInfo(String clientId) throws RemoteException {
                Parcel data = start();
                data.writeString(clientId);
                Parcel reply = call(TRANSACTION_getPushInfo, data);
                try {
                    return reply.readInt() != 0 ? PushInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void sendSingleTLVData(String requestPkgName, byte[] bytes, int timeout) throws RemoteException {
                Parcel data = start();
                data.writeString(requestPkgName);
                data.writeByteArray(bytes);
                data.writeInt(timeout);
                call(TRANSACTION_sendSingleTLVData, data).recycle();
            }

            @Override
            public void sendMultiTLVData(String requestPkgName, byte[] bytes, int timeout) throws RemoteException {
                Parcel data = start();
                data.writeString(requestPkgName);
                data.writeByteArray(bytes);
                data.writeInt(timeout);
                call(TRANSACTION_sendMultiTLVData, data).recycle();
            }

            @Override
            public void reset() throws RemoteException {
                call(TRANSACTION_reset, start()).recycle();
            }

            @Override
            public void destroy() throws RemoteException {
                call(TRANSACTION_destroy, start()).recycle();
            }
        }
    }
}
