/*
 * Static builders for the drawables of a download UI, all created in code. They cover rounded
 * backgrounds with either a solid fill or a fixed two-colour linear gradient ending in white, and
 * a green fill clipped horizontally for use as a progress layer. A selector that switches between
 * a pressed drawable and a default one completes the set.
 */
package com.lorvilix.download;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableFactory {

	public static GradientDrawable createRoundRect(int color, int radius, boolean isGradient) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);

		// In gradient mode the color argument is ignored.
		if (isGradient) {
			drawable.setGradientRadius(60);
			int[] gradients = new int[] { Color.parseColor("#dce7da"), Color.WHITE };
			drawable.setColors(gradients);
			drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		} else {
			drawable.setColor(color);
		}

		return drawable;
	}

	public static LayerDrawable createProgressDrawable() {
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(0);
		gd.setColor(Color.rgb(83, 189, 76));
		// Gravity is passed as the raw value 2. The clip follows the drawable's level, from 0 to
		// 10000, so level 5000 shows half the bar.
		ClipDrawable clipDrawable = new ClipDrawable(gd, 2, ClipDrawable.HORIZONTAL);
		Drawable[] drawables = new Drawable[1];
		drawables[0] = clipDrawable;
		return new LayerDrawable(drawables);
	}
	

	public static StateListDrawable createStateDrawable(Drawable pressedDrawable, Drawable defaultDrawable) {

		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedDrawable);
		// The empty state set matches any state. It must come after the pressed entry, because
		// StateListDrawable uses the first entry that matches.
		stateDrawable.addState(new int[] {}, defaultDrawable);
		return stateDrawable;
	}
	
}
