package com.brirevan.sync;

/**
 * Binder callback through which the push service hands an app each packet that the server sent to it.
 */
public interface IReadDataCallback extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.brirevan.sync.IReadDataCallback
	{
		private static final java.lang.String DESCRIPTOR = "com.brirevan.sync.IReadDataCallback";
		/** Construct the stub and attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an com.brirevan.sync.IReadDataCallback interface,
		 * generating a proxy if needed.
		 */
		public static com.brirevan.sync.IReadDataCallback asInterface(android.os.IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.brirevan.sync.IReadDataCallback))) {
				return ((com.brirevan.sync.IReadDataCallback)iin);
			}
			return new com.brirevan.sync.IReadDataCallback.Stub.Proxy(obj);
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
				case TRANSACTION_onDataReceived:
				{
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0 = data.createByteArray();
					this.onDataReceived(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
		private static class Proxy implements com.brirevan.sync.IReadDataCallback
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
			@Override public void onDataReceived(byte[] data) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					remote.transact(Stub.TRANSACTION_onDataReceived, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
		static final int TRANSACTION_onDataReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}
	public void onDataReceived(byte[] data) throws android.os.RemoteException;
}
