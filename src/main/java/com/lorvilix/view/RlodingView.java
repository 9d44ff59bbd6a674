/*
 * Loading placeholder of fixed height, showing a centred grey loading text with a progress image
 * beneath it. While the view is attached to a window, a Timer runs a LoadingAnimationTask built
 * from this view, first at once and then every 300 ms. Detaching the view cancels that Timer.
 */
package com.lorvilix.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.download.util.DrawableUtil;

public class RlodingView extends RelativeLayout {

	private static final String TAG=RlodingView.class.getName();
	private final int indicatorId = 1118224;
	private final int textId = 2265752;		
	private Timer timer;
	ImageView progressImage;
	int frame;
	/**
	 * Field initialisers run after super() but before the constructor body, so this handler is
	 * built while the context field below is still null.
	 */
	Handler handler = new LoadingStateHandler(this);
	Context context;

	public RlodingView(Context context) {
		super(context);
		this.context = context;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dip2px(context,264));
		setLayoutParams(params);
		initViews();		
	}

	private void initViews() {
		TextView tipsText = new TextView(context);
		tipsText.setId(textId);
		RelativeLayout.LayoutParams text_params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		text_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tipsText.setLayoutParams(text_params);
		tipsText.setGravity(Gravity.CENTER);
		tipsText.setText(AppConstants.LOADING_TEXT);
		tipsText.setTextSize(16);
		tipsText.setTextColor(Color.rgb(153, 153, 153));
		tipsText.setPadding(0, DensityUtil.dip2px(context,13.3f), 0, 0);
		addView(tipsText);
		progressImage = new ImageView(context);
		RelativeLayout.LayoutParams progress_params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context,62.6f), DensityUtil.dip2px(context,12));
		progress_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		progress_params.setMargins(0, DensityUtil.dip2px(context,13.3f), 0, 0);
		// The image is placed under the text by referring to the text's id, textId, so its
		// 13.3-unit top margin is measured from the text's bottom edge.
		progress_params.addRule(RelativeLayout.BELOW, textId);
		progressImage.setLayoutParams(progress_params);
		progressImage.setBackgroundDrawable(DrawableUtil.getDrawable(context,
				AppConstants.LOADING_PROGRESS_IMAGE));
		addView(progressImage);
	}

	private void startTimer() {
		// Each attach creates a new Timer, because a cancelled Timer cannot take further tasks.
		timer = new Timer();
		TimerTask timerTask = new LoadingAnimationTask(this);
		timer.schedule(timerTask, 0, 300);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the field after cancelling marks that no timer is running.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
