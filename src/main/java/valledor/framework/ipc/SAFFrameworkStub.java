/*
 * Server-side base for the framework service: the service extends this class, implements
 * SAFFramework and hands the object out as its binder. asInterface turns a binder a client
 * receives into a SAFFramework. onTransact decodes each incoming call, routes it to the subclass
 * and replies in the layout SAFFrameworkProxy reads.
 */
package valledor.framework.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SAFFrameworkStub extends Binder implements SAFFramework {
	private static final String kSAF_Iface = "valledor.framework.sdk.ISAFFramework";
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

	public SAFFrameworkStub() {
		attachInterface(this, kSAF_Iface);
	}

	/**
	 * A null binder gives null. A binder local to this process that carries the framework token
	 * yields the object itself, so calls skip marshalling. Any other binder is wrapped in a
	 * SAFFrameworkProxy.
	 */
	public static SAFFramework asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iif = obj.queryLocalInterface(kSAF_Iface);
		if ((iif != null) && (iif instanceof SAFFramework)) {
			return (SAFFramework) iif;
		}
		return new SAFFrameworkProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case kTrans_getName: {
			// Each case checks the token first, so a caller with another token makes
			// enforceInterface throw before the method runs.
			data.enforceInterface(kSAF_Iface);
			String result = getName();
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}
		case kTrans_isEnabled: {
			data.enforceInterface(kSAF_Iface);
			boolean result = isEnabled();
			reply.writeNoException();
			// Booleans go out as 1 or 0, the int form the proxy converts back.
			reply.writeInt(result ? 1 : 0);
			return true;
		}
		case kTrans_reset: {
			data.enforceInterface(kSAF_Iface);
			reset();
			reply.writeNoException();
			return true;
		}
		case kTrans_setConf: {
			data.enforceInterface(kSAF_Iface);
			setConfig(data.readString());
			reply.writeNoException();
			return true;
		}
		case kTrans_getVersion: {
			data.enforceInterface(kSAF_Iface);
			int result = getVersion();
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case kTrans_isActive: {
			data.enforceInterface(kSAF_Iface);
			boolean result = isActive();
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			return true;
		}
		case kTrans_isReady: {
			data.enforceInterface(kSAF_Iface);
			boolean result = isReady();
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			return true;
		}
		case kTrans_isSupported: {
			data.enforceInterface(kSAF_Iface);
			boolean result = isSupported(data.readString());
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			return true;
		}
		case kTrans_queryCode: {
			data.enforceInterface(kSAF_Iface);
			int result = queryCode(data.readString());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case kTrans_registerCb: {
			data.enforceInterface(kSAF_Iface);
			// The binder is read before the string, matching the order in which the proxy writes
			// them.
			IBinder obj = data.readStrongBinder();
			// Use the local callback object when in-process, otherwise wrap the remote binder
			SAFFrameworkCallback cback;
			if (obj == null) {
				cback = null;
			} else {
				IInterface iif = obj.queryLocalInterface("valledor.framework.sdk.ISAFFrameworkCallback");
				cback = ((iif != null) && (iif instanceof SAFFrameworkCallback)) ? (SAFFrameworkCallback) iif : new SAFFrameworkCallbackProxy(obj);
			}
			// The string read here is the one the proxy writes after the binder.
			registerCallback(cback, data.readString());
			reply.writeNoException();
			return true;
		}
		// Descriptor queries get the token back without touching the implementation.
		case INTERFACE_TRANSACTION: {
			reply.writeString(kSAF_Iface);
			return true;
		}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
