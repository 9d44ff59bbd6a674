package com.lorvilix;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lorvilix.adnav.AdIntentFactory;
import com.lorvilix.appwall.AppWallAdapter;
import com.lorvilix.appwall2.WallAdLoader;
import com.lorvilix.manage.ReDictory;
import com.lorvilix.model.ad.bean.AppWallAdInfo;
import com.lorvilix.view.LV;
import com.lorvilix.view.LoadMoreListener;
import com.lorvilix.view.RLoadfailview;
import com.lorvilix.view.RlodingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐墙: 分页列表, 滑到底部加载更多, 直到 isEnd
 */
public class RLA extends Activity implements LoadMoreListener, AdapterView.OnItemClickListener {
	private LinearLayout page;
	private LV listView;
	private AppWallAdapter adapter;
	private final List<AppWallAdInfo> ads = new ArrayList<AppWallAdInfo>();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4099:
					ads.clear();
					ads.addAll((List<AppWallAdInfo>) msg.obj);
					page.removeAllViews();
					page.addView(listView);
					listView.setCanLoadMore(msg.arg1 == 0);
					listView.setAdapter(adapter);
					break;
				case 4097:
					ads.addAll((List<AppWallAdInfo>) msg.obj);
					adapter.notifyDataSetChanged();
					listView.updateLoadState();
					if (msg.arg1 == 1) {
						listView.setCanLoadMore(false);
					}
					break;
				case 4098:
					listView.setCanLoadMore(false);
					break;
				case 4100:
					page.removeAllViews();
					page.addView(new RLoadfailview(RLA.this));
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ReDictory.scheduleInit().getContext() == null) {
			ReDictory.scheduleInit().bootstrap(this);
		}
		page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setBackgroundColor(Color.WHITE);
		page.addView(new RlodingView(this));
		listView = new LV(this);
		listView.setCacheColorHint(0);
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		adapter = new AppWallAdapter(this, ads);
		setContentView(page);
		WallAdLoader.getInstance().load(0, true, handler);
	}

	@Override
	public void onLoadMore() {
		WallAdLoader.getInstance().load(ads.get(ads.size() - 1).getAdId(), false, handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < ads.size()) {
			AppWallAdInfo adInfo = ads.get(position);
			startActivity(AdIntentFactory.createAdDetailIntent(this, adInfo, adInfo.getPackageName(), 5));
			ReDictory.scheduleInit().onAdClicked(adInfo);
		}
	}
}
