package com.lorvilix.download;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 切换与显示动画
 */
public class AnimationUtil {
	private static final int DURATION = 400;

	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(DURATION);
		return animation;
	}

	public static Animation inFromRight() {
		return slide(1f, 0f);
	}

	public static Animation outToLeft() {
		return slide(0f, -1f);
	}

	public static Animation inFromLeft() {
		return slide(-1f, 0f);
	}

	public static Animation outToRight() {
		return slide(0f, 1f);
	}

	public static Animation createShowAnimation() {
		Animation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(DURATION);
		return animation;
	}
}
