package com.brirevan.sync;

/**
 * Binder callback of a connect attempt: onStatus when the connection is up, onStatusDetail with the
 * reason when it failed.
 */
public interface IConnectCallback extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.brirevan.sync.IConnectCallback
	{
		private static final java.lang.String DESCRIPTOR = "com.brirevan.sync.IConnectCallback";
		/** Construct the stub and attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an com.brirevan.sync.IConnectCallback interface,
		 * generating a proxy if needed.
		 */
		public static com.brirevan.sync.IConnectCallback asInterface(android.os.IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.brirevan.sync.IConnectCallback))) {
				return ((com.brirevan.sync.IConnectCallback)iin);
			}
			return new com.brirevan.sync.IConnectCallback.Stub.Proxy(obj);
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
				case TRANSACTION_onStatus:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					this.onStatus(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onStatusDetail:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					String _arg2 = data.readString();
					this.onStatusDetail(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
		private static class Proxy implements com.brirevan.sync.IConnectCallback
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
			@Override public void onStatus(String host, int port) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(host);
					_data.writeInt(port);
					remote.transact(Stub.TRANSACTION_onStatus, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void onStatusDetail(String host, int port, String detail) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(host);
					_data.writeInt(port);
					_data.writeString(detail);
					remote.transact(Stub.TRANSACTION_onStatusDetail, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
		static final int TRANSACTION_onStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onStatusDetail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	}
	public void onStatus(String host, int port) throws android.os.RemoteException;
	public void onStatusDetail(String host, int port, String detail) throws android.os.RemoteException;
}
