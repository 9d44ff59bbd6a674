package com.lorvilix.download.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * 按名称加载 SDK 自带的图片 (res/drawable)
 */
public class DrawableUtil {

	private static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static Drawable getDrawable(Context context, String name) {
		int id = getId(context, name);
		return id == 0 ? null : context.getResources().getDrawable(id);
	}

	public static Bitmap getBitmap(Context context, String name) {
		int id = getId(context, name);
		return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
	}
}
