package com.dorvivia.snaillib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorvivia.snaillib.apkRun.applib.LibActivity;
import com.dorvivia.snaillib.apkRun.runtime.ApkLauncher;
import com.dorvivia.snaillib.apkRun.runtime.AppLaunchInfo;
import com.dorvivia.snaillib.apkRun.runtime.PluginRuntime;
import com.dorvivia.snaillib.apkRun.runtime.RuntimeActivity;
import com.dorvivia.snaillib.apkRun.runtime.RuntimeConfig;
import com.dorvivia.snaillib.apkRun.runtime.RuntimeReceiver;
import com.dorvivia.snaillib.apkRun.runtime.RuntimeService;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.PluginReceiverContext;
import com.dorvivia.snaillib.apkRun.utils.ComponentType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PluginRuntimeTest.ResultShadow.class, PluginRuntimeTest.GroupResultShadow.class, PluginRuntimeTest.AbortShadow.class})
public class PluginRuntimeTest {

    /**
     * Robolectric's Activity shadow keeps setResult to itself; a device stores it in mResultCode/mResultData,
     * where LibActivity.finish reads it. Hosts are ActivityGroups, so their shadow must be one too.
     */
    @Implements(Activity.class)
    public static class ResultShadow extends ShadowActivityGroup {
        @RealObject
        Activity realActivity;

        @Implementation
        @Override
        protected void setResult(int resultCode, Intent data) {
            super.setResult(resultCode, data);
            ReflectionHelpers.setField(realActivity, "mResultCode", resultCode);
            ReflectionHelpers.setField(realActivity, "mResultData", data);
        }
    }

    @Implements(ActivityGroup.class)
    public static class GroupResultShadow extends ResultShadow {
    }

    /** Robolectric's receiver shadow keeps abortBroadcast to itself; a device marks the pending result. */
    @Implements(BroadcastReceiver.class)
    public static class AbortShadow extends ShadowBroadcastReceiver {
        @RealObject
        BroadcastReceiver realReceiver;

        @Implementation
        @Override
        protected void abortBroadcast() {
            super.abortBroadcast();
            realReceiver.getPendingResult().abortBroadcast();
        }
    }

    static final String PKG = "com.dorvivia.plugin.demo";
    static final List<String> calls = new ArrayList<String>();

    // ---- the plug-in: classes on the class path, which DexClassLoader finds through its parent ----

