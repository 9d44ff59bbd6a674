/*
 * Client-side marshaller for the framework service, returned by SAFFrameworkStub.asInterface when
 * the binder is not a local object. Every method follows one pattern: obtain request and reply
 * Parcels, write the token and any arguments, and run a blocking transact. It then rethrows a
 * remote exception through readException, reads the typed result and recycles both Parcels in
 * finally. Booleans travel as ints, and registerCallback sends the callback as a binder so the
 * service can call back into this process.
 */
package valledor.framework.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SAFFrameworkProxy implements SAFFramework {
	private IBinder remote;
	private static final String kSAF_Iface = "valledor.framework.sdk.ISAFFramework";
	/**
	 * Codes do not follow method order, and each value must match SAFFrameworkStub's table
	 * exactly; for example, isEnabled is FIRST_CALL_TRANSACTION + 0 and getName is + 9 on both
	 * sides.
	 */
	private static final int kTrans_getName = IBinder.FIRST_CALL_TRANSACTION + 9;
	private static final int kTrans_isEnabled = IBinder.FIRST_CALL_TRANSACTION;
	private static final int kTrans_reset = IBinder.FIRST_CALL_TRANSACTION + 7;
	private static final int kTrans_setConf = IBinder.FIRST_CALL_TRANSACTION + 6;
	private static final int kTrans_getVersion = IBinder.FIRST_CALL_TRANSACTION + 5;
	private static final int kTrans_isActive = IBinder.FIRST_CALL_TRANSACTION + 4;
	private static final int kTrans_isReady = IBinder.FIRST_CALL_TRANSACTION + 8;
	private static final int kTrans_isSupported = IBinder.FIRST_CALL_TRANSACTION + 3;
	private static final int kTrans_queryCode = IBinder.FIRST_CALL_TRANSACTION + 1;
	private static final int kTrans_registerCb = IBinder.FIRST_CALL_TRANSACTION + 2;

	SAFFrameworkProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final String getName() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Iface);
			// Only the token is written, because the stub reads no arguments for this code.
			remote.transact(kTrans_getName, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final boolean isEnabled() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Iface);
			remote.transact(kTrans_isEnabled, data, reply, 0);
			reply.readException();
			// The stub writes booleans as 1 or 0, and any non-zero int reads as true here.
			return (reply.readInt() != 0);
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void reset() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Iface);
			remote.transact(kTrans_reset, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setConfig(String conf) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Iface);
			data.writeString(conf);
			// The stub reads this string and passes it straight to setConfig.
			remote.transact(kTrans_setConf, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final int getVersion() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Iface);
			remote.transact(kTrans_getVersion, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final boolean isActive() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Iface);
			remote.transact(kTrans_isActive, data, reply, 0);
			reply.readException();
			return (reply.readInt() != 0);
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	@Override
	public final IBinder asBinder() {
		// Returns the remote binder, not this wrapper, so the service object can be passed on as
		// its real binder.
		return remote;
	}

	@Override
	public final boolean isReady() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Iface);
			remote.transact(kTrans_isReady, data, reply, 0);
			reply.readException();
			return (reply.readInt() != 0);
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public final boolean isSupported(String cmd) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Iface);
			data.writeString(cmd);
			remote.transact(kTrans_isSupported, data, reply, 0);
			reply.readException();
			return (reply.readInt() != 0);
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final int queryCode(String name) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Iface);
			data.writeString(name);
			remote.transact(kTrans_queryCode, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void registerCallback(SAFFrameworkCallback cb, String cmd) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(kSAF_Iface);
			// The callback crosses as its binder, and a null callback goes as a null binder that
			// the stub turns back into null. An object built on SAFFrameworkCallbackStub passes
			// itself as the binder.
			data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
			// The string goes after the binder because the stub reads the binder first.
			data.writeString(cmd);
			remote.transact(kTrans_registerCb, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}	
}
