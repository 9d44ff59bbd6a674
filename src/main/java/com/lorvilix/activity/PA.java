package com.lorvilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilix.download.AdActionRouter;
import com.lorvilix.download.DownloadListener;
import com.lorvilix.download.DownloadManager;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.config.ResourceHost;
import com.lorvilix.model.IntentData;
import com.lorvilix.model.ad.bean.AdInfo;

/**
 * 广告页面: TYPE_ACTIVITY 显示广告应用并可下载; 其他类型在此完成路由 (非Activity发起时)
 */
public class PA extends Activity implements View.OnClickListener {
	private IntentData intentData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intentData = (IntentData) getIntent().getSerializableExtra(AdActionRouter.EXTRA_DATA);
		if (intentData == null) {
			finish();
			return;
		}
		if (!AdActionRouter.TYPE_ACTIVITY.equals(intentData.getType())) {
			AdActionRouter.route(this, intentData.getAdType(), intentData);
			finish();
			return;
		}
		AdInfo adInfo = intentData.getAdInfo();
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(adInfo.getAppName());
		title.setTextSize(20);
		TextView intro = new TextView(this);
		intro.setText(adInfo.getIntro() != null ? adInfo.getIntro() : adInfo.getRecommend());
		Button download = new Button(this);
		download.setText(AppConstants.DOWNLOAD_TEXT);
		download.setOnClickListener(this);
		page.addView(title);
		page.addView(intro);
		page.addView(download);
		setContentView(page);
	}

	@Override
	public void onClick(View v) {
		DownloadManager.getInstance(getApplicationContext()).startDownload(intentData.getAdType(), ResourceHost.buildUrl(""),
				intentData.getAdInfo(), new DownloadListener());
		finish();
	}
}
