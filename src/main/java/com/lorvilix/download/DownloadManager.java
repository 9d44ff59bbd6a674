/*
 * Keeps one process-wide registry of running download tasks, keyed by tag plus URL, so a repeated
 * request for the same ad attaches its listener to the existing task instead of starting another.
 * Failed tasks go into a pending queue, and resumePending restarts them all, flagged as retries.
 * When a new task starts, the manager may report an ad-shown event through the AdManager callback.
 * It skips that event for retries and for packages recently downloaded under the same action type.
 */
package com.lorvilix.download;

import android.content.Context;

import com.lorvilix.ads.AdManager;
import com.lorvilix.ad.callback.AdCallback;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.model.AppInfo;
import com.lorvilix.model.DownInfo;
import com.lorvilix.model.ad.bean.AdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadManager {
    private final String taskTag = AppConstants.TASK_TAG;
    /**
     * The key is the tag concatenated with the ad URL; getTask, removeTask and the insert in
     * startDownloadWithInfo must build it the same way.
     */
    private Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();
    private ConcurrentLinkedQueue<DownloadTask> pendingTasks = new ConcurrentLinkedQueue<DownloadTask>();
    /**
     * The double-checked locking in getInstance relies on this field being volatile, so that no
     * thread sees a partly constructed manager.
     */
    static volatile DownloadManager instance;
    Context context;

    private DownloadManager(Context context) {
        // Holds the application context so the singleton does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    void enqueuePending(DownloadTask task) {
        // Skips a task that is already queued; Thread does not override equals, so contains
        // compares by identity.
        if (!pendingTasks.contains(task)) {
            pendingTasks.add(task);
        }
    }

    public DownloadTask getTask(String tag, AdInfo adInfo) {
        return tasks.get(tag + adInfo.getUrl());
    }

    public void resumePending() {
        DownloadTask task = pendingTasks.poll();
        while (task != null) {
            // Each pending task is requested again with its own DownInfo marked as a retry, which
            // suppresses the ad-shown callback. Only the head of its listener queue is passed on,
            // and polling removes that listener from the old task.
            task.downInfo.isRetryTask = true;
            startDownloadWithInfo(task.actionType, task.taskKey, task.adInfo, task.downInfo, task.listeners.poll());
            task = pendingTasks.poll();
        }
    }

    public void startDownload(int actionType, String taskKey, AdInfo adInfo, DownloadListener listener) {
        startDownloadWithInfo(actionType, taskKey, adInfo, new DownInfo(), listener);
    }

    public void startDownloadWithInfo(int actionType, String taskKey, AdInfo adInfo, DownInfo downInfo, DownloadListener listener) {
        DownloadTask task = getTask(taskKey, adInfo);
        if (task == null) {

            task = new DownloadTask(this, actionType, taskKey, adInfo, downInfo, listener);
            // Registered before start, so the entry exists by the time the thread finishes and
            // removes this key.
            tasks.put(taskKey + adInfo.getUrl(), task);
            task.start();
            // For action type 1, cancels the notification whose id is this base plus the ad id.
            if (actionType == 1)
                NotificationHelper.cancel(context, 9999459 + adInfo.getAdId());
            AdCallback displayCallback = AdManager.getOrCreate(context, actionType).listener;
            if (displayCallback != null) {
                boolean retry = downInfo.isRetryTask;
                task.downInfo.startDownload = downInfo.startDownload;

                // A pending task with the same action type and ad id marks this request as a
                // retry, so no shown event is sent.
                for (DownloadTask pending : pendingTasks) {
                    if (pending.actionType == actionType && pending.adInfo.getAdId().intValue() == adInfo.getAdId().intValue()) {
                        retry = true;
                        break;
                    }
                }

                if (!retry) {

                    String pkg = adInfo.getPackageName();
                    // Looks up the last recorded download of this package.
                    AppInfo appInfo = AdManager.getGlobalInfo(AdManager.readDownloadRecord(context)).downloadAppInfo.get(pkg);
                    if (appInfo!=null) {
                        long milliseconds = 0;
                        if(appInfo != null)
                            milliseconds = TimeUtil.elapsedSince(appInfo.getDownloadTime());
                        // Sends the event and sets startDownload, which enables the start toast,
                        // when the record is for another action type or is older than 30 minutes
                        // (1,800,000 ms). For example, a same-type record from 10 minutes ago
                        // gives 600,000 ms and sends nothing.
                        if (appInfo.getAdType() != actionType || milliseconds > 30 * 60 * 1000)
                        {
                            task.downInfo.startDownload = true;
                            displayCallback.onAdShown(context, adInfo, 5, null);
                        }


                    } else {
                        // With no record for this package, the request is always treated as a
                        // fresh download.
                        task.downInfo.startDownload = true;
                        displayCallback.onAdShown(this.context, adInfo, 5, null);
                    }
                }
            }
        } else {
            // For an existing task the new listener joins it, no new download begins, and the
            // DownInfo passed in is ignored.
            task.addListener(listener);
        }
    }

    public void removeTask(String tag, AdInfo adInfo) {
        tasks.remove(tag + adInfo.getUrl());
    }
}
