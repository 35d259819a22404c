/*
 * Defines a Binder callback with one method, onSend(int), for use across processes. Stub is the
 * receiving side: onTransact unpacks an incoming call and dispatches it to the subclass's onSend.
 * Proxy is the calling side: it packs the interface token and the int into a Parcel and sends it
 * with transact. asInterface picks between them for a given IBinder.
 */
package com.brirevan.sync;

import com.dodola.rocoo.Hack;

public interface ISendCallback extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.brirevan.sync.ISendCallback
	{
		private static final java.lang.String DESCRIPTOR = "com.brirevan.sync.ISendCallback";
		/** Construct the stub and attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		/**
		 * Cast an IBinder object into an com.brirevan.sync.ISendCallback interface,
		 * generating a proxy if needed.
		 */
		public static com.brirevan.sync.ISendCallback asInterface(android.os.IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			// A non-null result means the binder lives in this process, so calls go straight to
			// the object with no parceling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.brirevan.sync.ISendCallback))) {
				return ((com.brirevan.sync.ISendCallback)iin);
			}
			return new com.brirevan.sync.ISendCallback.Stub.Proxy(obj);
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
				case TRANSACTION_onSend:
				{
					// Rejects the call unless the caller wrote this DESCRIPTOR as the token first,
					// as Proxy.onSend does.
					data.enforceInterface(DESCRIPTOR);
					final int _arg0 = data.readInt();
					this.onSend(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		static final int TRANSACTION_onSend = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		private static class Proxy implements com.brirevan.sync.ISendCallback
		{
			private android.os.IBinder remote;
			Proxy(android.os.IBinder remote)
			{
				this.remote = remote;
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			@Override public android.os.IBinder asBinder()
			{
				return remote;
			}
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			@Override public void onSend(int resID) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// The write order must match the reads in onTransact: token first, then the
					// int.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(resID);
					// Flags of 0 make this a blocking call that waits for the reply Parcel.
					remote.transact(Stub.TRANSACTION_onSend, _data, _reply, 0);
					// Rethrows any exception the remote side reported in the reply.
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
	public void onSend(int resID) throws android.os.RemoteException;
}
