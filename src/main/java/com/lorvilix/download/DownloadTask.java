/*
 * Thread that downloads one ad's file to a path derived from tag plus URL. When a temporary file
 * exists, it resumes from it with an HTTP Range request. Start, progress and finish events are
 * posted as Runnables to a Handler created on the constructing thread, so listeners and the
 * AdManager callback run there. A file already on disk finishes at once, and a complete transfer
 * renames the temporary file into place. An exception unregisters the task and queues it in the
 * manager for resumePending.
 */
package com.lorvilix.download;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.lorvilix.ads.AdManager;
import com.lorvilix.config.Constants;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.net.HttpConnector;
import com.lorvilix.model.AppInfo;
import com.lorvilix.model.DownInfo;
import com.lorvilix.model.ad.bean.AdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadTask extends Thread {
    int actionType;
    DownInfo downInfo;
    private Handler handler;
    String taskKey;
    AdInfo adInfo;
    AppInfo appInfo;
    String filePath;
    /**
     * Total bytes expected, including any already in the temp file after a 206 response; -1 when
     * the server sends no length.
     */
    private long totalBytes = 0;
    /**
     * Bytes on disk so far, seeded from the temp file's length when resuming.
     */
    private long downloadedBytes = 0;
    private long beginTime;
    /**
     * Last percentage sent, so progress events fire only when the integer percentage rises.
     */
    private int lastProgress = 0;
    Queue<DownloadListener> listeners;
    final DownloadManager manager;
    Drawable icon;

    DownloadTask(DownloadManager manager, int actionType, String taskKey, AdInfo adInfo, DownInfo downInfo, DownloadListener listener) {
        this.manager = manager;
        this.actionType = actionType;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one; every notifier is posted there.
        this.handler = new Handler();
        this.appInfo = new AppInfo(actionType);
        this.downInfo = downInfo;
        this.taskKey = taskKey;
        this.adInfo = adInfo;
        this.filePath = FilePathManager.getInstance().getFilePath(manager.context, Constants.APK_DIR, taskKey + adInfo.getUrl());
        this.listeners = new ConcurrentLinkedQueue();
        this.addListener(listener);
        // icon is still null at this point, so the start notifier is posted for each task that is
        // built.
        if (this.icon == null && this.handler != null) {
            this.handler.post(new DownloadStartNotifier(this, manager, downInfo, actionType, adInfo, taskKey));
        }
    }

    @SuppressWarnings({"deprecation", "resource"})
    void download() {
        beginTime = TimeUtil.now();
        // Partial data goes to a sibling file named with the host app's package and .tmp, so an
        // unfinished download never occupies the final path.
        File tempFile = new File(this.filePath + manager.context.getPackageName() + ".tmp");
        File downloadedFile = new File(this.filePath);
        if (downloadedFile.exists()) {
            // A non-empty final file counts as done, with no network request. isReady is true only
            // when this package's download record has the same action type and is at most 30
            // minutes old.
            if (downloadedFile.length() > 0) {
                String pkg = adInfo.getPackageName();
                AppInfo appInfo = AdManager.getGlobalInfo(AdManager.readDownloadRecord(manager.context)).downloadAppInfo.get(pkg);
                boolean isReady = false;
                if (appInfo!=null) {
                    long milliseconds = 0;
                    if(appInfo != null) milliseconds = TimeUtil.elapsedSince(appInfo.getDownloadTime());
                    if (appInfo.getAdType() == actionType && milliseconds <= 30*60*1000)
                        isReady = true;
                }
                notifyFinish(true, isReady, null);
                return;
            } else {
                // An empty final file is only scheduled for deletion when the VM exits; it stays
                // on disk during this download.
                downloadedFile.deleteOnExit();
            }
        }
        notifyStart(downloadedFile.exists());
        InputStream inputstream = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[8 * 1024];
        HttpURLConnection uc = null;
        try {
            uc = HttpConnector.openConnection(manager.context, taskKey + adInfo.getUrl());
            uc.setConnectTimeout(10000);
            uc.setReadTimeout(10000);
            boolean append = false;
            if (tempFile.exists()) {
                downloadedBytes = tempFile.length();
                // Resumes from the temp file's length; for example, 4096 saved bytes send Range:
                // bytes=4096-.
                uc.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
                append = true;
            }
            uc.connect();
            int responseCode = uc.getResponseCode();
            totalBytes = uc.getContentLength();
            String ce = uc.getContentType();
            // A 200 response means the server sent the whole file, so the old temp file is deleted
            // and counting restarts; opening in append mode then creates a fresh file.
            if (responseCode == 200) {
                if (tempFile.exists()) {
                    tempFile.delete();
                    downloadedBytes = 0;
                }
            }
            // A 206 response reports only the remaining length; for example, 4096 saved bytes plus
            // a Content-Length of 10000 give a total of 14096.
            if (responseCode == 206 && totalBytes >= 0)
                totalBytes += downloadedBytes;
            inputstream = uc.getInputStream();
            fos = new FileOutputStream(tempFile, append);
            int numread = -1;
            while ((numread = inputstream.read(buf)) != -1) {
                fos.write(buf, 0, numread);
                downloadedBytes += numread;
                // Integer percentage; for example, 7048 of 14096 bytes gives 50. With an unknown
                // length (-1) the value is negative, so no progress is sent.
                int progress = (int) ((downloadedBytes * 100) / totalBytes);
                if (progress > lastProgress) {
                    lastProgress = progress;
                    updateProgress(lastProgress);
                    // Sleeps 100 ms only when the percentage rises, adding at most about 10
                    // seconds over the 100 steps.
                    Thread.sleep(100);
                }
            }
            // Accepted when the length was unknown or the temp file matches the expected total
            // exactly. Otherwise it is reported as incomplete, and the temp file stays for a later
            // Range resume.
            if (totalBytes < 0 || tempFile.length() == totalBytes) {
                tempFile.renameTo(downloadedFile);
                // Sets mode 644 (owner read/write, others read) through a shell command and waits
                // for the command to finish.
                String command = "chmod 644 " + downloadedFile;
                Runtime runtime = Runtime.getRuntime();
                Process proc = runtime.exec(command);
                proc.waitFor();
                proc.destroy();

                notifyFinish(true, false, null);
            } else {
                notifyFinish(false, false, AppConstants.ERROR_INCOMPLETE);
            }
        } catch (Exception e) {
            String error;
            e.printStackTrace();
            manager.removeTask(taskKey, adInfo);
            manager.enqueuePending(this);
            error = AppConstants.ERROR_DOWNLOAD_FAILED;
            notifyFinish(false, false, error);
        } catch (Error e) {
            notifyFinish(false, false, "");
            throw e;
        } finally {
            // Closes the output before the input, and disconnects on every path.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputstream != null) {
                    inputstream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (uc != null) {
                uc.disconnect();
            }
        }
    }

    void updateProgress(int progress) {
        dispatchProgress(progress);
    }

    void addListener(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    void notifyStart(boolean isApkExist) {
        handler.post(new DownloadBeginNotifier(this));
    }

    void notifyFinish(boolean isSuccess, boolean isReady, String error) {
        if (this.handler != null) {
            this.handler.post(new DownloadFinishNotifier(this, isSuccess, error, isReady));
        }
    }

    void dispatchProgress(int progress) {
        // Stores the ad, percentage and start time in the shared AppInfo; the progress notifier
        // reads this same object later on the handler thread.
        appInfo.setAdInfo(this.adInfo);
        appInfo.setProgress(progress);
        appInfo.setBeiginTime(beginTime);
        // With no handler, listeners and the AdManager callback run on the download thread itself;
        // otherwise DownloadProgressNotifier delivers them on the handler's thread.
        if (this.handler == null) {
            for (DownloadListener listener : new ArrayList<DownloadListener>(listeners)) {
                listener.onProgress(adInfo, filePath, progress);
            }
            if (!downInfo.isSilent) {
                if (AdManager.getOrCreate(manager.context, actionType) == null) {
                    AdManager adManager = AdManager.createInstance(manager.context, actionType);
                    AdManager.putInstance(actionType, adManager);
                }
                AdManager.getOrCreate(manager.context, actionType).listener.onAppInfoReady(manager.context, appInfo, icon);
            }
        } else {
            this.handler.post(new DownloadProgressNotifier(this, progress));
        }
    }

    @Override
    public void run() {
        try {
            download();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after download returns or throws an Exception, freeing the key for a new request; a
        // failed task is by then also in the pending queue.
        manager.removeTask(taskKey, adInfo);
    }

}