    public static class PluginApp extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            calls.add("app onCreate");
        }
    }

    public static class FirstActivity extends LibActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setId(4242);
            setContentView(text);
            calls.add("first onCreate " + getApplication().getClass().getSimpleName());
        }

        @Override
        protected void onStart() { super.onStart(); calls.add("first onStart"); }
        @Override
        protected void onResume() { super.onResume(); calls.add("first onResume"); }
        @Override
        protected void onPause() { super.onPause(); calls.add("first onPause"); }
        @Override
        protected void onStop() { super.onStop(); calls.add("first onStop"); }
        @Override
        protected void onDestroy() { super.onDestroy(); calls.add("first onDestroy"); }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            calls.add("first key " + keyCode);
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            calls.add("first touch " + (int) event.getX());
            return true;
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menu.add(0, 7, 0, "next");
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            startActivityForResult(new Intent(this, SecondActivity.class).putExtra("question", "six times seven"), 3);
            return true;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("first result " + requestCode + " " + resultCode + " " + data.getStringExtra("answer"));
        }
    }

    public static class SecondActivity extends LibActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            calls.add("second onCreate " + getIntent().getStringExtra("question"));
            setResult(RESULT_OK, new Intent().putExtra("answer", "42"));
            finish();
        }
    }

    public static class PluginService extends Service {
        final IBinder binder = new Binder();

        @Override
        public void onCreate() {
            super.onCreate();
            calls.add("service onCreate " + getApplication().getClass().getSimpleName() + " " + getBaseContext().getClass().getSimpleName());
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            calls.add("service start " + intent.getStringExtra("job"));
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            calls.add("service bind " + intent.getStringExtra("job"));
            return binder;
        }

        @Override
        public boolean onUnbind(Intent intent) {
            calls.add("service unbind");
            return false;
        }

        @Override
        public void onDestroy() {
            calls.add("service onDestroy");
            super.onDestroy();
        }
    }

    public static class PluginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            calls.add("receiver " + intent.getAction() + " " + intent.getIntExtra("n", 0) + " " + context.getClass().getSimpleName());
            if (intent.getBooleanExtra("abort", false)) {
                abortBroadcast();
            }
        }
    }

    // ---- set-up: the plug-in APK as the package manager reads it ----

    private Application app;
    private AppLaunchInfo launchInfo;

    private static <T extends ComponentInfo> T component(T info, Class<?> cls, ApplicationInfo appInfo) {
        info.name = cls.getName();
        info.packageName = PKG;
        info.applicationInfo = appInfo;
        return info;
    }

    @Before
    public void setUp() throws Exception {
        calls.clear();
        app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "demo.apk");
        new FileOutputStream(apk).close();

        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PKG;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = PKG;
        packageInfo.applicationInfo.className = PluginApp.class.getName();
        packageInfo.applicationInfo.nonLocalizedLabel = "Demo";
        packageInfo.activities = new ActivityInfo[]{
                component(new ActivityInfo(), FirstActivity.class, packageInfo.applicationInfo),
                component(new ActivityInfo(), SecondActivity.class, packageInfo.applicationInfo)};
        packageInfo.services = new ServiceInfo[]{component(new ServiceInfo(), PluginService.class, packageInfo.applicationInfo)};
        packageInfo.receivers = new ActivityInfo[]{component(new ActivityInfo(), PluginReceiver.class, packageInfo.applicationInfo)};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), packageInfo);

        launchInfo = new AppLaunchInfo();
        launchInfo.runInfo.pkgName = PKG;
        launchInfo.runInfo.apkFile = apk.getPath();
        launchInfo.runInfo.dexOutPath = app.getDir("dex", 0).getPath();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ApkLauncher.class, "runtime", null);
    }

    private Intent serviceIntent() {
        Intent intent = new Intent().setClassName(PKG, PluginService.class.getName()).putExtra("job", "sync");
        return ApkLauncher.getRuntime().prepareIntent(intent, ComponentType.SERVICE);
    }

    @Test
    public void pluginActivityRunsInsideRuntimeActivity() throws Exception {
        ApkLauncher.launch(app, launchInfo);
        Intent start = shadowOf(app).getNextStartedActivity();
        ActivityController<RuntimeActivity> controller = Robolectric.buildActivity(RuntimeActivity.class, start).setup();
        RuntimeActivity host = controller.get();

        assertTrue(host.findViewById(4242) instanceof TextView);
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        host.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 300, 0));

        // the menu opens the second plug-in activity, which answers with a result
        Menu menu = new RoboMenu(host);
        assertTrue(host.onCreateOptionsMenu(menu));
        assertTrue(host.onOptionsItemSelected(menu.findItem(7)));
        Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(RuntimeActivity.class.getName(), next.getComponent().getClassName());
        RuntimeActivity second = Robolectric.buildActivity(RuntimeActivity.class, next).setup().get();
        shadowOf(host).receiveResult(next, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());

        controller.pause().stop().destroy();
        assertEquals("[app onCreate, first onCreate PluginApp, first onStart, first onResume, first key 29, first touch 12, "
                + "second onCreate six times seven, first result 3 -1 42, first onPause, first onStop, first onDestroy]", calls.toString());
    }

    @Test
    public void pluginServiceRunsInsideRuntimeService() throws Exception {
        ApkLauncher.launch(app, launchInfo);
        ServiceController<RuntimeService> controller = Robolectric.buildService(RuntimeService.class, serviceIntent())
                .create().startCommand(0, 1);
        IBinder binder = controller.get().onBind(controller.getIntent());
        controller.unbind().destroy();

        assertTrue(binder instanceof Binder);
        assertEquals("[app onCreate, service onCreate PluginApp PluginContext, service start sync, service bind sync, "
                + "service unbind, service onDestroy]", calls.toString());
    }

    @Test
    public void broadcastReachesPluginReceiver() throws Exception {
        ApkLauncher.launch(app, launchInfo);
        ApkLauncher.getRuntime().registerReceiver(PluginReceiver.class.getName(), new IntentFilter("demo.PING"));
        app.sendBroadcast(new Intent("demo.PING").putExtra("n", 5));
        shadowOf(Looper.getMainLooper()).idle();

        // an ordered broadcast aborted by the plug-in receiver stops before the next receiver
        IntentFilter first = new IntentFilter("demo.ORDERED");
        first.setPriority(10);
        app.registerReceiver(new RuntimeReceiver(new PluginReceiver(), app), first);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                calls.add("later receiver");
            }
        }, new IntentFilter("demo.ORDERED"));
        app.sendOrderedBroadcast(new Intent("demo.ORDERED").putExtra("n", 6).putExtra("abort", true), null);
        shadowOf(Looper.getMainLooper()).idle();

        // a plug-in receiver's context refuses to register a receiver, with flags too
        try {
            new PluginReceiverContext(app).registerReceiver(new PluginReceiver(), new IntentFilter("demo.PING"), Context.RECEIVER_EXPORTED);
            fail("registered");
        } catch (ReceiverCallNotAllowedException expected) {
        }

        // forwarding receivers go with their runtime when a new one takes its place, and when the host unregisters them
        ApkLauncher.launch(app, launchInfo);
        ApkLauncher.getRuntime().registerReceiver(PluginReceiver.class.getName(), new IntentFilter("demo.PONG"));
        ApkLauncher.getRuntime().unregisterReceiver(PluginReceiver.class.getName());
        app.sendBroadcast(new Intent("demo.PING").putExtra("n", 7));
        app.sendBroadcast(new Intent("demo.PONG").putExtra("n", 8));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[app onCreate, receiver demo.PING 5 PluginReceiverContext, receiver demo.ORDERED 6 Application, app onCreate]",
                calls.toString());
    }

    @Test
    public void freshProcessRebuildsRuntimeFromIntent() throws Exception {
        ApkLauncher.launch(app, launchInfo);
        PluginRuntime first = ApkLauncher.getRuntime();
        Parcel parcel = Parcel.obtain();
        serviceIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        ReflectionHelpers.setStaticField(ApkLauncher.class, "runtime", null);
        calls.clear();

        // an intent the runtime can't be rebuilt from: no plug-in to bind or to receive, and no crash
        ServiceController<RuntimeService> bare = Robolectric.buildService(RuntimeService.class, new Intent()).create();
        assertNull(bare.get().onBind(bare.getIntent()));
        bare.unbind().destroy();
        new RuntimeReceiver().onReceive(app, new Intent());

        Robolectric.buildService(RuntimeService.class, delivered).create().startCommand(0, 1);

        assertNotSame(first, ApkLauncher.getRuntime());
        assertEquals(PKG, ApkLauncher.getRuntime().getPackageInfo().packageName);
        assertEquals("[app onCreate, service onCreate PluginApp PluginContext, service start sync]", calls.toString());
    }

    @Test
    public void stripRuntimeExtrasKeepsThePluginsOwn() throws Exception {
        ApkLauncher.launch(app, launchInfo);
        Intent intent = serviceIntent();
        AppLaunchInfo.stripRuntimeExtras(intent);

        for (String key : intent.getExtras().keySet()) {
            assertFalse(key, key.startsWith("run-info-") || key.equals("is-have-run-info"));
        }
        assertEquals(PluginService.class.getName(), intent.getStringExtra("start-class-name"));
    }

    @Test
    public void runtimeConfigRoundTripsThroughParcel() {
        RuntimeConfig config = new RuntimeConfig();
        config.processName = ":plugin";
        config.sandboxed = false;
        config.allowExternal = false;
        config.persistExtras = true;
        config.extraMap.put("channel", "7");
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        RuntimeConfig read = (RuntimeConfig) RuntimeConfig.CREATOR.createFromParcel(parcel);
        assertEquals(":plugin", read.processName);
        assertFalse(read.sandboxed);
        assertFalse(read.allowExternal);
        assertTrue(read.dexOptimized);
        assertEquals("7", read.extraMap.get("channel"));
    }
}
