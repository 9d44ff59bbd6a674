package valledor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import valledor.framework.config.ApkVerifier;
import valledor.framework.config.Constants;
import valledor.framework.data.PluginInfo;
import valledor.framework.data.PluginRegistry;
import valledor.framework.ipc.SAFFramework;
import valledor.framework.ipc.SAFFrameworkCallback;
import valledor.framework.ipc.SAFFrameworkCallbackStub;
import valledor.framework.ipc.SAFFrameworkStub;
import valledor.framework.logreport.monitor.CrashInfo;
import valledor.framework.logreport.monitor.MonitorUtils;
import valledor.framework.logreport.monitor.data.MonitorData;
import valledor.framework.logreport.monitor.report.CollectCrashLog;
import valledor.framework.logreport.monitor.report.JsonBuilder;
import valledor.framework.logreport.monitor.report.ReportBody;
import valledor.framework.logreport.monitor.report.ReportHeader;
import valledor.framework.packageutil.PackageUtil;
import valledor.framework.ui.dialog.MultiViewDialog;

// a 720 px wide screen, so that the dialog's 480 px design sizes are scaled by 1.5
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameworkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // ---- crash monitor ----

    @Test
    public void crashBroadcastCarriesModuleAndTime() {
        MonitorUtils.sendCrashBroadcast(app, "game");
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("saf.framework.logreport.action.SERVICE_MONITOR_CRASH_ERROR", sent.getAction());
        assertTrue(sent.getStringExtra("ERROR"), sent.getStringExtra("ERROR").matches("game-\\d{14}-null"));
    }

    @Test
    public void crashLogFileIsWrittenToExternalStorage() throws Exception {
        MonitorUtils.writeLogFile("E/Game: lost", "no-such-folder/crash"); // the file can't be opened: no crash
        MonitorUtils.writeLogFile("E/Game: boom", "crash");
        File log = new File(Environment.getExternalStorageDirectory(), "crash.txt");
        assertEquals("E/Game: boom", new String(Files.readAllBytes(log.toPath())));
    }

    @Test
    public void crashLogKeepsLogcatLinesWithinTwoSecondsOfTheCrash() throws Exception {
        Files.write(Paths.get(System.getenv("LOGCAT_BUFFER")), ("01-02 03:04:02.999 I/Game( 12): too early\n\n"
                + "01-02 03:04:03.000 E/Game( 12): before\n"
                + "01-02 03:04:07.999 E/Game( 12): after\n"
                + "01-02 03:04:08.000 I/Game( 12): too late\n").getBytes());
        final String[] collected = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new CollectCrashLog("20240102030405") {
            @Override
            public void onCrashLogCollected(String crashLog) {
                collected[0] = crashLog;
                done.countDown();
            }
        }.startCollect();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("01-02 03:04:03.000 E/Game( 12): before\r\n01-02 03:04:07.999 E/Game( 12): after\r\n",
                collected[0]);
    }

    @Test
    public void reportJsonHoldsHeaderBodyAndLogFields() throws Exception {
        MonitorData data = new MonitorData();
        data.setAppName("Game");
        data.setChannel("c1");
        ReportHeader header = new ReportHeader();
        header.crashInfo = new CrashInfo("game", "20240102030405").toLogLine();
        ReportBody body = new ReportBody();
        body.logContent = "E/Game: boom";
        JSONObject json = new JSONObject(new JsonBuilder().put("header", header).put("body", body)
                .put("list", new Object[] { MonitorUtils.toLogFields(data) }).build());
        assertEquals("game-20240102030405-null", json.getJSONObject("header").getString("crashInfo"));
        assertEquals("[]", json.getJSONObject("header").getString("deviceInfo"));
        assertEquals("E/Game: boom", json.getJSONObject("body").getString("logContent"));
        JSONObject fields = json.getJSONArray("list").getJSONObject(0);
        assertEquals("Game", fields.getString("AppName"));
        assertEquals("c1", fields.getString("Channel"));
        assertEquals("", fields.getString("text"));
    }

    // ---- binder IPC ----

    // a Binder that is not the stub itself, so that calls go through the proxies and Parcels
    private static IBinder remote(final IBinder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void safFrameworkCallsRoundTripThroughProxyAndStub() throws Exception {
        final List<String> calls = new ArrayList<String>();
        final SAFFrameworkCallback[] registered = new SAFFrameworkCallback[1];
        SAFFramework client = SAFFrameworkStub.asInterface(remote(new SAFFrameworkStub() {
            public String getName() { return "saf"; }
            public boolean isEnabled() { return true; }
            public void reset() { calls.add("reset"); }
            public void setConfig(String conf) { calls.add("config " + conf); }
            public int getVersion() { return 7; }
            public boolean isActive() { return false; }
            public boolean isReady() { return true; }
            public boolean isSupported(String cmd) { return "pay".equals(cmd); }
            public void registerCallback(SAFFrameworkCallback cb, String param) {
                registered[0] = cb;
                calls.add("register " + param);
            }
            public int queryCode(String name) { return name.length(); }
        }));
        SAFFrameworkCallbackStub callback = new SAFFrameworkCallbackStub() {
            private final IBinder binder = remote(this);
            public IBinder asBinder() { return binder; }
            public long getElapsed(String cmd) { return 42L; }
            public void onResult(String cmd, int result) { calls.add("result " + cmd + " " + result); }
            public void onUpdate(String cmd, int progress) { calls.add("update " + cmd + " " + progress); }
            public void onProgress(String cmd, int n, int d) { calls.add("progress " + cmd + " " + n + "/" + d); }
            public void onFinished(String cmd) { calls.add("finished " + cmd); }
            public void onMessage(String msg) { calls.add("message " + msg); }
        };

        assertEquals("saf", client.getName());
        assertTrue(client.isEnabled());
        client.reset();
        client.setConfig("a=1");
        assertEquals(7, client.getVersion());
        assertFalse(client.isActive());
        assertTrue(client.isReady());
        assertTrue(client.isSupported("pay"));
        assertFalse(client.isSupported("sms"));
        assertEquals(5, client.queryCode("hello"));
        client.registerCallback(callback, "pay");

        SAFFrameworkCallback back = registered[0];
        assertNotSame(callback, back);
        assertEquals(42L, back.getElapsed("pay"));
        back.onResult("pay", 1);
        back.onUpdate("pay", 50);
        back.onProgress("pay", 1, 2);
        back.onFinished("pay");
        back.onMessage("hi");
        assertEquals(Arrays.asList("reset", "config a=1", "register pay", "result pay 1", "update pay 50",
                "progress pay 1/2", "finished pay", "message hi"), calls);
    }

    // ---- APK verifier ----

    private File apk(String name, byte[] content, byte[] digested) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes digest = new Attributes();
        digest.putValue("SHA1-Digest",
                Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA1").digest(digested)));
        manifest.getEntries().put("classes.dex", digest);
        File file = new File(app.getCacheDir(), name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
            out.putNextEntry(new JarEntry("classes.dex"));
            out.write(content);
            out.closeEntry();
        }
        return file;
    }

    // signs the APK in place with the JDK's jarsigner (a v1 signature), with a key made for the test
    private File signed(File apk) throws Exception {
        String bin = System.getProperty("java.home") + "/bin/", keys = app.getCacheDir() + "/test.jks";
        if (!new File(keys).exists()) {
            assertEquals(0, new ProcessBuilder(bin + "keytool", "-genkeypair", "-keystore", keys, "-storepass", "secret",
                    "-alias", "k", "-keyalg", "RSA", "-dname", "CN=test").inheritIO().start().waitFor());
        }
        assertEquals(0, new ProcessBuilder(bin + "jarsigner", "-keystore", keys, "-storepass", "secret", apk.getPath(), "k")
                .inheritIO().start().waitFor());
        return apk;
    }

    @Test
    public void apkVerifierAcceptsMatchingDigestsAndRejectsAChangedApk() throws Exception {
        byte[] dex = "dex\n035 code".getBytes();
        File good = signed(apk("good.apk", dex, dex));
        assertTrue(ApkVerifier.checkDigests(good.getPath()));
        assertFalse(ApkVerifier.checkDigests(signed(apk("changed.apk", "dex\n035 c0de".getBytes(), dex)).getPath()));
        // digests with no signature, or a file added beside the signed ones, don't pass
        assertFalse(ApkVerifier.checkDigests(apk("unsigned.apk", dex, dex).getPath()));
        File added = new File(app.getCacheDir(), "added.apk");
        try (ZipFile in = new ZipFile(good); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(added))) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(in.getInputStream(entry).readAllBytes());
            }
            out.putNextEntry(new ZipEntry("classes2.dex"));
            out.write(dex);
        }
        assertFalse(ApkVerifier.checkDigests(added.getPath()));
    }

    // ---- package utilities ----

    private static final String PLUGIN_ACTION = "saf.plugin.SERVICE";

    private static void addPlugin(ShadowPackageManager pm, String pkg, int priority, int versionCode,
            Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1).toUpperCase();
        info.signatures = new Signature[] { signature };
        pm.installPackage(info);
        ComponentName service = new ComponentName(pkg, pkg + ".PluginService");
        pm.addServiceIfNotPresent(service);
        IntentFilter filter = new IntentFilter(PLUGIN_ACTION);
        filter.setPriority(priority);
        pm.addIntentFilterForService(service, filter);
    }

    @Test
    public void findsPluginsByServiceActionWithPriorities() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        addPlugin(pm, "com.example.pay", 5, 1, new Signature("0a01"));
        addPlugin(pm, "com.example.sms", 0, 7, new Signature("0a02"));
        List<String> found = new ArrayList<String>();
        for (Object o : PackageUtil.getPluginInfos(app, PLUGIN_ACTION)) {
            found.add(((PluginInfo) o).getPackageName() + ":" + ((PluginInfo) o).getPriority());
        }
        Collections.sort(found);
        assertEquals(Arrays.asList("com.example.pay:5", "com.example.sms:7"), found);
        assertEquals("com.example.sms", PackageUtil.getComponentPackageName(app, PLUGIN_ACTION));
        assertEquals("SMS", PackageUtil.getComponentCnName(app, PLUGIN_ACTION));
        // the framework's own service, declared in the manifest with priority 2, beside another package's with 9
        IntentFilter framework = new IntentFilter(Constants.FRAMEWORK_ACTION);
        framework.setPriority(9);
        pm.addIntentFilterForService(new ComponentName("com.example.pay", "com.example.pay.PluginService"), framework);
        assertEquals(2, PackageUtil.getFrameworkVersionCode(app));
        assertEquals(2, PackageUtil.getOwnPriority(app));
    }

    @Test
    public void listsPluginsWhoseSignatureDoesNotMatchTheRegistry() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        Signature genuine = new Signature("3082010a");
        addPlugin(pm, "com.example.pay", 5, 1, genuine);
        addPlugin(pm, "com.example.sms", 3, 1, new Signature("3082010b"));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(genuine.toByteArray())));
        app.getSharedPreferences(PluginRegistry.PREFS_NAME, 0).edit()
                .putString("com.example.pay", md5.toUpperCase()).putString("com.example.sms", md5).commit();
        assertTrue(PackageUtil.checkSignature(app, "com.example.pay", md5));
        List<?> rejected = PackageUtil.getUninstalledPluginInfos(app, PLUGIN_ACTION);
        assertEquals(1, rejected.size());
        assertEquals("com.example.sms", ((PluginInfo) rejected.get(0)).getPackageName());
    }

    @Test
    public void patchesAnUpdateFileWithThePatchToolInstalledFromAssets() throws Exception {
        String tool = PackageUtil.installAssetBin(app, "bin", "safpatch", "valledor/safpatch");
        assertTrue(new File(tool).canExecute());
        File old = PackageUtil.getUpdateFile(app, PackageUtil.withApkSuffix("game"), false);
        File patch = PackageUtil.getUpdateFile(app, PackageUtil.withPatchSuffix("game"), false);
        File patched = PackageUtil.getUpdateFile(app, PackageUtil.withTmpSuffix("game"), false);
        Files.write(old.toPath(), "hello world".getBytes());
        Files.write(patch.toPath(), "copy 0 6\nadd 5\nthere".getBytes());
        assertTrue(PackageUtil.isPluginFile(patch.getName()));
        assertEquals(0, PackageUtil.runPatch(tool, old.getPath(), patched.getPath(), patch.getPath()));
        assertEquals("hello there", new String(Files.readAllBytes(patched.toPath())));
        assertTrue(PackageUtil.deleteUpdateFile(app, "game.patch", false));
        assertFalse(patch.exists());
    }

    @Test
    public void readsIntentFilterPriorityFromTheApksBinaryManifest() throws Exception {
        // the app's own resource APK, made by aapt in the build
        assertEquals(2, PackageUtil.parsePriority(app, "target/resources.ap_", Constants.FRAMEWORK_ACTION));
        assertEquals(-1, PackageUtil.parsePriority(app, "target/resources.ap_", "no.such.ACTION"));
        // a filter with no priority after one with a priority answers -1, not the one before
        File dir = Files.createTempDirectory("apk").toFile();
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"a.b\"><application><service android:name=\".S1\"><intent-filter android:priority=\"15\">"
                + "<action android:name=\"a.BETA\"/></intent-filter></service><service android:name=\".S2\"><intent-filter>"
                + "<action android:name=\"a.GAMMA\"/></intent-filter></service></application></manifest>").getBytes());
        String apk = new File(dir, "p.apk").getPath();
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk).inheritIO().start().waitFor());
        assertEquals(15, PackageUtil.parsePriority(app, apk, "a.BETA"));
        assertEquals(-1, PackageUtil.parsePriority(app, apk, "a.GAMMA"));
    }

    @Test
    public void notificationOpensAnImmutableIntent() {
        PackageUtil.showNotification(app, 1, 2, "Update", "New version", "Tap to install");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent content = nm.getActiveNotifications()[0].getNotification().contentIntent;
        assertNotNull(shadowOf(content).getSavedIntent());
        assertTrue(shadowOf(content).isImmutable());
    }

    // ---- native loader ----

    @Test
    public void nativeLoaderReportsTheMissingLibrary() throws Exception {
        Class.forName("valledor.framework.jni.NativeLoader");
        assertEquals("SAF-A Exception:515001", ShadowLog.getLogsForTag("SAF_Jni").get(0).msg);
    }

    // ---- dialog ----

    @Test
    public void firstPanelConfirmsAndDismissesScaledForTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<String>();
        MultiViewDialog dialog = new MultiViewDialog(activity, 1,
                new int[] { 480, 240, 20, 160, 200, 60, 260, 160, 200, 60, 24, 24 }, new int[0]);
        dialog.setFirstConfirmListener(() -> events.add("confirm"));
        dialog.setFirstDismissListener(() -> events.add("dismiss"));
        dialog.show();
        assertTrue(dialog.isPanelReady());
        ViewGroup board = (ViewGroup) dialog.getFirstPanel().getChildAt(0);
        assertEquals(720, board.getLayoutParams().width);
        assertEquals(300, board.getChildAt(0).getLayoutParams().width);
        board.getChildAt(0).performClick();
        board.getChildAt(1).performClick();
        assertEquals(Arrays.asList("confirm", "dismiss"), events);
    }

    @Test
    public void secondPanelSelectsAndCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<String>();
        MultiViewDialog dialog = new MultiViewDialog(activity, 2, new int[0],
                new int[] { 320, 160, 10, 90, 140, 50, 170, 90, 140, 50, 20 });
        dialog.setSecondSelectListener(() -> events.add("select"));
        dialog.setSecondCancelListener(() -> events.add("cancel"));
        dialog.show();
        ViewGroup board = (ViewGroup) dialog.getSecondPanel().getChildAt(0);
        assertEquals(480, board.getLayoutParams().width);
        board.getChildAt(0).performClick();
        board.getChildAt(1).performClick();
        assertEquals(Arrays.asList("select", "cancel"), events);
    }
}
