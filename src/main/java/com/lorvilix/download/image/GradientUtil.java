package com.lorvilix.download.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorvilix.download.DrawableFactory;
import com.lorvilix.download.util.DrawableUtil;

/**
 * 由图片名称组成按下/常态的背景
 */
public class GradientUtil {

	public static Drawable createSelector(Context context, String normal, String pressed, String focused, String disabled) {
		return DrawableFactory.createStateDrawable(DrawableUtil.getDrawable(context, pressed),
				DrawableUtil.getDrawable(context, normal));
	}
}
