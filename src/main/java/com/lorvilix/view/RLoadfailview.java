/*
 * Shows a load-failure notice as a horizontal row with a 40 by 40 icon followed by a grey two-line
 * message. The row is centred near the top of a view that fills its parent, and everything is
 * created once in the constructor.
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

public class RLoadfailview extends RelativeLayout {
	
	public RLoadfailview(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout linearLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams ll_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The row gets only a top margin, which pushes it 13.3 units below the top, while
		// CENTER_HORIZONTAL handles its sideways position.
		ll_params.setMargins(0, DensityUtil.dip2px(context, 13.3f), 0, 0);
		linearLayout.setLayoutParams(ll_params);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		ImageView icon = new ImageView(context);
		RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 40f), DensityUtil.dip2px(context, 40f));
		icon.setLayoutParams(icon_params);
		icon.setBackgroundDrawable(DrawableUtil.getDrawable(context, AppConstants.LOAD_FAIL_ICON));
		TextView message = new TextView(context);
		RelativeLayout.LayoutParams m_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The left margin keeps the message 13.3 units away from the icon in the row.
		m_params.setMargins(DensityUtil.dip2px(context, 13.3f), 0, 0, 0);
		message.setLayoutParams(m_params);
		message.setGravity(Gravity.CENTER);
		message.setTextColor(Color.rgb(153, 153, 153));
		message.setTextSize(16);
		// The failure text and the hint are joined by a newline so they go on separate lines, and
		// Gravity.CENTER centres both lines within the text view.
		message.setText(AppConstants.LOAD_FAIL_TEXT + "\n" + AppConstants.LOAD_FAIL_HINT);
		linearLayout.addView(icon);
		linearLayout.addView(message);
		addView(linearLayout);
	}
}
