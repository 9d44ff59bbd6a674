/*
 * Receives DataPort calls over Binder and dispatches them to a subclass's getLength, readBlock and
 * writeBlock. Each call checks the interface token and unpacks arguments in the order the caller
 * wrote them. It then writes a no-exception header before any result.
 */
package valledor.framework.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DataPortStub extends Binder implements DataPort {
	private static final String kDP_Iface = "valledor.framework.sdk.IDataPort";
	/**
	 * Codes start at FIRST_CALL_TRANSACTION, and a calling proxy must use the same numbering and
	 * token.
	 */
	private static final int kTrans_getLength = IBinder.FIRST_CALL_TRANSACTION;
	private static final int kTrans_readBlock = IBinder.FIRST_CALL_TRANSACTION + 1;
	private static final int kTrans_writeBlock = IBinder.FIRST_CALL_TRANSACTION + 2;

	public DataPortStub() {
		attachInterface(this, kDP_Iface);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case kTrans_getLength: {
			data.enforceInterface(kDP_Iface);
			long result = getLength(data.readString());
			reply.writeNoException();
			reply.writeLong(result);
			return true;
		}
		case kTrans_readBlock: {
			data.enforceInterface(kDP_Iface);
			String name = data.readString();
			int rl = data.readInt();
			// A negative length from the caller means no buffer, so the implementation receives
			// null. After the int result, the same array is sent back, whether filled or null.
			byte[] results = (rl < 0) ? null : new byte[rl];
			int result = readBlock(name, results);
			reply.writeNoException();
			reply.writeInt(result);
			reply.writeByteArray(results);
			return true;
		}
		case kTrans_writeBlock: {
			data.enforceInterface(kDP_Iface);
			// Arguments are read in wire order: name, byte array, then length.
			writeBlock(data.readString(), data.createByteArray(), data.readInt());
			reply.writeNoException();
			return true;
		}
		// Descriptor queries get the token back without calling the implementation.
		case INTERFACE_TRANSACTION: {
			reply.writeString(kDP_Iface);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
