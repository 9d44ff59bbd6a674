package com.lorvilix.download.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.lorvilix.model.ScreenSize;

/**
 * 尺寸与分辨率
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 不超过屏幕与 maxWidth*maxHeight, 且保持其宽高比的尺寸
	 */
	public static ScreenSize getScreenSize(Context context, int maxWidth, int maxHeight) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scale = Math.min(1f, Math.min((float) dm.widthPixels / maxWidth, (float) dm.heightPixels / maxHeight));
		return new ScreenSize((int) (maxWidth * scale), (int) (maxHeight * scale));
	}

	/**
	 * 多分辨率图片 "宽*高=地址;宽*高=地址" 中选出适合 resolution ("宽*高") 的一项:
	 * 分辨率相同的优先, 否则取宽度最接近的; 返回 {分辨率, 地址}
	 */
	public static String[] matchImageUrls(String resolution, String images) {
		if (!images.contains("=")) {
			return new String[]{resolution, images};
		}
		int width = Integer.parseInt(resolution.split("\\*")[0]);
		String[] best = null;
		int bestDiff = Integer.MAX_VALUE;
		for (String item : images.split(";")) {
			String[] pair = item.trim().split("=", 2);
			if (pair[0].equals(resolution)) {
				return pair;
			}
			int diff = Math.abs(Integer.parseInt(pair[0].split("\\*")[0]) - width);
			if (diff < bestDiff) {
				bestDiff = diff;
				best = pair;
			}
		}
		return best;
	}

	public static Drawable rotateDrawable(Drawable drawable, int degrees) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return new BitmapDrawable(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}
}
