package com.dorvivia.snaillib.apkRun.runtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dorvivia.a.util.XorDecoder;
import com.dorvivia.snaillib.apkRun.utils.ComponentType;

public class TransferReceiver extends BroadcastReceiver {

	private PluginRuntime runtime;
	private Intent forwardIntent = null;
	
	public TransferReceiver(PluginRuntime runtime) {
		this.runtime = runtime;
	}
	
	public final void forwardTo(String receiverClsName) {
		
		PackageInfo packageInfo = runtime.getPackageInfo();
		
		// prepare an intent for the plugin receiver
		Intent newIntent = new Intent();
		newIntent.setClassName(packageInfo.packageName, receiverClsName);
			
		forwardIntent = runtime.prepareIntent(newIntent,ComponentType.RECEIVER);
		if ( forwardIntent != null ) {
			String componentKey = forwardIntent.getStringExtra(XorDecoder.decode("AhJdQxZdSQNOQFwOWQ==", "cb61c3db-45a7-4088-9103-a209581417d7"));
			runtime.addComponent(componentKey, forwardIntent, null);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ( forwardIntent != null ) {
			forwardIntent.putExtra(XorDecoder.decode("DBBfVgpdSQtDQFAPQw==", "cb61c3db-45a7-4088-9103-a209581417d7"), intent);
			context.sendBroadcast(forwardIntent);
		}
	}

}
