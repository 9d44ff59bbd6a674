/*
 * Server-side receiver for callback transactions: a client object extending this class is handed
 * to the framework, and calls arriving from SAFFrameworkCallbackProxy are unpacked and routed to
 * the subclass's methods. The constructor registers this object under the callback token, so a
 * same-process lookup returns the object itself instead of a proxy.
 */
package valledor.framework.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SAFFrameworkCallbackStub extends Binder implements SAFFrameworkCallback {
	private static final String kSAF_Cback_Iface = "valledor.framework.sdk.ISAFFrameworkCallback";
	private static final int kTrans_getElapsed = IBinder.FIRST_CALL_TRANSACTION + 3;
	private static final int kTrans_onResult = IBinder.FIRST_CALL_TRANSACTION + 2;
	private static final int kTrans_onUpdate = IBinder.FIRST_CALL_TRANSACTION + 4;
	private static final int kTrans_onProgress = IBinder.FIRST_CALL_TRANSACTION + 1;
	private static final int kTrans_onFinished = IBinder.FIRST_CALL_TRANSACTION + 5;
	private static final int kTrans_onMessage = IBinder.FIRST_CALL_TRANSACTION + 0;

	public SAFFrameworkCallbackStub() {
		attachInterface(this, kSAF_Cback_Iface);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// Each case verifies the token, reads arguments in the order the proxy wrote them and
		// calls the method. Only then does it write the no-exception header and any result.
		case kTrans_getElapsed: {
			data.enforceInterface(kSAF_Cback_Iface);
			long result = getElapsed(data.readString());
			reply.writeNoException();
			reply.writeLong(result);
			return true;
		}
		case kTrans_onResult: {
			data.enforceInterface(kSAF_Cback_Iface);
			onResult(data.readString(), data.readInt());
			reply.writeNoException();
			return true;
		}
		case kTrans_onUpdate: {
			data.enforceInterface(kSAF_Cback_Iface);
			onUpdate(data.readString(), data.readInt());
			reply.writeNoException();
			return true;
		}
		case kTrans_onProgress: {
			data.enforceInterface(kSAF_Cback_Iface);
			// The first int is the numerator and the second the denominator, since Java evaluates
			// arguments left to right.
			onProgress(data.readString(), data.readInt(), data.readInt());
			reply.writeNoException();
			return true;
		}
		case kTrans_onFinished: {
			data.enforceInterface(kSAF_Cback_Iface);
			onFinished(data.readString());
			reply.writeNoException();
			return true;
		}
		case kTrans_onMessage: {
			data.enforceInterface(kSAF_Cback_Iface);
			onMessage(data.readString());
			reply.writeNoException();
			return true;
		}
		// Descriptor queries are answered with the token without calling any method.
		case INTERFACE_TRANSACTION: {
			reply.writeString(kSAF_Cback_Iface);
			return true;
		}
		}
		// Codes not matched above fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
