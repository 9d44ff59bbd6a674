/*
 * Declares named-block length, read and write operations exposed over Binder.
 */
package valledor.framework.ipc;

import android.os.IInterface;

public interface DataPort extends IInterface {
	long getLength(String name);
	
	int readBlock(String name, byte[] data);
	
	void writeBlock(String name, byte[] data, int length);
}
