/*
 * Builds a white banner row in code: a fixed-size image from AppConstants.FLOOR_ICON is pinned to
 * the right edge, and a vertical column holding a title and a smaller subtitle sits to its left.
 * The column is tied to the image through the id 1001, so the two must keep the same id. All of
 * the work happens once, in the constructor.
 */
package com.lorvilix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.download.util.DrawableUtil;

public class RFloorView extends RelativeLayout {
	public RFloorView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		setBackgroundColor(Color.WHITE);
		ImageView logo = new ImageView(context);
		// The column's LEFT_OF rule below refers to this id, so changing one without the other
		// detaches the column from the icon.
		logo.setId(1001);
		RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 65.3f), DensityUtil.dip2px(context, 64f));
		icon_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		icon_params.setMargins(0, 0, 0, DensityUtil.dip2px(context, 3.3f));
		icon_params.addRule(RelativeLayout.CENTER_VERTICAL);
		logo.setLayoutParams(icon_params);
		logo.setBackgroundDrawable(DrawableUtil.getDrawable(context, AppConstants.FLOOR_ICON));
		LinearLayout linearLayout = new LinearLayout(context);
		// The column fills the width left over after the icon and the margins. At 44 units tall it
		// is shorter than the 64-unit icon, and both are centred vertically, so the text sits
		// within the icon's height.
		RelativeLayout.LayoutParams ll_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 44f));
		ll_params.addRule(RelativeLayout.CENTER_VERTICAL);
		ll_params.addRule(RelativeLayout.LEFT_OF, 1001);
		ll_params.setMargins(DensityUtil.dip2px(context, 26.6f), 0, DensityUtil.dip2px(context, 13.3f), 0);
		linearLayout.setLayoutParams(ll_params);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		title.setGravity(Gravity.TOP);
		title.setText(AppConstants.FLOOR_TITLE);
		title.setTextSize(20);
		title.setTextColor(Color.rgb(128, 53, 0));
		TextView subTitle = new TextView(context);
		subTitle.setText(AppConstants.FLOOR_SUBTITLE);
		subTitle.setTextSize(12);
		subTitle.setTextColor(Color.rgb(67, 142, 214));
		linearLayout.addView(title);
		linearLayout.addView(subTitle);
		addView(logo);
		addView(linearLayout);
	}
	
}
