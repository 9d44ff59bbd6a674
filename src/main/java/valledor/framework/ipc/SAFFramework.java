/*
 * Client-facing Binder interface for the framework service, covering status queries,
 * configuration, reset, per-command support checks, code lookup and callback registration; each
 * call can throw RemoteException.
 */
package valledor.framework.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface SAFFramework extends IInterface {
	String getName() throws RemoteException;
	
	boolean isEnabled() throws RemoteException;
	
	void reset() throws RemoteException;
	
	void setConfig(String conf) throws RemoteException;
	
	int getVersion() throws RemoteException;
	
	boolean isActive() throws RemoteException;

	boolean isReady() throws RemoteException;
	
	boolean isSupported(String cmd) throws RemoteException;

	void registerCallback(SAFFrameworkCallback cb, String param) throws RemoteException;

	int queryCode(String name) throws RemoteException;
}
