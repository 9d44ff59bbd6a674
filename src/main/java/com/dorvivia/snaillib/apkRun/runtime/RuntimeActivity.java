package com.dorvivia.snaillib.apkRun.runtime;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorvivia.a.util.XorDecoder;
import com.dorvivia.snaillib.apkRun.applib.LibActivity;
import com.dorvivia.snaillib.apkRun.applib.LibActivityGroup;
import com.dorvivia.snaillib.apkRun.proxy.ActivityProxy;
import com.dorvivia.snaillib.apkRun.proxy.ContextProxy;
import com.dorvivia.snaillib.apkRun.proxy.WindowProxy;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.ActivityInfoHolder;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.LocalActivityManagerProxy;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.PluginContext;
import com.dorvivia.snaillib.apkRun.utils.ComponentType;

/**
 * 组件式壳类，承载插件Activity并将各回调转发给它。
 */
public class RuntimeActivity extends ActivityGroup {

    private ActivityProxy pluginProxy = null;
    private PluginRuntime runtimeManager = null;
    private Activity pluginActivity = null;
    private String pluginKey;

    private Configuration lastConfiguration = null;
    private PluginContext runtimeContext = null;
    private WindowManager pluginWindowManager = null;

    private ActivityProxy hostProxy = null;

    private void launchPlugin(Intent intent) {
        if (ApkLauncher.resumeFromIntent(this, intent)) {
            // prepare host activity proxy
            hostProxy = new ActivityProxy(this);

            // get runtime & register ourselves to the runtime
            runtimeManager = ApkLauncher.getRuntime();
            pluginKey = intent.getStringExtra(XorDecoder.decode("AhJdQxZdSQNOQFwOWQ==", "cb61c3db-45a7-4088-9103-a209581417d7"));
            runtimeManager.addComponent(pluginKey, intent, this);

            // create the activity proxy
            String className = intent.getStringExtra(XorDecoder.decode("EBZXQxceBw5MR0ZMWUxZVQ==",
                    "cb61c3db-45a7-4088-9103-a209581417d7"));

            ClassLoader loader = PluginRuntime.getClassLoader();
            ActivityProxy activityProxy = new ActivityProxy(loader);
            activityProxy.setClassName(className);
            pluginProxy = activityProxy;
            pluginProxy.instantiate();
            pluginActivity = pluginProxy.getTarget();

            // create new context for this proxy
            Activity hostActivity = hostProxy.getTarget();
            ActivityInfoHolder infoHolder = runtimeManager.createInfoHolder(hostActivity);
            PluginContext pluginContext = new PluginContext(hostActivity.getBaseContext(), pluginProxy.getTarget(), runtimeManager, infoHolder);

            pluginProxy.bindRuntime(runtimeManager, hostProxy, pluginProxy, pluginContext);
            pluginProxy.setBaseContext(pluginContext);

            runtimeContext = pluginContext;

            Window hostWindow = hostActivity.getWindow();

            IBinder mToken = (IBinder) hostProxy.getField("mToken");
            String mComponent = hostActivity.getComponentName().flattenToString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                int windowFlags = runtimeManager.getActivityInfo(pluginProxy.getClassName()).flags;
                hostWindow.setWindowManager(null, mToken, mComponent, (windowFlags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0);
            } else {
                hostWindow.setWindowManager(null, mToken, mComponent);
            }
            pluginWindowManager = hostWindow.getWindowManager();

            // inject mWindow value and mWindowManager
            Object mWindow = hostProxy.getField("mWindow");
            pluginProxy.setField("mWindow", mWindow);
            pluginProxy.setField("mWindowManager", pluginWindowManager);

            // inject the runtime the mApplication value
            pluginProxy.setField("mApplication", runtimeManager.getApplication());

            // inject mIntent value
            Intent pluginIntent = PluginRuntime.unwrapIntent(intent);
            pluginProxy.setField("mIntent", pluginIntent);

            // set mComponent info
            String pluginClassName = pluginProxy.getClassName();
            String packageName = runtimeManager.getPackageInfo().applicationInfo.packageName;
            pluginProxy.setField("mComponent", new ComponentName(packageName, pluginClassName));

            // check parent
            RuntimeActivity mParent = (RuntimeActivity) hostProxy.getField("mParent");
            if (mParent != null) {
                pluginProxy.setField("mParent", mParent.getPluginActivity());
            }

            // to support FragmentActivity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Object mFragments = hostProxy.getField("mFragments");
                pluginProxy.setField("mFragments", mFragments);
            }

            // look up the plugin's label
            String activityClassName = intent.getStringExtra(XorDecoder.decode("EBZXQxceBw5MR0ZMWUxZVQ==",
                    "cb61c3db-45a7-4088-9103-a209581417d7"));
            String label = runtimeManager.getActivityLabel(activityClassName);

            pluginProxy.setField("mTitle", label);

            // inject the Theme value
            int theme;
            theme = runtimeManager.getActivityTheme(activityClassName);
            pluginProxy.getTarget().setTheme(theme);

            // point the host's base context at the plugin's resources
            Activity mActivity = hostProxy.getTarget();
            Object mBase = hostProxy.getField("mBase");

            ContextProxy baseContextProxy = new ContextProxy(mBase);
            baseContextProxy.setField("mResources", runtimeManager.getResources());
            baseContextProxy.setField("mTheme", null);

            // reset the host's theme so that the plugin's theme is applied
            hostProxy.setField("mTheme", null);

            theme = runtimeManager.getActivityTheme(activityClassName);
            mActivity.setTheme(theme);
            label = runtimeManager.getActivityLabel(activityClassName);
            hostProxy.setField("mTitle", label);

            int requestOrientation;
            requestOrientation = runtimeManager.getScreenOrientation(activityClassName);
            mActivity.setRequestedOrientation(requestOrientation);
            int softInputMode;
            softInputMode = runtimeManager.getSoftInputMode(activityClassName);
            mActivity.getWindow().setSoftInputMode(softInputMode);

            // drop the host window's decor and content parent
            Window window = mActivity.getWindow();
            WindowProxy windowProxy = new WindowProxy(window);
            windowProxy.setField("mDecor", null);
            windowProxy.setField("mContentParent", null);

            hostProxy.setField("mWindowManager", pluginWindowManager);

            // plugin activity groups need a local activity manager bound to the runtime
            if (pluginActivity instanceof LibActivityGroup) {
                boolean mSingleActivityMode = pluginProxy.getBooleanField("mSingleActivityMode");
                mLocalActivityManager = new LocalActivityManagerProxy(this, mSingleActivityMode, runtimeManager);
            }
        }
    }

    public final Activity getPluginActivity() {
        if (pluginActivity == null) {
            Intent intent = getIntent();
            launchPlugin(intent);
        }
        return pluginActivity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return pluginActivity == null ? false : pluginActivity.dispatchTouchEvent(ev);
    }

    // just a proxy function
    public boolean dispatchTouchEventSuper(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pluginProxy != null)
            pluginProxy.callOnActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        if (pluginActivity != null)
            pluginActivity.onBackPressed();
    }

    // just a proxy function
    public void onBackPressedSuper() {
        super.onBackPressed();
    }

    @Override
    protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
        Activity original = ((RuntimeActivity) childActivity).getPluginActivity();
        pluginProxy.callOnChildTitleChanged(original, title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean handled = true;

        if (lastConfiguration != null) {
            String pluginActivityName = pluginProxy.getClassName();
            ActivityInfo aInfo = runtimeManager.getActivityInfo(pluginActivityName);
            int changes = lastConfiguration.diff(newConfig);
            if (changes == 0 || (~aInfo.configChanges & changes) != 0) {
                handled = false;
            }
        }

        if (handled && pluginActivity != null) {
            pluginActivity.onConfigurationChanged(newConfig);
        }

        lastConfiguration = new Configuration(newConfig);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        if (pluginActivity != null)
            pluginActivity.onContentChanged();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return pluginActivity == null ? false : ((LibActivity) pluginActivity).onContextItemSelectedProxy(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        launchPlugin(intent);

        super.onCreate(savedInstanceState);

        if (ApkLauncher.getRuntime() != null) {
            String componentName = getIntent().getStringExtra(XorDecoder.decode("EBZXQxceBw5MR0ZMWUxZVQ==",
                    "cb61c3db-45a7-4088-9103-a209581417d7"));
            Bundle extras = runtimeManager.getSavedState(componentName);
            //restore the saved value of the plugin activity
            pluginProxy.callOnCreate(extras);
        } else {
            finish();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (pluginActivity != null)
            ((LibActivity) pluginActivity).onCreateContextMenuProxy(menu, v, menuInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return pluginActivity == null ? false : ((LibActivity) pluginActivity).onCreateOptionsMenuProxy(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // call the activity's onDestroy
        if (pluginProxy != null)
            pluginProxy.callLifecycle("onDestroy");

        // do our destroy stuff 
        if (runtimeContext != null) {
            runtimeContext.release();
        }

        if (runtimeManager != null) {
            runtimeManager.removeComponent(pluginKey, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return pluginActivity == null ? false : pluginActivity.onKeyDown(keyCode, event);
    }

    // just a proxy function ...
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return pluginActivity == null ? false : pluginActivity.onKeyLongPress(keyCode, event);
    }

    // just a proxy function
    public boolean onKeyLongPressSuper(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return pluginActivity == null ? false : pluginActivity.onKeyMultiple(keyCode, repeatCount, event);
    }

    // just a proxy function
    public boolean onKeyMultipleSuper(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return pluginActivity == null ? false : pluginActivity.onKeyUp(keyCode, event);
    }

    // just a proxy function
    public boolean onKeyUpSuper(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (pluginActivity != null)
            pluginActivity.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (pluginProxy != null) {
            newIntent = PluginRuntime.unwrapIntent(newIntent);
            pluginProxy.callOnNewIntent(newIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return pluginActivity == null ? false : ((LibActivity) pluginActivity).onOptionsItemSelectedProxy(item);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
        if (pluginActivity != null)
            pluginActivity.onPanelClosed(featureId, menu);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (pluginProxy != null)
            pluginProxy.callLifecycle("onPause");
    }

    @Override
    protected void onPostCreate(Bundle extras) {
        super.onPostCreate(extras);
        if (pluginProxy != null) {
            extras = runtimeManager.getSavedState(pluginProxy.getClassName());
            pluginProxy.callOnPostCreate(extras);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return pluginActivity == null ? false : ((LibActivity) pluginActivity).onPrepareOptionsMenuProxy(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pluginProxy != null)
            pluginProxy.callLifecycle("onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        String component = pluginProxy.getClassName();
        Bundle bundle = runtimeManager.getSavedState(component);
        if (bundle != null) {
            super.onRestoreInstanceState(bundle);
            // 这里两个函数是为了尽共大的了程度模拟Activity的回调流程。因为并不知道插件Activity是如何写的。
            pluginProxy.restoreInstanceState(bundle);
            pluginProxy.restoreExtraState(bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pluginProxy != null) {
            pluginProxy.callLifecycle("onResume");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 这里两个函数是为了尽共大的了程度模拟原始Activity的回调流程。因为并不知道插件Activity是如何写的。
        Bundle bundle = new Bundle();
        super.onSaveInstanceState(bundle);
        pluginProxy.saveInstanceState(bundle);
        pluginProxy.saveExtraState(bundle);

        String componentName = pluginProxy.getClassName();
        runtimeManager.saveState(componentName, bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pluginProxy != null)
            pluginProxy.callLifecycle("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pluginProxy != null) {
            pluginProxy.callLifecycle("onStop");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pluginActivity == null ? false : pluginActivity.onTouchEvent(event);
    }

    // just a proxy function
    public boolean onTouchEventSuper(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return pluginActivity == null ? false : pluginActivity.onTrackballEvent(event);
    }

    // just a proxy function
    public boolean onTrackballEventSuper(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Intent newIntent = runtimeManager.prepareIntent(intent, ComponentType.ACTIVITY);
        if (newIntent != null) {
            super.startActivityForResult(newIntent, requestCode);
        }
    }
}
