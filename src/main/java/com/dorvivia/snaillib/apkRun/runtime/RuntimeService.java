package com.dorvivia.snaillib.apkRun.runtime;

import android.app.IActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.dorvivia.a.util.XorDecoder;
import com.dorvivia.snaillib.apkRun.proxy.ServiceProxy;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.ActivityInfoHolder;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.PluginContext;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.ServiceRuntimeInfo;

public class RuntimeService extends Service {

	private PluginRuntime runtime = null;
	private String pluginKey;
	private ServiceProxy serviceProxy;
	private ServiceProxy pluginServiceProxy = null;
	private Service pluginService = null;
	private boolean started = false;
	
	private void launchPlugin(Intent intent) {
		if ( ApkLauncher.resumeFromIntent(this, intent) ) {
			// prepare host service proxy
			serviceProxy = new ServiceProxy(this);
			runtime = ApkLauncher.getRuntime();
			// register ourselves to the runtime for later lookup
			pluginKey = intent.getStringExtra(XorDecoder.decode("AhJdQxZdSQNOQFwOWQ==", "cb61c3db-45a7-4088-9103-a209581417d7"));
			runtime.addComponent(pluginKey, intent, this);
			
			String className = intent.getStringExtra(XorDecoder.decode("EBZXQxceBw5MR0ZMWUxZVQ==",
					"cb61c3db-45a7-4088-9103-a209581417d7"));
			
			ClassLoader loader = PluginRuntime.getClassLoader();
			ServiceProxy serviceProxyForClass = new ServiceProxy(loader);
			serviceProxyForClass.setClassName(className);
			pluginServiceProxy = serviceProxyForClass;
			pluginServiceProxy.instantiate();
			pluginService = pluginServiceProxy.getTarget();
		
			// a new context for plugin service environment
			Service hostService = serviceProxy.getTarget();
			ActivityInfoHolder infoHolder = runtime.createInfoHolder(hostService);
			PluginContext pluginContext = new PluginContext(hostService.getBaseContext(),pluginServiceProxy.getTarget(),runtime,infoHolder); 
			
			Object mThread = serviceProxy.getField("mThread");
			String mClassName = (String) serviceProxy.getField("mClassName");
			IBinder mToken = (IBinder) serviceProxy.getField("mToken");
			
			IActivityManager mActivityManager = (IActivityManager) serviceProxy.getField("mActivityManager");
			ServiceRuntimeInfo runtimeProxy = new ServiceRuntimeInfo(mActivityManager, serviceProxy.getTarget());
			
			pluginServiceProxy.attach(pluginContext, mThread, mClassName, mToken, runtime.getApplication(), runtimeProxy.build());
			pluginServiceProxy.bindRuntime(runtime, serviceProxy, pluginContext);
			
	        // inject the runtime the mApplication value
	        pluginServiceProxy.setField("mApplication", runtime.getApplication());
	        
	        // call onCreate
	        pluginService.onCreate();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		if ( ! started ) {
			started = true;
			launchPlugin(intent);
		}
		if ( pluginService == null )
			return null;
		intent = PluginRuntime.unwrapIntent(intent);
		return pluginService.onBind(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if ( pluginService != null )
			pluginService.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		started = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if ( pluginService != null )
			pluginService.onDestroy();
		if ( runtime != null ) {
			runtime.removeComponent(pluginKey, this);
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if ( pluginService != null )
			pluginService.onLowMemory();
	}
	
	@Override
	public void onRebind(Intent intent) {
		intent = PluginRuntime.unwrapIntent(intent);
		pluginService.onRebind(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int ret = 0;
		if ( intent != null ) {
			if ( ! started ) {
				started = true;
				launchPlugin(intent);
			}
			if ( ApkLauncher.getRuntime() == null ) {
				stopSelf();
			}
			else {
				intent = PluginRuntime.unwrapIntent(intent);
				ret = pluginService.onStartCommand(intent, flags, startId);
			}
		}
		return ret;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		if ( pluginService == null )
			return false;
		intent = PluginRuntime.unwrapIntent(intent);
		return pluginService.onUnbind(intent);
	}
	
}
