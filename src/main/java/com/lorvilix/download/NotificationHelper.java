package com.lorvilix.download;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏
 */
public class NotificationHelper {

	public static void cancel(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(id);
		}
	}
}
