package com.lorvilix;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilix.adnav.AdIntentFactory;
import com.lorvilix.appwall.AppWallAdapter;
import com.lorvilix.appwall2.AdLoader;
import com.lorvilix.download.DownloadListener;
import com.lorvilix.download.DownloadManager;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.config.ResourceHost;
import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.download.util.ImageLoadCallback;
import com.lorvilix.download.util.ImageLoader;
import com.lorvilix.manage.ReDictory;
import com.lorvilix.model.ad.bean.AppWallAdInfo;

import java.util.List;

/**
 * 推荐墙广告详情: 应用信息, 下载按钮, 最多 4 个相关应用 (推荐的在前)
 */
public class RDA extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, ImageLoadCallback {
	private AppWallAdInfo adInfo;
	private int direction;
	private ImageView icon;
	private ListView relatedView;
	private List<AppWallAdInfo> related;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 401) {
				related = (List<AppWallAdInfo>) msg.obj;
				relatedView.setAdapter(new AppWallAdapter(RDA.this, related));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adInfo = (AppWallAdInfo) getIntent().getSerializableExtra(AppConstants.EXTRA_AD_INFO);
		direction = getIntent().getIntExtra(AppConstants.EXTRA_DIRECTION, 5);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setBackgroundColor(Color.WHITE);
		icon = new ImageView(this);
		page.addView(icon, new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 60)));
		TextView title = new TextView(this);
		title.setText(adInfo.getAppName());
		title.setTextSize(20);
		page.addView(title);
		TextView intro = new TextView(this);
		intro.setText(adInfo.getIntro() != null ? adInfo.getIntro() : adInfo.getRecommend());
		page.addView(intro);
		Button download = new Button(this);
		download.setText(AppConstants.DOWNLOAD_TEXT);
		download.setOnClickListener(this);
		page.addView(download);
		relatedView = new ListView(this);
		relatedView.setOnItemClickListener(this);
		page.addView(relatedView);
		setContentView(page);
		if (adInfo.getIcon() != null) {
			ImageLoader.getInstance().loadImage(this, ReDictory.scheduleInit().getCacheDir(), adInfo.getIcon(), this);
		}
		AdLoader.getInstance(this).load(direction, adInfo.getAdId(), 1, handler);
	}

	@Override
	public void onImageLoaded(Drawable drawable, String path) {
		if (drawable != null) {
			icon.setImageDrawable(drawable);
		}
	}

	@Override
	public void onClick(View v) {
		DownloadManager.getInstance(getApplicationContext()).startDownload(5, ResourceHost.buildUrl(""), adInfo, new DownloadListener());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppWallAdInfo ad = related.get(position);
		startActivity(AdIntentFactory.createAdDetailIntent(this, ad, ad.getPackageName(), direction));
		ReDictory.scheduleInit().onAdClicked(ad);
	}
}
