package com.brirevan.sync;

/**
 * The push connection service as apps call it through its binder: connect, register to receive
 * the server's packets, send packets, and ask for the connection's state.
 */
public interface IConnectionService extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.brirevan.sync.IConnectionService
	{
		private static final java.lang.String DESCRIPTOR = "com.brirevan.sync.IConnectionService";
		/** Construct the stub and attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an com.brirevan.sync.IConnectionService interface,
		 * generating a proxy if needed.
		 */
		public static com.brirevan.sync.IConnectionService asInterface(android.os.IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.brirevan.sync.IConnectionService))) {
				return ((com.brirevan.sync.IConnectionService)iin);
			}
			return new com.brirevan.sync.IConnectionService.Stub.Proxy(obj);
		}
		@Override public android.os.IBinder asBinder()
		{
			return this;
		}
		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_connect:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					boolean _arg2 = (0 != data.readInt());
					com.brirevan.sync.IConnectCallback _arg3 = com.brirevan.sync.IConnectCallback.Stub.asInterface(data.readStrongBinder());
					this.connect(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_addBackupServerInfo:
				{
					data.enforceInterface(DESCRIPTOR);
					String[] _arg0 = data.createStringArray();
					boolean _arg1 = (0 != data.readInt());
					this.addBackupServerInfo(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_registerReadDataCallback:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					com.brirevan.sync.IReadDataCallback _arg1 = com.brirevan.sync.IReadDataCallback.Stub.asInterface(data.readStrongBinder());
					this.registerReadDataCallback(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_sendData:
				{
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0 = data.createByteArray();
					int _arg1 = data.readInt();
					boolean _arg2 = (0 != data.readInt());
					com.brirevan.sync.ISendCallback _arg3 = com.brirevan.sync.ISendCallback.Stub.asInterface(data.readStrongBinder());
					this.sendData(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_isConnected:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isConnected();
					reply.writeNoException();
					reply.writeInt(((_result)?(1):(0)));
					return true;
				}
				case TRANSACTION_isLogin:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isLogin();
					reply.writeNoException();
					reply.writeInt(((_result)?(1):(0)));
					return true;
				}
				case TRANSACTION_hasPublicKey:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.hasPublicKey();
					reply.writeNoException();
					reply.writeInt(((_result)?(1):(0)));
					return true;
				}
				case TRANSACTION_getSyncRegistInfo:
				{
					data.enforceInterface(DESCRIPTOR);
					com.brirevan.sync.bean.SyncRegistInfo _result = this.getSyncRegistInfo();
					reply.writeNoException();
					if ((_result!=null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getSyncSession:
				{
					data.enforceInterface(DESCRIPTOR);
					com.brirevan.sync.bean.SyncSession _result = this.getSyncSession();
					reply.writeNoException();
					if ((_result!=null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_heartbeat:
				{
					data.enforceInterface(DESCRIPTOR);
					this.heartbeat();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setHeartbeatPeriod:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					this.setHeartbeatPeriod(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_triggerCollect:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.triggerCollect();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getRealHostname:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getRealHostname();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getRealPort:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getRealPort();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_closeConnection:
				{
					data.enforceInterface(DESCRIPTOR);
					this.closeConnection();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_exit:
				{
					data.enforceInterface(DESCRIPTOR);
					this.exit();
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
		private static class Proxy implements com.brirevan.sync.IConnectionService
		{
			private android.os.IBinder remote;
			Proxy(android.os.IBinder remote)
			{
				this.remote = remote;
			}
			@Override public android.os.IBinder asBinder()
			{
				return remote;
			}
			@Override public void connect(String hostname, int port, boolean keepAlive, com.brirevan.sync.IConnectCallback callback) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(hostname);
					_data.writeInt(port);
					_data.writeInt(((keepAlive)?(1):(0)));
					_data.writeStrongBinder((((callback)!=null))?(callback.asBinder()):(null));
					remote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void addBackupServerInfo(String[] serverInfos, boolean isFrmNet) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStringArray(serverInfos);
					_data.writeInt(((isFrmNet)?(1):(0)));
					remote.transact(Stub.TRANSACTION_addBackupServerInfo, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void registerReadDataCallback(String pkgName, com.brirevan.sync.IReadDataCallback callback) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(pkgName);
					_data.writeStrongBinder((((callback)!=null))?(callback.asBinder()):(null));
					remote.transact(Stub.TRANSACTION_registerReadDataCallback, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void sendData(byte[] data, int timeout, boolean needLogin, com.brirevan.sync.ISendCallback callback) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					_data.writeInt(timeout);
					_data.writeInt(((needLogin)?(1):(0)));
					_data.writeStrongBinder((((callback)!=null))?(callback.asBinder()):(null));
					remote.transact(Stub.TRANSACTION_sendData, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public boolean isConnected() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public boolean isLogin() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_isLogin, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public boolean hasPublicKey() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_hasPublicKey, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public com.brirevan.sync.bean.SyncRegistInfo getSyncRegistInfo() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				com.brirevan.sync.bean.SyncRegistInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getSyncRegistInfo, _data, _reply, 0);
					_reply.readException();
					if ((0!=_reply.readInt())) {
						_result = com.brirevan.sync.bean.SyncRegistInfo.CREATOR.createFromParcel(_reply);
					}
					else {
						_result = null;
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public com.brirevan.sync.bean.SyncSession getSyncSession() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				com.brirevan.sync.bean.SyncSession _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getSyncSession, _data, _reply, 0);
					_reply.readException();
					if ((0!=_reply.readInt())) {
						_result = com.brirevan.sync.bean.SyncSession.CREATOR.createFromParcel(_reply);
					}
					else {
						_result = null;
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public void heartbeat() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_heartbeat, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void setHeartbeatPeriod(int minHeart, int maxHeart, int curHeart, int heartStep) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(minHeart);
					_data.writeInt(maxHeart);
					_data.writeInt(curHeart);
					_data.writeInt(heartStep);
					remote.transact(Stub.TRANSACTION_setHeartbeatPeriod, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public String triggerCollect() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_triggerCollect, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public String getRealHostname() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getRealHostname, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public int getRealPort() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getRealPort, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public void closeConnection() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_closeConnection, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void exit() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_exit, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
		static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_addBackupServerInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_registerReadDataCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_sendData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_isLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_hasPublicKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getSyncRegistInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_getSyncSession = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_heartbeat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_setHeartbeatPeriod = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_triggerCollect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_getRealHostname = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_getRealPort = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_closeConnection = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_exit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
	}
	public void connect(String hostname, int port, boolean keepAlive, com.brirevan.sync.IConnectCallback callback) throws android.os.RemoteException;
	public void addBackupServerInfo(String[] serverInfos, boolean isFrmNet) throws android.os.RemoteException;
	public void registerReadDataCallback(String pkgName, com.brirevan.sync.IReadDataCallback callback) throws android.os.RemoteException;
	public void sendData(byte[] data, int timeout, boolean needLogin, com.brirevan.sync.ISendCallback callback) throws android.os.RemoteException;
	public boolean isConnected() throws android.os.RemoteException;
	public boolean isLogin() throws android.os.RemoteException;
	public boolean hasPublicKey() throws android.os.RemoteException;
	public com.brirevan.sync.bean.SyncRegistInfo getSyncRegistInfo() throws android.os.RemoteException;
	public com.brirevan.sync.bean.SyncSession getSyncSession() throws android.os.RemoteException;
	public void heartbeat() throws android.os.RemoteException;
	public void setHeartbeatPeriod(int minHeart, int maxHeart, int curHeart, int heartStep) throws android.os.RemoteException;
	public String triggerCollect() throws android.os.RemoteException;
	public String getRealHostname() throws android.os.RemoteException;
	public int getRealPort() throws android.os.RemoteException;
	public void closeConnection() throws android.os.RemoteException;
	public void exit() throws android.os.RemoteException;
}
