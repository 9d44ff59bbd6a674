/*
 * Client-side marshaller that turns each SAFFrameworkCallback method into a synchronous Binder
 * transaction on a remote callback object. Each method obtains a request and a reply Parcel and
 * writes the interface token, then its arguments. It calls transact with flags 0 so it waits for
 * the reply, rethrows any exception the far side reported, and reads back a result if there is
 * one. Both Parcels are recycled in a finally block.
 */
package valledor.framework.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SAFFrameworkCallbackProxy implements SAFFrameworkCallback {
	/**
	 * Binder of the remote callback object; every transaction goes here, and asBinder hands it
	 * back.
	 */
	private IBinder remote;
	private static final String kSAF_Cback_Iface = "valledor.framework.sdk.ISAFFrameworkCallback";
	/**
	 * Codes are not in declaration order. Each must equal the code SAFFrameworkCallbackStub uses
	 * for the same method, or calls land on the wrong method; for example, onMessage is
	 * FIRST_CALL_TRANSACTION + 0 on both sides.
	 */
	private static final int kTrans_getElapsed = IBinder.FIRST_CALL_TRANSACTION + 3;
	private static final int kTrans_onResult = IBinder.FIRST_CALL_TRANSACTION + 2;
	private static final int kTrans_onUpdate = IBinder.FIRST_CALL_TRANSACTION + 4;
	private static final int kTrans_onProgress = IBinder.FIRST_CALL_TRANSACTION + 1;
	private static final int kTrans_onFinished = IBinder.FIRST_CALL_TRANSACTION + 5;
	private static final int kTrans_onMessage = IBinder.FIRST_CALL_TRANSACTION + 0;

	SAFFrameworkCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final long getElapsed(String cmd) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Cback_Iface);
			data.writeString(cmd);
			remote.transact(kTrans_getElapsed, data, reply, 0);
			// readException must come before readLong because the stub writes the exception header
			// first. If the remote side threw, the exception is rethrown here instead of a value
			// being returned.
			reply.readException();
			return reply.readLong();
		} finally {
			// Recycling in finally returns both Parcels to the pool even when transact or
			// readException throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void onResult(String cmd, int result) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Cback_Iface);
			data.writeString(cmd);
			data.writeInt(result);
			remote.transact(kTrans_onResult, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void onUpdate(String cmd, int progress) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Cback_Iface);
			data.writeString(cmd);
			data.writeInt(progress);
			remote.transact(kTrans_onUpdate, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void onProgress(String cmd, int numerator, int denominator) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Cback_Iface);
			data.writeString(cmd);
			data.writeInt(numerator);
			// Numerator then denominator; the stub reads the two ints back in this same order.
			data.writeInt(denominator);
			remote.transact(kTrans_onProgress, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void onFinished(String cmd) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Cback_Iface);
			data.writeString(cmd);
			remote.transact(kTrans_onFinished, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void onMessage(String msg) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Cback_Iface);
			data.writeString(msg);
			remote.transact(kTrans_onMessage, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	/**
	 * Returns the remote binder rather than this wrapper, so passing the object on sends the real
	 * remote object.
	 */
	@Override
	public final IBinder asBinder() {
		return remote;
	}

}
