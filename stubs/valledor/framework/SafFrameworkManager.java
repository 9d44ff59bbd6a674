/*
 * Stand-in for the SAF framework's own service (Constants.FRAMEWORK_SERVICE, not in the project),
 * declared in the manifest for Constants.FRAMEWORK_ACTION. Its binder keeps the configuration
 * (a comma-separated list of commands) and answers from it.
 */
package valledor.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Arrays;

import valledor.framework.ipc.SAFFrameworkCallback;
import valledor.framework.ipc.SAFFrameworkStub;
import valledor.framework.packageutil.PackageUtil;

public class SafFrameworkManager extends Service {

	private final SAFFrameworkStub binder = new SAFFrameworkStub() {
		private String config = "";
		private SAFFrameworkCallback callback = null;

		public String getName() {
			return getPackageName();
		}

		public boolean isEnabled() {
			return config.length() > 0;
		}

		public void reset() {
			config = "";
			callback = null;
		}

		public void setConfig(String conf) {
			config = conf == null ? "" : conf;
		}

		public int getVersion() {
			return PackageUtil.getFrameworkVersionCode(SafFrameworkManager.this);
		}

		public boolean isActive() {
			return callback != null;
		}

		public boolean isReady() {
			return isEnabled();
		}

		public boolean isSupported(String cmd) {
			return queryCode(cmd) >= 0;
		}

		public void registerCallback(SAFFrameworkCallback cb, String param) throws RemoteException {
			callback = cb;
			if (cb != null) {
				cb.onResult(param, queryCode(param));
			}
		}

		public int queryCode(String name) {
			return Arrays.asList(config.split(",")).indexOf(name);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
