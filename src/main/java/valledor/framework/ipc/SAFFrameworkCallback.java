/*
 * Interface the framework service calls back on to report per-command results, progress,
 * completion and messages, and to ask for elapsed time.
 */
package valledor.framework.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface SAFFrameworkCallback extends IInterface {
	long getElapsed(String cmd) throws RemoteException;
	
	void onResult(String cmd, int result) throws RemoteException;
	
	void onUpdate(String cmd, int progress) throws RemoteException;
	
	void onProgress(String cmd, int numerator, int denominator) throws RemoteException;
	
	void onFinished(String cmd) throws RemoteException;
	
	void onMessage(String msg) throws RemoteException;
}
